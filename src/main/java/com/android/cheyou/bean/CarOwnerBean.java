/*
 * Holds a list of owner rows, each with the owner's person id, free seat count, picture path,
 * name, and car brand and model. Every field is read through getters only.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Owners of a team's cars with free seats: picture, name, brand, model and seats.
 */
public class CarOwnerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int personId;
        /**
         * A primitive int, so a row without a value reads as 0 free seats rather than null.
         */
        private int emptySeat;
        private String path;
        private String name;
        private String brand;
        private String model;

        public int getPersonId() {
            return personId;
        }

        public int getEmptySeat() {
            return emptySeat;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public String getBrand() {
            return brand;
        }

        public String getModel() {
            return model;
        }
    }
}
