/*
 * Sets up the ticket track screen. It builds the top bar, wraps the Intent that started the
 * activity in a Bundle under the key "bundle", and shows a TicketTrackFragment in the container.
 * The fragment receives whatever extras the launcher put on that Intent.
 */
package com.tellevio.android.mine.order.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.mine.order.ui.TicketTrackFragment;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.view.TopBarHelper;

/**
 * Title: TicketTrackActivity.java
 *
 * Description: 门票轨迹Activity
 *
 */
public class TicketTrackActivity extends LvmmBaseActivity
{
	public TicketTrackActivity()
	{
		// 引用补丁包中的类，防止本类被预校验
		if (ClassVerifier.PREVENT_VERIFY)
		{
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// activity_container must contain R.id.fragment_container, because the transaction below
		// replaces that view.
		setContentView(R.layout.activity_container);
		
		TopBarHelper topBar = new TopBarHelper(this, true);
		topBar.init();
		topBar.getTitleView().setText("订单详情");
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		topBar.getRightButton().setVisibility(View.INVISIBLE);
		
		Intent intent  = getIntent();
		Bundle bundle = new Bundle();
		// Intent implements Parcelable, so the whole Intent is stored, and it must be read back
		// with the same key "bundle".
		bundle.putParcelable("bundle", intent);
		
		TicketTrackFragment fragment = new TicketTrackFragment();
		if (fragment.getArguments() == null)
		{
			fragment.setArguments(bundle);
		}
		else
		{
			fragment.getArguments().putParcelable("bundle", intent);
		}
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		// 把fragment放入Activity的容器中
		transaction.replace(R.id.fragment_container, fragment);
		// commit() only schedules the transaction, so the fragment is attached after onCreate
		// returns, not on this line.
		transaction.commit();
	}
}
