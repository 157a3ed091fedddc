/*
 * Shows a tappable row that lists a product's preferential offers as tags, one per offer name,
 * followed by the offer count. It reuses the coupon row layout with a different icon. setData
 * stores the anchor, product mark and list, then redraws. A tap records a detail-module click and
 * opens ProductPreferentialPopup with the stored list, attached to the anchor's window.
 */
package com.alsaria.route.ns.view;

import android.content.Context;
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
import com.alsaria.route.ns.bean.ProductPreferentialDTO;
import com.alsaria.route.ns.detail.hotelPackage.popups.ProductPreferentialPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NsPromTagView extends LinearLayout {

    private View anchorView;
    private int productMark;
    private List<ProductPreferentialDTO> preferentials;
    private FlowLayout tagLayout;
    private TextView countView;

    public NsPromTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(false);
        // Blocking descendant focus keeps the tags from taking focus, so the row behaves as one
        // target.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        super.setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    public void setData(View anchorView, int productMark, List<ProductPreferentialDTO> preferentials) {
        this.anchorView = anchorView;
        this.productMark = productMark;
        this.preferentials = preferentials;
        refreshView();
    }

    private void initView() {
        // This shares ns_hongbao_layout with the coupon row, so the same tag_layout and
        // tags_number ids apply, and only the title icon is swapped.
        LayoutInflater.from(getContext()).inflate(R.layout.ns_hongbao_layout, this);
        ((ImageView) findViewById(R.id.tag_title)).setImageResource(R.drawable.ns_prom_ic);
        tagLayout = findViewById(R.id.tag_layout);
        countView = findViewById(R.id.tags_number);
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                RouteSensorsTracker.Companion.getInstance().trackDetailModuleClick(
                        productMark, "基础信息", "查看满减信息");
                showPopup();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void showPopup() {
        // The popup receives whatever list the last setData stored.
        ProductPreferentialPopup popupWindow = new ProductPreferentialPopup(getContext(), preferentials);
        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    private void refreshView() {
        // A null or empty list returns without clearing or hiding, so earlier tags and visibility
        // stay.
        if (CollectionUtils.isEmpty(preferentials))
            return;

        tagLayout.removeAllViews();
        setVisibility(VISIBLE);
        // Each offer adds one tag, and the count is the list size, so two offers show "2个".
        for (ProductPreferentialDTO item : preferentials) {
            addTag(item.getPreferentialName());
        }
        DisplayUtils.setText(countView, preferentials.size() + "个");
    }

    private void addTag(String text) {
        // View.inflate with tagLayout as root attaches the tag and returns tagLayout, whose last
        // child is the TextView just added.
        FlowLayout tagsLayout = (FlowLayout) View.inflate(getContext(), R.layout.ns_hongbao_view, tagLayout);
        TextView tagsView = (TextView) tagsLayout.getChildAt(tagsLayout.getChildCount() - 1);
        tagsView.setText(text);
    }
}
