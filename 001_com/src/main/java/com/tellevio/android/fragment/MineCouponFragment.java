/*
 * Shows the user's coupons in one list with two tabs, not used and used. onCreateView builds the
 * view, styles the tabs and, when a session id is stored, requests the NOT_USED list. Each tab
 * button has a loadCouponList listener that re-requests with its own state and switches
 * currentState and the tab styles. Replies reach handleCouponResponse, which fills the shared
 * adapter and, on an empty list, shows a message chosen by currentState.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.adapter.MineCouponListAdapter;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.model.MineCouponInfo;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.CmViews;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
@SuppressLint("NewApi")
public class MineCouponFragment extends BaseFragment {

	LayoutInflater layoutInflater;
	private ListView couponListView;
	Button notUsedButton;
	Button usedButton;
	private ActionBarView actionBar;
	/**
	 * Set only to "NOT_USED" or "USED" in this file; handleCouponResponse reads it to pick the
	 * empty-list message.
	 */
	String currentState;
	LinearLayout contentLayout;
	private MineCouponListAdapter couponAdapter;
	/**
	 * Reset on each response; the adapter receives the parsed list, not this one.
	 */
	private List<MineCouponInfo.MineCouponData> couponDatas;
	LoadingLayout1 loadingLayout;

	// 供 loadCouponList 调用私有的样式方法
	static void applyNotUsedTabStyle(MineCouponFragment fragment, Button btn, boolean b) {
		fragment.styleNotUsedTab(btn, b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.trackView(getActivity(), CmViews.MINECOUPON);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		contentLayout = (LinearLayout) inflater.inflate(R.layout.activity_mine_coupon, container, false);
		// Starts on NOT_USED, which matches the first request below and the state given to the
		// adapter in initListView.
		currentState = "NOT_USED";
		layoutInflater = inflater;
		actionBar = new ActionBarView((BaseFragMentActivity) getActivity(), true);
		actionBar.getLeftIcon();
		actionBar.getTitleView().setText("我的优惠券");
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
		loadingLayout = (LoadingLayout1) contentLayout.findViewById(R.id.coupon_load_layout);

		notUsedButton = (Button) contentLayout.findViewById(R.id.coupon_not_used_btn);
		notUsedButton.setSelected(true);
		notUsedButton.setTextColor(Color.argb(255, 243, 0, 122));
		styleNotUsedTab(notUsedButton, true);
		notUsedButton.setOnClickListener(new loadCouponList(this, "NOT_USED"));

		usedButton = (Button) contentLayout.findViewById(R.id.coupon_used_btn);
		usedButton.setSelected(false);
		styleUsedTab(usedButton, false);
		usedButton.setOnClickListener(new loadCouponList(this, "USED"));

		initListView(contentLayout, inflater);
		// Without a stored session id no request is sent, and the list stays empty.
		String sessionId = SharedPrefencesHelper.getString2(getActivity(), "session_id");
		RequestParams params = new RequestParams();
		params.put("state", "NOT_USED");
		if (sessionId != null) {
			loadingLayout.sendRequest(Urls.UrlEnum.MINE_GET_COUPON_LIST, params , new CouponListRequestCallback(this));
		}

		return contentLayout;
	}

	// 改变“未使用”按钮的样式
	private void styleNotUsedTab(Button btn, boolean b) {
		// btn is ignored and the notUsedButton field is always styled; b true gives a title_bg
		// background with white text, and false gives the reverse.
		if (b) {
			notUsedButton.setBackgroundColor(getResources().getColor(R.color.title_bg));
			notUsedButton.setTextColor(getResources().getColor(R.color.color_white));
		} else {
			notUsedButton.setBackgroundColor(getResources().getColor(R.color.color_white));
			notUsedButton.setTextColor(getResources().getColor(R.color.title_bg));
		}
	}

	// 改变“使用过”按钮的样式
	final void styleUsedTab(Button btn, boolean b) {
		if (b) {
			usedButton.setBackgroundColor(getResources().getColor(R.color.title_bg));
			usedButton.setTextColor(getResources().getColor(R.color.color_white));
		} else {
			usedButton.setBackgroundColor(getResources().getColor(R.color.color_white));
			usedButton.setTextColor(getResources().getColor(R.color.title_bg));
		}
	}

	private void initListView(LinearLayout contentView, LayoutInflater inflater) {
		couponListView = (ListView) contentView.findViewById(R.id.mine_coupon_list);
		couponListView.setVerticalScrollBarEnabled(false);
		// The adapter is created once, with the state current at that time (NOT_USED on first
		// creation), and later views reuse it.
		if (couponAdapter == null) {
			couponAdapter = new MineCouponListAdapter(getActivity(), currentState);
		}
		couponListView.setAdapter(couponAdapter);
	}

	/**
	 * Expects parseFromJson to return an object with a non-null list. An empty list clears the
	 * adapter's previous coupons and shows the message for currentState. A state other than "USED"
	 * or "NOT_USED" shows nothing.
	 */
	public void handleCouponResponse(String response) {
		if (couponDatas == null) couponDatas = new ArrayList<MineCouponInfo.MineCouponData>();
		else couponDatas.clear();

		MineCouponInfo couponInfo = MineCouponInfo.parseFromJson(response);

		couponAdapter.setCoupons(couponInfo.couponDatas);
		couponAdapter.notifyDataSetChanged();
		// A non-empty list returns here with the rows already handed to the adapter; only an empty
		// list reaches the messages.
		if (  couponInfo.couponDatas.size() > 0) {
			return;
		}
		else if (currentState.equals("USED")) loadingLayout.showMessage("没有“使用过”的优惠券哦");
		else if (currentState.equals("NOT_USED")) loadingLayout.showMessage("还没有“可用”的优惠券哦");
	}

	public void requestFailure(Throwable error) {
		error.printStackTrace();
	}

	/**
	 * Tab click listener bound to one state string, which both the request and the style switch
	 * use; any state other than "NOT_USED" is handled as "USED".
	 */
	public static class loadCouponList
	  implements View.OnClickListener
	{
	  final MineCouponFragment fragment;
	  String state;

	  public loadCouponList(MineCouponFragment fragment, String state)
	  {
	    this.fragment = fragment;
	    this.state = state;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    NBSEventTrace.onClickEvent(view);
	    // The request needs a session id, but currentState and the tab styles change below either
	    // way.
	    String sessionId = SharedPrefencesHelper.getString2(this.fragment.getActivity(), "session_id");
	    if (sessionId != null)
	    {
	      RequestParams params = new RequestParams();
	      params.put("state", this.state);
	      this.fragment.loadingLayout.sendRequest(Urls.UrlEnum.MINE_GET_COUPON_LIST, params, new CouponReloadCallback(this));
	    }
	    if (this.state.equals("NOT_USED"))
	    {
	      // Only the not-used tab reports an analytics event.
	      AnalyticsTracker.onEvent(this.fragment.getActivity(), "WD096");
	      this.fragment.currentState = "NOT_USED";
	      this.fragment.notUsedButton.setSelected(true);
	      MineCouponFragment.applyNotUsedTabStyle(this.fragment, this.fragment.notUsedButton, true);
	      this.fragment.usedButton.setSelected(false);
	      this.fragment.styleUsedTab(this.fragment.usedButton, false);
	      return;
	    }

	    // Reached for every state other than "NOT_USED".
	    this.fragment.currentState = "USED";
	    this.fragment.notUsedButton.setSelected(false);
	    MineCouponFragment.applyNotUsedTabStyle(this.fragment, this.fragment.notUsedButton, false);
	    this.fragment.usedButton.setSelected(true);
	    this.fragment.styleUsedTab(this.fragment.usedButton, true);
	  }
	}
}
