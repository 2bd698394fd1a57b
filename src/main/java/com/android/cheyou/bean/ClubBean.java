/*
 * Wraps a list of clubs, each with a boxed id, a name, description text and a picture path.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * A list of clubs (suggested, joined, filtered).
 */
public class ClubBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * Long rather than long, so a missing id reads as null; unboxing it into a long would
         * throw NullPointerException.
         */
        private Long id;
        private String clubName;
        private String details;
        private String clubPicPath;

        public Long getId() {
            return id;
        }

        public String getClubName() {
            return clubName;
        }

        public String getDetails() {
            return details;
        }

        public String getClubPicPath() {
            return clubPicPath;
        }
    }
}
