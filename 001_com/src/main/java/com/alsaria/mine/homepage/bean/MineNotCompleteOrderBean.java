package com.alsaria.mine.homepage.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 我的界面最新未完成订单信息
 */
public class MineNotCompleteOrderBean extends BaseModel {

    /**
     * One flat class covers every order category; the field comments group fields by category, and
     * categoryCode is the field that tells them apart.
     */
    public MineNotCompleteOrderBean.NotCompleteOrder data;

    /**
     * Amounts, counts and times are kept as display strings; only validDay is an int and only
     * firstPlayOrder and pickForFlight are booleans.
     */
    public static class NotCompleteOrder {
        //订单号
        public String orderId;

        //标题
        public String name;

        //第一行时间
        public String time;

        // 订单状态
        public String state;

        //子品类，区分品类用这个字段
        public String categoryCode;

        //父品类
        public String fatherCategoryCode;

        //数量
        public String quantityForShow;

        //酒店 游玩时间
        public String visitTimeForShow;

        //跟团游 出游时间
        public String travelShow;

        //车票 出发地
        public String departureStation;

        //车票 出发站
        public String depLocationName;

        //车票 目的地
        public String arrLocationName;

        //车票 车次
        public String trainNumber;

        //用车 语音订单支付商品名称
        public String suppGoodsName;

        //用车 司机、车型，更多详情跳转URL
        public String routeTravelUrl;

        //用车 车辆类型名称
        public String vehicleName = "";

        //用车 交通小类-车辆档次名称 如：舒适型、豪华型
        public String vehicleGear = "";

        //用车 交通小类-车厢型名称 如：两厢、三厢
        public String vehicleCarriage = "";

        //用车 交通小类-车辆排量名称 如：1.6、2.0
        public String vehicleEmission = "";

        //用车 乘坐人数
        public String maxPassengerNumber = "";

        //用车 预计上车时间
        public String pickUpDateTime;

        //机接订单 出发城市
        public String departureCityName;

        //机接订单 目的地城市
        public String arriveCityName;

        //机接订单 是否为首次使用游玩无忧
        public boolean firstPlayOrder;
        //机接订单 航班号
        public String flightNumber;
        //机接订单 上车地点
        public String pickUpAddress;
        //机接订单 下车地点
        public String returnAddress;
        //机接订单 用车时间
        public String returnDateTime;

        public boolean pickForFlight;

        /**
         * Starts empty instead of null, as do the vehicle fields and maxPassengerNumber; every
         * other string here starts null.
         */
        public String h5Url = "";

        //金融产品跳转类型 0是轻奢贷估款详情页；1为景区卡保险金融订单详情页  其它情况h5
        public String queryType;

        public String bizType;

        // 天数
        public int validDay;

        // 订单号
        public String orderMainId;

        //行程类型：线路/换乘，1：单程； 2：接驳接机； 3：换乘； 4：代驾
        public String zhTripType;

        //车票 应支付金额
        public String oughtAmount;

        //车票 应支付金额（元）
        public String oughtAmountYuan;

    }

}
