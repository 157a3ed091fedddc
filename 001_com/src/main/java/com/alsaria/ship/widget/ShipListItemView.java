/*
 * Builds and fills one row of a cruise product list. createView inflates the row, caches its child
 * views in fields, hides the bottom section and tags the row with this object so the holder can be
 * fetched from the view. bind then writes a ShipList item's image, name, departure city, departure
 * dates, price and promotion badge into those views, so createView must run before bind.
 */
package com.alsaria.ship.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.ShipList;

/**
 * @description:邮轮备选列表条目
 */
public class ShipListItemView {
    private ImageView imageView;
    private TextView titleView, cityView, timeView, priceView, seckillView, groupBuyView;;

    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.ship_list_item, null);

        // 图片
        imageView = (ImageView) view.findViewById(R.id.ship_list_image);

        // 邮轮标题
        titleView = (TextView) view.findViewById(R.id.ship_list_title);

        // 出发地
        cityView = (TextView) view.findViewById(R.id.ship_from_city);

        // 时间
        timeView = (TextView) view.findViewById(R.id.ship_time);

        // 价格
        priceView = (TextView) view.findViewById(R.id.ship_list_price);

        RelativeLayout bottomView = (RelativeLayout) view.findViewById(R.id.ship_list_item_bottom);
        bottomView.setVisibility(View.GONE);

        seckillView = (TextView) view.findViewById(R.id.ship_miao);
        groupBuyView = (TextView) view.findViewById(R.id.ship_tuan);

        view.setTag(this);
        return view;
    }

    public void bind(ShipList item) {
        fill(item, true);
    }

    private void fill(ShipList item, boolean isBind) {
        // A null item leaves every view as it was, including values from an earlier bind of this
        // row.
        if (item == null) {
            return;
        }

        // An empty URL is passed to the loader as null, together with the comm_coverdefault_170
        // placeholder.
        String imgUrl = null;
        if (!StringUtils.isEmpty(item.imageUrl)) {
            imgUrl = item.imageUrl;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        com.alsaria.android.imageloader.ImageLoader.display(imgUrl,imageView,R.drawable.comm_coverdefault_170);

        // Each missing text field is set to an empty string, so no text from an earlier bind of
        // this row remains.
        if(!StringUtils.isEmpty(item.productName)) {
            titleView.setText(item.productName);
        } else {
            titleView.setText("");
        }

        if(!StringUtils.isEmpty(item.departure)) {
            cityView.setText(item.departure + "出发");
        } else {
            cityView.setText("");
        }

        if (!StringUtils.isEmpty(item.leaveTime)) {
            // At most two comma-separated dates are shown, with ... added when more exist: a,b,c
            // gives a,b... and a,b gives a,b, while a single date a stays a.
            String[] array = item.leaveTime.split(",");
            StringBuilder leaveTime = new StringBuilder(array[0]);
            if (array.length > 1) {
                leaveTime.append(",");
                leaveTime.append(array[1]);
                leaveTime.append(array.length == 2 ? "" : "...");
            }
            timeView.setText(leaveTime.toString());
        } else {
            timeView.setText("");
        }

        if (!StringUtils.isEmpty(item.price)) {
            priceView.setText(item.price);
        } else {
            priceView.setText("");
        }


        // Badges follow shipPrdType: SECKILL shows only the seckill badge, TUANGOU shows only the
        // group-buy badge, and any other value or null hides both.
        if (TextUtils.equals(item.shipPrdType, "SECKILL")) {
            seckillView.setVisibility(View.VISIBLE);
        } else {
            seckillView.setVisibility(View.GONE);
        }

        if (TextUtils.equals(item.shipPrdType, "TUANGOU")) {
            groupBuyView.setVisibility(View.VISIBLE);
        } else {
            groupBuyView.setVisibility(View.GONE);
        }
    }

}
