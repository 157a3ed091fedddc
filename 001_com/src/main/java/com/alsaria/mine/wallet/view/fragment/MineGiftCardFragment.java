/*
 * Shows the gift card account amounts and opens the bind, list, balance-detail and rules screens.
 * A GiftCardAccountPresenter is created in onViewCreated with this fragment as its
 * DetailMessageView. It loads the account on every onResume, and again when the list or bind
 * screen returns RESULT_OK under request code 4112. The presenter passes the amounts back through
 * showError and showInfo, and it supplies the URL the rules page needs.
 */
package com.alsaria.mine.wallet.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.presenter.GiftCardAccountPresenter;
import com.alsaria.mine.wallet.view.activity.BindingGiftCardActivity;
import com.alsaria.mine.wallet.view.activity.GiftCardBalanceDetailActivity;
import com.alsaria.mine.wallet.view.activity.MineGiftCardListActivity;
import com.alsaria.mine.wallet.view.iview.DetailMessageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MineGiftCardFragment extends LvmmBaseFragment implements View.OnClickListener, DetailMessageView {
    //礼品卡相关

    private Context context;
    /**
     * Kept from onCreateView so that bindViews can look up its views later in onViewCreated.
     */
    private View rootView;

    private TextView balanceText, accountText;

    /**
     * Created after the views are bound, so it already exists when the first onResume calls
     * loadAccount.
     */
    private GiftCardAccountPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mine_gift_card, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        setupActionBar();
        bindViews();
        initPresenter();
    }

    private void initPresenter() {
        presenter = new GiftCardAccountPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadAccount(context);
    }

    private void bindViews() {
        rootView.findViewById(R.id.tv_binding_gift_card).setOnClickListener(this);
        rootView.findViewById(R.id.tv_query_gift_card).setOnClickListener(this);
        rootView.findViewById(R.id.tv_gift_card_detail).setOnClickListener(this);
        rootView.findViewById(R.id.tv_gift_card_help).setOnClickListener(this);
        balanceText = rootView.findViewById(R.id.tv_gift_card_balance);
        accountText = rootView.findViewById(R.id.tv_gift_card_account);

    }

    private void setupActionBar() {
        // The host must be an LvmmBaseActivity, or this cast throws.
        ActionBarView actionbar = new ActionBarView((LvmmBaseActivity) context, true);
        actionbar.setup();
        actionbar.getTitleView().setText("");
        actionbar.getRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dispatches by view id to one of four screens, then reports the click to Sensors
        // analytics.
        int viewId = v.getId();
        if (viewId == R.id.tv_binding_gift_card) {
            openBindCard();
        } else if (viewId == R.id.tv_query_gift_card) {
            openCardList();
        } else if (viewId == R.id.tv_gift_card_detail) {
            openBalanceDetail();
        } else if (viewId == R.id.tv_gift_card_help) {
            openRulesPage();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 打开礼品卡规则页面
     */
    private void openRulesPage() {
        // Nothing opens while the presenter returns a null or empty URL. Otherwise the URL and the
        // page title go to the hybrid WebView route.
        if (!TextUtils.isEmpty(presenter.getCardUrl())) {
            Intent intent = new Intent();
            intent.putExtra("url", presenter.getCardUrl());
            intent.putExtra("title", "如何玩转礼品卡");
            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
        }
    }

    private void openBalanceDetail() {
        Intent intent = new Intent(getActivity(), GiftCardBalanceDetailActivity.class);
        startActivity(intent);
    }

    /**
     * 打开绑定列表
     */
    private void openCardList() {
        Intent intent = new Intent(context, MineGiftCardListActivity.class);
        // Uses the same request code as openBindCard, so onActivityResult reloads the account
        // after either screen.
        startActivityForResult(intent, 4112);
    }

    private void openBindCard() {
        Intent it = new Intent(getActivity(), BindingGiftCardActivity.class);
        startActivityForResult(it, 4112);
    }

    /** The presenter hands the usable balance here. */
    @Override
    public void showError(String balance) {
        // Appending to "" turns a null value into the text "null" instead of passing null to
        // setText.
        balanceText.setText("" + balance);
    }

    /** The presenter hands the card account's total amount here. */
    @Override
    public void showInfo(String account) {
        accountText.setText("" + account);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK under 4112 triggers this reload; any other result or request code changes
        // nothing here.
        if (requestCode == 4112 && resultCode == Activity.RESULT_OK) {//绑定礼品卡的回调
            presenter.loadAccount(context);
        }
    }
}
