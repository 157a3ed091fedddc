/*
 * Account balance query result: a success flag and a bank link, wrapped as a BaseModel payload.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

/**
 * 获取账户余额请求结果实体类
 */

public class ZBankWalletInfo extends BaseModel {

    public WalletInfo data;

    /**
     * Non-static inner class, so it needs an enclosing ZBankWalletInfo instance.
     */
    public class WalletInfo {
        /**
         * true or false
         */
        public boolean success;

        public String zBankUrl;

    }
}
