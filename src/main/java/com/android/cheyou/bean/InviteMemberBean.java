/*
 * Only nested types hold data. PersonBean gives a person's name and a PersonPicBean holding the
 * picture path, so a caller reads getPersonPic().getPath() after checking personPic for null.
 */
package com.android.cheyou.bean;

/**
 * A person who can be invited: name and picture.
 */
public class InviteMemberBean {

    public static class PersonBean {
        private String name;
        private PersonPicBean personPic;

        public String getName() {
            return name;
        }

        public PersonPicBean getPersonPic() {
            return personPic;
        }

        public static class PersonPicBean {
            private String path;

            public String getPath() {
                return path;
            }
        }
    }
}
