/*
 * Holds one parsed page of official events. Each entry carries an id, a name, a url and a path,
 * read through getters only.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of /team/officialList: one page of official events.
 */
public class OfficalEventBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A primitive long, so an id missing from the reply reads as 0.
         */
        private long id;
        private String name;
        private String url;
        private String path;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }
    }
}
