/*
 * Shows the third-party account that is about to be bound, with its name and avatar, and offers
 * two ways to continue. The name and icon URL travel from newInstance through the fragment
 * arguments into fields in onCreate, and onCreateView puts them on screen. Both buttons and the
 * toolbar back arrow forward to the BindFlowView handed in through onResult. That call has to
 * happen before any tap, because every listener dereferences the field without a check.
 */
package com.alsaria.account.binding.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.account.R;
import com.alsaria.account.binding.BindingContract;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;

public class AccountBoundChooseFragment extends LvmmBaseFragment implements BindingContract.BindFlowRegistry {
    /**
     * Injected by onResult, not created here; the listeners in onCreateView and initToolBar call
     * into it.
     */
    private BindingContract.BindFlowView presenter;
    private String accountName;
    private String iconUrl;

    private LvmmBaseActivity hostActivity = (LvmmBaseActivity) getActivity();

    /**
     * Values go into a Bundle instead of fields so they survive the fragment being recreated;
     * onCreate reads them back under the same keys.
     */
    public static AccountBoundChooseFragment newInstance(String name, String headUrl) {
        AccountBoundChooseFragment fragment = new AccountBoundChooseFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putString("iconurl", headUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments both fields stay null; TextView.setText treats null as empty text.
        if (getArguments() != null) {
            accountName = getArguments().getString("name");
            iconUrl = getArguments().getString("iconurl");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_accountbound_choose, container, false);
        initToolBar(rootView);
        ImageView iconImageView = (ImageView) rootView.findViewById(R.id.thirdAccountHeadTextView);
        TextView accountNameTextView = (TextView) rootView.findViewById(R.id.thirdAccountNameTextView);
        // The commonLoginButton id leads to openFastLogin and mobileLoginButton to
        // openBindMobileLogin; the presenter decides what each one opens.
        rootView.findViewById(R.id.commonLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openFastLogin();
            }
        });
        rootView.findViewById(R.id.mobileLoginButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openBindMobileLogin();
            }
        });
        // The default avatar drawable is passed along with the URL for the image loader to use.
        ImageLoader.display(iconUrl, iconImageView, R.drawable.comm_avatar_default);
        accountNameTextView.setText(accountName);
        return rootView;
    }

    private void initToolBar(View rootView) {
        LvmmToolBarView lvmmToolBarView = (LvmmToolBarView) rootView.findViewById(R.id.toolBar);
        lvmmToolBarView.setTitle("帐号绑定");
        lvmmToolBarView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisplayUtils.hideKeyboard(getActivity());
                // Sets the same result code 1046 that the activity's hardware back handler sets,
                // then leaves the navigation to the presenter.
                getActivity().setResult(1046);
                presenter.goBack();
            }
        });
    }

    @Override
    public void onResult(BindingContract.BindFlowView presenter) {
        this.presenter = presenter;
    }

}
