/*
 * Response model whose nested PreSellOrder payload carries two flags, a success flag and a commit
 * flag.
 */
package com.tellevio.android.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class PreSellOrderCanRefBean extends BaseModel {
    public PreSellOrder data;
    public class PreSellOrder{
        public boolean success;
        public boolean commitFlag;
    }
}
