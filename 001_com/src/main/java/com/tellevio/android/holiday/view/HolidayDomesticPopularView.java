/*
 * Shows a horizontally scrolling strip of recommended holiday products. Construction inflates a
 * layout that holds a HorizontalScrollView. Each setData call discards the previous items, builds
 * one horizontal row inside the scroll view, and inflates one item per record with a type label,
 * image, departure-and-title line and price. Item sizes come from the screen width and the item
 * count, so three or fewer items fill the width without scrolling. All items share one click
 * listener created in the constructor, and itemViews keeps the items in the same order as infos.
 */
package com.tellevio.android.holiday.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.util.SpanText;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内产品热门推荐列表
 */
public class HolidayDomesticPopularView extends LinearLayout {

    private HorizontalScrollView scrollView;

    Context       context;
    List<CrumbInfoModel.Info> infos;
    /**
     * Items in display order: index i matches infos.get(i). The list is rebuilt on every setData
     * call.
     */
    ArrayList<View> itemViews = new ArrayList<>();
    View.OnClickListener itemClickListener;

    private int screenWidth;
    private int itemWidth;
    private int itemHeight;

    public interface OnTabClick {
        void onClick(int which, String type);
    }
    OnTabClick tabClickListener;

    public HolidayDomesticPopularView(Context context) {
        super(context);
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
        itemClickListener = new PopularItemClickListener(this);
        initView(context);
    }

    /**
     * Unlike the single-argument constructor, this one skips the ClassVerifier check but otherwise
     * builds the view the same way.
     */
    public HolidayDomesticPopularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemClickListener = new PopularItemClickListener(this);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.multi_product_view,this);
        scrollView = (HorizontalScrollView)v.findViewById(R.id.multi_product_layout);
        scrollView.setPadding(0, 0, 0, 0);
    }

    /**
     * 更新数据
     *
     */
    public void setData(List<CrumbInfoModel.Info> bannerInfo) {

        infos = bannerInfo;
        itemViews.clear();
        // Each call gives the scroll view one new horizontal row in place of the old one, so
        // repeated calls do not stack items.
        scrollView.removeAllViews();
        LinearLayout subLayout = new LinearLayout(context);
        subLayout.setOrientation(LinearLayout.HORIZONTAL);
        subLayout.setGravity(Gravity.CENTER);
        scrollView.addView(subLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This cast requires the view's context to be an Activity.
        screenWidth = DisplayUtils.getScreenWidth((Activity) context);
        int count = bannerInfo.size();
        // The list must hold at least one item, because the width is divided by count. On a 1080
        // px screen, 2 items are each 540 wide and 360 high. With more than three items, each is a
        // square of 1080 * 2 / 7 = 308 px, so about three and a half fit on screen and the row
        // scrolls.
        if (count <= 3) { // 不多于3 不滚动
            itemWidth = screenWidth / count;
            itemHeight = screenWidth/3;
        }else{
            itemWidth = screenWidth * 2 / 7;
            itemHeight = itemWidth;
        }
        for (int i = 0; i < count; i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_popular_view, null);
            TextView type = (TextView) v.findViewById(R.id.type);
            ImageView content = (ImageView) v.findViewById(R.id.image);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView price = (TextView) v.findViewById(R.id.price);

            if (!StringUtils.isEmpty(bannerInfo.get(i).getProductTypeStr())) { // 展示类型名称
                type.setText(bannerInfo.get(i).getProductTypeStr());
                type.setVisibility(VISIBLE);
            }else{
                type.setVisibility(GONE);
            }
            content.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth,itemHeight));
            ImageLoader2.loadImage(bannerInfo.get(i).getLarge_image(), content,R.drawable.coverdefault_170);
            final String area = StringUtils.isEmpty(bannerInfo.get(i).getCityName()) ? "全国" : bannerInfo.get(i).getCityName();
            String proName = area + "出发 | " + bannerInfo.get(i).getTitle();
            // mid points just past the area name and "出发", so the colored span mid..mid+2 covers "
            // |". For "上海出发 | X", mid is 4, and characters 4 and 5 are the space and the bar.
            int mid = area.length() + 2;
            SpanText.getInstance().setForegroundColorValue(title, proName,
                mid, mid+2, context.getResources().getColor(R.color.color_aaaaaa));
            // Unlike the list row, an empty price is not hidden here. The range length-1..length
            // passed below marks the trailing "起".
            String proPrice = "¥" + bannerInfo.get(i).getPrice() + "起";
            SpanText.getInstance().setEdgeSmallAndLastColor(context, price, proPrice, proPrice.length() - 1, proPrice.length());
            LinearLayout.LayoutParams lp = new LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
            // A 10 dp margin goes on the left, top and bottom only, so there are gaps between
            // items and before the first, but none after the last.
            lp.setMargins(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 10), 0, DisplayUtils.dip2px(context, 10));
            v.setLayoutParams(lp);
            subLayout.addView(v);
            v.setOnClickListener(itemClickListener);
            itemViews.add(v);
        }
    }


}
