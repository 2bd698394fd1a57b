/*
 * Wraps a list of invitable people. Each has an id, a nickname, a nested picture object, fan and
 * friend counts, a club-creator flag string, a list of car models typed as plain Object, and the
 * isInvite flag. The picture path sits one level down, so callers read getPersonPic().getPath()
 * and must null-check personPic first.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * People that can be invited to a new event (my friends, club members, user search results).
 * isInvite is kept on the client: 1 once the person is on the invitation list.
 */
public class FriendChildBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Replaces the whole list reference; the items themselves are not copied.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String nickName;
        private PersonPicBean personPic;
        private int fansCount;
        private int friendCount;
        private String isCreateClub;
        /**
         * Elements are plain Object, so reading a model needs a cast or a check of the runtime
         * type.
         */
        private List<Object> carModel;
        /**
         * An int, so a person starts at 0 until the value is set.
         */
        private int isInvite;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public PersonPicBean getPersonPic() {
            return personPic;
        }

        public void setPersonPic(PersonPicBean personPic) {
            this.personPic = personPic;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public String getIsCreateClub() {
            return isCreateClub;
        }

        public List<Object> getCarModel() {
            return carModel;
        }

        public int getIsInvite() {
            return isInvite;
        }

        public void setIsInvite(int isInvite) {
            this.isInvite = isInvite;
        }

        @Override
        public String toString() {
            // Leaves out the picture, the counts and the cars; only the id, name and isInvite
            // show.
            return "DataBean{id=" + id + ", nickName='" + nickName + "', isInvite=" + isInvite + '}';
        }

        public static class PersonPicBean {
            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
