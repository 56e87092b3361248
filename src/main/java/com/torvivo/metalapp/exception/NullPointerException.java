package com.torvivo.metalapp.exception;

/**
 * 自定义空指针异常类，此类提供空指针异常所对外提供的接口
 *
 */
public class NullPointerException extends java.lang.NullPointerException {

    /**
     * Because this extends java.lang.NullPointerException, any catch of the standard type also
     * catches it; imports decide which one the short name means.
     */
    private static final long serialVersionUID = -8664223396472315783L;

    /**
     * Constructs an <code>NullPointerException</code> with no detail  message.
     */
    public NullPointerException() {
        super();
    }

    /**
     * Constructs an <code>NullPointerException</code> with the  specified detail message.
     *
     * @param msg the detail message.
     */
    public NullPointerException(String msg) {
        super(msg);
    }
}
