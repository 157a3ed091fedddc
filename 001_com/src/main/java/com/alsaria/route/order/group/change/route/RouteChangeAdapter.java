/*
 * Adapter for the route-change list, built on PackageAdapter, which supplies the context, the data
 * and the selectedPackage used here. Each row shows the first branch's product name and the gap
 * between that route's price and currentPrice. It also shows a select button, styled by whether
 * the row matches selectedPackage. Select and detail taps go to the RouteActionListener; the
 * select tap first moves the selection and redraws the list.
 */
package com.alsaria.route.order.group.change.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.order.group.change.base.PackageAdapter;
import com.alsaria.route.order.group.change.flight.comb.FlightPriceFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class RouteChangeAdapter extends PackageAdapter {
    private double currentPrice;
    private String currentDate;
    private RouteActionListener listener;
    private boolean isLocal;

    public RouteChangeAdapter(Context context, List<ProdPackageDetailVo> datas, ProdPackageDetailVo selectedPackage) {
        super(context, datas, selectedPackage);
    }

    @Override
    protected ViewHolder2 createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_group_change_route_item,
                parent, false
        );
        return new RouteViewHolder(view);
    }

    @Override
    protected void bindViewHolder(ViewHolder2 holder, int position, final ProdPackageDetailVo data) {
        RouteViewHolder vh = (RouteViewHolder) holder;
        // Rows are recycled, so the name is cleared when there is no branch instead of keeping an
        // earlier row's text.
        if (CollectionUtils.isNotEmpty( data.productBranchList)) {
            vh.nameView.setText(data.productBranchList.get(0).productName);
        }else{
            vh.nameView.setText("");
        }

        // Shows the difference, not the full price: a route priced 1200 against a currentPrice of
        // 1000 passes 200 to the formatter.
        vh.priceView.setText(FlightPriceFormatter.formatPriceSpanned(getPriceBySelect(currentDate, data) - currentPrice));
        // isSameGoods from the base class picks the styling. The matching row gets the check
        // background and highlight color, and every other row gets the normal background and plain
        // text color.
        if (isSameGoods(selectedPackage, data)) {
            vh.selectView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
            vh.selectView.setTextColor(context.getResources().getColor(R.color.color_ff6600));
            vh.selectView.setText("已选");
        } else {
            vh.selectView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
            vh.selectView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            vh.selectView.setText("选择");
        }
        vh.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Setting selectedPackage before notifyDataSetChanged moves the selected styling
                // to this row. onSelect fires next, and with no listener the tap only updates the
                // list.
                selectedPackage = data;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(data);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        vh.detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDetail(data);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(RouteActionListener listener) {
        this.listener = listener;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    // Local routes first look up the price for the chosen date; otherwise the daily lowest price is used
    // when recommendations exist.
    private double getPriceBySelect(String startDate, ProdPackageDetailVo routeInfo) {
        // Local routes search the first branch's selectPriceMap for a key equal to startDate. The
        // matching value is divided by 100, so "125000" returns 1250.0.
        if (isLocal) {
            if (routeInfo != null && CollectionUtils.isNotEmpty( routeInfo.productBranchList)) {
                Map<String, String> itemMap = routeInfo.productBranchList.get(0).selectPriceMap;
                if (itemMap != null) {
                    for (Map.Entry<String, String> entry : itemMap.entrySet()) {
                        if (entry.getKey().equals(startDate)) {
                            double sellPrice = 0;
                            try {
                                sellPrice = Double.parseDouble(entry.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An unparsable value skips the entry. Map keys are unique, so no
                                // other entry can match, and the fallback below applies.
                                continue;
                            }
                            return sellPrice / 100;
                        }
                    }
                }
            }
        }
        // Non-local routes, and local ones with no usable date price, use the first branch's
        // dailyLowestPriceYuan, but only when it has recommendations. Otherwise the price is 0, so
        // the row shows 0 minus currentPrice.
        if (routeInfo.productBranchList != null && routeInfo.productBranchList.size() > 0) {
            if (routeInfo.productBranchList.get(0).recommendBaseVoList != null &&
                    routeInfo.productBranchList.get(0).recommendBaseVoList.size() > 0) {
                return routeInfo.productBranchList.get(0).dailyLowestPriceYuan;
            }
        }
        return 0;
    }

    /**
     * Caches the four text views of one row so a recycled row skips the lookups.
     */
    class RouteViewHolder extends ViewHolder2 {
        TextView nameView;
        TextView detailView;
        TextView priceView;
        TextView selectView;

        public RouteViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            detailView = (TextView) itemView.findViewById(R.id.tv_detail);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            selectView = (TextView) itemView.findViewById(R.id.tv_select);
        }
    }

    /**
     * Callbacks for row taps. onSelect receives the row's data after the adapter has already
     * marked that row selected.
     */
    interface RouteActionListener {
        void onSelect(ProdPackageDetailVo packageDetail);

        void onDetail(ProdPackageDetailVo packageDetail);
    }
}
