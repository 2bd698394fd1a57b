package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of GetAllCitis / GetSearchCitis: one row per city with its province.
 */
public class CityBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The province repeats on every city row, so a province list needs duplicates removed.
         */
        private String province;
        private String city;

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }
}
