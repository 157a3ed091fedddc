/*
 * Hosts the find screen: onCreate sets the action-bar layout, titles it from gift_findTitle, gives
 * the left button a FindBackClickListener, and puts a new TicketFindFragment into
 * gift_content_layout with the open transition.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.tellevio.android.R;
import com.tellevio.android.fragment.TicketFindFragment;
import com.tellevio.android.view.ActionBarView;

/**
 * 查找页面，加载 TicketFindFragment
 */
public class TicketFindActivity extends BaseFragMentActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_layout_actionbar);
		
		ActionBarView actionBar = new ActionBarView(this,true);
		actionBar.getLeftButton().setOnClickListener(new FindBackClickListener(this));
		actionBar.getTitleView().setText(this.getResources().getString(R.string.gift_findTitle));
		
		TicketFindFragment ticketFindFragment = new TicketFindFragment();
		//初始化Fragement
		FragmentManager manager = this.getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// replace, not add: any fragment already in the container, such as one restored by the
		// system, is removed first.
		ft.replace(R.id.gift_content_layout, ticketFindFragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
	}
	
}
