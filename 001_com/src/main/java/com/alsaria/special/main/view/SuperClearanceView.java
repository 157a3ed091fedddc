/*
 * Fills a clearance section from views in an existing parent layout: a header and a grid of
 * products showing price, name, image and visit dates. The constructor builds the adapter and
 * click handling. bindData stores the ids used by clicks and replaces the grid items. A tap opens
 * the product's web page when it has an h5Url and otherwise its channel through SpecialJumpHelper.
 */
package com.alsaria.special.main.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.special.R;
import com.alsaria.special.main.bean.SpecialChannelInfo;
import com.alsaria.special.main.bean.SuperTailListResponse;
import com.alsaria.special.util.PriceTextStyler;
import com.alsaria.special.util.SpecialJumpHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 专题特价首页 - 超级清仓
 */
public class SuperClearanceView {
    private Context context;

    private View headView;
    private WrapHeightGridView gridView;
    private BaseListAdapter<SpecialChannelInfo> adapter;

    private String pageName = "";
    private String pageId;
    /**
     * pageId and groupSiteId are set by bindData and read by the click handler.
     */
    private String groupSiteId;

    public SuperClearanceView(Context context, View parentView) {
        this.context = context;

        headView = parentView.findViewById(R.id.ll_super_clearance_head);
        gridView = parentView.findViewById(R.id.gv_super_clearance);

        adapter = new BaseListAdapter<SpecialChannelInfo>(context, R.layout.item_special_super_clearance) {
            @Override
            public void bind(CommonViewHolder holder, int position, SpecialChannelInfo item) {
                TextView tvPrice = holder.findView(R.id.tv_price);
                String prefixPrice = "¥" + item.sellPrice + "起";
                // For example a sellPrice of 199 gives "¥199起", drawn in the grey colour passed
                // here.
                PriceTextStyler.applyEdgeSizeAndColor(context, tvPrice, prefixPrice, R.color.color_666666);

                TextView tvName = holder.findView(R.id.tv_name);
                String name = item.productType + " | " + item.productName;
                // The highlighted span is the productType characters at the start of "type |
                // name"; productType must be non-null because its length is read.
                PriceTextStyler.highlightPrefix(context, tvName, name, item.productType.length());

                holder.loadImageWithPlaceholder(R.id.iv, R.drawable.comm_yyp_loading, item.image);
                if (item.visitDates != null) {
                    // Each date is added after a "、", so ["a", "b"] builds "、a、b" and the
                    // substring below yields "a、b"; an empty list stays "".
                    String date = "";
                    for (int i = 0; i < item.visitDates.size(); i++) {
                        date = date + "、" + item.visitDates.get(i);
                    }
                    // 去掉开头的分隔符
                    String formatDate = date.length() > 0 ? date.substring(1) : "";
                    holder.setText2(R.id.tv_dates, formatDate);
                } else {
                    // Setting empty text on a null list clears any dates the cell showed before.
                    holder.setText2(R.id.tv_dates, "");
                }
            }
        };
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpecialChannelInfo product = (SpecialChannelInfo) adapter.getItem(position);
                // A non-empty h5Url opens that page in the hybrid web view with the action bar
                // hidden; only without one does the tap open the product channel.
                if (!StringUtils.isEmpty(product.h5Url)) {
                    Intent intent = new Intent();
                    intent.putExtra("url", product.h5Url);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    SpecialJumpHelper.openChannel(SuperClearanceView.this.context, product, groupSiteId, pageId);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        gridView.setAdapter(adapter);
    }

    public void bindData(SuperTailListResponse.SuperTailData superTailData, String pageName, String pageId) {
        // A null response hides the header and grid and keeps the earlier ids.
        if (superTailData == null) {
            headView.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
            return;
        }
        this.pageName = pageName;
        this.pageId = pageId;
        this.groupSiteId = superTailData.groupSiteId;

        // A null list leaves the section's visibility and items as they were.
        if (superTailData.superSaleTailList != null) {
            headView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
            adapter.replaceItems(superTailData.superSaleTailList);
        }
    }
}
