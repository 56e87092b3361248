/*
 * Parses loosely wrapped JSON by cutting from the first { to the last }, so any text around the
 * object is ignored.
 */
package com.torvivo.metalapp.utils.json;

/**
 * 由 JSON 文本生成 IJsonObject。
 */
public class IJsonFactory {

    /**
     * 取文本中第一个 { 到最后一个 } 之间的内容解析；文本为空或无法解析时返回 null。
     */
    public static IJsonObject parseObjectByStr(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        int start = jsonStr.indexOf('{');
        int end = jsonStr.lastIndexOf('}');
        // For example, "cb({\"a\":1});" parses as {"a":1}, while text without a brace pair in that
        // order returns null.
        if (start < 0 || end < start) {
            return null;
        }
        try {
            return new IJsonObject(jsonStr.substring(start, end + 1));
        } catch (Exception e) {
            return null;
        }
    }
}
