package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * The contracts of a holiday order (api.com.route.order.getContractUrls): their H5 pages, the tip
 * shown beside the agreement box and whether the box starts checked.
 */
public class HolidayOrderContractModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        public boolean defaultCheck;
        public String contractTip;
        private List<RopTicketCountPriceResponse.Xieyi> contractH5Urls;

        public List<RopTicketCountPriceResponse.Xieyi> getContractH5Urls() {
            return contractH5Urls;
        }
    }
}
