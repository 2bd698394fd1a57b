package com.android.cheyou.bean;

import java.util.List;

/**
 * A list of clubs (search result, interesting clubs, clubs I joined) as shown in a club grid.
 */
public class EventClubItemdBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int here, while ClubBean's club id is a Long, so convert when passing one to the
         * other.
         */
        private int id;
        private String clubName;
        private String clubPicPath;

        public int getId() {
            return id;
        }

        public String getClubName() {
            return clubName;
        }

        public String getClubPicPath() {
            return clubPicPath;
        }
    }
}
