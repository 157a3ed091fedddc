/*
 * Shows a product's traffic options as swipeable pages with a row of numbered tabs and a cursor
 * under them. Arguments are read in onCreateView, and the "trafficData" product sets the page
 * count to the larger of its outbound and return route counts. Each page is a TrafficItemFragment
 * that gets the whole product plus the outbound and return entries at its index. initTabs builds
 * the pager, the pages and the tab buttons. bindListeners then links tabs and pages both ways:
 * choosing a tab moves the pager and slides the cursor, and swiping the pager clicks the matching
 * tab.
 */
package com.tellevio.android.traffic.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.tellevio.android.traffic.adapter.TrafficAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.view.MyRadioButton;
import com.alsaria.util.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 交通PagerFragment
 * 
 */
@SuppressLint("UseSparseArrays")
public class TrafficFragment extends LvmmBaseFragment {
	private ClientRouteProductVo.ClientRouteProductVoData productData;
	private View rootView;
	HorizontalScrollView scrollView;
	private RelativeLayout selectTab;
	RadioGroup tabGroup;
	ImageView cursor;
	LinearLayout cursorLayout;
	ViewPager viewPager;

	private TrafficAdapter pagerAdapter;
	private List<MyRadioButton> radioButtons = new ArrayList<MyRadioButton>();
	MyRadioButton radioButton;
	private LayoutInflater inflater;
	private List<LvmmBaseFragment> fragments = new ArrayList<LvmmBaseFragment>();
	private List<ClientRouteProductVo.TrafficsItem> toTraffics;
	private List<ClientRouteProductVo.TrafficsItem> backTraffics;
	private int pageSize;
	int toCount;
	int backCount;
	int cursorOffset;

	// 上次选中页
	private int currentPage = -1;
	// 游标和细线的宽度
	int cursorWidth;
	private int tabWidth;
	float scaleX = 1.0f;
	float scaleY = 1.0f;
	boolean first = true;
	int unused;

	public TrafficFragment() {
		super();
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
	 rootView = inflater.inflate(R.layout.traffic_index_layout, null);
	 // 接收参数
	 loadArguments();
	 return rootView;
	 }

	/**
	 * 获取参数信息
	 */
	private void loadArguments() {
		// If the arguments or their product are missing, the host activity is finished and nothing
		// is bound, so every later step may assume productData is set.
		Bundle b = getArguments();
		if (b == null)
			getActivity().finish();
		else {
			productData = (ClientRouteProductVo.ClientRouteProductVoData) b
					.getSerializable("trafficData");
			if (productData == null)
				getActivity().finish();
		}

		if (productData != null)
			bindData();
	}
	/**
	 * 绑定数据
	 */
	private void bindData() {
    // A null list is left null here and counted as zero below.
    if(productData.getProdTraffic().getToTraffics()!=null){
        toTraffics= productData.getProdTraffic().getToTraffics();
    }
    
    if(productData.getProdTraffic().getBackTraffics()!=null){
        backTraffics = productData.getProdTraffic().getBackTraffics();
    }
		
		toCount = toTraffics != null ? toTraffics.size() : 0;
		backCount = backTraffics != null ? backTraffics.size() : 0;
		// For example, three outbound routes and one return route give three pages; pages 1 and 2
		// then carry only an outbound entry.
		pageSize = toCount > backCount ?  toCount : backCount;
		
		LogUtil.d("TrafficFragment pageSize:" + pageSize);
		initTabs(rootView);
		bindListeners();
		// selectTab is looked up in initTabs, so these last steps must run after it.
		dismissLoadingDialog();
		selectTab.setVisibility(View.VISIBLE);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	private void initTabs(View view) {
		inflater = LayoutInflater.from(getActivity());
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);// 获取屏幕宽度
		// 平均显示tab宽度
		if(pageSize > 0 && pageSize < 3){
			// Up to three tabs share the screen width; with more tabs, or with none, each tab
			// takes a third of the width so the row scrolls. A 1080 px screen gives 540 px for 2
			// pages and 360 px for 5. The zero case also avoids dividing by zero.
			tabWidth = outMetrics.widthPixels / pageSize;
		}else{
			tabWidth = outMetrics.widthPixels / 3;
		}
		
		selectTab = (RelativeLayout) view.findViewById(R.id.select_tab);
		scrollView = (HorizontalScrollView) view.findViewById(R.id.traffic_mhsv);
		tabGroup = (RadioGroup) view.findViewById(R.id.tab_content);
		cursorLayout = (LinearLayout) view.findViewById(R.id.cursor_layout);
		
		cursor = (ImageView) view.findViewById(R.id.cursor);
		cursor.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) view.findViewById(R.id.vPager);

		LayoutParams params;
			params = cursorLayout.getLayoutParams();
			// The cursor container is one tab wide.
			params.width = tabWidth;
			cursorLayout.setLayoutParams(params);
		
		// The adapter wraps the fragments list before the list is filled; the pages appear only
		// after notifyDataSetChanged below.
		pagerAdapter = new TrafficAdapter(getFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		// The offscreen limit equals the page count, so every page stays alive once created.
		viewPager.setOffscreenPageLimit(pageSize);
		viewPager.setCurrentItem(0);
		for (int i = 0; i < pageSize; i++) {
			TrafficItemFragment f = new TrafficItemFragment();
			Bundle b = new Bundle();
			b.putSerializable("trafficData", productData);

			if(i < toCount){
				// Each page gets the entry at its own index from each direction; a direction's key
				// is left out once its list has no entry at that index.
				b.putSerializable("toTraffics", (Serializable) productData.getProdTraffic().getToTraffics().get(i));
				LogUtil.d("TrafficFragment put totraffic:" + productData.getProdTraffic().getToTraffics().get(i));
			}
			if(i < backCount){
				b.putSerializable("backTraffics", (Serializable) productData.getProdTraffic().getBackTraffics().get(i));
				LogUtil.d("TrafficFragment put backTraffics:" + productData.getProdTraffic().getBackTraffics().get(i));
			}
			b.putInt("position", i);
			f.setArguments(b);
			fragments.add(f);
		}
		pagerAdapter.notifyDataSetChanged();

		// The buttons must exist before layoutCursor adds them to the group and measures the first
		// one.
		createTabButtons();
		
		layoutCursor();
	}

	private void bindListeners() {
		if (pageSize <= 1) {
			cursor.setVisibility(View.GONE);
		}
		// With currentPage still at -1, this clears any check. Tab 0 is then checked before the
		// listener is attached, so the first selection does not run checkedListener.
		if(currentPage != 0){
			tabGroup.check(currentPage);
		}
		tabGroup.check(0);
		tabGroup.setOnCheckedChangeListener(checkedListener);
		viewPager.setOnPageChangeListener(new pageChangeListener());
	}

	/**
	 * 装载标题背景按钮
	 */
	private void createTabButtons() {
		if (pageSize <= 1) {
			selectTab.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
		for (int i = 0; i < pageSize; i++) {
			radioButton = (MyRadioButton) inflater
					.inflate(R.layout.ship_barn_index_title_item, null);
			// Each button's id is its page index, and checkedListener uses that id directly as the
			// pager item.
			radioButton.setId(i);
			radioButton.setText("交通"+(i+1));
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setTextSize(18.0f);
			radioButton.setLayoutParams(new LayoutParams(tabWidth,
					LayoutParams.MATCH_PARENT));
			radioButtons.add(radioButton);
		}
	}

	/**
	 * 布局下划线
	 */
	private void layoutCursor() {
		if (pageSize <= 1) {
			selectTab.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}
		tabGroup.removeAllViews();
		/**
		 * 添加标题按钮
		 */
		for (int i = 0; i < fragments.size(); i++) {
			tabGroup.addView(radioButtons.get(i));
		}
		
		/**
		 * 单独布局下划线
		 */
		LayoutParams params = cursor.getLayoutParams();
		// The cursor is as wide as the first tab's measured text, not the whole tab; with no pages
		// it gets zero width and no child is read.
		params.width = pageSize > 0 ? measureButtonWidth((MyRadioButton) tabGroup.getChildAt(0)) : 0;
		cursorWidth = params.width;
		cursor.setLayoutParams(params);
	}

	/**
	 * according to the text to set the width of the button
	 * 
	 * @param button
	 * @return the distance is the width of the button
	 */
	private int measureButtonWidth(MyRadioButton button) {
		// Adding 0.5 before truncating rounds the text width, so 71.6 becomes 72.
		return (int) (button.getPaint()
				.measureText(button.getText().toString()) + 0.5);
	}
	/**
	 * ViewPager页变化监听器
	 * 
	 * 
	 */
	public class pageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Clicking the matching button checks it, which runs checkedListener and moves the
			// cursor; the size check skips indices that have no button.
			if (radioButtons != null && radioButtons.size() > position)
				radioButtons.get(position).performClick();
			currentPage = position;
		}
	}
	private RadioGroup.OnCheckedChangeListener checkedListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (viewPager != null) {
				// Without smooth scrolling the pager jumps straight to the page whose index equals
				// the checked button id.
				viewPager.setCurrentItem(checkedId, false);
			}

			// The start offset is half a cursor width plus one cursor width per tab index: a width
			// of 72 at tab 2 gives 36 + 144 = 180 pixels.
			unused = (cursorWidth / 2) + checkedId * cursorWidth;
			if (cursor != null) {
				// The cursor slides from that offset to x 0 over 100 ms and keeps its end
				// position.
				TranslateAnimation animation = new TranslateAnimation(unused, 0, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(100);
				cursor.startAnimation(animation);
			}
		}
	};

	@Override
	public void onResume() {
		super.onResume();

	}
}
