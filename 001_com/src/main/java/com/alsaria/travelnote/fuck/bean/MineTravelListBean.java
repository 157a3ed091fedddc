/*
 * Response model for the user's own trip list, where data.list holds DataInner rows and
 * data.hasNext is a string flag. DataInner sits directly under the outer class, not inside Data,
 * and can be built empty or filled from fifteen values in one call.
 */
package com.alsaria.travelnote.fuck.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class MineTravelListBean extends BaseModel {
    public Data data = null;

    public class Data {
        public List<DataInner> list = null;
        public String hasNext = "false";
    }

    public class DataInner {
        public String commentCount = "0";
        public String coverImg = "";
        public String createDate = "";
        public String dayCount = "0";
        public String favoriteCount = "0";
        public String fileUrl = "";
        public String finished = "";
        public String imgCount = "0";
        public String memo = "";
        public String state = "";
        public String title = "";
        public String tripId = "";
        public String updateDate = "";
        public String userId = "";
        /**
         * Defaults to "Y"; the empty constructor keeps that value.
         */
        public String isAsync = "Y";
        public String visitTime = "";
        
        /**
         * Arguments do not follow field order: visitTime is third, and createDate is not a
         * parameter, so it stays the empty string. Each value is stored as given, null included,
         * with no checks.
         */
        public DataInner(String commentCount, String coverImg,
                String visitTime, String dayCount, String favoriteCount,
                String fileUrl, String finished, String imgCount,
                String memo, String state, String title,
                String tripId, String updateDate,String userId, String isAsync) {
            super();
            this.commentCount = commentCount;
            this.coverImg = coverImg;
            this.visitTime = visitTime;
            this.dayCount = dayCount;
            this.favoriteCount = favoriteCount;
            this.fileUrl = fileUrl;
            this.finished = finished;
            this.imgCount = imgCount;
            this.memo = memo;
            this.state = state;
            this.title = title;
            this.tripId = tripId;
            this.updateDate = updateDate;
            this.userId = userId;
            this.isAsync = isAsync;
        }

        /**
         * Leaves every field at its declared default, e.g. commentCount "0", imgCount "0" and
         * isAsync "Y".
         */
        public DataInner() {
            super();
        }

       
        
        
        
        
        
    }
}
