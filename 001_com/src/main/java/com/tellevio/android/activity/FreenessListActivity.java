/*
 * Shows FreedomListFragment, with the intent's bundle extra as its arguments, under a title bar
 * whose back button is hidden.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.fragment.FreedomListFragment;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.view.TopBarHelper;

/**
 * <B>说明：</B> 自由行列表
 */
public class FreenessListActivity extends LvmmBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		setupTitleBar();
		Bundle bundle = getIntent().getBundleExtra("bundle");
		FreedomListFragment fragment = new FreedomListFragment();
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.fragment_container, fragment);
		// Setting the arguments after replace still works, because the transaction is only
		// committed on the next line, before the fragment is attached.
		fragment.setArguments(bundle);
		transaction.commit();
	}

	/**
	 * 设置标题栏
	 */
	private void setupTitleBar() {
		TopBarHelper helper = new TopBarHelper(this, true);
		helper.init();
		helper.getTitleView().setText("自由行列表");
		// INVISIBLE hides the button but, unlike GONE, keeps its space in the bar.
		helper.getBackButton().setVisibility(View.INVISIBLE);
	}
	
}
