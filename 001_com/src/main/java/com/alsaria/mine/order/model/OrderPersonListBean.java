/*
 * Extends BaseModel with a payload wrapping a list of RopOrdPersonBaseVo entries, reachable both
 * as a public field and through getData and setData.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;

import java.util.List;

public class OrderPersonListBean  extends BaseModel {

    public OrderPersonList data;

    public OrderPersonList getData() {
        return data;
    }

    public void setData(OrderPersonList data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so an instance needs an enclosing OrderPersonListBean.
     */
    public class OrderPersonList {
       public List<RopOrdPersonBaseVo> orderPersonList;
    }
}
