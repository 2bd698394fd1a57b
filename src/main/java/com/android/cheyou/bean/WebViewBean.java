package com.android.cheyou.bean;

/**
 * Rows of an event page; only the type is declared by its caller.
 */
public class WebViewBean {

    /**
     * Declares no fields, so nothing from a reply is kept in it.
     */
    public static class DataBean {
    }
}
