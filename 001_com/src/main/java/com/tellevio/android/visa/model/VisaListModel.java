/*
 * Response wrapper for one page of a visa product list, carrying the visa types on offer, range
 * filters, the products and a flag for the last page.
 */
package com.tellevio.android.visa.model;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.bean.base.RopGroupbuyQueryConditionsProd;
import com.alsaria.base.bean.visa.VisaDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 签证实体
 */

public class VisaListModel extends BaseModel implements Serializable {

    public VisaList data;

    public class VisaList implements Serializable {
        public String[] visaTypes; //  可能存在的签证类型
        public RopGroupbuyQueryConditionsProd[] rangeTypes;
        public List<VisaDetail.VisaData> products;
        public boolean lastPage;
    }

}
