/*
 * Holds the user's inbox as parsed from the reply. Each entry records the sender's nick name and
 * picture, the content, a type, a state and optional handle data.
 */
package com.android.cheyou.bean;

import java.util.List;

/**
 * The inbox: messages sent to the user.
 */
public class ReceiveMessageBean {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * A boxed Long, so it is null when the reply leaves it out.
         */
        private Long id;
        /** "unread", "alreadyRead", "agree" or "refuse". */
        private String state;
        private String type;
        private String fromUserNickName;
        private String fromUserPic;
        private String content;
        /** Present when the message asks for an answer (agree or refuse). */
        private String handleData;

        public Long getId() {
            return id;
        }

        public String getState() {
            return state;
        }

        /**
         * The only setter in the class, so state is the one field that can be changed after
         * parsing, for example after the user answers a message.
         */
        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public String getFromUserNickName() {
            return fromUserNickName;
        }

        public String getFromUserPic() {
            return fromUserPic;
        }

        public String getContent() {
            return content;
        }

        public String getHandleData() {
            return handleData;
        }
    }
}
