// Stands in for OkGo 2's StringCallback: the response body as text, or the error (printed by default).
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class StringCallback {
    public abstract void onSuccess(String s, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
        if (e != null) e.printStackTrace();
    }
}
