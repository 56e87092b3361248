/*
 * Thin wrapper over one private SharedPreferences file named "metalapp". Every instance opens the
 * same file, so values written through one instance are seen by all.
 */
package com.torvivo.metalapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用的本地存储：所有设置都放在同一个 SharedPreferences 文件中。
 */
public class SharedUtils {

    private static final String NAME = "metalapp";

    private final SharedPreferences sp;

    public SharedUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences getSharedPreferences() {
        return sp;
    }

    public SharedPreferences.Editor edit() {
        return sp.edit();
    }

    /** 没有该键时返回 -1 */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    /** 没有该键时返回 "" */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void put(String key, int value) {
        // commit writes synchronously and blocks the calling thread until the file is saved. Each
        // put commits on its own, so several puts mean several disk writes.
        sp.edit().putInt(key, value).commit();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }
}
