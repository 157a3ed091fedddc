/*
 * Shows a user's saved travelers and addresses, either as a two-tab browser or as a single-list
 * picker that returns a selection to the calling activity. onCreate reads the flags and source
 * from the arguments and records a page view. onCreateView then uses those flags to set the
 * toolbar, hide the tab bar in picker mode and build one or two CommonInfoView pages for the
 * ViewPager. In picker mode, the toolbar's "完成" button calls returnSelection, which matches the
 * adapter's selected ids against the loaded items and finishes with RESULT_OK. onResume reloads
 * the visible list each time the fragment returns to the foreground.
 */
package com.tellevio.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.view.CommonInfoView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.user.AddressItem;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用信息界面
 * 
 */
public class CommonInfoFragment extends LvmmBaseFragment implements View.OnClickListener {
	/** 常用信息 */
	private CommonInfoView[] infoViews;
	/** 常用信息选项 */
	RadioButton[] radioButtons = new RadioButton[2];

	/**
	 * Underline views under the two tabs; only index 0 is made visible during setup.
	 */
	View[] lineViews = new View[2];
	/** viewPager */
	private ViewPager viewPager = null;
	/**
	 * 设置完成后，是否返回
	 */
	private boolean travelerInfoRequested;

	/**
	 * Checked only after travelerInfoRequested everywhere, so the traveler flag wins when both are
	 * set.
	 */
	private boolean addressInfoRequested;
	/**
	 * 来自于那里的跳转
	 */
	private String fromSource;

	/**
	 * Cached in onCreate, which calls getInt on it straight away, so the fragment must be created
	 * with an arguments bundle.
	 */
	private Bundle arguments;

	// 选中的收货人的Id
	private List<String> receiverIds;

	/**
	 * Selected address numbers, copied from the address adapter in returnSelection.
	 */
	private List<String> addressNos;

	/**
	 * Set only after onCreateView has built the toolbar and pages, so it stays false until the
	 * view exists.
	 */
	public boolean viewCreated = false;

	/**
	 * Page last reported by the pager listener, starting at 0; onResume uses it to decide which
	 * tab to reload.
	 */
	int selectedIndex;
	/**
	 * Holds the last matching address in list order, so when several are selected only the final
	 * match is returned.
	 */
	private AddressItem selectedAddress; 

	/**
	 * AntilazyLoad is referenced only when ClassVerifier.enabled is set; otherwise this just calls
	 * super.
	 */
	public CommonInfoFragment() {
		super();
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		arguments = getArguments();
		// sum is used only in the log line below.
		int sum = arguments.getInt("sum");
		fromSource = arguments.getString("from");
		travelerInfoRequested = arguments.getBoolean("getTraverInfo", false);
		addressInfoRequested = arguments.getBoolean("getAddressInfo", false);
		LogUtil.log("CommonInfoFragment...sum:" + sum + ",,from:" + fromSource + ",,getTraverInfo:" + travelerInfoRequested + ",,getAddressInfo:"
				+ addressInfoRequested);
		// Maps the caller's source to a page-view label; both "_input_order" variants share their
		// base label, "HOTEL" uses its own view, and any other non-empty source records nothing.
		// An empty source instead records tab 0.
		if (!StringUtils.isEmpty(fromSource)) {
			if (fromSource.equals("from_ticket") || fromSource.equals("from_ticket_input_order")) {
				openTitledPage("门票");
			} else if (fromSource.equals("from_group_ticket")) {
				openTitledPage("特卖会门票");
			} else if (fromSource.equals("from_ship")) {
				openTitledPage("邮轮");
			} else if (fromSource.equals("from_group_ship")) {
				openTitledPage("特卖会邮轮");
			} else if (fromSource.equals("from_holiday") || fromSource.equals("from_holiday_input_order")) {
				openTitledPage("度假");
			} else if (fromSource.equals("from_group_holiday")) {
				openTitledPage("特卖会线路");
			} else if (fromSource.equals("from_visa")) {
				openTitledPage("签证");
			} else if (fromSource.equals("HOTEL")) {
				PageTracker.trackPage(getActivity(), CmViews.TRAVELHOTEL_CONTACT_PAV);
			}
		} else {
			trackTab(0);
		}
	}

	/**
	 * Only records a MINECOMMONINFO page view with p as its parameter; nothing is opened.
	 */
	private void openTitledPage(String p) {
		PageTracker.trackPageWithParams(getActivity(), CmViews.MINECOMMONINFO, p);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not applied. Both init
		// calls rely on the flags set in onCreate.
		View view = inflater.inflate(R.layout.common_info_fragment, null);
		initToolBar(view);
		initViews(view);
		viewCreated = true;
		return view;
	}

	/**
	 * 初始化标题
	 * 
	 * @param view
	 */
	private void initToolBar(View view) {
		LvmmToolBarView toolBar = (LvmmToolBarView) view.findViewById(R.id.toolBar);
		// Picker mode: "HOTEL" gives "选择入住人" and other sources give "选择游客"; the right button
		// returns the selection.
		if (arguments != null && (travelerInfoRequested || addressInfoRequested)) {
			if (travelerInfoRequested) {
				if ("HOTEL".equals(fromSource)) { // 酒店
					toolBar.setTitle("选择入住人");
				} else { // 其他
					toolBar.setTitle("选择游客");
				}
			} else if (addressInfoRequested) {
				toolBar.setTitle("选择地址");
			}
			toolBar.setRightText("完成");
			toolBar.setRightClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					returnSelection();
				}
			});
		} else {
			toolBar.setTitle("常用信息");
		}
	}

	/**
	 * 回传 结果
	 */
	public void returnSelection() {
		// Picker mode builds a result, and every other path just finishes the activity without
		// setting one.
		if (CommonInfoFragment.this.arguments == null || travelerInfoRequested || addressInfoRequested) {
			if (travelerInfoRequested) {
				if (infoViews[0] == null || infoViews[0].getPersonItems() == null) {
					getActivity().finish();
				} else {
					List<PersonItem> response = new ArrayList<PersonItem>();
					// If the adapter is null, the ids kept from an earlier call are used.
					if (infoViews[0].getTravelerAdapter() != null) {
						receiverIds = infoViews[0].getTravelerAdapter().getSelectedIds();
					}
					// Example: items A(id 1), B(id 2), C(id 3) with selected ids ["3","1"] give
					// [A, C], in item order rather than selection order.
					if (infoViews[0].getPersonItems().size() > 0 && receiverIds.size() > 0) {
						for (int i = 0; i < infoViews[0].getPersonItems().size(); i++) {
							PersonItem tempPerson = infoViews[0].getPersonItems().get(i);
							if (tempPerson != null && receiverIds.contains(tempPerson.getReceiverId())) {
								response.add(tempPerson);
							}
						}
					}
					if (CommonInfoFragment.this.arguments != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// The result holds the chosen people under "list" and the full list under
						// "all_person_item_list", both inside the "bundle" extra.
						bundle.putSerializable("list", (Serializable) response);
						bundle.putSerializable("all_person_item_list", (Serializable) infoViews[0].getPersonItems());
						intent.putExtra("bundle", bundle);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}
			} else if (addressInfoRequested) {
				if (infoViews[0] == null || infoViews[0].getAddressItems() == null) {
					getActivity().finish();
				} else {
					List<AddressItem> response = new ArrayList<AddressItem>();
					if (infoViews[0].getAddressAdapter() != null) {
						addressNos = infoViews[0].getAddressAdapter().getSelectedIds();
					}
					// Unlike travelers, only one AddressItem, the last match, is put in the result
					// under "addressItem".
					if (infoViews[0].getAddressItems().size() > 0 && addressNos.size() > 0) {
						for (int i = 0; i < infoViews[0].getAddressItems().size(); i++) {
							AddressItem tempAddress = infoViews[0].getAddressItems().get(i);
							if (tempAddress != null && addressNos.contains(tempAddress.getAddressNo())) {
								selectedAddress = tempAddress;
								response.add(tempAddress);
							}
						}
					}
					if (CommonInfoFragment.this.arguments != null) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putSerializable("addressItem", selectedAddress);
						intent.putExtra("bundle", bundle);
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}
			} else {
				getActivity().finish();
			}
		} else {
			getActivity().finish();
		}
	}

	/**
	 * 初始化界面
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		LinearLayout llShowCommonInfoTop = (LinearLayout) view.findViewById(R.id.llShowCommonInfoTop);
		// The tab bar is hidden in picker mode because only one page exists.
		if (travelerInfoRequested || addressInfoRequested) {
			llShowCommonInfoTop.setVisibility(View.GONE);
		} else {
			llShowCommonInfoTop.setVisibility(View.VISIBLE);
		}
		radioButtons[0] = (RadioButton) view.findViewById(R.id.radioBtnTraveler);
		radioButtons[0].setChecked(true);
		radioButtons[1] = (RadioButton) view.findViewById(R.id.radioBtnCommonAddress);
		// The second constructor argument is 0 for the traveler list and 1 for addresses, the same
		// values passed to refreshData.
		if (travelerInfoRequested) {
			infoViews = new CommonInfoView[1];
			infoViews[0] = new CommonInfoView(getActivity(), 0, arguments);
		} else if (addressInfoRequested) {
			infoViews = new CommonInfoView[1];
			infoViews[0] = new CommonInfoView(getActivity(), 1, arguments);
		} else {
			// Browsing mode: the page index equals the radio button index, and only here do the
			// buttons get click listeners.
			infoViews = new CommonInfoView[2];
			for (int i = 0; i < radioButtons.length; i++) {
				radioButtons[i].setOnClickListener(this);
				infoViews[i] = new CommonInfoView(getActivity(), i, arguments);
			}
		}

		lineViews[0] = view.findViewById(R.id.traver_line);
		lineViews[0].setVisibility(View.VISIBLE);
		lineViews[1] = view.findViewById(R.id.common_address_line);
		viewPager = (ViewPager) view.findViewById(R.id.viewPagerCommonInfo);
		// 15dp gap between pages, converted to pixels for the current screen.
		viewPager.setPageMargin(DisplayUtils.dpToPx(getActivity(), 15));
		MyViewPagerAdapter adapter = new MyViewPagerAdapter();
		viewPager.setAdapter(adapter);
		if (travelerInfoRequested || addressInfoRequested) {
			// Consuming every touch stops the pager from handling drags itself, so the single
			// picker page cannot be swiped.
			viewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps selectedIndex and the checked tab in step with the page reached by
				// swiping.
				selectedIndex = position;
				radioButtons[position].setChecked(true);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// getInt returns 0 when "index" is absent, so tab 0 is shown by default.
		Bundle bundle = getArguments();
		if (bundle != null) {
			int index = bundle.getInt("index");
			radioButtons[index].setChecked(true);
			viewPager.setCurrentItem(index);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume, but in browsing mode only the currently selected tab.
		if (travelerInfoRequested || addressInfoRequested) {
			if (infoViews != null && infoViews.length != 0 && travelerInfoRequested) {
				infoViews[0].refreshData(0);
			} else if (infoViews != null && infoViews.length != 0 && addressInfoRequested) {
				infoViews[0].refreshData(1);
			}
		} else {
			if (infoViews != null && infoViews.length != 0 && selectedIndex == 0) {
				infoViews[0].refreshData(0);
			} else if (infoViews != null && infoViews.length != 0 && selectedIndex == 1) {
				infoViews[1].refreshData(1);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Drops the "refresh" entry from the application-wide cache each time the fragment stops.
		LvmmApplication.getInstance().dataCache.getCacheMap().remove("refresh");
	}

	/**
	 * viewPager 适配器
	 * 
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		/** 当前显示的view */
		private CommonInfoView currentView = null;

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// 1 page in picker mode and 2 in browsing mode.
			return infoViews.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Reuses the prebuilt views instead of inflating new ones; the view itself is the page
			// key, which is why isViewFromObject compares identity.
			currentView = infoViews[position];
			container.addView(currentView);
			return currentView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view; the instance stays in infoViews for the next
			// instantiateItem.
			container.removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		// Trace enter and exit wrap the switch, and no case returns early, so both always run.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			// Container clicks are forwarded through performClick, which re-enters onClick with
			// the radio button's id.
			case R.id.relativeLayoutTraveler:
				radioButtons[0].performClick();
				break;

			case R.id.radioBtnTraveler:
				EventTracker.trackEvent(getActivity(), "WD108");
				viewPager.setCurrentItem(0);
				trackTab(0);
				break;
			case R.id.relativeLayoutCommonAddress:
				radioButtons[1].performClick();
				break;
			case R.id.radioBtnCommonAddress:
				EventTracker.trackEvent(getActivity(), "WD113");
				viewPager.setCurrentItem(1);
				trackTab(1);
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Tab views are recorded only when there is no source, matching the empty-source branch in
	 * onCreate.
	 */
	private void trackTab(int i) {
		if (StringUtils.isEmpty(fromSource)) {
			if (i == 0) {
				PageTracker.trackPage(getActivity(), CmViews.MINECOMMONINFO_CONTACE_PAV741);
			} else if (i == 1) {
				PageTracker.trackPage(getActivity(), CmViews.MINECOMMONINFO_ADDRESS_PAV741);
			}
		}
	}

	public CommonInfoView[] getInfoViews() {
		return infoViews;
	}

	public boolean isTravelerInfoRequested() {
		return travelerInfoRequested;
	}

}
