/*
 * Fills a list of upgrade packages, one row each, with the first branch's name, a price relative
 * to the first package in the list, and a select button. Tapping select stores the row as
 * selectedPackage, redraws the list so the checked style follows the new choice, and then tells
 * the listener. Tapping the detail text only tells the listener. The rows and the current
 * selection come from PackageAdapter's fields.
 */
package com.alsaria.route.order.group.change.update;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.order.group.change.base.PackageAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayGroupUpdateAdapter extends PackageAdapter {
    private OnRouteSelectListener listener;

    public HolidayGroupUpdateAdapter(Context context, List<ProdPackageDetailVo> packages, ProdPackageDetailVo selectedPackage) {
        super(context, packages, selectedPackage);
    }

    @Override
    protected ViewHolder2 createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_route_item, parent, false);
        return new RouteViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder2 viewHolder, int position, final ProdPackageDetailVo detail) {
        RouteViewHolder holder = (RouteViewHolder) viewHolder;
        // Only the first entry of productBranchList is shown. A package without branches gets an
        // empty name and the bare detail text.
        if (CollectionUtils.isNotEmpty(detail.productBranchList)) {
            holder.nameText.setText(detail.productBranchList.get(0).projectTypeName);
            holder.detailText.setText(detail.productBranchList.get(0).branchName + "| 详情>");
        } else {
            holder.nameText.setText("");
            holder.detailText.setText("详情>");
        }
        // Every row is priced against packages.get(0), so the list must hold at least one package,
        // and the first row compares with itself.
        holder.priceText.setText(formatPriceDiff(packages.get(0), detail));

        // isSameGoods from PackageAdapter decides which rows get the checked background, orange
        // text and selected label.
        if (isSameGoods(selectedPackage, detail)) {
            holder.selectText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            holder.selectText.setTextColor(context.getResources().getColor(R.color.color_ff6600));
            holder.selectText.setText("已选");
        } else {
            holder.selectText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
            holder.selectText.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            holder.selectText.setText("选择");
        }

        // Listeners are set again on every bind, replacing a recycled row's old handlers.
        // selectedPackage changes before notifyDataSetChanged so that the rebind already sees the
        // new choice.
        holder.selectText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectedPackage = detail;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(detail);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(detail);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * A null package or an empty branch list counts as 0. Example: standard 100 and current 80
     * give -20, so the text is "-¥" followed by formatNumber applied to "20.0". Equal prices give
     * 0 and a "+" sign, which is what the first row always shows.
     */
    private String formatPriceDiff(ProdPackageDetailVo standard, ProdPackageDetailVo current) {
        double standardPrice = 0;
        if (standard != null && CollectionUtils.isNotEmpty(standard.productBranchList)) {
            standardPrice = standard.productBranchList.get(0).dailyLowestPriceYuan;
        }

        double currentPrice = 0;
        if (current != null && CollectionUtils.isNotEmpty(current.productBranchList)) {
            currentPrice = current.productBranchList.get(0).dailyLowestPriceYuan;
        }

        double diff = currentPrice - standardPrice;
        return (diff < 0 ? "-" : "+") + "¥" + StringUtils.formatNumber(Math.abs(diff) + "");
    }

    public void setListener(OnRouteSelectListener listener) {
        this.listener = listener;
    }

    interface OnRouteSelectListener {
        void onSelect(ProdPackageDetailVo info);

        void onDetail(ProdPackageDetailVo info);
    }

    /**
     * Looks up the four row views once per inflated row, so rebinding does not search the layout
     * again.
     */
    class RouteViewHolder extends ViewHolder2 {
        TextView nameText;
        TextView detailText;
        TextView priceText;
        TextView selectText;

        public RouteViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            detailText = (TextView) itemView.findViewById(R.id.tv_detail);
            priceText = (TextView) itemView.findViewById(R.id.tv_price);
            selectText = (TextView) itemView.findViewById(R.id.tv_select);
        }
    }
}
