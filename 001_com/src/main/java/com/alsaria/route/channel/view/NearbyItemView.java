/*
 * Builds and fills one nearby-product row without being a View itself. createView inflates the row
 * layout and caches its child views, and bind writes one HolidayNearbyItemVo into them, so
 * createView must run before bind. Each optional text is hidden when its value is empty, and the
 * badge views are reset to hidden before the flags that show them are checked, so one instance can
 * be bound again with another item without keeping old content. hide collapses the inner container
 * while the root view stays in place.
 */
package com.alsaria.route.channel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayNearbyItemVo;

public class NearbyItemView {
    private Context context;
    private View rootView;
    private TextView titleView;// 标题
    private TextView contentView;// 内容
    private TextView priceDuView;// 每间价格
    private TextView priceView;// 价格
    private TextView placeView;// 地点
    private Drawable[] placeDrawables;
    private RelativeLayout container;

    private LinearLayout recommendedLayout;// 推荐标签布局
    private TextView zengView;
    private TextView huiView;
    private TextView diView;
    private TextView fanView;
    private TextView seckillView;// 秒杀/团购
    private ImageView imageView;// 图片

    public View createView(Context context) {
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.holiday_nearby_item, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        priceView = (TextView) rootView.findViewById(R.id.price);
        placeView = (TextView) rootView.findViewById(R.id.place);
        // Captured once at creation, before bind can clear them, so places without the departure
        // marker can get the layout's original icons back.
        placeDrawables = placeView.getCompoundDrawables();
        contentView = (TextView) rootView.findViewById(R.id.content);
        imageView = (ImageView) rootView.findViewById(R.id.img);
        container = (RelativeLayout) rootView.findViewById(R.id.layout);
        zengView = (TextView) rootView.findViewById(R.id.holiday_zeng);
        huiView = (TextView) rootView.findViewById(R.id.holiday_hui);
        diView = (TextView) rootView.findViewById(R.id.holiday_di);
        seckillView = (TextView) rootView.findViewById(R.id.holiday_miao);
        fanView = (TextView) rootView.findViewById(R.id.holiday_fan);
        recommendedLayout = (LinearLayout) rootView.findViewById(R.id.recommended);
        priceDuView = (TextView) rootView.findViewById(R.id.price_du);

        return rootView;
    }

    public void bind(HolidayNearbyItemVo item, String color) {
        // Resets the background to white on every bind.
        rootView.setBackgroundColor(context.getResources().getColor(R.color.color_ffffff));
        if (!StringUtils.isEmpty(item.title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(item.content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(item.content);
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.place)) {
            placeView.setVisibility(View.VISIBLE);
            placeView.setText(item.place);
            // Places whose text contains "出发" show no compound icons; all others get back the
            // icons captured in createView.
            if (item.place.contains("出发")) {
                placeView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            } else {
                placeView.setCompoundDrawables(placeDrawables[0], placeDrawables[1], placeDrawables[2],
                        placeDrawables[3]);
            }
        } else {
            placeView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.price)) {
            // With a non-empty url, a price of "0" hides the price line. Otherwise the text is "¥"
            // + price + "起" and the span covers only the last character: price "199" gives
            // "¥199起", length 5, span 4 to 5.
            if (!StringUtils.isEmpty(item.url) && ("0".equals(item.price))) {
                priceView.setVisibility(View.GONE);
            } else {
                priceView.setVisibility(View.VISIBLE);
                String price = "¥" + item.price + "起";
                TextSpanHelper.getInstance().setEdgeCharSpans(context, priceView, price, price.length() - 1, price.length());
            }
        } else {
            priceView.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(item.price_du)) {
            // The condition depends on item.price, so a zero price with a url also hides the
            // per-room line. Its text ends in "起/间" and the span covers those three characters:
            // price_du "88" gives "¥88起/间", length 6, span 3 to 6.
            if (!StringUtils.isEmpty(item.url) && ("0".equals(item.price))) {
                priceDuView.setVisibility(View.GONE);
            } else {
                priceDuView.setVisibility(View.VISIBLE);
                String price2 = "¥" + item.price_du + "起/间";
                TextSpanHelper.getInstance().setSpecialSuffixSpan(context, priceDuView, price2, price2
                        .length() - 3, price2.length());
            }
        } else {
            priceDuView.setVisibility(View.GONE);
        }

        //调整图片的宽高比例
        int width = DisplayUtils.getScreenWidth((Activity) context);
        int height = (int) (width / 2.37 + 0.5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,
                height);
        imageView.setLayoutParams(layoutParams);
        // Shows the loading drawable while item.img is fetched.
        ImageLoader.displayWithOptions(item.img, imageView,
                null, R.drawable.comm_yyp_loading);

        // Clears the badge area first so badges from a previously bound item do not remain; each
        // check below reopens the recommended layout when it shows a badge, so the layout stays
        // hidden only when no badge applies.
        recommendedLayout.setVisibility(View.GONE);
        zengView.setVisibility(View.GONE);
        seckillView.setVisibility(View.GONE);
        fanView.setVisibility(View.GONE);
        huiView.setVisibility(View.GONE);

        if (item.zeng) {
            recommendedLayout.setVisibility(View.VISIBLE);
            zengView.setVisibility(View.VISIBLE);
        }
        // Only the exact values SECKILL and TUANGOU show this badge, as "秒" or "团"; any other
        // groupon value, including null, leaves it hidden.
        if (TextUtils.equals(item.groupon, "SECKILL")) {
            recommendedLayout.setVisibility(View.VISIBLE);
            seckillView.setVisibility(View.VISIBLE);
            seckillView.setText("秒");
        } else if (TextUtils.equals(item.groupon, "TUANGOU")) {
            recommendedLayout.setVisibility(View.VISIBLE);
            seckillView.setVisibility(View.VISIBLE);
            seckillView.setText("团");
        }
        // Any positive fan count shows its badge; zero or a negative count does not.
        if (item.fan > 0) {
            recommendedLayout.setVisibility(View.VISIBLE);
            fanView.setVisibility(View.VISIBLE);
        }
        if (item.hui) {
            recommendedLayout.setVisibility(View.VISIBLE);
            huiView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides only the container inside the row, not rootView.
     */
    public void hide() {
        container.setVisibility(View.GONE);
    }

}
