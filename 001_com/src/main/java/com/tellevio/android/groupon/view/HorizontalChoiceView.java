/*
 * Builds a horizontally scrolling row of tabs, one per sell package or per route, and highlights
 * the selected one. setPackageTabs and setRouteTabs each replace the whole row: they clear
 * tabViews, rebuild a LinearLayout inside the scroll view, and add each tab followed by a
 * one-pixel divider. Every tab stores its background layout and its two text views as view tags,
 * which selectTab reads to restyle the tabs. A click finds the tab's position in tabViews,
 * highlights it and reports that index to the OnTabClick listener.
 */
package com.tellevio.android.groupon.view;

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

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.RopSellPackageShort;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.ProdLineRouteVoList;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟团游多产品切换
 * 跟团游子类 --多产品切换View
 *
 */
public class HorizontalChoiceView extends LinearLayout {

    private Context context;
    private HorizontalScrollView scrollView;
    /**
     * Holds only the tabs, not the dividers, so a tab's position here is the index that selectTab
     * uses and the listener receives.
     */
    ArrayList<View> tabViews = new ArrayList<View>();
    int selectedIndex = 0;
    OnTabClick tabClickListener;

    public HorizontalChoiceView(Context context) {
        super(context);
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
        initView(context);
    }

    public HorizontalChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // 获得主布局
        View layout = inflater.inflate(R.layout.multi_product_view, this);

        // 初始化
        scrollView = (HorizontalScrollView) layout.findViewById(R.id.multi_product_layout);
    }

    /**
     * listSize sets the tab count. It must be at least 1 because it divides the screen width, and
     * no larger than sellPackageList because the loop reads sellPackageList.get(i) for each index.
     * The context must be an Activity, since it is cast to one to read the screen width.
     */
    public void setPackageTabs(int listSize, List<RopSellPackageShort> sellPackageList) {
        tabViews.clear();
        scrollView.removeAllViews();

        LinearLayout sellPackageLayout = new LinearLayout(context);
        sellPackageLayout.setOrientation(LinearLayout.HORIZONTAL);
        sellPackageLayout.setGravity(Gravity.CENTER);
        scrollView.addView(sellPackageLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 获取设备屏幕的宽度
        int screenWidth = DisplayUtils.getScreenWidth((Activity) context);

        int tabWidth;
        // Up to three tabs split the screen width evenly, e.g. 1080 / 3 = 360 px each. With more,
        // each tab is 1080 * 2 / 7 = 308 px, so about three and a half fit and the row scrolls.
        // Divider widths come on top of these.
        if (listSize <= 3) {
            tabWidth = screenWidth / listSize;
        } else {
            tabWidth = screenWidth * 2 / 7;
        }

        for (int i = 0; i < listSize; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.multi_product_item, null);
            TextView routeTitle = (TextView) view.findViewById(R.id.route);
            TextView routeDesc = (TextView) view.findViewById(R.id.date);
            LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
            // Titles are numbered from one in Chinese, so index 0 shows 套餐一 and index 11 shows
            // 套餐十二.
            routeTitle.setText("套餐" + toChineseNumber(i));
            // A missing price, or a price of exactly "0", hides the price line instead of showing
            // ￥0.
            if(StringUtils.isEmpty(sellPackageList.get(i).sellPrice) || "0".equals(sellPackageList.get(i).sellPrice)){
                routeDesc.setVisibility(GONE);
            }else{
                routeDesc.setText("￥" + sellPackageList.get(i).sellPrice + "起");
                routeDesc.setVisibility(VISIBLE);
            }

            sellPackageLayout.addView(view, tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The untagged tag holds the background layout, and the two keyed tags hold the title
            // and price views; selectTab casts each tag on this assumption.
            view.setTag(linear);
            view.setTag(R.id.first_tag, routeTitle);
            view.setTag(R.id.second_tag, routeDesc);
            // The first tab starts highlighted, styled the same way selectTab(0) would draw it.
            if(i == 0){
                routeTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
                routeDesc.setTextColor(getResources().getColor(R.color.color_ffffff));
                linear.setBackgroundResource(R.drawable.login_btn_normal);
            }

            // 中间的分割线
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
            // Adds a one-pixel-wide divider spanning the row height after every tab, including the
            // last.
            sellPackageLayout.addView(imageView, 1, ViewGroup.LayoutParams.MATCH_PARENT);

            view.setOnClickListener(tabClickHandler);
            tabViews.add(view);
        }
    }

    /**
     * Builds the row the same way as setPackageTabs, but takes the tab count from the list. The
     * list must not be empty, since its size divides the screen width.
     */
    public void setRouteTabs(List<ProdLineRouteVoList> prodLineRouteList) {
        tabViews.clear();
        scrollView.removeAllViews();

        LinearLayout sellPackageLayout = new LinearLayout(context);
        sellPackageLayout.setOrientation(LinearLayout.HORIZONTAL);
        sellPackageLayout.setGravity(Gravity.CENTER);
        scrollView.addView(sellPackageLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 获取设备屏幕的宽度
        int screenWidth = DisplayUtils.getScreenWidth((Activity) context);

        int listSize = prodLineRouteList.size();
        int tabWidth;
        if (listSize <= 3) {
            tabWidth = screenWidth / listSize;
        } else {
            tabWidth = screenWidth * 2 / 7;
        }

        for (int i = 0; i < listSize; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.multi_product_item, null);
            TextView routeTitle = (TextView) view.findViewById(R.id.route);
            TextView routeDesc = (TextView) view.findViewById(R.id.date);
            LinearLayout linear = (LinearLayout) view.findViewById(R.id.linear);
            routeTitle.setText(prodLineRouteList.get(i).routeName);
            // Shows the route's day and night counts, e.g. routeNum 5 and stayNum 4 give 5天4晚.
            routeDesc.setText(prodLineRouteList.get(i).routeNum + "天" + prodLineRouteList.get(i).stayNum + "晚");

            sellPackageLayout.addView(view, tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setTag(linear);
            view.setTag(R.id.first_tag, routeTitle);
            view.setTag(R.id.second_tag, routeDesc);
            if(i == 0){
                routeTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
                routeDesc.setTextColor(getResources().getColor(R.color.color_ffffff));
                linear.setBackgroundResource(R.drawable.login_btn_normal);
            }

            // 中间的分割线
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundColor(getResources().getColor(R.color.color_cacaca));
            sellPackageLayout.addView(imageView, 1, ViewGroup.LayoutParams.MATCH_PARENT);

            view.setOnClickListener(tabClickHandler);
            tabViews.add(view);
        }
    }

    /**
     * Highlights the tab at index and resets every other tab to the plain style; an index outside
     * the row leaves all tabs plain. It relies on the tags set by the two builder methods.
     */
    public void selectTab(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            LinearLayout linear = (LinearLayout)tabViews.get(i).getTag();
            TextView routeTitle = (TextView)tabViews.get(i).getTag(R.id.first_tag);
            TextView routeDesc = (TextView)tabViews.get(i).getTag(R.id.second_tag);
            if (index == i) {
                routeTitle.setTextColor(getResources().getColor(R.color.color_ffffff));
                routeDesc.setTextColor(getResources().getColor(R.color.color_ffffff));
                linear.setBackgroundResource(R.drawable.login_btn_normal);
            } else {
                linear.setBackgroundResource(0);
                routeTitle.setTextColor(getResources().getColor(R.color.color_333333));
                routeDesc.setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }

    OnClickListener tabClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // This is the position in tabViews, not in the row layout, so the dividers do not
            // shift it.
            int clickIndex = tabViews.indexOf(v);
            selectedIndex = clickIndex;

            selectTab(clickIndex);
            if (tabClickListener != null) {
                tabClickListener.onClick(clickIndex);
            }
        }
    };

    public void setOnTabClick(OnTabClick tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    public interface OnTabClick {
        void onClick(int index);
    }

    /**
     * Converts the zero-based index i to the Chinese numeral for i + 1, from 1 to 99. For example,
     * 9 gives 10, with a tens digit of 1 and no units, so the result is 十. 19 gives 20, so 二十, and
     * 22 gives 23, so 二十三.
     */
    private String toChineseNumber(int i) {
        String numString;
        int number = i + 1;

        // 十位
        int modelOne = number / 10;
        // 个位
        int modelTen = number % 10;
        // 一个小于10的数
        if (modelOne == 0) {
            numString = digitToChinese(number);
        }
        // 10到19之间的数
        else if (modelOne == 1) {
            numString = "十" + digitToChinese(modelTen);
        }// 整十的情况
        else if (modelTen == 0) {
            numString = digitToChinese(modelOne) + "十";
        }
        // 其余两位数的情况
        else {
            numString = digitToChinese(modelOne) + "十" + digitToChinese(modelTen);
        }

        return numString;
    }

    /**
     * Returns an empty string for 0 and for anything outside 1 to 9, which is what lets 10 render
     * as a bare 十.
     */
    private String digitToChinese(int one) {
        String str = "";
        switch (one) {
            case 1:
                str = "一";
                break;

            case 2:
                str = "二";
                break;

            case 3:
                str = "三";
                break;

            case 4:
                str = "四";
                break;

            case 5:
                str = "五";
                break;

            case 6:
                str = "六";
                break;

            case 7:
                str = "七";
                break;

            case 8:
                str = "八";
                break;

            case 9:
                str = "九";
                break;

            default:
                str = "";
                break;
        }
        return str;
    }
}
