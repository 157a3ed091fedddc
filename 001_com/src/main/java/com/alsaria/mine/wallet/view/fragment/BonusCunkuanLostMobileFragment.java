/*
 * Shows a static screen from the bonus_cunkuan_lostmobile layout with no interaction code and
 * titles the action bar "原手机号码丢失或停用".
 */
package com.alsaria.mine.wallet.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.mine.R;

/**
 * 原手机号码丢失或停用
 */
public class BonusCunkuanLostMobileFragment extends LvmmBaseFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.bonus_cunkuan_lostmobile, container, false);
        initActionBar();
        return mainView;
    }

    /**
     * Builds the action bar from the host activity, which must be an LvmmBaseActivity for the cast
     * to succeed. It shows the icon and title and hides the first menu item while keeping its
     * space.
     */
    private void initActionBar() {
        ActionBarView mBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        mBarView.showIcon();
        mBarView.showTitle().setText("原手机号码丢失或停用");
        mBarView.showMenuOne().setVisibility(View.INVISIBLE);
    }


}
