package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of GetCarBrand / GetSearchBrands: one row per car model, with its brand and logo. Also the
 * element type of a person's currentCarModel list.
 */
public class CarBean {
    /**
     * One row per model, so a brand with several models appears several times.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A boxed Long that may be null; unboxing a null id throws.
         */
        private Long id;
        private String brand;
        private String model;
        /**
         * logoPath belongs to the row's brand, not to the model.
         */
        private String logoPath;

        public Long getId() {
            return id;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }

        public String getLogoPath() {
            return logoPath;
        }
    }
}
