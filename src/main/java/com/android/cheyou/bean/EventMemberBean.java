package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of /team/member: the members of one team.
 */
public class EventMemberBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // id of the member row (used to delete the member); personId is the person's own id
        private int id;
        /**
         * The person's own id, as opposed to id, which names the member row.
         */
        private int personId;
        private String nickName;
        private String userPic;
        /**
         * Boxed, so it may be null, and unboxing it, as in if (m.getIsAdmin()), then throws a
         * NullPointerException. The same applies to isAdmin.
         */
        private Integer peopleCount;
        private Boolean isAdmin;
        private String teamName;
        private String mobile;

        public int getId() {
            return id;
        }

        public int getPersonId() {
            return personId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUserPic() {
            return userPic;
        }

        public Integer getPeopleCount() {
            return peopleCount;
        }

        public Boolean getIsAdmin() {
            return isAdmin;
        }

        public String getTeamName() {
            return teamName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
