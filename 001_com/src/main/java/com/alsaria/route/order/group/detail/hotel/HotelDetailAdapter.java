/*
 * Renders the hotel detail page from a flat list of HotelDetailBean rows, where each row's type
 * field picks its layout. Type 0 is the header with the banner, name, history, phone and address.
 * Type 1 is the facility heading, 2 is a facility entry, 5 is a blank facility cell, 3 is the
 * more/less toggle, and any other value is a description row. onBindViewHolder fills each holder
 * from its bean and forwards taps to the HotelDetailListener. The toggle only reports to the
 * listener; the adapter never changes its own list, and setItems just replaces the reference.
 */
package com.alsaria.route.order.group.detail.hotel;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HotelDetailBean;
import com.alsaria.route.order.group.base.SpanStyleBuilder;
import com.alsaria.route.order.group.base.view.GroupBannerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Row order and row types come entirely from this list; getItemViewType and onBindViewHolder
     * both index into it by position.
     */
    List<HotelDetailBean> items;

    public HotelDetailAdapter(Context context, List<HotelDetailBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType is the bean's type field. Types 2 and 5 share the facility layout, and any
        // value other than 0, 1, 2, 3 or 5 (for example 4) falls through to the description
        // layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_detail_top, parent, false);
            viewHolder = new TopViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_detail_facility_title, parent, false);
            viewHolder = new FacilityTitleViewHolder(view);
        } else if (viewType == 2 || viewType == 5) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_detail_facility, parent, false);
            viewHolder = new FacilityViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_detail_facility_more, parent, false);
            viewHolder = new FacilityMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_detail_desc, parent, false);
            viewHolder = new DescViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotelDetailBean item = items.get(position);

        if (holder instanceof TopViewHolder) {
            TopViewHolder topHolder = (TopViewHolder) holder;
            // With no pictures, the banner is left untouched and gets no indicator listener.
            if (CollectionUtils.isNotEmpty(item.pics)) {
                List<PageItem> temp = new ArrayList<>();
                for (String pic : item.pics) {
                    // Each picture URL is wrapped in a PageItem whose title is the URL itself;
                    // selection does nothing.
                    temp.add(new PageItem() {
                        @Override
                        public String getTitle() {
                            return pic;
                        }

                        @Override
                        public void onSelected() {

                        }
                    });
                }

                topHolder.banner.setItems(temp);
                // An indicator tap passes the whole picture list, not just the current page.
                topHolder.banner.setOnIndicatorClickListener(new GroupBannerView.OnIndicatorClickListener() {
                    @Override
                    public void onIndicatorClick() {
                        if (listener != null) {
                            listener.onBannerClick(item.pics);
                        }
                    }
                });
            }

            // The name and type are joined, and only the type part gets the gray 14 size style.
            // For example, "Grand" (5 chars) plus "(Luxury)" (8 chars) gives a span from 5 to 13.
            SpannableStringBuilder ssb = new SpanStyleBuilder()
                    .setText(item.name + item.hotelType)
                    .setColor("#666666")
                    .setTextSize(14)
                    .setStart(item.name.length())
                    .setEnd((item.name + item.hotelType).length()).build();
            topHolder.nameView.setText(ssb);

            // Both branches set visibility, so a reused header never keeps the previous row's
            // state.
            if (!TextUtils.isEmpty(item.hotelHistory)) {
                topHolder.infoView.setVisibility(View.VISIBLE);
                topHolder.infoView.setText(item.hotelHistory);
            } else {
                topHolder.infoView.setVisibility(View.GONE);
            }

            // The phone text and its divider line are shown or hidden together. The listener
            // receives the raw phone string as stored in the bean.
            if (!TextUtils.isEmpty(item.phone)) {
                topHolder.phoneLine.setVisibility(View.VISIBLE);
                topHolder.phoneView.setVisibility(View.VISIBLE);
                topHolder.phoneView.setText(item.phone);
                topHolder.phoneView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onPhoneClick(item.phone);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                topHolder.phoneLine.setVisibility(View.GONE);
                topHolder.phoneView.setVisibility(View.GONE);
            }

            // The address tap also carries the bean's latitude and longitude so the listener can
            // locate the hotel.
            if (!TextUtils.isEmpty(item.address)) {
                topHolder.addressLine.setVisibility(View.VISIBLE);
                topHolder.addressView.setVisibility(View.VISIBLE);
                topHolder.addressView.setText(item.address);
                topHolder.addressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddressClick(item.address, item.latitude, item.longitude);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                topHolder.addressLine.setVisibility(View.GONE);
                topHolder.addressView.setVisibility(View.GONE);
            }


        }

        if (holder instanceof FacilityTitleViewHolder) {
            ((FacilityTitleViewHolder) holder).titleView.setText("设施服务");
        }

        if (holder instanceof FacilityViewHolder) {
            // The type is checked again because one holder class serves both 2 and 5.
            if (getItemViewType(position) == 2) {
                FacilityViewHolder facilityHolder = (FacilityViewHolder) holder;
                facilityHolder.facilityView.setText(item.facility);
                // The facility icon goes on the left, with 5dp between icon and text.
                facilityHolder.facilityView.setCompoundDrawablesWithIntrinsicBounds(item.facilityResId, 0, 0, 0);
                facilityHolder.facilityView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));

            } else if (getItemViewType(position) == 5) {
                FacilityViewHolder facilityHolder = (FacilityViewHolder) holder;

                // Type 5 clears both text and icon, so a recycled holder does not show an earlier
                // facility.
                facilityHolder.facilityView.setText("");
                facilityHolder.facilityView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        if (holder instanceof FacilityMoreViewHolder) {
            FacilityMoreViewHolder moreHolder = (FacilityMoreViewHolder) holder;
            moreHolder.moreView.setText(item.moreText);
            // A down arrow appears only when the text equals "查看更多"; any other text gets the up
            // arrow.
            if ("查看更多".equals(item.moreText)) {
                moreHolder.moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_ic_blue_arrow_down, 0);
            } else {
                moreHolder.moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.holiday_group_ic_blue_arrow_up, 0);
            }
            moreHolder.moreView.setCompoundDrawablePadding(DisplayUtils.dpToPx(5));

            moreHolder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener gets true when the current label is "收起" and false
                        // otherwise.
                        listener.onMoreToggle(item.moreText.equals("收起"));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (holder instanceof DescViewHolder) {
            DescViewHolder descHolder = (DescViewHolder) holder;
            descHolder.typeView.setText(item.descType);
            descHolder.contentView.setText(item.descContent);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, but getItemViewType and onBindViewHolder index the list
        // directly.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        HotelDetailBean item = items.get(position);
        return item.type;
    }

    /**
     * Only the reference changes; the caller must trigger a notify call for the RecyclerView to
     * redraw.
     */
    public void setItems(List<HotelDetailBean> items) {
        this.items = items;
    }

    public List<HotelDetailBean> getItems() {
        return items;
    }

    /**
     * Each callback is invoked only from click handlers bound in onBindViewHolder.
     */
    interface HotelDetailListener {
        void onPhoneClick(String phone);

        void onAddressClick(String address, double latitude, double longitude);

        void onBannerClick(List<String> urls);

        void onMoreToggle(boolean isShow);
    }

    /**
     * May stay null; every click handler checks it before calling.
     */
    HotelDetailListener listener;

    public void setListener(HotelDetailListener listener) {
        this.listener = listener;
    }

    class TopViewHolder extends RecyclerView.ViewHolder {
        public GroupBannerView banner;
        public TextView nameView;
        public TextView infoView;
        public TextView phoneView;
        public View phoneLine;

        public TextView addressView;
        public View addressLine;

        public TopViewHolder(View itemView) {
            super(itemView);
            banner = (GroupBannerView) itemView.findViewById(R.id.banner_view);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            infoView = (TextView) itemView.findViewById(R.id.tv_hotel_info);
            phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
            phoneLine = itemView.findViewById(R.id.phone_line);

            addressView = (TextView) itemView.findViewById(R.id.tv_address);
            addressLine = itemView.findViewById(R.id.address_line);
        }
    }

    class FacilityTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public FacilityTitleViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_facility_title);
        }
    }

    class FacilityViewHolder extends RecyclerView.ViewHolder {
        public TextView facilityView;

        public FacilityViewHolder(View itemView) {
            super(itemView);
            facilityView = itemView.findViewById(R.id.tv_facility);
        }
    }


    class FacilityMoreViewHolder extends RecyclerView.ViewHolder {
        public TextView moreView;

        public FacilityMoreViewHolder(View itemView) {
            super(itemView);
            moreView = itemView.findViewById(R.id.tv_facility_more);
        }
    }

    class DescViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView contentView;

        public DescViewHolder(View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.tv_type);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

}
