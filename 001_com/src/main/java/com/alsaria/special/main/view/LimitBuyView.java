/*
 * Drives one page section whose views already exist in a parent layout: a horizontal product
 * carousel, up to three activity images and a banner for any further activities. bindData fills
 * these views from one response and starts a one-second timer. A daemon Timer posts to a Handler,
 * whose tick lowers each product's countdown fields, rebinds the carousel and reports flash-sale
 * items that reach their expiry value to the listener. expiredProductIds stops a product from
 * being reported twice until stopTimer clears the set or updateSeckillStatus removes its id.
 * startBanner and stopBanner only resume and pause the banner's auto-play.
 */
package com.alsaria.special.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.special.R;
import com.alsaria.special.main.bean.EveryDayListResponse;
import com.alsaria.special.main.bean.SpecialChannelInfo;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.util.PriceTextStyler;
import com.alsaria.special.util.SpecialJumpHelper;
import com.alsaria.special.view.CountDownClock;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 专题特价首页 - 每日限购
 */
public class LimitBuyView {

    /**
     * Kept for the page jumps that the click listeners open.
     */
    private Context context;

    private View headView;

    private RecyclerView recyclerView;
    private BaseRVAdapter<SpecialChannelInfo> adapter;
    /**
     * Margin in pixels around carousel items, set once in the constructor from 10dp.
     */
    private int edgeSpacing = 0;

    private View activitiesView;
    private BannerView bannerView;
    /**
     * Fixed order matters: activity i of the list is shown in slot i.
     */
    private List<ImageView> activityImageViews;

    private String pageName = "";
    /**
     * pageId and groupSiteId are set by bindData and passed on to every channel jump.
     */
    private String pageId;
    private String groupSiteId;

    public LimitBuyView(Context context, View parentView) {
        this.context = context;

        edgeSpacing = DisplayUtils.dip2px(context, 10f);

        headView = parentView.findViewById(R.id.ll_limit_buy_head);

        recyclerView = parentView.findViewById(R.id.rv_limit_buy);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                //first item
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = edgeSpacing;
                }
                outRect.right = edgeSpacing;
                outRect.top = edgeSpacing;
                outRect.bottom = edgeSpacing;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BaseRVAdapter<SpecialChannelInfo>(context, R.layout.item_special_limit_buy) {
            @Override
            public void bind(CommonViewHolder holder, int position, SpecialChannelInfo item) {
                TextView tvPrice = holder.findView(R.id.tv_price);
                // For example a sellPrice of 199 gives "¥199起", which the styler then formats.
                String prefixPrice = "¥" + item.sellPrice + "起";
                PriceTextStyler.applyEdgeSize(tvPrice, prefixPrice);

                TextView tvName = holder.findView(R.id.tv_name);
                String name = item.productType + " | " + item.productName;
                // The highlighted span is the productType characters at the start of "type |
                // name"; productType must be non-null because its length is read.
                PriceTextStyler.highlightPrefix(context, tvName, name, item.productType.length());

                holder.loadImageWithPlaceholder(R.id.iv, R.drawable.comm_yyp_loading, item.image);
                // Page indicator, e.g. the third of five items shows "3/5".
                holder.setText2(R.id.tv_page, (position + 1) + "/" + getItemCount());

                CountDownClock clock = holder.findView(R.id.clock);
                clock.setColorScheme(0);
                // 配置时间字体大小
                clock.setDigitTextSize(12);

                // Flash-sale items show the clock only before start with a positive seckillMillis,
                // or while running; every other status hides it and shows only the button text.
                if ("SECKILL".equals(item.type)) {
                    if ("SECKILL_BEFORE".equals(item.seckillStatus) && item.seckillMillis > 0) {
                        holder.setText2(R.id.tv_buy, item.buttonText);
                        holder.setText2(R.id.tv_status_desc, "距开始：");
                        holder.setVisible(R.id.ll_clock, true);
                        // tick lowers the countdown fields and rebinds the whole list every
                        // second, so the clock is set again from the latest value on each pass.
                        clock.setCountDown(item.seckillMillis);
                    } else if ("SECKILL_BEING".equals(item.seckillStatus)) {
                        holder.setText2(R.id.tv_buy, item.buttonText);
                        holder.setText2(R.id.tv_status_desc, "距结束：");
                        holder.setVisible(R.id.ll_clock, true);
                        clock.setCountDown(item.secKillEndSeconds);
                    } else if ("SECKILL_AFTER".equals(item.seckillStatus)) {
                        holder.setText2(R.id.tv_buy, item.buttonText);
                        holder.setVisible(R.id.ll_clock, false);
                    } else if ("SECKILL_OFFLINE".equals(item.seckillStatus)) {
                        holder.setText2(R.id.tv_buy, item.buttonText);
                        holder.setVisible(R.id.ll_clock, false);
                    } else {
                        holder.setText2(R.id.tv_buy, item.buttonText);
                        holder.setVisible(R.id.ll_clock, false);
                    }
                } else if ("GROUPBUY".equals(item.type)) {
                    // Group-buy items never show the clock and take the button text whatever their
                    // status.
                    holder.setVisible(R.id.ll_clock, false);
                    if ("GROUPBUY_BEING".equals(item.groupbuyStatus)) {

                    } else if ("GROUPBUY_BEFORE".equals(item.groupbuyStatus)) {

                    } else if ("GROUPBUY_FINISHED".equals(item.groupbuyStatus)) {

                    } else if ("GROUPBUY_OFFLINE".equals(item.groupbuyStatus)) {

                    }
                    holder.setText2(R.id.tv_buy, item.buttonText);
                } else {
                    holder.setVisible(R.id.ll_clock, false);
                    holder.setText2(R.id.tv_buy, item.buttonText);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // The product is read from the adapter's current list at the clicked position.
                SpecialChannelInfo product = adapter.getItem(position);

                SpecialJumpHelper.openChannel(LimitBuyView.this.context, product, groupSiteId, pageId);
            }
        });

        recyclerView.setAdapter(adapter);

        activitiesView = parentView.findViewById(R.id.ll_activities);
        ImageView ivActivityOne = parentView.findViewById(R.id.iv_activity_one);
        ImageView ivActivityTwo = parentView.findViewById(R.id.iv_activity_two);
        ImageView ivActivityThree = parentView.findViewById(R.id.iv_activity_three);
        bannerView = parentView.findViewById(R.id.banner_view);

        activityImageViews = new ArrayList<>(3);
        activityImageViews.add(ivActivityOne);
        activityImageViews.add(ivActivityTwo);
        activityImageViews.add(ivActivityThree);
    }

    /**
     * A null response hides all four areas and stops the timer. Otherwise the ids are stored and
     * each area whose list is non-null is filled; an area whose list is null keeps its earlier
     * visibility and content.
     */
    public void bindData(EveryDayListResponse.EveryDayData everyDayData, String pageName, String pageId) {
        if (everyDayData == null) {
            headView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            activitiesView.setVisibility(View.GONE);
            bannerView.setVisibility(View.GONE);
            reset();
            return;
        }
        this.pageName = pageName;
        this.pageId = pageId;
        this.groupSiteId = everyDayData.groupSiteId;

        if (everyDayData.saleEveryDayList != null) {
            headView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceAll2(everyDayData.saleEveryDayList);
            // Restarting on every bind also clears the expired set, so products in the new list
            // can be reported again.
            startTimer();
        }

        if (everyDayData.activityList != null) {
            activitiesView.setVisibility(View.VISIBLE);
            bannerView.setVisibility(View.VISIBLE);
            List<PageItem> bannerItems = new ArrayList<>();

            int size = everyDayData.activityList.size();
            // 前三个曝光，后面轮播
            for (int i = 0; i < size; i++) {
                // Captured as a final local, so each click listener and banner page opens its own
                // activity.
                final EveryDayListResponse.EveryDayData.GroupBuyActivity activity = everyDayData.activityList.get(i);
                if (i < 3) {
                    final ImageView iv = activityImageViews.get(i);
                    iv.setVisibility(View.VISIBLE);
                    ImageLoader.display(activity.aiImage, iv, R.color.color_f4f4f4);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            HybridNavigator.startActivityWithUrl(LimitBuyView.this.context, activity.aiUrl, activity.title, false);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    // A banner page returns the activity's image address as its title and, when
                    // selected, opens the same link as an image click.
                    bannerItems.add(new PageItem() {
                        @Override
                        public String getTitle() {
                            return activity.aiImage;
                        }

                        @Override
                        public void onSelected() {
                            HybridNavigator.startActivityWithUrl(LimitBuyView.this.context, activity.aiUrl, activity.title, false);
                        }
                    });
                }
            }
            // Hides and unhooks the slots the list does not fill: with one activity, slots 1 and 2
            // are cleared; with three or more the loop does not run.
            for (int i = size; i < activityImageViews.size(); i++) {
                activityImageViews.get(i).setVisibility(View.GONE);
                activityImageViews.get(i).setOnClickListener(null);
            }
            // With three or fewer activities the banner gets an empty list.
            bannerView.updateItems(bannerItems, true);
        }
    }

    public void startBanner() {
        bannerView.resumeAutoPlay();
    }

    public void stopBanner() {
        bannerView.pauseAutoPlay();
    }

    /**
     * Fresh status is applied only if the item at position still has the same productId and
     * suppGoodsId, so a result for a product no longer at that index is ignored. The id leaves the
     * expired set either way, letting the product be reported again when its new countdown ends.
     */
    public void updateSeckillStatus(final SeckillStatusModel.SeckillStatusData data, String productId,
                                    String suppGoodsId, int position) {
        SpecialChannelInfo product = adapter.getItem(position);
        if (product != null && data != null && TextUtils.equals(productId, product.productId) &&
                TextUtils.equals(suppGoodsId, product.suppGoodsId)) {
            product.seckillMillis = data.getSeckillMillis();
            product.secKillEndSeconds = data.getSecKillEndSeconds();
            product.buttonText = data.getButtonText();
            product.seckillStatus = data.getSeckillStatus();
            adapter.notifyDataSetChanged();
        }

        expiredProductIds.remove(productId);
    }

    /**
     * Stops the timer and clears the expired set; after this no further ticks arrive until the
     * next bind with a product list.
     */
    public void reset() {
        stopTimer();
    }

    /// timer
    private Timer timer;
    private TimerTask timerTask;
    /**
     * A Handler built with no Looper argument binds to the thread creating this object, so tick
     * runs there and not on the timer thread.
     */
    private TickHandler tickHandler = new TickHandler(this);

    /**
     * Every item, whatever its type, loses one from both countdown fields per tick, and expiry is
     * checked after that step. For example a SECKILL_BEFORE item with seckillMillis 2 goes 1, 0,
     * then -1 and is reported on the third tick. One notifyDataSetChanged then rebinds the whole
     * list.
     */
    private void tick() {
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }

        for (int i = 0; i < adapter.getItemCount(); i++) {
            SpecialChannelInfo product = adapter.getItem(i);
            product.secKillEndSeconds -= 1;
            product.seckillMillis -= 1;
            if (isSeckillExpiring(product) && expireListener != null) {
                expireListener.onSeckillExpired(product.productId, product.suppGoodsId, product.branchType, i);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Optional; while null, expiring products are not reported.
     */
    private OnSeckillExpiredListener expireListener;

    public void setExpireListener(OnSeckillExpiredListener expireListener) {
        this.expireListener = expireListener;
    }

    // seckill expired
    private Set<String> expiredProductIds = new HashSet<>();

    /**
     * Adding the id is a side effect of this check, so it returns true at most once per product id
     * until the set is cleared or the id removed.
     */
    private boolean isSeckillExpiring(SpecialChannelInfo product) {
        if ("GROUPBUY".equals(product.type) || "NORMAL".equals(product.type)) {
            return false;
        }
        //非团购/常规商品
        if (expiredProductIds.contains(product.productId)) {
            return false;
        }

        //秒杀开始前计时到-1、进行中计时到-2的情况认为过期
        if ("SECKILL".equals(product.type) &&
                (("SECKILL_BEFORE".equals(product.seckillStatus) && -1 == product.seckillMillis) ||
                        ("SECKILL_BEING".equals(product.seckillStatus) && -2 == product.secKillEndSeconds))) {
            expiredProductIds.add(product.productId);
            return true;
        }
        return false;
    }

    /**
     * stopTimer first, so at most one timer runs. The first tick comes after one second, then
     * every second at a fixed rate. Timer(true) uses a daemon thread, and the task only posts a
     * message because tick touches views.
     */
    private void startTimer() {
        stopTimer();
        timer = new Timer(true);
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(0);
            }
        };
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);
    }

    /**
     * Cancels the task and timer and drops any tick message still queued, so none runs after the
     * stop.
     */
    private void stopTimer() {
        expiredProductIds.clear();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Holds the section weakly so queued messages do not keep it alive; once it is collected,
     * ticks are dropped.
     */
    private static class TickHandler extends Handler {
        private WeakReference<LimitBuyView> viewRef;

        TickHandler(LimitBuyView limitBuyView) {
            viewRef = new WeakReference<>(limitBuyView);
        }

        @Override
        public synchronized void handleMessage(final Message msg) {
            LimitBuyView limitBuyView = viewRef.get();
            if (limitBuyView != null) {
                limitBuyView.tick();
            }
        }
    }

    /**
     * position is the adapter index at the time of the tick; updateSeckillStatus takes the same
     * productId, suppGoodsId and position and checks them against the list.
     */
    public interface OnSeckillExpiredListener {
        void onSeckillExpired(String productId, String suppGoodsId, String branchType, int position);
    }
}
