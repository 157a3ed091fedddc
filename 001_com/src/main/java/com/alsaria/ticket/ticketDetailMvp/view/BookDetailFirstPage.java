/*
 * Builds a scrollable panel of booking notices, price details and promotion tags for a ticket
 * product, drawn with rounded top corners. setData stores the hideExtraInfo flag and goodsVo,
 * clears descriptionLayout and, for each product section, calls addNoticeSection. That method
 * appends notice views to descriptionLayout through the add helpers, and both hideExtraInfo and
 * goodsVo steer which sections appear. Each helper inflates a layout into a container and then
 * takes the container's last child as the view it just added, so the helpers only work when called
 * one after another on the UI thread. Tag items are then drawn into the bonus and coupon layouts.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.utils.CenteredImageSpan;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.detail.TicketNoticeBinder;
import com.alsaria.ticket.bean.ClientTicketCombProductVo;
import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.ticket.bean.PriceDesc;
import com.alsaria.ticket.bean.ScenicSpots;
import com.alsaria.ticket.utils.RoundedLabelMarginSpan;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class BookDetailFirstPage extends RelativeLayout {
    private TextView ticketNameView;
    private LinearLayout descriptionLayout;
    /**
     * When true, hides the change-date entry, and stops a non-empty costs-not-included value from
     * triggering the price section on its own.
     */
    private boolean hideExtraInfo;
    private ScrollView scrollView;
    /**
     * Read in addNoticeSection to choose the refund-aware notice flow, so it must be non-null
     * before any product with bookingNotes is rendered.
     */
    private ClientTicketGoodsVo goodsVo;
    /**
     * Built on the first clip from the size at that moment, then reused for every later frame.
     */
    private Path clipPath;
    private LinearLayout bonusLayout;
    private LinearLayout couponLayout;
    private ViewGroup pintuanDescLayout;

    /**
     * Inflates the children here, so the public setters can find their views as soon as the view
     * is constructed.
     */
    public BookDetailFirstPage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // so later findViewById calls search them.
        inflate(getContext(), R.layout.book_detail_page1, this);
        scrollView = findViewById(R.id.scroll_layout);
        ticketNameView = findViewById(R.id.ticket_name_view);
        bonusLayout = findViewById(R.id.jiangjin_layout);
        couponLayout = findViewById(R.id.coupon_activity_layout);
        pintuanDescLayout = findViewById(R.id.pintuan_desc_layout);
        descriptionLayout = findViewById(R.id.description_layout);
        // A null listener still marks the title as clickable, so touches on the title are consumed
        // there and do not reach views beneath it.
        findViewById(R.id.title_layout).setOnClickListener(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping in draw covers the background, and clipping again in dispatchDraw covers the
        // children.
        clipRoundRect(canvas);
        super.draw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clipRoundRect(canvas);
        super.dispatchDraw(canvas);
    }

    // Clips the view to a shape with rounded top corners
    private void clipRoundRect(Canvas canvas) {
        // The path is created only once, so it keeps the width and height from the first draw.
        if (clipPath == null) {
            clipPath = new Path();
            RectF rect = new RectF(0, 0, getWidth(), getHeight());
            int leftTopR = DisplayUtils.dpToPx(15);
            int rightTopR = DisplayUtils.dpToPx(15);
            // The radii array holds x and y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the two top corners get 15dp and the bottom corners
            // stay square.
            clipPath.addRoundRect(rect, new float[]{leftTopR, leftTopR, rightTopR, rightTopR, 0, 0, 0, 0},
                    Path.Direction.CW);
            // Adds anti-alias and bitmap-filter flags to the canvas drawing, which smooths the
            // clipped curves. This runs only on the canvas passed at the first clip.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        }
        // Applied on every call because each frame starts with a fresh canvas clip.
        canvas.clipPath(clipPath);
    }

    /**
     * Clears earlier notice sections and then rebuilds them from model.data. If model or its data
     * is null, it returns right after clearing, so the title text and the tag layouts keep their
     * old content.
     */
    public void setData(boolean hideExtraInfo, ClientTicketGoodsVo goodsVo, CommonModel<ClientTicketCombProductVo> model) {
        this.hideExtraInfo = hideExtraInfo;
        this.goodsVo = goodsVo;
        descriptionLayout.removeAllViews();
        if (model == null || model.data == null) {
            return;
        }
        ClientTicketCombProductVo data = model.data;
        // A combined product lists its sub-products in goodsNotice. Each sub-product becomes one
        // section with its goods-name heading enabled, and last is true only for the final one.
        // With three items, index runs 1, 2, 3, so dividers follow items 1 and 2 and last is true
        // at 3.
        if (data.goodsNotice != null) {
            ticketNameView.setText(data.getProductName());
            int index = 1;
            for (ClientTicketCombProductVo goods : data.goodsNotice) {
                addNoticeSection(goods, true, index == data.goodsNotice.size());
                if (index++ < data.goodsNotice.size()) {
                    addDivider();
                }
            }

        } else {
            // A single product gets one section with no goods-name heading and last set to true.
            ticketNameView.setText(data.getGoodsName());
            addNoticeSection(data, false, true);
        }

        // Gives the list a non-null value so addBuyPresentTag can insert into it. This changes
        // model.data in place.
        if (data.getSecondTagItems() == null) {
            data.setSecondTagItems(new ArrayList<>());
        }
        addBuyPresentTag(data, data.getSecondTagItems());
        if (data.getSecondTagItems().size() > 0) {
            addTagItems(model.data.getSecondTagItems(), bonusLayout);
        }
        if (!CollectionUtils.isEmpty((Collection) data.couponActivityItems)) {
            // This check has to run before the coupon items are added. The separator is hidden
            // when no bonus tag was drawn, and addTagItems reads that visibility to set the first
            // coupon margin.
            if (bonusLayout.getChildCount() == 0) {
                findViewById(R.id.coupon_activity_line).setVisibility(GONE);
            }
            addTagItems(model.data.couponActivityItems, couponLayout);
        }
    }

    /**
     * Has three paths. With bookingNotes, it renders the ticket notice groups. With
     * safetyAttention, it renders one safety block and returns. Otherwise it appends the remaining
     * sections in a fixed order. firstItem makes sure the goods-name heading goes only on the
     * first appended section, and only when checkGoodsName is true.
     */
    private void addNoticeSection(ClientTicketCombProductVo data, boolean checkGoodsName, boolean last) {
        if (data == null) {
            return;
        }
        addPurchaseDesc(data);
        if (!TextUtils.isEmpty(data.bookingRemark)) {
            addNoticeDesc("预约规则", data.bookingRemark, false, null, null);
        }
        if (data.bookingNotes != null) {
            // Entries 8 to 12 of the type-title list feed the booking notices, so the list needs
            // at least 13 entries or get throws.
            List<String> typeTitle = data.getTypeTitleList();
            List<ClientTicketCombProductVo.BeforeTravelVo> noticeList = data.getShowTicketNotices(
                    "预订须知", typeTitle.get(8), typeTitle.get(9), typeTitle.get(10),
                    typeTitle.get(11), typeTitle.get(12));
            if (goodsVo.isShowTicket()) {
                addTicketRefundNotices(data, noticeList);
            } else {
                addTicketNotices(data, noticeList);
            }
            // In the bookingNotes path, nothing else is added unless safetyAttention is also
            // present, and then the safety block below is the only extra.
            if (data.safetyAttention == null) {
                return;
            }
        }
        boolean firstItem = true;
        if (data.safetyAttention != null) {
            // The empty goods name is never shown, because goodsNameCheck is false. A non-null
            // safetyAttention makes addNoticeDesc ignore the content argument.
            addNoticeDesc("安全须知", data.safetyAttention.content, false, "", data.safetyAttention);
            return;
        } else if (!CollectionUtils.isEmpty((Collection) data.bookInstructionsMap)) {
            // checkGoodsName is passed directly because this is always the first section on this
            // path.
            addNoticeList("预订说明", data.bookInstructionsMap, checkGoodsName, data.getGoodsName());
            firstItem = false;
        }
        // The price section appears when the price includes text is non-empty, or when the
        // costs-not-included text is non-empty and extra info is not hidden.
        if (!TextUtils.isEmpty(data.getPriceIncludes()) | (!hideExtraInfo && !TextUtils.isEmpty(data.getCostsNotIncluded()))) {
            addPriceIntro(data, firstItem && checkGoodsName);
            firstItem = false;
        }
        if (data.beforeTralNoticeMap != null && !data.beforeTralNoticeMap.isEmpty()) {
            addNoticeList("入园须知", data.beforeTralNoticeMap, firstItem && checkGoodsName, data.getGoodsName());
            firstItem = false;
        }

        List<ClientTicketCombProductVo.BeforeTravelVo> beforeTravelVos = new ArrayList<>();
        if (data.clientTicketRACVO != null) {
            // An empty refund type falls back to the literal value that setRefundText maps to the
            // not-refundable icon.
            String refundType = TextUtils.isEmpty(data.getRefundType()) ? "不可退" : data.getRefundType();
            // Because this entry carries clientTicketRACVO, addNoticeList renders it with the
            // refund-rule layout and not the plain item layout.
            beforeTravelVos.add(new ClientTicketCombProductVo.BeforeTravelVo("退款", null, refundType, data.clientTicketRACVO));
        }
        if (!hideExtraInfo && !TextUtils.isEmpty(data.getChangeDescStr())) {
            beforeTravelVos.add(new ClientTicketCombProductVo.BeforeTravelVo("改期", data.getChangeDescStr()));
        }
        if (!beforeTravelVos.isEmpty()) {
            addNoticeList("退改规则", beforeTravelVos, firstItem && checkGoodsName, data.getGoodsName());
            firstItem = false;
        }
        // Single products show their price descriptions here, before the important tips. Combined
        // products show them after the tips, and only in the last section. Inside this loop
        // firstItem && checkGoodsName is always false, because checkGoodsName is false.
        if (!checkGoodsName && !CollectionUtils.isEmpty((Collection) data.priceDesc)) {
            for (PriceDesc desc : data.priceDesc) {
                addNoticeDesc(desc.subTagName, desc.desc, firstItem && checkGoodsName, data.getGoodsName(), null);
            }
            firstItem = false;
        }
        if (!TextUtils.isEmpty(data.getImportantTips())) {
            addNoticeDesc("重要须知", data.getImportantTips(), firstItem && checkGoodsName, data.getGoodsName(), null);
            // Must follow addNoticeDesc directly, since it works on the last child of
            // descriptionLayout.
            setupExpandableContent(last);
            firstItem = false;
        }
        if (checkGoodsName && last) {
            if (!CollectionUtils.isEmpty((Collection) data.priceDesc)) {
                for (PriceDesc desc : data.priceDesc) {
                    addNoticeDesc(desc.subTagName, desc.desc, firstItem && checkGoodsName, data.getGoodsName(), null);
                }
            }
        }

    }

    /**
     * Appends, in order, booking notices, ticket-type notices from title entries 0 to 2, entry
     * notices from entries 3 to 7, and then three single descriptions keyed on entry 2. Each one
     * is added only when it is non-empty.
     */
    private void addTicketNotices(ClientTicketCombProductVo data, List<ClientTicketCombProductVo.BeforeTravelVo> noticeList) {
        List<String> typeTitle = data.getTypeTitleList();
        if (CollectionUtils.isNotEmpty(noticeList)) {
            addNoticeList("预订须知", noticeList, false, "");
        }
        List<ClientTicketCombProductVo.BeforeTravelVo> ticketDetail = data.getShowTicketNotices(
                "票种说明",
                typeTitle.get(0), typeTitle.get(1), typeTitle.get(2));
        if (CollectionUtils.isNotEmpty(ticketDetail)) {
            addNoticeList("票种说明", ticketDetail, false, "");
        }

        List<ClientTicketCombProductVo.BeforeTravelVo> preTicketNotice = data.getShowTicketNotices(
                "入场须知", typeTitle.get(3), typeTitle.get(4), typeTitle.get(5),
                typeTitle.get(6), typeTitle.get(7));
        if (CollectionUtils.isNotEmpty(preTicketNotice)) {
            addNoticeList("入场须知", preTicketNotice, false, "");
        }
        String freeTicketStrategy = data.getShowTicketDesc("免票政策", typeTitle.get(2));
        if (!TextUtils.isEmpty(freeTicketStrategy)) {
            addNoticeDesc("免票政策", freeTicketStrategy, false, "", null);
        }
        String discountPolicy = data.getShowTicketDesc("优惠政策", typeTitle.get(2));
        if (!TextUtils.isEmpty(discountPolicy)) {
            addNoticeDesc("优惠政策", discountPolicy, false, "", null);
        }
        String importantTips = data.getShowTicketDesc("重要提示", typeTitle.get(2));
        if (!TextUtils.isEmpty(importantTips)) {
            addNoticeDesc("重要提示", importantTips, false, "", null);
        }
    }

    /**
     * Like addTicketNotices, but it first adds a refund text entry to the booking notices. It also
     * adds the important tips before the two policy descriptions and ends with warm tips.
     */
    private void addTicketRefundNotices(ClientTicketCombProductVo data, List<ClientTicketCombProductVo.BeforeTravelVo> noticeList) {
        List<String> typeTitle = data.getTypeTitleList();
        if (!TextUtils.isEmpty(data.refundDesc)) {
            // Builds the refund text from refundDesc plus one line for each unrefundable good. For
            // example, refundDesc R with goods A and B gives R, a newline, A followed by the
            // suffix and a semicolon, a newline, then B followed by the suffix and a full stop.
            StringBuilder builder = new StringBuilder();
            builder.append(data.refundDesc);
            if (!CollectionUtils.isEmpty((Collection) data.unRefundGoods) && data.unRefundGoods.size() > 0) {
                builder.append("\n");
                for (int i = 0; i < data.unRefundGoods.size(); i++) {
                    builder.append(data.unRefundGoods.get(i));
                    builder.append("，此商品不支持在线退改");
                    if (i < data.unRefundGoods.size() - 1) {
                        builder.append("；");
                        builder.append("\n");
                    } else {
                        builder.append("。");
                    }
                }
            }
            ClientTicketCombProductVo.BeforeTravelVo introAfterLine = new ClientTicketCombProductVo
                    .BeforeTravelVo("退改说明", builder.toString());
            // With no other booking notices, the refund entry becomes its own group. Otherwise it
            // is appended to the end of noticeList. An empty noticeList stays empty, so the check
            // below does not add the group a second time.
            if (CollectionUtils.isEmpty((Collection) noticeList)) {
                addNoticeList("预订须知", Collections.singletonList(introAfterLine), false, "");
            } else {
                noticeList.add(introAfterLine);
            }
        }
        if (CollectionUtils.isNotEmpty(noticeList)) {
            addNoticeList("预订须知", noticeList, false, "");
        }

        List<ClientTicketCombProductVo.BeforeTravelVo> ticketDetail = data.getShowTicketNotices(
                "票种说明",
                typeTitle.get(0), typeTitle.get(1), typeTitle.get(2));
        if (CollectionUtils.isNotEmpty(ticketDetail)) {
            addNoticeList("票种说明", ticketDetail, false, "");
        }

        List<ClientTicketCombProductVo.BeforeTravelVo> preTicketNotice = data.getShowTicketNotices(
                "入场须知", typeTitle.get(3), typeTitle.get(4), typeTitle.get(5),
                typeTitle.get(6), typeTitle.get(7));
        if (CollectionUtils.isNotEmpty(preTicketNotice)) {
            addNoticeList("入场须知", preTicketNotice, false, "");
        }
        String importantTips = data.getShowTicketDesc("重要提示", typeTitle.get(2));
        if (!TextUtils.isEmpty(importantTips)) {
            addNoticeDesc("重要提示", importantTips, false, "", null);
        }
        String freeTicketStrategy = data.getShowTicketDesc("免票政策", typeTitle.get(2));
        if (!TextUtils.isEmpty(freeTicketStrategy)) {
            addNoticeDesc("免票政策", freeTicketStrategy, false, "", null);
        }
        String discountPolicy = data.getShowTicketDesc("优惠政策", typeTitle.get(2));
        if (!TextUtils.isEmpty(discountPolicy)) {
            addNoticeDesc("优惠政策", discountPolicy, false, "", null);
        }
        if (!TextUtils.isEmpty(data.warmTips)) {
            addNoticeDesc("温馨提示", data.warmTips, false, "", null);
        }
    }

    /**
     * Runs only for a non-final section. It caps the last added notice at 11 lines with an
     * ellipsis, and shows the expand toggle only if the text would need more than 11 lines at the
     * screen width minus 30dp.
     */
    private void setupExpandableContent(boolean last) {
        final View lastChild = descriptionLayout.getChildAt(descriptionLayout.getChildCount() - 1);
        if (!last) {
            TextView contentView = lastChild.findViewById(R.id.content);
            contentView.setMaxLines(11);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            if (DisplayUtils.isExceedingLines(contentView, DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dpToPx(30), 11)) {
                final TextView contentView1 = contentView;
                final TextView expandView = lastChild.findViewById(R.id.expand_view);
                expandView.setVisibility(View.VISIBLE);
                final int center[] = new int[2];
                expandView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // A max-lines value of 11 works as the collapsed-state flag. Any other
                        // value means expanded.
                        if (contentView1.getMaxLines() == 11) {
                            contentView1.setMaxLines(Integer.MAX_VALUE);
                            contentView1.setEllipsize(null);
                            expandView.setText("收起");
                            expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.content_collapse, 0);
                        } else {
                            // Before collapsing, it scrolls by the vertical gap between the page's
                            // title line and this section's top line. That brings the section's
                            // top up under the title, so the reader does not end up below the
                            // shrunken text. The center array is reused as the output buffer for
                            // both reads.
                            findViewById(R.id.title_line).getLocationOnScreen(center);
                            int beforeLocation = center[1];
                            lastChild.findViewById(R.id.top_line).getLocationOnScreen(center);
                            int afterLocation = center[1];
                            scrollView.scrollBy(0, afterLocation - beforeLocation);
                            contentView1.setMaxLines(11);
                            contentView1.setEllipsize(TextUtils.TruncateAt.END);
                            expandView.setText("全部展开");
                            expandView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.content_expand, 0);
                        }
                        // Reports the click to the analytics SDK after the expand or collapse
                        // state has changed.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Joins the purchase descriptions with newlines, with no trailing newline, and shows them in a
     * purchase_desc view inflated into pintuanDescLayout.
     */
    private void addPurchaseDesc(ClientTicketCombProductVo data) {
        if (!CollectionUtils.isEmpty((Collection) data.purchaseDesc)) {
            pintuanDescLayout.setVisibility(VISIBLE);
            inflate(getContext(), R.layout.purchase_desc, pintuanDescLayout);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < data.purchaseDesc.size(); i++) {
                builder.append(data.purchaseDesc.get(i));
                if (i < data.purchaseDesc.size() - 1) {
                    builder.append("\n");
                }
            }
            ((TextView) pintuanDescLayout.findViewById(R.id.purchase_desc)).setText(builder.toString());
        }
    }

    /**
     * Shows each price part independently, and a part appears only when its text is non-empty. The
     * goods-name heading appears only when firstItem is true.
     */
    private void addPriceIntro(ClientTicketCombProductVo goodsVo, boolean firstItem) {
        descriptionLayout.setVisibility(VISIBLE);
        inflate(getContext(), R.layout.price_intro, descriptionLayout);
        View itemView = descriptionLayout.getChildAt(descriptionLayout.getChildCount() - 1);
        if (firstItem) {
            TextView goodsName = itemView.findViewById(R.id.goods_name_view);
            goodsName.setVisibility(VISIBLE);
            goodsName.setText(goodsVo.getGoodsName());
        }
        if (!TextUtils.isEmpty(goodsVo.getPriceIncludes())) {
            itemView.findViewById(R.id.price_include).setVisibility(VISIBLE);
            TextView includeTextView = itemView.findViewById(R.id.include_text);
            includeTextView.setVisibility(VISIBLE);
            includeTextView.setText(goodsVo.getPriceIncludes());
        }
        if (!TextUtils.isEmpty(goodsVo.getCostsNotIncluded())) {
            itemView.findViewById(R.id.price_uninclude).setVisibility(VISIBLE);
            TextView uninclude = itemView.findViewById(R.id.uninclude_text);
            uninclude.setVisibility(VISIBLE);
            uninclude.setText(goodsVo.getCostsNotIncluded());
        }
    }

    /**
     * Appends one titled text block. A non-null safetyAttention hands the content rendering to
     * TicketNoticeBinder and ignores the content argument.
     */
    private void addNoticeDesc(String title, String content, boolean goodsNameCheck, String goodsName, ScenicSpots safetyAttention) {
        descriptionLayout.setVisibility(VISIBLE);
        inflate(getContext(), R.layout.notice_desc_layout, descriptionLayout);
        View itemView = descriptionLayout.getChildAt(descriptionLayout.getChildCount() - 1);
        if (goodsNameCheck) {
            TextView goodsNameView = itemView.findViewById(R.id.goods_name_view);
            goodsNameView.setVisibility(VISIBLE);
            goodsNameView.setText(goodsName);
        }
        TextView titleView = itemView.findViewById(R.id.title);
        TextView contentView = itemView.findViewById(R.id.content);
        titleView.setText(title);
        if (safetyAttention == null) {
            contentView.setText(content);
        } else {
            new TicketNoticeBinder(getContext(), safetyAttention).renderContent(contentView);
        }

    }

    /**
     * Appends one titled group and renders each entry inside it. Exactly one of the two item
     * helpers draws a given entry, depending on whether it carries clientTicketRACVO.
     */
    private void addNoticeList(String title, List<ClientTicketCombProductVo.BeforeTravelVo> vos,
                               boolean goodsNameCheck, String goodsName) {
        descriptionLayout.setVisibility(VISIBLE);
        inflate(getContext(), R.layout.before_travel_notice_layout, descriptionLayout);
        View itemView = descriptionLayout.getChildAt(descriptionLayout.getChildCount() - 1);
        if (goodsNameCheck) {
            TextView goodsNameView = itemView.findViewById(R.id.goods_name_view);
            goodsNameView.setVisibility(VISIBLE);
            goodsNameView.setText(goodsName);
        }
        TextView titleView = itemView.findViewById(R.id.title);
        ViewGroup beforeLayout = itemView.findViewById(R.id.before_layout);
        titleView.setText(title);
        for (ClientTicketCombProductVo.BeforeTravelVo vo : vos) {
            addBeforeTravelItem(vo, beforeLayout);
            addRefundRuleItem(vo, beforeLayout);
        }
    }

    /**
     * A simple rule shows only the front text, with a refund icon. A complex rule shows the front
     * and back texts when they are non-empty and passes the whole rule to RefundRuleView.
     */
    private void addRefundRuleItem(ClientTicketCombProductVo.BeforeTravelVo vo, ViewGroup layout) {
        if (vo.clientTicketRACVO == null) {
            return;
        }

        inflate(getContext(), R.layout.refund_rule_layout, layout);
        View refundRuleView = layout.getChildAt(layout.getChildCount() - 1);
        final TextView beforeRefundView = refundRuleView.findViewById(R.id.before_refund_view);
        RefundRuleView refundView = refundRuleView.findViewById(R.id.refund_view);
        TextView afterRefundView = refundRuleView.findViewById(R.id.after_refund_view);
        if (vo.clientTicketRACVO.simpleRacFlag) {
            beforeRefundView.setVisibility(VISIBLE);
            refundView.setVisibility(GONE);
            afterRefundView.setVisibility(GONE);
            setRefundText(beforeRefundView, vo, vo.clientTicketRACVO.simpleRacDesc);
        } else {
            if (!TextUtils.isEmpty(vo.clientTicketRACVO.complexRacFrontDesc)) {
                beforeRefundView.setVisibility(VISIBLE);
                setRefundText(beforeRefundView, vo, vo.clientTicketRACVO.complexRacFrontDesc);
            }
            if (!TextUtils.isEmpty(vo.clientTicketRACVO.complexRacBehindDesc)) {
                afterRefundView.setVisibility(VISIBLE);
                afterRefundView.setText(vo.clientTicketRACVO.complexRacBehindDesc);
            }
            refundView.setTicketRacVo(vo.clientTicketRACVO);
        }
    }

    private void addBeforeTravelItem(ClientTicketCombProductVo.BeforeTravelVo vo, ViewGroup beforeLayout) {
        // Refund-rule entries are drawn by addRefundRuleItem instead.
        if (vo.clientTicketRACVO != null) {
            return;
        }
        inflate(getContext(), R.layout.before_travel_notice_view, beforeLayout);
        View item = beforeLayout.getChildAt(beforeLayout.getChildCount() - 1);
        TextView subTitleView = item.findViewById(R.id.sub_title);
        TextView contentView = item.findViewById(R.id.content);
        DisplayUtils.setText(subTitleView, vo.title);
        if (TextUtils.isEmpty(vo.tagName)) {
            setRefundText(contentView, vo, vo.text);
        } else {
            // The label span takes the tag name, the content view, a size of 12 and two ARGB
            // colours. It is attached to the first character of the text, so the text must not be
            // empty.
            RoundedLabelMarginSpan labelMarginSpan = new RoundedLabelMarginSpan(vo.tagName, contentView,
                    12, 0xFFADD0FB, 0xFF5CA2F8);
            SpannableStringBuilder frontSpan = new SpannableStringBuilder(vo.text);
            frontSpan.setSpan(labelMarginSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentView.setText(frontSpan);
        }
    }

    /**
     * Chooses an icon from the refund type. An empty type sets the plain text, and the two
     * partial-refund values share one icon. Top padding and all other padding are always reset to
     * zero.
     */
    private void setRefundText(TextView contentView, ClientTicketCombProductVo.BeforeTravelVo vo, String text) {
        if (TextUtils.isEmpty(vo.refundType)) {
            contentView.setText(text);
        } else if ("随时退".equals(vo.refundType)) {
            contentView.setText(buildIconText(R.drawable.refund_ic, text));
        } else if ("条件退".equals(vo.refundType) || "有损退".equals(vo.refundType)) {
            contentView.setText(buildIconText(R.drawable.part_refund_ic, text));
        } else if ("不可退".equals(vo.refundType)) {
            contentView.setText(buildIconText(R.drawable.not_refund_ic, text));
        }
        contentView.setPadding(0, 0, 0, 0);
    }

    private SpannableString buildIconText(int resId, String text) {
        String frontIcon = "[icon]";
        // The six-character placeholder is covered by the image span from index 0 to 6, and the
        // space keeps the icon apart from the text.
        SpannableString spannableString = new SpannableString(frontIcon + " " + text);
        CenteredImageSpan icon = new CenteredImageSpan(getContext(), resId, 2);
        spannableString.setSpan(icon, 0, frontIcon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Adds a 1px full-width line with a 5dp top margin, and makes descriptionLayout visible in
     * case it was hidden.
     */
    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_e4e4e4));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.topMargin = DisplayUtils.dpToPx(5);
        descriptionLayout.setVisibility(VISIBLE);
        descriptionLayout.addView(divider, params);
    }

    /**
     * Adds a present tag only when the product has one and the list does not already hold a
     * buyPresent tag. It is inserted at the index of the last promotion tag, or appended if there
     * is none. For example, [A, promotion, B] becomes [A, buyPresent, promotion, B].
     */
    private void addBuyPresentTag(ClientTicketCombProductVo data, List<ClientTicketGoodsTagItems> tagItems) {
        if (!data.isHasBuyPresent()) {
            return;
        }
        int offset = tagItems.size();
        for (int i = 0; i < tagItems.size(); i++) {
            if (ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name().equals(tagItems.get(i).getTagType())) {
                return;
            }
            if (ClientTicketGoodsTagItems.TagTypeEnum.promotion.name().equals(tagItems.get(i).getTagType())) {
                offset = i;
            }
        }
        ClientTicketGoodsTagItems buyPresent = new ClientTicketGoodsTagItems();
        buyPresent.setName(getResources().getString(R.string.ticket_zeng));
        buyPresent.setTagType(ClientTicketGoodsTagItems.TagTypeEnum.buyPresent.name());
        buyPresent.setColor("purple");
        buyPresent.setDesc(data.getBuyPresentDesc());
        tagItems.add(offset, buyPresent);
    }

    /**
     * Skips tags with an empty name, and tags that have neither sub-items nor a description. The
     * root is made visible only once a tag is actually added.
     */
    private void addTagItems(List<ClientTicketGoodsTagItems> tagItems, LinearLayout root) {
        if (CollectionUtils.isEmpty((Collection) tagItems)) {
            return;
        }
        for (ClientTicketGoodsTagItems tagItem : tagItems) {
            if (StringUtils.isEmpty(tagItem.getName()) || (tagItem.subTagItemsIsEmpty() && StringUtils.isEmpty(tagItem.getDesc())))
                continue;
            root.setVisibility(VISIBLE);
            inflate(getContext(), R.layout.dt_detail_book_tag_item, root);
            View itemView = root.getChildAt(root.getChildCount() - 1);
            int position = root.indexOfChild(itemView);
            // The first bonus tag loses its top margin. In the coupon layout, the tag at position
            // 1 loses it only when the coupon separator line is hidden.
            if (root == couponLayout) {
                if (findViewById(R.id.coupon_activity_line).getVisibility() == GONE && position == 1) {
                    ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = 0;
                }
            } else if (position == 0) {
                ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = 0;
            }

            TextView preShowView = itemView.findViewById(R.id.pre_show);
            TextView title = itemView.findViewById(R.id.ticket_tag_title);
            TextView desc = itemView.findViewById(R.id.ticket_tag_desc);
            title.setText(tagItem.getName());
            if (!TextUtils.isEmpty(tagItem.secondName)) {
                TextView secondTitleView = itemView.findViewById(R.id.second_title);
                secondTitleView.setVisibility(VISIBLE);
                secondTitleView.setText(tagItem.secondName);
            }

            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (tagItem.promotionVo != null && (tagItem.promotionVo.activityDetails != null ||
                    tagItem.promotionVo.activityTimeStr != null || tagItem.promotionVo.travelTimeStr != null)) {
                // Looked up on the whole page, so any tag with promotion details reveals the
                // single detail view.
                findViewById(R.id.detail_view).setVisibility(VISIBLE);
            }
            if (tagItem.promotionVo != null && tagItem.promotionVo.preShow) {
                preShowView.setVisibility(VISIBLE);
                title.setBackgroundResource(R.drawable.ff8800_half_corner_border);
                // Pre-show tags put the activity time in parentheses before the description and
                // use the half-corner title background.
                sb.append("(").append(tagItem.promotionVo.activityTimeStr).append(")").append(buildTagDesc(tagItem));
            } else {
                preShowView.setVisibility(GONE);
                title.setBackgroundResource(R.drawable.ff8800_border);
                sb.append(buildTagDesc(tagItem));
            }
            desc.setText(sb);
        }
    }

    /**
     * Returns the plain description when there are no sub-items. Otherwise each sub-item becomes
     * its name, a newline and its description, and items are separated by newlines, so two items
     * give n1, d1, n2, d2 on four lines. Every name and description is styled with
     * style_14_333333.
     */
    private CharSequence buildTagDesc(ClientTicketGoodsTagItems tagItem) {
        if (tagItem.subTagItemsIsEmpty()) {
            return tagItem.getDesc();
        }
        SpannableStringBuilder result = new SpannableStringBuilder();
        for (int i = 0; i < tagItem.subTagItems.size(); i++) {
            ClientTicketGoodsTagItems.SubTagItem item = tagItem.subTagItems.get(i);
            result.append(item.subTagName);
            result.setSpan(new TextAppearanceSpan(getContext(), R.style.style_14_333333),
                    result.length() - item.subTagName.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append("\n").append(item.desc);
            result.setSpan(new TextAppearanceSpan(getContext(), R.style.style_14_333333),
                    result.length() - item.desc.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i < tagItem.subTagItems.size() - 1) {
                result.append("\n");
            }
        }
        return result;
    }

    public void setOkVisible(boolean visible) {
        findViewById(R.id.ok_view).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The close and ok views share one listener, so the caller tells them apart by view id.
     */
    public void setClickListeners(OnClickListener clickListener) {
        findViewById(R.id.close_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
    }

    public void setDetailClickListener(OnClickListener clickListener) {
        findViewById(R.id.detail_view).setOnClickListener(clickListener);
    }
}
