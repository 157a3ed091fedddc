/*
 * Fills one ticket card layout from a TicketTypeVo and the category it belongs to. A card is made
 * either with its view and data at once, or with listeners only and bound later through
 * bindTicket. Both paths look up the child views, set the detail link and install the card's touch
 * handling. The caller then runs the public bind methods (goods info, market price, price, labels,
 * pass limit, tags). Each of these reads ticketType and categoryType and shows, hides or fills its
 * own views, so every one needs a prior bind step. The tag list is a buffer reused on each tag
 * bind.
 */
package com.alsaria.ticket.ticketDetailMvp.view.recommend;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.search.pbc.bean.RopTicketSearchBean;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.ticket.R;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketDetailMvp.view.LimitTimeView;
import com.alsaria.ticket.utils.RoundedLabelMarginSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * display ticket card
 */
public class TicketCardView {

    private Context context;

    /**
     * Called from the book button after an analytics event is tracked; if it is null, taps on the
     * button do nothing.
     */
    private View.OnClickListener bookListener;
    /**
     * Set directly on the detail view, and also reached by taps on the card body through
     * setupTouchClick.
     */
    private View.OnClickListener detailListener;

    /**
     * The category the ticket is listed under; its itemEnName picks the name style and whether the
     * limited-time view is bound.
     */
    private TicketTypeVo categoryType;
    private TicketTypeVo ticketType;

    private TextView goodsNameView;
    private TextView marketTitleView;
    private TextView marketPriceView;
    private TextView curPriceView;
    private TextView cashbackView;
    private TextView bookButton;

    /* tag */
    private FlowLayout operationalLabelLayout;
    private TextView todayOrderableView;
    private TextView refundAnytimeView;
    private TextView rescheduleView;
    private TextView notNeedTicketView;
    private TextView admissionTimeView;
    // 双确认
    private TextView twoConfirmView;

    private FlowLayout activityLabelLayout;
    //产品标签
    private FrameLayout goodsLabelLayout;
    private TextView goodsLabelText;

    private TextView ticketDetailView;

    private LimitTimeView timingView;

    /**
     * Buffer rebuilt on every bindTags call from the ticket's second-tier tags, then its
     * first-tier tags.
     */
    private List<ClientTicketGoodsTagItems> tagItems;

    /**
     * Listener-only constructor for a card that will get its view and data later through
     * bindTicket.
     */
    public TicketCardView(View.OnClickListener bookListener, View.OnClickListener detailListener) {
        this.bookListener = bookListener;
        this.detailListener = detailListener;
        tagItems = new ArrayList<>();
    }

    public TicketCardView(View view, TicketTypeVo categoryType, TicketTypeVo goodsVo,
                          View.OnClickListener bookListener, View.OnClickListener detailListener) {
        this(bookListener, detailListener);
        context = view.getContext();
        this.categoryType = categoryType;
        this.ticketType = goodsVo;

        bindViews(view);
    }

    /**
     * Rebinding replaces the context and the data, finds the views again and resets the detail and
     * touch listeners, so one card object can serve another row.
     */
    public void bindTicket(View view, TicketTypeVo categoryType, TicketTypeVo goodsVo) {
        context = view.getContext();
        this.categoryType = categoryType;
        this.ticketType = goodsVo;

        bindViews(view);
    }

    private void bindViews(View view) {
        goodsNameView = view.findViewById(R.id.goods_name);
        marketTitleView = view.findViewById(R.id.market_title);
        marketPriceView = view.findViewById(R.id.market_price);
        curPriceView = view.findViewById(R.id.cur_price);
        cashbackView = view.findViewById(R.id.ticket_cashback);
        bookButton = view.findViewById(R.id.ticket_book);

        operationalLabelLayout = view.findViewById(R.id.operational_label_layout);
        todayOrderableView = view.findViewById(R.id.today_orderable_label_view);
        refundAnytimeView = view.findViewById(R.id.refund_anytime_label_view);
        rescheduleView = view.findViewById(R.id.reschedule_label_view);
        notNeedTicketView = view.findViewById(R.id.not_need_ticket_view);
        admissionTimeView = view.findViewById(R.id.admission_time_view);
        twoConfirmView = view.findViewById(R.id.two_comfirm_view);

        activityLabelLayout = view.findViewById(R.id.activity_label_layout);
        ticketDetailView = view.findViewById(R.id.ticket_detail_view);

        timingView = view.findViewById(R.id.timing_view);
        goodsLabelLayout = view.findViewById(R.id.goods_label_layout);
        goodsLabelText = view.findViewById(R.id.goods_label_tv);

        // Must run after the view lookups; the detail view's visibility and margin depend on the
        // bound ticket.
        updateDetailVisibility();

        ticketDetailView.setOnClickListener(detailListener);

        setupTouchClick(view);
    }

    private void updateDetailVisibility() {
        // The detail link is hidden for cardKangLv tickets and shown for all others.
        ticketDetailView.setVisibility(ticketType.cardKangLvFlag ? View.GONE : View.VISIBLE);

        if (ticketType.isShowTicket()) {
            ConstraintLayout.LayoutParams p = (ConstraintLayout.LayoutParams) ticketDetailView.getLayoutParams();
            // Changes the existing layout params in place with a 15dp top margin converted to
            // pixels; other tickets leave the margin as it is.
            p.topMargin = DisplayUtils.dpToPx(15);
        }
    }

    public void bindGoodsInfo() {
        // The button text is set first so that timingView.bind below receives a button that is
        // already labelled.
        bindBookButton();

        /* 设置门票名称和对应标签，是否显示限时抢购控件 */
        if (ticketType.isShowTicket()) {
            timingView.setVisibility(View.GONE);
            goodsNameView.setText(ticketType.productName);
        } else {
            // A rounded label goes before the name when the category is PROMOTESALE or the ticket
            // has a client goods type.
            if ("PROMOTESALE".equals(categoryType.itemEnName) || !TextUtils.isEmpty(ticketType.getClientGoodType())) {
                SpannableStringBuilder builder = new SpannableStringBuilder(ticketType.getGoodsName());

                RoundedLabelMarginSpan span;
                if (RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU.name().equals(ticketType.getClientGoodType())) {
                    // The label text follows the client goods type: 团购 for TUANGOU, 秒杀 for
                    // SECKILL, and 热销 for PROMOTESALE with any other or empty type.
                    span = new RoundedLabelMarginSpan("团购", goodsNameView, 11, 0xFFFF7D6B, 0xFFFFFFFF);
                } else if (RopTicketSearchBean.TICKET_PRODUCT_TYPE.SECKILL.name().equals(ticketType.getClientGoodType())) {
                    span = new RoundedLabelMarginSpan("秒杀", goodsNameView, 11, 0xFFFF7D6B, 0xFFFFFFFF);
                } else {
                    span = new RoundedLabelMarginSpan("热销", goodsNameView, 11, 0xFFFF7D6B, 0xFFFFFFFF);
                }

                span.setStroke(false);
                // The span covers only the first character, range [0,1), so the goods name must be
                // at least one character long.
                builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                goodsNameView.setText(builder);

                if ("PROMOTESALE".equals(categoryType.itemEnName)) {
                    // The limited-time view receives the book button, the detail view and the book
                    // listener, and only for the PROMOTESALE category.
                    timingView.bind(ticketType, bookButton, this.ticketDetailView, bookListener);
                } else {
                    timingView.setVisibility(View.GONE);
                }
            } else {
                // Combination tickets show the product name; every other category shows the goods
                // name.
                String goodName = "combTicket".equals(categoryType.itemEnName) ? ticketType.getProductName() : ticketType.getGoodsName();
                goodsNameView.setText(goodName);
                timingView.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(ticketType.suppGoodsActivityName)) {
            goodsLabelLayout.setVisibility(View.VISIBLE);
            goodsLabelText.setText(ticketType.suppGoodsActivityName);
        } else {
            goodsLabelLayout.setVisibility(View.GONE);
        }

        // The book listener can read the ticket from the button's tag; the detail view carries the
        // category and the ticket pair under second_tag.
        bookButton.setTag(ticketType);
        ticketDetailView.setTag(R.id.second_tag, new Object[]{categoryType, ticketType});
    }

    private void bindBookButton() {
        // Priority order: any client goods type gives 立即抢, then show tickets give 选座 or 查看, then
        // the pay target gives 景区付 or 预订.
        if (!TextUtils.isEmpty(ticketType.getClientGoodType())) {
            bookButton.setText("立即抢");
        } else if (ticketType.isShowTicket()) {
            bookButton.setText("chooseSeat".equals(ticketType.buttonStatus) ? "选座" : "查看");
        } else {
            bookButton.setText("PAY".equals(ticketType.getPayTarget()) ? "景区付" : "预订");
        }
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bookListener == null) {
                    return;
                }
                // The event is tracked only when a listener exists, and always before the listener
                // runs.
                EventTracker.trackEvent(context, EventIdsVo.MP038);
                bookListener.onClick(v);
            }
        });
    }

    /**
     * 显示市场价
     */
    public void bindMarketPrice() {
        if (TextUtils.isEmpty(ticketType.getMarketPrice())) {
            marketTitleView.setVisibility(View.GONE);
            marketPriceView.setVisibility(View.GONE);
        } else {
            marketTitleView.setVisibility(View.VISIBLE);
            marketPriceView.setVisibility(View.VISIBLE);
            // setFlags replaces all of the paint flags, keeping just strike-through and
            // anti-aliasing.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // For example, a market price of "120" is displayed as ¥120.
            String marketPrice = "¥" + ticketType.getMarketPrice();
            marketPriceView.setText(marketPrice);
        }
    }

    /**
     * 显示价格区间
     */
    public void bindPrice() {
        String sellPrice = ticketType.getSellPrice();
        String displayPrice = ticketType.displayPrice;

        showPriceRange(sellPrice, displayPrice);
        showSavings();
    }

    private void showPriceRange(String sellPrice, String displayPrice) {
        // A non-empty display price takes precedence over the sell price; if both are empty the
        // price view is hidden.
        String realPrice = sellPrice;
        if (!TextUtils.isEmpty(displayPrice)) {
            realPrice = displayPrice;
        }
        if (StringUtils.isEmpty(realPrice)) {
            curPriceView.setVisibility(View.GONE);
            return;
        }

        curPriceView.setVisibility(View.VISIBLE);
        SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
        TextAppearanceSpan smallSpan = new TextAppearanceSpan(context, R.style.style_12_ff5a68);
        if (ticketType.specialPriceFlag) {
            priceBuilder.append("低至");
            priceBuilder.setSpan(smallSpan, 0, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextAppearanceSpan bigSpan = new TextAppearanceSpan(context, R.style.style_14_ff5a68);
        priceBuilder.append("¥");
        // Each span covers only the text just appended, found from the builder's current length.
        priceBuilder.setSpan(bigSpan, priceBuilder.length() - 1, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextAppearanceSpan bestSpan = new TextAppearanceSpan(context, R.style.style_20_FF5A68_bold);
        priceBuilder.append(realPrice);
        // Worked case: specialPriceFlag true and price "88" build "低至¥88起". The spans are small
        // over 0–2, size 14 over 2–3, bold size 20 over 3–5 and small over 5–6.
        priceBuilder.setSpan(bestSpan, priceBuilder.length() - realPrice.length(), priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The 起 suffix is left off for cardKangLv tickets.
        if (!ticketType.cardKangLvFlag) {
            TextAppearanceSpan postfixSpan = new TextAppearanceSpan(context, R.style.style_12_ff5a68);
            priceBuilder.append("起");
            priceBuilder.setSpan(postfixSpan, priceBuilder.length() - 1, priceBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        curPriceView.setText(priceBuilder);
    }

    /**
     * 显示返现
     */
    private void showSavings() {
        String sellPrice = ticketType.getSellPrice();
        // The view is reset first, so it stays hidden when either price is empty or cannot be
        // parsed.
        cashbackView.setText("");
        cashbackView.setVisibility(View.GONE);
        String displayPrice = ticketType.displayPrice;
        if (TextUtils.isEmpty(sellPrice) || TextUtils.isEmpty(displayPrice)) {
            return;
        }

        try {
            double sellPriceDouble = Double.parseDouble(sellPrice);
            double discountPriceDouble = Double.parseDouble(displayPrice);

            // Example: sell "100" and display "85.5" give 14.5, which is shown as 已减 plus
            // formatPrice("14.5") plus 元.
            double result = sellPriceDouble - discountPriceDouble;
            cashbackView.setVisibility(View.VISIBLE);
            cashbackView.setText("已减" + StringUtils.formatPrice(String.valueOf(result)) + "元");
        } catch (Exception e) {
            // do nothing;
        }
    }


    /**
     * 显示标签, 是否提前预订，退款规则，是否当日可订
     */
    public void bindLabels() {
        // Every label and the container are hidden first so that a reused card keeps none of the
        // previous ticket's labels. The container becomes visible as soon as any one label is
        // shown.
        operationalLabelLayout.setVisibility(View.GONE);
        todayOrderableView.setVisibility(View.GONE);
        refundAnytimeView.setVisibility(View.GONE);
        rescheduleView.setVisibility(View.GONE);
        notNeedTicketView.setVisibility(View.GONE);
        twoConfirmView.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(ticketType.aheadBookTime)) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            todayOrderableView.setVisibility(View.VISIBLE);
            todayOrderableView.setText(ticketType.aheadBookTime);
        }
        if (!StringUtils.isEmpty(ticketType.getRefundType())) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            refundAnytimeView.setVisibility(View.VISIBLE);
            refundAnytimeView.setText(ticketType.getRefundType());
        }
        if (ticketType.isReschedule()) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            // The reschedule label keeps its text from the layout; only its visibility changes.
            rescheduleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(ticketType.getNeedTicketInfo())) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            notNeedTicketView.setVisibility(View.VISIBLE);
            notNeedTicketView.setText(ticketType.getNeedTicketInfo());
        }
        if (!TextUtils.isEmpty(ticketType.twoConfirm)) {
            operationalLabelLayout.setVisibility(View.VISIBLE);
            twoConfirmView.setVisibility(View.VISIBLE);
            twoConfirmView.setText(ticketType.twoConfirm);
        }
    }

    /**
     * 显示使用日期
     */
    public void bindPassLimit() {
        // This label sits inside the operational label layout but is driven here, not in
        // bindLabels.
        if (!StringUtils.isEmpty(ticketType.getPassLimit())) {
            admissionTimeView.setVisibility(View.VISIBLE);
            admissionTimeView.setText(ticketType.getPassLimit());
        } else {
            admissionTimeView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示活动标签
     */
    public void bindTags() {
        if (ticketType.getSecondTagItems() == null) {
            // The list is created on the bean itself, so the tags added below stay on the ticket.
            // That is why the add methods check for an existing entry before appending.
            ticketType.setSecondTagItems(new ArrayList<ClientTicketGoodsTagItems>());
        }

        addBuyPresentTag(ticketType.getSecondTagItems());
        addRebateTag(ticketType.getSecondTagItems());

        // Second-tier tags are collected before first-tier ones, which fixes their order on
        // screen.
        tagItems.clear();

        collectVisibleTags(ticketType.getSecondTagItems());
        collectVisibleTags(ticketType.getFirstTagItems());

        fillTagGroup(tagItems, activityLabelLayout);
    }

    private void collectVisibleTags(List<ClientTicketGoodsTagItems> items) {
        if (CollectionUtils.isEmpty(items)) {
            return;
        }

        for (ClientTicketGoodsTagItems i : items) {
            // Tags without a name are skipped, and so is the 期票 tag on cardKangLv tickets.
            if (StringUtils.isEmpty(i.getName())) {
                continue;
            }

            if (ticketType.cardKangLvFlag && "期票".equals(i.getName())) {
                continue;
            }

            tagItems.add(i);
        }
    }

    /*
     * 添加标签显示在界面上
     * <p>
     * 标签采用的是跟预售门票标签相同的显示样式
     */
    private void fillTagGroup(List<ClientTicketGoodsTagItems> items, ViewGroup tagGroup) {
        // Existing children are reused. All are hidden, and then the first items.size() are filled
        // and shown, so extra children stay hidden. For example, 2 children and 4 items inflate 2
        // more.
        if (items.size() > 0) {
            // 情况已经存在的标签
            for (int i = 0; i < tagGroup.getChildCount(); i++) {
                View child = tagGroup.getChildAt(i);
                child.setVisibility(View.GONE);
            }

            for (int i = 0; i < items.size(); i++) {
                ClientTicketGoodsTagItems item = items.get(i);

                // group不足以显示下所需的标签数，生成新标签（根据preshow_product_tag.xml）
                if (tagGroup.getChildCount() <= i) {
                    // Passing tagGroup as the root attaches the new tag, so getChildAt(i) below
                    // finds it. Each tag is a ViewGroup with an icon at index 0 and text at index
                    // 1.
                    View.inflate(context, R.layout.preshow_product_tag, tagGroup);
                }

                // 设置子标签内容
                ViewGroup child = (ViewGroup) tagGroup.getChildAt(i);
                child.setVisibility(View.VISIBLE);
                TextView item_content = (TextView) child.getChildAt(1);
                item_content.setTextColor(Color.parseColor("#FFA720"));

                // Pre-sale items show the icon and a half-corner border; all other items hide the
                // icon and use the plain border.
                if (item.promotionVo != null && item.promotionVo.preShow) {
                    // 预售电子票
                    child.getChildAt(0).setVisibility(View.VISIBLE);
                    DisplayUtils.setBackground(item_content, context, R.drawable.ff8800_half_corner_border);
                } else {
                    child.getChildAt(0).setVisibility(View.GONE);
                    DisplayUtils.setBackground(item_content, context, R.drawable.ffca8e_border);
                }
                item_content.setText(item.getName());
            }

            tagGroup.setVisibility(View.VISIBLE);
        } else {
            tagGroup.setVisibility(View.GONE);
        }
    }

    private void addBuyPresentTag(List<ClientTicketGoodsTagItems> items) {
        // 门票赠品、赠券、赠旅游意外险等标签
        if (!ticketType.isHasBuyPresent()) {
            return;
        }

        // 已经添加过，则不添加
        for (int i = 0; i < items.size(); i++) {
            if (ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name().equals(items.get(i).getTagType())) {
                return;
            }
        }

        ClientTicketGoodsTagItems present = new ClientTicketGoodsTagItems();
        // The tag name comes from a string resource, which is why context must already be set.
        present.setName(context.getResources().getString(R.string.ticket_zeng));
        present.setTagType(ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name());
        present.setColor("purple");

        items.add(present);
    }

    private void addRebateTag(List<ClientTicketGoodsTagItems> items) {
        // 门票返利标签
        if (TextUtils.isEmpty(ticketType.rebateTag)) {
            // The rebate tag's text is the ticket's rebateTag value itself.
            return;
        }

        // 已经添加过，则不添加
        for (int i = 0; i < items.size(); i++) {
            if (ClientTicketGoodsTagItems.TagTypeEnum.rebate.name().equals(items.get(i).getTagType())) {
                return;
            }
        }

        ClientTicketGoodsTagItems rebate = new ClientTicketGoodsTagItems();
        rebate.setName(ticketType.rebateTag);
        rebate.setTagType(ClientTicketGoodsTagItems.TagTypeEnum.rebate.name());
        rebate.setColor("purple");

        items.add(rebate);
    }

    /**
     * 处理点击估计不灵敏的问题
     */
    private void setupTouchClick(View contentPanelLayout) {
        // cardKangLv cards remove the listener, which also clears one left by a previous bind.
        if (ticketType.cardKangLvFlag) {
            contentPanelLayout.setOnTouchListener(null);
            return;
        }

        contentPanelLayout.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener state that carries the down position across events until the matching
            // up.
            float downX, deltaX, downY, deltaY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event whose x lies beyond half the screen width is consumed and ignored,
                // so taps there never open the detail.
                if (event.getX() > (DisplayUtils.getDisplayMetrics(context).widthPixels) * 0.5) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        deltaX = event.getX() - downX;
                        deltaY = event.getY() - downY;

                        // The squared touch slop is compared with the squared distance, which
                        // avoids a square root. With a slop of 16 px the limit is 256, so a move
                        // of dx 10 and dy 12 (244) still counts as a tap.
                        float squaredTouchSlop = (float) Math.pow(
                                ViewConfiguration.get(context).getScaledTouchSlop(), 2);

                        if (deltaX * deltaX + deltaY * deltaY <= squaredTouchSlop) {
                            // A tap is forwarded to the detail view, which runs detailListener.
                            ticketDetailView.performClick();
                            return true;
                        }

                        break;
                }

                // Returning true for every action keeps the gesture with this view, so the up
                // event that ends the tap is delivered.
                return true;
            }
        });
    }
}
