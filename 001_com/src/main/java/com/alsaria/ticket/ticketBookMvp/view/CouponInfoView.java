/*
 * Shows the discounts available on a ticket booking page and records which ones the user picks:
 * promotions, one coupon, and a set of invincible coupons. bind(priceInfo, callback) fills every
 * row from a price response. Taps open coupon pages for result, and their answers update shared
 * state (couponCode, invincibleCodes, bindCouponCode, the no-selection and operate flags) and then
 * call callback.checkInsurance(false). fillRequestParams and fillOrderParams write that state into
 * requests, and addCouponCost turns the shown amounts into a cost line. When couponExclusion is
 * set, promotionBox and couponBox act as a radio pair tracked by selectedBox, which changes what
 * is counted, sent and totalled.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.ActivityResultRequester;
import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.layout.DividerLinearLayout;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.CostDetailVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse.ClientBasePromPromotionVo;
import com.alsaria.ticket.bean.RopTicketCountPriceResponse.ClientPriceInfoVo;
import com.alsaria.ticket.bean.TicketTypeVo;
import com.alsaria.ticket.ticketBookMvp.support.TicketBookParams;
import com.alsaria.ticket.ticketBookMvp.view.callback.TicketBookCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 优惠券
 */
public class CouponInfoView extends DividerLinearLayout implements View.OnClickListener {

    /**
     * Row that opens coupon selection or login; its listener is removed when the product accepts
     * no coupons.
     */
    private View couponJuanLayout;

    private View exclusionView;

    /**
     * Holds promotionBox, couponBox or null; null means no radio choice applies, and the pay and
     * discount getters then fall back to the server's combined figures.
     */
    private View selectedBox;

    private LinearLayout promotionsLayout;

    private TextView editCoupon;

    private TextView selectView;

    /**
     * Edit flag returned by the coupon page; sent back to it and folded into couponCodeBindFlag.
     */
    private boolean isEditCoupon;

    /**
     * Coupon code sent in requests; empty after bind when the response has no code or "0", and
     * "-1" is the marker for choosing no coupon.
     */
    public String couponCode;

    /**
     * Snapshot of couponCode taken in bind, set to "-1" by refreshCouponHint when no coupon is
     * chosen, so restoreSelection can roll back.
     */
    public String selectedCouponCode;

    /**
     * Shared by both result handlers, so the later of the coupon and invincible results decides
     * the value that is sent.
     */
    public String bindCouponCode;

    private ClientPriceInfoVo priceInfo;

    private LinearLayout rebateLayout;

    private boolean noCouponSelected;

    /**
     * True only between a coupon-page result and the next initial load or successful pick;
     * fillRequestParams sends couponCode only while it is set.
     */
    private boolean operateCoupon;

    private boolean noInvincibleSelected;

    public String[] invincibleCodes;

    /**
     * Snapshot of invincibleCodes from refreshInvincibleView, used by restoreSelection.
     */
    public String[] savedInvincibleCodes;

    private TextView editInvincible;

    private TextView invincibleSelectView;

    private boolean isEditInvincible;

    private boolean operateInvincible;

    /**
     * Built lazily by showPromotionDetail and dropped in bind when the play time changes, so the
     * detail is rebuilt for new prices.
     */
    private SlideAnimPopupWindow detailPopup;

    /**
     * Value of AppState.pageTitle at the last bind; onClick treats an empty page title as no play
     * time chosen.
     */
    private String playTime;

    private TicketBookCallback callback;

    private ImageView promotionBox;

    private ImageView couponBox;

    public CouponInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initAttributes() {
        super.initAttributes();
        // Hidden until bind receives a non-null price info.
        setVisibility(GONE);
        setOrientation(VERTICAL);

        // init divider
        setDividerLeftMargin(DisplayUtils.toPx(14));
        setDividerRightMargin(DisplayUtils.toPx(14));
        setDrawDivider(true);
        setDrawTop(false);
        setDrawMiddle(true);
        setDrawBottom(false);
        // Divider setup for the stacked rows, with no divider above the first or below the last.
        setStartIndex(1);

        inflate(getContext(), R.layout.ticket_book_coupon_view, this);
        couponJuanLayout = findChildIn(this, R.id.coupon_juan_layout);
        exclusionView = findChildIn(this, R.id.exclusion_view);
        editCoupon = (TextView) findChildIn(this, R.id.edit_coupon);
        editInvincible = (TextView) findChildIn(this, R.id.edit_invincible);
        selectView = (TextView) findChildIn(this, R.id.select_view);
        promotionBox = (ImageView) findChildIn(this, R.id.promotion_box);
        couponBox = (ImageView) findChildIn(this, R.id.coupon_box);
        invincibleSelectView = (TextView) findChildIn(this, R.id.invincible_select_view);
        promotionsLayout = (LinearLayout) findChildIn(this, R.id.promotions_layout);
        rebateLayout = (LinearLayout) findChildIn(this, R.id.order_fill_coupon_action);
        couponJuanLayout.setOnClickListener(this);

        // Logged-out users see a login prompt; refreshCouponHint applies the same text again on
        // every bind.
        if (!UserManager.isLoggedIn(getContext())) {
            editCoupon.setHint("登录享账户内优惠或添加优惠券码 ");
            selectView.setText("登录");
        }
    }

    /**
     * Sums three sources into one "优惠" category: the coupon, invincible coupons and the promotion
     * amount, each parsed from display text or the response. For example, coupon text "-¥10.00"
     * and invincible text "-¥5.00" give total 15.0, which is passed to formatAmount as "15.0".
     * Nothing is added to goodsCostList when every source is empty or excluded.
     */
    public void addCouponCost(List<CostDetailVo> goodsCostList, ClientPriceInfoVo priceInfoVo) {
        CostDetailVo costDetailVo = new CostDetailVo();
        costDetailVo.categoryName = "优惠";
        costDetailVo.isDiscount = true;

        List<TicketTypeVo> goodsList = new ArrayList<>();
        double total = 0.0;

        total += addCouponItem(priceInfoVo, goodsList);

        total += addTicketItem(goodsList, "无敌券", editInvincible.getText().toString());

        total += addPromotionItem(priceInfoVo, goodsList);

        if (goodsList.isEmpty()) {
            return;
        }

        costDetailVo.totalPrice = StringUtils.formatAmount(total + "");

        costDetailVo.goodsList = goodsList;

        fillNewUserPromotion(priceInfoVo, costDetailVo);

        goodsCostList.add(costDetailVo);
    }

    /**
     * Under coupon exclusion the coupon counts only when the user picked couponBox; otherwise the
     * amount comes from editCoupon's text.
     */
    private double addCouponItem(ClientPriceInfoVo priceInfoVo, List<TicketTypeVo> goodsList) {
        if (priceInfoVo == null) {
            return 0;
        }

        if (priceInfoVo.couponExclusion) {
            if (selectedBox != couponBox) {
                return 0.0;
            }
        }

        return addTicketItem(goodsList, "优惠券", editCoupon.getText().toString());
    }

    /**
     * Returns 0 for empty text. Strips the display prefix before parsing: "-¥12.50" loses two
     * characters and becomes "12.50"; any other text loses just its first character, so "¥8"
     * becomes "8". Double.parseDouble throws if what remains is not a number.
     */
    private double addTicketItem(List<TicketTypeVo> goodsList, String name, String price) {
        if (StringUtils.isEmpty(price)) {
            return 0.0;
        }
        TicketTypeVo ticketTypeVo = new TicketTypeVo();
        ticketTypeVo.supGoodsName = name;
        if (price.contains("-¥")) {
            price = price.substring(2);
        } else {
            price = price.substring(1);
        }
        ticketTypeVo.isDiscount = true;
        ticketTypeVo.sellPrice = price;
        ticketTypeVo.quantity = "1";
        goodsList.add(ticketTypeVo);
        double total = Double.parseDouble(ticketTypeVo.sellPrice);
        return total;
    }

    /**
     * Mirrors addCouponItem: under exclusion the promotion counts only when promotionBox is
     * picked, and only a positive promotion amount adds a row.
     */
    private double addPromotionItem(ClientPriceInfoVo priceInfoVo, List<TicketTypeVo> goodsList) {
        if (priceInfoVo == null) {
            return 0.0;
        }

        if (priceInfoVo.couponExclusion) {
            if (selectedBox != promotionBox) {
                return 0.0;
            }
        }

        if (!hasPromotionAmount(priceInfoVo)) {
            return 0.0;
        }

        TicketTypeVo ticketTypeVo = new TicketTypeVo();
        ticketTypeVo.supGoodsName = "优惠活动";
        ticketTypeVo.isDiscount = true;
        ticketTypeVo.quantity = "1";
        ticketTypeVo.sellPrice = StringUtils.formatAmount(priceInfoVo.getPromotionAmount());

        goodsList.add(ticketTypeVo);

        double total = Double.parseDouble(ticketTypeVo.sellPrice);
        return total;
    }

    private boolean hasPromotionAmount(ClientPriceInfoVo priceInfoVo) {
        if (priceInfoVo == null) {
            return false;
        }

        if (TextUtils.isEmpty(priceInfoVo.getPromotionAmount())) {
            return false;
        }

        // Double.valueOf throws NumberFormatException for non-numeric text; only amounts above
        // zero count.
        return Double.valueOf(priceInfoVo.getPromotionAmount()) > 0;
    }

    /**
     * Logged-in users only; copies the tags of the first promotion flagged for new users and stops
     * there.
     */
    private void fillNewUserPromotion(ClientPriceInfoVo priceInfoVo, CostDetailVo costDetailVo) {
        if (!UserManager.isLoggedIn(getContext())) {
            return;
        }
        if (CollectionUtils.isEmpty(priceInfoVo.getPromotionList())) {
            return;
        }
        for (ClientBasePromPromotionVo promotionVo : priceInfoVo.getPromotionList()) {
            if (promotionVo.isNewUserFlag()) {
                costDetailVo.newUserFlag = true;
                costDetailVo.promotionTagList = promotionVo.promotionTagList;
                break;
            }
        }
    }

    /**
     * A null price info leaves the view unchanged. Promotions and rebates are rebuilt first, then
     * the coupon text is set, and refreshCouponHint runs after that because it chooses its hint
     * from editCoupon's text.
     */
    public void bind(ClientPriceInfoVo priceInfo, TicketBookCallback callback) {
        if (priceInfo == null) {
            return;
        }

        // A new play time invalidates the cached detail popup, whose rows came from the previous
        // prices.
        if (TextUtils.isEmpty(playTime) || !playTime.equals(AppState.pageTitle)) {
            playTime = AppState.pageTitle;
            detailPopup = null;
        }

        this.priceInfo = priceInfo;

        this.callback = callback;

        setVisibility(VISIBLE);

        refreshPromotionView();

        refreshRebateView();

        couponCode = "";
        // A code of "0" from the response is treated the same as no code.
        if (!StringUtils.isEmpty(priceInfo.getCouponCode()) && !"0".equals(priceInfo.getCouponCode())) {

            couponCode = priceInfo.getCouponCode();
        }

        selectedCouponCode = couponCode;

        String text = priceInfo.getActivityAmount();
        double couponPrice = 0.0;
        if (!StringUtils.isEmpty(text)) {
            couponPrice = Double.parseDouble(text);
        }
        editCoupon.setText("");
        // A positive activity amount is shown as "-¥"; otherwise, without exclusion, the radio
        // choice is cleared so the getters use the combined totals.
        if (couponPrice > 0.0) {
            setDiscountText(editCoupon, text);
        } else {
            if (!priceInfo.couponExclusion) {
                selectedBox = null;
            }
        }

        // Listeners are attached again because refreshCouponHint may have removed the row's
        // listener on an earlier bind.
        couponJuanLayout.setOnClickListener(this);
        findChildIn(this, R.id.invincible_layout).setOnClickListener(this);

        refreshCouponHint();

        refreshInvincibleView();
    }

    /**
     * Resets colours, then picks one hint by priority: coupons not supported, logged out, no
     * coupon chosen, nothing selected, or a coupon present. Whenever the coupon text is non-empty,
     * the hint is blanked at the end.
     */
    private void refreshCouponHint() {
        editCoupon.setHintTextColor(0xFFBBBBBB);
        selectView.setVisibility(VISIBLE);
        selectView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        if (!priceInfo.isHasDiscountCoupon()) {
            couponJuanLayout.setOnClickListener(null);
            editCoupon.setHint("本产品不支持使用优惠券");
            selectView.setVisibility(GONE);
        } else if (!UserManager.isLoggedIn(getContext())) {
            editCoupon.setHint("登录享账户内优惠或添加优惠券码 ");
            selectView.setText("登录");
        } else if (noCouponSelected) {
            // Marks the snapshot so restoreSelection turns noCouponSelected back on.
            selectedCouponCode = "-1";
            editCoupon.setHint("不使用");
            selectView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff8800));
            selectView.setText(String.format("%s张可用", priceInfo.usableActivityCouponCount));
        } else if (TextUtils.isEmpty(editCoupon.getText())) {
            editCoupon.setHint("暂无可用优惠券");
            selectView.setText("添加优惠券码");
        } else {
            editCoupon.setHint(R.string.order_fill_coupon_juan_hint);
            selectView.setText("选择优惠券");
        }
        if (!StringUtils.isEmpty(editCoupon.getText().toString())) {
            editCoupon.setHint("");
        }
    }

    private void refreshInvincibleView() {
        // The invincible row shows only when coupons are supported and the response has at least
        // one usable invincible coupon.
        if (!priceInfo.isHasDiscountCoupon()) {
            findChildIn(this, R.id.invincible_layout).setVisibility(GONE);
        } else {
            if (priceInfo.usableInvincibleCount <= 0) {
                findChildIn(this, R.id.invincible_layout).setVisibility(GONE);
            } else {
                findChildIn(this, R.id.invincible_layout).setVisibility(VISIBLE);
                invincibleCodes = priceInfo.invincibleCodes;
                savedInvincibleCodes = invincibleCodes;
                if (priceInfo.invincibleTotalAmount > 0.0) {
                    setDiscountText(editInvincible, String.valueOf(priceInfo.invincibleTotalAmount));
                } else {
                    editInvincible.setText("");
                }
                // A null or empty code list means none are chosen; the count of usable ones is
                // then shown in the highlight colour.
                noInvincibleSelected = invincibleCodes == null || invincibleCodes.length == 0;
                if (noInvincibleSelected) {
                    invincibleSelectView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff8800));
                    invincibleSelectView.setText(String.format("%s张可用", priceInfo.usableInvincibleCount));
                } else {
                    invincibleSelectView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                    invincibleSelectView.setText("选择无敌券");
                }
            }
        }
    }

    /**
     * Rolls coupon and invincible choices back to the snapshots from the last bind and clears
     * bindCouponCode. noCouponSelected is only ever set here, never cleared.
     */
    public void restoreSelection() {
        couponCode = selectedCouponCode;
        invincibleCodes = savedInvincibleCodes;
        bindCouponCode = "";
        if ("-1".equals(couponCode)) {
            noCouponSelected = true;
        }
    }

    private void refreshPromotionView() {
        // May create priceInfo and insert a new-user entry first, so a logged-out user sees that
        // entry even when the response lists no promotions.
        addNewUserPromotion();
        if (priceInfo == null || CollectionUtils.isEmpty(priceInfo.getPromotionList())) {
            findChildIn(this, R.id.promotion_layout).setVisibility(GONE);
            updateCouponBoxVisibility(false);
            return;
        }

        findChildIn(this, R.id.promotion_layout).setVisibility(VISIBLE);

        removeAllPromotionRows();
        buildPromotionSummary();

        exclusionView.setVisibility(priceInfo.couponExclusion ? VISIBLE : GONE);

        if (priceInfo.couponExclusion) {
            promotionBox.setVisibility(VISIBLE);
            updateCouponBoxVisibility(true);
            // Radio icons are initialised only when no choice exists, so a pick the user made
            // survives later binds; isUsePromotion decides the default.
            if (selectedBox == null) {
                promotionBox.setImageResource(priceInfo.isUsePromotion() ? R.drawable.comm_circle_selected_icon : R.drawable.comm_circle_unselected_icon);
                bindSelectListener(promotionBox);
                couponBox.setImageResource(priceInfo.isUsePromotion() ? R.drawable.comm_circle_unselected_icon : R.drawable.comm_circle_selected_icon);
                bindSelectListener(couponBox);
                selectedBox = priceInfo.isUsePromotion() ? promotionBox : couponBox;
            }
        } else {
            promotionBox.setVisibility(GONE);
            updateCouponBoxVisibility(false);
        }
    }

    /**
     * Clears old rows so repeated binds don't stack duplicates.
     */
    private void removeAllPromotionRows() {
        promotionsLayout.removeAllViews();
        promotionsLayout.setOnClickListener(this);
    }

    /**
     * New-user promotions for logged-out users get their own rows; all other titles are joined
     * with "，" into one summary row such as "-¥" + formatted amount + "（A，B）". The summary's type
     * "减" does not equal "立减", so addPromotionRow gives it the "惠" badge.
     */
    private void buildPromotionSummary() {
        ClientBasePromPromotionVo summarPromotionVo = new ClientBasePromPromotionVo();
        summarPromotionVo.setPromitionType("减");
        StringBuilder buffer = new StringBuilder();
        for (Iterator<ClientBasePromPromotionVo> iter = priceInfo.getPromotionList().iterator(); iter.hasNext(); ) {
            ClientBasePromPromotionVo promotionVo = iter.next();
            if (promotionVo.isNewUserFlag() && !UserManager.isLoggedIn(getContext())) {
                addPromotionRow(promotionVo, promotionsLayout, false);
            } else {
                buffer.append(promotionVo.getTitle());
                if (iter.hasNext()) {
                    buffer.append("，");
                }
            }
        }
        String summaryTitle = String.format("%s%s%s（%s）", "-", "¥", StringUtils.formatAmount(priceInfo.getPromotionAmount()), buffer.toString());
        summarPromotionVo.setTitle(summaryTitle);
        addPromotionRow(summarPromotionVo, promotionsLayout, true);
    }

    private void updateCouponBoxVisibility(boolean exist) {
        // The coupon radio box shows only for logged-in users; the bias moves selectView to the
        // left edge when the box is shown and to the right edge when it is hidden.
        exist &= UserManager.isLoggedIn(getContext());
        ConstraintLayout.LayoutParams selectViewLayoutParams = (ConstraintLayout.LayoutParams) selectView.getLayoutParams();
        if (exist) {
            couponBox.setVisibility(VISIBLE);
            selectViewLayoutParams.horizontalBias = 0.0f;
        } else {
            couponBox.setVisibility(GONE);
            selectViewLayoutParams.horizontalBias = 1.0f;
        }
    }

    private void refreshRebateView() {
        // Rows are rebuilt only when rebate data exists; otherwise the layout's visibility is left
        // as it was.
        if (priceInfo != null && CommonModel.isDataExist(priceInfo.rebeat)) {
            rebateLayout.setVisibility(VISIBLE);
            rebateLayout.removeAllViews();
            for (ClientBasePromPromotionVo promotionVo : priceInfo.rebeat) {
                addPromotionRow(promotionVo, rebateLayout, false);
            }
        }
    }

    /**
     * The parameter shadows the field. Tapping the current choice does nothing; otherwise the
     * icons swap, the field moves to the tapped box, and the callback is told so the page can
     * react.
     */
    private void bindSelectListener(View selectedBox) {
        selectedBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CouponInfoView.this.selectedBox == view) {
                    return;
                }
                ((ImageView) CouponInfoView.this.selectedBox).setImageResource(R.drawable.comm_circle_unselected_icon);
                ((ImageView) view).setImageResource(R.drawable.comm_circle_selected_icon);
                CouponInfoView.this.selectedBox = view;
                callback.checkInsurance(false);
            }
        });
    }

    /**
     * Inflating with a parent attaches the row, so the new row is the container's last child.
     * Badge: "首" for new-user entries, "减" for 立减, "返" for 点评返现, and "惠" for anything else.
     * Expanded rows show every line of content.
     */
    private void addPromotionRow(ClientBasePromPromotionVo promotionVo, ViewGroup parentContainer, boolean expand) {
        inflate(getContext(), R.layout.ticket_book_coupon_item_layout, parentContainer);
        View promotionRow = parentContainer.getChildAt(parentContainer.getChildCount() - 1);

        TextView actionView = (TextView) findChildIn(promotionRow, R.id.tv_coupon_action);
        TextView contentView = (TextView) findChildIn(promotionRow, R.id.tv_coupon_action_content);

        if (promotionVo.isNewUserFlag()) {
            actionView.setText("首");
            bindRegisterListener(findChildIn(promotionRow, R.id.register_view));
            contentView.setTextColor(0xFFFF8800);
        } else {
            if ("立减".equals(promotionVo.getPromitionType())) {
                actionView.setText("减");
            } else if ("点评返现".equals(promotionVo.getPromitionType())) {
                actionView.setText("返");
            } else {
                actionView.setText("惠");
            }
        }

        if (expand) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            actionView.setSingleLine();
        } else {
            contentView.setMaxLines(2);
            actionView.setSingleLine(false);
        }

        contentView.setText(promotionVo.getTitle());
    }

    /**
     * 未登录时把首单标签加到优惠列表首位，以便显示出来。
     */
    private void addNewUserPromotion() {
        // Nothing is inserted without a tag or when the user is logged in.
        final String newUserTag = TicketBookParams.getInstance().newUserTag;

        if (TextUtils.isEmpty(newUserTag)) {
            return;
        }
        if (UserManager.isLoggedIn(getContext())) {
            return;
        }
        if (priceInfo == null) {
            priceInfo = new ClientPriceInfoVo();
        }

        if (!CommonModel.isDataExist(priceInfo.getPromotionList())) {
            priceInfo.setPromotionList(new ArrayList<ClientBasePromPromotionVo>());
        }

        ClientBasePromPromotionVo newUserPromotion = new ClientBasePromPromotionVo();
        newUserPromotion.setNewUserFlag(true);
        newUserPromotion.setTitle(newUserTag);

        // Inserted at index 0, so the entry comes before any promotions from the response.
        priceInfo.getPromotionList().add(0, newUserPromotion);
    }

    /**
     * The register link shows only for logged-out users and opens the login page without waiting
     * for a result.
     */
    private void bindRegisterListener(final View registerView) {
        if (UserManager.isLoggedIn(getContext())) {
            return;
        }
        registerView.setVisibility(VISIBLE);
        registerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchemaRouter.openSchemaWithIntent(v.getContext(), "account/LoginActivity", new Intent());
            }
        });
    }

    /**
     * An initial load clears both operate flags, so only a pick made since then sends couponCode.
     * "-1" asks for no coupon; under exclusion a real code is sent only while couponBox is
     * selected. couponCodeBindFlag ends up true when either page reported an edit.
     */
    public void fillRequestParams(HttpRequestParams requestParams, boolean initialLoad) {
        if (initialLoad) {
            operateCoupon = false;
            operateInvincible = false;
        }

        if (priceInfo != null && priceInfo.couponExclusion) {
            if (noCouponSelected) {
                requestParams.addParam("couponCode", "-1");
            } else if (selectedBox == couponBox && operateCoupon) {
                requestParams.addParam("couponCode", couponCode);
            }
        } else {
            if (noCouponSelected) {
                requestParams.addParam("couponCode", "-1");

            } else if (operateCoupon) {
                requestParams.addParam("couponCode", couponCode);
            }
        }
        if (isEditCoupon) {
            requestParams.addBooleanParam("couponCodeBindFlag", true);
        }

        requestParams.addBooleanParam("couponCodeBindFlag", isEditCoupon || isEditInvincible);
        requestParams.addArrayParam("invincibleCodes", invincibleCodes);
        requestParams.addParam("bindCouponCode", bindCouponCode);
    }

    /**
     * Invincible codes are always sent. Under exclusion with promotionBox picked, only promotion
     * ids go out and couponCode is omitted; otherwise couponCode is added, and without exclusion
     * the promotion ids are added as well.
     */
    public void fillOrderParams(HttpRequestParams params) {
        params.addArrayParam("invincibleCodes", invincibleCodes);
        if (priceInfo != null && priceInfo.couponExclusion) {
            if (selectedBox == promotionBox) {
                putPromotionIds(params);
                return;
            }
        } else {
            putPromotionIds(params);
        }

        params.addParam("couponCode", couponCode);
    }

    private void putPromotionIds(HttpRequestParams params) {
        if (priceInfo == null) {
            return;
        }
        params.addParam("promotionIdsAndKeys", priceInfo.getPromotions4CreateOrder());
    }

    /**
     * The three id checks run independently; each one handles a different row.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.promotions_layout) {
            // Builds the popup on first use only, then shows it at the bottom of the root view.
            showPromotionDetail();
            detailPopup.showAtLocation(this.getRootView(), Gravity.BOTTOM, 0, 0);
        }

        if (view.getId() == R.id.coupon_juan_layout) {
            if (TextUtils.isEmpty(AppState.pageTitle)) {
                ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请选择游玩时间", Toast.LENGTH_SHORT);
                return;
            }
            // While the radio pair is shown, the coupon row reacts only when couponBox is the
            // chosen option.
            if (couponBox.getVisibility() == VISIBLE && selectedBox != couponBox) {
                return;
            }
            if (UserManager.isLoggedIn(getContext())) {
                openUseCouponPage();
            } else {
                // 登录
                ActivityResultRequester requester = new ActivityResultRequester(((FragmentActivity) getContext()));

                Intent intent = new Intent();

                // After login the hint and radio visibility are refreshed right away, without
                // waiting for a new price response.
                requester.startForResultBySchema(intent, "account/LoginActivity", 10, new ActivityResultRequester.SimpleResultCallback() {
                    @Override
                    public void onResult(int requestCode, int resultCode, Intent data) {
                        if (!UserManager.isLoggedIn(getContext())) {
                            return;
                        }
                        refreshCouponHint();
                        updateCouponBoxVisibility(priceInfo.couponExclusion);
                    }
                });
            }
        }

        if (view.getId() == R.id.invincible_layout) {
            if (TextUtils.isEmpty(AppState.pageTitle)) {
                ToastUtils.showToast(getContext(), R.drawable.comm_face_fail, "请选择游玩时间", Toast.LENGTH_SHORT);
                return;
            }
            openInvincibleCouponPage();
        }
    }

    /**
     * One row per promotion plus a "共优惠" row with the summed prices; for example, prices 5.0 and
     * 3.5 give a total of 8.5. Taps on the backdrop or the ok view dismiss the popup.
     */
    private void showPromotionDetail() {
        if (detailPopup != null) {
            return;
        }
        ViewGroup detailView = (ViewGroup) inflate(getContext(), R.layout.promotion_detail_layout, null);

        ViewGroup detailLayout = detailView.findViewById(R.id.detail_layout);

        double totalPrice = 0.0;

        for (int i = 0; i < priceInfo.getPromotionList().size(); i++) {
            ClientBasePromPromotionVo promotionVo = priceInfo.getPromotionList().get(i);
            addDetailRow(detailLayout, promotionVo.getTitle(), promotionVo.getPrice());
            totalPrice += promotionVo.getPrice();
        }

        addDivider(detailLayout);

        addDetailRow(detailLayout, "共优惠", totalPrice);

        OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPopup.dismiss();
            }
        };

        detailView.setOnClickListener(closeListener);

        // Making the content panel clickable keeps taps inside it from reaching the backdrop's
        // close listener.
        detailView.getChildAt(0).setOnClickListener(null);

        detailView.findViewById(R.id.ok_view).setOnClickListener(closeListener);

        detailPopup = new SlideAnimPopupWindow(getContext(), detailView);
    }

    private void addDivider(ViewGroup detailLayout) {
        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(0xFFDDDDDD);
        // A divider one pixel high, matching the parent's width, with a top margin converted by
        // DisplayUtils.toPx.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams.topMargin = DisplayUtils.toPx(15);
        detailLayout.addView(dividerView,
                layoutParams);
    }

    private void addDetailRow(ViewGroup detailLayout, String title, double price) {
        inflate(getContext(), R.layout.promotion_detail_item, detailLayout);

        ViewGroup promotionDetailItem = (ViewGroup) detailLayout.getChildAt(detailLayout.getChildCount() - 1);

        ((TextView) promotionDetailItem.getChildAt(0)).setText(title);

        // The price goes through ArithmeticUtils.divide by 1.0 with scale 2, then formatAmount,
        // behind "-¥".
        String total = String.format("%s%s%s", "-", "¥", StringUtils.formatAmount("" + ArithmeticUtils.divide(price, 1.0, 2)));
        ((TextView) promotionDetailItem.getChildAt(1)).setText(total);
    }

    /**
     * Sends the current code, the edit and operate flags and order params built from the callback;
     * request code 104 routes the answer to onCouponResult.
     */
    private void openUseCouponPage() {
        EventTracker.trackEvent(getContext(), EventIdsVo.MP056);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("usedCouponId", couponCode);
        bundle.putBoolean("isEditCoupon", isEditCoupon);
        bundle.putString("from", "from_ticket");
        bundle.putParcelable("requestParams", TicketBookParams.getInstance().fillOrderParams(callback.buildOrderParams()));
        bundle.putBoolean("operateCoupon", operateCoupon);
        intent.putExtra("bundle", bundle);

        ActivityResultRequester requester = new ActivityResultRequester((FragmentActivity) getContext());
        requester.startForResultBySchema(intent, "coupon/UseCouponActivity", 104, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                onCouponResult(data);
            }
        });
    }

    /**
     * Same hand-off as openUseCouponPage but for invincible coupons, with the same request code
     * 104 and the answer going to onInvincibleResult.
     */
    private void openInvincibleCouponPage() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArray("invincibleCouponIds", invincibleCodes);
        bundle.putBoolean("isEditCoupon", isEditInvincible);
        bundle.putString("from", "from_ticket");
        bundle.putParcelable("requestParams", TicketBookParams.getInstance().fillOrderParams(callback.buildOrderParams()));
        bundle.putBoolean("operateCoupon", operateInvincible);
        intent.putExtra("bundle", bundle);

        ActivityResultRequester requester = new ActivityResultRequester((FragmentActivity) getContext());
        requester.startForResultBySchema(intent, "coupon/UseInvincibleCouponActivity", 104, new ActivityResultRequester.ResultCallback() {
            @Override
            public void onResult(int requestCode, int resultCode, Intent data) {
                onInvincibleResult(data);
            }
        });
    }

    private void onCouponResult(Intent data) {
        if (data.getExtras() == null) {
            return;
        }
        Bundle extras = data.getExtras();
        String sendCouponCode = extras.getString("sendCouponCode");
        // Choosing the same code again is ignored, so no flags change and no callback fires.
        if (sendCouponCode != null && sendCouponCode.equals(couponCode)) {
            return;
        }

        couponCode = sendCouponCode;

        isEditCoupon = extras.getBoolean("isEditCoupon");

        bindCouponCode = extras.getString("sendCouponCodeEdit");
        operateCoupon = true;
        // An empty bind code plus an empty code means the user chose none: the row shows "不使用" and
        // the usable count, and the flag makes the next request send "-1".
        if (StringUtils.isEmpty(bindCouponCode) && StringUtils.isEmpty(couponCode)) {
            noCouponSelected = true;
            editCoupon.setHintTextColor(0xFF666666);
            editCoupon.setText("");
            editCoupon.setHint("不使用");
            selectView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff8800));
            selectView.setText(String.format("%s张可用", priceInfo.usableActivityCouponCount));
            callback.checkInsurance(false);
        } else {
            noCouponSelected = false;
            // checkInsurance runs while operateCoupon is still true, so a fillRequestParams call
            // made inside that callback still sends couponCode; the flag is cleared only after the
            // call returns.
            callback.checkInsurance(false);
            operateCoupon = false;
        }
    }

    private void onInvincibleResult(Intent data) {
        if (data.getExtras() == null) {
            return;
        }
        Bundle extras = data.getExtras();
        bindCouponCode = extras.getString("sendCouponCodeEdit");
        invincibleCodes = extras.getStringArray("invincibleCouponIds");
        isEditInvincible = extras.getBoolean("isEditCoupon");
        // An empty bind code with a null or empty code list means no invincible coupons are
        // chosen; otherwise the choice stands and the callback is told.
        if (TextUtils.isEmpty(bindCouponCode) && (invincibleCodes == null || invincibleCodes.length == 0)) {
            noInvincibleSelected = true;
            editInvincible.setHintTextColor(0xFF666666);
            editInvincible.setText("");
            editInvincible.setHint("不使用");
            invincibleSelectView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff8800));
            invincibleSelectView.setText(String.format("%s张可用", priceInfo.usableInvincibleCount));
            callback.checkInsurance(false);
        } else {
            noInvincibleSelected = false;
            callback.checkInsurance(false);
            operateInvincible = false;
        }
    }

    /**
     * Text that can't be parsed is shown as a zero amount instead of throwing. Output has the "-¥"
     * prefix that addTicketItem strips again.
     */
    private void setDiscountText(TextView textView, String price) {
        double priceNumber = 0.0;
        try {
            priceNumber = Double.parseDouble(price);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        DisplayUtils.setText(textView, "-" + "¥" + StringUtils.formatAmount("" + ArithmeticUtils.divide(priceNumber, 1.0, 2)));
        textView.setVisibility(VISIBLE);
    }

    /**
     * Follows the radio choice: promotionBox returns noActivityPayableAmount, couponBox returns
     * noPromotionPayableAmount, and no choice returns the server's getOughtPayToYuan.
     */
    public String getPayableAmount() {
        if (priceInfo == null) {
            return "0";
        }

        if (selectedBox == promotionBox) {
            return String.valueOf(priceInfo.noActivityPayableAmount);
        } else if (selectedBox == couponBox) {
            return String.valueOf(priceInfo.noPromotionPayableAmount);
        } else {
            return priceInfo.getOughtPayToYuan();
        }
    }

    /**
     * Combines the discounts that match the choice and subtracts the matching invincible overage.
     * For example, with no choice, promotion 10, coupon 20, invincible 5 and overage 2, the result
     * is "33.0"; with promotionBox chosen, the coupon amount is left out.
     */
    public String getTotalDiscount() {
        if (priceInfo == null) {
            return "0";
        }

        double usePromotionDiscount = parseAmount(priceInfo.getPromotionAmount());
        double useCouponDiscount = parseAmount(priceInfo.getCouponToYuan());

        double result;
        if (selectedBox == promotionBox) {
            result = usePromotionDiscount + priceInfo.invincibleTotalAmount - priceInfo.noActInvincibleOverAmount;
        } else if (selectedBox == couponBox) {
            result = useCouponDiscount + priceInfo.invincibleTotalAmount - priceInfo.noPromInvincibleOverAmount;
        } else {
            result = usePromotionDiscount + useCouponDiscount + priceInfo.invincibleTotalAmount - priceInfo.invincibleOverAmount;
        }
        return String.valueOf(result);
    }

    /**
     * Empty or non-numeric text counts as 0.
     */
    private double parseAmount(String amountText) {
        if (TextUtils.isEmpty(amountText)) {
            return 0;
        }

        double result = 0.0;

        try {
            result = Double.parseDouble(amountText);
        } catch (NumberFormatException e) {
            // do nothing
        }
        return result;
    }
}
