/*
 * Response model for the seckill screens. data carries a site id, three lists of the same sale
 * type, carousel activities and share info. Because one type serves several lists, a reader takes
 * the list it needs and should expect the others to be null.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.tellevio.android.groupon.model.SpecialSaleInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 【专题】秒杀、底价与我的提醒列表的返回Model
 */
public class SpecialSecKillModel extends BaseModel {
    private SpecialSecKillData data;

    public SpecialSecKillData getData() {
        return data;
    }

    public static class SpecialSecKillData implements Serializable {
        /**
         * groupSiteId is public, while the lists and share info are private behind getters.
         */
        public String groupSiteId;
        private List<SpecialSaleInfo> dataInfos;
        private List<SpecialSaleInfo> endProductInfos;
        private List<SpecialSaleInfo> myRemindingList;
        private List<RopGroupbuyActivitys> ropGroupbuyActivitys;
        private ShareInfo shareInfo;

        public List<SpecialSaleInfo> getDataInfos() {
            return dataInfos;
        }

        public List<SpecialSaleInfo> getEndProductInfos() {
            return endProductInfos;
        }

        public List<SpecialSaleInfo> getMyRemindingList() {
            return myRemindingList;
        }

        public List<RopGroupbuyActivitys> getRopGroupbuyActivitys() {
            return ropGroupbuyActivitys;
        }

        public ShareInfo getShareInfo() {
            return shareInfo;
        }
    }

    /** 秒杀活动的轮播图 */
    public static class RopGroupbuyActivitys implements Serializable {
        public String aiImage;
        public String activityName;
        public String url;
    }

    /**
     * Bundles title, text, link and image for sharing; shortMessageShareContent is a separate text
     * for SMS.
     */
    public static class ShareInfo implements Serializable {
        public String title;
        public String content;
        public String wapUrl;
        public String imageUrl;
        public String shortMessageShareContent;
    }
}
