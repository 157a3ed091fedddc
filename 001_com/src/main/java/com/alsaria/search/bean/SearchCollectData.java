/*
 * A recursive collection node. Each entry has a title, a type and a url, a SearchCollect payload
 * in targetUrl, and child entries in inner, so the entries form a tree of any depth.
 */
package com.alsaria.search.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCollectData implements Serializable {
    public String title;
    public String type;
    public SearchCollect targetUrl;
    public String url;
    public List<SearchCollectData> inner;

    public static class SearchCollect implements Serializable {
        //产品搜索无结果推荐 产品
        public String departureId;
        public String category;
        public String productId;
        public String rec_batch_id;
        public int sort;
        public String title;
        //产品搜索无结果推荐 推荐词
        public String generateId;
        public String keyword;

        //产品主题1级页荐词
        public String url;
    }
}
