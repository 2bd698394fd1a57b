/*
 * Only the nested DataEntity holds data: one post with boxed ids for the post, its club and its
 * author, the author's name and picture, the text, the release time, and lists of Praise, Comment
 * and CircleImage. Unlike ClubCircleBean, the outer class has no list field, and the same facts
 * here are named praises and comments.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * A post of the friend circle with its praises, comments and images.
 */
public class FriendshipCircleBean {

    public static class DataEntity {
        private Long id;
        private Long clubId;
        private Long personId;
        private String personName;
        private String personPic;
        private String content;
        private String releaseTime;
        private List<Praise> praises;
        private List<Comment> comments;
        private List<CircleImage> circleImage;

        public Long getId() {
            return id;
        }

        public Long getClubId() {
            return clubId;
        }

        public Long getPersonId() {
            return personId;
        }

        public String getPersonName() {
            return personName;
        }

        public String getPersonPic() {
            return personPic;
        }

        public String getContent() {
            return content;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public List<Praise> getPraises() {
            return praises;
        }

        public List<Comment> getComments() {
            return comments;
        }

        /**
         * The only setter, so the comments can be swapped for a new list while everything else
         * stays as received.
         */
        public void setComments(List<Comment> comments) {
            this.comments = comments;
        }

        public List<CircleImage> getCircleImage() {
            return circleImage;
        }
    }
}
