/*
 * Thin wrappers over fastjson: toJson serializes an object to JSON text, and getList parses a JSON
 * array into a list of the given class.
 */
package com.melvino.hpay.utils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class FastJsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static <T> List<T> getList(String json, Class<T> clazz) {
        return JSON.parseArray(json, clazz);
    }
}
