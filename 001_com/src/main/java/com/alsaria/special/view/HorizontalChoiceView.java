/*
 * Horizontal scrolling picker with one selectable package item per entry. setSellPackages rebuilds
 * the row: each item gets a Chinese ordinal title, an optional price and a thin divider, and the
 * item views are recorded in choiceViews. Each item view carries tags for its background layout,
 * title and price, which selectItem uses to restyle items without searching the view tree. A click
 * reports the item's position to the listener and highlights it.
 */
package com.alsaria.special.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.special.R;
import com.alsaria.special.model.RopSellPackageShort;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的选择器
 **/
public class HorizontalChoiceView extends LinearLayout {

    private HorizontalScrollView scrollView;
    private Context context;
    /**
     * Position in this list equals the package index, which the click handler relies on when it
     * reports a position.
     */
    ArrayList<View> choiceViews = new ArrayList<View>();
    OnChoiceListener listener;

    int selectedIndex = 0;

    public HorizontalChoiceView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The layout is inflated directly into this view, and the scroll view is found inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.multi_product_view, HorizontalChoiceView.this);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.multi_product_layout);
    }

    /**
     * 设置子视图
     *
     * @param size
     * @param sellPackageListEntities
     */
    public void setSellPackages(int size, List<RopSellPackageShort> sellPackageListEntities) {
        // Both the item list and the scroll content are cleared, so each call replaces the
        // previous row.
        choiceViews.clear();
        scrollView.removeAllViews();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER);
        scrollView.addView(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The context must be an Activity, or this cast throws ClassCastException.
        int width = DisplayUtils.getScreenWidth((Activity) context);
        int itemWidth;
        // Up to three items share the full width; more get 2/7 of it each and the rest scroll. For
        // a 1080px screen, 2 items are 540 wide and 5 items are 2160/7 = 308. size must be at
        // least 1, since 0 would divide by zero, and must not exceed the list's size.
        if (size <= 3) {
            itemWidth = width / size;
        } else {
            itemWidth = width * 2 / 7;
        }
        for (int i = 0; i < size; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.multi_product_item, null);
            TextView title = (TextView) itemView.findViewById(R.id.route);
            TextView price = (TextView) itemView.findViewById(R.id.date);
            LinearLayout producItem = (LinearLayout) itemView.findViewById(R.id.linear);
            title.setText("套餐" + getChineseOrdinal(i));
            // The price is hidden when it is empty or exactly "0"; otherwise it reads ¥ + price +
            // 起.
            if (StringUtils.isEmpty(sellPackageListEntities.get(i).sellPrice) || "0".equals(sellPackageListEntities.get(i).sellPrice)) {
                price.setVisibility(View.GONE);
            } else {
                price.setText("¥" + sellPackageListEntities.get(i).sellPrice + "起");
                price.setVisibility(View.VISIBLE);
            }
            content.addView(itemView, itemWidth, LayoutParams.WRAP_CONTENT);
            // The untagged tag holds the background layout, and the two keyed tags hold the title
            // and price; selectItem reads the same keys.
            itemView.setTag(producItem);
            itemView.setTag(R.id.first_tag, title);
            itemView.setTag(R.id.second_tag, price);
            // Only the first item gets the selected style at build time; the others keep the
            // layout's default colours until selectItem runs.
            if (i == 0) {
                // 第一项默认选中
                title.setTextColor(getResources().getColor(R.color.color_ffffff));
                price.setTextColor(getResources().getColor(R.color.color_ffffff));
                producItem.setBackgroundResource(R.drawable.login_btn_normal);
            }
            // A 1px divider follows every item, the last one included.
            ImageView divider = new ImageView(context);
            divider.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
            content.addView(divider, 1, LayoutParams.MATCH_PARENT);
            itemView.setOnClickListener(onClickListener);
            choiceViews.add(itemView);
        }
    }

    /**
     * 套餐点击监听器
     */
    OnClickListener onClickListener = new OnClickListener() {
        public void onClick(View v) {
            // When a listener is set, the loop stops at the clicked item's position, and that
            // position goes both to the listener and to selectItem.
            int index = 0;
            for (index = 0; index < choiceViews.size(); index++) {
                if (v == choiceViews.get(index)) {
                    if (listener != null) {
                        listener.onClick(index);
                        break;
                    }
                }
            }
            selectItem(index);
        }
    };

    /**
     * 设置被选中Item
     *
     * @param index
     */
    public void selectItem(int index) {
        // The item at index gets white text on the selected background. Every other item loses its
        // background (resource 0) and gets dark title and grey price text.
        for (int i = 0; i < choiceViews.size(); i++) {
            LinearLayout producItem = (LinearLayout) choiceViews.get(i).getTag();
            TextView title = (TextView) choiceViews.get(i).getTag(R.id.first_tag);
            TextView price = (TextView) choiceViews.get(i).getTag(R.id.second_tag);
            if (index == i) {

                title.setTextColor(getResources().getColor(R.color.color_ffffff));
                price.setTextColor(getResources().getColor(R.color.color_ffffff));
                producItem.setBackgroundResource(R.drawable.login_btn_normal);
            } else {
                producItem.setBackgroundResource(0);
                title.setTextColor(getResources().getColor(R.color.color_333333));
                price.setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }

    /**
     * 选择器点击监听器
     */
    public interface OnChoiceListener {
        void onClick(int pos);
    }

    /**
     * May be null, in which case clicks still restyle but report nothing.
     */
    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * 0 -- 一
     *
     * @param index 值
     * @return String
     */
    private String getChineseOrdinal(int index) {
        // Converts the zero-based index to a Chinese number from one to ninety-nine: 0 gives 一, 9
        // gives 十, 11 gives 十二, 19 gives 二十 and 22 gives 二十三.
        int value = index + 1;
        String result = "";
        int tens = value / 10;
        int digit = value % 10;
        if (tens == 0) {
            result = toChineseDigit(value);
        } else if (tens == 1) {
            result = "十" + toChineseDigit(digit);
        } else {
            if (digit == 0) {
                result = toChineseDigit(tens) + "十";
            } else {
                result = toChineseDigit(tens) + "十" + toChineseDigit(digit);
            }
        }
        return result;
    }

    /**
     * Maps 1 to 9 to their Chinese digits; 0 and any other value give an empty string, which is
     * how a round ten avoids a trailing digit.
     */
    private String toChineseDigit(int digit) {
        String result = "";
        switch (digit) {
            case 1:
                result = "一";
                break;
            case 2:
                result = "二";
                break;
            case 3:
                result = "三";
                break;
            case 4:
                result = "四";
                break;
            case 5:
                result = "五";
                break;
            case 6:
                result = "六";
                break;
            case 7:
                result = "七";
                break;
            case 8:
                result = "八";
                break;
            case 9:
                result = "九";
                break;
        }
        return result;
    }
}
