/*
 * Wraps a list of shortened RopSellPackageShort records in a BaseModel subclass, read through
 * getData and then getBriefPackagesInfo.
 */
package com.tellevio.android.groupon.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 截短的规格和套餐列表GSON模型
 */
public class SpecialPackagesModel extends BaseModel implements Serializable {

    private Data data;


    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        /**
         * There is no setter, so this stays null unless it is populated some other way.
         */
        private List<RopSellPackageShort> briefPackagesInfo;  // 套餐信息

        public List<RopSellPackageShort> getBriefPackagesInfo() {
            return briefPackagesInfo;
        }
    }
}
