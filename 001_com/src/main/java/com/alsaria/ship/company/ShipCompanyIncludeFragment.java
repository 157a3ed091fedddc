/*
 * Builds a horizontally paged row of on-board facility cards from the serialized item list and the
 * type string in the fragment arguments, and titles it with the item count, such as 餐饮(3).
 * onViewCreated finds the title and pager, then calls bindData. bindData turns each item into a
 * finished card through createPageView and keeps the cards in pageViews; the anonymous
 * PagerAdapter then only attaches and detaches those stored views. Each card cuts its text to a
 * line limit once it has been laid out, and its more link opens ShipCompanyPopActivity with the
 * item as the PopContent extra.
 */
package com.alsaria.ship.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.viewpager.MeasureViewPager;
import com.alsaria.ship.R;
import com.alsaria.ship.company.bean.ShipCompanyIncludeVo;
import com.alsaria.ship.widget.CircleRatioImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShipCompanyIncludeFragment extends LvmmBaseFragment
{
    private TextView titleView;
    private MeasureViewPager viewPager;
    private List<ShipCompanyIncludeVo> includeVos;
    /**
     * Cards are built once in bindData and kept here for the adapter, in the same order as
     * includeVos.
     */
    private List<View> pageViews;
    /**
     * One of repast, entertainment or shopping; it picks the title prefix and also gates the
     * bar-suffix trimming in the more-link handler.
     */
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_ship_company_include, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        titleView = (TextView) view.findViewById(R.id.include_title);
        viewPager = (MeasureViewPager) view.findViewById(R.id.view_pager);
        // Runs after both lookups, since bindData writes to titleView and viewPager.
        bindData();
    }

    private void bindData()
    {
        // The fragment must be created with an arguments bundle holding includeVos (a serializable
        // list) and type, because both are read here unconditionally.
        includeVos = (List<ShipCompanyIncludeVo>) getArguments().getSerializable("includeVos");
        type = getArguments().getString("type");

        pageViews = new ArrayList<>();
        // With a null or empty list nothing is set up: there are no pages and no adapter, and the
        // title keeps its layout text.
        if (includeVos != null && includeVos.size() > 0)
        {
            for (ShipCompanyIncludeVo includeVo : includeVos)
            {
                pageViews.add(createPageView(includeVo));
            }

            // Three repast items give 餐饮(3). A type outside the three known values leaves the
            // title unchanged.
            if ("repast".equals(type))
            {
                titleView.setText("餐饮(" + includeVos.size() + ")");
            }
            else if ("entertainment".equals(type))
            {
                titleView.setText("娱乐(" + includeVos.size() + ")");
            }
            else if ("shopping".equals(type))
            {
                titleView.setText("购物(" + includeVos.size() + ")");
            }

            // Sets a 10dp gap between neighbouring pages; together with the 0.9 page width in the
            // adapter, it leaves part of the next card showing.
            viewPager.setPageMargin(DisplayUtils.dip2px(10));
            // Keeps every page attached, so the prebuilt views are never removed while scrolling;
            // five items keep all five pages alive.
            viewPager.setOffscreenPageLimit(includeVos.size());
            viewPager.setAdapter(pagerAdapter);
            // Returning true consumes the touch before the pager handles it, so a lone card cannot
            // be dragged. With two or more cards, false lets the pager scroll normally.
            viewPager.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View view, MotionEvent event)
                {
                    //只有一页时消费触摸事件，禁止滑动
                    if (pageViews.size()<2){
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Inflates one card for an item and wires its image, text, line limit and more link. The view
     * is returned detached because the adapter adds it later.
     */
    private View createPageView(final ShipCompanyIncludeVo vo)
    {
        View includePageView = LayoutInflater.from(getActivity()).inflate(R.layout.ship_company_include_viewpager_item, null);
        CircleRatioImageView mCircleRatioImageView = (CircleRatioImageView) includePageView.findViewById(R.id.image);
        TextView titleTextView = (TextView) includePageView.findViewById(R.id.title);
        final TextView descriptionView = (TextView) includePageView.findViewById(R.id.description);
        final TextView moreView = (TextView) includePageView.findViewById(R.id.ship_product_more);
        View topView = includePageView.findViewById(R.id.blank_top_view);

        //预设最大行数
        final int maxLines;

        // A card with pictures shows only the first URL and allows 3 text lines. Without pictures,
        // a blank top spacer takes the image's place and 7 lines are allowed.
        if (vo.imageUrl != null && vo.imageUrl.size() > 0)
        {
            ImageLoader.display(vo.imageUrl.get(0), mCircleRatioImageView, R.drawable.comm_coverdefault);
            mCircleRatioImageView.setVisibility(View.VISIBLE);
            topView.setVisibility(View.GONE);
            maxLines = 3;
        }
        else
        {
            topView.setVisibility(View.VISIBLE);
            mCircleRatioImageView.setVisibility(View.GONE);
            maxLines = 7;
        }

        titleTextView.setText(vo.title);
        // Each optional field becomes a labelled line ending in a newline, or an empty string when
        // blank, so absent fields add no empty lines.
        String fee = !StringUtils.isEmpty(vo.fee) ? "收费情况：" + vo.fee + "\n" : "";
        String openTime = !StringUtils.isEmpty(vo.openTime) ? "开放时间：" + vo.openTime + "\n" : "";
        String clothDemand = !StringUtils.isEmpty(vo.clothDemand) ? "着装要求：" + vo.clothDemand + "\n" : "";
        String floor = !StringUtils.isEmpty(vo.floor) ? "甲板楼层：" + vo.floor + "\n" : "";
        String description = vo.description + "\n";

        // The order is fee, description, opening time, dress code, then floor. For example, fee 免费
        // and description X with the rest blank give 收费情况：免费\nX\n, which trim() reduces to two
        // lines.
        String content = fee + description + openTime + clothDemand + floor;

        // The text block appears only when the description is non-empty; otherwise it is hidden
        // even if fee or the other fields have values.
        if (!StringUtils.isEmpty(vo.description))
        {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(content.trim());

            // The line count is known only after layout, so the check waits for the first pre-draw
            // pass.
            descriptionView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // The listener removes itself first so the check runs once; setLines below
                    // causes another layout pass that would otherwise trigger it again.
                    descriptionView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int actualLineCount = descriptionView.getLineCount();
                    // An image card whose text wraps to 5 lines exceeds 3, so it is cut to 3 lines
                    // and the link is shown. INVISIBLE, rather than GONE, keeps the link's space
                    // in the card layout.
                    if (actualLineCount > maxLines)
                    {
                        moreView.setVisibility(View.VISIBLE);
                        descriptionView.setLines(maxLines);
                    }
                    else
                    {
                        moreView.setVisibility(View.INVISIBLE);
                    }
                    // Returning true lets the current frame draw.
                    return true;
                }
            });
        }
        else
        {
            descriptionView.setVisibility(View.GONE);
        }
        moreView.setText("更多介绍");
        moreView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                Intent it = new Intent();
                it.setClass(getActivity(), ShipCompanyPopActivity.class);
                // For repast items whose title ends in （酒吧）, those four characters are cut off, so
                // 蓝调（酒吧） becomes 蓝调. The item is changed in place, so the shortened title stays in
                // includeVos and a later click finds no suffix to cut.
                if ("repast".equals(type) && !StringUtils.isEmpty(vo.title) && vo.title.endsWith("（酒吧）"))
                {
                    ShipCompanyIncludeVo repast = vo;
                    repast.title = repast.title.substring(0, repast.title.length() - 4);
                }
                // The whole item travels as the PopContent extra that ShipCompanyPopActivity
                // reads. The cast below requires the host activity to be a LvmmBaseActivity.
                it.putExtra("PopContent", vo);
                ((LvmmBaseActivity) getActivity()).startActivity(
                        it, R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                // Reports the click to the Sensors Data analytics SDK.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return includePageView;
    }

    /**
     * Serves the prebuilt pageViews. instantiateItem adds the stored view at a position and
     * returns it as the page key, and destroyItem removes it, so views are reused rather than
     * recreated.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter()
    {
        @Override
        public int getCount()
        {
            return pageViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        // Each page takes 90% of the pager width, which leaves the next page visible at the edge.
        @Override
        public float getPageWidth(int position)
        {
            //不同页显示的占比
            return 0.9f;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Page keys are the views themselves, so an identity comparison is enough.
            return view == object;
        }
    };
}
