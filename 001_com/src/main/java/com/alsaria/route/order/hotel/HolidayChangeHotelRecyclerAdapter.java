/*
 * Drives a hotel-change RecyclerView from one flat list mixing HotelRoomGroup headers,
 * HotelRoomItem rows and HotelExpandItem toggles. getItemViewType maps these classes to view types
 * 11, 22 and 33, and the create and bind methods branch on the same numbers. The adapter never
 * edits the list: toggle and room taps go to HotelExpandListener and HotelRoomSelectListener, and
 * the owner updates the list given to setItems. Tapping a room title opens branch details.
 * Hotel-category branches get a HotelBranchPopup built on the spot; every other category uses a
 * HotelBranchClickListener.
 */
package com.alsaria.route.order.hotel;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.alsaria.route.order.business.detail.HotelBranchPopup;
import com.alsaria.route.superfreedom.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开和缩回的 RecyclerViewAdapter
 */
public class HolidayChangeHotelRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Holds headers, rooms and toggles in display order; getItemCount and getItemViewType read it,
     * so it must be set before the adapter is attached.
     */
    private ArrayList<Object> items;
    private HotelExpandListener expandListener;
    private HotelRoomSelectListener roomSelectListener;
    /**
     * When true, room rows hide their price and selection marker.
     */
    private boolean hideActions = false;
    private String keyword;

    public void setHideActions(boolean hideActions) {
        this.hideActions = hideActions;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setOnExpandListener(HotelExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    public void setOnRoomSelectListener(HotelRoomSelectListener roomSelectListener) {
        this.roomSelectListener = roomSelectListener;
    }

    /**
     * Stores the reference only; no notify call is made here.
     */
    public void setItems(ArrayList<Object> items) {
        this.items = items;
    }

    public HolidayChangeHotelRecyclerAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Each view type inflates its own layout, and these three checks pair with the numbers
        // returned by getItemViewType.
        if (viewType == 33) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_order_change_hotel_expand, parent, false);
            holder = new ExpandItemViewHolder(inflate);
        }
        if (viewType == 11) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_order_change_hotel_section, parent, false);
            holder = new SectionViewHolder(inflate);
        }

        if (viewType == 22) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.holiday_order_change_hotel_item_newer, parent, false);
            holder = new ItemViewHolder(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The view type is recomputed from the item, so each cast below matches the holder created
        // for this position.
        int viewType = getItemViewType(position);

        if (viewType == 33) {
            final HotelExpandItem expandItem = (HotelExpandItem) items.get(position);
            ExpandItemViewHolder expandItemViewHolder = (ExpandItemViewHolder) holder;
            expandItemViewHolder.statusText.setText(expandItem.getExpandText());
            // The toggle's text and arrow follow the group's selected state, read through
            // HotelExpandItem.
            expandItemViewHolder.iconView.setImageResource(expandItem.isExpanded() ? R.drawable.comm_top_arrow : R.drawable.comm_bottom_down_arrow);
            expandItemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // expandListener must be set before toggles are shown; the adapter leaves
                    // expanding and collapsing to it.
                    expandListener.onClick(expandItem);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }


        if (viewType == 11) {
            HotelRoomGroup section = (HotelRoomGroup) items.get(position);
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            sectionViewHolder.hotelNameView.setText(section.getName());
            // Clears any compound drawables from the header text.
            sectionViewHolder.hotelNameView.setCompoundDrawables(null, null, null, null);
        }

        if (viewType == 22) {
            final HotelRoomItem roomItem = (HotelRoomItem) items.get(position);
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Room titles are parsed as HTML, so markup in a title renders as styled text.
            itemHolder.roomTypeView.setText(Html.fromHtml(roomItem.getTitle()));
            itemHolder.priceView.setText(roomItem.getCountText());
            // The marker only mirrors the item's selected state; the row click below reports the
            // choice to roomSelectListener.
            itemHolder.checkBox.setChecked(roomItem.isSelected());
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    roomSelectListener.onRoomSelected(roomItem);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            if (hideActions) {
                itemHolder.priceView.setVisibility(View.GONE);
                itemHolder.checkBox.setVisibility(View.GONE);
            }

            final ProductBranchBaseVo branch = roomItem.getBranch();


            // Hotel-category branches build a popup with a breakfast summary on every tap; every
            // other category uses HotelBranchClickListener. Both paths read the first entry of
            // goodsBaseVoList, so a branch needs at least one goods entry. The context must be an
            // Activity for the casts.
            if (EnumCategoryCodeType.category_hotel.getKey().equals(branch.categoryId)) {
                itemHolder.roomTypeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Collects "MM-dd breakfast," entries for the day after each priced date
                        StringBuilder bfBuilder = new StringBuilder();
                        List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVoList = branch.goodsBaseVoList.get(0).suppGoodsBaseTimePriceVoList;
                        if (CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVoList)) {
                            for (SuppGoodsBaseTimePriceVo time : suppGoodsBaseTimePriceVoList) {
                                if (StringUtils.isNotEmpty(time.breakfastFlag)) {
                                    // A price entry that has a breakfast flag but no date still
                                    // adds " flag," with no date before it.
                                    if (StringUtils.isNotEmpty(time.specDateStr)) {
                                        // Dashes are removed from the date and one day is added.
                                        // Characters 4 to 7 of the result are taken as month and
                                        // day and joined with a dash.
                                        String bfdate = DateUtils.addDays(time.specDateStr.replace("-", ""), 1).substring(4, 8);
                                        bfBuilder.append(bfdate.substring(0, 2).concat("-").concat(bfdate.substring(2, 4)));
                                    }
                                    bfBuilder.append(" ");
                                    bfBuilder.append(time.breakfastFlag);
                                    bfBuilder.append(",");

                                }
                            }
                        }
                        HotelBranchPopup hotelBranchPopup = new HotelBranchPopup((Activity) context);
                        // The collected breakfast text, trailing comma included, is passed
                        // together with the first goods entry's ids and cancellation content.
                        hotelBranchPopup.setParams(branch.goodsBaseVoList.get(0).suppGoodsId, branch.goodsBaseVoList.get(0).productBranchId, branch.goodsBaseVoList.get(0).productId, 0, branch.goodsBaseVoList.get(0).cancelStrategyContent, bfBuilder.toString(), true);
                        hotelBranchPopup.showInCenter(v);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                // The same first goods entry supplies the branch id, product id and cancellation
                // content, so goodsBaseVoList must not be empty here either.
                HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(7, branch.goodsBaseVoList.get(0).productBranchId, branch.goodsBaseVoList.get(0).productId, branch.goodsBaseVoList.get(0).cancelStrategyContent, (Activity) context);
                hotelBranchClickListener.setGoodsId(true);
                itemHolder.roomTypeView.setOnClickListener(hotelBranchClickListener);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Object object = items.get(position);
        if (object instanceof HotelRoomGroup) {
            return 11;
        }

        if (object instanceof HotelRoomItem) {
            return 22;
        }

        if (object instanceof HotelExpandItem) {
            return 33;
        }
        // Any other item class falls back to the base adapter's view type.
        return super.getItemViewType(position);
    }


    static public class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView hotelNameView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            hotelNameView = (TextView) itemView.findViewById(R.id.hotelName);
        }

    }


    static public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView roomTypeView;
        public TextView priceView;
        public RadioButton checkBox;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            roomTypeView = (TextView) itemView.findViewById(R.id.roomType);
            priceView = (TextView) itemView.findViewById(R.id.priceDetail);
            checkBox = (RadioButton) itemView.findViewById(R.id.is_check);
            // The radio button ignores direct taps, so selection always goes through the row's
            // click listener.
            checkBox.setClickable(false);
        }
    }

    static public class ExpandItemViewHolder extends RecyclerView.ViewHolder {

        public View itemView;

        public TextView statusText;
        public ImageView iconView;

        public ExpandItemViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            statusText = (TextView) itemView.findViewById(R.id.expandStatus);
            iconView = (ImageView) itemView.findViewById(R.id.expandIcon);
        }
    }
}
