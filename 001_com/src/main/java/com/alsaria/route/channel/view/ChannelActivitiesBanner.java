/*
 * Shows sale items in a paging carousel with a dot indicator and advances one page every
 * intervalMs while at least two items are present. With two or more items the adapter reports
 * MAX_COUNT pages and maps each position back to an item by modulo, so swiping appears endless.
 * Auto-play is a single delayed message on BannerHandler. setSaleData, resumeAutoPlay, window
 * attachment and the end of a drag schedule it, while a drag, pauseAutoPlay and detachment cancel
 * it. Each tick advances one page and schedules the next.
 */
package com.alsaria.route.channel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.uikit.view.banner.PageIndicator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.textview.LabelView;
import com.alsaria.android.ui.viewpager.MeasureViewPager;
import com.alsaria.route.R;
import com.alsaria.route.bean.ChannelSaleModel;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 活动销售信息
 */
public class ChannelActivitiesBanner extends ConstraintLayout implements ViewPager.OnPageChangeListener {

    /**
     * 多于一项时循环轮播的页数
     */
    protected static final int MAX_COUNT = 2000;

    protected MeasureViewPager pager;
    private PageIndicator indicator;
    private ImageView toNextButton;
    private Context context;
    private String groupId;

    /**
     * This is an owned copy: setSaleData clears and refills it, so later changes to the caller's
     * list are not seen by the adapter.
     */
    private List<ChannelSaleModel.SaleInfo> saleList = new ArrayList<>();

    /**
     * True while a tick is queued. handleMessage ignores ticks when it is false, and
     * onPageScrollStateChanged uses it to avoid restarting a timer that is already running.
     */
    private boolean autoPlaying = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, so the
     * banner has to be created on the UI thread for page changes to run there.
     */
    private Handler handler = new BannerHandler(this);
    private int intervalMs = 5000;
    /**
     * When false, scheduleNext does nothing, though stopAutoPlay can still cancel a pending tick.
     */
    private boolean autoPlayEnabled = true;

    public ChannelActivitiesBanner(Context context) {
        super(context);
        init(context, null);
    }

    public ChannelActivitiesBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChannelActivitiesBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        this.context = context;

        View view = inflate(context, R.layout.channel_activities_banner, this);
        indicator = view.findViewById(R.id.indicator);
        pager = (MeasureViewPager) findViewById(R.id.pager);
        toNextButton = (ImageView) findViewById(R.id.to_next);

        // Opens the sale product list with productType ABROAD in the intent, then sends a
        // module-click tracking event.
        toNextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("productType", "ABROAD");
                SchemaRouter.openSchemaWithIntent(ChannelActivitiesBanner.this.context, "special/SpecialSaleProductListActivity", intent);
                new PointEvent.PointEventBuilder()
                        .setEventName(RouteCollecter.Event.ModuleClick.getName())
                        .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                        .setButtonName("查看更多").setButtonIndex("1").setModuleName("天天特价").build().send();
            }
        });

        // Forwarding every page event lets the indicator follow both swipes and auto-advance.
        pager.addOnPageChangeListener(this);

        indicator.setSelectedColor(ContextCompat.getColor(context, R.color.color_999999));
        indicator.setUnselectedColor(ContextCompat.getColor(context, R.color.color_cccccc));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);

        // A drag cancels the pending tick so the page does not jump under the finger. Once the
        // pager settles or goes idle the timer restarts, but only if none is pending, so page
        // changes made by a tick do not reset the delay.
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                stopAutoPlay();
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
            case ViewPager.SCROLL_STATE_IDLE:
                if (!autoPlaying)
                    scheduleNext();
                break;
            default:
                if (!autoPlaying)
                    scheduleNext();
        }
    }

    public void setSaleData(List<ChannelSaleModel.SaleInfo> data, String groupId) {
        this.groupId = groupId;
        saleList.clear();
        if (data != null) {
            saleList.addAll(data);
        }

        // The first call installs the adapter. Later calls rely on getItemPosition returning
        // POSITION_NONE, so notifyDataSetChanged rebuilds every page from the new list.
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            PagerAdapter bannerAdapter = new BannerAdapter();
            pager.setAdapter(bannerAdapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The indicator is given the real item count rather than the adapter's MAX_COUNT.
        indicator.updatePage(pager.getCurrentItem(), saleList.size());

        if (saleList.size() > 0) {
            scheduleNext();
        }
    }

    public void resumeAutoPlay() {
        scheduleNext();
    }

    public void pauseAutoPlay() {
        stopAutoPlay();
    }

    /**
     * 计划播放下一个
     */
    public void scheduleNext() {
        // Removing any queued message first keeps at most one tick pending, so repeated calls from
        // attach, resume and setSaleData never speed up paging.
        if (autoPlayEnabled) {
            autoPlaying = canAutoPlay();
            if (handler != null) {
                handler.removeMessages(0);
                if (autoPlaying) {
                    handler.sendEmptyMessageDelayed(0, intervalMs);
                } else {
                    stopAutoPlay();
                }
            }
        }
    }

    /**
     * @return 自动播放条件
     */
    public boolean canAutoPlay() {
        // getCount returns MAX_COUNT for two or more items and the item count otherwise, so count
        // > 1 means at least two sale items; a hidden banner or a single item never auto-plays.
        return (getVisibility() == VISIBLE && pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    /**
     * 显示下一页
     */
    public void showNextPage() {
        if (hasAdapter() && pager.getAdapter().getCount() > 0) {
            // Wraps at the adapter count: from page 1999 of 2000 the next page is 0, and with one
            // item it stays on 0.
            int nextPage = (pager.getCurrentItem() + 1) % pager.getAdapter().getCount();
            pager.setCurrentItem(nextPage);
        }
    }

    private boolean hasAdapter() {
        return pager.getAdapter() != null;
    }

    private class BannerAdapter extends PagerAdapter {

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = createItemView(container, position);
            return view;
        }

        @Override
        public int getCount() {
            if (saleList == null) {
                return 0;
            }
            // Zero items give no pages and one item gives one static page; from two items on,
            // MAX_COUNT pages are reported so the carousel can keep moving forward.
            return saleList.size() > 1 ? MAX_COUNT : saleList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager destroy and recreate every live page on
            // notifyDataSetChanged, which re-inflates each one.
            return POSITION_NONE;
        }

        public View createItemView(ViewGroup parent, int position) {
            // Maps a virtual page to an item: with 3 items, page 7 shows item 7 % 3 = 1. This
            // needs a non-empty list, which holds whenever getCount is above zero.
            final int index = position % saleList.size();
            final ChannelSaleModel.SaleInfo sale = saleList.get(index);

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.channel_activities_banner_item, parent, false);

            ChannelCircleRatioImageView img = itemView.findViewById(R.id.img);
            TextView nameTv = itemView.findViewById(R.id.name);
            LabelView priceView = itemView.findViewById(R.id.price);
            TextView purchaseNumView = itemView.findViewById(R.id.purchase_num);

            if (!TextUtils.isEmpty(sale.largeImage)) {
                Glide.with(getContext()).load(sale.largeImage)
                        .centerCrop().crossFade().placeholder(R.drawable.comm_coverdefault_170)
                        .error(R.drawable.comm_coverdefault_170)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).into(img);
            }

            nameTv.setText(sale.productName);
            priceView.setText(sale.sellPriceYuan);
            purchaseNumView.setText(sale.orderCount + "人购买");

            TextView firstLabel = itemView.findViewById(R.id.first_label);
            TextView secondLabel = itemView.findViewById(R.id.second_label);
            if (StringUtils.isNotEmpty(sale.productTypeV2)) {
                firstLabel.setText(sale.productTypeV2);
                firstLabel.setVisibility(VISIBLE);
            } else {
                firstLabel.setVisibility(GONE);
            }
            if (StringUtils.isNotEmpty(sale.departurePlace)) {
                secondLabel.setText(sale.departurePlace + "出发");
                secondLabel.setVisibility(VISIBLE);
            } else {
                secondLabel.setVisibility(GONE);
            }

            // groupId is read from the field at tap time, so the value from the latest setSaleData
            // travels with the product identifiers in a Bundle under the extra key "bundle".
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("productId", sale.productId);
                    bundle.putString("suppGoodsId", sale.suppGoodsId);
                    bundle.putString("branchType", sale.branchType);
                    bundle.putString("groupId", groupId);

                    intent.putExtra("bundle", bundle);
                    SchemaRouter.openSchemaWithIntent(context, "special/SpecialDetailActivity", intent);
                    new PointEvent.PointEventBuilder()
                            .setEventName(RouteCollecter.Event.ProductClick.getName())
                            .setCurrentPage(RouteCollecter.PageName.AbroadChannelPage.getName())
                            .setProductId(sale.productId).setProductName(sale.productName)
                            .setProductPrice(sale.sellPrice).setModuleName("天天特价").build().send();
                }
            });

            // The adapter adds the view to the container itself, as PagerAdapter requires. The
            // same view is returned as the key object that isViewFromObject and destroyItem match
            // against.
            parent.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The handler is static and holds a weak reference, so a queued message does not keep the
     * banner alive; once the banner is collected, ticks are ignored.
     */
    private static class BannerHandler extends Handler {
        private final WeakReference<ChannelActivitiesBanner> bannerRef;

        BannerHandler(ChannelActivitiesBanner banner) {
            bannerRef = new WeakReference<>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelActivitiesBanner banner = bannerRef.get();
            switch (msg.what) {
                case 0:
                    // The autoPlaying check ends the loop once auto-play has been switched off.
                    // Scheduling right after showNextPage keeps the carousel moving one page per
                    // interval.
                    if (banner != null && banner.autoPlaying) {
                        banner.showNextPage();
                        banner.scheduleNext();
                    }
                    break;

                default:
            }
        }
    }
}
