package com.android.cheyou.bean;

/**
 * Reply of /team/getCarAndMembers: how many cars and how many people a team has.
 */
public class CarPersonNumberBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * ownerNumbers counts cars through their owners; members counts people.
         */
        private int ownerNumbers;
        private int members;

        public int getOwnerNumbers() {
            return ownerNumbers;
        }

        public int getMembers() {
            return members;
        }
    }
}
