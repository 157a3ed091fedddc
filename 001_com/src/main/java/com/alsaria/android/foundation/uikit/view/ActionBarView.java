/*
 * Custom action bar content for a LvmmBaseActivity. initView inflates action_bar_layout, caches
 * its icons, menus, title and right button, and can install this view as the support action bar's
 * custom view. Each show method makes one item visible and returns it so the caller can set text,
 * images or listeners. The get methods are aliases with the same side effect. The back icon, web
 * close icon and left text share backClickListener.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.legacy.widget.Space;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * action bar 的自定义，左侧显示&右侧显示&title显示on activity
 */
public class ActionBarView extends FrameLayout {

	/**
	 * Host used for the support action bar and for back handling; every constructor requires a
	 * LvmmBaseActivity.
	 */
	private LvmmBaseActivity activity;

	private ImageView iconView;
    private ImageView webviewCloseIcon;

	private TextView closeTextView;

	private ImageView menuOneView;

	private ImageView menuTwoView;

	private ImageView menuThreeView;

	private ImageView menuFourView;

	private TextView titleView;

	private LinearLayout customViewContainer;

	private View rootLayout;

	private TextView rightButton;

	private Space titleSpace;



	/**
	 * Inflated layout root, added as the only child of this frame.
	 */
	public View getRootLayout() {
		return rootLayout;
	}

	public ActionBarView(LvmmBaseActivity activity, boolean useCustomView){
		super(activity);

		initView(activity,useCustomView);
	}

	public ActionBarView(LvmmBaseActivity activity, AttributeSet attrs, boolean useCustomView){
		super(activity, attrs);

		initView(activity ,useCustomView);

	}

	/**
	 * XML inflation path: the cast means the view can only be inflated inside a LvmmBaseActivity,
	 * and here it is never installed as the custom view.
	 */
	public ActionBarView(Context context, AttributeSet attrs) {

		super(context, attrs);

		initView((LvmmBaseActivity)context ,false);
	}

	private void initView(LvmmBaseActivity activity , boolean useCustomView){

		this.activity = activity;

		if(activity.getSupportActionBar()!=null){
			activity.getSupportActionBar().setDisplayShowCustomEnabled(true);
		}
		// Precondition: the activity must have a support action bar for these calls.
		activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
		activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
		activity.getSupportActionBar().setShowHideAnimationEnabled(false);

		FrameLayout.LayoutParams params  = new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		//initialization view
		rootLayout = LayoutInflater.from(activity).inflate(R.layout.action_bar_layout,null);

		iconView = (ImageView) rootLayout.findViewById(R.id.bar_icon);

		closeTextView = (TextView) rootLayout.findViewById(R.id.bar_close_icon);

        webviewCloseIcon = (ImageView) rootLayout.findViewById(R.id.webview_close_icon);

		menuOneView = (ImageView) rootLayout.findViewById(R.id.bar_menu_one);

		menuTwoView = (ImageView) rootLayout.findViewById(R.id.bar_menu_two);

		menuThreeView = (ImageView) rootLayout.findViewById(R.id.bar_menu_tree);

		menuFourView = (ImageView) rootLayout.findViewById(R.id.bar_menu_four);

		titleView = (TextView) rootLayout.findViewById(R.id.bar_title);

		customViewContainer = (LinearLayout) rootLayout.findViewById(R.id.bar_customView);

		iconView.setOnClickListener(this.backClickListener);

		webviewCloseIcon.setOnClickListener(this.backClickListener);

		closeTextView.setOnClickListener(this.backClickListener);

		rightButton = (TextView) rootLayout.findViewById(R.id.bar_btn_right);

		titleSpace  = (Space) rootLayout.findViewById(R.id.bar_titleSpace);

		/*add views*/
		addView(rootLayout,params);

		// Installing the custom view attaches this view to the action bar's Toolbar, which the
		// cast below relies on. The negative insets are applied to that Toolbar, and elevation 0
		// removes the bar's shadow.
		if(useCustomView){
			ActionBar.LayoutParams params1 = new ActionBar.LayoutParams(
					ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.MATCH_PARENT);

			activity.getSupportActionBar().setCustomView(this,params1);
			activity.getSupportActionBar().setElevation(0);

			Toolbar parent = (Toolbar)this.getParent();
			parent.setContentInsetsAbsolute(-12,-12);
		}
	}

	/**
	 * Hides the soft keyboard before delegating to onBackPressed, then reports the click to the
	 * Sensors analytics helper.
	 */
	public View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			DisplayUtils.hideKeyboard(activity);//隐藏软键盘
			activity.onBackPressed();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	public ImageView showIcon(){
		iconView.setVisibility(VISIBLE);

		return iconView;
	}

	/**
	 * Also swaps in the standard back drawable, unlike showIcon, which keeps whatever image the
	 * icon already has.
	 */
	public ImageView showBackIcon(){
		iconView.setVisibility(VISIBLE);
		DisplayUtils.setImageResource(iconView, R.drawable.comm_back_ic_new);

		return iconView;
	}

    public ImageView showWebviewCloseIcon(){
        webviewCloseIcon.setVisibility(VISIBLE);

        return webviewCloseIcon;
    }


	public TextView showRightButton(){

		rightButton.setVisibility(VISIBLE);

		return rightButton;
	}

	public ImageView showMenuOne(){

		menuOneView.setVisibility(VISIBLE);

		return menuOneView;
	}


	public ImageView showMenuTwo(){

		menuTwoView.setVisibility(VISIBLE);

		return menuTwoView;
	}


	public ImageView showMenuThree(){
		menuThreeView.setVisibility(VISIBLE);

		return menuThreeView;
	}

	public ImageView showMenuFour(){
		menuFourView.setVisibility(VISIBLE);

		return menuFourView;
	}

	/**
	 * showTitle, showBoldTitle and showTitleWithSpace all show the title; they differ only in the
	 * title spacer's visibility and the bold typeface.
	 */
	public TextView showTitle(){

		titleView.setVisibility(VISIBLE);

		titleSpace.setVisibility(INVISIBLE);

		return titleView;
	}

	public TextView showBoldTitle(){

		titleView.setVisibility(VISIBLE);

		titleSpace.setVisibility(INVISIBLE);

		// Bold stays set on the shared title view; later showTitle calls do not reset it.
		titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		return titleView;
	}

	public TextView showTitleWithSpace(){

		titleView.setVisibility(VISIBLE);

		titleSpace.setVisibility(VISIBLE);

		return titleView;
	}

	/**
	 * 清空并显示自定义区域，返回的容器用于动态添加view
	 * @return
     */
	public LinearLayout getCustomView(){

		customViewContainer.removeAllViews();

		customViewContainer.setVisibility(VISIBLE);

		return customViewContainer;
	}

	/**
	 * Animation is turned off first so the bar hides at once.
	 */
	public void hideActionBar(){

		activity.getSupportActionBar().setShowHideAnimationEnabled(false);
		activity.getSupportActionBar().hide();
	}


	public void showActionBar(){

		activity.getSupportActionBar().setShowHideAnimationEnabled(false);
		activity.getSupportActionBar().show();
	}

	/** The usual bar: back icon and title. */
	public void setup() {
		showBackIcon();
		showTitle();
	}

	public void init() {
		setup();
	}

	/**
	 * The getter aliases below make their item visible as a side effect, so calling one is enough
	 * to show it.
	 */
	public TextView getTitleView() {
		return showTitle();
	}

	public ImageView getBackButton() {
		return showBackIcon();
	}

	public ImageView getBackView() {
		return showBackIcon();
	}

	public ImageView getLeftButton() {
		return showBackIcon();
	}

	/** The text on the left (a city name, for example). */
	public TextView getLeftView() {
		closeTextView.setVisibility(VISIBLE);
		return closeTextView;
	}

	public TextView getRightButton() {
		return showRightButton();
	}

	public TextView getRightTextView() {
		return showRightButton();
	}

	public TextView getRightView() {
		return showRightButton();
	}

	/**
	 * The right icon is the first menu slot.
	 */
	public ImageView getRightIconView() {
		return showMenuOne();
	}
}
