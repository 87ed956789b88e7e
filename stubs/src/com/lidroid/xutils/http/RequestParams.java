/*
 * Stand-in for xUtils 2's RequestParams (com.lidroid.xutils), which no registry serves:
 * holds form body fields.
 */
package com.lidroid.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final Map<String, String> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        bodyParams.put(name, value);
    }
}
