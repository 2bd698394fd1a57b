/*
 * Lists pending applications to join a team: the application id, the applicant's person id,
 * nickname and picture, and the team name.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of GET /teamApply: the open applications to join a team.
 */
public class EventApplyBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * applyId identifies the application itself and differs from personId, which identifies
         * the applicant.
         */
        private int applyId;
        private int personId;
        private String nickName;
        private String pic;
        private String teamName;

        public int getApplyId() {
            return applyId;
        }

        public int getPersonId() {
            return personId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPic() {
            return pic;
        }

        public String getTeamName() {
            return teamName;
        }
    }
}
