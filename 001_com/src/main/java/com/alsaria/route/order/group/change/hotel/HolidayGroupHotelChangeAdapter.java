/*
 * Backs the hotel-change list. Each group row shows a package's product name and the first branch
 * name. Each child row shows a room with its picture, a short feature line, a price and a select
 * button. Row prices are computed for currentCount and shown as a difference from currentPrice;
 * the caller sets both after construction. selectedHotel decides which row looks chosen, compared
 * by supplier goods id, and is replaced when a row's button is tapped. Taps go to a
 * HotelChangeListener, which may be unset.
 */
package com.alsaria.route.order.group.change.hotel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.bean.SuppGoodsBaseTimePriceVo;
import com.alsaria.route.order.group.base.PipeSmallHtml;
import com.alsaria.route.order.group.change.flight.comb.FlightPriceFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HolidayGroupHotelChangeAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<ProdPackageDetailVo> groups;

    /**
     * Parallel to groups: the inner list at each index holds every child row for the group at that
     * index.
     */
    private List<List<ProdPackageDetailVo>> childGroups;

    /**
     * May be null, and then no row is marked as chosen.
     */
    private ProdPackageDetailVo selectedHotel;

    private HotelChangeListener listener;

    /**
     * Price of the current choice, in the same unit that calculatePrice returns; it is subtracted
     * from each row's price.
     */
    private double currentPrice;

    /**
     * Quantity that calculatePrice uses for every row.
     */
    private int currentCount;

    public HolidayGroupHotelChangeAdapter(Context context, List<ProdPackageDetailVo> groups,
                                          List<List<ProdPackageDetailVo>> childGroups,
                                          ProdPackageDetailVo selectedHotel) {
        this.context = context;
        this.groups = groups;
        this.childGroups = childGroups;
        this.selectedHotel = selectedHotel;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null inner list counts as no children, but an index past the end of childGroups still
        // throws.
        return childGroups.get(groupPosition) == null ? 0 : childGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so a child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // Only a fresh row inflates and looks up its views; a recycled row reuses the holder kept
        // in its tag.
        if (convertView == null) {
            viewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_change_group_item, parent, false);
            viewHolder.nameView = convertView.findViewById(R.id.tv_hotel_name);
            viewHolder.infoView = convertView.findViewById(R.id.tv_hotel_info);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        final ProdPackageDetailVo hotel = groups.get(groupPosition);
        // Both texts come from the first branch. Without branches they are cleared, so a recycled
        // row shows no stale text.
        if (CollectionUtils.isNotEmpty(hotel.productBranchList)) {
            viewHolder.nameView.setText(hotel.productBranchList.get(0).productName);
            viewHolder.infoView.setText(PipeSmallHtml.toHtml(hotel.productBranchList.get(0).branchName + " | " + "详情"));
        } else {
            viewHolder.nameView.setText("");
            viewHolder.infoView.setText("");
        }
        // The listener is set again on every bind so that it captures this row's package.
        viewHolder.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(hotel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_hotel_child_view, null);
            viewHolder.divider = convertView.findViewById(R.id.line);
            viewHolder.hotelImage = convertView.findViewById(R.id.iv_hotel);
            viewHolder.roomType = convertView.findViewById(R.id.tv_room_type);
            viewHolder.roomInfo = convertView.findViewById(R.id.tv_room_info);
            viewHolder.price = convertView.findViewById(R.id.tv_price);
            viewHolder.selectButton = convertView.findViewById(R.id.tv_select);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }

        final ProdPackageDetailVo hotel = childGroups.get(groupPosition).get(childPosition);
        // The first child has no divider, so lines appear only between rows inside a group.
        if (childPosition == 0) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        // Loads the first picture URL of the first branch, with the default hotel image as
        // placeholder. If the branch, its branchVo or its URL list is missing, the default image
        // is set directly.
        if (CollectionUtils.isNotEmpty(hotel.productBranchList) && hotel.productBranchList.get(0).branchVo != null &&
                CollectionUtils.isNotEmpty(hotel.productBranchList.get(0).branchVo.picUrl)) {
            ImageLoader2.displayImage(hotel.productBranchList.get(0).branchVo.picUrl.get(0),
                    viewHolder.hotelImage, null, R.drawable.holiday_bg_default_hotel_pic, 2, null);
        } else {
            viewHolder.hotelImage.setImageResource(R.drawable.holiday_bg_default_hotel_pic);
        }
        if (CollectionUtils.isNotEmpty(hotel.productBranchList)) {
            ProductBranchBaseVo branch = hotel.productBranchList.get(0);
            viewHolder.roomType.setText(branch.branchName);
            // The feature text needs both the goods list and the property list; otherwise it is
            // cleared.
            if (CollectionUtils.isNotEmpty(branch.goodsBaseVoList) && CollectionUtils.isNotEmpty(branch.productBranchPropList)) {
                bindRoomFeatures(viewHolder.roomInfo, branch);
            } else {
                viewHolder.roomInfo.setText("");
            }
            // Shows the difference from the current choice. For example, a row worth 900.0 with
            // currentPrice 750.0 shows 150.0.
            viewHolder.price.setText(FlightPriceFormatter.formatPriceSpanned(calculatePrice(hotel, currentCount) - currentPrice));
        }
        // The chosen row gets the checked background, orange text and the chosen label; every
        // other row gets the normal style.
        if (isSameSuppGoods(selectedHotel, hotel)) {
            viewHolder.selectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            viewHolder.selectButton.setTextColor(context.getResources().getColor(R.color.color_ff6600));
            viewHolder.selectButton.setText("已选");
        } else {
            viewHolder.selectButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
            viewHolder.selectButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            viewHolder.selectButton.setText("选择");
        }
        // Only the last child of a group gets the background with rounded bottom corners, so the
        // group ends with a rounded edge.
        if (childPosition == childGroups.get(groupPosition).size() - 1) {
            convertView.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_white_with_bottom_radius));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }
        viewHolder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Updates the mark and redraws before calling the listener, so the list shows the
                // new choice even if the listener keeps the screen open.
                selectedHotel = hotel;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(hotel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.roomInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBranchDetail(hotel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
    }

    /**
     * Builds up to three feature labels from three synchronous sources and writes them into view,
     * followed by the separator and the detail link text.
     */
    private void bindRoomFeatures(final TextView view, final ProductBranchBaseVo branch) {
        // Yields at most one string: the breakfastFlag of the first time-price entry of the first
        // goods that has any entries. It yields nothing if that flag is empty.
        Observable<String> addFeaturesText = Observable.from(branch.goodsBaseVoList)
                .filter(new Func1<GoodsBaseVo, Boolean>() {
                    @Override
                    public Boolean call(GoodsBaseVo goodsBaseVo) {
                        return CollectionUtils.isNotEmpty(goodsBaseVo.suppGoodsBaseTimePriceVoList);
                    }
                })
                .take(1).map(new Func1<GoodsBaseVo, List<SuppGoodsBaseTimePriceVo>>() {
                    @Override
                    public List<SuppGoodsBaseTimePriceVo> call(GoodsBaseVo goodsBaseVo) {
                        return goodsBaseVo.suppGoodsBaseTimePriceVoList;
                    }
                }).filter(new Func1<List<SuppGoodsBaseTimePriceVo>, Boolean>() {
                    @Override
                    public Boolean call(List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVos) {
                        return CollectionUtils.isNotEmpty(suppGoodsBaseTimePriceVos);
                    }
                }).map(new Func1<List<SuppGoodsBaseTimePriceVo>, SuppGoodsBaseTimePriceVo>() {
                    @Override
                    public SuppGoodsBaseTimePriceVo call(List<SuppGoodsBaseTimePriceVo> suppGoodsBaseTimePriceVos) {
                        return suppGoodsBaseTimePriceVos.get(0);
                    }
                }).map(new Func1<SuppGoodsBaseTimePriceVo, String>() {
                    @Override
                    public String call(SuppGoodsBaseTimePriceVo suppGoodsBaseTimePriceVo) {
                        return suppGoodsBaseTimePriceVo.breakfastFlag;
                    }
                }).filter(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return !TextUtils.isEmpty(s);
                    }
                });
        // Yields bed type values, plus a fixed free-internet label for each internet entry whose
        // value contains the free marker, in property order. Because && binds tighter than ||, the
        // marker test applies only to internet entries.
        Observable<String> branchFeaturesText = Observable.from(branch.productBranchPropList)
                .filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
                    @Override
                    public Boolean call(ProductBranchBaseVo.Inner inner) {
                        return inner != null && inner.code != null && inner.value != null
                                && (inner.code.equals("bed_type") || inner.code.equals("internet") && StringUtils.nullToEmpty(inner.value).contains("免费")) ;
                    }
                })
                .map(new Func1<ProductBranchBaseVo.Inner, String>() {
                    @Override
                    public String call(ProductBranchBaseVo.Inner inner) {
                        if ("internet".equals(inner.code)) return "宽带免费";
                        return inner.value;
                    }
                });
        // Yields window property values. They come after all bed and internet labels.
        Observable<String> windowFeaturesText = Observable.from(branch.productBranchPropList)
                .filter(new Func1<ProductBranchBaseVo.Inner, Boolean>() {
                    @Override
                    public Boolean call(ProductBranchBaseVo.Inner inner) {
                        return inner != null && inner.code != null && inner.value != null && inner.code.equals("window");
                    }
                })
                .map(new Func1<ProductBranchBaseVo.Inner, String>() {
                    @Override
                    public String call(ProductBranchBaseVo.Inner inner) {
                        return inner.value;
                    }
                });
        // concat keeps the sources in order, and take(3) keeps the first three labels. So a room
        // with a breakfast flag, a bed type, free internet and a window loses the window label.
        // Because every source is synchronous, the text is set before this method returns.
        Observable.concat(addFeaturesText, branchFeaturesText, windowFeaturesText)
                .take(3).toList().subscribe(new Action1<List<String>>() {
            @Override
            public void call(List<String> strings) {
                String info = "";
                if (CollectionUtils.isNotEmpty(strings)) {
                    for (String s : strings) {
                        info += s + " ";
                    }
                }
                // The suffix is always added, so even with no labels the view shows the separator
                // and link text. Labels A and B give "A B  | " plus the link text, with two spaces
                // before the bar.
                info += " | 详情";
                view.setText(PipeSmallHtml.toHtml(info));
            }
        });
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whatever the group count.
        return false;
    }

    /**
     * Two packages match when the first goods of their first branch have equal suppGoodsId values.
     * A null package, or a missing branch or goods list on either side, gives false. A null first
     * id counts as empty and matches only an empty second id, while a null second id never
     * matches.
     */
    private boolean isSameSuppGoods(ProdPackageDetailVo hotel1, ProdPackageDetailVo hotel2) {
        if (hotel1 == null || CollectionUtils.isEmpty(hotel1.productBranchList) || CollectionUtils.isEmpty(hotel1.productBranchList.get(0).goodsBaseVoList)) {
            return false;
        }
        if (hotel2 == null || CollectionUtils.isEmpty(hotel2.productBranchList) || CollectionUtils.isEmpty(hotel2.productBranchList.get(0).goodsBaseVoList)) {
            return false;
        }

        String suppId1 = hotel1.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
        String suppId2 = hotel2.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
        if (StringUtils.nullToEmpty(suppId1).equals(suppId2)) {
            return true;
        }
        return false;
    }

    public void setListener(HotelChangeListener listener) {
        this.listener = listener;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    // Prices are kept in cents; without an entry for the quantity, the minimum-quantity price is scaled
    private double calculatePrice(ProdPackageDetailVo hotel, int quantity) {
        // The price comes from the first branch's selectPriceMap, keyed by the quantity as a
        // decimal string. A null or empty branch list returns 0.
        double price = 0;
        if (hotel.productBranchList == null) return 0;
        if (hotel.productBranchList.size() > 0) {
            Map<String, String> priceMap = hotel.productBranchList.get(0).selectPriceMap;
            try {
                // Example: with the map {"2": "60000"}, quantity 3 and minQuantity 2, there is no
                // key "3", so the price is 60000 / 2 * 3 = 90000, and the division at the end
                // returns 900.0.
                if (priceMap.containsKey(quantity + "")) {
                    price = Double.parseDouble(priceMap.get(quantity + ""));
                } else if (CollectionUtils.isNotEmpty(hotel.productBranchList) && CollectionUtils.isNotEmpty(hotel.productBranchList.get(0).goodsBaseVoList)) {
                    int minQuantity = hotel.productBranchList.get(0).goodsBaseVoList.get(0).minQuantity;
                    double originPrice = Double.parseDouble(priceMap.get(minQuantity + ""));
                    price = originPrice / minQuantity * quantity;
                }
            } catch (Exception e) {
                // Any failure, such as a null map or no entry for minQuantity so that parseDouble
                // gets null, leaves the price at 0. The row then shows the negative of
                // currentPrice.
                e.printStackTrace();
            }
        }
        return price / 100;
    }

    /**
     * Callbacks for three taps: the select button, the room feature text and the group's info
     * text. The adapter checks for a null listener before each call.
     */
    interface HotelChangeListener {
        void onSelect(ProdPackageDetailVo selectedHotel);

        void onBranchDetail(ProdPackageDetailVo hotel);

        void onDetail(ProdPackageDetailVo hotel);
    }

    /**
     * Views of a group row, kept in the row's tag for reuse.
     */
    class GroupViewHolder {
        TextView nameView;
        TextView infoView;
    }

    /**
     * Views of a child row, kept in the row's tag so recycled rows skip the lookups.
     */
    class ChildViewHolder {
        View divider;
        ImageView hotelImage;
        TextView roomType;
        TextView roomInfo;
        TextView price;
        TextView selectButton;
    }
}
