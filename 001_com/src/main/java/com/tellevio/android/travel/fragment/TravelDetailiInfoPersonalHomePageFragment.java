/*
 * Hosts a user's personal home page: a header with avatar and nickname, two tabs, and a view pager
 * holding the travel notes and collect child fragments, all inside one pull-to-refresh scroll
 * view. setupViewPager reads the user from the arguments and either shows the header directly or
 * fetches the user info. It also computes the pager's base height from the screen minus the fixed
 * parts and builds both children with this fragment as their parent. Pull-down and pull-up
 * gestures go to whichever child matches currentTab. The children write their list heights and
 * no-more-data flags back into the public fields here. initViews must run before setupViewPager,
 * because the latter measures and changes the views that initViews looks up.
 */
package com.tellevio.android.travel.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.activity.base.BaseTravelActivty;
import com.tellevio.android.travel.bean.UserInfoJson;
import com.tellevio.android.travel.fragment.base.BaseTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.google.gson.Gson;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.resource.other.CmViews;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 微游记个人主页
 */
@SuppressLint("ValidFragment")
@NBSInstrumented
public class TravelDetailiInfoPersonalHomePageFragment extends BaseTravelFragment implements
		PullToRefreshBase.OnRefreshListener2 {
	private View rootView;

	public PullToRefreshScrollView scrollView;
	private RelativeLayout collectTab;
	private RelativeLayout travelNotesTab;
	public RelativeLayout headerLayout;
	public ViewPager viewPager;
	public LinearLayout tabContainer;
	private ImageView avatarView;
	private TextView nicknameView;
	/**
	 * Read from the arguments in setupViewPager; the child fragments send it as the userID
	 * parameter of their requests.
	 */
	public String userId;
	private LinearLayout avatarLayout;
	/**
	 * Index of the selected tab; it is used both as a child index of tabContainer and as a pager
	 * position, so the two must follow the same order.
	 */
	private int currentTab = 0;//0旅游游记  1收藏
	private TravelDetailiInfoPHPTaTravelnotesFragment travelNotesFragment;
	TravelDetailiInfoPHPTaCollectFragment collectFragment;
	/**
	 * Heights the pager should take for each tab, written by the children after loading; 0 means
	 * no height has been reported yet, and setPagerHeight then falls back to viewPagerHeight.
	 */
	public int travelNotesHeight = 0;
	public int collectHeight = 0;
	/**
	 * Screen height minus the action bar, header and tab row, computed once in setupViewPager; the
	 * children use it as the minimum pager height.
	 */
	public int viewPagerHeight = 0;
	
	/**
	 * Each flag stores the value last passed to setNoMoreData for its tab, so true means no
	 * further pages; switchTab and the notes child's onResume apply it to scrollView.
	 */
	public boolean hasMoreNotes = true;
	public boolean hasMoreCollects = true;
	
	Context context;
	
	/**
	 * This constructor takes the activity. The no-argument one is used when the system
	 * recreates the fragment; context is then taken from the attached activity.
	 */
	public TravelDetailiInfoPersonalHomePageFragment() {
	}

	public TravelDetailiInfoPersonalHomePageFragment(BaseTravelActivty context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (context == null) {
			context = getActivity();
		}
		rootView = inflater.inflate(R.layout.microtravel_detaili_info_personalhomepage_fragment, null);
		CmViewTracker.track(context, CmViews.TRAVELDETAILINFOPERSONAL);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.addContentView(rootView);
		
		initViews();
		setupViewPager();
		
		super.onViewCreated(view, savedInstanceState);
	}

	private void setupViewPager() {
		Bundle bundle = getArguments();
		// Without arguments there is no user to show, so the hosting activity is finished and
		// nothing else is set up.
		if(null == bundle){
			getActivity().finish();
			return;
		}
		
		userId = bundle.getString(TravelConstant.userNoKey);
		String userName = bundle.getString(TravelConstant.userNameKey);
		String userImg = bundle.getString(TravelConstant.userImageKey);
		
		// The header is shown straight from the arguments only when both name and image are
		// non-empty; otherwise both are fetched by user id, and requestFinished makes the views
		// visible.
		if(!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userImg)){
			avatarLayout.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.VISIBLE);
			showUserHeader(userName, userImg);
		}else{
			requestUserInfo(userId);
		}
		
		((LvmmBaseActivity)getActivity()).getSupportActionBar().show();
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)getActivity(), true);
		actionBarView.setup();
		actionBarView.getTitleView().setText("个人主页");
		actionBarView.getRightView().setVisibility(View.INVISIBLE);
		
		int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();//获得手机屏幕高度
		// measure(0, 0) passes MeasureSpec.UNSPECIFIED for both axes, so each view reports its
		// natural size before layout. Example: a 1920 screen with a 150 action bar, a 480 header
		// and a 100 tab row leaves a viewPagerHeight of 1190.
		headerLayout.measure(0, 0);
		tabContainer.measure(0, 0);
		actionBarView.measure(0, 0);
		viewPagerHeight = height - actionBarView.getMeasuredHeight() - headerLayout.getMeasuredHeight() 
				- tabContainer.getMeasuredHeight();
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		params.height = viewPagerHeight;
		viewPager.setLayoutParams(params);
		
		// Both children get this fragment so they can read userId and update scrollView and the
		// pager; the list order makes position 0 the notes tab and position 1 the collect tab.
		travelNotesFragment = new TravelDetailiInfoPHPTaTravelnotesFragment(this);
		collectFragment = new TravelDetailiInfoPHPTaCollectFragment(this);
		List<BaseTravelFragment> fragmentLists = new ArrayList<BaseTravelFragment>();
		fragmentLists.add(travelNotesFragment);
		fragmentLists.add(collectFragment);
		
		// Child 1 of a tab is its indicator; showing the notes indicator matches the initial page
		// 0.
		travelNotesTab.getChildAt(1).setVisibility(View.VISIBLE);
		TravelPagerAdapter adapter = new TravelPagerAdapter(getChildFragmentManager(), fragmentLists);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PersonalHomePageChangeListener(this));
		
		travelNotesTab.setOnClickListener(new TravelNotesTabClickListener(this));
		collectTab.setOnClickListener(new CollectTabClickListener(this));
		
		viewPager.setCurrentItem(0);
	}
	
	private void showUserHeader(String username, String headerUrl) {
		ImageLoader.displayImage(TravelUtils.getImageUrl(headerUrl), avatarView, 
				new AvatarLoadListener(this), R.drawable.mine_avatar_default);
	    
	    // Names longer than 15 characters are cut. Example: a 20-character name shows its first 15
	    // characters followed by "...".
	    if (username.length() <= 15) {
	    	nicknameView.setText(username);
	    } else {
	    	nicknameView.setText(username.substring(0, 15) + "...");
	    }
	}
	
	//获取用户信息
	private void requestUserInfo(String userNo) {
		RequestParams params = new RequestParams();
		params.put("userID", userNo);
		
		TravelUserInfoCallback callback = new TravelUserInfoCallback(this);
		HttpClient.get(context,	Urls.UrlEnum.TRAVEL_USER_INFO, params, callback);
	}
	
	/**
	 * The views are made visible before parsing, so they appear even when the response is not a
	 * success. Name and image URL are trimmed, and each falls back to an empty string when missing
	 * or blank.
	 */
	public void requestFinished(String result) {
		avatarLayout.setVisibility(View.VISIBLE);
		nicknameView.setVisibility(View.VISIBLE);
		
		Gson gson = new Gson();
		UserInfoJson userInfoJson = gson.fromJson(result, UserInfoJson.class);
		if (userInfoJson != null && userInfoJson.code == 1 && userInfoJson.data != null) {
			String userName = "";
			if (userInfoJson.data.userName != null && !(TextUtils.isEmpty(userInfoJson.data.userName.trim()))) {
				userName = userInfoJson.data.userName.trim();
			}
			String imgUrl = "";
			if (userInfoJson.data.imgUrl != null && !(TextUtils.isEmpty(userInfoJson.data.imgUrl.trim()))) {
				imgUrl = userInfoJson.data.imgUrl.trim();
			}
			showUserHeader(userName, imgUrl);
		}
	}
	
	/**
	 * Picks the stored height for the tab at that position, using viewPagerHeight when that tab
	 * has not reported a height yet.
	 */
	private void setPagerHeight(int position) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
		
		if (position == 0) {
			params.height = travelNotesHeight == 0 ? viewPagerHeight :travelNotesHeight;
		} else {
			params.height = collectHeight == 0 ? viewPagerHeight :collectHeight;
		}
		viewPager.setLayoutParams(params);
	}
	
	/**
	 * Returns the prebuilt fragments by position, so the pager shows exactly the two instances
	 * created in setupViewPager.
	 */
	private class TravelPagerAdapter extends FragmentPagerAdapter {
		private List<BaseTravelFragment> fragmentLists;

		public TravelPagerAdapter(FragmentManager fm, List<BaseTravelFragment> fragmentLists) {
			super(fm);
			this.fragmentLists = fragmentLists;
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragmentLists.get(position);
		}

		@Override
		public int getCount() {
			return fragmentLists.size();
		}
	}
	
	/**
	 * Resets the old tab, read from currentTab, before highlighting the new one, so currentTab
	 * must be updated last. Each tab is a RelativeLayout whose child 0 is the title text and child
	 * 1 is the indicator.
	 */
	private void switchTab(int position) {
		RelativeLayout currentView = (RelativeLayout) tabContainer.getChildAt(currentTab);
		((TextView) (currentView.getChildAt(0))).setTextColor(
				getActivity().getResources().getColor(R.color.color_666666));
		currentView.getChildAt(1).setVisibility(View.INVISIBLE);
		
		RelativeLayout targetView = (RelativeLayout) tabContainer.getChildAt(position);
		((TextView) (targetView.getChildAt(0))).setTextColor(
				getActivity().getResources().getColor(R.color.color_D30775));
		targetView.getChildAt(1).setVisibility(View.VISIBLE);
		
		if (position == 0) {
			scrollView.setNoMoreData(hasMoreNotes);
		} else {
			scrollView.setNoMoreData(hasMoreCollects);
		}

		currentTab = position;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// For notes, pageIndex goes back to 1 and loading is set so that loadData sends a request
		// rather than reusing the cached response. The collect tab is reloaded only when
		// scrollView's no-more-data flag is off; otherwise the refresh just ends.
		if (currentTab == 0) {
			travelNotesFragment.pageIndex = 1;
			travelNotesFragment.loading = true;
			travelNotesFragment.loadData(false);
		} else {
			if (scrollView.isNoMoreData()) {
				scrollView.onRefreshComplete();
			} else {
				collectFragment.pageIndex = 1;
				collectFragment.loading = true;
				collectFragment.loadTrips(false);
			}
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Pull-up keeps the child's pageIndex, so the next page is requested; when scrollView
		// already reports no more data, the refresh ends at once.
		if (currentTab == 0) {
			if (!scrollView.isNoMoreData()) {
				travelNotesFragment.loading = true;
				travelNotesFragment.loadData(false);
			} else {
				scrollView.onRefreshComplete();
			}
		} else {
			if (!scrollView.isNoMoreData()) {
				collectFragment.loading = true;
				collectFragment.loadTrips(false);
			} else {
				scrollView.onRefreshComplete();
			}
		}
	}
	
	//初始化控件
	private void initViews() {
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.prsv);
		scrollView.setOnRefreshListener(this);
		
		collectTab = (RelativeLayout) rootView.findViewById(R.id.ta_collect_rl);
		travelNotesTab = (RelativeLayout) rootView.findViewById(R.id.ta_travelnotes_rl);
		
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.header);
		
		// The header takes half of what scaleToScreen returns for 1.0F. Example: a value of 720
		// gives a header 360 tall.
		int screenHeight = (int) TravelUtils.scaleToScreen(getActivity(), 1.0F);
		int headerHeight = screenHeight / 2;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
		params.height = headerHeight;
		headerLayout.setLayoutParams(params);
		
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		
		tabContainer = (LinearLayout) rootView.findViewById(R.id.ta_travelnotes_collect_ll);
		
		avatarView = (ImageView) rootView.findViewById(R.id.avatar);
		nicknameView = (TextView) rootView.findViewById(R.id.nickname);
		avatarLayout = (LinearLayout) rootView.findViewById(R.id.avatar_ll);
	}
}
