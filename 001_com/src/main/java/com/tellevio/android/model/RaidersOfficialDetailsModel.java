/*
 * Extends BaseModel with a private data list of RaidersOfficialDetailsInfo entries, reached only
 * through its getter and setter and null until set.
 */
package com.tellevio.android.model;


import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RaidersOfficialDetailsModel extends BaseModel {
    private List<RaidersOfficialDetailsInfo> data;

    public List<RaidersOfficialDetailsInfo> getData() {
        return data;
    }

    public void setData(List<RaidersOfficialDetailsInfo> data) {
        this.data = data;
    }


}
