/*
 * Binds a group-buy or flash-sale product into a header view: banner images, type and
 * product-number labels, name, price, stock or buyer count, promotion tags and an instalment
 * entry, and then records the product in browsing history. The constructor looks up every view
 * once. showDetail fills those views and stores the sell price, but it does not draw the price.
 * The countdown methods choose a sale phase, and setStatus turns that phase into a color theme and
 * redraws the price, so the price text appears only after setStatus or setSellPrice runs.
 * Listeners registered by updateSeckillCountdown forward to the caller's SeckillCallback until
 * releaseCountdown clears them.
 */
package com.alsaria.special.detail.commview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.HistoryBean;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.HistoryManager;
import com.alsaria.android.foundation.business.imagegallery.ImageGalleryActivity;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoBean;
import com.alsaria.android.foundation.uikit.lvbaitiao.LvbaitiaoPopupWindow;
import com.alsaria.android.foundation.uikit.view.ImageSpanEndTextView;
import com.alsaria.android.foundation.uikit.view.banner.BannerView;
import com.alsaria.android.foundation.uikit.view.banner.PageItem;
import com.alsaria.android.foundation.uikit.view.ClickCallback;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.view.MarqueeTextView;
import com.alsaria.special.R;
import com.alsaria.base.bean.ProductTagModel;
import com.alsaria.special.model.SeckillStatusModel;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.view.CountDownClock;
import com.alsaria.special.view.ProductDetailTagsShowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购
 * 秒杀
 */
public class GroupBuyInfoHolder implements ClickCallback {
    private Context context;
    private View rootView;
    public BannerView bannerView;
    private TextView bannerLeftText, bannerRightText;
    private ImageSpanEndTextView descText;
    private MarqueeTextView announcementText;
    private RelativeLayout priceLayout;
    private LinearLayout priceClockLayout;
    private TextView sellPriceText, originPriceText;
    private TextView stockText;
    public View countDownLayout;

    private LinearLayout promotionLayout;
    private View instalmentLayout;
    private TextView instalmentPriceText;

    public CountDownClock countDownView;
    public TextView clockLeftText;
    public TextView countdownStatusText;
    /**
     * Created on the first tap of the instalment row and then reused for every later tap.
     */
    private LvbaitiaoPopupWindow instalmentPopup;

    /**
     * Set by showDetail or setSellPrice and read only by updatePriceText; if setStatus runs first,
     * the price text renders as "¥ null 起".
     */
    private String sellPrice;
    // 1:抢购中,2：即将开始，3：已结束
    private int status;
    /**
     * Stays 0 until the Runnable posted in showDetail runs after layout.
     */
    public int bannerHeight;

    /**
     * The view must contain every id looked up in findView, or the matching field is null and
     * later calls on it throw.
     */
    public GroupBuyInfoHolder(View view, Context context) {
        this.rootView = view;
        this.context = context;
        findView(view);
    }

    private void findView(View view) {
        bannerView = view.findViewById(R.id.banner);
        bannerLeftText = view.findViewById(R.id.tv_banner_left);
        bannerRightText = view.findViewById(R.id.tv_banner_right);
        descText = view.findViewById(R.id.tv_desc);
        this.announcementText = view.findViewById(R.id.tv_announcement);
        priceLayout = view.findViewById(R.id.ll_price);
        priceClockLayout = view.findViewById(R.id.ll_price_clock);
        sellPriceText = view.findViewById(R.id.tv_sell_price);
        originPriceText = view.findViewById(R.id.tv_origin_price);
        stockText = view.findViewById(R.id.tv_stock);
        countDownLayout = view.findViewById(R.id.ll_count_down);
        countDownView = view.findViewById(R.id.count_down_view);
        clockLeftText = view.findViewById(R.id.tv_clock_left);
        countdownStatusText = view.findViewById(R.id.tv_countdown_status);
        promotionLayout = view.findViewById(R.id.ll_promotion);
        instalmentLayout = view.findViewById(R.id.special_staging_detail_layout);
        instalmentPriceText = view.findViewById(R.id.special_staging_detail_layout_price);
    }

    /**
     * The activity is used only to build the promotion tag layout; dialogs and popups use the
     * constructor's context.
     */
    public void showDetail(Activity activity, SpecialDetailModel.GroupBuyDetail groupBuyDetail){
        sellPrice = groupBuyDetail.sellPriceYuan;
        final boolean ifSeckill = groupBuyDetail.ifSeckill;
        ArrayList<PageItem> items=new ArrayList<>();
        // One page item per image, each holding the same list plus its own index, so a tap can
        // open the gallery at that image; imageList must not be null.
        for (int i=0;i<groupBuyDetail.imageList.size();i++){
            items.add(new BannerImageItem(groupBuyDetail.imageList,i));
        }
        bannerView.setItems(items);
        // A fully transparent indicator color (alpha 00) hides the page dots without removing
        // them.
        bannerView.setIndicatorColor(Color.parseColor("#00000000"));

        updateTypeText(groupBuyDetail);
        // 产品编号
        if (!StringUtils.isEmpty(groupBuyDetail.productId)) {
            bannerRightText.setVisibility(View.VISIBLE);
            if (groupBuyDetail.combProductId>0){
                bannerRightText.setText("产品编号：" + groupBuyDetail.combProductId);
            }else {
                bannerRightText.setText("产品编号：" + groupBuyDetail.productId);
            }
        }

        // The banner has not been measured yet during binding, so its height is read in a posted
        // Runnable that runs after the layout pass.
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                bannerHeight = bannerView.getMeasuredHeight();
            }
        });

        String productName = groupBuyDetail.productName;
        if (!StringUtils.isEmpty(productName)) {
            // Tapping the name text calls this holder's onClick(), which opens the self-operated
            // explanation dialog.
            descText.setClickListener(this);
            descText.setTextWithEndImage(productName, true, R.drawable.ziying_ic);
        }

        originPriceText.setVisibility(View.GONE);

        if (ifSeckill){
            // The stock count is narrowed to int for display, and the stock text's visibility is
            // not changed in the flash-sale branch.
            int stockCount = (int) groupBuyDetail.stockCount;
            stockText.setText("剩余" + stockCount + "份");
        }else {
            int orderCount = groupBuyDetail.orderCount;
            // A zero or negative buyer count hides the line instead of showing "0人已购买".
            if (orderCount > 0) {
                stockText.setVisibility(View.VISIBLE);
                stockText.setText(orderCount + "人已购买");
            } else {
                stockText.setVisibility(View.GONE);
            }
        }

        List<ProductTagModel> secondTagItems = groupBuyDetail.secondTagItems;
        if (secondTagItems != null && !secondTagItems.isEmpty()) {
            promotionLayout.setVisibility(View.VISIBLE);
            // A new tag layout is built from the tag list and appended to the promotion container.
            ProductDetailTagsShowLayout layout = new ProductDetailTagsShowLayout(activity, secondTagItems, null);
            layout.setBorderStyle(2);
            promotionLayout.addView(layout);
        }else {
            promotionLayout.setVisibility(View.GONE);
        }

        // The instalment row needs both a non-empty price and the display flag; otherwise it is
        // hidden.
        if (!StringUtils.isEmpty(groupBuyDetail.instalmentPrice)&&groupBuyDetail.instalmentDisplayFlag){
            instalmentLayout.setVisibility(View.VISIBLE);
            final LvbaitiaoBean bean=new LvbaitiaoBean();
            bean.instalmentPrice=groupBuyDetail.instalmentPrice;
            bean.instalmentDescList=groupBuyDetail.instalmentDescList;
            instalmentPriceText.setText("￥"+bean.instalmentPrice);
            instalmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (instalmentPopup==null){
                        instalmentPopup=new LvbaitiaoPopupWindow(context);
                    }
                    // The description list captured at bind time is reloaded into the popup on
                    // every tap before it is shown.
                    instalmentPopup.initView(bean.instalmentDescList);
                    instalmentPopup.showAtLocation(instalmentLayout, Gravity.NO_GRAVITY,0,0);
                }
            });
        }else {
            instalmentLayout.setVisibility(View.GONE);
        }

        // 保存浏览历史记录
        recordHistory(groupBuyDetail);
    }

    @Override
    public void onClick() {
        ZiyingPopView ziyingPopView = new ZiyingPopView();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TITLE", "自营说明");
        bundle.putSerializable("CONTENT", context.getResources().getString(R.string.ziying_tag));
        ziyingPopView.setArguments(bundle);
        ziyingPopView.show(((LvmmBaseActivity) context).getSupportFragmentManager(), "ziying");
    }

    /**
     * Refreshes labels from a status poll. It has no "before start" branch and registers no
     * listeners, any unmatched status leaves the views untouched, and SECKILL_OFFLINE hides the
     * countdown without changing the stored phase.
     */
    public void updateSeckillStatus(SeckillStatusModel.SeckillStatusData data) {
        final View countDownLayout = this.countDownLayout;
        final TextView clockLeftText = this.clockLeftText;
        final TextView countdownStatusText = this.countdownStatusText;
        final CountDownClock countDownView = this.countDownView;
        if ("SECKILL_BEING".equals(data.getSeckillStatus())) {
            countdownStatusText.setText("抢购中");
            setStatus(1);
            clockLeftText.setText("距离结束:");
            countDownView.updateDisplay(data.getSecKillEndSeconds(), true);
        }else if ("SECKILL_AFTER".equals(data.getSeckillStatus())){
            countdownStatusText.setText("已结束");
            setStatus(3);
            clockLeftText.setText("距离结束:");
            countDownView.updateDisplay(0, false);
        }else if ("SECKILL_OFFLINE".equals(data.getSeckillStatus())){
            countDownLayout.setVisibility(View.GONE);
        }else if ("SECKILL_FINISHED".equals(data.getSeckillStatus())){
            countdownStatusText.setText("已售罄");
            setStatus(3);
            clockLeftText.setText("距离结束:");
            countDownView.updateDisplay(data.getSecKillEndSeconds(), true);
        }
    }

    /**
     * Sets the initial phase from the detail model and wires the countdown to the callback. A
     * product that is not a flash sale gets phase 1 colors with the countdown hidden; an unmatched
     * status string changes nothing.
     */
    public void updateSeckillCountdown(@NonNull SpecialDetailModel.GroupBuyDetail groupBuyDetail, @NonNull SeckillCallback callback) {
        if (!groupBuyDetail.ifSeckill) {
            setStatus(1);
            countDownLayout.setVisibility(View.GONE);
            return;
        }
        final String seckillStatus = groupBuyDetail.seckillStatus;
        final View countDownLayout = this.countDownLayout;
        final TextView countdownStatusText = this.countdownStatusText;
        final CountDownClock countDownView = this.countDownView;
        final TextView clockLeftText = this.clockLeftText;
        if ("SECKILL_BEFORE".equals(seckillStatus)) {
            countdownStatusText.setText("即将开抢");
            clockLeftText.setText("距离开始:");
            setStatus(2);
            // Subtracts the parsed remaining value from seckillMillis, so seckillMillis 5000 with
            // reminSeconds "3000" gives 2000; a null or non-numeric reminSeconds throws
            // NumberFormatException.
            Long startTime = groupBuyDetail.seckillMillis - Long.parseLong(groupBuyDetail.reminSeconds);
            countDownView.setCountDownWithWarning(groupBuyDetail.seckillMillis, startTime);
            // In the pre-start phase, the clock's warning fires onStart and its finish fires
            // onEnd, so the caller hears about both transitions.
            countDownView.setWarningListener(new CountDownClock.WarningListener() {
                @Override
                public void onWarning() {
                    callback.onStart();
                }
            });

            countDownView.setFinishListener(new CountDownClock.FinishListener() {
                @Override
                public void onFinish() {
                    callback.onEnd();
                }
            });
        } else if ("SECKILL_BEING".equals(seckillStatus)) {
            countdownStatusText.setText("抢购中");
            setStatus(1);
            clockLeftText.setText("距离结束:");
            // While the sale runs, only the end is reported, through the finish listener.
            countDownView.updateDisplay(groupBuyDetail.secKillEndSeconds, true);
            countDownView.setFinishListener(new CountDownClock.FinishListener() {
                @Override
                public void onFinish() {
                    callback.onEnd();
                }
            });
        }else if ("SECKILL_AFTER".equals(seckillStatus)){
            countdownStatusText.setText("已结束");
            setStatus(3);
            clockLeftText.setText("距离结束:");
            countDownView.updateDisplay(0, false);
        }else if ("SECKILL_OFFLINE".equals(seckillStatus)){
            countDownLayout.setVisibility(View.GONE);
        }else if ("SECKILL_FINISHED".equals(seckillStatus)){
            countdownStatusText.setText("已售罄");
            setStatus(3);
            clockLeftText.setText("距离结束:");
            countDownView.updateDisplay(groupBuyDetail.secKillEndSeconds, true);
            countDownView.setFinishListener(new CountDownClock.FinishListener() {
                @Override
                public void onFinish() {
                    callback.onEnd();
                }
            });
        }
    }

    /**
     * @param status 1:抢购中,2：即将开始，3：已结束
     */
    public void setStatus(int status) {
        // The phase is stored before updatePriceText because that method reads it to pick colors.
        this.status = status;
        updatePriceText();
        // Phase 3 maps to clock scheme 2, and phases 1 and 2 both map to scheme 1.
        countDownView.setColorScheme(status == 3 ? 2 : 1);
        int priceLayoutResId = 0;
        int priceClockResId = 0;
        int statusResId = 0;
        // Phases 1 and 2 share identical colors. Any other value leaves all three ids at 0, so the
        // price background resource is 0 and the colors are 0.
        switch (status) {
            case 2:
                priceClockResId = ContextCompat.getColor(context, R.color.color_fff9fb);
                priceLayoutResId = R.drawable.special_special_price_tag;
                statusResId = ContextCompat.getColor(context, R.color.color_a0ff5a68);
                break;
            case 1:
                priceClockResId = ContextCompat.getColor(context, R.color.color_fff9fb);
                priceLayoutResId = R.drawable.special_special_price_tag;
                statusResId = ContextCompat.getColor(context, R.color.color_a0ff5a68);
                break;
            case 3:
                priceClockResId = ContextCompat.getColor(context, R.color.color_fffdf1);
                priceLayoutResId = R.drawable.special_special_price_tag_gray;
                statusResId = ContextCompat.getColor(context, R.color.color_74737c);
                break;
        }

        priceLayout.setBackgroundResource(priceLayoutResId);
        priceClockLayout.setBackgroundColor(priceClockResId);
        countdownStatusText.setTextColor(statusResId);
        stockText.setTextColor(statusResId);
        // The label next to the clock turns light gray in phase 3 and dark otherwise.
        clockLeftText.setTextColor(ContextCompat.getColor(context, status == 3 ? R.color.color_bdbdc1 : R.color.color_333333));
    }

    /**
     * Use this when only the price changes; it redraws with the current phase colors.
     */
    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
        updatePriceText();
    }

    /**
     * The spans assume the fixed two-character prefix "¥ " and suffix " 起". For sellPrice "99",
     * the text "¥ 99 起" has length 6: chars 0–2 get 16sp, "99" at 2–4 gets 24sp bold, chars 0–4
     * take the red or phase 3 gray, and " 起" at 4–6 gets 12sp in light gray.
     */
    public void updatePriceText() {
        //设置 价格
        String newprice = "¥ " + sellPrice + " 起";
        SpannableString span = SpannableString.valueOf(newprice);
        span.setSpan(new AbsoluteSizeSpan(16, true), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(24, true), 2, newprice.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 2, newprice.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(sellPriceText.getResources().getColor(status == 3 ? R.color.color_bdbdc1 : R.color.color_999999)), newprice.length() - 2, newprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(sellPriceText.getResources().getColor(status == 3 ? R.color.color_74737c : R.color.color_ff5a68)), 0, newprice.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(12, true), newprice.length() - 2, newprice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sellPriceText.setText(span);
    }

    /**
     * Builds the left banner label. Tickets get a fixed label; otherwise the text joins the mapped
     * type and the departure city with "|". For example, productTypeV2 "酒店套餐" with departurePlace
     * "上海" gives "自由行|上海出发".
     */
    public void updateTypeText(SpecialDetailModel.GroupBuyDetail groupBuyDetail) {

        if ("TICKET".equals(groupBuyDetail.productType)) {
            bannerLeftText.setText("门票");
        } else if (!StringUtils.isEmpty(groupBuyDetail.departurePlace) || !StringUtils.isEmpty(groupBuyDetail.productTypeV2)) {
            String leftBannerStr = "";
            String productTypeV2 = groupBuyDetail.productTypeV2;
            if (!StringUtils.isEmpty(productTypeV2)) {
                if (productTypeV2.equals("酒店套餐")) {
                    productTypeV2 = "自由行";
                } else if (productTypeV2.equals("邮轮组合产品"))
                    productTypeV2 = "邮轮";
                leftBannerStr += productTypeV2;
            }
            String departurePlace = groupBuyDetail.departurePlace;
            // The departure part is skipped for the local-route category and when the place is
            // empty.
            if (groupBuyDetail.bizCategoryId != EnumCategoryCodeType.category_route_local.getKey() && !"TICKET".equals(groupBuyDetail.productType) && !StringUtils.isEmpty(departurePlace)) {
                if (!StringUtils.isEmpty(leftBannerStr)) {
                    leftBannerStr += "|";
                }
                // A place that already contains "出发" is used as it is, so the suffix is never
                // doubled.
                leftBannerStr += departurePlace.contains("出发") ? departurePlace : departurePlace + "出发";
            }
            bannerLeftText.setText(leftBannerStr);
        } else {
            // Only this branch changes visibility; the other branches never set the label visible
            // again.
            bannerLeftText.setVisibility(View.GONE);
        }
    }

    /**
     * Clears both clock listeners so the SeckillCallback is no longer called, for example once the
     * page is closing.
     */
    public void releaseCountdown() {
        this.countDownView.setWarningListener(null);
        this.countDownView.setFinishListener(null);
    }

    /**
     * Receives the countdown transitions registered in updateSeckillCountdown: onStart from the
     * pre-start warning, and onEnd from the clock's finish.
     */
    public interface SeckillCallback {
        void onStart();

        void onEnd();
    }

    /**
     * Does nothing for a null detail; otherwise it saves one group-type history entry, passing
     * null for the seventh argument.
     */
    private static void recordHistory(SpecialDetailModel.GroupBuyDetail groupBuyDetail) {
        if (groupBuyDetail == null)
            return;
        HistoryBean historyBean = HistoryBean.newInstanceGroupType(
                groupBuyDetail.productId,
                groupBuyDetail.productName,
                groupBuyDetail.smallImage,
                groupBuyDetail.sellPriceYuan,
                groupBuyDetail.suppGoodsId,
                groupBuyDetail.branchType,
                null,
                groupBuyDetail.cmCategoryName
        );
        HistoryManager.addHistory(historyBean);
    }
    /**
     * A banner page for one image. It keeps the whole URL list and its own index, and takes its
     * context from ComponentManager2 rather than from the holder.
     */
    public static class BannerImageItem extends PageItem {
        private List<String> imageUrls;
        private int position;
        private Context context;
        public BannerImageItem(List<String> imageUrls, int position){
            this.imageUrls=imageUrls;
            this.position=position;
            context= ComponentManager2.getInstance().getContext();
        }

        @Override
        public String getTitle() {
            // The page title carries the built image URL for this index.
            return ImageUrlHelper.buildImageUrl(imageUrls.get(position));
        }

        @Override
        public void onSelected() {
            // Opens the gallery with every image URL and the tapped index, so the gallery starts
            // on the same image.
            Intent intent = new Intent(context, ImageGalleryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArray("images", imageUrls.toArray(new String[imageUrls.size()]));
            bundle.putInt("position", position);
            // NEW_TASK is required when starting an activity from a context that is not an
            // Activity, which the component manager's context may be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("bundle", bundle);
            context.startActivity(intent);
        }
    }
}
