/*
 * Holds the parsed hotel search answer. HotelListModel wraps one SearchHotelData. That object
 * carries paging info, the hotel, recommended and brand lists, and five filter lists. Each row of
 * those lists is a HotelSearchBean, and two subclasses mark ad rows and the no-match row so a list
 * can mix them.
 */
package com.alsaria.search.bean;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel tab's search answer: the hotels found (or, when none, the recommended ones), the brand
 * rows placed at their sort index, and the filters of the hotel filter bar.
 */
public class HotelListModel extends BaseModel {
    /**
     * Null until filled in; getData hands back whatever is there, so callers check it before
     * reading the lists.
     */
    private SearchHotelData data;

    public SearchHotelData getData() {
        return data;
    }

    /**
     * The five filter lists start as empty ArrayLists. The three hotel lists start null, so a
     * missing list has to be checked for null rather than for emptiness.
     */
    public static class SearchHotelData {
        public int totalHotelVOSearch;
        public boolean hasNext;
        public String customizationUrl;
        public String newDisplayText;
        public String newDisplaySuffix;
        public PromoteTagBean promoteTag;
        public List<HotelSearchBean> hotelList;
        public List<HotelSearchBean> hotelRecommendList;
        public List<HotelSearchBean> brandTicketList;
        /**
         * Typed as List while the other filter lists are ArrayList, so only List methods can be
         * relied on here.
         */
        public List<RopGroupbuyQueryConditionsProd> sortFilters = new ArrayList<>();
        public ArrayList<RopGroupbuyQueryConditionsProd> filters = new ArrayList<>();
        public ArrayList<RopGroupbuyQueryConditionsProd> promotionFilters = new ArrayList<>();
        public ArrayList<RopGroupbuyQueryConditionsProd> highlightFilters = new ArrayList<>();
        public ArrayList<RopGroupbuyQueryConditionsProd> horizontalFilters = new ArrayList<>();

        public List<HotelSearchBean> getHotelList() {
            return hotelList;
        }

        public List<HotelSearchBean> getHotelRecommendList() {
            return hotelRecommendList;
        }
    }

    /**
     * Prices, comment counts, scores, distance and sort arrive as strings and are not parsed here;
     * starNum is the only numeric field. The flag fields default to false when unset.
     */
    public static class HotelSearchBean {
        public String productId;
        public String hotelName;
        public String images;
        public String hotelDetailUrl;
        public String h5Url;
        public String level;
        public int starNum;
        public String commentNum;
        public String commentScore;
        public String sellPrice;
        public String originPrice;
        public String promotionPrice;
        public boolean promotionFlag;
        public boolean showRecommendTip;
        public boolean mediaFlag;
        public boolean soldOutFlag;
        public String remainRoomDesc;
        public String recommendLabel;
        public String compensationTypeName;
        public String stockTypeName;
        public List<String> tagNames;
        public List<String> hotelPromotionNames;
        public List<String> subjectNames;
        public String districtName;
        public String nearestPOI;
        public String distance;
        public String sort;
        public String ratio;
        /** The customization link of the row closing the list, empty on a hotel. */
        public String showTour;

        /**
         * Exposes hotelName under a generic name, so list code can read a title without knowing
         * the row is a hotel.
         */
        public String getName() {
            return hotelName;
        }

        public String getImages() {
            return images;
        }

        public String getHotelDetailUrl() {
            return hotelDetailUrl;
        }
    }

    /** An ad row among the hotels. */
    public static class HotelSearchAdBean extends HotelSearchBean {
        /**
         * Ad content of this row; a plain HotelSearchBean has none.
         */
        public List<CrumbInfoModel.Info> adInfos;
    }

    /** The row that says no hotel matched, above the recommended ones. */
    public static class HotelSearchEmptyBean extends HotelSearchBean {
    }
}
