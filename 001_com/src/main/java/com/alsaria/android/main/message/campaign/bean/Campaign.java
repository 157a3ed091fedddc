/*
 * Holds a campaign message reply through getters only. Nothing in the class sets the fields, so
 * their values come from wherever the reply is read into it. A missing key leaves null, or false
 * for hasNext, which then says no further page follows.
 */
package com.alsaria.android.main.message.campaign.bean;

import java.util.List;

/**
 * A page of campaign push messages: {code, message, data: {hasNext, pushMsgList: [...]}}, newest
 * first; code "1" is success.
 */
public class Campaign {
    private String code;
    private String message;
    /**
     * Null when the reply has no data, so check it before reading hasNext or the list.
     */
    private DataEntity data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private boolean hasNext;
        private List<PushMsgListEntity> pushMsgList;

        public boolean isHasNext() {
            return hasNext;
        }

        /**
         * May be null or empty even when code is "1".
         */
        public List<PushMsgListEntity> getPushMsgList() {
            return pushMsgList;
        }

        /**
         * One campaign message; pushTime reads "yyyy-MM-dd HH:mm:ss".
         */
        public static class PushMsgListEntity {
            private String mipushMsgId;
            private String title;
            private String url;
            private String pushTime;

            public String getMipushMsgId() {
                return mipushMsgId;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getPushTime() {
                return pushTime;
            }
        }
    }
}
