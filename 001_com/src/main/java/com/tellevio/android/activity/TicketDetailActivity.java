/*
 * Shows the detail screen for one place. onCreate reads productId from the intent's "bundle"
 * extra, sets up the action bar and both copies of the tab bar, then asks the loading layout to
 * fetch api.com.place.getPlace. Replies come back through requestFinished or requestFailure,
 * matched by request name. A good place reply builds the image pager, the head fragment and four
 * content fragments, hides tabs the place lacks, and shows either the ticket or the introduce
 * content. Favourite add and cancel requests reuse the same two callbacks and keep isFavorite and
 * the favourite button background in step.
 */
package com.tellevio.android.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.HttpUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.M;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.adapter.TicketDetailViewPageAdapter;
import com.tellevio.android.cache.PageDataCache;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.fragment.TicketDeatilViewPageContentFragment;
import com.tellevio.android.fragment.TicketDetailFootBranchesFragment;
import com.tellevio.android.fragment.TicketDetailFootRecommentFragment;
import com.tellevio.android.fragment.TicketDetailFootRoutFragment;
import com.tellevio.android.fragment.TicketDetailIntroduceFragment;
import com.tellevio.android.fragment.TicketDetailViewPageHeadFragment;
import com.tellevio.android.model.FavoutResponse;
import com.tellevio.android.model.TicketDetailResponse;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyScrollView;
import com.tellevio.android.view.UpPopupWindow;
import com.tellevio.android.view.UpPopupWindowShare;
import com.google.gson.Gson;

import java.util.ArrayList;

public class TicketDetailActivity extends SsoActivity{
	
	private ActionBarView actionBar;
	/**
	 * Intent extra given to every fragment through setArguments in requestFinished; onDestroy
	 * clears its "from" entry.
	 */
	public Bundle bundle;
	
	private TicketDetailViewPageAdapter pagerAdapter;
	private TicketDetailViewPageHeadFragment headFragment;
	/**
	 * Tags passed to the fragment manager when showFragment adds a fragment, so each can later be
	 * looked up by tag.
	 */
	private static String headTag = "head";
	static String branchesTag = "branches";
	static String introduceTag = "introduce";
	static String routTag = "rout";
	static String recommentTag = "recomment";
	
	
	MyScrollView scrollView;
	PageDataCache pageCache;
	TicketDetailResponse detailResponse;
	
	/**
	 * Each tab exists twice, once in the top group and once in the bottom bar; clearTabSelection
	 * and requestFinished always change both copies together.
	 */
	RadioButton ticketTabButton,routeTabButton,introduceTabButton,recommentTabButton;
	RadioButton ticketTabButtonBottom,routeTabButtonBottom,introduceTabButtonBottom,recommentTabButtonBottom;
	
	private RadioGroup topTabGroup,bottomTabGroup;
	LinearLayout headerLayout,tabBarLayout;
	
	TicketDetailFootBranchesFragment branchesFragment;
	TicketDetailFootRoutFragment routFragment;
	TicketDetailIntroduceFragment introduceFragment;
	TicketDetailFootRecommentFragment recommentFragment;
	
	LoadingLayout loadingLayout;
	
	private String productId;
	
	/** 获取手指在屏幕上接触位置 */
	int[] touchPosition = new int[2];
	/** 获取ScrollView在屏幕上位置 */
	int[] scrollPosition = new int[2];
	
	boolean isTopVisible = true;
	
	int currentTab = 0;
	boolean isTabSwitching = false;
	
	
	/**
	 * 自定义分享弹出层
	 */
	UpPopupWindowShare sharePopupWindow;
	
	/**
	 * 选择框弹出层
	 */
	UpPopupWindow popupWindow;
	
	Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ic_ticket_detail_activity);
		
		// Both the bundle and a non-empty productId are needed. finish() only schedules the close,
		// so onCreate keeps running; the check before the request sees the same empty productId
		// and skips it.
		bundle = this.getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			S.p("=====ticketDetailActivity==================bundle======================null");
			finish();
		}
		else
		{
			productId = bundle.getString("productId");
			if(StringUtils.equalsNullOrEmpty(productId))
			{
				S.p("=====ticketDetailActivity==================placeId======================null");
				finish();
			}
		}
		
		actionBar = new ActionBarView(this,true);
		// The cast requires the application context to be an LvmmApplication.
		pageCache = ((LvmmApplication)this.getApplicationContext()).pageDataCache;
		actionBar.getBackButton().setOnClickListener(backClickListener);
		SDKUtil.setBackground(actionBar.getBackButton(), this.getResources().getDrawable(R.drawable.ic_actionbar_back_btn_selector));
		
		actionBar.getMenuButton().setOnClickListener(shareClickListener);
		SDKUtil.setBackground(actionBar.getMenuButton(), this.getResources().getDrawable(R.drawable.ic_actionbar_menu_btn_selector));
		
		actionBar.getFavoriteButton().setOnClickListener(favoriteClickListener);
		SDKUtil.setBackground(actionBar.getFavoriteButton(), this.getResources().getDrawable(R.drawable.ic_actionbar_favourite_btn_selector));
		
		actionBar.getLeftButton();
		actionBar.getTitleView().setText("景点详情");
		
		pagerAdapter = new TicketDetailViewPageAdapter(this.getSupportFragmentManager());
		loadingLayout = (LoadingLayout) findViewById(R.id.gift_detail_loading);
		
		scrollView = (MyScrollView) findViewById(R.id.gift_tabMainContainer);
		scrollView.setOnTouchListener(scrollTouchListener);
		
		headerLayout = (LinearLayout) findViewById(R.id.gift_groupTopTab);
		headerLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{//避免事件传递给ScrollView
				return true;
			}
		});
		
		tabBarLayout = (LinearLayout)findViewById(R.id.gift_tabBar);
		// The bottom tab bar starts hidden.
		tabBarLayout.setVisibility(View.GONE);
		tabBarLayout.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{//避免事件传递给ScrollView
				return true;
			}
		});	

		
		topTabGroup = (RadioGroup) findViewById(R.id.gift_tabbutton_layout);
		bottomTabGroup = (RadioGroup) findViewById(R.id.gift_tabBarButtons);
		
		//获取子ChildView
		ticketTabButton = (RadioButton) findViewById(R.id.gift_btnTicket);
		routeTabButton = (RadioButton) findViewById(R.id.gift_btnRoute);
		introduceTabButton = (RadioButton) findViewById(R.id.gift_btnIntroduce);
		recommentTabButton = (RadioButton) findViewById(R.id.gift_btnRecomment);
		
		ticketTabButtonBottom = (RadioButton) findViewById(R.id.gift_btnTicketBottom);
		routeTabButtonBottom = (RadioButton) findViewById(R.id.gift_btnRouteBottom);
		introduceTabButtonBottom = (RadioButton) findViewById(R.id.gift_btnIntroduceBottom);
		recommentTabButtonBottom = (RadioButton) findViewById(R.id.gift_btnRecommentBottom);
		
		
		// Field initializers such as tabClickListener run when the activity object is constructed,
		// so they are already set here. Both copies of every tab share that one listener.
		ticketTabButton.setOnClickListener(tabClickListener);
		ticketTabButtonBottom.setOnClickListener(tabClickListener);
		
		routeTabButton.setOnClickListener(tabClickListener);
		routeTabButtonBottom.setOnClickListener(tabClickListener);
		
		introduceTabButton.setOnClickListener(tabClickListener);
		introduceTabButtonBottom.setOnClickListener(tabClickListener);
		
		recommentTabButton.setOnClickListener(tabClickListener);
		recommentTabButtonBottom.setOnClickListener(tabClickListener);
		
		if (!StringUtils.equalsNullOrEmpty(productId))
		{
			/*
			 * 加载第一页数据
			 */
			pagerAdapter.getFragments().clear();
			// Empties the pager before loading. The id is sent as placeId, and the reply is
			// matched by the same request name in requestFinished and requestFailure.
			pagerAdapter.notifyDataSetChanged();
			loadingLayout.requestGetWithUrl(null, "api.com.place.getPlace", 0, "placeId=" + productId, this);
		}
		else
		{			
			finish();
		}
	}
	
	/**
	 * Adds headFragment to the global fragment area and the given content fragment to the main
	 * area in one transaction. headFragment must already exist; requestFinished builds it before
	 * calling this.
	 */
	private void showFragment(BaseFragment content,String tag)
	{
		this.getSupportFragmentManager().beginTransaction().
		add(R.id.gift_globleFragmentLayout, headFragment,headTag).
		add(R.id.gift_detailMain, content,tag).
		commit();
	}
	
	private View.OnClickListener tabClickListener = new TabSelectListener(this);
	
	/**
	 * Clears the selected state of all eight tab buttons. It changes neither visibility nor the
	 * fragment being shown.
	 */
	public final void clearTabSelection() {
		ticketTabButton.setSelected(false);
		ticketTabButtonBottom.setSelected(false);
		routeTabButton.setSelected(false);
		routeTabButtonBottom.setSelected(false);
		introduceTabButton.setSelected(false);
		introduceTabButtonBottom.setSelected(false);
		recommentTabButton.setSelected(false);
		recommentTabButtonBottom.setSelected(false);
	}
	
	private View.OnTouchListener scrollTouchListener = new ScrollTouchListener(this);
	
	/**
	 * Set from the place's hasIn flag on load, and changed afterwards only by a successful add or
	 * cancel reply.
	 */
	boolean isFavorite = false;
	private View.OnClickListener favoriteClickListener = new FavoriteClickListener(this);
	
	private View.OnClickListener mapClickListener = new MapClickListener(this);
	
	private View.OnClickListener backClickListener = new BackClickListener2(this);
	
	private View.OnClickListener shareClickListener = new ShareClickListener(this);
	
	/**
	 * Needs detailResponse to hold a loaded place. Posts its id with type PLACE, plus the
	 * URL-encoded name and middle image; String.valueOf turns a null name into the text "null"
	 * before it is encoded.
	 */
	public final void addFavorite(){
		HttpUtils.getInstance().doPost(null, "api.com.user.addFavorite", 0, "&objectId="+detailResponse.getData().getId()+"&objectType=PLACE&objectName="+HttpUtils.encodeParam(String.valueOf(detailResponse.getData().getName()))+"&objectImageUrl="+HttpUtils.encodeParam(String.valueOf(detailResponse.getData().getMiddleImage())),this);
	}
	
	/**
	 * Sends the same place id under the key id; the reply arrives under the
	 * api.com.user.cancelFavorite tag.
	 */
	public final void cancelFavorite(){
		HttpUtils.getInstance().doPost(null, "api.com.user.cancelFavorite", 0, "&id="+detailResponse.getData().getId(),this);
	}
	
	
	
	/**
	 * The empty body skips the base implementation, so nothing is written into outState here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	}
	
	/**
	 * Built when the activity is constructed, with this activity passed in; the non-static Handler
	 * lint warning is suppressed.
	 */
	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new TicketDetailHandler(this);

	/**
	 * A failed place load shows the loading layout's error view. A failed favourite call only
	 * shows a toast and leaves isFavorite and the button as they were. Other tags are ignored.
	 */
	public void requestFailure(Throwable error, String tag)
	{
		if(tag.equals("api.com.place.getPlace")){
			loadingLayout.showError(error);
		}else if(tag.equals("api.com.user.addFavorite") || tag.equals("api.com.user.cancelFavorite")){
			Utils.showToast(TicketDetailActivity.this,R.drawable.ic_404, "哎呀，网络不给力，请稍后再试试吧", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * Dispatches on the request name. For the place request it parses with Gson and builds the
	 * whole page. For favourite requests it parses a FavoutResponse and updates the button state.
	 */
	public void requestFinished(String jsonString, String tag)
	{
		if(tag.equals("api.com.place.getPlace")){
			
			Gson gson = new Gson();
			detailResponse = gson.fromJson(jsonString,TicketDetailResponse.class); 
			// Code 1 counts as success. Any other code shows the loading layout's input error, and
			// no fragment is built.
			if(detailResponse.getCode() == 1){
				
				isFavorite = detailResponse .getData().isHasIn();
				if (isFavorite) {
					SDKUtil.setBackground(actionBar.getFavoriteButton(), TicketDetailActivity.this.getResources().getDrawable(R.drawable.ic_actionbar_favourite_btnpress));
				} else {
					SDKUtil.setBackground(actionBar.getFavoriteButton(), TicketDetailActivity.this.getResources().getDrawable(R.drawable.ic_actionbar_favourite_btn_selector));
				}
				
				// Tabs for content the place lacks are hidden in both bars.
				if(!detailResponse.getData().isHasRoute()){
					routeTabButton.setVisibility(View.GONE);
					routeTabButtonBottom.setVisibility(View.GONE);
				}
				
				if(!detailResponse.getData().isHasTicket()){
					ticketTabButton.setVisibility(View.GONE);
					ticketTabButtonBottom.setVisibility(View.GONE);
				}
				
				
				
				ArrayList<Fragment> viewPagerContentFragments = new ArrayList<Fragment>();
				// One content fragment per image, in list order; an empty list gives an empty
				// pager.
				for(int i  = 0;i < detailResponse.getData().getImageList().size();i++)
					viewPagerContentFragments.add(new TicketDeatilViewPageContentFragment(detailResponse.getData().getImageList().get(i),false));
				
				pagerAdapter.setFragments(viewPagerContentFragments);
				// The head fragment is given the adapter, so the adapter's fragment list is set
				// first and notified after.
				headFragment = new TicketDetailViewPageHeadFragment(pagerAdapter,detailResponse.getData().getName());	
				headFragment.setArguments(bundle);
				pagerAdapter.notifyDataSetChanged();
				
				recommentFragment = new TicketDetailFootRecommentFragment(scrollView,detailResponse.getData().getPlaceCmtScoreList(),detailResponse.getData().getCmtNum());
				recommentFragment.setArguments(bundle);
				
				routFragment = new TicketDetailFootRoutFragment();
				routFragment.setArguments(bundle);
				
				introduceFragment = new TicketDetailIntroduceFragment(detailResponse);
				introduceFragment.setArguments(bundle);
				
				branchesFragment = new TicketDetailFootBranchesFragment(detailResponse.getData().getOrderNotice(),detailResponse.getData().getImportantTips());
				branchesFragment.setArguments(bundle);
				
				// A place with tickets opens on the ticket tab with the branches fragment, built
				// from the order notice and tips. A place without tickets opens on the introduce
				// tab and fragment.
				if(detailResponse.getData().isHasTicket()){
					ticketTabButton.setSelected(true);
					ticketTabButtonBottom.setSelected(true);
					this.showFragment(branchesFragment,branchesTag);
				}else{
					introduceTabButton.setSelected(true);
					introduceTabButtonBottom.setSelected(true);
					this.showFragment(introduceFragment,introduceTag);
				}
				currentFragment = branchesFragment;
			}else{
				loadingLayout.showInputError();
			}
		}else if(tag.equals("api.com.user.addFavorite") || tag.equals("api.com.user.cancelFavorite")){
			FavoutResponse favoutResponse = (FavoutResponse) JsonUtil.parseJson(jsonString, FavoutResponse.class);
			// Code 1 updates the button, the flag and a toast. Any other code only shows a failure
			// toast, so isFavorite keeps its old value.
			if(favoutResponse.getCode() == 1){
				if(tag.equals("api.com.user.addFavorite")){
					SDKUtil.setBackground(actionBar.getFavoriteButton(), TicketDetailActivity.this.getResources().getDrawable(R.drawable.ic_actionbar_favourite_btnpress));
					isFavorite=true;
					//添加显示一个收藏成功的Toast提示框。
					Toast.makeText(TicketDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
				}else if(tag.equals("api.com.user.cancelFavorite")){
					SDKUtil.setBackground(actionBar.getFavoriteButton(), TicketDetailActivity.this.getResources().getDrawable(R.drawable.ic_actionbar_favourite_btn_selector));
					//添加显示一个取消收藏的Toast提示框
					Toast.makeText(TicketDetailActivity.this, "已取消收藏", Toast.LENGTH_SHORT).show();
					isFavorite=false;
				}
			}else{
				
				if(tag.equals("api.com.user.addFavorite")){
					Toast.makeText(TicketDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}else if(tag.equals("api.com.user.cancelFavorite")){
					Toast.makeText(TicketDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
	
	private View.OnClickListener detailClickListener = new DetailClickListener(this);
	
	
	View.OnClickListener footerClickListener = new FooterClickListener(this);
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clears the "from" entry in the intent bundle when the screen is destroyed.
		if(bundle != null){
			bundle.putString("from", null);
		}
	}

	@Override 
	public void onPause(){
		super.onPause();
		
		// onResume passes the same "B010" key, pairing these two calls across pause and resume.
		M.ee(TicketDetailActivity.this, "B010");
	}

	@Override 
	public void onResume(){
		super.onResume();
		
		M.eb(TicketDetailActivity.this, "B010");

	}

}
