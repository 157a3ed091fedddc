/*
 * Extends BaseModel with a list of RaidersItem entries under datas; the list stays null until set.
 */
package com.tellevio.android.model;


import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RaidersModel  extends BaseModel {
    List<RaidersItem> datas;

    public List<RaidersItem> getDatas() {
        return datas;
    }

    public void setDatas(List<RaidersItem> datas) {
        this.datas = datas;
    }
}
