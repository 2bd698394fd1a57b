/*
 * Only the nested DataBean holds data; the outer class has no fields. Each result is a DataBean
 * with a primitive id, a cover path, a name, a club name and three time strings.
 */
package com.android.cheyou.bean;

/**
 * An event found by a search: picture, name, club, dates and number.
 */
public class EventSearchBean {

    public static class DataBean {
        /**
         * A primitive long, unlike the Long ids of the other event beans, so a missing id reads as
         * 0 rather than null.
         */
        private long id;
        private String path;
        private String name;
        private String clubName;
        private String startTime;
        private String endTime;
        private String teamEndTime;

        public long getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getName() {
            return name;
        }

        public String getClubName() {
            return clubName;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getTeamEndTime() {
            return teamEndTime;
        }
    }
}
