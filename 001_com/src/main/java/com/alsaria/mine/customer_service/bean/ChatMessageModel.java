/*
 * Data holder for one customer-service chat row. messageType holds one of the five type constants,
 * and the adapter uses it to choose the layout and which parts of data to bind. isTimeVisible
 * together with createTime decides whether a timestamp label is shown.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class ChatMessageModel extends BaseModel {



    /**
     * Only MESSAGE_SEND is drawn on the right side; each of the four receive types gets its own
     * left-side layout.
     */
    public static final String MESSAGE_SEND = "message_send";
    public static final String MESSAGE_RECEIVE_NORMAL = "message_receive_normal";
    public static final String MESSAGE_RECEIVE_EXTEND = "message_receive_extend";
    public static final String MESSAGE_RECEIVE_RELATE = "message_receive_relate";
    public static final String MESSAGE_RECEIVE_RELATE_EXTEND = "message_receive_relate_extend";

    public String messageType ;
    //这里只是展示消息
    public String messageContent;
    public long createTime;
    public boolean isTimeVisible;
    public Data data;
    public boolean isRemindTel;

    public static class Data {
        public String answer;
        public String status;
        public List<QuestionBean> relations;
        public List<String> reason;
        public List<String> thumbnails;
        public String tip;
        public String sessionId;
        public boolean isExpand;
        public boolean gatherReasonEnable;
        public String libId;

    }

}
