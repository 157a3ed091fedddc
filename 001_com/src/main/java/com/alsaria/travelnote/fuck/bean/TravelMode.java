/*
 * Wraps a trip in a response envelope of code, messages and version. The trip itself sits in an
 * eagerly built Data, so data, relatedProduct and tripDays are non-null unless replaced. Data
 * defaults state and isSync to "N" and source to "android", and keeps its counts as ints.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class TravelMode implements Serializable {
    private static final long serialVersionUID = 1L;
    public String code = "";
    public String errorMessage = "";
    public String message = "";
    public String version = "";

    public Data data = new Data();

    /**
     * Data is a non-static inner class, so each instance holds its enclosing TravelMode, and
     * Java-serializing a Data also writes that outer object.
     */
    public class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public String id = "";
        public String userId = "";
        public String title = "";
        public String coverImg = "";
        public String localPath = "";
        public String createDate = "";
        public String fileUrl = "";
        public String memo = "";
        public String state = "N";
        public String source = "android";
        public String updateDate = "";
        public String endDate = "";
        public String userImg = "";
        public String userName = "";
        public int commentCount = 0;
        public int dayCount = 0;
        public int favoriteCount = 0;
        public int imgCount = 0;
        public String isSync = "N";
        public Product relatedProduct = new Product();
        /**
         * Starts empty; with a LinkedList, indexed get walks the list from one end.
         */
        public List<Day> tripDays = new LinkedList<Day>();
        //对于某条旅记是否发表过评论【Y/N】
        public String didComment = "";
        public String didFavorite = ""; //是否已收藏
        public String didLike = "";//是否喜欢
        public String firstDest = "";//第一个目的地ID
        public String firstDestName = "";//第一个目的地名称
        public String shareCount = "";//分享数
        public String loscIn = "";
        public String loscOut = "";
    }
}
