/*
 * Supplies rows for a product recommendation list, each built from one GuessLikeVo: an image, an
 * optional label, an optional name and a sale price. Tapping a row opens a detail screen. getCount
 * and getItem treat a null or empty list as no rows. getView recycles row views through a
 * ViewHolder2 kept in the view tag. The click handler picks its target from the item: a web page
 * when nsDetailUrl is not blank, a special detail screen for TUANGOU or SECKILL routes, and a
 * holiday detail screen otherwise.
 */
package com.alsaria.orderpay.view;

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
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.GuessLikeVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 猜你喜欢的adapter
 */
public class GuessLikeAdapter extends BaseAdapter {

    private List<GuessLikeVo> items;
    private Context context;
    private int layoutType;

    public GuessLikeAdapter(Context context, List<GuessLikeVo> items, int layoutType) {
        this.context = context;
        this.items = items;
        this.layoutType = layoutType;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so the list shows nothing instead of
        // failing.
        if (null != items && items.size() > 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // For a non-empty list the position is used directly as an index, so it must lie between 0
        // and size minus 1.
        if (null != items && items.size() > 0) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    /**
     * Holds the child views of one row so they are looked up once per inflated row rather than on
     * every bind.
     */
    private class ViewHolder2 {
        ImageView image;
        TextView labelView;
        TextView nameView;
        TextView originalPriceView;
        TextView salePriceView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 viewHolder = null;
        // Only new rows inflate and store a holder. A recycled row reads the holder back from its
        // tag, so every row view must have been created by this branch for the cast to succeed.
        if (convertView == null) {
            viewHolder = new ViewHolder2();
            convertView = LayoutInflater.from(context).inflate(R.layout.orderpay_guess_like_item, null);
            viewHolder.image = convertView.findViewById(R.id.guess_like_image);
            viewHolder.labelView = convertView.findViewById(R.id.label_image);
            viewHolder.nameView = convertView.findViewById(R.id.guess_like_item_name);
            viewHolder.originalPriceView = convertView.findViewById(R.id.guess_like_original);
            viewHolder.salePriceView = convertView.findViewById(R.id.guess_like_sale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder2) convertView.getTag();
        }
        // The listener is replaced on every bind and captures the current position, so a recycled
        // row opens the item it now shows, not the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent = new Intent();
                // The event and the stored code are recorded before navigation, whichever branch
                // is taken.
                EventTracker.trackEvent(context, EventIdsVo.WD179);
                LoscManager.saveInLosc(context, "073001");
                Bundle bundle = new Bundle();
                // A non-blank detail URL wins over routeDataFrom, so web items never reach the
                // route checks below.
                if (!StringUtils.isBlank(items.get(position).nsDetailUrl)) {
                    intent.putExtra("url", items.get(position).nsDetailUrl);
                    intent.putExtra("isShowActionBar", false);
                    SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                } else {
                    // 判断类型为团购或秒杀
                    if (TextUtils.equals(items.get(position).routeDataFrom, "TUANGOU")
                            || TextUtils.equals(items.get(position).routeDataFrom, "SECKILL")) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // This branch sends the same intent that carries the flags and the bundle
                        // of product and supplier goods ids.
                        bundle.putString("productId", items.get(position).productId);
                        bundle.putString("suppGoodsId", items.get(position).suppGoodId);
                        bundle.putString("branchType", items.get(position).branchType);
                        bundle.putString("fromClass", "AlarmReceiver");
                        intent.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("productId", items.get(position).productId);
                        bundle.putString("productDestId", items.get(position).productDestId);
                        bundle.putString("shareImage_url", items.get(position).smallImage);
                        // The holiday detail screen is opened with intent2, which carries only the
                        // bundle.
                        Intent intent2 = new Intent();
                        intent2.putExtra("bundle", bundle);
                        SchemaRouter.openSchemaWithIntent(context, "route/HolidayDetailActivity", intent2);
                    }

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the height is changed. For example, a 1080 px wide screen gives an image height of
        // 270 px.
        int width = DisplayUtils.getScreenWidth(context);
        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        // 高度等于屏幕宽度的1/4
        layoutParams.height = width / 4;
        viewHolder.image.setLayoutParams(layoutParams);
        // The URL is built from middleImage, and the default cover drawable is shown until the
        // image loads or if it fails.
        ImageLoader.displayImage(ImageUrlHelper.getImageUrl(items.get(position).middleImage), viewHolder.image, R.drawable.comm_coverdefault_180);
        String labelValue = items.get(position).productType;
        // Both branches set visibility because rows are recycled: without the VISIBLE branch, a
        // label hidden for one item would stay hidden for the next.
        if (StringUtils.isEmpty(labelValue)) {
            viewHolder.labelView.setVisibility(View.GONE);
        } else {
            viewHolder.labelView.setVisibility(View.VISIBLE);
            viewHolder.labelView.setText(labelValue);
        }
        String nameValue = items.get(position).productName;
        if (StringUtils.isEmpty(nameValue)) {
            viewHolder.nameView.setVisibility(View.GONE);
        } else {
            viewHolder.nameView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(nameValue);
        }

        // The original price is always hidden, and only the sale price is filled.
        viewHolder.originalPriceView.setVisibility(View.GONE);

        // A yen sign and the suffix 起 wrap sellPrice. For example, 199 becomes "¥199起" before
        // TextSpanHelper applies it to salePriceView.
        TextSpanHelper.getInstance().setEdgeCharsSize(viewHolder.salePriceView, "\u00A5" + items.get(position).sellPrice + "起");
        return convertView;
    }

}
