package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * An abroad free tour's products: the package groups (flights, hotels) of the chosen trip.
 */
public class HolidayAbroadFreeProductModel extends BaseModel {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ProdPackageGroupVo> prodPackageGroupVoList;

        public List<ProdPackageGroupVo> getProdPackageGroupVoList() {
            return prodPackageGroupVoList;
        }
    }
}
