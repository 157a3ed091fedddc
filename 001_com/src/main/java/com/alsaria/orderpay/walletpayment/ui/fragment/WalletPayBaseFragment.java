/*
 * Base screen for choosing wallet funds (bonus, deposit, gift cards) to put toward an order, all
 * backed by one shared WalletPayConfig. It inflates a loading layout, a list and a submit button,
 * and binds every row through one adapter that fills a common header and then branches on
 * WalletModel.type. Subclasses supply initData, loadWallets, onRetry, onItemSelected and
 * bindExtraItem, and fetch gift cards through the presenter, whose results arrive in the
 * WalletPayView callbacks showGiftCards and showError. A row click toggles that item's check state
 * in payConfig, moves its amount out of or back into waitPayAmount, and then shows or hides the
 * submit button.
 */
package com.alsaria.orderpay.walletpayment.ui.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.BaseViewHolder;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.LoadingLayout;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.walletpayment.bean.GiftCardDetailBean;
import com.alsaria.orderpay.walletpayment.bean.WalletModel;
import com.alsaria.orderpay.walletpayment.bean.WalletPayConfig;
import com.alsaria.orderpay.walletpayment.presenter.WalletPayPresenter;
import com.alsaria.orderpay.walletpayment.ui.view.WalletPayView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class WalletPayBaseFragment extends LvmmBaseFragment implements BaseRVAdapter.OnItemClickListener, WalletPayView {

    /**
     * The same object the creator passed in; the toggle methods change its fields in place, so
     * whoever holds that reference sees the current selection.
     */
    protected WalletPayConfig payConfig;

    protected BaseRVAdapter<WalletModel> walletAdapter;

    private WalletPayPresenter presenter;

    private LoadingLayout loadingLayout;

    protected Context context;

    private View rootView;

    private Button submitButton;

    /**
     * payConfig must be non-null, because every add, toggle and submit-state method reads it
     * without checking.
     */
    public WalletPayBaseFragment(WalletPayConfig payConfig) {
        this.payConfig = payConfig;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wallet_pay_base, container, false);
        // context is set before initViews because the layout manager and adapter created there use
        // it.
        context = getActivity();
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created after the views exist and before initData, so subclass loading
        // code can call validateCards, rejectCards or refreshData, which need both the presenter
        // and loadingLayout.
        presenter = new WalletPayPresenter(this);
        initData();
    }

    protected void initViews() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        loadingLayout.getErrorView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onRetry();
            }
        });

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        submitButton = (Button) rootView.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        // Submit stays hidden until updateSubmitState finds at least one checked item.
        hideSubmitButton();

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Every row runs through bindCommonItem first, which resets the optional views a recycled
        // holder may still show from another row type; the branch by type then turns on only what
        // applies.
        walletAdapter = new BaseRVAdapter<WalletModel>(context, R.layout.item_wallet_layout) {
            @Override
            public void onBindItem(BaseViewHolder holder, int position, WalletModel item) {
                bindCommonItem(holder, position, item);
                if (WalletModel.TYPE_BONUS.equals(item.type)) {
                    bindBonusItem(holder, position, item);
                } else if (WalletModel.TYPE_DEPOSIT.equals(item.type)) {
                    //存款卡
                    bindDepositItem(holder, position, item);
                } else if (WalletModel.TYPE_GIFT_CARD.equals(item.type)) {
                    //礼品卡
                    bindGiftCardItem(holder, position, item);
                }
            }
        };
        walletAdapter.setOnItemClickListener(this);

        recyclerView.setAdapter(walletAdapter);
    }

    /**
     * Gift card rows get 20dp of top padding and the bottom block; every other type gets 40dp with
     * the bottom block hidden. All optional views start GONE here, so the type binders only ever
     * need to make things visible.
     */
    private void bindCommonItem(BaseViewHolder holder, int position, WalletModel item) {
        holder.setText(R.id.tv_card_type, item.typeName);
        holder.setImageResource(R.id.logo_iv, item.logoResId);

        View balanceTitleTv = holder.getView(R.id.tv_balance_title);
        View bottomLayout = holder.getView(R.id.bottom_layout);
        if (WalletModel.TYPE_GIFT_CARD.equals(item.type)) {
            balanceTitleTv.setPadding(0, DisplayUtils.dpToPx(context, 20.0F), 0, 0);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            balanceTitleTv.setPadding(0, DisplayUtils.dpToPx(context, 40.0F), 0, 0);
            bottomLayout.setVisibility(View.GONE);
        }
        holder.getView(R.id.total_balance_title).setVisibility(View.GONE);
        holder.getView(R.id.total_balance).setVisibility(View.GONE);
        holder.getView(R.id.password_prompt).setVisibility(View.GONE);
        holder.getView(R.id.to_set_password_tv).setVisibility(View.GONE);
        holder.getView(R.id.frozen_prompt).setVisibility(View.GONE);
        holder.getView(R.id.to_frozen_tv).setVisibility(View.GONE);
        holder.getView(R.id.tv_card_status).setVisibility(View.GONE);
        holder.getView(R.id.iv_check).setVisibility(View.GONE);


    }

    /**
     * Returns early when the row has no bonus data, leaving the header from bindCommonItem and the
     * hidden optional views as they are.
     */
    protected void bindBonusItem(BaseViewHolder holder, int position, WalletModel item) {
        if (item.bonus == null) {
            return;
        }
        holder.setText(R.id.tv_balance_title, "本订单可用余额   ¥");

        holder.setText(R.id.tv_balance, formatAmount(item.bonus.usableBalance));
        // The total appears only when it differs from the usable amount by more than 0.0001:
        // balance 100.00 with usableBalance 30.00 shows both, while equal values show just one;
        // the tolerance absorbs double rounding noise.
        if (Math.abs(item.bonus.balance - item.bonus.usableBalance) > 0.0001) {
            holder.setText(R.id.total_balance, formatAmount(item.bonus.balance));
            holder.getView(R.id.total_balance_title).setVisibility(View.VISIBLE);
            holder.getView(R.id.total_balance).setVisibility(View.VISIBLE);
        }

        holder.getConvertView().setBackgroundResource(R.drawable.bonus_bg);
    }

    /**
     * The password prompt and the frozen prompt are checked separately, so a deposit that is both
     * frozen and without a password shows both.
     */
    protected void bindDepositItem(BaseViewHolder holder, int position, WalletModel item) {
        if (item.deposit == null) {
            return;
        }
        holder.setText(R.id.tv_balance_title, "余额   ¥");
        holder.setText(R.id.tv_balance, formatAmount(item.deposit.balance));

        if (item.deposit.isNeedSetPassword) {
            holder.getView(R.id.password_prompt).setVisibility(View.VISIBLE);
            View toSetPwdTV = holder.getView(R.id.to_set_password_tv);
            toSetPwdTV.setVisibility(View.VISIBLE);
            toSetPwdTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        if (item.deposit.isFrozen) {
            holder.getView(R.id.frozen_prompt).setVisibility(View.VISIBLE);
            TextView toFrozenTv = (TextView) holder.getView(R.id.to_frozen_tv);
            toFrozenTv.setVisibility(View.VISIBLE);
            // setFlags replaces every paint flag with the underline flag alone, which is why
            // antialiasing is switched back on in the next line.
            toFrozenTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            toFrozenTv.getPaint().setAntiAlias(true);
            toFrozenTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frozen notice passes this fixed number to DisplayUtils.callPhone when
                    // tapped.
                    DisplayUtils.callPhone(context, "4000000000");
                }
            });
        }

        holder.getConvertView().setBackgroundResource(R.drawable.deposit_bg);
    }

    /**
     * Replaces the header name with the card's own cardType and shows balanceFloat and amountFloat
     * as raw strings, not run through formatAmount like the bonus and deposit amounts.
     * bindExtraItem is called only from here, so subclasses get that hook for gift card rows
     * alone.
     */
    private void bindGiftCardItem(BaseViewHolder holder, int position, WalletModel item) {
        if (item.giftCard == null) {
            return;
        }
        holder.setText(R.id.tv_balance_title, "余额   ¥");

        holder.setText(R.id.tv_card_type, item.giftCard.cardType);
        holder.setText(R.id.tv_card_status, item.giftCard.status);

        holder.setText(R.id.tv_balance, item.giftCard.balanceFloat);
        holder.setText(R.id.tv_account, "¥" + item.giftCard.amountFloat);
        // The validity period reads bindTime-overTime; string concatenation turns a null part into
        // the text null.
        holder.setText(R.id.tv_term, item.giftCard.bindTime + "-" + item.giftCard.overTime);

        if (TextUtils.isEmpty(item.giftCard.status)) {
            holder.getView(R.id.tv_card_status).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_card_status).setVisibility(View.VISIBLE);
        }

        holder.getConvertView().setBackgroundResource(R.drawable.comm_available_gift_card_bg);

        bindExtraItem(holder, position, item);
    }

    private String formatAmount(double amount) {
        // Always two decimals with a leading zero, e.g. 5 becomes 5.00 and 0.5 becomes 0.50;
        // DecimalFormat rounds half-even by default.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(amount);
    }

    /**
     * Styles the status badge by cardStatus: NEW gets its own background and the text NEW,
     * FINISHED gets a warning icon on the left and its own background, DELAY gets a third
     * background, and any other value keeps only the color and cleared icons set first. Icons are
     * cleared up front because a recycled view may still carry the warning icon.
     */
    protected void bindGiftCardDetail(BaseViewHolder holder, GiftCardDetailBean item) {
        holder.getConvertView().setBackground(ContextCompat.getDrawable(context, R.drawable.comm_available_gift_card_bg));
        TextView statusTv = (TextView) holder.getView(R.id.tv_card_status);
        statusTv.setTextColor(ContextCompat.getColor(context, R.color.color_FFFF5981));
        statusTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (GiftCardDetailBean.STATUS_NEW.equals(item.cardStatus)) {
            statusTv.setBackground(ContextCompat.getDrawable(context, R.drawable.orderpay_new_available_gift_card_type_bg));
            statusTv.setText("NEW");
        } else if (GiftCardDetailBean.STATUS_FINISHED.equals(item.cardStatus)) {
            statusTv.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.comm_gift_card_warn), null, null, null);
            statusTv.setBackground(ContextCompat.getDrawable(context, R.drawable.orderpay_available_gift_card_type_bg));
        } else if (GiftCardDetailBean.STATUS_DELAY.equals(item.cardStatus)) {
            statusTv.setBackground(ContextCompat.getDrawable(context, R.drawable.orderpay_delay_available_gift_card_type_bg));
        }

    }

    protected abstract void bindExtraItem(BaseViewHolder holder, int position, WalletModel item);

    /**
     * Turns payConfig.bonus into a list row, copying canUseAmount into usableBalance; no row is
     * added when the section is absent, and rows appear in the order the subclass calls the add
     * methods.
     */
    protected void addBonusItem() {
        if (payConfig.bonus == null) {
            return;
        }

        WalletModel.Bonus bonus = new WalletModel.Bonus();
        bonus.balance = payConfig.bonus.balance;
        bonus.usableBalance = payConfig.bonus.canUseAmount;

        WalletModel bonusModel = new WalletModel();
        bonusModel.bonus = bonus;
        bonusModel.type = WalletModel.TYPE_BONUS;
        bonusModel.typeName = "奖金";
        bonusModel.logoResId = R.drawable.bonus_logo;

        walletAdapter.addItem(bonusModel);
    }

    /**
     * Same pattern for the deposit section; the row copies the frozen and password flags that
     * bindDepositItem uses to show its prompts.
     */
    protected void addDepositItem() {
        if (payConfig.deposit == null) {
            return;
        }

        WalletModel.Deposit deposit = new WalletModel.Deposit();
        deposit.isFrozen = payConfig.deposit.isFrozen;
        deposit.isNeedSetPassword = payConfig.deposit.isNeedSetPassword;
        deposit.balance = payConfig.deposit.balance;

        WalletModel depositModel = new WalletModel();
        depositModel.type = WalletModel.TYPE_DEPOSIT;
        depositModel.typeName = "存款";
        depositModel.logoResId = R.drawable.deposit_logo;
        depositModel.deposit = deposit;
        walletAdapter.addItem(depositModel);
    }

    public abstract void loadWallets();

    protected abstract void initData();

    protected abstract void onRetry();

    private void onSubmit() {

    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
        onItemSelected(position);
    }

    protected abstract void onItemSelected(int position);

    @Override
    public void showError(String e) {
        // The layout shows its error state with a null throwable, and tapping that error view
        // leads to onRetry.
        loadingLayout.showError((Throwable) null);
    }

    protected void showEmpty(String msg) {
        loadingLayout.showEmpty(msg);
    }

    @Override
    public void showGiftCards(List<GiftCardDetailBean> list) {
        // An empty or null result while the adapter has no rows, e.g. no gift cards on the first
        // load, hands control to the subclass's loadWallets instead of showing content.
        if ((list == null || list.size() < 1) && walletAdapter.getItemCount() == 0) {
            loadWallets();
        } else if (list == null || list.size() < 1) {
            loadingLayout.showContent();
        } else {
            // Otherwise each card is wrapped in its own gift card row with a fixed logo and type
            // name before the batch goes to the adapter.
            List<WalletModel> giftCardModels = new ArrayList<WalletModel>(list.size());
            for (GiftCardDetailBean giftCard : list) {
                WalletModel giftCardModel = new WalletModel();
                giftCardModel.logoResId = R.drawable.comm_gift_card_logo;
                giftCardModel.typeName = "驴游卡";
                giftCardModel.type = WalletModel.TYPE_GIFT_CARD;
                giftCardModel.giftCard = giftCard;
                giftCardModels.add(giftCardModel);
            }
            walletAdapter.addItems(giftCardModels);
            loadingLayout.showContent();
        }
    }

    protected void validateCards() {
        // The loading state is shown first; the presenter was given this fragment as its
        // WalletPayView, and showGiftCards or showError handles the outcome.
        loadingLayout.showLoading();
        presenter.loadGiftCards(context, "valid");
    }

    protected void rejectCards() {
        loadingLayout.showLoading();
        presenter.loadGiftCards(context, "invalid");
    }

    protected void refreshData() {
        loadingLayout.showLoading();
        presenter.loadAllGiftCards(context);
    }

    protected void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
    }

    protected void hideSubmitButton() {
        submitButton.setVisibility(View.GONE);
    }


    /**
     * Dispatches to the toggle that matches the row type, then rechecks the submit button every
     * time, even when the toggle changed nothing.
     */
    protected void handleItemClick(int position) {
        WalletModel selectItem = walletAdapter.getItem(position);
        if (WalletModel.TYPE_BONUS.equals(selectItem.type)) {
            toggleBonus(selectItem, position);
        } else if (WalletModel.TYPE_DEPOSIT.equals(selectItem.type)) {
            toggleDeposit(selectItem, position);
        } else if (WalletModel.TYPE_GIFT_CARD.equals(selectItem.type)) {
            toggleGiftCard(selectItem, position);
        }

        updateSubmitState();
    }

    /**
     * Requires giftCard and its checkCardNumbers in payConfig to be non-null; bonus and deposit may be absent.
     */
    protected void updateSubmitState() {
        // Any one of a checked bonus, a checked deposit or a selected gift card number is enough
        // to show submit.
        if ((payConfig.bonus != null && payConfig.bonus.isCheck)
                || (payConfig.deposit != null && payConfig.deposit.isCheck)
                || payConfig.giftCard.checkCardNumbers.size() > 0) {
            showSubmitButton();
        } else {
            hideSubmitButton();
        }
    }

    /**
     * Reads payConfig.bonus without a null check, which holds for rows made by addBonusItem.
     * Unchecking adds usableBalance back; checking is refused with a toast once waitPayAmount is
     * zero or less.
     */
    private void toggleBonus(WalletModel selectItem, int position) {
        if (!payConfig.bonus.isUsable) {
            return;
        }
        if (payConfig.bonus.isCheck) {
            restorePayAmount(selectItem.bonus.usableBalance);
            payConfig.bonus.isCheck = false;
            walletAdapter.notifyItemChanged(position);
        } else {
            // Only some remaining amount is needed, not enough to cover the whole bonus: with 20
            // left and usableBalance 50, checking leaves waitPayAmount at -30.
            if (hasPayableAmount()) {
                payConfig.bonus.isCheck = true;
                deductPayAmount(selectItem.bonus.usableBalance);
                walletAdapter.notifyItemChanged(position);
            } else {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "当前选中已足够抵扣订单金额，不需要再继续勾选", 0);
            }

        }
    }

    private void toggleDeposit(WalletModel selectItem, int position) {
        // Frozen deposits and deposits that still need a password are ignored without a message,
        // matching the prompts bindDepositItem shows for them.
        if (!payConfig.deposit.isUsable
                || payConfig.deposit.isFrozen
                || payConfig.deposit.isNeedSetPassword) {
            return;
        }
        if (payConfig.deposit.isCheck) {
            restorePayAmount(selectItem.deposit.balance);
            payConfig.deposit.isCheck = false;
            walletAdapter.notifyItemChanged(position);
        } else {
            if (hasPayableAmount()) {
                payConfig.deposit.isCheck = true;
                deductPayAmount(selectItem.deposit.balance);
                walletAdapter.notifyItemChanged(position);
            } else {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "当前选中已足够抵扣订单金额，不需要再继续勾选", 0);
            }
        }
    }

    private void toggleGiftCard(WalletModel selectItem, int position) {
        if (!payConfig.giftCard.isUsable) {
            return;
        }

        // The same parsed balance moves checkedBalance and waitPayAmount, so the two stay in step.
        double balance = Double.valueOf(selectItem.giftCard.balanceFloat);
        // Selection is keyed by cardNo, so two rows carrying the same card number are checked and
        // cleared together.
        if (payConfig.giftCard.checkCardNumbers.contains(selectItem.giftCard.cardNo)) {
            //uncheck
            payConfig.giftCard.checkCardNumbers.remove(selectItem.giftCard.cardNo);
            // Unchecking a 30.00 card lowers checkedBalance by 30 and raises waitPayAmount by 30;
            // checking does the reverse.
            payConfig.giftCard.checkedBalance -= balance;
            restorePayAmount(balance);
            walletAdapter.notifyItemChanged(position);

        } else {
            if (hasPayableAmount()) {
                payConfig.giftCard.checkCardNumbers.add(selectItem.giftCard.cardNo);
                payConfig.giftCard.checkedBalance += balance;
                deductPayAmount(balance);
                walletAdapter.notifyItemChanged(position);
            } else {
                ToastUtils.showToast(context, R.drawable.comm_face_fail, "当前选中已足够抵扣订单金额，不需要再继续勾选", 0);
            }
        }
    }

    /**
     * True while anything is left to pay; a zero or negative remainder blocks new selections but
     * never blocks unchecking.
     */
    private boolean hasPayableAmount() {
        return payConfig.waitPayAmount > 0D;
    }

    private void deductPayAmount(double currentAmount) {
        // No clamping: deducting past the remainder makes it negative, and restorePayAmount later
        // adds the same amount back, so a check then uncheck returns waitPayAmount to its start
        // value up to double rounding.
        payConfig.waitPayAmount -= currentAmount;
    }

    private void restorePayAmount(double currentAmount) {
        payConfig.waitPayAmount += currentAmount;
    }
}
