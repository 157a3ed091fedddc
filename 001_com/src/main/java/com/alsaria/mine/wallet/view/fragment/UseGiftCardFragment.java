/*
 * Lets the user pick valid gift cards to pay an order. Each row shows a check icon. Tapping the
 * header, amount area or icon calls toggleCard, which adds or removes the card number in
 * selectedCardNos, adjusts selectedTotal by the card balance, then redraws. canSelectMore gates
 * each addition using remainingCount, maxCards and payableAmount, which callers set through
 * setters, and shows a dialog when a limit stops it. Callers read back the selected numbers and
 * getUsableAmount.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.wallet.bean.GiftCardListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 我的 - 我的钱包 - 使用礼品卡列表fragment
 */
public class UseGiftCardFragment extends BaseGiftCardListFragment {

    /**
     * Holds card numbers rather than card objects, so rows are matched to the selection by cardNo;
     * setSelectedCardNos replaces this list itself.
     */
    private List<String> selectedCardNos = new ArrayList<>(); // 已勾选的礼品卡编号
    private String firstNotice = "";
    private String secondNotice = "";
    private String thirdNotice = "";

    /**
     * Changed by toggleCard and setSelectedTotal; setSelectedCardNos does not recompute it from
     * the new list.
     */
    private double selectedTotal = 0;       // 当前已经勾选金额总数
    /**
     * How many more cards this order may take; maxCards minus this gives the count already used on
     * the order.
     */
    private int remainingCount = 5;         // 剩余可用数量（相对于此次支付订单）
    private int maxCards = 5;       // 最多可用多少张礼品卡
    private double payableAmount;           // 待支付金额

    @Override
    protected String getCardStatus() {
        return "valid";
    }

    @Override
    protected String getQueryType() {
        return getFirstNotice();
    }

    @Override
    protected String getSubcompanyCode() {
        return getSecondNotice();
    }

    @Override
    protected String getOrderId() {
        return getThirdNotice();
    }

    @Override
    protected void bindCardDetail(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
        styleCardStatus(holder, item);
    }

    // 加载完成后计算勾选项总金额
    @Override
    public void onPageLoaded(boolean refresh, List<GiftCardListModel.GiftCardDetailResponse> data) {
        // When refresh is true, nothing is recalculated or redrawn here.
        if (refresh) {
            return;
        }
        if (CollectionUtils.isNotEmpty(selectedCardNos) && CollectionUtils.isNotEmpty(data)) {
            for (int i = 0; i < selectedCardNos.size(); i++) {
                String cardNo = selectedCardNos.get(i);
                for (int j = 0; j < data.size(); j++) {
                    GiftCardListModel.GiftCardDetailResponse card = data.get(j);
                    if (cardNo.equals(card.cardNo)) {
                        selectedTotal -= card.getBalance();
                        selectedTotal += card.getBalance();
                    }
                }
            }
            // The adapter is redrawn only when there is a saved selection and the loaded page is
            // non-empty.
            refreshAdapter();
        }
    }

    @Override
    protected void bindCardAction(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
        RelativeLayout rlTop = (RelativeLayout) holder.findView(R.id.tv_card_toprl);
        RelativeLayout relBottom = (RelativeLayout) holder.findView(R.id.money_choice_layout);
        ImageView cardSelected = (ImageView) holder.findView(R.id.iv_check);//勾选状态

        // The icon is shown on every row and reflects whether this card's number is in the
        // selection.
        cardSelected.setVisibility(View.VISIBLE);
        if (selectedCardNos.contains(item.cardNo)) {
            cardSelected.setImageResource(R.drawable.comm_selected_icon);
        } else {
            cardSelected.setImageResource(R.drawable.mine2_fav_not_checked);
        }

        // All three tap targets call toggleCard, so any of them flips the same selection.
        rlTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCard(item);
            }
        });
        relBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCard(item);
            }
        });
        cardSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCard(item);
            }
        });
    }

    private void toggleCard(GiftCardListModel.GiftCardDetailResponse item) {
        // Removing a card is always allowed. Adding goes through canSelectMore; a refused add
        // changes nothing but still redraws.
        if (selectedCardNos.contains(item.cardNo)) {
            // 已经勾选，需要删除
            selectedCardNos.remove(item.cardNo);
            selectedTotal -= item.getBalance();
        } else {
            // 尚未勾选， 需要加入列表
            if (canSelectMore()) {
                selectedCardNos.add(item.cardNo);
                selectedTotal += item.getBalance();
            }
        }
        refreshAdapter();
    }

    public String getThirdNotice() {
        return thirdNotice;
    }

    public void setThirdNotice(String thirdNotice) {
        this.thirdNotice = thirdNotice;
    }

    public List<String> getSelectedCardNos() {
        return selectedCardNos;
    }

    public double getUsableAmount() {
        // Caps the total at the amount due: selecting 300 with 250 due gives 250, and selecting
        // 200 gives 200.
        return (selectedTotal > payableAmount)?payableAmount:selectedTotal;
    }

    public String getFirstNotice() {
        return firstNotice;
    }

    public void setFirstNotice(String firstNotice) {
        this.firstNotice = firstNotice;
    }

    public String getSecondNotice() {
        return secondNotice;
    }

    public void setSecondNotice(String secondNotice) {
        this.secondNotice = secondNotice;
    }

    public void setRemainingCount(int remainingCount) {
        this.remainingCount = remainingCount;
    }

    public void setMaxCards(int maxCards) {
        this.maxCards = maxCards;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public void setSelectedCardNos(List<String> selectedCardNos) {
        if (selectedCardNos != null) {
            this.selectedCardNos = selectedCardNos;
            refreshAdapter();
        }
    }

    // 获取已选择礼品卡的总金额
    public double getSelectedTotal() {
        return selectedTotal;
    }

    public void setSelectedTotal(double selectedTotal) {
        this.selectedTotal = selectedTotal;
    }

    // 是否可以继续勾选
    private boolean canSelectMore() {
        AppLogger.logInfo("UseGiftCardFragment size:" + getSelectedCardNos().size() +
                ",,剩余可用数量:" + remainingCount +
                ",,最大可用数量:" + maxCards +
                ",,待支付:" + payableAmount);

        // With maxCards 5 and remainingCount 3, used is 2. With 3 cards already selected, the
        // dialog says 2 are used and at most 3 more are allowed.
        int used = maxCards - remainingCount;
        AppLogger.logInfo("UseGiftCardFragment 已使用数量:" + used);
        // The count limit is checked before the amount limit, so when both apply only the count
        // dialog appears. The amount check blocks a new card only once the selected total already
        // covers payableAmount, so the last card added can take the total past it.
        if (getSelectedCardNos().size() >= remainingCount) {
            if (used > 0) {
                showLimitDialog(String.valueOf("该订单已使用" + used + "张礼品卡，最多再使用" + remainingCount + "张礼品卡！"));
            } else {
                showLimitDialog(String.valueOf("该订单最多可使用" + maxCards + "张礼品卡！"));
            }
            return false;
        } else if (selectedTotal >= payableAmount) {
            showLimitDialog("礼品卡金额已足够支付订单");
            return false;
        } else {
            return true;
        }
    }


    // 显示数量超出 弹框
    private void showLimitDialog(String message) {
        final Dialog dialog = new Dialog(this.context, R.style.satisfication_dialog);
        View dialogContent = LayoutInflater.from(this.context).inflate(R.layout.confirm_dialog_layout, null);
        TextView tvNotice = (TextView) dialogContent.findViewById(R.id.tv_notice);
        tvNotice.setText(message);
        View tvConfirm = dialogContent.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        double dWidth = DisplayUtils.getScreenWidth(this.context);
        // The dialog is 75% of screen width, truncated to an int: 810 px on a 1080 px screen. It
        // closes only through the confirm button.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (dWidth * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(dialogContent, layoutParams);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
