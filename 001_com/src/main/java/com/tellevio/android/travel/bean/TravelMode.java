/*
 * Serializable trip record whose constructor creates data at once. Data holds string trip details,
 * int counts, a related Product and an ordered LinkedList of Day entries.
 */
package com.tellevio.android.travel.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class TravelMode implements Serializable {

    private static final long serialVersionUID = 1L;

    public String code = "", errorMessage = "", message = "", version = "";

    public Data data = null;

    /**
     * Because data is created here, it is not null after construction unless it is reassigned
     * later.
     */
    public TravelMode() {
        this.data = new Data();
    }

    public class Data implements Serializable{

        private static final long serialVersionUID = 1L;

        /**
         * state starts as N and source as android; every other string here starts empty.
         */
        public String id = "", userId = "", title = "", coverImg = "",
                localPath = "", createDate = "", fileUrl = "", memo = "",
                state = "N", source = "android", updateDate = "", endDate = "",
                userImg = "", userName = "";

        public int commentCount = 0, dayCount = 0, favoriteCount = 0, imgCount = 0;

        public String isSync = "N";

        /**
         * relatedProduct and tripDays are created eagerly, so a new Data never has them as null.
         */
        public Product relatedProduct = new Product();

        public List<Day> tripDays = new LinkedList<Day>();

        public String didComment = "", didFavorite = "", didLike = "", firstDest = "",
                firstDestName = "", shareCount = "", loscIn = "", loscOut = "";
    }

}
