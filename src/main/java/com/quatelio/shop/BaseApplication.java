/*
 * Keeps the running Application in a static field for code that has no context. Wraps one private
 * preferences file, named shop, for strings and booleans.
 */
package com.quatelio.shop;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The application: starts the router and keeps the app's small preferences.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first in onCreate: getInstance and the preference helpers need it, so they cannot be
        // used before the application is created.
        instance = this;
        ARouter.init(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    private static SharedPreferences preferences() {
        return instance.getSharedPreferences("shop", Context.MODE_PRIVATE);
    }

    public static String getPreference(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }

    public static void putPreference(String key, String value) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
