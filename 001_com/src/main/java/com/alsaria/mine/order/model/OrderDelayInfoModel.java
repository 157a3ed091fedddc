/*
 * Extends BaseModel with a payload carrying payment tip text, a countdown status, remaining
 * seconds for insurance cancellation and a traveller display flag. The payload also holds a nested
 * delay record whose status strings can be compared with the constants declared in
 * VstOrdAccInsDelayInfo.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 订单-出行人延误数据模型
 * <p/>
 */
public class OrderDelayInfoModel extends BaseModel {
    public static final String FAIL = "FAIL";
    public Data data;

    public static class Data {
        public String paymentTip;
        public String countDownStatus;
        /**
         * Held as a long, so a missing value reads as 0 seconds.
         */
        public long cancelInsuranceRemainingSeconds;//剩余可取消保险倒计时
        public boolean delayInsTraveller;//是否显示保险出行人
        public VstOrdAccInsDelayInfo delayInfo;//延误信息
    }

    public static class VstOrdAccInsDelayInfo {

        public static final String COMPLETED = "COMPLETED";
        public static final String UNCOMPLETED = "UNCOMPLETED";
        public static final String ABANDON = "ABANDON";

        public String orderId;
        public String travDelayFlag;
        public String travDelayStatus;
        public String travDelayWaitTime;
    }

}
