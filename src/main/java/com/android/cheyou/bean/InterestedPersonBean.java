package com.android.cheyou.bean;

import java.util.List;

/**
 * A list of people (interested persons, follows, fans, search results, club members).
 */
public class InterestedPersonBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * A boxed Long that may be null; unboxing a null id throws.
         */
        private Long id;
        private String nickName;
        /** "TRUE" when the person created a club, else "FALSE". */
        private String isCreateClub;
        /** 0 not followed, 1 followed, 2 following each other. */
        private int isFriend;
        /** 0 not invited yet, 1 invited; absent in most replies. */
        private Integer isInvite;
        /** Role in a club: "CREATOR", "ADMINISTRATOR" or "MEMBER". */
        private String identity;
        private int fansCount;
        private int friendCount;
        private PersonPicEntity personPic;
        /** The person's certified cars; non-empty means a verified owner. */
        private List<CarBean.DataBean> currentCarModel;

        public Long getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getIsCreateClub() {
            return isCreateClub;
        }

        public int getIsFriend() {
            return isFriend;
        }

        /**
         * Changes the follow state in place; keep the value to 0, 1 or 2.
         */
        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }

        /**
         * May return null, so comparing it with == 1 on a null value throws while unboxing.
         */
        public Integer getIsInvite() {
            return isInvite;
        }

        public void setIsInvite(Integer isInvite) {
            this.isInvite = isInvite;
        }

        public String getIdentity() {
            return identity;
        }

        /**
         * Keep the value to "CREATOR", "ADMINISTRATOR" or "MEMBER", the roles listed on the field.
         */
        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public PersonPicEntity getPersonPic() {
            return personPic;
        }

        /**
         * A list that was never set is null, so check for null before isEmpty() when deciding if
         * an owner is verified.
         */
        public List<CarBean.DataBean> getCurrentCarModel() {
            return currentCarModel;
        }
    }

    /**
     * A top-level nested class, not inside DataEntity; personPic may be null, so check it before
     * getPath().
     */
    public static class PersonPicEntity {
        private String path;

        public String getPath() {
            return path;
        }
    }
}
