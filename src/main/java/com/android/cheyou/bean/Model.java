/*
 * Holds a person's list of certified car models as parsed from a reply. The class has no setters,
 * so whatever parses the reply fills the fields, and getData returns that list as it is, or null
 * if the reply had no data.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * A person's certified car models.
 */
public class Model {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One car model entry: a logo path, brand and model names, and its state.
     */
    public static class DataBean {
        private String logoPath;
        private String brand;
        private String model;
        /** The certification state as a number in text. */
        private String state;

        public String getLogoPath() {
            return logoPath;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getState() {
            return state;
        }
    }
}
