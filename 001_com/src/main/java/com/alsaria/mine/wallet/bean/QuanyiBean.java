/*
 * Rights account summary payload: total, available and frozen amounts as strings, plus three info
 * links.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 权益账户
 *
 */
public class QuanyiBean  extends BaseModel{
    
    public Data data;
    
    /**
     * Static nested, so it can be created without an outer QuanyiBean.
     */
    public static class Data{
        
      //总权益金额
        public String  sumAmount;
      //可用余额
        public String sumBalance;
      //冻结金额
        public String sumFrozenAmount;
      //权益购买
        public String purchaseUrl;
      //权益构成
        public String rightsConstructUrl;
      //权益介绍
        public String rightsIntroductionUrl;
        
    }

}
