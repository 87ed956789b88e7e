// Stands in for xUtils 2's HttpUtils (served by no registry): downloads a file with OkHttp off the main
// thread and reports start, progress and the end on the main thread (no resuming, no renaming).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.*;
import okhttp3.*;

public class HttpUtils {
    /**
     * Returns nothing in this stub, unlike xUtils, whose download gives back an HttpHandler that
     * the caller can use to cancel the transfer.
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        Handler main = new Handler(Looper.getMainLooper());
        File file = new File(target);
        main.post(callBack::onStart);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
            }

            public void onResponse(Call call, Response r) {
                try (r) {
                    if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                    file.getParentFile().mkdirs();
                    long total = r.body().contentLength(), done = 0;
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            long current = done += n;
                            main.post(() -> callBack.onLoading(total, current, false));
                        }
                    }
                    main.post(() -> callBack.onSuccess(new ResponseInfo<>()));
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
