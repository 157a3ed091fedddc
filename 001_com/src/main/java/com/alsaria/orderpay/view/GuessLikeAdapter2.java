/*
 * Adapts a list of recommendation items to recycled rows for a list widget. Each row shows an
 * image, an optional type label, an optional name, a struck-through market price and a styled sale
 * price. Tapping a row with a non-empty item type sends recommendation feedback and opens the item
 * through the payment navigation helper. A tap on a row with an empty type is only tracked for
 * analytics.
 */
package com.alsaria.orderpay.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.pay.pbc.bean.OrderPaySuccessGuessLikeModel;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.request.OrderPayApi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GuessLikeAdapter2 extends BaseAdapter {

    /**
     * Used for inflation, screen width and navigation. Row clicks cast it to Activity, so it must
     * be an Activity.
     */
    private Context context;

    /**
     * Backing data, kept by reference. A null or empty list yields zero rows.
     */
    private List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeList;

    /**
     * Passed unchanged to the navigation helper when a row is opened.
     */
    private boolean fromPaySuccess;

    /**
     * Created in the constructor and used only to send click feedback.
     */
    private OrderPayApi tracker;

    @Override
    public Object getItem(int i) {
        return getGuessLikeData(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position itself serves as the id.
        return i;
    }

    public GuessLikeAdapter2(Context context, List<OrderPaySuccessGuessLikeModel.GuessLikeData> guessLikeList, boolean fromPaySuccess) {
        this.context = context;
        this.guessLikeList = guessLikeList;
        this.fromPaySuccess = fromPaySuccess;
        tracker = new OrderPayApi();
    }

    @Override
    public int getCount() {
        // Null and empty lists both report 0, so getView is never asked for a row.
        return guessLikeList != null && guessLikeList.size() > 0 ? guessLikeList.size() : 0;
    }

    public OrderPaySuccessGuessLikeModel.GuessLikeData getGuessLikeData(int position) {
        // Returns null for a null or empty list. Otherwise it reads the list directly, so the
        // position must be within range.
        return guessLikeList != null && guessLikeList.size() > 0 ? guessLikeList.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            // Builds the row views and caches the lookups in a holder stored as the view's tag. A
            // recycled convertView reuses them without calling findViewById again.
            convertView = LayoutInflater.from(context).inflate(R.layout.orderpay_guess_like_item, null);
            holder = new ViewHolder2();

            holder.image = (ImageView) convertView.findViewById(R.id.guess_like_image);
            holder.labelView = (TextView) convertView.findViewById(R.id.label_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.guess_like_item_name);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.guess_like_original);
            holder.salePriceView = (TextView) convertView.findViewById(R.id.guess_like_sale);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        int imgWidth = DisplayUtils.getScreenWidth(context);
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // The image height is a quarter of the screen width; for example, 1080 px gives a height
        // of 270 px. This is set on every bind, including for recycled rows.
        params.height = imgWidth / 4;
        holder.image.setLayoutParams(params);

        ImageLoader.display(ImageUrlHelper.buildImageUrl(guessLikeList.get(position).imageUrl), holder.image, R.drawable.comm_coverdefault_180);
        String productType = guessLikeList.get(position).productType;
        // Visibility is set in both branches, so a recycled row never keeps the previous item's
        // label.
        if (StringUtils.isEmpty(productType)) {  //类型存在，才展示
            holder.labelView.setVisibility(View.GONE);
        } else {
            holder.labelView.setVisibility(View.VISIBLE);
            holder.labelView.setText(productType);
        }

        //设置商品名称
        String productName = guessLikeList.get(position).productName;
        if (StringUtils.isEmpty(productName)) {  //商品名称存在时，才展示
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(productName);
        }

        String marketPrice = guessLikeList.get(position).marketPrice;
        // The check compares the string only, so "0" hides the old price but "0.00" still shows
        // it.
        if (StringUtils.isEmpty(marketPrice) || "0".equals(marketPrice)) { //市场价存在且不为0才展示
            holder.originalPriceView.setVisibility(View.GONE);
        } else {
            holder.originalPriceView.setVisibility(View.VISIBLE);
            TextSpanHelper.getInstance().setStrikethrough(holder.originalPriceView, "\u00A5" + marketPrice);
        }

        // The sale price is wrapped between a fixed leading character and a fixed trailing
        // character. setEdgeCharsSize styles those edge characters separately from the number.
        TextSpanHelper.getInstance().setEdgeCharsSize(holder.salePriceView, "\u00A5" + guessLikeList.get(position).sellPrice + "\u8d77");
        // A new listener is set on each bind, so a recycled row captures its current position
        // instead of the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // An empty item type makes the row inert apart from click tracking.
                if (StringUtils.isEmpty(guessLikeList.get(position).type )) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return  ;
                } else {
                    // The feedback position is 1-based, so the first row is reported as 1.
                    trackRecommendClick(guessLikeList.get(position).productId, position + 1, guessLikeList.get(position).recBatchId);
                    PayNavigationHelper.openGuessLikeItem((Activity) context, guessLikeList.get(position), fromPaySuccess);
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });

        return convertView;
    }

    private void trackRecommendClick(String productId, int position, String recBatchId) {
        tracker.sendRecommendFeedback(context, productId, position, recBatchId, 0);
    }

    /**
     * Caches the row's child views so that rebinding avoids repeated findViewById calls.
     */
    private class ViewHolder2 {
        ImageView image;
        TextView nameView;
        TextView salePriceView;
        TextView originalPriceView;
        TextView labelView;
    }
}
