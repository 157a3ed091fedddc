/*
 * Builds a user's profile screen: a header with avatar and nickname, a two-tab strip, and a
 * ViewPager holding a travel-notes page and a collect page, all inside one pull-to-refresh scroll
 * view. onCreateView inflates the layout. onViewCreated then adds it, finds the widgets and
 * configures the pages from the arguments, so initViews must run before setupPages. The nickname
 * and avatar come from the arguments or, if either is empty, from a user-info request. Both page
 * fragments are constructed with this fragment. Pull gestures here are routed to whichever page is
 * current by calling its loadTrips.
 */
package com.alsaria.travelnote.fuck.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.base.BaseTravelActivty;
import com.alsaria.travelnote.fuck.bean.UserInfoJson;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：个人主页
 *
 */
@SuppressLint("ValidFragment")
public class TravelDetailiInfoPersonalHomePageFragment extends BaseTravelFragment implements PullToRefreshBase.OnRefreshListener2 {

	/**
	 * Header layout plus tab strip.
	 */
	private View rootView;
	/**
	 * Receives pull gestures for both pages; selectTab switches its no-more-data flag to the
	 * current page's value.
	 */
	public PullToRefreshScrollView refreshScrollView;
	public RelativeLayout headerLayout;
	public LinearLayout tabLayout;
	public ViewPager viewPager;

	private RelativeLayout travelNotesTab;
	private RelativeLayout collectTab;
	private ImageView avatarView;
	private TextView nicknameView;
	private LinearLayout avatarLayout;

	/**
	 * Index of the selected tab and page, 0 for travel notes and 1 for collect; selectTab reads it
	 * to reset the previous tab, and the pull handlers use it to pick a page.
	 */
	private int currentPage = 0;
	/**
	 * Height per page; 0 means not set, and updateViewPagerHeight then falls back to
	 * defaultHeight.
	 */
	public int page0Height = 0;
	public int page1Height = 0;
	/**
	 * Screen height left after the action bar, header and tab strip, computed in setupPages.
	 */
	public int defaultHeight = 0;
	/**
	 * Passed to setNoMoreData when page 0 is selected (pullEnabled1 for page 1), so true makes the
	 * scroll view treat that page as having no more data.
	 */
	public boolean pullEnabled0 = true;
	public boolean pullEnabled1 = true;

	public String userId;
	private Context context;
	private TravelDetailiInfoPHPTaTravelnotesFragment travelNotesFragment;
	private TravelDetailiInfoPHPTaCollectFragment collectFragment;

	public TravelDetailiInfoPersonalHomePageFragment() {
	}

	public TravelDetailiInfoPersonalHomePageFragment(BaseTravelActivty context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Re-created by the system through the no-arg constructor, context comes from the activity.
		if (context == null) {
			context = getActivity();
		}
		// The inflated layout is kept in rootView rather than returned; onViewCreated later passes
		// it to addContent.
		rootView = inflater.inflate(R.layout.microtravel_detaili_info_personalhomepage_fragment, null);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Order matters: initViews needs rootView, and setupPages uses the widgets initViews
		// found.
		addContent(rootView);
		initViews();
		setupPages();
		super.onViewCreated(view, savedInstanceState);
	}

	private void setupPages() {
		//获取 参数
		Bundle bundle = getArguments() ;
		// Without arguments there is no user to show, so the hosting activity is closed and
		// nothing else is set up.
		if(bundle == null){
			getActivity().finish();
			return;
		}

		userId = bundle.getString(TravelConstant.userNoKey) ;
		String nickname = bundle.getString(TravelConstant.userNameKey);
		String avatar = bundle.getString(TravelConstant.userImageKey);

		// Both values must be present to skip the request; if either is empty, loadUserInfo
		// fetches them and handleUserInfo makes the header views visible.
		if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(avatar)) {
			// 加载用户信息
			loadUserInfo(userId);
		} else {
			avatarLayout.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.VISIBLE);
			showUserInfo(nickname, avatar);
		}

		//ActionBar设置
		((LvmmBaseActivity) getActivity()).getSupportActionBar().show();
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)this.getActivity(), true);
		actionBarView.showIcon();
		actionBarView.showTitle().setText("个人主页");
		actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
		// 计算viewpager高度
		int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		// Each view is measured with unspecified specs (0, 0) to get its natural height before any
		// layout pass.
		headerLayout.measure(0, 0);
		tabLayout.measure(0, 0);
		actionBarView.measure(0, 0);
		// Example: a 1920 px screen minus a 150 px action bar, a 540 px header and 120 px tabs
		// gives defaultHeight 1110.
		defaultHeight = screenHeight - actionBarView.getMeasuredHeight() - headerLayout.getMeasuredHeight() - tabLayout.getMeasuredHeight();
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
		params.height = defaultHeight;
		viewPager.setLayoutParams(params);

		//生成Fragment对象
		travelNotesFragment = new TravelDetailiInfoPHPTaTravelnotesFragment(this);
		collectFragment = new TravelDetailiInfoPHPTaCollectFragment(this);

		//分页fragment容器
		List<BaseTravelFragment> fragments = new ArrayList<BaseTravelFragment>();
		fragments.add(travelNotesFragment); //旅游笔记fragment放在容器第0个
		fragments.add(collectFragment);		//收藏fragment放在容器第1个

		// Shows the selected marker (child 1) on the travel-notes tab up front, since selectTab
		// has not run yet.
		travelNotesTab.getChildAt(1).setVisibility(View.VISIBLE);

		//分页fragment适配器
		TravelPagerAdapter adapter = new TravelPagerAdapter(getChildFragmentManager(), fragments);
		//分页fragment加载
		viewPager.setAdapter(adapter);

		//分页页码变化监听器
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				updateViewPagerHeight(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		//tab点击监听器
		travelNotesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                selectTab(0);
                updateViewPagerHeight(0);
                viewPager.setCurrentItem(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
		collectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {

                // True whenever the collect response, its data or its list is null, meaning the
                // collect page has no list yet.
                if(collectFragment.response == null || (collectFragment.response != null && collectFragment.response.data == null) || (collectFragment.response != null && collectFragment.response.data != null && collectFragment.response.data.list == null)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
                    params.height = 450;
                    viewPager.setLayoutParams(params);
                }
                selectTab(1);
                updateViewPagerHeight(1);
                viewPager.setCurrentItem(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

		//初始化进来时设置viewpager到第0个页面
		viewPager.setCurrentItem(0);
	}

	/**
	 * 显示个人信息
	 * @param nickname
	 * @param avatar
	 */
	private void showUserInfo(String nickname, String avatar) {
		//---------------加载用户头像---------------

		ImageLoader.displayWithOptions(TravelUtils.toFullUrl(avatar), this.avatarView, new BitmapProcessor() {
			@Override
			public Bitmap process(Bitmap bitmap, ImageView imageView) {
				AppLogger.logInfo("avaterImage .... 头像url avaImg display()....");
				if (bitmap != null) {
					Bitmap circleBitmap = BitmapUtils.toCircle(bitmap);
					imageView.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
					imageView.setPadding(DisplayUtils.toPixels(getActivity(), 3), DisplayUtils.toPixels(getActivity(), 3), DisplayUtils.toPixels(getActivity(), 3), DisplayUtils.toPixels(getActivity(), 3));
					imageView.setImageBitmap(circleBitmap);
				}
				return null;
			}
		}, R.drawable.comm_mine_avatar_default);

		//---------------显示用户名---------------
		if (nickname.length() <= 15) {
			nicknameView.setText(nickname);
		} else {
			nicknameView.setText(nickname.substring(0, 15) + "...");
		}
	}

	/**
	 * 加载用户信息
	 * @param userId
	 */
	private void loadUserInfo(String userId) {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("userID", userId);
		// On failure nothing happens: handleUserInfo never runs, so the avatar and nickname views
		// are not made visible by this path.
		ApiProvider.request(context, Urls.UrlEnum.TRAVEL_USER_INFO, params, new ApiCallback() {
			@Override
			public void onSuccess(String response) {
				handleUserInfo(response);
			}

			@Override
			public void onFailure(int code, Throwable exception) {
			}
		});
	}

	/**
	 * 加载用户信息后的页面回调
	 * @param response
	 */
	public void handleUserInfo(String response) {
		// The views are shown before parsing, so a response with a code other than 1 still leaves
		// them visible with their existing content.
		avatarLayout.setVisibility(View.VISIBLE);
		nicknameView.setVisibility(View.VISIBLE);
		UserInfoJson userInfo = new Gson().fromJson(response, UserInfoJson.class);
		// Only code 1 with data counts as success; null or blank names and image URLs become empty
		// strings after trimming.
		if(userInfo != null && userInfo.code == 1 && userInfo.data != null){
			String nickname = userInfo.data.userName != null && !TextUtils.isEmpty(userInfo.data.userName.trim()) ? userInfo.data.userName.trim() : "";
			String avatar = userInfo.data.imgUrl != null && !TextUtils.isEmpty(userInfo.data.imgUrl.trim()) ? userInfo.data.imgUrl.trim() : "";
			showUserInfo(nickname, avatar);
		}
	}

	/**
	 * 跟随分页页码变化动态拉伸viewpager安放容器的高度
	 * @param pageIndex
	 */
	private void updateViewPagerHeight(int pageIndex) {
		// Example: page 1 with page1Height 0 and defaultHeight 1110 gets 1110 px; once page1Height
		// is 2400, switching to page 1 gives 2400 px.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)viewPager.getLayoutParams();
		if (pageIndex == 0) {
			params.height = this.page0Height == 0 ? this.defaultHeight : this.page0Height;
		} else {
			params.height = this.page1Height == 0 ? this.defaultHeight : this.page1Height;
		}
		viewPager.setLayoutParams(params);
	}

	private void selectTab(int pageIndex) {
		// Each tab is a RelativeLayout whose child 0 is the label and child 1 the selected marker,
		// and tab index equals page index; the old tab at currentPage is reset before the new one
		// is highlighted.
		RelativeLayout tabLayout = (RelativeLayout)this.tabLayout.getChildAt(this.currentPage);
		((TextView)tabLayout.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(R.color.color_666666));
		//选中点
		tabLayout.getChildAt(1).setVisibility(View.INVISIBLE);
		tabLayout = (RelativeLayout)this.tabLayout.getChildAt(pageIndex);
		((TextView)tabLayout.getChildAt(0)).setTextColor(this.getActivity().getResources().getColor(R.color.color_D30775));
		tabLayout.getChildAt(1).setVisibility(View.VISIBLE);

		if (pageIndex == 0) {
			this.refreshScrollView.setNoMoreData(this.pullEnabled0);
		} else {
			this.refreshScrollView.setNoMoreData(this.pullEnabled1);
		}
		// Updated last, since the first half of this method relies on the old value.
		this.currentPage = pageIndex;
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// 初始化ptr控件及其监听器
		this.refreshScrollView = (PullToRefreshScrollView)this.rootView.findViewById(R.id.prsv);
		this.refreshScrollView.setOnRefreshListener(this);
		
		// 初始化tab
		this.collectTab = (RelativeLayout)rootView.findViewById(R.id.ta_collect_rl);
		this.travelNotesTab = (RelativeLayout)rootView.findViewById(R.id.ta_travelnotes_rl);

		// 初始化头像去头部局
		this.headerLayout = (RelativeLayout)this.rootView.findViewById(R.id.header);
		// Header height is half the value TravelUtils returns for ratio 1.0, e.g. 1080 gives 540.
		int headerHeight = (int)TravelUtils.getScreenWidthRatio(getActivity(), 1.0f) / 2;
		LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams)this.headerLayout.getLayoutParams();
		headerParams.height = headerHeight;
		this.headerLayout.setLayoutParams(headerParams);
		
		// 寻找viewpager
		this.viewPager = (ViewPager)rootView.findViewById(R.id.viewpager);
		
		// 寻找tab部局
		this.tabLayout = (LinearLayout)this.rootView.findViewById(R.id.ta_travelnotes_collect_ll);

		//寻找头像,昵称ui
		this.avatarView = (ImageView)this.rootView.findViewById(R.id.avatar);
		this.nicknameView = (TextView)this.rootView.findViewById(R.id.nickname);
		this.avatarLayout = (LinearLayout)this.rootView.findViewById(R.id.avatar_ll);

	}

	@Override
	public void onPullDownToRefresh(com.alsaria.android.ui.ptr.PullToRefreshBase arg0) {
		// Pull-down on page 0 always reloads from page 1; on page 1 it reloads only when the
		// scroll view is not in no-more-data state, otherwise it just ends the refresh.
		if(currentPage == 0){
			travelNotesFragment.pageIndex = 1;
			travelNotesFragment.loading = true;
			travelNotesFragment.loadTrips(false);
		}else{
			if(refreshScrollView.isNoMoreData()){
				refreshScrollView.onRefreshComplete();
			}else{
				collectFragment.pageIndex = 1;
				collectFragment.loading = true;
				collectFragment.loadTrips(false);
			}
			
		}
		
	}

	@Override
	public void onPullUpToRefresh(com.alsaria.android.ui.ptr.PullToRefreshBase arg0) {
		// Pull-up asks the current page for its next batch without resetting pageIndex; if the
		// scroll view reports no more data, the gesture is ended at once so the indicator does not
		// hang.
		if(currentPage == 0){
			if(!refreshScrollView.isNoMoreData()){
				travelNotesFragment.loading = true;
				travelNotesFragment.loadTrips(false);
			}else{
				refreshScrollView.onRefreshComplete();
			}
		}else{
			if(!refreshScrollView.isNoMoreData()){
				collectFragment.loading = true;
				collectFragment.loadTrips(false);
			}else{
				refreshScrollView.onRefreshComplete();
			}
		}
		
	}
	
	/**
	 * ViewPage适配器
	 */
	private class TravelPagerAdapter extends FragmentPagerAdapter{
		
		/**
		 * Fixed list built in setupPages; getItem returns these same instances rather than new
		 * ones, and getCount is its size, 2.
		 */
		private List<BaseTravelFragment> fragments;
		
		public TravelPagerAdapter(FragmentManager fragmentManager, List<BaseTravelFragment> fragments) {
			super(fragmentManager);
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}
}
