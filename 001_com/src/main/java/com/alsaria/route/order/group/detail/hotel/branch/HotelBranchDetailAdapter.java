/*
 * Shows the bean list built by HolidayGroupHotelBranchDetail as rows of six kinds. getItemViewType
 * turns each bean's flags into a type number, and onCreateViewHolder inflates the layout and
 * holder for that number. onBindViewHolder then fills each holder by checking its class. The
 * numbers used in getItemViewType and onCreateViewHolder must stay in step.
 */
package com.alsaria.route.order.group.detail.hotel.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HotelBranchDetailBean;
import com.alsaria.route.detail.view.HolidayDetailBanner;

import java.util.ArrayList;
import java.util.List;

public class HotelBranchDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The row beans, in display order. A null list is treated as zero rows.
     */
    private List<HotelBranchDetailBean> items;

    public HotelBranchDetailAdapter(Context context, List<HotelBranchDetailBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The numbers 0 to 5 each pick one layout and holder. A number outside that range leaves
        // holder null.
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_pic, parent, false);
            holder = new PicViewHolder(v);
        }
        if (viewType == 4) {
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_pic_2, parent, false);
            holder = new PicTwoViewHolder(v);
        }
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_name, parent, false);
            holder = new NameViewHolder(v);
        }
        if (viewType == 2) {
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_content, parent, false);
            holder = new ContentViewHolder(v);
        }
        if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_group_detail_title, parent, false);
            holder = new TitleViewHolder(v);
        }
        if(viewType == 5){
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_hs_retreat_dialog_item, parent, false);
            holder = new RetreatViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HotelBranchDetailBean bean = items.get(position);
        // Pictures are bound only when the list is non-empty. Each URL is wrapped as a PageItem
        // whose title is the URL, and auto play is turned off.
        if (holder instanceof PicViewHolder && CollectionUtils.isNotEmpty(bean.pics)) {
            final List<PageItem> pageItems = new ArrayList<>();
            for (final String pic : bean.pics) {
                pageItems.add(new PageItem() {
                    @Override
                    public String getTitle() {
                        return pic;
                    }

                    @Override
                    public void onSelected() {

                    }
                });
            }
            PicViewHolder picViewHolder = (PicViewHolder) holder;
            picViewHolder.banner.setItems(pageItems);
            picViewHolder.banner.setAutoPlay(false);
        }
        // The second banner takes the URL list directly, with no PageItem wrapping.
        if (holder instanceof PicTwoViewHolder && CollectionUtils.isNotEmpty(bean.pics)) {
            PicTwoViewHolder picTwoViewHolder = (PicTwoViewHolder) holder;
            picTwoViewHolder.banner.setImages(bean.pics);
        }
        if (holder instanceof NameViewHolder) {
            NameViewHolder nameViewHolder = (NameViewHolder) holder;
            nameViewHolder.nameView.setText(bean.name);
        }
        if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // A null or empty content type is shown as "", and the value is set as it stands.
            contentViewHolder.contentTypeView.setText(StringUtils.isNotEmpty(bean.contentType) ? bean.contentType : "");
            contentViewHolder.contentValueView.setText(bean.contentValue);
        }
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.titleView.setText(bean.name);
        }
        if(holder instanceof RetreatViewHolder){
            // The refund row uses name as its title, contentType as its subtitle and contentValue
            // as its body.
            RetreatViewHolder retreatViewHolder = (RetreatViewHolder) holder;
            retreatViewHolder.titleView.setText(bean.name);
            retreatViewHolder.subTitleView.setText(bean.contentType);
            retreatViewHolder.contentView.setText(bean.contentValue);
        }
    }

    @Override
    public int getItemCount() {
        // With a null list, no position is ever bound.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The flags are checked in fixed priority. For example, a bean with both isName and
        // isContent set returns 1. A bean with no flag set becomes a title row, type 3.
        HotelBranchDetailBean bean = items.get(position);
        if (bean.isPic) return 0;
        if (bean.isPic2) return 4;
        if (bean.isName) return 1;
        if (bean.isContent) return 2;
        if (bean.isContent2) return 5;
        return 3;
    }

    /**
     * The inflated root itself is cast to BannerView, so that layout's root must be a BannerView
     * or a ClassCastException is thrown.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        BannerView banner;

        public PicViewHolder(View itemView) {
            super(itemView);
            banner = (BannerView) itemView;
        }
    }

    /**
     * The inflated root must be a HolidayDetailBanner for this cast to work.
     */
    class PicTwoViewHolder extends RecyclerView.ViewHolder {
        HolidayDetailBanner banner;

        public PicTwoViewHolder(View itemView) {
            super(itemView);
            banner = (HolidayDetailBanner) itemView;
        }
    }

    /**
     * Like the title holder, this needs a layout whose root view is a TextView.
     */
    class NameViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public NameViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView;

        }
    }

    /**
     * Finds its two text views by id inside the inflated content layout.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView contentTypeView;
        TextView contentValueView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentTypeView = itemView.findViewById(R.id.tv_content_type);
            contentValueView = itemView.findViewById(R.id.tv_content_value);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView;
        }
    }

    class RetreatViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subTitleView;
        TextView contentTitleView;
        TextView contentView;
        public RetreatViewHolder(View itemView) {
            super(itemView);
            // setPadding takes left, top, right and bottom, so this gives 10dp on the sides, 5dp
            // on top and 10dp at the bottom.
            itemView.setPadding(
                    DisplayUtils.dpToPx(10),
                    DisplayUtils.dpToPx(5),
                    DisplayUtils.dpToPx(10),
                    DisplayUtils.dpToPx(10));
            titleView = itemView.findViewById(R.id.title);
            subTitleView = itemView.findViewById(R.id.sub_title);
            contentTitleView = itemView.findViewById(R.id.content_title);
            contentView = itemView.findViewById(R.id.content);
            // The content title view is hidden here and is never bound. Only the title, subtitle
            // and content views receive text.
            contentTitleView.setVisibility(View.GONE);
        }
    }
}
