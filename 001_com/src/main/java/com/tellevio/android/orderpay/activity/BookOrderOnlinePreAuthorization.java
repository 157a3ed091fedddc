/*
 * Hosts the pay-card fragment for online pre-authorization in a generic container. The fragment is
 * built with the top bar helper in its constructor, and no title is set here. The intent's
 * "bundle" extra is passed on as the fragment's arguments.
 */
package com.tellevio.android.orderpay.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.fragment.BookOrderPayVSTPayCardFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;

/**
 * 在线预授权
 */
public class BookOrderOnlinePreAuthorization extends LvmmBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		TopBarHelper topBarHelper = new TopBarHelper(this, true);
		topBarHelper.getBackView();
		topBarHelper.getRightButton().setVisibility(View.INVISIBLE);
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		BookOrderPayVSTPayCardFragment fragment = new BookOrderPayVSTPayCardFragment(topBarHelper);
	    fragment.setArguments(bundle);
	    FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction tranSaction = fm.beginTransaction();
	    // replace clears anything already in the container before adding this fragment.
	    tranSaction.replace(R.id.fragment_container, fragment);
		// Committing while allowing state loss avoids an exception if state was already saved, but
		// the transaction can be lost when the activity is restored.
		tranSaction.commitAllowingStateLoss();
	}
}
