/*
 * Models a page of circle posts. Each post carries its author's id, name and picture, the owning
 * club id, its text and release time, and lists of Praise, Comment and CircleImage. Only the
 * comment list has a setter, so callers can replace a post's comments while every other field
 * stays as received.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of the circle feeds (AllCircle, ThroughTheCircle, a club's circles): a page of posts with
 * their praises, comments and pictures.
 */
public class ClubCircleBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * id, personId and clubId are boxed Longs, so a missing value stays null. Compare them
         * with equals rather than ==, because == on Long compares references outside the small
         * cached range.
         */
        private Long id;
        private Long personId;
        private Long clubId;
        private String personPic;
        private String personName;
        private String content;
        private String releaseTime;
        private List<Praise> clubCirclePraise;
        private List<Comment> clubCircleComment;
        private List<CircleImage> circleImage;

        public Long getId() {
            return id;
        }

        public Long getPersonId() {
            return personId;
        }

        public Long getClubId() {
            return clubId;
        }

        public String getPersonPic() {
            return personPic;
        }

        public String getPersonName() {
            return personName;
        }

        public String getContent() {
            return content;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public List<Praise> getClubCirclePraise() {
            return clubCirclePraise;
        }

        public List<Comment> getClubCircleComment() {
            return clubCircleComment;
        }

        /**
         * Replaces the whole list reference; it does not merge with the old list.
         */
        public void setClubCircleComment(List<Comment> clubCircleComment) {
            this.clubCircleComment = clubCircleComment;
        }

        public List<CircleImage> getCircleImage() {
            return circleImage;
        }
    }
}
