/*
 * Holds one page of events as a list, and setData lets a caller replace the whole page. Each event
 * carries a boxed id, a cover path, its club's name and picture, the event name, start, team end
 * and end times, an application count, and the route places.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of the event list and search (GET /team/list): one page of events.
 */
public class EventListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A Long id, so it is null when missing, and unboxing it into a long throws
         * NullPointerException.
         */
        private Long id;
        private String path;
        private String clubName;
        private String clubPic;
        private String name;
        private String startTime;
        private String teamEndTime;
        private String endTime;
        private int applyNumbers;
        /**
         * Nothing creates a default list, so journey can be null as well as empty.
         */
        private List<String> journey;

        public Long getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public String getClubName() {
            return clubName;
        }

        public String getClubPic() {
            return clubPic;
        }

        public String getName() {
            return name;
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
