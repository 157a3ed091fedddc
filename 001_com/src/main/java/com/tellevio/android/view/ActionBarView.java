/*
 * Builds a custom action bar from a layout and turns off the support action bar's own home and
 * title. It can also install itself as that bar's custom view. Each getter makes its element
 * visible as a side effect. The action button and the four icons exclude each other:
 * getActionButton hides all four icons, and any icon getter hides the button. The left icon closes
 * the activity through the shared click listener.
 */
package com.tellevio.android.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.tellevio.android.R;
import com.tellevio.android.activity.BaseFragMentActivity;

public class ActionBarView extends FrameLayout {

	private ImageView leftIcon;

	private ImageView rightIcon;
	
	private ImageView firstIcon;

	private ImageView secondIcon;

	private ImageView thirdIcon;
	
	private ImageView fourthIcon;

	private TextView  titleView;
	
	private Button    actionButton;
	
	private LinearLayout container;
	
	BaseFragMentActivity activity;

	public ActionBarView(BaseFragMentActivity activity, boolean sharedToSupportActionBar) {
		super(activity);
		this.initView(activity, sharedToSupportActionBar);
	}
	
	private void initView(BaseFragMentActivity activity, boolean sharedToSupportActionBar) {
		this.activity = activity;
		// The activity must already have a support action bar, because each of these calls
		// dereferences it.
		this.activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
		this.activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		this.activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View actionBarView = LayoutInflater.from(activity).inflate(R.layout.view_actionbar_layout, null);
		this.leftIcon = (ImageView) actionBarView.findViewById(R.id.home_icon);
		this.rightIcon = (ImageView) actionBarView.findViewById(R.id.right_icon);
		
		this.firstIcon  = (ImageView) actionBarView.findViewById(R.id.first_icon);
		this.secondIcon = (ImageView) actionBarView.findViewById(R.id.second_icon);
		this.thirdIcon  = (ImageView) actionBarView.findViewById(R.id.third_icon);
		this.fourthIcon = (ImageView) actionBarView.findViewById(R.id.fourth_icon);
		
		this.titleView = (TextView) actionBarView.findViewById(R.id.common_title);
		this.container = (LinearLayout) actionBarView.findViewById(R.id.action_views_container);
	
		// clickListener is declared further down but is set before this runs, because field
		// initializers run before the constructor body that calls initView.
		this.leftIcon.setOnClickListener(clickListener);
		// The shared listener reacts only to the left icon, so taps on the right icon do nothing
		// until the page sets its own listener.
		this.rightIcon.setOnClickListener(clickListener);
		
		this.actionButton = (Button) actionBarView.findViewById(R.id.action_button);
		
		this.addView(actionBarView, layoutParams);
		// When this is false, the caller has to place this view in a layout itself.
		if (sharedToSupportActionBar) {
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.activity.getSupportActionBar().setCustomView(this, params);
		}
	}

	/**
	 * 点击事件
	 */
	public OnClickListener clickListener = new ActionBarClickListener(this);

	public ImageView getLeftIcon() {
		this.leftIcon.setVisibility(View.VISIBLE);
		return leftIcon;
	}

	public ImageView getRightIcon() {
		this.rightIcon.setVisibility(View.VISIBLE);
		return rightIcon;
	}
	
	/**
	 * Hides all four icons so that only the button shows in that slot.
	 */
	public Button getActionButton() {
		this.firstIcon.setVisibility(View.GONE);
		this.secondIcon.setVisibility(View.GONE);
		this.thirdIcon.setVisibility(View.GONE);
		this.fourthIcon.setVisibility(View.GONE);
		this.actionButton.setVisibility(View.VISIBLE);
		return actionButton;
	}
	
	/**
	 * Hides the button but leaves the other icons as they are, so several icons can be shown
	 * together.
	 */
	public ImageView getFirstIcon() {
		this.actionButton.setVisibility(View.GONE);
		
		this.firstIcon.setVisibility(View.VISIBLE);
		return firstIcon;
	}

	public ImageView getSecondIcon() {
		this.actionButton.setVisibility(View.GONE);
		
		this.secondIcon.setVisibility(View.VISIBLE);
		return secondIcon;
	}

	public ImageView getThirdIcon() {
		this.actionButton.setVisibility(View.GONE);
		
		this.thirdIcon.setVisibility(View.VISIBLE);
		return thirdIcon;
	}

	public ImageView getFourthIcon() {
		this.actionButton.setVisibility(View.GONE);
		
		this.fourthIcon.setVisibility(View.VISIBLE);
		return fourthIcon;
	}
	
	public TextView getTitleView() {
		this.titleView.setVisibility(View.VISIBLE);
		return titleView;
	}

	/**
	 * Removes all children on every call, so calling it a second time discards views added
	 * earlier.
	 */
	public LinearLayout getContainer() {
		this.container.removeAllViews();
		this.container.setVisibility(View.VISIBLE);
		return container;
	}
	
	public void hideActionBar() {
		this.activity.getSupportActionBar().hide();
	}
	
	public void showActionBar() {
		this.activity.getSupportActionBar().show();
	}
	

	/** 左上角返回关闭当前页面；右侧图标由页面自己设置点击事件 */
	static class ActionBarClickListener implements OnClickListener {
		private final ActionBarView actionBarView;

		ActionBarClickListener(ActionBarView actionBarView) {
			this.actionBarView = actionBarView;
		}

		@Override
		public void onClick(View v) {
			// Compared by identity, so only the exact left icon view triggers finish.
			if (v == actionBarView.leftIcon) {
				actionBarView.activity.finish();
			}
		}
	}
}
