/*
 * Keeps the running Application in a static field and wraps one private SharedPreferences file
 * named app, so any class can read and write string settings through getInstance().
 */
package com.melvino.hpay;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    private SharedPreferences store;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until onCreate runs, getInstance() returns null and the store field is unset, so get and
        // set cannot be used earlier.
        instance = this;
        store = getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public void set(String key, String value) {
        store.edit().putString(key, value).apply();
    }
}
