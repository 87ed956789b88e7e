/*
 * Generic wrapper that places any payload under a single data field.
 */
package com.melvino.hpay.Bean;

public class BaseRequestBean<T> {

    private T data;

    public BaseRequestBean(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
