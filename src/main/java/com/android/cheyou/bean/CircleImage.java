package com.android.cheyou.bean;

/**
 * One picture of a circle post.
 */
public class CircleImage {
    /**
     * The location of one picture. There is no setter, so the value comes from the reply.
     */
    private String path;

    public String getPath() {
        return path;
    }
}
