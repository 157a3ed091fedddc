/*
 * Shows a tappable row that summarizes a product's promotions: one fixed "优惠活动" tag, the promotion
 * names joined into a line, and the promotion count. setData stores the anchor, product mark and
 * list, then redraws. A tap records a detail-module click and opens PromotionCouponPopup with the
 * stored list, attached to the anchor's window.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.ns.base.RouteSensorsTracker;
import com.alsaria.route.ns.bean.PromotionCouponDTO;
import com.alsaria.route.ns.detail.hotelPackage.popups.PromotionCouponPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NsPromDescView extends LinearLayout {

    private View anchorView;
    private int productMark;
    private List<PromotionCouponDTO> promotions;
    private FlowLayout tagLayout;
    private TextView countView;
    private TextView descView;

    public NsPromDescView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(false);
        // Blocking descendant focus keeps inner views from taking focus, so the whole row is one
        // target.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    public void setData(View anchorView, int productMark, List<PromotionCouponDTO> promotions) {
        this.anchorView = anchorView;
        this.productMark = productMark;
        this.promotions = promotions;
        refreshView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ns_prom_desc_layout, this);
        ((ImageView) findViewById(R.id.prom_tag_title)).setImageResource(R.drawable.ns_prom_desc_ic);
        tagLayout = findViewById(R.id.prom_tag_layout);
        countView = findViewById(R.id.prom_tags_number);
        descView = findViewById(R.id.prom_desc_name);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(
                        productMark, "基础信息", "查看活动说明");
                showPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showPopup() {
        PromotionCouponPopup popupWindow = new PromotionCouponPopup(getContext(), promotions);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void refreshView() {
        // A null or empty list returns without clearing or hiding, so earlier content and
        // visibility stay.
        if (CollectionUtils.isEmpty(promotions))
            return;

        tagLayout.removeAllViews();
        setVisibility(VISIBLE);
        addTag();
        StringBuilder builder = new StringBuilder();
        // Non-empty names are joined with "、" and the trailing separator is cut off below. Names
        // A, empty and B give "A、B、", which becomes "A、B".
        for (PromotionCouponDTO item : promotions) {
            if (!TextUtils.isEmpty(item.getDescName())) {
                builder.append(item.getDescName()).append("、");
            }
        }
        // When no promotion has a name, the description line is hidden entirely.
        if (TextUtils.isEmpty(builder.toString())) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(builder.toString().substring(0, builder.toString().length() - 1));
        }
        // The count covers every promotion, including unnamed ones, so 3 items show "3个".
        DisplayUtils.setText(countView, promotions.size() + "个");
    }

    private void addTag() {
        // View.inflate with tagLayout as root returns tagLayout itself, so the new tag is its last
        // child.
        FlowLayout tagsLayout = (FlowLayout) View.inflate(getContext(), R.layout.ns_hongbao_view, tagLayout);
        TextView tagsView = (TextView) tagsLayout.getChildAt(tagsLayout.getChildCount() - 1);
        tagsView.setText("优惠活动");
    }
}
