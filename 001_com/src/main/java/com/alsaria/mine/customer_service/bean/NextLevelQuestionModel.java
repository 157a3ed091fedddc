/*
 * Holds the parsed reply for one level of the question tree. data names the current group and
 * lists both its questions (libList) and its child groups (groupList).
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class NextLevelQuestionModel extends BaseModel {

    public NextLevelQuestionBean data;

    public static class NextLevelQuestionBean {


        public String groupName;
        public String groupId;
        public List<Question> libList;

        public List<Group> groupList;
    }

    public static class Group {

        public String name;
        public String id;
        public String parentId;
        /**
         * includeNum is 0 when the reply omits it.
         */
        public int includeNum;
    }

    public static class Question {

        public String id;
        public String answer;
        public String question;
        public String answerType;
        public String groupId;
        public String questionType;
    }
}
