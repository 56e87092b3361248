/*
 * Names the keys read from server JSON, including hasnext and page for stepping through paged
 * results.
 */
package com.torvivo.metalapp.constants;

/**
 * Json串中获取值的key常量。
 */
public class JsonConstants {
    /**
     * 状态
     */
    public static final String STATUS = "status";
    /**
     * 消息
     */
    public static final String MESSAGE = "msg";
    /**
     * 是否有下一页
     */
    public static final String HASNEXT = "hasnext";
    public static final String PAGE = "page";

}
