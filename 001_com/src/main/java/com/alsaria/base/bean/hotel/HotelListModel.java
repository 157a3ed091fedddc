package com.alsaria.base.bean.hotel;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.nearby.beans.CsaHotelListModel;
import com.google.gson.reflect.TypeToken;
import com.tellevio.android.Utils.JsonUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel search's answer (api.com.search.searchHotel): a page of hotels, whether another page
 * follows, and the filter groups of the list's tab bar (排序, 位置, 价格星级, 筛选), each a type with
 * its options.
 */
public class HotelListModel extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    /** The filter options under the reply's data.conditionsList, as the price and star panel reads them. */
    public static List<HotelFilter> parseHotelFilters(String json) {
        try {
            String list = new JSONObject(json).getJSONObject("data").getJSONArray("conditionsList").toString();
            return JsonUtil.fromJson(list, new TypeToken<ArrayList<HotelFilter>>() {}.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static class Data {
        private List<Hotels> hotelList;
        private List<HotelFilter> conditionsList;
        private boolean hasNext;

        public List<Hotels> getHotelList() {
            return hotelList;
        }

        public List<HotelFilter> getConditionsList() {
            return conditionsList == null ? new ArrayList<HotelFilter>() : conditionsList;
        }

        public boolean isHasNext() {
            return hasNext;
        }
    }

    /** One hotel of the list; the map places it by its Baidu coordinates. */
    public static class Hotels extends CsaHotelListModel.CsaHotelSearchBean {

        public double getLatitude() {
            return baiduLatitude;
        }

        public double getLongitude() {
            return baiduLongitude;
        }
    }

    /**
     * A filter group (its conditionsType and its options in conditionsList) or one option (the code
     * sent to the search and the value shown).
     */
    public static class HotelFilter {
        private String conditionsType;
        private String code;
        private String value;
        private List<HotelFilter> conditionsList;

        public String getConditionsType() {
            return conditionsType;
        }

        public String getCode() {
            return code;
        }

        public String getValue() {
            return value;
        }

        public List<HotelFilter> getConditionsList() {
            return conditionsList;
        }
    }
}
