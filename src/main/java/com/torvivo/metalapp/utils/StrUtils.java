/*
 * Null-tolerant emptiness checks and trimming for strings.
 */
package com.torvivo.metalapp.utils;

public class StrUtils {

    /** null、空串或只有空白时为 true */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        // A CharSequence such as an EditText's Editable is converted and checked with the same
        // whitespace rule.
        return str == null || isEmpty(str.toString());
    }

    /** 去掉首尾空白，null 返回 "" */
    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }
}
