/*
 * Extends BaseModel with a private data payload, read and replaced through getData and setData,
 * carrying the tn and success strings.
 */
package com.alsaria.mine.base.bean;

import com.alsaria.android.foundation.bean.BaseModel;

public class UnionPayModel extends BaseModel {

    private UnionPaySuccess data;


    public UnionPaySuccess getData() {
        return data;
    }

    public void setData(UnionPaySuccess data) {
        this.data = data;
    }

    public class UnionPaySuccess {
        public String tn;
        public String success;
    }


}
