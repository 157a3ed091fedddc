/*
 * Fragment for changing the mail address: onCreateView inflates its layout, keeps the mail
 * TextView for later use, and builds an action bar whose title says change mail and whose
 * right-hand view reads save.
 */
package com.alsaria.mine.userset.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.mine.R;

public class ModifyMailFragment extends LvmmBaseFragment {

    private TextView mailText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.modify_mail_fragment, container, false);
        bindViews(view);
        setupActionBar();
        return view;
    }

    private void bindViews(View view) {
        mailText = (TextView) view.findViewById(R.id.txtMail);
    }

    private void setupActionBar() {
        // The host activity is cast to LvmmBaseActivity, so this fragment must be attached to such
        // an activity, or the cast throws ClassCastException.
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.setup();
        actionBarView.getTitleView().setText("更改邮箱");
        actionBarView.getRightView().setText("保存");
    }
}
