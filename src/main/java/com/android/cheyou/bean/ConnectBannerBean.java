/*
 * Lists banners, each with an image path, a title, a type, a target team id and a link. The type
 * decides which of teamId and linkeUrl a caller uses.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * The home page banners: type "ACTIVITY" opens the team teamId, type "URL" opens linkeUrl.
 */
public class ConnectBannerBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a banner without a team id reads as 0.
         */
        private int teamId;
        private String imagePath;
        private String type;
        private String linkeUrl;
        private String title;

        public int getTeamId() {
            return teamId;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getType() {
            return type;
        }

        public String getLinkeUrl() {
            return linkeUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
