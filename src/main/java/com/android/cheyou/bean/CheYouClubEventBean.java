/*
 * Describes one club event: its id, name, start and team end times, and length in days, plus one
 * departure point, a list of destination points and a list of discussion entries. The departure
 * and each destination carry the same three fields: the place, the gather time and the meeting
 * point name. Nothing here gives the lists a default, so destinations and discuss can be null as
 * well as empty.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of /team/clubNewestTeam: a club's newest team (event) with its route and discussion.
 * data is null when the club has no event.
 */
public class CheYouClubEventBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String startTime;
        private String teamEndTime;
        /**
         * An int, so a missing value reads as 0 days.
         */
        private int days;
        /**
         * The route has a single departure but a list of destinations.
         */
        private DepartureBean departure;
        private List<DestinationsBean> destinations;
        private List<DiscussBean> discuss;

        public int getId() {
            return id;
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

        public int getDays() {
            return days;
        }

        public DepartureBean getDeparture() {
            return departure;
        }

        public List<DestinationsBean> getDestinations() {
            return destinations;
        }

        public List<DiscussBean> getDiscuss() {
            return discuss;
        }

        /**
         * DepartureBean and DestinationsBean have identical fields but are separate types, so a
         * value of one can't be passed where the other is expected.
         */
        public static class DepartureBean {
            private String gatherSite;
            private String gatherTime;
            private String meetingPointName;

            public String getGatherSite() {
                return gatherSite;
            }

            public String getGatherTime() {
                return gatherTime;
            }

            public String getMeetingPointName() {
                return meetingPointName;
            }
        }

        public static class DestinationsBean {
            private String gatherSite;
            private String gatherTime;
            private String meetingPointName;

            public String getGatherSite() {
                return gatherSite;
            }

            public String getGatherTime() {
                return gatherTime;
            }

            public String getMeetingPointName() {
                return meetingPointName;
            }
        }

        /**
         * One discussion entry: its id, the text, the author's name and picture, and the time it
         * was posted.
         */
        public static class DiscussBean {
            private int id;
            private String content;
            private String personName;
            private String personPic;
            private String releaseTime;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getPersonName() {
                return personName;
            }

            public String getPersonPic() {
                return personPic;
            }

            public String getReleaseTime() {
                return releaseTime;
            }
        }
    }
}
