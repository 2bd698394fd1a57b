/*
 * Wraps one item as a method string plus a body that can hold a circle image, a comment, a praise,
 * a type string and a content string. Any of these may be null, and nothing here ties the type
 * value to which of the others is filled.
 */
package com.android.cheyou.bean;

public class CommentDetail {
    private String method;
    private DataBean body;

    public DataBean getBody() {
        return body;
    }

    public void setBody(DataBean body) {
        this.body = body;
    }


    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * Builds body's part through DataBean's own toString, which DataBean does not override, so the
     * body prints as a class name and hash rather than its fields.
     */
    @Override
    public String toString() {
        return "CommentDetail{" +
                "method='" + method + '\'' +
                ", body=" + body +
                '}';
    }

    /**
     * Static nested, so it can be created without a CommentDetail instance. Its setters keep the
     * given CircleImage, Comment and Praise references as they are, not copies, so later changes
     * to those objects show through the getters.
     */
    public static class DataBean {
        private CircleImage clubCircleImage;
        private Comment clubComment;
        private String type;
        //图片的路径
        private String content;
        private Praise praise;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public CircleImage getClubCircleImage() {
            return clubCircleImage;
        }

        public void setClubCircleImage(CircleImage clubCircleImage) {
            this.clubCircleImage = clubCircleImage;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public Comment getClubComment() {
            return clubComment;
        }

        public void setClubComment(Comment clubComment) {
            this.clubComment = clubComment;
        }

        public Praise getPraise() {
            return praise;
        }

        public void setPraise(Praise praise) {
            this.praise = praise;
        }

    }
}
