package com.torvivo.metalapp.utils;

public class StrUtils {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 去掉首尾空白，null 返回 "" */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }
}
