/*
 * Hosts one MineGiftCardFragment in the shared container layout. It passes no arguments and
 * forwards no keys or results.
 */
package com.alsaria.mine.wallet.view.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.mine.R;
import com.alsaria.mine.wallet.view.fragment.MineGiftCardFragment;

/**
 * 我的---礼品卡，承载礼品卡Fragment.
 */
@Target(path = "/mine/MineGiftCardActivity")
public class MineGiftCardActivity extends LvmmBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // A new fragment is created on every onCreate, including after recreation, and replace
        // removes any fragment already in the container.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 将礼品卡Fragment放入布局中的容器
        fragmentTransaction.replace(R.id.fragment_container, new MineGiftCardFragment());
        // 提交事务
        fragmentTransaction.commit();
    }
}
