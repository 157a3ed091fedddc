/*
 * Lists invalid gift cards. It asks the base list for status "invalid" and passes its three label
 * fields as query type, subcompany code and order id. Each row is drawn faded, with no tap
 * handling. The labels start as empty strings and are sent as whatever their setters last stored.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.ui.viewholder.ViewHolderForRecyclerView;
import com.alsaria.mine.wallet.bean.GiftCardListModel;

/**
 * @description 我的 - 我的钱包 - 无效礼品卡列表fragment
 */
public class UnavailableGiftCardFragment extends BaseGiftCardListFragment {

    private String firstLabel = "";
    private String secondLabel = "";
    private String thirdLabel = "";

    private double totalAmount = 0; //总额度


    @Override
    protected String getCardStatus() {
        return "invalid";
    }

    @Override
    protected String getQueryType() {
        // The three label getters map in order to query type, subcompany code and order id.
        return getFirstLabel();
    }

    @Override
    protected String getSubcompanyCode() {
        return getSecondLabel();
    }

    @Override
    protected String getOrderId() {
        return getThirdLabel();
    }


    @Override
    protected void bindCardDetail(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
        //半透明状态
        holder.getItemView().setAlpha(0.5f);
        // Alpha 0.5 makes the whole row half transparent. The status label gets the not-used
        // background here instead of the shared status styling the other lists apply.
        TextView cardStatusTv = (TextView) holder.findView(R.id.tv_card_status);
        //增加背景属性
        DisplayUtils.setBackgroundResource(cardStatusTv, R.drawable.card_status_notused_bg);
    }

    @Override
    protected void bindCardAction(ViewHolderForRecyclerView holder, GiftCardListModel.GiftCardDetailResponse item) {
        RelativeLayout rlTop = (RelativeLayout) holder.findView(R.id.tv_card_toprl);
        RelativeLayout relBottom = (RelativeLayout) holder.findView(R.id.money_choice_layout);
        // Null listeners leave the header and amount area inert, so invalid cards cannot be acted
        // on from this list.
        rlTop.setOnClickListener(null);
        relBottom.setOnClickListener(null);
    }

    public String getFirstLabel() {
        return firstLabel;
    }

    public void setFirstLabel(String firstLabel) {
        this.firstLabel = firstLabel;
    }

    public String getSecondLabel() {
        return secondLabel;
    }

    public void setSecondLabel(String secondLabel) {
        this.secondLabel = secondLabel;
    }

    public String getThirdLabel() {
        return thirdLabel;
    }

    public void setThirdLabel(String thirdLabel) {
        this.thirdLabel = thirdLabel;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
