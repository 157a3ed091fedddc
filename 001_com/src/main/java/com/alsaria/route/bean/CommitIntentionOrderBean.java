/*
 * Extends BaseModel with a Data payload that stays null until filled, so check it before reading
 * the flag.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class CommitIntentionOrderBean extends BaseModel {

    public Data data = null;

    public CommitIntentionOrderBean() {}

    public class Data {
        // 是否成功保存意向订单（N：失败，Y：成功）
        public String saveFlag = "";
    }
}
