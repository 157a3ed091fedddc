/*
 * Shows a ship product's offer tags as a collapsible list of rows inside one inflated layout.
 * initView builds the layout and a click handler that switches between showing the first two rows
 * and showing all of them, changing the arrow image to match. bindTags fills the container with
 * one row per tag and starts collapsed. bindTagItem styles each row by its tag type, and
 * parseColor maps a colour name to a colour resource. Both constructors call bindTags right after
 * initView; with shipDetail unset at that point, the whole view is hidden.
 */
package com.alsaria.ship.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.ship.bean.ProductTagModel;
import com.alsaria.ship.R;
import com.alsaria.ship.bean.RopShipProductResponse;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 邮轮的优惠视图
 */
public class ShipFavourableView extends LinearLayout {

    /**
     * Holds one inflated row per tag. Rows at index 2 and above are hidden while collapsed.
     */
    LinearLayout preferentialContainer;
    ImageView    arrowLeft;
    private RopShipProductResponse.ShipDetail shipDetail;
    private View preferentialView;
    /**
     * True while all rows are shown. Only the click handler changes it.
     */
    boolean expanded;

    public ShipFavourableView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        bindTags();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ShipFavourableView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        bindTags();
    }

    /**
     * 初始化，装载布局
     */
    protected void initView(){
        // The layout is inflated without a parent and later added with match-parent width, so its
        // own root parameters are ignored.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.ship_detail_tags_layout, null);
        preferentialView = layout.findViewById(R.id.fragment_detail_preferential_tv);
        preferentialContainer = (LinearLayout) layout.findViewById(R.id.preferential_container_v7);
        arrowLeft = (ImageView)layout.findViewById(R.id.arrow_left);
        expanded = false;

        // The whole inflated layout is the tap target, not only the arrow.
        final View.OnClickListener  preferentialClickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expanded){
                    arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.calendar_arrow_right));
                    for (int i = 0; i < preferentialContainer.getChildCount(); i++) {
                        // Indexes 0 and 1 stay visible, so collapsing a list of five rows leaves
                        // two.
                        if (i > 1) {
                            preferentialContainer.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    expanded = false;
                }else{
                    arrowLeft.setImageDrawable(getResources().getDrawable(R.drawable.calendar_arrow_down));
                    for (int i = 0; i < preferentialContainer.getChildCount(); i++) {
                        preferentialContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    expanded = true;
                }
            }
        };
        layout.setOnClickListener(preferentialClickListener);
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected void bindTags(){
        if(shipDetail != null){
            // Old rows are removed first so that binding again doesn't stack duplicate rows.
            preferentialContainer.removeAllViews();
            List<ProductTagModel> items = shipDetail.secondTagItems;
            // The arrow appears only when there are more than two tags, since two or fewer fit in
            // the collapsed view. With three tags it shows, and the third row starts hidden.
            if(items != null && items.size()>2){
                arrowLeft.setVisibility(View.VISIBLE);
            }else {
                arrowLeft.setVisibility(View.GONE);
            }
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    View childView = LayoutInflater.from(getContext()).inflate(R.layout.ship_detial_preference_item_v7, null);
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    preferentialContainer.addView(childView, layoutParams);

                    // Rows past the second start hidden to match the collapsed state.
                    if (i > 1) {
                        childView.setVisibility(View.GONE);
                    }
                    bindTagItem(childView, items.get(i));
                }
            }
        }else{
            // Without a detail there is nothing to show, so the whole view is removed from layout.
            setVisibility(GONE);
        }
    }

    private void bindTagItem(View v,ProductTagModel tag) {
        TextView preferentialHint =  (TextView) v.findViewById(R.id.preferential_hint);
        TextView preferentialDesc =  (TextView) v.findViewById(R.id.preferential_desc);
        ImageView moreRefundView = (ImageView)v.findViewById(R.id.mobile_icon_v7);
        String name = tag.getName();
        String desc = tag.getDesc();
        // Both the colour string and the tag type must be non-null, because methods are called on
        // each directly.
        int colorId = parseColor(tag.getColor());
        // promotion, deduction and refund each set the label text and its background colour. A tag
        // with an empty name, or any other type, leaves the row as inflated.
        if (tag.getTagType().equals("promotion") && !StringUtils.isEmpty(name)) {
            preferentialHint.setText(name);
            preferentialHint.setBackgroundColor(colorId);
            preferentialDesc.setText(desc);
        }
        if (tag.getTagType().equals("deduction") && !StringUtils.isEmpty(name)) {
            preferentialHint.setBackgroundColor(colorId);
            preferentialHint.setText(name);
            preferentialDesc.setText(desc);
        }
        if (tag.getTagType().equals("refund") && !StringUtils.isEmpty(name)) {
            preferentialHint.setBackgroundColor(colorId);
            preferentialHint.setText(name);
            preferentialDesc.setText(desc);
        }
        // moreRefund hides the text label, shows the icon instead, and keeps the description.
        if (tag.getTagType().equals("moreRefund") && !StringUtils.isEmpty(name)) {
            preferentialHint.setVisibility(View.GONE);
            moreRefundView.setVisibility(View.VISIBLE);
            preferentialDesc.setText(desc);
        }
    }

    /**
     * 将颜色字符串转换成int型整数
     * @param color 颜色字符串
     */
    private int parseColor(String color) {
        // Matching ignores case, so "RED" and "red" both give ship_red. Any other name falls back
        // to orange.
        if(color.equalsIgnoreCase("red"))
            return getResources().getColor(R.color.ship_red);
        else if(color.equalsIgnoreCase("blue"))
            return getResources().getColor(R.color.ship_blue);
        else if(color.equalsIgnoreCase("orange"))
            return getResources().getColor(R.color.ship_orange);
        return getResources().getColor(R.color.ship_orange);
    }
}
