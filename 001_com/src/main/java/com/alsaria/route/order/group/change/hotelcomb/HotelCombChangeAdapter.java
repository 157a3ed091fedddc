/*
 * Adapts grouped hotel packages for an ExpandableListView: group i is shown from groups[i], and
 * its rows come from childrenLists[i], so both lists must line up index by index. Each row shows
 * the first branch's name with a detail link, its lowest price minus priceOffset, and a select
 * button. A row is marked chosen when the first supplier goods id of its first branch equals that
 * of selectedDetail. The select button stores the new choice, redraws every row and then calls
 * onSelect. A tap on the room type text calls onDetail.
 */
package com.alsaria.route.order.group.change.hotelcomb;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.order.group.change.flight.comb.FlightPriceFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HotelCombChangeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<ProdPackageDetailVo> groups;
    private List<List<ProdPackageDetailVo>> childrenLists;
    /**
     * May be null, in which case isSameSupplier returns false for every row and no row is marked
     * chosen.
     */
    private ProdPackageDetailVo selectedDetail;
    private OnHotelCombActionListener listener;
    /**
     * Stays 0 unless setPriceOffset is called, leaving prices unadjusted.
     */
    private double priceOffset;

    public HotelCombChangeAdapter(Context context, List<ProdPackageDetailVo> groups, List<List<ProdPackageDetailVo>> children, ProdPackageDetailVo selectedDetail) {
        this.context = context;
        this.groups = groups;
        this.childrenLists = children;
        this.selectedDetail = selectedDetail;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null entry counts as zero children, but childrenLists itself needs one entry per group
        // index.
        return childrenLists.get(groupPosition) == null ? 0 : childrenLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childrenLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
        GroupViewHolder holder;
        // Row views are recycled: a new view gets its holder stored as the tag, and a reused view
        // has its holder read back, so every bind must reset each field it sets.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_hotel_comb_change_group_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_hotel_comb_name);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The header takes its name from the first branch of the group's representative package.
        ProdPackageDetailVo comb = groups.get(groupPosition);
        if (CollectionUtils.isNotEmpty(comb.productBranchList)) {
            // The header text is cleared when the package has no branch list.
            holder.nameText.setText(comb.productBranchList.get(0).productName);
        } else {
            holder.nameText.setText("");
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_hotel_comb_child_view, null);
            holder.divider = convertView.findViewById(R.id.line);
            holder.roomTypeText = (TextView) convertView.findViewById(R.id.tv_room_type);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.selectText = (TextView) convertView.findViewById(R.id.tv_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        final ProdPackageDetailVo detail = childrenLists.get(groupPosition).get(childPosition);
        // The divider is hidden above the first row of each group and shown between the rows below
        // it.
        if (childPosition == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // 房（套餐）型
        if (CollectionUtils.isNotEmpty(detail.productBranchList)) {
            // Only the first branch of a package is shown.
            ProductBranchBaseVo productBranchBaseVo = detail.productBranchList.get(0);
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtils.nullToEmpty(productBranchBaseVo.branchName));
            // The HTML suffix adds a small grey bar and a "详情 >" label after the branch name, and
            // Html.fromHtml renders it. Because the label sits in the same TextView, the click
            // listener on roomTypeText makes the whole name open the details.
            sb.append(" <font color=#999999><small>|</small> 详情 ></font>");
            holder.roomTypeText.setText(Html.fromHtml(sb.toString()));
            // 价格
            CharSequence priceText = FlightPriceFormatter.formatPriceSpanned(productBranchBaseVo.dailyLowestPriceYuan - priceOffset);
            // The formatter receives the difference, not the raw price: 1580 with an offset of
            // 1280 passes 300, and a cheaper package passes a negative value.
            holder.priceText.setText(priceText);
        }
        // 选择按钮
        if (isSameSupplier(selectedDetail, detail)) {
            // Chosen rows get the checked background, orange text and "已选"; the others get the
            // normal background, white text and "选择".
            holder.selectText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            holder.selectText.setTextColor(context.getResources().getColor(R.color.color_ff6600));
            holder.selectText.setText("已选");
        } else {
            holder.selectText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
            holder.selectText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.selectText.setText("选择");
        }
        // child item 背景
        if (childPosition == childrenLists.get(groupPosition).size() - 1) {
            // Only the last row of a group gets the rounded bottom background, so each group's
            // card closes under its final row.
            convertView.setBackground(context.getResources().getDrawable(R.drawable.holiday_shape_white_with_bottom_radius));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        }

        // Listeners are attached again on every bind so that a recycled view captures the current
        // row's detail and not the one it last showed.
        holder.selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The selection is stored before notifyDataSetChanged so the redraw marks the new
                // row; the listener is called afterwards.
                selectedDetail = detail;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(detail);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.roomTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(detail);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return convertView;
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
        // Reports non-empty even when there are no groups.
        return false;
    }

    public void setPriceOffset(double priceOffset) {
        this.priceOffset = priceOffset;
    }

    /**
     * Both packages need a first branch with a non-empty goods list, otherwise the result is
     * false. The first goods' suppGoodsId values are then compared, with a null first id turned
     * into "". So "A" and "A" match, and two null ids do not, because "".equals(null) is false.
     */
    private boolean isSameSupplier(ProdPackageDetailVo detail, ProdPackageDetailVo anotherDetail) {
        boolean same = false;
        if (detail != null &&
                !CollectionUtils.isEmpty(detail.productBranchList) &&
                !CollectionUtils.isEmpty(detail.productBranchList.get(0).goodsBaseVoList) &&
                anotherDetail != null &&
                !CollectionUtils.isEmpty(anotherDetail.productBranchList) &&
                !CollectionUtils.isEmpty(anotherDetail.productBranchList.get(0).goodsBaseVoList)) {
            String suppGoodsId = detail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
            String suppGoodsId2 = anotherDetail.productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
            if (StringUtils.nullToEmpty(suppGoodsId).equals(suppGoodsId2)) {
                same = true;
            }
        }
        return same;
    }

    public void setListener(OnHotelCombActionListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the activity: onSelect returns the choice to the caller, and onDetail shows
     * the package details.
     */
    interface OnHotelCombActionListener {
        void onSelect(ProdPackageDetailVo detailVo);
        void onDetail(ProdPackageDetailVo detailVo);
    }

    class GroupViewHolder {
        TextView nameText;
    }

    class ChildViewHolder {
        View divider;
        TextView roomTypeText;
        TextView priceText;
        TextView selectText;
    }
}
