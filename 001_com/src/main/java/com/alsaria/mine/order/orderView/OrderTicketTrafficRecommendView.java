/*
 * Shows a horizontal strip of travel links, one inflated item per recommendation bean; the strip
 * stays hidden until the first list arrives. showIcons must be set before setTrafficItems, because
 * each item reads it when built to decide which names get an icon, text and a click listener.
 * Items with a resource URL open that URL in a hybrid page. Other clickable items open the nearby
 * screen with the coordinates and city id held in the fields at click time. When icons are shown,
 * dispatchDraw draws vertical separators between items.
 */
package com.alsaria.mine.order.orderView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.TicketTrafficRecommendVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OrderTicketTrafficRecommendView extends LinearLayout {
    /**
     * Separator paint with a 1 px stroke, created once in the constructor.
     */
    private Paint paint;
    /**
     * Default 0 until set. Read only inside a nearby click, so setting it after the items are
     * built still takes effect.
     */
    private double latitude = 0;
    private double longitude = 0;
    private boolean showIcons;
    private String cityId;

    public OrderTicketTrafficRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
        initPaint();
    }

    private void setupLayout() {
        // Starts GONE so the strip takes no space until setTrafficItems runs; an empty list still
        // makes it visible with no items.
        setVisibility(GONE);
        setOrientation(HORIZONTAL);
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(1);
        paint.setColor(getResources().getColor(R.color.color_dddddd));
    }

    /**
     * Rebuilds all items from scratch; the list must not be null. postInvalidate requests a redraw
     * so dispatchDraw places separators for the new child count.
     */
    public void setTrafficItems(List<TicketTrafficRecommendVo.TicketTrafficRecommendBean> cmts) {
        removeAllViews();
        setVisibility(VISIBLE);
        for (TicketTrafficRecommendVo.TicketTrafficRecommendBean bean : cmts) {
            addTrafficItem(bean);
        }
        postInvalidate();
    }

    private void addTrafficItem(TicketTrafficRecommendVo.TicketTrafficRecommendBean bean) {
        // Inflating with this view as root attaches the item and returns this view rather than the
        // item, so the new item is fetched as the last child.
        inflate(getContext(), R.layout.mine_order_detail_ticket_trafficitem, this);
        View child = getChildAt(getChildCount() - 1);
        TextView tv = child.findViewById(R.id.tickettraffic_name_view);
        String itemName = bean.trafficType;
        // Without icons, only the first named entry gets an icon and text. The two other named
        // entries become INVISIBLE, so they keep their share of the row but show nothing and get
        // no listener. Any other name leaves the text view as the layout defines it.
        if (!showIcons) {
            if ("景点周边".equals(itemName)) {
                tv.setVisibility(View.VISIBLE);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticketorder_ticket_icon, 0, 0, 0);
                tv.setText(itemName);
            } else if ("景点周边占位符1".equals(itemName)) {
                tv.setVisibility(View.INVISIBLE);
            } else if ("景点周边占位符2".equals(itemName)) {
                tv.setVisibility(View.INVISIBLE);
            }
        } else {
            if ("景点周边".equals(itemName)) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticketorder_ticket_icon, 0, 0, 0);
                tv.setText(itemName);
            } else if (("飞机票".equals(itemName) || "机票".equals(itemName)) && !TextUtils.isEmpty(bean.resourceUrl)) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticketorder_flight_icon, 0, 0, 0);
                tv.setText(itemName);
            } else if ("火车票".equals(itemName) && !TextUtils.isEmpty(bean.resourceUrl)) {
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ticketorder_train_icon, 0, 0, 0);
                tv.setText(itemName);
            }
        }
        // Only an item whose text view is visible gets a click listener, so INVISIBLE placeholders
        // do nothing on tap.
        if (tv.getVisibility() == View.VISIBLE) {
            bindItemClick(child, bean);
        }
    }

    private void bindItemClick(View child, TicketTrafficRecommendVo.TicketTrafficRecommendBean bean) {
        // A non-empty resourceUrl selects the hybrid page; anything else, including a null bean,
        // falls back to the nearby screen.
        if (bean != null && !TextUtils.isEmpty(bean.resourceUrl)) {
            child.setOnClickListener(createDetailClickListener(bean));
        } else {
            child.setOnClickListener(createNearbyClickListener());
        }
    }

    private OnClickListener createDetailClickListener(final com.alsaria.mine.base.bean.TicketTrafficRecommendVo.TicketTrafficRecommendBean bean) {
        return new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Uses the bean captured when the item was built.
                HybridNavigator.startActivityWithUrl(getContext(), bean.resourceUrl, bean.startAndEndCityName, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    private OnClickListener createNearbyClickListener() {
        return new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // The extras are packed into a Bundle stored under the "bundle" key, not placed as
                // direct extras.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_left_bar", true);
                bundle.putString("from", "from_ticket");
                bundle.putDouble("lon", longitude);
                bundle.putDouble("lat", latitude);
                bundle.putString("cityId", cityId);
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getContext(), "nearby/NearbyActivity", intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        super.dispatchDraw(canvas);
        // vertical separators between items, only when icons are shown
        int cnt = showIcons ? Math.max(getChildCount() - 1, 0) : 0;
        int w = DisplayUtils.getScreenWidth(getContext()) / (cnt + 1);
        int top = DisplayUtils.dpToPx(35);
        int bottom = getHeight() - DisplayUtils.dpToPx(35);
        for (int i = 0; i < cnt; i++) {
            canvas.drawLine((i + 1) * w, top, (i + 1) * w, bottom, paint);
        }
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Read when items are built and on every draw, so changing it after setTrafficItems affects
     * the separators but not the items already built.
     */
    public void setShowIcons(boolean showIcons) {
        this.showIcons = showIcons;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
