/*
 * Fills a list or grid with recommended route products. Each row shows an image sized to a quarter
 * of the screen width, an optional type label, an optional name, and a sale price wrapped in a
 * currency sign and suffix. Rows are reused through a holder stored in the view tag, and getView
 * attaches a fresh click listener each time so it captures the row's current position. On click
 * the adapter logs the event, saves the "073001" value, and routes to the web page for a detail
 * URL, to the special detail screen for TUANGOU or SECKILL items, or to the holiday detail screen
 * otherwise.
 */
package com.alsaria.route.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.business.losc.LoscManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.GuessLikeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RouteGuessLikeAdapter extends BaseAdapter {
    /**
     * Null is allowed: getCount then reports zero and getItem returns null.
     */
    private List<GuessLikeVo> items;
    private int displayMode;
    private Context context;

    public RouteGuessLikeAdapter(Context context, List<GuessLikeVo> items, int displayMode) {
        this.context = context;
        this.items = items;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so an id moves to another item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Local holder class that caches the five child views of a row, so recycled rows skip the
        // findViewById lookups.
        class RouteGuessLikeViewHolder {
            ImageView imageView;
            TextView typeLabel;
            TextView nameText;
            TextView originalPriceText;
            TextView salePriceText;
        }

        // Final copy of the position so the click listener below can capture it.
        final int p = position;
        RouteGuessLikeViewHolder holder;
        // Only a new row is inflated and looked up; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.route_guess_like_item, null);
            holder = new RouteGuessLikeViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.guess_like_image);
            holder.typeLabel = (TextView) convertView.findViewById(R.id.label_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.guess_like_item_name);
            holder.originalPriceText = (TextView) convertView.findViewById(R.id.guess_like_original);
            holder.salePriceText = (TextView) convertView.findViewById(R.id.guess_like_sale);
            convertView.setTag(holder);
        } else {
            holder = (RouteGuessLikeViewHolder) convertView.getTag();
        }
        // Replaced on every bind, so a recycled row's click refers to the item it now shows, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                EventTracker.trackEvent(context, EventIdsVo.WD179);
                LoscManager.saveInLosc(context, "073001");
                Bundle bundle = new Bundle();
                // A non-blank nsDetailUrl takes priority and opens the hybrid web view without an
                // action bar.
                if (!StringUtils.isBlank(items.get(p).nsDetailUrl)) {
                    intent.putExtra("url", items.get(p).nsDetailUrl);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    // TUANGOU and SECKILL items open the special detail screen; a null
                    // routeDataFrom fails both null-safe checks and goes to holiday detail.
                    if (TextUtils.equals(items.get(p).routeDataFrom, "TUANGOU") || TextUtils.equals(items.get(p).routeDataFrom, "SECKILL")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("productId", items.get(p).productId);
                        bundle.putString("suppGoodsId", items.get(p).suppGoodId);
                        bundle.putString("branchType", items.get(p).branchType);
                        bundle.putString("fromClass", "AlarmReceiver");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);

                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("productId", items.get(p).productId);
                        bundle.putString("productDestId", items.get(p).productDestId);
                        bundle.putString("shareImage_url", items.get(p).smallImage);
                        // The holiday detail screen gets a separate Intent carrying the bundle,
                        // with the clear-top flag only.
                        Intent intent1 = new Intent();
                        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent1.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        // The image height is recomputed on every bind as a quarter of the screen width; for
        // example, a width of 1080 px gives 270 px.
        int displayWidth = DisplayUtils.getScreenWidth(context);
        ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
        lp.height = displayWidth / 4;
        holder.imageView.setLayoutParams(lp);
        ImageLoader.display(ImageUrlHelper.buildImageUrl(items.get(position).middleImage), holder.imageView, R.drawable.comm_coverdefault_180);
        String itemLabel = items.get(position).productType;
        // Visibility is set in both branches, so a recycled row does not keep the previous item's
        // label.
        if (StringUtils.isEmpty(itemLabel)) {
            holder.typeLabel.setVisibility(View.GONE);
        } else {
            holder.typeLabel.setVisibility(View.VISIBLE);
            holder.typeLabel.setText(itemLabel);
        }
        String productName = items.get(position).productName;
        if (StringUtils.isEmpty(productName)) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(productName);
        }
        // The original price view is hidden on every bind, including on recycled rows.
        holder.originalPriceText.setVisibility(View.GONE);
        // Builds the sale text from ¥, sellPrice and 起, so a sellPrice of 1299 gives "¥1299起", and
        // passes it with the view to TextSpanHelper.setEdgeCharsSize.
        TextSpanHelper.getInstance().setEdgeCharsSize(holder.salePriceText, "¥" + items.get(position).sellPrice + "起");

        return convertView;
    }
}
