/*
 * Holds a person's events. Each has a boxed id, its name, its club's name and picture, a cover
 * path, start, team end and application closing times, the number of applications, and the route
 * places. path is the only field with a setter, so a caller can swap the cover while the rest
 * stays as received.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * A list of events (teams/trips) of a person.
 */
public class Event {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private Long id;
        private String name;
        private String clubName;
        private String clubPic;
        /** The cover picture. */
        private String path;
        private String startTime;
        /**
         * teamEndTime and endTime are separate fields; endTime is the application deadline, so
         * don't read it as the team's end.
         */
        private String teamEndTime;
        /** The closing time of applications. */
        private String endTime;
        /**
         * An int count, so a missing value reads as 0.
         */
        private int applyNumbers;
        /** The places of the route, in order. */
        private List<String> journey;

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getClubName() {
            return clubName;
        }

        public String getClubPic() {
            return clubPic;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTeamEndTime() {
            return teamEndTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getApplyNumbers() {
            return applyNumbers;
        }

        public List<String> getJourney() {
            return journey;
        }
    }
}
