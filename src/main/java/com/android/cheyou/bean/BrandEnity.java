package com.android.cheyou.bean;

/**
 * One car brand (name and logo path) for the brand spinner.
 */
public class BrandEnity {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * An ArrayAdapter row shows toString(), so the spinner shows the name, or "null" if none was
     * set.
     */
    @Override
    public String toString() {
        return name;
    }
}
