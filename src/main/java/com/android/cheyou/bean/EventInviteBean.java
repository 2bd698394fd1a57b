/*
 * Holds the people shown when inviting to a team: id, nickname, avatar path, fan and friend
 * counts, and an invite flag. The id, nickname, path and flag have setters, so a caller can edit
 * an entry in place. The counts stay as received.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * People shown in the team invitation pickers (club members, user search, invited list).
 */
public class EventInviteBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String nickName;
        // avatar URL
        private String path;
        private int fansCount;
        private int friendCount;
        // 1 once the person is invited to the team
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

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getFansCount() {
            return fansCount;
        }

        public int getFriendCount() {
            return friendCount;
        }

        public int getIsInvite() {
            return isInvite;
        }

        public void setIsInvite(int isInvite) {
            this.isInvite = isInvite;
        }

        @Override
        public String toString() {
            // Leaves out fansCount and friendCount, so log output shows only the id, name, path
            // and invite flag.
            return "DataBean{id=" + id + ", nickName='" + nickName + "', path='" + path
                    + "', isInvite=" + isInvite + "}";
        }
    }
}
