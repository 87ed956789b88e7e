/*
 * Stand-in for OkGo 2 (com.lzy.okgo), which no registry serves: the calls the app makes, posting
 * forms with OkHttp 3 and answering on the main thread.
 */
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static PostRequest post(String url) {
        return new PostRequest(CLIENT, url);
    }
}
