// Stands in for OkGo 2 (com.lzy.okgo, served by no registry): OkGo.post(url) is the request; it posts
// its form fields url-encoded or as multipart with OkHttp and answers on the main thread.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;
import com.lzy.okgo.callback.StringCallback;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.*;

public class OkGo {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean multipart;

    private OkGo(String url) {
        this.url = url;
    }

    public static OkGo post(String url) {
        return new OkGo(url);
    }

    public OkGo params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return this;
    }

    public OkGo params(Map<String, String> values) {
        values.forEach(this::params);
        return this;
    }

    public OkGo isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public void execute(StringCallback callback) {
        RequestBody body;
        // With no fields, a request marked multipart goes out url-encoded instead, because
        // OkHttp's MultipartBody.Builder refuses to build a body with no parts.
        if (multipart && !params.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            params.forEach(builder::addFormDataPart);
            body = builder.build();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            params.forEach(builder::add);
            body = builder.build();
        }
        Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).post(body).build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onError(call, null, e));
            }

            public void onResponse(Call call, Response response) {
                try (response) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    String s = response.body().string();
                    main.post(() -> callback.onSuccess(s, call, response));
                } catch (Exception e) {
                    main.post(() -> callback.onError(call, response, e));
                }
            }
        });
    }
}
