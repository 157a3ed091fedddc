/*
 * Compound view for one activity entry in a day's itinerary. It inflates its row layout into
 * itself and keeps references to the icon and text views, which setActivity then fills from an
 * activity record. moduleType picks the title, the description prefix and the icon, and
 * attributeType is shown as the time text.
 */
package com.tellevio.android.message.travelassistant.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.message.travelassistant.bean.OneLineDetailResponse.ClientProdLineRouteVo.ClientProdLineRouteDetailVo.ClientProdDetailGroupVo.ClientLineGroupDetailActivityVo;

public class ActiveView extends RelativeLayout {
    private ImageView iconView;
    private TextView timeView;
    private TextView nameView;
    private TextView descView;
    private TextView templateView;
    /**
     * Holds the last non-null record passed to setActivity; a null call returns early and leaves
     * both this field and the views unchanged.
     */
    private ClientLineGroupDetailActivityVo activityVo;

    public ActiveView(Context context) {
        this(context, null);
    }

    public ActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActiveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.item_travel_daily_active, this);

        iconView = (ImageView) findViewById(R.id.iv_icon_active);
        timeView = (TextView) findViewById(R.id.tv_travel_active_time);
        nameView = (TextView) findViewById(R.id.tv_travel_active_name);
        descView = (TextView) findViewById(R.id.tv_travel_active_desc);
        templateView = (TextView) findViewById(R.id.tv_travel_active_template);
    }

    /**
     * With moduleType "FREE_ACTIVITY" the name is replaced by a fixed label. With "OTHER_ACTIVITY"
     * the description gets a label prefix and the icon is the other-activity one; any other type
     * gets the free-activity icon. The description row is hidden when activityDesc is empty or
     * null, even though its text was set just before.
     */
    public void setActivity(ClientLineGroupDetailActivityVo active, String attributeType, String moduleType) {
        if (null != active) {
            this.activityVo = active;
        } else {
            return;
        }

        timeView.setText(attributeType);
        nameView.setText(TextUtils.equals(moduleType, "FREE_ACTIVITY") ? "自由活动" : activityVo.activityName);
        descView.setText(TextUtils.equals(moduleType, "OTHER_ACTIVITY") ? "活动内容：" + activityVo.activityDesc : activityVo.activityDesc);
        iconView.setImageResource(TextUtils.equals(moduleType, "OTHER_ACTIVITY") ? R.drawable.icon_travel_daily_other_active : R.drawable.icon_travel_daily_freedom_active);
        descView.setVisibility(TextUtils.isEmpty(activityVo.activityDesc) ? GONE : VISIBLE);

    }
}
