/*
 * Shows the signed-in user's favorites in three tabs (ticket, holiday, tactic), each backed by a
 * fragment created once with the activity. onCreate, or onActivityResult after the login screen
 * returns, builds the layout, wires the three buttons to OpenFragment listeners and puts the
 * ticket fragment in the container. A user who is not signed in is sent to LoginActivity from
 * onCreate, and the activity finishes if the user is still not signed in when a result comes back.
 * OpenFragment switches tabs by hiding the other two fragments and then adding or showing the
 * chosen one, with selectedTab recording the current tab so that a repeated tap does nothing.
 */
package com.tellevio.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.tellevio.android.R;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.UserUtil;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.fragment.MineFavoriteHolidayFragment;
import com.tellevio.android.fragment.MineFavoriteTacticFragment;
import com.tellevio.android.fragment.MineFavoriteTicketFragment;
import com.tellevio.android.view.ActionBarView;

public class MineFavoriteActivity extends BaseFragMentActivity {
	/**
	 * Set to the ticket fragment whenever the screen is built; the tab listeners never update it
	 * and track the shown fragment in visibleFragment instead.
	 */
	BaseFragment currentFragment;
	
	/**
	 * The three tab fragments are created with the activity and reused on every tab switch, which
	 * hides and shows them rather than replacing them.
	 */
	MineFavoriteTicketFragment ticketFragment = new MineFavoriteTicketFragment();
	MineFavoriteHolidayFragment holidayFragment = new MineFavoriteHolidayFragment();
	MineFavoriteTacticFragment tacticFragment = new MineFavoriteTacticFragment();
	
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;

	Button ticketButton;
	Button holidayButton;
	Button tacticButton;
	
	/**
	 * Written by each tab click: first it holds the result of the lookup by tag, then the fragment
	 * that is shown.
	 */
	Fragment visibleFragment;
	
	/**
	 * Current tab: 1 = ticket, 2 = holiday, 3 = tactic. It starts at 1 because the ticket fragment
	 * is shown by default, so a first tap on the ticket button does nothing.
	 */
	int selectedTab = 1;
	
	private ActionBarView actionBarView;
	//初始化标题栏
	final void initActionBar()
	{
		// Builds a new ActionBarView on each call; the method runs after every screen build and
		// every tab switch, so the title is set again each time.
		actionBarView = new ActionBarView(this, true);
		actionBarView.getBackButton();
		actionBarView.getTitleView().setText("我的收藏");
	}
	
	/**
	 * Runs for any request code; it is reached when LoginActivity, started from onCreate with
	 * request 1001, returns. If the user is now signed in it builds the same screen as onCreate,
	 * otherwise it closes the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(UserUtil.isLogin(this))//用户登录之后才能够显示该页面
		{
			//设置主界面
			setContentView(R.layout.activity_mine_favorite);
			//实例化控件
			ticketButton = (Button)findViewById(R.id.one_button);
			holidayButton = (Button)findViewById(R.id.two_button);
			tacticButton = (Button)findViewById(R.id.three_button);
			
			//为三个按钮添加点击监听器
			ticketButton.setOnClickListener(new OpenFragment(1));
			holidayButton.setOnClickListener(new OpenFragment(2));
			tacticButton.setOnClickListener(new OpenFragment(3));
	
			//默认打开门票收藏列表
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);//设置动画特点
			// The commit allows state loss because onActivityResult can run before the activity
			// has resumed, and a plain commit after the state has been saved throws
			// IllegalStateException.
			fragmentTransaction.replace(2131099741, ticketFragment, "ticketFragment");//添加一个fragment
			//Commit a transaction, scheduling it to run on the main activity thread (UI thread).
			fragmentTransaction.commitAllowingStateLoss();
			currentFragment = ticketFragment;
			
			//设置当前选中的按钮
			ticketButton.setSelected(true);
			// The selected tab's text gets the highlight color and the other two get the
			// unselected color; each tab click repeats this pattern for its own button.
			ticketButton.setTextColor(Color.argb(255, 243, 0, 122));
			holidayButton.setSelected(false);
			holidayButton.setTextColor(Color.argb(255, 102, 102, 102));
			tacticButton.setSelected(false);
			tacticButton.setTextColor(Color.argb(255, 102, 102, 102));
			
			//初始化标题栏
			initActionBar();
		}
		else
		{
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When not signed in, the layout stays unset here and the screen is built later in
		// onActivityResult.
		if(UserUtil.isLogin(this))//用户登录之后才能够显示该页面
		{
			//设置主界面
			setContentView(R.layout.activity_mine_favorite);
			//实例化控件
			ticketButton = (Button)findViewById(R.id.one_button);
			holidayButton = (Button)findViewById(R.id.two_button);
			tacticButton = (Button)findViewById(R.id.three_button);
			
			//为三个按钮添加点击监听器
			ticketButton.setOnClickListener(new OpenFragment(1));
			holidayButton.setOnClickListener(new OpenFragment(2));
			tacticButton.setOnClickListener(new OpenFragment(3));
		
			// The ticket fragment receives a "MineFavoriteActivity" argument before it is first
			// shown.
			Bundle tbundle = new Bundle();
			tbundle.putString("MineFavoriteActivity", "MineFavoriteActivity");
			ticketFragment.setArguments(tbundle);
			
			//默认打开门票收藏列表
			fragmentManager = getSupportFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			// The ticket fragment is placed under the tag "ticketFragment", which OpenFragment
			// later looks up so that the fragment is shown rather than added a second time.
			fragmentTransaction.replace(2131099741, ticketFragment, "ticketFragment");
			fragmentTransaction.commit();
			currentFragment = ticketFragment;
			
			//设置当前选中的按钮
			ticketButton.setSelected(true);
			ticketButton.setTextColor(Color.argb(255, 243, 0, 122));
			holidayButton.setSelected(false);
			holidayButton.setTextColor(Color.argb(255, 102, 102, 102));
			tacticButton.setSelected(false);
			tacticButton.setTextColor(Color.argb(255, 102, 102, 102));
			
			//初始化标题栏
			initActionBar();
		}
		else
		{
			//如果当前用户没有登录，启动用户登录页面
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("type", "login");
			// The result comes back to onActivityResult, which does not check this 1001 code.
			this.startActivityForResult(intent, 1001);
		}
	}
	
	@Override
	public void onResume () {
		super.onResume ();
		M.eb(this, "I046");
	}
	
	@Override
	public void onStop(){
		super.onStop();
		M.ee(this, "I046");
	}
	
	//切换收藏列表的点击监听器
	public class OpenFragment implements View.OnClickListener{
		/**
		 * Tab number 1 to 3, compared against selectedTab and the switch cases; any other value
		 * would update selectedTab and match no case.
		 */
		int index = 0;
		
		public OpenFragment(int index){
			this.index = index;
		}
		
		@Override
		public void onClick(View view){
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			// A tap on the current tab returns early, before the transaction begun above is
			// committed. Example: with selectedTab 2, tapping holiday (index 2) returns; tapping
			// tactic (3) sets selectedTab to 3 and runs case 3.
			if(selectedTab != index){
				selectedTab = index;
			}
			else{
				return;
			}
			switch(index){
			case 1://选中门票收藏页面
				M.e(MineFavoriteActivity.this, "I047", "MineFavoriteTicket");
				//隐藏其余两个fragment
				ft.hide(holidayFragment);
				ft.hide(tacticFragment);
				
				//如果曾经添加过门票收藏列表Fragment，直接显示出来
				visibleFragment = fm.findFragmentByTag("ticketFragment");
				if(visibleFragment == null)
					ft.add(2131099741, ticketFragment, "ticketFragment");
				
				//显示门票收藏列表Fragment
				visibleFragment = ticketFragment;
				ft.show(visibleFragment);
				
				//Commit a transaction, scheduling it to run on the main activity thread (UI thread).
				ft.commit();
				
				//设置当前选中按钮
				ticketButton.setSelected(true);
				ticketButton.setTextColor(Color.argb(255, 243, 0, 122));
				holidayButton.setSelected(false);
				holidayButton.setTextColor(Color.argb(255, 102, 102, 102));
				tacticButton.setSelected(false);
				tacticButton.setTextColor(Color.argb(255, 102, 102, 102));
				
				break;
			case 2://选中度假收藏页面
				M.e(MineFavoriteActivity.this, "I047", "MineFavoriteHoliday");
				//隐藏其余两个fragment
				ft.hide(ticketFragment);
				ft.hide(tacticFragment);
				
				//如果曾经添加过度假收藏列表Fragment，直接显示出来
				visibleFragment = fm.findFragmentByTag("holidayListFragment");
				if(visibleFragment == null)
					ft.add(2131099741, holidayFragment, "holidayListFragment");
				//显示度假收藏列表Fragment
				visibleFragment = holidayFragment;
				ft.show(visibleFragment);
				//Commit a transaction, scheduling it to run on the main activity thread (UI thread).
				ft.commit();
				
				//设置当前选中按钮
				ticketButton.setSelected(false);
				ticketButton.setTextColor(Color.argb(255, 102, 102, 102));
				holidayButton.setSelected(true);
				holidayButton.setTextColor(Color.argb(255, 243, 0, 122));
				tacticButton.setSelected(false);
				tacticButton.setTextColor(Color.argb(255, 102, 102, 102));
				
				break;
			case 3://选中攻略收藏页面
				M.e(MineFavoriteActivity.this, "I047", "MineFavoriteTactic");
				//隐藏其余两个fragment
				ft.hide(ticketFragment);
				ft.hide(holidayFragment);
				
				//如果曾经添加过攻略收藏列表Fragment，直接显示出来
				visibleFragment = fm.findFragmentByTag("tacticFragment");
				if(visibleFragment == null)
					ft.add(2131099741, tacticFragment, "tacticFragment");
				//显示攻略收藏列表Fragment
				visibleFragment = tacticFragment;
				ft.show(visibleFragment);
				//Commit a transaction, scheduling it to run on the main activity thread (UI thread).
				ft.commit();
				
				//设置当前选中按钮
				ticketButton.setSelected(false);
				ticketButton.setTextColor(Color.argb(255, 102, 102, 102));
				holidayButton.setSelected(false);
				holidayButton.setTextColor(Color.argb(255, 102, 102, 102));
				tacticButton.setSelected(true);
				tacticButton.setTextColor(Color.argb(255, 243, 0, 122));
				
				break;
			}
			//初始化标题栏
			initActionBar();
		}
	}
}
