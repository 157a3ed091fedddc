/*
 * Wraps one hot-search payload. The datas holder carries a list of CrumbInfoModel.Info entries,
 * and that list is read and replaced only through getList and setList.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.io.Serializable;
import java.util.List;

public class HotSearchInfoModel implements Serializable {

    private HotSearchInfoBean datas;

    public HotSearchInfoBean getDatas() {
        return datas;
    }

    public void setDatas(HotSearchInfoBean datas) {
        this.datas = datas;
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to an enclosing
     * HotSearchInfoModel.
     */
    public class HotSearchInfoBean {
        private List<CrumbInfoModel.Info> list;

        private boolean isLastPage;
        private String pageToken;

        public List<CrumbInfoModel.Info> getList() {
            return list;
        }

        public void setList(List<CrumbInfoModel.Info> list) {
            this.list = list;
        }
    }
}
