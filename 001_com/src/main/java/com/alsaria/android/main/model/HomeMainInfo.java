/*
 * Holds the home channel reply as plain public fields with no behaviour of its own.
 * MainHomePullToRefreshLayout.setHomeData takes the Data and keeps only the first entry of
 * backList.
 */
package com.alsaria.android.main.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The home channel reply (NewHome_ChannelInfo): datas holds the home page's blocks, each a list of
 * CMS infos, by the name of its block.
 */
public class HomeMainInfo extends BaseModel {
    /**
     * Can be null when a reply carries no data. setHomeData takes a non-null Data, so check this
     * field before passing it on.
     */
    public Data datas;

    /**
     * Each block is its own list and may be null or empty when the reply leaves it out, so readers
     * must check each list before using it.
     */
    public static class Data {
        public List<CrumbInfoModel.Info> searchList;
        /**
         * MainHomePullToRefreshLayout uses only this list's first entry, as the second floor page.
         * A null or empty list leaves it with no second floor.
         */
        public List<CrumbInfoModel.Info> backList;
        public List<CrumbInfoModel.Info> topBannerListV1;
        public List<CrumbInfoModel.Info> firstIconListV1;
        public List<CrumbInfoModel.Info> fourthIconListV1;
        public List<CrumbInfoModel.Info> mainFirstIconList;
        public List<CrumbInfoModel.Info> mainSecondIconList;
        public List<CrumbInfoModel.Info> mainThirdIIconList;
        public List<CrumbInfoModel.Info> tempFirstIconList;
        public List<CrumbInfoModel.Info> tempSecondIconList;
        public List<CrumbInfoModel.Info> tripTipsList;
        public List<CrumbInfoModel.Info> membersList;
        public List<CrumbInfoModel.Info> hotActivityListV1;
        public List<CrumbInfoModel.Info> hotActivityList;
        public List<CrumbInfoModel.Info> hotBannerList;
        public List<CrumbInfoModel.Info> tabList;
        public ArrayList<CrumbInfoModel.Info> tabAList;
        public ArrayList<CrumbInfoModel.Info> tabBList;
        public ArrayList<CrumbInfoModel.Info> tabCList;
        public ArrayList<CrumbInfoModel.Info> tabDList;
    }
}
