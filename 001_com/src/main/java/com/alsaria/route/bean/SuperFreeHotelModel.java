/*
 * Holds a package hotel with its details, double coordinates, images, a count and its room
 * branches. Each branch lists goods with quantity bounds and per-date stock. getGoodsId picks a
 * single goods id out of this tree.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.utils.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class SuperFreeHotelModel implements Serializable {

    public String productId;
    public String productName;
    public String categoryId;
    public String telPhone;
    public String hotelStar;
    public String productAddress;
    public String description;
    public String facilities;
    public String commentCount;
    public String earliestArriveTime;
    public String latestLeaveTime;
    public String visitDate;
    public String leaveDate;
    public double latitude;
    public double longitude;
    public double gaodelatitude;
    public double gaodelongitude;

    public List<String> images;

    public int count;
    public List<BranchVOsBean> branchVOs;

    public static class BranchVOsBean implements Serializable {
        public String productBranchId;
        public String branchName;
        public String branchArea;
        public String bedType;
        public String maxVisitor;

        public List<String> images;
        public String window;
        public boolean breakfastFlag;
        public boolean successFlag;

        public List<GoodsVOsBean> goodsVOs;

        public static class GoodsVOsBean implements Serializable {
            public String productBranchId;
            public String goodsId;
            public String goodsName;
            public String sellPriceYuan;
            public String sellPrice;
            public boolean reserveFlag;
            public boolean lessStockFlag;
            public String breakFastDesc;
            public String cancelStrategyType;
            /**
             * Bounds on how many of this goods can be booked; as int fields they are 0 until set.
             */
            public int minQuantity;
            public int maxQuantity;

            public String successFlag;

            public List<TimePriceBean> timePriceList;

            /**
             * Keeps only the stock for each date, stored as a string.
             */
            public static class TimePriceBean implements Serializable {

                public String stock;
            }
        }

    }

    /**
     * Returns the id of the first goods in the first branch, or an empty string when branchVOs or
     * that branch's goodsVOs is null or empty. Later branches are never checked, even when the
     * first branch has no goods.
     */
    public String getGoodsId() {
        if (CollectionUtils.isNotEmpty(branchVOs) && CollectionUtils.isNotEmpty(branchVOs.get(0).goodsVOs)) {
            return branchVOs.get(0).goodsVOs.get(0).goodsId;
        }
        return "";
    }


}
