/*
 * Recommendation list response. Its data groups paged products, ad products, brand tickets and
 * sections of RecommendSearchBean, and adds a text field adTitle.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class RecommendListModel extends BaseModel {
    public class SearchRecommendData {
        public List<RecommendSearchBean.RecommendProductBean> pagedList;
        public List<RecommendSearchBean.RecommendProductBean> adList;
        public List<RecommendSearchBean> groupList;
        public List<RecommendSearchBean.RecommendProductBean> brandTicketList;
        public String adTitle;
    }

    public SearchRecommendData data;
}
