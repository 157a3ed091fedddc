/*
 * Builds an image pager header with page dots and an optional title bar, mostly created in code on
 * one RelativeLayout. The adapter and title come from the two-argument constructor. onCreate fills
 * the screen metrics, onCreateView builds the pager, dots and title, and onActivityCreated sets
 * the title and starts the auto-scroll task on a new thread. The handler, page-change listener and
 * task each receive this fragment, and the package-private fields (viewPager, currentIndex,
 * autoPlay, handler, adapter) are reachable from them in the same package. autoPlay is set true
 * just before the thread starts and false in onDestroy.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.adapter.TicketDetailViewPageAdapter;

@SuppressLint("ValidFragment")
/**
 * 门票动态配图头部Fragment.
 *
 */
public class TicketDetailViewPageHeadFragment extends BaseFragment {
	/**
	 * ViewPage容器
	 */
	ViewPager viewPager;
	/**
	 * 显示位置指示器容器
	 */
	private LinearLayout dotLayout;
	/**
	 * 当前ViewPage位置
	 */
	int currentIndex = 0;
	
	/**
	 * 自动切换
	 */
	boolean autoPlay = true;
	/**
	 * 图片跳转Handler
	 */
	Handler handler = new ViewPageHeadHandler(this);
	/**
	 * ViewPage页面切换Listener
	 */
	OnPageChangeListener pageChangeListener = new ViewPageChangeListener(this);
	/**
	 * DisplayMetrics
	 */
	private DisplayMetrics displayMetrics;
	private Resources resources;
	private TextView titleText;
	private String title;
	public Bundle arguments;
	TicketDetailViewPageAdapter adapter;
	/**
	 * This constructor leaves adapter and title null. Without an adapter set before the view is
	 * created, onCreateView shows no pages and no dots.
	 */
	public TicketDetailViewPageHeadFragment(){
		
	}
	public TicketDetailViewPageHeadFragment(TicketDetailViewPageAdapter adpater,String title){
		this.title = title;
		this.adapter = adpater;
	}
	/**
	 * 创建显示位置指示器.
	 */
	private void addDots() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP;
		params.leftMargin = 5;
		params.rightMargin = 5;
		params.topMargin = 0;
		params.bottomMargin = 20;
		// A null adapter counts as zero pages. Dots are created only for more than one page, one
		// per page, with the first shown focused; the margins are raw pixels, not dp.
		int count = adapter == null ? 0 : adapter.getCount();
		if(count  > 1){
			for (int i = 0; i < count  ; i++) {
				ImageView dot = new ImageView(getActivity());
				dot.setScaleType(ImageView.ScaleType.FIT_XY);
				if (i == 0) {
					SDKUtil.setBackground(dot, getActivity().getResources().getDrawable(R.drawable.viewpage_dot_focused));
				} else {
					SDKUtil.setBackground(dot, getActivity().getResources().getDrawable(R.drawable.viewpage_dot_normal));
				}
				dotLayout.addView(dot, params);
			}
		}
	}

	/**
	 * 更新显示位置
	 * 
	 * @param selectItems
	 */
	final synchronized void selectDot(int selectItems) {
		// Example: with 3 dots, selectDot(2) focuses dot 2 and sets currentIndex to 2, while
		// selectDot(5) matches no dot, so all show normal and currentIndex keeps its old value.
		// With fewer than two dots nothing changes.
		if(dotLayout != null){
			int count = dotLayout.getChildCount();
			if (count > 1) {
				for (int i = 0; i < count; i++) {
					if (i == selectItems) {
						currentIndex = selectItems;
						SDKUtil.setBackground(dotLayout.getChildAt(i), getActivity().getResources().getDrawable(R.drawable.viewpage_dot_focused));
					} else {
						SDKUtil.setBackground(dotLayout.getChildAt(i), getActivity().getResources().getDrawable(R.drawable.viewpage_dot_normal));
					}
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// titleText is created only in onCreateView, so this must run after the view exists; a
		// null or empty title hides the bar.
		if(StringUtils.equalsNullOrEmpty(title)){
		    titleText.setVisibility(View.GONE);
		}else{
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}
		autoPlay = true;
		// A new thread is started on each call of onActivityCreated.
		new Thread(new ViewPageAutoScrollTask(this)).start();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    arguments = getArguments();
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	resources = getActivity().getResources();
    	// dp values are converted to pixels with the device density. At density 2.0, 25, 150 and
    	// 33 dp give 50, 300 and 66 px, and the int cast drops any fraction.
    	int titleX = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,getActivity().getResources().getDisplayMetrics());
		int imageHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150,getActivity().getResources().getDisplayMetrics());
		int titleHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33,getActivity().getResources().getDisplayMetrics());
		RelativeLayout relativeLayout = new RelativeLayout(getActivity());
		viewPager = (ViewPager) (getActivity().getLayoutInflater().inflate(
				R.layout.ticket_detail_viewpage_adpater, null));
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, displayMetrics.widthPixels, imageHeight);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// The pager is exactly screen width by 150 dp, using the displayMetrics that onCreate
		// filled before onCreateView runs.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(displayMetrics.widthPixels,imageHeight);
		layoutParams.alignWithParent=true;
		relativeLayout.addView(viewPager,layoutParams);
		
		dotLayout = new LinearLayout(getActivity());
		dotLayout.setOrientation(LinearLayout.HORIZONTAL);
		dotLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// addDots runs before selectDot(0), so once dots exist the first one is focused and
		// currentIndex is 0.
		addDots();
		selectDot(0);
		RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		dotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		relativeLayout.addView(dotLayout,dotsParams);
		
		titleText = new TextView(getActivity());
		titleText.setBackgroundColor(resources.getColor(R.color.ticket_text_blank_color));
		titleText.setSingleLine();
		titleText.setTextSize(16);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		// Alpha 102 of 255 makes the title background about 40% opaque over the images.
		titleText.getBackground().setAlpha(102);
		titleText.setTextColor(resources.getColor(R.color.white));
		titleText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// Left padding is two fifths of 25 dp; at density 2.0 that is 50 * 2 / 5 = 20 px in
		// integer arithmetic.
		titleText.setPadding((titleX * 2 / 5), 0, 0, 0);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,titleHeight);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		relativeLayout.addView(titleText,titleParams);
		return relativeLayout;
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	S.p("TicketDetailViewPageHeadFragment onResume flag:" + autoPlay);
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Cleared on destroy, not on pause, so the flag stays true while the fragment is only
    	// paused.
    	autoPlay = false;
    }
}
