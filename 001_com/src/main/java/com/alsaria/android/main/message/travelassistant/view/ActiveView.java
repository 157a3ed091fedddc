/*
 * Shows one activity entry of a day's itinerary. The constructors inflate a fixed row layout into
 * this RelativeLayout and cache its child views. setData later fills those views from an activity
 * record, plus a start time and a route type passed in by the caller. The route type string picks
 * the title, the description prefix and the icon, so the same view serves both free and other
 * activities.
 */
package com.alsaria.android.main.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.main.R;
import com.alsaria.android.main.message.travelassistant.bean.OneLineDetailResponse;

/**
 * 行程-活动项
 */

public class ActiveView extends RelativeLayout {

    private ImageView iconView;
    private TextView timeText;
    private TextView nameText;
    private TextView descText;
    private TextView templateText;

    /**
     * Record from the latest non-null setData call; a null argument leaves this field and the
     * shown texts unchanged.
     */
    private OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailActivityVo activityVo;

    public ActiveView(Context context) {
        this(context, null);
    }

    public ActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(final Context context) {
        inflate(context, R.layout.item_travel_daily_active, this);
        iconView = (ImageView) findViewById(R.id.iv_icon_active);
        timeText = (TextView) findViewById(R.id.tv_travel_active_time);
        nameText = (TextView) findViewById(R.id.tv_travel_active_name);
        descText = (TextView) findViewById(R.id.tv_travel_active_desc);
        templateText = (TextView) findViewById(R.id.tv_travel_active_template);

    }

    /**
     * Only "OTHER_ACTIVITY" gets the other-activity icon and the description prefix.
     * "FREE_ACTIVITY" swaps the name for a fixed label. Any other route type, null included, shows
     * the raw name with the free-activity icon.
     */
    public void setData(OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailActivityVo activityVo, String startingTime, String routeType) {
        if (activityVo == null) {
            return;
        }

        this.activityVo = activityVo;
        timeText.setText(startingTime);
        nameText.setText(TextUtils.equals(routeType, "FREE_ACTIVITY") ? "自由活动" : this.activityVo.activityName);
        descText.setText(TextUtils.equals(routeType, "OTHER_ACTIVITY") ? "活动内容：" + this.activityVo.activityDesc : this.activityVo.activityDesc);
        iconView.setImageResource(TextUtils.equals(routeType, "OTHER_ACTIVITY") ? R.drawable.icon_travel_daily_other_active : R.drawable.icon_travel_daily_freedom_active);
        // Visibility is judged on the raw activityDesc, so an empty description stays hidden even
        // when the prefix was added above.
        descText.setVisibility(TextUtils.isEmpty(this.activityVo.activityDesc) ? GONE : VISIBLE);
    }
}
