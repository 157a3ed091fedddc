/*
 * Page of the user's own trips, with a string hasNext flag and a list of DataInner rows. DataInner
 * is an inner class of the outer bean, not of Data, so a row is built with bean.new
 * DataInner(...).
 */
package com.tellevio.android.travel.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class MineTravelListBean extends BaseModel {
    public Data data = null;

    public class Data {
        public String hasNext = "false";
        public List<DataInner> list = null;
    }

    public class DataInner {
        public String commentCount = "0";
        public String coverImg = "";
        public String createDate = "";
        public String visitTime = "";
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
         * Defaults to "Y"; the full constructor overwrites it with whatever value it is passed.
         */
        public String isAsync = "Y";

        public DataInner() {

        }

        /**
         * Copies each argument into the field of the same name; createDate is not a parameter and
         * stays empty. Arguments are stored as given, so passing null replaces the non-null
         * default.
         */
        public DataInner(String commentCount, String coverImg, String visitTime, String dayCount, String favoriteCount, String fileUrl, String finished, String imgCount,
                         String memo, String state, String title, String tripId, String updateDate, String userId, String isAsync) {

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
    }
}
