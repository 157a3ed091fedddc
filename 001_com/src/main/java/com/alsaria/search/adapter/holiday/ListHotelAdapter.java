/*
 * Builds the hotel result list for a recycler view from one search response, choosing between
 * plain results, results with a display notice, recommendations only, or nothing. In every case
 * except plain results, index 0 holds an empty-hotel header row; plain results may instead get one
 * ad row spliced in near index 10. getItemViewType classifies each entry by its class and fields,
 * onCreateViewHolder and onBindViewHolder dispatch on that type, and subclasses supply the filter
 * conditions the header shows. setSearchData has to run before addAds or any binding, because both
 * read searchData.
 */
package com.alsaria.search.adapter.holiday;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopGroupbuyQueryConditionsProd;
import com.alsaria.android.search.pbc.view.filter.View.BaseSearchFilterTabView;
import com.alsaria.search.bean.HotelListModel;
import com.alsaria.search.holdview.AdHolder;
import com.alsaria.search.holdview.EmptyHotelHolder;
import com.alsaria.search.holdview.HengDianHolder;
import com.alsaria.search.holdview.HolidaySearchTourHolder;
import com.alsaria.search.holdview.ListHotelHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表-酒店
 */

public abstract class ListHotelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private ListHotelHolder hotelHolder;

    private HolidaySearchTourHolder tourHolder;

    private HengDianHolder hengDianHolder;

    private BaseSearchFilterTabView.OnProdSelectListener filterListener;

    private List<HotelListModel.HotelSearchBean> hotels = new ArrayList<>();
    /**
     * Latest response; setSearchData replaces a null response with an empty one so the checks
     * below have something to read.
     */
    public HotelListModel.SearchHotelData searchData;

    public ListHotelAdapter(Context context) {
        this.context = context;
        hotelHolder = new ListHotelHolder(context);
        tourHolder = new HolidaySearchTourHolder(context);
        hengDianHolder = new HengDianHolder(context);
    }

    public List<HotelListModel.HotelSearchBean> getHotels() {
        return hotels;
    }

    public void setSearchData(HotelListModel.SearchHotelData searchData, boolean isAppend) {
        if (searchData == null) {
            this.searchData = new HotelListModel.SearchHotelData();
        } else {
            this.searchData = searchData;
        }
        // hasPlainHotels reads the field that was just assigned above, so that assignment has to
        // come first.
        if (hasPlainHotels()) {
            // Appending adds the next page after the rows already shown; otherwise the list is
            // replaced by the response's list.
            if (isAppend) {
                hotels.addAll(searchData.getHotelList());
            } else {
                hotels = searchData.getHotelList();
            }
        } else if (CollectionUtils.isNotEmpty(this.searchData.getHotelList())) {
            hotels = searchData.getHotelList();
            hotels.add(0, newEmptyHotel());
        } else if (hasRecommendOnly()) {
            hotels = searchData.getHotelRecommendList();
            hotels.get(0).showRecommendTip = true;
            hotels.add(0, newEmptyHotel());
        } else {
            // Nothing to show, so the list holds only the header row.
            hotels = new ArrayList<>();
            hotels.add(0, newEmptyHotel());
        }
    }

    public void addAds(List<CrumbInfoModel.Info> ads) {
        HotelListModel.HotelSearchAdBean adBean = new HotelListModel.HotelSearchAdBean();
        adBean.adInfos = ads;
        // Ads are added only to plain results: with 15 hotels the ad goes to index 10 and hotels
        // 10 to 14 move down one; with 10 or fewer hotels it goes at the end.
        if (hasPlainHotels()) {
            if (hotels.size() > 10) {
                hotels.add(10, adBean);
            } else {
                hotels.add(adBean);
            }
        }
    }

    private HotelListModel.HotelSearchBean newEmptyHotel() {
        return new HotelListModel.HotelSearchEmptyBean();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            holder = new EmptyHotelHolder(context, parent);
        }
        if (viewType == 1) {
            holder = new AdHolder(context, parent);
        }
        if (viewType == 2) {
            holder = hotelHolder.createViewHolder(parent);
        }
        if (viewType == 3) {
            holder = tourHolder.createViewHolder(parent);
        }
        if (viewType == 99) {
            holder = hengDianHolder.createViewHolder(parent);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int position = getItemViewType(i);
        if (position == 0) {
            EmptyHotelHolder emptyHotelHolder = ((EmptyHotelHolder) holder);
            // The header shows the display notice only when there are results and both notice
            // parts are present; otherwise, including when only one part is set, it shows filter
            // tags from getConditions.
            if (hasDisplayText()) {
                emptyHotelHolder.bindEmptyHotel(holder, searchData);
            } else {
                emptyHotelHolder.bindFilterTags(holder, getConditions(), filterListener);
            }
        }
        if (position == 1) {
            HotelListModel.HotelSearchAdBean ad = (HotelListModel.HotelSearchAdBean) hotels.get(i);
            ((AdHolder) holder).bindAds(holder, ad.adInfos);
        }
        if (position == 2) {
            // The ordinal passed to the hotel holder skips the ad row: with the ad at index 10,
            // the hotel at index 12 is bound as 11.
            int index = findAdPosition();
            if (index == -1) {
                index = i;
            } else {
                index = i > index ? i - 1 : i;
            }
            hotelHolder.bindHotel(holder, hotels.get(i), index);
        }
        if (position == 3) {
            tourHolder.bindTour(holder, hotels.get(i).showTour, hotels.get(i).hotelName, i);
        }
        if (position == 99) {
            hengDianHolder.bindHotel(holder, hotels.get(i));
        }
    }

    /**
     * Scans indices 0 to 10 only, which covers every index addAds can use, and returns -1 when no
     * ad is found.
     */
    private int findAdPosition() {
        int adPosition = -1;
        for (int j = 0; j < hotels.size(); j++) {
            if (j >= 11) {
                break;
            }
            if (hotels.get(j) instanceof HotelListModel.HotelSearchAdBean) {
                adPosition = j;
                break;
            }
        }
        return adPosition;
    }

    private boolean hasPlainHotels() {
        return CollectionUtils.isNotEmpty(searchData.getHotelList())
                && TextUtils.isEmpty(searchData.newDisplayText)
                && TextUtils.isEmpty(searchData.newDisplaySuffix);
    }

    private boolean hasDisplayText() {
        return CollectionUtils.isNotEmpty(searchData.getHotelList())
                && !TextUtils.isEmpty(searchData.newDisplayText)
                && !TextUtils.isEmpty(searchData.newDisplaySuffix);
    }

    private boolean hasRecommendOnly() {
        return CollectionUtils.isEmpty(searchData.getHotelList()) && CollectionUtils.isNotEmpty(searchData.getHotelRecommendList());
    }

    @Override
    public int getItemCount() {
        return hotels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A non-empty sort field takes precedence over all the checks below it.
        if (!StringUtils.isEmpty(hotels.get(position).sort)) {
            //横店
            return 99;
        }
        if (hotels.get(position) instanceof HotelListModel.HotelSearchEmptyBean) {
            return 0;
        }
        if (hotels.get(position) instanceof HotelListModel.HotelSearchAdBean) {
            // 广告
            return 1;
        }
        // The remaining entries are plain hotels unless they carry a tour label.
        if (StringUtils.isEmpty(hotels.get(position).showTour)) {
            return 2;
        }
        return 3;
    }

    public void setFilterListener(BaseSearchFilterTabView.OnProdSelectListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Supplies the filter products that the header row shows as tags when no display notice
     * applies.
     */
    public abstract List<RopGroupbuyQueryConditionsProd> getConditions();
}
