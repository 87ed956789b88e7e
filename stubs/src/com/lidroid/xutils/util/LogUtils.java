// Stands in for xUtils 2's LogUtils (served by no registry).
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static void d(String content) {
        Log.d("LogUtils", String.valueOf(content));
    }
}
