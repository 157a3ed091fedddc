/*
 * Shows the account wallet screen for an order payment. It reads a WalletPayConfig from the
 * intent, fills in missing bonus, deposit and gift-card entries, and moves the amount of any
 * selected but unusable item back into the amount still to pay. It then builds an action bar whose
 * right text opens gift-card binding, and two tabs backed by a ViewPager. The usable and unusable
 * fragments are both given the same payConfig instance, so the config has to be prepared before
 * the tabs are built. Tab clicks and page swipes both go through selectTab, which keeps tab
 * styling and the pager in step.
 */
package com.alsaria.orderpay.walletpayment.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.business.router.PageRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.walletpayment.bean.WalletPayConfig;
import com.alsaria.orderpay.walletpayment.ui.fragment.WalletUnusableFragment;
import com.alsaria.orderpay.walletpayment.ui.fragment.WalletUsableFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class WalletPayActivity extends LvmmBaseActivity {

    /**
     * Stays null when the intent or its "bundle" extra is missing, because defaults are only
     * applied inside that branch.
     */
    private WalletPayConfig payConfig;

    private TextView usableTab;
    private TextView unusableTab;
    private ViewPager viewPager;
    /**
     * Index 0 holds the usable fragment and index 1 the unusable one; selectTab and the pager
     * adapter both rely on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_pay);

        // Must run before setupTabs, since each fragment receives payConfig when it is
        // constructed.
        loadConfig();
        setupActionBar();
        setupTabs();
    }

    private void loadConfig() {
        Intent intent = getIntent();
        if(intent != null){
            Bundle bundle = intent.getBundleExtra("bundle");
            if(bundle != null){
                payConfig = bundle.getParcelable("wallet_pay_config");
                // Runs only when a bundle is present; a bundle without the parcelable still gets a
                // fresh config here.
                applyConfigDefaults();
            }
        }
    }

    private void applyConfigDefaults() {
        //TODO: 模拟参数的赋值，正式环境由其它页面传进来

        if(payConfig == null){
            // Used when the bundle carries no config, starting from an amount to pay of 80.
            payConfig = new WalletPayConfig();
            payConfig.waitPayAmount = 80;
        }

        // Sample entries are built on every call but are used only for the parts the incoming
        // config lacks.
        WalletPayConfig.Bonus bonus = new WalletPayConfig.Bonus();
        bonus.isUsable = true;
        bonus.canUseAmount = 20;
        bonus.balance = 80;
        bonus.isCheck = false;

        WalletPayConfig.Deposit deposit = new WalletPayConfig.Deposit();
        deposit.isUsable = false;
        deposit.isFrozen = true;
        deposit.balance = 200;
        deposit.isCheck = false;

        WalletPayConfig.GiftCard giftCard = new WalletPayConfig.GiftCard();
        giftCard.isUsable = true;
        giftCard.usableNumber = 5;
        giftCard.checkCardNumbers = new ArrayList<>();
        giftCard.checkedBalance = 0;

        //现在有值用值，否则用模拟值
        if(payConfig.bonus == null)
            payConfig.bonus = bonus;
        if(payConfig.deposit == null)
            payConfig.deposit = deposit;
        if(payConfig.giftCard == null)
            payConfig.giftCard = giftCard;
        // Guarantees a list so the clear call for an unusable gift card cannot fail.
        if(payConfig.giftCard.checkCardNumbers == null)
            payConfig.giftCard.checkCardNumbers = new ArrayList<>();

        //当前不可用，要置反选中状态，同时调整待付款
        if(!payConfig.bonus.isUsable){
            if(payConfig.bonus.isCheck){
                payConfig.waitPayAmount += payConfig.bonus.canUseAmount;
            }
            payConfig.bonus.isCheck = false;
        }
        //当前不可用，要置反选中状态，同时调整待付款
        if(!payConfig.deposit.isUsable || payConfig.deposit.isFrozen || payConfig.deposit.isNeedSetPassword){
            if(payConfig.deposit.isCheck){
                payConfig.waitPayAmount += payConfig.deposit.balance;
            }
            payConfig.deposit.isCheck = false;
        }
        //当前不可用，要置反选中状态，同时调整待付款
        if(!payConfig.giftCard.isUsable){
            payConfig.waitPayAmount += payConfig.giftCard.checkedBalance;
            payConfig.giftCard.checkedBalance = 0;
            payConfig.giftCard.checkCardNumbers.clear();
        }
    }


    private void setupActionBar() {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.getLeftButton();
        actionBarView.getTitleView().setText("账户钱包");
        actionBarView.getRightTextView().setText("绑定礼品卡");
        actionBarView.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace enter and exit calls bracket each handler body and are kept in pairs.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent();
                // Request code 10010 tags the result of the gift-card binding page when it returns
                // to this activity.
                PageRouter.openForResult(WalletPayActivity.this, "mine/BindingGiftCardActivity", intent, 10010);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void setupTabs() {
        fragments.add(new WalletUsableFragment(payConfig));
        fragments.add(new WalletUnusableFragment(payConfig));

        usableTab = (TextView) findViewById(R.id.usable_tab_tv);
        unusableTab = (TextView) findViewById(R.id.unusable_tab_tv);

        usableTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // selectTab moves the pager, which fires onPageSelected and restyles the tab once
                // more; because the pager is already on that page the second call causes no
                // further page change.
                selectTab(0);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        unusableTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                selectTab(1);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter serves the fragments prebuilt in the list rather than creating new ones per
        // position.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                selectTab(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Called after the adapter is set because selectTab moves the pager, which would still be
        // null before the lookup above.
        selectTab(0);

        findViewById(R.id.help_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Position 0 highlights the usable tab and any other value highlights the unusable one, and
     * then the pager is moved to that position.
     */
    private void selectTab(int position) {
        if(position == 0){
            usableTab.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            usableTab.setBackground(ContextCompat.getDrawable(this, R.drawable.wallet_tab_item_bg));
            unusableTab.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            unusableTab.setBackground(null);
        }else{
            unusableTab.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff));
            unusableTab.setBackground(ContextCompat.getDrawable(this, R.drawable.wallet_tab_item_bg));
            usableTab.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
            usableTab.setBackground(null);
        }
        viewPager.setCurrentItem(position);
    }
}
