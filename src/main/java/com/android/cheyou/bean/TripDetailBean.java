/*
 * Holds a trip's public details as parsed from the reply. The team fields sit beside one departure
 * point and a list of destinations, and the departure and each destination share the same three
 * fields: a meeting point name, a gather site and a gather time. The toString methods nest, so
 * printing the data prints the departure and every destination inline for logging.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of a trip's public details (GET /team/distanceDetail): the team, its departure and its
 * destinations (the last one is the final destination).
 */
public class TripDetailBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The only setter on the outer type. The nested fields are filled by the parser alone.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads as 0 when absent.
         */
        private int teamId;
        private String teamName;
        private String clubName;
        private String startTime;
        private String endTime;
        private String teamDeclare;
        private String path;
        private DepartureBean departure;
        private List<DestinationsBean> destinations;

        public int getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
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

        public String getTeamDeclare() {
            return teamDeclare;
        }

        public String getPath() {
            return path;
        }

        public DepartureBean getDeparture() {
            return departure;
        }

        public List<DestinationsBean> getDestinations() {
            return destinations;
        }

        /**
         * Leaves out teamDeclare. The departure and the destinations list print through their own
         * toString, so a null departure prints as "null".
         */
        @Override
        public String toString() {
            return "DataBean{teamId=" + teamId + ", teamName='" + teamName + "', clubName='" + clubName
                    + "', startTime='" + startTime + "', endTime='" + endTime + "', path='" + path
                    + "', departure=" + departure + ", destinations=" + destinations + '}';
        }

        public static class DepartureBean {
            private String meetingPointName;
            private String gatherSite;
            private String gatherTime;

            public String getMeetingPointName() {
                return meetingPointName;
            }

            public String getGatherSite() {
                return gatherSite;
            }

            public String getGatherTime() {
                return gatherTime;
            }

            @Override
            public String toString() {
                // Missing fields print as "null". For example, name "Park", site "Gate 2" and no
                // time give "{Park, Gate 2, null}".
                return "{" + meetingPointName + ", " + gatherSite + ", " + gatherTime + "}";
            }
        }

        /**
         * Same shape and same output format as DepartureBean, but a separate type, so the two
         * cannot be swapped.
         */
        public static class DestinationsBean {
            private String meetingPointName;
            private String gatherSite;
            private String gatherTime;

            public String getMeetingPointName() {
                return meetingPointName;
            }

            public String getGatherSite() {
                return gatherSite;
            }

            public String getGatherTime() {
                return gatherTime;
            }

            @Override
            public String toString() {
                return "{" + meetingPointName + ", " + gatherSite + ", " + gatherTime + "}";
            }
        }
    }
}
