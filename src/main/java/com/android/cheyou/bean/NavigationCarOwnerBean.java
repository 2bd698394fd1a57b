/*
 * Holds the team's car owners as parsed from the reply. Callers read result and errorReason first,
 * then walk data.ownerList, which is null if the reply carried no list. There are no setters, so
 * the values stay as the parser set them.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * Reply of GET /team/getOwnerInfo?id=teamId: the team's car owners and their cars.
 */
public class NavigationCarOwnerBean {
    /**
     * Stays 0 if the reply leaves it out.
     */
    private int result;
    private String errorReason;
    /**
     * Null when the reply has no data object, so getData().getOwnerList() must be guarded.
     */
    private DataBean data;

    public int getResult() {
        return result;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<OwnerListBean> ownerList;

        public List<OwnerListBean> getOwnerList() {
            return ownerList;
        }

        public static class OwnerListBean {
            /**
             * A boxed Long, so a missing id reads as null rather than 0, and unboxing it would
             * throw.
             */
            private Long personId;
            private String nickName;
            private String userPic;
            private String brand;
            private String model;

            public Long getPersonId() {
                return personId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserPic() {
                return userPic;
            }

            public String getBrand() {
                return brand;
            }

            public String getModel() {
                return model;
            }
        }
    }
}
