/*
 * Inflates a static layout for the deposit account's lost-or-disabled phone number screen and sets
 * up the shared top bar with its title and a hidden right button; it loads no data.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellevio.android.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.view.TopBarHelper;

/**
 * 存款账户
 * 原手机号码丢失或停用
 *
 */
public class BonusCunkuanLostMobileFragment extends LvmmBaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.bonus_cunkuan_lostmobile,container,false);
        initTitleBar();
        return view;
    }

    /**
     * 标题栏
     */
    private void initTitleBar(){
        TopBarHelper topBarHelper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        // The returned left button is not used, and no click listener is attached to it here.
        topBarHelper.getLeftButton();
        topBarHelper.getTitleView().setText("原手机号码丢失或停用");
        topBarHelper.getRightButton().setVisibility(View.INVISIBLE);
    }
}
