// Stands in for xUtils 2's RequestParams (served by no registry): the app fills one but never sends it.
package com.lidroid.xutils.http;

public class RequestParams {
    public void addBodyParameter(String name, String value) {
    }
}
