/*
 * Search recommendation response. It holds hot words and groups of recommended words, and each hot
 * word can be turned into a CrumbInfoModel.Info through toCmsInfo.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.List;

public class SearchRecommendBean extends BaseModel {
    public String signature;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public List<HotWordListBean> hotWordList;
        public List<RecommendGroupListBean> recommendGroupList;

        public static class HotWordListBean {
            public String destId;
            public String title;
            public String destPinyin;
            public boolean highlight;
            public String districtId;
            public String type;
            public String h5Url;
            public String recBatchId;

            /**
             * Builds a new Info from only h5Url (as its url), title and type; destId, destPinyin,
             * highlight, districtId and recBatchId are dropped. Each call returns a new object, so
             * editing the result leaves this bean unchanged.
             */
            public CrumbInfoModel.Info toCmsInfo(){
                CrumbInfoModel.Info info = new CrumbInfoModel.Info();
                info.setUrl(h5Url);
                info.setTitle(title);
                info.setType(type);
                return info;
            }
        }

        public static class RecommendGroupListBean {
            public String imageUrl;
            public String name;
            /**
             * Group words reuse HotWordListBean, so they convert through the same toCmsInfo.
             */
            public List<HotWordListBean> wordList;
        }
    }
}
