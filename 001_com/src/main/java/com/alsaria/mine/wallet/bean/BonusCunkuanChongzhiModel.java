/*
 * Response model that carries a ChongZhiData payload in the shared base model, through a get/set
 * pair.
 */
package com.alsaria.mine.wallet.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class BonusCunkuanChongzhiModel extends BaseModel {

    public ChongZhiData getData() {
        return data;
    }

    public void setData(ChongZhiData data) {
        this.data = data;
    }

    ChongZhiData data;
}
