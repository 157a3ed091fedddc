/*
 * Binds the guide's header card: a one-image pager, title, visit season, average fee, tag chips,
 * departure city with a link to pick another city, and a guide highlight block. The imageViews
 * list is state shared with pagerAdapter: each bind clears it, adds one new ImageView and
 * re-attaches the adapter, so the pager always has one page. loadImage prefixes relative image
 * paths with a fixed host before handing them to ImageLoader. The more-cities link launches the
 * city choice screen for a result through the hosting LvmmBaseActivity.
 */
package com.alsaria.route.superfreedom.guide;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidaySuperFreeGuideDetailVo;
import com.alsaria.route.detail.view.HolidayDetailTopView;
import com.alsaria.route.superfreedom.channel.HolidaySuperFreeChoiceCityActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部
 */
public class HolidaySuperFreeGuideDetailTopHolder {
    private Context context;

    /**
     * Backing list for pagerAdapter; getCount and instantiateItem read it, so it must be filled
     * before the adapter is attached.
     */
    private List<ImageView> imageViews;

    public HolidaySuperFreeGuideDetailTopHolder(Context context) {
        this.context = context;

        imageViews = new ArrayList<>();
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.holiday_super_free_guide_detail_top_item, parent, false);
        return new DetailViewHolder(rootView);
    }

    public void bindViewHolder(RecyclerView.ViewHolder holder, HolidaySuperFreeGuideDetailVo detailVo) {
        DetailViewHolder itemHolder = (DetailViewHolder) holder;

        // A fresh ImageView is made on every bind, so the pager never reuses a view from an
        // earlier bind.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loadImage(imageView, detailVo.picurl, R.drawable.comm_coverdefault_180);
        // Clearing before adding keeps exactly one page and drops the previous bind's ImageView
        // from the list.
        imageViews.clear();
        imageViews.add(imageView);

        // Set after the list is refilled, because the adapter's count comes from
        // imageViews.size().
        itemHolder.topView.setPagerAdapter(pagerAdapter);
        itemHolder.topView.setupPager();

        itemHolder.titleText.setText(detailVo.recommendName);

        if (!StringUtils.isEmpty(detailVo.visitSeason)) {
            itemHolder.dateText.setVisibility(View.VISIBLE);
            itemHolder.dateText.setText("游玩季节:" + detailVo.visitSeason);
        } else {
            itemHolder.dateText.setVisibility(View.GONE);
        }

        // For example, averageFee "1999" shows "¥1999". The supply label is shown or hidden
        // together with the price.
        if (!StringUtils.isEmpty(detailVo.averageFee)) {
            String price = "¥" + detailVo.averageFee;
            itemHolder.priceText.setText(price);
            itemHolder.priceText.setVisibility(View.VISIBLE);
            itemHolder.priceSupplyText.setVisibility(View.VISIBLE);
        } else {
            itemHolder.priceText.setVisibility(View.GONE);
            itemHolder.priceSupplyText.setVisibility(View.GONE);
        }


        // Clears chips from an earlier bind so a recycled header does not pile them up.
        itemHolder.flowLayout.removeAllViews();

        if (detailVo.tagNameList != null && detailVo.tagNameList.size() > 0) {
            itemHolder.flowLayout.setVisibility(View.VISIBLE);

            for (String s : detailVo.tagNameList) {
                TextView textView = new TextView(context);
                textView.setText(s);
                textView.setTextSize(10);
                // 3 dp of horizontal padding, converted to pixels for the current screen density.
                textView.setPadding(DisplayUtils.dpToPx(3), 0, DisplayUtils.dpToPx(3), 0);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                textView.setBackgroundResource(R.drawable.border_aaaaaa);
                itemHolder.flowLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            itemHolder.flowLayout.setVisibility(View.GONE);
        }

        itemHolder.departureText.setText(detailVo.departureName + "出发");
        itemHolder.rightText.setText("更多出发地");
        itemHolder.rightText.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Request code 80 is used, so the result arrives in the host activity's
                // onActivityResult, not in this holder. The cast requires the context to be a
                // LvmmBaseActivity.
                Intent intent = new Intent();
                intent.setClass(context, HolidaySuperFreeChoiceCityActivity.class);
                ((LvmmBaseActivity) context).startActivityForResult(intent, 80);
                StatisticFacade.logEventWithTag(null, "click", "3tqxx4ot", "moreCity");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // An empty guide hides the whole highlight layout, not just its text.
        if (!StringUtils.isEmpty(detailVo.guide)) {
            itemHolder.guideHighlightLayout.setVisibility(View.VISIBLE);
            itemHolder.guideHighlightText.setText(detailVo.guide);
        } else {
            itemHolder.guideHighlightLayout.setVisibility(View.GONE);
        }
    }

    private class DetailViewHolder extends RecyclerView.ViewHolder {
        private HolidayDetailTopView topView;

        private TextView titleText;
        private TextView dateText;
        private TextView priceText;
        private TextView priceSupplyText;
        private FlowLayout flowLayout;
        private TextView rightText;
        private TextView departureText;

        private LinearLayout guideHighlightLayout;
        private TextView guideHighlightText;

        public DetailViewHolder(View itemView) {
            super(itemView);

            topView = itemView.findViewById(R.id.route_detail_top);

            titleText = (TextView) itemView.findViewById(R.id.title);
            dateText = (TextView) itemView.findViewById(R.id.date);
            priceText = (TextView) itemView.findViewById(R.id.price);
            priceSupplyText = (TextView) itemView.findViewById(R.id.price_supply);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.flow_layout);

            rightText = (TextView) itemView.findViewById(R.id.right);
            departureText = (TextView) itemView.findViewById(R.id.text);

            guideHighlightLayout = itemView.findViewById(R.id.guide_highlight_layout);
            guideHighlightText = itemView.findViewById(R.id.guide_highlight_txt);
        }
    }

    /**
     * Serves pages from imageViews. instantiateItem inserts the stored view at index 0 and returns
     * that same view as the page key, so isViewFromObject compares by identity, and destroyItem
     * removes that view.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.addView(imageViews.get(position), 0);
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ViewPager viewPager = (ViewPager) container;
            viewPager.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    };

    /**
     * 加载图片
     */
    protected void loadImage(ImageView imageView, String path, int defaultImage) {
        AppLogger.logInfo("initContent()...path:" + path);
        if (!StringUtils.isEmpty(path) && !path.startsWith("http")) {
            path = "http://images.example/pics/" + path;
        }

        ImageLoader.display(path, imageView, Integer.valueOf(defaultImage));
    }
}
