package com.android.cheyou.bean;

/**
 * The body of a failed request: the server's reason for refusing it.
 */
public class ErrorBean {

    private String errorReason;
    /**
     * An untyped Object whose shape this class does not fix, so check its type before casting it.
     */
    private Object data;

    public String getErrorReason() {
        return errorReason;
    }

    public Object getData() {
        return data;
    }
}
