/*
 * Response model for one line's itinerary. data carries the per-day route details, the notice
 * entries, and property entries with links, each reachable only through a getter and possibly
 * null.
 */
package com.alsaria.special.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 【专题】一条线路的行程: 每日行程、须知与属性链接
 */
public class SpecialLineRouteInfo extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<ProdLineRouteDetailVoList> prodLineRouteDetailVoList;
        private List<ListNotice> baseVos;
        /**
         * urlBaseVos reuses the property type, so each entry offers a code and a url.
         */
        private List<ClientProdProductPropBaseVos> urlBaseVos;

        public List<ProdLineRouteDetailVoList> getProdLineRouteDetailVoList() {
            return prodLineRouteDetailVoList;
        }

        public List<ListNotice> getBaseVos() {
            return baseVos;
        }

        public List<ClientProdProductPropBaseVos> getUrlBaseVos() {
            return urlBaseVos;
        }
    }
}
