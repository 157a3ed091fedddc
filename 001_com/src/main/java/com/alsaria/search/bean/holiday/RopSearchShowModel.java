/*
 * Holds the parsed result of a holiday search. The model's single data field wraps one page of
 * show items, a last-page flag, a customization link and the filter conditions for the list, all
 * read through getters.
 */
package com.alsaria.search.bean.holiday;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.RopGroupbuyQueryConditions;
import com.alsaria.resource.holiday.RopSearchShowVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RopSearchShowModel extends BaseModel {

    public RopSearchShowModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    private RopSearchShowData data;

    public RopSearchShowData getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * RopSearchShowModel.
     */
    public class RopSearchShowData implements Serializable {
        /**
         * 数据列表
         */
        private List<RopSearchShowVo> localplayList;
        /**
         * 是否最后一页
         */
        public boolean lastPage;
        /**
         * 定制游链接
         */
        public String customizationUrl;
        /**
         * 列表的筛选项
         */
        private ArrayList<RopGroupbuyQueryConditions> conditionsVOs;

        /**
         * Returns localplayList under a different getter name; it is null if the response carried
         * no list.
         */
        public List<RopSearchShowVo> getShowList() {
            return localplayList;
        }

        public ArrayList<RopGroupbuyQueryConditions> getConditionsVOs() {
            return conditionsVOs;
        }
    }

}
