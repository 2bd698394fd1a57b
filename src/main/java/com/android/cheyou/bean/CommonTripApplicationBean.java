package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of /teamApply/togethorApplyList: applications to ride along in a car of the team.
 */
public class CommonTripApplicationBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        // id of the application (sent back as applyId when it is handled)
        private int id;
        /**
         * The applicant's own id. Only id names the application, so never send personId as
         * applyId.
         */
        private int personId;
        private String nickName;
        /**
         * The applicant's avatar.
         */
        private String path;

        public int getId() {
            return id;
        }

        public int getPersonId() {
            return personId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPath() {
            return path;
        }
    }
}
