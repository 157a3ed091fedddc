/*
 * Paged home-feed reply in which Data groups Info lists for several sections next to its own
 * paging fields. All access goes through plain getters and setters, so any list stays null until
 * set and callers must check before iterating.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;

import java.util.List;

public class HolidayGroupTourHeadBean extends BaseModel {

    /**
     * Separate from Data.pageToken; neither setter updates the other, so code must read the one
     * that was actually filled.
     */
    private String pageToken;
    private Data datas;

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public Data getDatas() {
        return datas;
    }

    public void setDatas(Data datas) {
        this.datas = datas;
    }

    public static class Data {
        /**
         * Each list may be null or empty independently; no getter substitutes an empty list.
         */
        private List<Info> list;
        private List<Info> bannerList;
        private List<Info> hotdestList; //热门目的地
        private List<Info> leftList;    //精选主题
        private List<Info> rightList;   //特惠精选
        private List<Info> downList;
        /**
         * Only the field is deprecated; getHotSalesList and setHotSalesList are not, so callers
         * going through them get no deprecation warning.
         */
        @Deprecated
        private List<Info> hotSalesList;
        /**
         * The field is named isLastPage but exposed via isLastPage() and setLastPage(), so bean
         * introspection sees property lastPage while field-based mapping uses isLastPage.
         */
        private boolean isLastPage;
        private String pageToken;

        public List<Info> getList() {
            return list;
        }

        public void setList(List<Info> list) {
            this.list = list;
        }

        public List<Info> getBannerList() {
            return bannerList;
        }

        public void setBannerList(List<Info> bannerList) {
            this.bannerList = bannerList;
        }

        public List<Info> getHotdestList() {
            return hotdestList;
        }

        public void setHotdestList(List<Info> hotdestList) {
            this.hotdestList = hotdestList;
        }

        public List<Info> getLeftList() {
            return leftList;
        }

        public void setLeftList(List<Info> leftList) {
            this.leftList = leftList;
        }

        public List<Info> getRightList() {
            return rightList;
        }

        public void setRightList(List<Info> rightList) {
            this.rightList = rightList;
        }

        public List<Info> getDownList() {
            return downList;
        }

        public void setDownList(List<Info> downList) {
            this.downList = downList;
        }

        public List<Info> getHotSalesList() {
            return hotSalesList;
        }

        public void setHotSalesList(List<Info> hotSalesList) {
            this.hotSalesList = hotSalesList;
        }

        public boolean isLastPage() {
            return isLastPage;
        }

        public void setLastPage(boolean lastPage) {
            isLastPage = lastPage;
        }

        public String getPageToken() {
            return pageToken;
        }

        public void setPageToken(String pageToken) {
            this.pageToken = pageToken;
        }


    }

}
