/*
 * Response model for a list of sale items. BaseModel carries the envelope, GouponListData holds
 * the item list and a site id, and SaleInfo describes one item's prices, times, counts and tags.
 * Only getData, getGroupbuyList and getGroupSiteId are exposed as accessors here.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelSaleModel extends BaseModel {

    /**
     * This class has no setter or initializer for data, so getData returns null unless the field
     * is filled some other way.
     */
    private GouponListData data;

    public GouponListData getData() {
        return data;
    }

    /**
     * An inner, non-static class, so every instance holds a reference to an enclosing
     * ChannelSaleModel, and Java serialization of it writes that enclosing instance too, which
     * must then be serializable.
     */
    public class GouponListData implements Serializable{
        /**
         * Both lists start empty, so getGroupbuyList returns an empty list rather than null on a
         * fresh instance.
         */
        private List<RopGroupbuyQueryConditions> conditionsList = new ArrayList<RopGroupbuyQueryConditions>();
        private List<SaleInfo> groupbuyList = new ArrayList<>();
        private String groupSiteId;
        private boolean hasNext;

        public List<SaleInfo> getGroupbuyList() {
            return groupbuyList;
        }
        public String getGroupSiteId() {
            return groupSiteId;
        }
    }

    public class SaleInfo implements Serializable {

        /**
         * Most String fields start as "" so they are not null on a fresh instance; stockCount,
         * suppGoodsId, groupbuyStatus, buttonText and remindNote have no default and start null,
         * as does secondTagItems.
         */
        public String  branchType ="";//渠道特权
        public String 	channelTag ="";//分会场标签
        public float 	commentCount;//评论数
        public double commentObjectId;//消费支付数量
        public String 	departurePlace ="";//出发地
        public String  discount=""; //折扣
        public String  discountV200=""; //V200使用 卖点专享
        public float  	avgScore;//平均分
        public String 	largeImage="";//主图
        public String 	marketPrice="";//市场价
        public String 	marketPriceYuan="";//市场价
        public String 	offlineTime="";//下线时间
        public String 	onlineTime="";//上线时间
        public String 	orderCount="";//下单数量
        public String 	productId="";//产品Id
        public String 	productName="";//产品名称
        public String 	productType="";//200-这个就代表驴玩
        public String  productTypeCodeV2="";//产品类型code
        public String 	productTypeV2="";
        public String 	recommandName="";//分类名称
        public String 	reminSeconds="";//剩余秒数
        public String 	remindStatus="";//是否开启提醒
        public String 	remindTime="";//提醒时间
        public String 	secKillEndTime="";//结束时间
        public String 	secKillStartTime="";//开始时间
        public String 	seckillStatus="";
        public String 	seckillPk="";
        /**
         * Prices are kept as text, so any arithmetic on them needs parsing first.
         */
        public String 	sellPrice="";//售价
        public String 	sellPriceYuan="";//售价
        public String 	seq="";
        public String 	smallImage="";//缩略图
        public String   stockCount;//库存数
        public String    suppGoodsId;//供应商商品Id
        public float 	saleId;
        public float 	saved;//已经节省金额
        public List<ProductTagModel> secondTagItems;//二次级标签
        public boolean displayFirstBuyFlg;//是否显示首次购买标签
        public boolean isFirstBuyFlg;//是否是首次购买
        public String groupbuyStatus;//当前售卖还是还没开始
        public String buttonText;//抢购按钮文案
        public String remindNote;//提醒文案
        public String remainTimeDesc="";
        private long secKillEndSeconds;
        private long seckillMillis;

        public boolean ifSeckill;//是否有秒杀活动（有秒杀活动的产品，会在标签中显（秒杀））

    }
}
