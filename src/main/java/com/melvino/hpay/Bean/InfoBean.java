/*
 * Reply read by InfoActivity: code and msg decide success, and response holds the merchant's shop
 * details.
 */
package com.melvino.hpay.Bean;

public class InfoBean {

    private String code;
    private String msg;
    private Response response;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Response getResponse() {
        return response;
    }
}
