/*
 * Shows gift cards in two fragments, usable and unavailable, sets them up from the launching
 * intent's extras, and returns the user's selection to the caller. createFragments builds both
 * fragments, keeps references to them and registers this activity as their callback. onViewsReady
 * then reads the extras into those fragments, so createFragments must already have run by then.
 * When the submit button is tapped, the selected card numbers and amounts are read from the usable
 * fragment, put into a result intent, and the activity finishes.
 */
package com.alsaria.mine.wallet.view.activity;

import android.content.Intent;
import android.view.View;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.BaseGiftCardListFragment;
import com.alsaria.mine.wallet.view.fragment.UnavailableGiftCardFragment;
import com.alsaria.mine.wallet.view.fragment.UseGiftCardFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

// 可用礼品卡列表/不可用礼品卡列表
@Target(path = "/mine/UseGiftCardListActivity")
public class UseGiftCardListActivity extends GiftCardListActivity implements View.OnClickListener {

    private UseGiftCardFragment useFragment;
    private UnavailableGiftCardFragment unavailableFragment;


    @Override
    protected List<BaseGiftCardListFragment> createFragments() {
        // The order of the list is the order the fragments are shown in: usable first, then
        // unavailable.
        List<BaseGiftCardListFragment> fragmentList = new ArrayList<>();
        useFragment = new UseGiftCardFragment();
        unavailableFragment = new UnavailableGiftCardFragment();
        // Both fragments report back to this activity, so it must be usable as their message
        // callback.
        useFragment.setCallback(this);
        unavailableFragment.setCallback(this);
        fragmentList.add(useFragment);
        fragmentList.add(unavailableFragment);
        return fragmentList;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_use_gift_card_list;
    }

    @Override
    protected void onViewsReady() {
        super.onViewsReady();
        findViewById(R.id.btn_submit).setOnClickListener(this);
        Intent intent = getIntent();
        // With no intent, both fragments keep their own defaults.
        if (intent != null) {
            // 可使用礼品卡数量
            useFragment.setRemainingCount(intent.getIntExtra("CAN_USE_NUMBERS", 5));
            useFragment.setMaxCards(intent.getIntExtra("GIFT_CARD_MAXCOUNT", 5));

            // 已选中礼品卡列表
            useFragment.setSelectedCardNos(intent.getStringArrayListExtra("GIFT_CARD_NUMBERS"));

            // 待支付金额
            useFragment.setPayableAmount(intent.getDoubleExtra("WAIT_PAY_AMOUNT", 0));
            // 不可用礼品卡，总额置为0
            unavailableFragment.setTotalAmount(0.0);

            // 已输入金额
            useFragment.setSelectedTotal(intent.getDoubleExtra("TEMP_BALANCE", 0));

            // 礼品卡类别
            useFragment.setFirstNotice(intent.getStringExtra("CARDLIST_QUERY_TYPE"));
            // The same three query values go to both fragments so that they request the same card
            // set, filtered only by status.
            unavailableFragment.setFirstLabel(intent.getStringExtra("CARDLIST_QUERY_TYPE"));

            // 子公司
            useFragment.setSecondNotice(intent.getStringExtra("CARDLIST_SUBCOMPANY_CODE"));
            unavailableFragment.setSecondLabel(intent.getStringExtra("CARDLIST_SUBCOMPANY_CODE"));

            // 订单ID
            useFragment.setThirdNotice(intent.getStringExtra("CARDLIST_ORDERID"));
            unavailableFragment.setThirdLabel(intent.getStringExtra("CARDLIST_ORDERID"));
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            submit();
        }
        // The tracking call runs after every click, including a click that has already finished
        // the activity through submit.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submit() {
        // All three values come from the usable fragment, because the unavailable list takes part
        // in no selection.
        List<String> checkCardNumbers = useFragment.getSelectedCardNos();
        double checkedBalance = useFragment.getUsableAmount();
        double tempBalance = useFragment.getSelectedTotal();
        AppLogger.logInfo("submit() checkCardNumbers:" + checkCardNumbers +
                ",,checkedBalance:" + checkedBalance +
                ",,tempBalance:" + tempBalance);

        Intent data = new Intent();
        data.putStringArrayListExtra("GIFT_CARD_NUMBERS", (ArrayList<String>) checkCardNumbers);
        data.putExtra("CHECKED_BALANCE", checkedBalance);
        data.putExtra("TEMP_CHECKED_BALANCE", tempBalance);
        // The caller tells this result apart by the result code 272 and reads the three extras
        // under these keys.
        setResult(272, data);

        finish();
    }

}
