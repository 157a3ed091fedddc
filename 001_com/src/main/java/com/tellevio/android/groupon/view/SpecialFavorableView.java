/*
 * Shows a group-buy detail's second tag items as a list of tag rows inside this LinearLayout,
 * which stays hidden unless the list has at least one item. The constructor runs initView before
 * fillTags, because fillTags adds rows to the tag list and reads the more icon, and initView looks
 * both up in the inflated layout. Each item gets its own inflated row, which bindTagItem fills
 * from the item's name, description, color and tag type. With more than two rows, only the first
 * two stay visible and the more icon is kept; otherwise the icon is hidden.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.groupon.model.SpecialDetailModel;

import java.util.List;

/**
 * 团购详情-优惠内容
 */
public class SpecialFavorableView extends LinearLayout {

    protected SpecialDetailModel.GroupBuyDetail groupBuyDetail;
    LinearLayout tagListLayout;//列表
    ImageView moreIcon;
    boolean expanded;

    private View tagLayout;//整个优惠详情界面

    public SpecialFavorableView(Context context, SpecialDetailModel.GroupBuyDetail groupBuyDetail) {
        super(context);
        this.groupBuyDetail = groupBuyDetail;

        this.setClickable(true);
        this.initView();
        this.fillTags();
    }

    protected void initView() {
        this.setVisibility(View.GONE);
        View rootView = LayoutInflater.from(this.getContext()).inflate(2130903335, null);
        tagLayout = rootView.findViewById(R.id.shipTagLayout);
        tagListLayout = (LinearLayout) rootView.findViewById(R.id.specialtagItemsLayout);
        moreIcon = (ImageView) rootView.findViewById(2131558884);
        expanded = false;
        // Even an empty listener makes the root clickable, so taps on it are consumed here.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.addView(rootView);
    }

    /**
     * 优惠内容-加载
     */
    protected void fillTags() {
        List<SpecialDetailModel.SecondTagItems> items = groupBuyDetail.secondTagItems;
        // Stays 0 when the list is null or empty, which takes the else branch below and hides the
        // more icon.
        int shipTagCount = 0;
        if (items != null && items.size() > 0) {
            this.setVisibility(View.VISIBLE);
            shipTagCount = items.size();
            tagLayout.setVisibility(View.VISIBLE);
            for (SpecialDetailModel.SecondTagItems item : items) {
                View uiItem = LayoutInflater.from(this.getContext()).inflate(2130903334, null);
                bindTagItem(uiItem, item);
                tagListLayout.addView(uiItem);
            }
        }

        // 超过两条时只显示前两条
        if (shipTagCount + 0 > 2) {
            for (int i = 0; i < tagListLayout.getChildCount(); i++) {
                if (i > 1) {
                    tagListLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
        } else {
            moreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠内容-绑定
     */
    private void bindTagItem(View uiItem, SpecialDetailModel.SecondTagItems item) {
        TextView labelView = (TextView) uiItem.findViewById(R.id.special_tag_item_label);
        TextView tagTextView = (TextView) uiItem.findViewById(R.id.special_tag_item_text);
        ImageView iconImageView = (ImageView) uiItem.findViewById(R.id.special_tag_item_icon);

        String label = item.name;
        String tagText = item.desc;
        int color;
        // Any exception from parsing the item's color string falls back to one fixed color, so a
        // bad color still lets the row bind.
        try {
            color = Color.parseColor(item.color);
        } catch (Exception e) {
            color = Color.parseColor("#d30775");
            e.printStackTrace();
        }
        // tagType must be non-null, since equals is called on it. A type that matches none of the
        // four checks leaves the row as inflated, and so does an empty label.
        if (item.tagType.equals("promotion")) {
            if (!StringUtils.isEmpty(label)) {
                labelView.setText(label);
                labelView.setBackgroundColor(color);
                tagTextView.setText(tagText);
            }
        }

        if (item.tagType.equals("deduction")) {
            if (!StringUtils.isEmpty(label)) {
                labelView.setBackgroundColor(color);
                labelView.setText(label);
                tagTextView.setText(tagText);
            }
        }

        if (item.tagType.equals("refund")) {
            if (!StringUtils.isEmpty(label)) {
                labelView.setBackgroundColor(color);
                labelView.setText(label);
                tagTextView.setText(tagText);
            }
        }
        // The label must still be non-empty here, although it is hidden and only the description
        // text shows beside the icon.
        if (item.tagType.equals("moreRefund") && !StringUtils.isEmpty(label)) {
            labelView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.VISIBLE);
            tagTextView.setText(tagText);
        }
    }
}
