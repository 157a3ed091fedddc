/*
 * Shows a ticket product's detail page. onCreate reads the product id from the intent bundle and
 * finishes if it is missing; it then wires the title bar and both tab bars and asks for the
 * product detail through the loading layout. When that response arrives, requestFinished parses
 * it, sets the favorite info, binds the header, address and service rows, builds the tab fragments
 * and adds the head and branches fragments. After that it requests comment scores and, when a
 * usable coordinate exists, the weather; both results come back through onSuccess into the head
 * fragment. A sticky copy of the tab bar is swapped with the inline bar by comparing their screen
 * positions. An hourly refresh schedule starts after the first successful load and is cancelled on
 * a new intent and on destroy.
 */
package com.tellevio.android.ticket.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.FavoriteUtil;
import com.tellevio.android.Utils.FavoriteUtil.ObjectType;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.Utils.ShareUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.ImageGridviewShowActivity;
import com.tellevio.android.activity.SsoActivity;
import com.tellevio.android.adapter.MyPageAdapter;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.base.http.Urls.UrlEnum;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.event.CommonEventType;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.listener.RequestCallback;
import com.tellevio.android.model.CommonModel;
import com.tellevio.android.recomment.fragment.ProductDetailRecommentFragment;
import com.tellevio.android.recomment.model.ClientLatitudeStatisticVO;
import com.tellevio.android.recomment.model.ClientLatitudeStatisticVO.ClientLatitudeStatisticModel;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.tellevio.android.ticket.biz.ClientComCoordinateVo;
import com.tellevio.android.ticket.biz.ClientComCoordinateVo.COORD_TYPE;
import com.tellevio.android.ticket.biz.ClientServiceEnsure;
import com.tellevio.android.ticket.biz.ClientServiceEnsure.ServiceEnsureKey;
import com.tellevio.android.ticket.fragment.ProductDetailViewPageHeadFragment;
import com.tellevio.android.ticket.fragment.TicketDetailFootBranchesFragment;
import com.tellevio.android.ticket.fragment.TicketDetailFootRoutFragment;
import com.tellevio.android.ticket.fragment.TicketDetailIntroduceFragment;
import com.tellevio.android.ticket.model.ClientImageBaseVo;
import com.tellevio.android.ticket.model.RopWeatherData;
import com.tellevio.android.ticket.model.product.ClientTicketProductVo;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.MyAlertDialog;
import com.tellevio.android.view.MyScrollView;
import com.tellevio.android.vo.CmViews;
import com.tellevio.android.vo.EventIdsVo;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 门票详情页
 */
public class TicketDetailActivity extends SsoActivity implements RequestCallback
{
	/**
	 * Parsed detail response; bindProductDetail reads the image list from productModel.data, so it
	 * must be set before binding.
	 */
	CommonModel<ClientTicketProductVo> productModel;
    private LinearLayout tabBarContainer;//中部的tab栏容器
    private LinearLayout stickyTabBar;//顶部悬浮的tab栏容器
    RadioButton branchesTabTop;//tab 中展示
    RadioButton introduceTabTop;
    RadioButton recommentTabTop;
    RadioButton routTabTop;
    RadioButton branchesTabBottom;//顶部常驻
    RadioButton introduceTabBottom;
    RadioButton recommentTabBottom;
    RadioButton routTabBottom;
    /** 产品id */
    private String productId;
    /** 返回控件 */
    ImageView backButton;
    /** 分享控件 */
    ImageView shareButton;
    private TextView addressView;
    private TextView openingTimeView;
    private LinearLayout serviceEnsureContainer;
	public Bundle detailBundle;
	/** 分享工具类 */
	ShareUtils shareUtils;
	/**
	 * Reused buffers for getLocationOnScreen, so updateStickyBar allocates nothing on each scroll
	 * event.
	 */
	int[] topLocation = new int[2];
	int[] bottomLocation = new int[2];
	/** 页头滑动的渐变效果变量 */
	Drawable titleTransparentBackground;
	/**
	 * Height of the image header in pixels, computed from 200dp in parseIntentArguments and passed
	 * to the head fragment.
	 */
	float headerHeight;
	private MyScrollView scrollView;
	private LoadingLayout1 loadingLayout;
	private ProductDetailViewPageHeadFragment headFragment;
	/** 分隔栏标签 **/
	static String TAG_BRANCHES = "branches";
	static String TAG_INTRODUCE = "introduce";
	static String TAG_ROUT = "rout";
	static String TAG_RECOMMENT = "recomment";
	private static String TAG_HEAD = "head";
	TextView titleView;
	TicketDetailFootBranchesFragment branchesFragment;
	TicketDetailIntroduceFragment introduceFragment;
	ProductDetailRecommentFragment recommentFragment;
	TicketDetailFootRoutFragment routFragment;
	RecommentRequestUtil recommentRequestUtil;

	/**
	 * 收藏
	 **/
	private ImageView favoriteButton;
	private FavoriteUtil favoriteUtil;
	/** 点评分数信息 */
	private ClientLatitudeStatisticVO latitudeStatistic;
	/**
	 * The scheduler and its future exist only while an hourly refresh is active;
	 * cancelHourlyRefresh clears the future so startHourlyRefresh can schedule again.
	 */
	private ScheduledExecutorService scheduler;
	private ScheduledFuture<?> refreshFuture;
	private Handler handler;
	private Runnable scrollCheckRunnable;

	/** 页头滑动的渐变效果变量 */
	float scrollRatio;
	Drawable titleOpaqueBackground;
	private MyPageAdapter pageAdapter;
	Fragment currentFragment;

	public void updateStickyBar()
	{
		// Index 1 of each array is the on-screen y coordinate; once the inline bar's top reaches
		// or passes the sticky bar's top (e.g. 120 <= 150), the sticky bar takes over.
		tabBarContainer.getLocationOnScreen(topLocation);
		stickyTabBar.getLocationOnScreen(bottomLocation);
		if (topLocation[1] <= bottomLocation[1])
		{
			stickyTabBar.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the inline bar's space in the layout, so the
			// content under it does not jump when the bars swap.
			tabBarContainer.setVisibility(View.INVISIBLE);
		}
		else
		{
			stickyTabBar.setVisibility(View.GONE);
			tabBarContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * EventBus calls this on the main thread for each posted CommonEventType while the activity is
	 * registered (from onCreate until onDestroy), and the sticky bar is re-checked each time.
	 */
	public void onEventMainThread(CommonEventType commonEventType)
	{
		updateStickyBar();
	}

	/**
	 * 寻找百度坐标，没有百度坐标时返回列表中的最后一个坐标
	 */
	public ClientComCoordinateVo findBaiduCoordinate(ClientTicketProductVo vo)
	{
		// A missing destination or a null list gives a null result, and an empty list also leaves
		// the result null.
		List<ClientComCoordinateVo> coordinateList = vo.getClientDestVo() == null ? null : vo.getClientDestVo()
				.getClientComCoordinateVos();
		ClientComCoordinateVo coordinate = null;
		if (coordinateList != null)
		{
			for (ClientComCoordinateVo coord : coordinateList)
			{
				// The assignment comes before the type check, so when nothing matches the loop
				// ends holding the last element: [A, BAIDU, C] gives BAIDU, while [A, C] gives C.
				coordinate = coord;
				if (COORD_TYPE.BAIDU.getCode().equals(
						coord.getCoordType()))
				{
					break;
				}
			}
		}
		return coordinate;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utils.trackEvent(this,EventIdsVo.MP026);
		Logger.debug("TicketDetailActivity onCreate");
		setContentView(R.layout.ticket_detail_layout);
		// Registration is undone in onDestroy; a second register without unregister would be
		// rejected by EventBus.
		EventBus.getDefault().register(this);
		// finish() inside parseIntentArguments does not end onCreate, so the following setup still
		// runs, and loadProductDetail finishes again instead of sending a request when productId
		// is empty.
		parseIntentArguments();
		initTitleBar();
        // The adapter must exist before loadProductDetail clears it, and initTabViews must run
        // first because it sets loadingLayout, which loadProductDetail uses.
        pageAdapter = new MyPageAdapter();
		initTabViews();
        loadProductDetail();
		sendPageStatistics();
	}

	/**
	 * 数据统计
	 */
	private void sendPageStatistics()
	{
		// 统计的参数
		Map<String, String> params = new HashMap<String, String>();
		// productId is null here if parseIntentArguments returned early.
		params.put("productId", productId);
		LvmmBusiness.sendStatistics(this,"02002",params);
	}

	/**
	 * 投递检查 scrollView 滚动位置的任务
	 */
	final void scheduleScrollCheck()
	{
		// Dropping any pending check before posting a new one collapses a burst of calls into a
		// single queued check.
		handler.removeCallbacks(scrollCheckRunnable);
		scrollCheckRunnable = new ScrollCheckTask(this);
		handler.post(scrollCheckRunnable);
	}

	/**
	 * 从下一个整点开始，每小时执行一次刷新任务
	 */
    private void startHourlyRefresh()
    {
        // The null check keeps repeated successful loads from starting a second scheduler
        // alongside the first.
        if(refreshFuture == null)
        {
            Calendar calendar = Calendar.getInstance();
            // Moves to the next whole hour: at 14:37:20 this gives 15:00:00, so the first run
            // comes about 1360 seconds later.
            calendar.add(Calendar.HOUR_OF_DAY, 1);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            if(handler == null)
            {
                // A Handler built with no arguments binds to the looper of the thread that calls
                // this method.
                handler = new Handler();
            }

            scheduler = Executors.newScheduledThreadPool(1);
            // The millisecond gap is truncated to whole seconds for the initial delay, and the
            // task then repeats every 3600 seconds on the scheduler's single thread.
            refreshFuture = scheduler.scheduleAtFixedRate(new HourlyRefreshTask(TicketDetailActivity.this), (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000L, 3600L, TimeUnit.SECONDS);
        }
    }

	private void initTitleBar()
	{
		ActionBarView actionBarView = new ActionBarView(this, true);
		actionBarView.hideActionBar();
		// 标题栏
		titleView = (TextView) findViewById(R.id.ticket_detail_title_text);
		favoriteButton = (ImageView) findViewById(R.id.ticket_detail_fav_btn);
		shareButton = (ImageView) findViewById(R.id.ticket_detail_share_btn);
		initFavorite();
		final Resources res = getResources();
		titleTransparentBackground = new ColorDrawable(
				res.getColor(R.color.title_background));
		// The title bar starts fully transparent over the header image, while the tab bar gets the
		// opaque drawable. onNewIntent later sets the alpha of that same opaque drawable object.
		titleTransparentBackground.setAlpha(0);
		titleOpaqueBackground = new ColorDrawable(
				res.getColor(R.color.tour_navi_head_color));
		SDKUtil.setBackground(findViewById(R.id.ticket_detail_titlebar),
				titleTransparentBackground);
		SDKUtil.setBackground(findViewById(R.id.ticket_detail_tabbar),
				titleOpaqueBackground);
		titleView.setOnTouchListener(new TitleTouchListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		backButton = (ImageView) findViewById(R.id.ticket_detail_back_btn);
		backButton.setOnClickListener(new BackClickListener(this));
	}

	/** 初始化收藏按钮 */
	private void initFavorite()
	{
		// The listener object doubles as the FavoriteUtil, which requestFinished fills with
		// product info and favorited state, and which updateFavoriteIcon reads.
		favoriteUtil = new FavoriteClickListener(this, this, favoriteButton);
		favoriteButton.setOnClickListener(favoriteUtil);
	}

	/**
	 * 解析传递进来的数据
	 */
	private void parseIntentArguments()
	{
		// The intent is read only when no bundle is held yet; a missing bundle or an empty
		// productId closes the page and leaves productId unset.
		if (detailBundle == null)
		{
			detailBundle = getIntent().getBundleExtra("bundle");
			if (detailBundle == null)
			{ // bundle数据为空，关闭页面
				finish();
				return;
			}
            productId = detailBundle.getString("productId");
            if (StringUtils.isEmpty(productId))
            {
                finish();
                return;
            }
		}
		// Reached only on the paths that did not return, including the case where detailBundle was
		// already set.
		headerHeight = Utils.dpToPx(this, 200);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		Logger.debug("TicketDetailActivity onNewIntent--1");
		final Bundle bundle = intent.getBundleExtra("bundle");
		String new_productId = bundle.getString("productId");
		FragmentManager fm = getSupportFragmentManager();
        // A fresh adapter is created so the head fragment built on the next bind does not share
        // the previous product's adapter.
        pageAdapter = new MyPageAdapter();
		FragmentTransaction ft = fm.beginTransaction();
		TicketDetailFootBranchesFragment oldBranchesFragment = (TicketDetailFootBranchesFragment) fm
				.findFragmentByTag(TAG_BRANCHES);
		// Same product as the shown branches fragment: the fields stay as they are, but the
		// fragments below are still removed and the detail is reloaded.
		if (oldBranchesFragment != null
				&& !StringUtils.isEmpty(new_productId)
				&& new_productId.equals(oldBranchesFragment.getProductId()))
		{
			// 新旧ID没变，不需要变化
		}
		else if ( !StringUtils.isEmpty(new_productId) && !new_productId.equals(productId))
		{ // 换成新的产品
			Logger.debug("ticketDetailActivity onNewIntent----new_placeId:" + new_productId);
			Logger.debug("ticketDetailActivity onNewIntent----placeId:" + productId);
			detailBundle = bundle;
			productId = new_productId;
		}
		// Resets the bars to their unscrolled state, because the content is about to be rebuilt
		// from the top.
		tabBarContainer.setVisibility(View.VISIBLE);
		stickyTabBar.setVisibility(View.GONE);
		Fragment oldRecommenFragment = fm.findFragmentByTag(TAG_RECOMMENT);
		Fragment oldInfoFragment = fm.findFragmentByTag(TAG_INTRODUCE);
		Fragment oldConsumingFragment = fm.findFragmentByTag(TAG_ROUT);
		Fragment oldRemenFragment = fm.findFragmentByTag(TAG_HEAD);

		// Each fragment added earlier under a tag is removed, so the next addFootFragment starts
		// from an empty container.
		if (oldBranchesFragment != null)
		{
			ft.remove(oldBranchesFragment);
		}
		if (oldRecommenFragment != null)
		{
			ft.remove(oldRecommenFragment);
		}
		if (oldInfoFragment != null)
		{
			ft.remove(oldInfoFragment);
		}
		if (oldConsumingFragment != null)
		{
			ft.remove(oldConsumingFragment);
		}
		if (oldRemenFragment != null)
		{
			ft.remove(oldRemenFragment);
		}
		// State-loss commit, because onNewIntent can arrive after the activity state has been
		// saved, where commit() throws.
		ft.commitAllowingStateLoss();
		branchesTabTop.setChecked(true);
		branchesTabBottom.setChecked(true);
		// 255 is full opacity. This drawable also backs the tab bar, so the tab bar becomes fully
		// opaque too.
		titleOpaqueBackground.setAlpha(255*1);
		titleView.setTextColor(Color.BLACK);
		// Cancelling clears refreshFuture, so the successful reload below can schedule a new
		// hourly refresh.
		cancelHourlyRefresh();
		loadProductDetail();
	}

	/**
	 * 取消每小时刷新
	 */
	private void cancelHourlyRefresh()
	{
		if (refreshFuture != null)
		{
			// cancel(true) also interrupts a run in progress; resetting the field to null re-arms
			// startHourlyRefresh.
			refreshFuture.cancel(true);
			refreshFuture = null;
		}

		if (scheduler != null && !scheduler.isShutdown())
		{
			// shutdownNow stops the pool's thread so it does not keep running after the page is
			// gone.
			scheduler.shutdownNow();
		}
	}

	@Override
	protected void onDestroy()
	{
		Logger.debug("TicketDetailActivity onDestroy");
		super.onDestroy();
		EventBus.getDefault().unregister(this);
        if (detailBundle != null) {
            // Clears the "from" marker that bindProductDetail stores for the route tab.
            detailBundle.putString("from",null);
        }
		// 取消定时刷新
		cancelHourlyRefresh();
	}

	/**
	 * 获取产品信息
	 */
	private void loadProductDetail()
	{
        if (!StringUtils.isEmpty(productId)) {
            // Empties the header images while the new detail loads, so the previous product's
            // pictures are not shown.
            pageAdapter.getItems().clear();
            pageAdapter.notifyDataSetChanged();
            final RequestParams params = new RequestParams();
            params.put("productId", productId);
            // requestFinished and requestFailure recognize this request by the raw path of
            // TICKET_PRODUCT_DETAIL.
            loadingLayout.sendAlternateRequest(Urls.UrlEnum.TICKET_PRODUCT_DETAIL, params,
                    new ProductDetailCallback(this));
        } else {
            // With no product id there is nothing to show, so the page closes.
            finish();
            return;
        }
	}

	final void updateFavoriteIcon(){
		if(favoriteUtil != null){
			// Four drawables are chosen by scroll ratio and favorited state: a ratio of 0.5 while
			// favorited gives fav_btn_red, and a ratio of 0.8 while not favorited gives
			// fav_btn_white_uncollect.
			if(scrollRatio < 0.75){
				if(favoriteUtil.isFavorited()){
					SDKUtil.setBackground(favoriteButton,getResources().getDrawable(R.drawable.fav_btn_red));
				}else{
					SDKUtil.setBackground(favoriteButton,getResources().getDrawable(R.drawable.comment_titlebar_btn_favorite));
				}
			}else{
				if(favoriteUtil.isFavorited()){
					SDKUtil.setBackground(favoriteButton,getResources().getDrawable(R.drawable.fav_btn_white));
				}else{
					SDKUtil.setBackground(favoriteButton,getResources().getDrawable(R.drawable.fav_btn_white_uncollect));
				}
			}
		}
	}

    @SuppressLint("ClickableViewAccessibility")
    private void initTabViews()
    {
        // loadingLayout is assigned here, and loadProductDetail depends on it.
        loadingLayout = (LoadingLayout1) findViewById(R.id.layout_loading_layout);
		scrollView = (MyScrollView) findViewById(R.id.ticket_detail_content_scrollview);
		scrollView.setOnScrollListener(new ScrollChangeListener(this));
        // 中部的tabBar部分
        tabBarContainer = (LinearLayout) findViewById(R.id.common_tab_container);
        tabBarContainer.setOnTouchListener(new TabBarTouchListener(this));
        // 顶部悬浮的tabBar部分
        stickyTabBar = (LinearLayout) findViewById(R.id.common_tab_sticky_bar);
        // Hidden at start; updateStickyBar shows it only once the inline bar scrolls up to it.
        stickyTabBar.setVisibility(View.GONE);
        stickyTabBar.setOnTouchListener(new StickyTabBarTouchListener(this));
        // 中部的tabBar部分
        branchesTabTop = (RadioButton) findViewById(R.id.commonTabBranchTop);
        introduceTabTop = (RadioButton) findViewById(R.id.commonTabIntroduceTop);
        recommentTabTop = (RadioButton) findViewById(R.id.commonTabRecommentTop);
        routTabTop = (RadioButton) findViewById(R.id.commonTabRoutTop);
        branchesTabBottom = (RadioButton) findViewById(R.id.commonTabBranchBottom);
        introduceTabBottom = (RadioButton) findViewById(R.id.commonTabIntroduceBottom);
        recommentTabBottom = (RadioButton) findViewById(R.id.commonTabRecommentBottom);
        routTabBottom = (RadioButton) findViewById(R.id.commonTabRoutBottom);
		addressView = (TextView) findViewById(R.id.address);
		openingTimeView = (TextView) findViewById(R.id.opening_time);
		serviceEnsureContainer = (LinearLayout) findViewById(R.id.ticket_detail_service_container);

        // Each tab exists in both bars, and both copies share one listener, so a click acts the
        // same from either bar.
        branchesTabTop.setOnClickListener(tabClickListener);
        branchesTabBottom.setOnClickListener(tabClickListener);
        introduceTabTop.setOnClickListener(tabClickListener);
        introduceTabBottom.setOnClickListener(tabClickListener);
        recommentTabTop.setOnClickListener(tabClickListener);
        recommentTabBottom.setOnClickListener(tabClickListener);
        routTabTop.setOnClickListener(tabClickListener);
        routTabBottom.setOnClickListener(tabClickListener);
        // These listeners are field initializers, which run at construction, before onCreate, so
        // they already exist here.
        addressView.setOnClickListener(addressClickListener);
        openingTimeView.setOnClickListener(openingTimeClickListener);
    }

	/**
	 * 显示地址和开放时间
	 */
	private void showAddressAndTime(ClientTicketProductVo data)
	{
        // The address and its divider line are shown or hidden together. The product is stored as
        // the tag for the address click listener.
        if (!StringUtils.isEmpty(data.getAddress()))
        {
            addressView.setVisibility(View.VISIBLE);
            findViewById(R.id.address_line).setVisibility(View.VISIBLE);
            addressView.setText(data.getAddress());
            addressView.setTag(data);
        }
        else
        {
            addressView.setVisibility(View.GONE);
            findViewById(R.id.address_line).setVisibility(View.GONE);
        }
        // The opening time lives on the destination object, so a missing destination hides the row
        // as well.
        if ((data.getClientDestVo() != null)
                && !StringUtils.isEmpty(data.getClientDestVo()
                .getOpeningTime()))
        {
            openingTimeView.setVisibility(View.VISIBLE);
            findViewById(R.id.openning_time_line).setVisibility(View.VISIBLE);
            openingTimeView.setText("开放时间："
                    + data.getClientDestVo().getOpeningTime());
        }
        else
        {
            openingTimeView.setVisibility(View.GONE);
            findViewById(R.id.openning_time_line).setVisibility(View.GONE);
        }
		showServiceEnsures(data);
	}

    /** 服务与保障 */
    private void showServiceEnsures(final ClientTicketProductVo data)
    {
        // flag stays false for a null product or an empty list, which hides the whole service row.
        boolean flag = false;
        if (data != null)
        {
            final List<ClientServiceEnsure> list = data.getClientServiceEnsures();
            ClientServiceEnsure removeModel = null;
            //去掉随时退这一项
            for (ClientServiceEnsure model : list)
            {
                if (ServiceEnsureKey.BACK_AT_ANY_TIME == ServiceEnsureKey
                        .getServiceEnsureKey(model.getItemKey()))
                {
                    removeModel = model;
                    break;
                }
            }
            //列表里去掉
            if (removeModel != null)
            {
                // Removal waits until after the loop because removing inside a for-each over the
                // same list would throw ConcurrentModificationException. Only the first matching
                // entry is removed.
                list.remove(removeModel);
            }
            // Clears items from an earlier bind so that reloading does not duplicate them.
            serviceEnsureContainer.removeAllViews();
            if (list.size() > 0)
            {
                // Each item is a quarter of the screen width wide, so four items fill one row.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        Utils.getDisplayMetrics(TicketDetailActivity.this).widthPixels / 4,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                int hideCount = 0;
                for (ClientServiceEnsure vo : list)
                {
                    final LinearLayout layout = (LinearLayout) View.inflate(
                            TicketDetailActivity.this, R.layout.ticket_detail_service_item,
                            null);
                    final TextView ensureText = (TextView) layout
                            .findViewById(R.id.ticket_detail_service_text);
                    // Unchecked items are still added, but they take no space; hideCount counts
                    // them for the visibility decision below.
                    if (!vo.isChecked())
                    {
                        hideCount++;
                        layout.setVisibility(View.GONE);
                    }
                    // The key looked up for the item sets the text view's icon and text from the
                    // item.
                    ServiceEnsureKey.getServiceEnsureKey(vo.getItemKey())
                            .setCompoundDrawablesAndValue(ensureText, vo);
                    // Both the text and its row carry the item as a tag, so the shared listener
                    // can tell which entry was tapped.
                    ensureText.setTag(vo);
                    layout.setTag(vo);
                    ensureText.setOnClickListener(serviceEnsureClickListener);
                    layout.setOnClickListener(serviceEnsureClickListener);
                    serviceEnsureContainer.addView(layout, params);
                }
                // The row is shown when fewer than four items are hidden: six items with two
                // unchecked give hideCount 2, so the row shows.
                flag = hideCount < 4;
            }
        }
        if (flag)
        {
            serviceEnsureContainer.setVisibility(View.VISIBLE);
            findViewById(R.id.ticket_detail_service_container_line).setVisibility(View.VISIBLE);
        }
        else
        {
            serviceEnsureContainer.setVisibility(View.GONE);
            findViewById(R.id.ticket_detail_service_container_line).setVisibility(View.GONE);
        }
    }

	/**
	 * 显示提示对话框
	 */
	private void showAlertDialog(String txt, String title)
	{
		// A one-button dialog; its content text and button label are set before show().
		MyAlertDialog myAlertDialog = new MyAlertDialog(this, title,
				new AlertButtonListener(this));
		myAlertDialog.getContentView().setText(txt);
		myAlertDialog.getConfirmButton().setText("知道了");
		myAlertDialog.show();
	}

	/**
	 * 创建recommentFragment
	 */
	private void createRecommentFragment(ClientTicketProductVo data)
	{
		recommentFragment = new ProductDetailRecommentFragment();
		Bundle bundle = new Bundle();
		bundle.putString("productId", data.getProductId());
		bundle.putString("dest_id", data.getMainDestId());
		// Holds the scores from an earlier onSuccess, if any. On a first load it is still null,
		// because requestFinished asks for scores only after binding.
		bundle.putSerializable("commentLatitude", latitudeStatistic);
		bundle.putString("commentType", "PLACE");
		recommentFragment.setArguments(bundle);
	}

	/**
	 * 更新页面的信息
	 */
	public void bindProductDetail(ClientTicketProductVo data)
	{
		// 显示地址和营业时间
		showAddressAndTime(data);
		// The whole product goes into the shared detailBundle, which the branches, introduce and
		// route fragments below then receive as their arguments.
		detailBundle.putSerializable("ticket_detail", data);
		// Read from productModel.data, which is the same object as data when called from
		// requestFinished.
		List<ClientImageBaseVo> imageList = productModel.data.getClientImageBaseVos();
		List<String> linkList = new ArrayList<String>();
		// A null image list gives an empty link list instead of an error.
		for (int i = 0; imageList != null && i < imageList.size(); i++)
		{
			linkList.add(imageList.get(i).getCompressPicUrl());
		}
        pageAdapter.setMode(1);
        pageAdapter.setTargetActivity(ImageGridviewShowActivity.class);
        pageAdapter.setTitle(data.getProductName());
		pageAdapter.setData(this, EventIdsVo.MP104, linkList);
		// The head fragment takes the adapter in its constructor, and its title, star and height
		// come through arguments.
		headFragment = new ProductDetailViewPageHeadFragment(pageAdapter);
		Bundle bundle = new Bundle();
		bundle.putString("titleName", data.getProductName());
		bundle.putString("star", data.getStar());
		// The cast truncates the pixel height to an int.
		bundle.putInt("height", (int) headerHeight);
		headFragment.setArguments(bundle);
        pageAdapter.notifyDataSetChanged();
		branchesFragment = new TicketDetailFootBranchesFragment();
		branchesFragment.setArguments(detailBundle);
		introduceFragment = new TicketDetailIntroduceFragment();
		introduceFragment.setArguments(detailBundle);

		createRecommentFragment(data);

		// The route tab and its fragment exist only for products with hasFreenes; in that case the
		// fragment's bundle is marked "from_freedom".
		if (data.isHasFreenes()){
			routTabTop.setVisibility(View.VISIBLE);
			routTabBottom.setVisibility(View.VISIBLE);
			routFragment = new TicketDetailFootRoutFragment();
			detailBundle.putString("from", "from_freedom");
			routFragment.setArguments(detailBundle);
		}else {
			routTabTop.setVisibility(View.GONE);
			routTabBottom.setVisibility(View.GONE);
		}

	}

    public void addFootFragment(BaseFragment fragment, String tagStr)
    {
        // Each call adds the head fragment together with the given fragment. The tags let
        // onNewIntent find and remove both, and the state-loss commit lets this run after the
        // state is saved.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ticket_detail_viewpage_container, headFragment, TAG_HEAD)
                .add(R.id.fragment_container, fragment, tagStr).commitAllowingStateLoss();
    }

	@SuppressWarnings("unchecked")
	public void requestFinished(String response, String url)
	{
		// 详细信息
		if (url.equals(Urls.UrlEnum.TICKET_PRODUCT_DETAIL.getRawPath()))
		{
			// The type token supplies the generic type CommonModel<ClientTicketProductVo>, which
			// Gson cannot infer from the class alone.
			productModel = (CommonModel<ClientTicketProductVo>) JsonUtil
					.fromJson(response, new CommonModelTypeToken(this).getType());
			// A code of 1 counts as success; any other code, or a response that fails to parse,
			// shows the input error view.
			if (productModel != null && productModel.getCode() == 1)
			{
				ClientTicketProductVo productVo = null;
				if (productModel.data != null)
				{
					productVo = productModel.data;
					// 统计
					Utils.trackView(this, CmViews.TICKETDETAIL, new Object[]{productId});
					Utils.trackProductView(this, CmViews.TICKETDETAIL_PRODUCT,
							productVo.getProductName(), new Object[]{productId});
					Utils.recordProduct(productVo);
					// Picks the first image with a non-empty compressed URL as the favorite
					// thumbnail, and falls back to "" when there is none.
					String imgStr = "";
					if (productVo.getClientImageBaseVos() != null
							&& productVo.getClientImageBaseVos().size() > 0)
					{
						for (ClientImageBaseVo imageVo : productVo
								.getClientImageBaseVos())
						{
							if (!StringUtils.isEmpty(imageVo.getCompressPicUrl()))
							{
								imgStr = imageVo.getCompressPicUrl();
								break;
							}
						}
					}
					String sellPrice = productVo.getSellPrice();
					// A price that StringUtils reports as empty is passed on as "".
					if (StringUtils.isEmpty(sellPrice))
						sellPrice = "";
					String marketPrice = productVo.getMarketPrice();
					if (StringUtils.isEmpty(marketPrice))
						marketPrice = "";
					favoriteUtil.setFavoriteInfo(productVo.getProductId(),
							ObjectType.PLACE.name(), productVo.getProductName(),
							imgStr, sellPrice, marketPrice);
					// hasIn from the response sets the favorite button's starting state.
					favoriteUtil.setFavorited(productModel.data.isHasIn());
					// 更新产品信息
					bindProductDetail(productVo);
				}
				// Tabs and content start on the branches tab, and currentFragment tracks which
				// foot fragment is on screen.
				branchesTabTop.setChecked(true);
				branchesTabBottom.setChecked(true);
				addFootFragment(branchesFragment, TAG_BRANCHES);
				currentFragment = branchesFragment;
				// 评论信息、天气信息
				if (recommentRequestUtil == null)
				{
					// Created once and reused across reloads.
					recommentRequestUtil = new RecommentRequestUtil(
							this, this);
				}
				String mainDestId = null;
				if (productVo != null)
				{
					mainDestId = productVo.getMainDestId();
				}
				// The result arrives in onSuccess as COMMENT_GET_LATITUDE_SCORES.
				recommentRequestUtil.requestCommentScores(productId, mainDestId,
						"PLACE");
				ClientComCoordinateVo coord = null;
				if (productVo != null)
				{
					coord = findBaiduCoordinate(productVo);
				}
				// A coordinate with a latitude or longitude of exactly 0 is treated as missing, so
				// no weather is requested; results arrive in onSuccess as WEATHER_INFO.
				if (coord != null
						&& coord.getLatitude() != 0
						&& coord.getLongitude() != 0)
				{
					recommentRequestUtil.requestWeather(this,
							coord.getLatitude(), coord.getLongitude());
				}
				// The hourly refresh starts only after a successful load, and the null guard
				// inside keeps it to one schedule.
				startHourlyRefresh();
			}
			else
			{
				loadingLayout.showInputError();
			}
		}
	}

	public void requestFailure(Throwable error, String url)
	{
		// 门票产品详细
		if (url.equals(Urls.UrlEnum.TICKET_PRODUCT_DETAIL.getRawPath()))
		{
			// Failures of other requests leave the page as it is.
			loadingLayout.showError(error);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the page directly and consumes the event, so it never reaches the superclass
		// handler.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onSuccess(UrlEnum urlEnum, Object data)
	{
		// Results that arrive while stopped is set are dropped, and so are null results.
		if (stopped)
		{
			return;
		}
		if (data == null)
		{
			return;
		}
		if (urlEnum == UrlEnum.COMMENT_GET_LATITUDE_SCORES)
		{
			// 点评打分维度信息
			latitudeStatistic = (ClientLatitudeStatisticVO) data;
			// Stays 0 when no entry matches the fixed id below.
			float total = 0;
			// 查找总分
			if (latitudeStatistic.clientLatitudeStatistics != null)
			{
				// Takes the avgScore of the first entry whose latitudeId equals the fixed id
				// string and stops searching.
				for (ClientLatitudeStatisticModel model : latitudeStatistic.clientLatitudeStatistics)
				{
					if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(
							model.latitudeId))
					{
						total = model.avgScore;
						break;
					}
				}
			}
			// 更新点评总分
			headFragment.setCommentScore(""
					+ total,
					"" + latitudeStatistic.totalCount);
		}
		else if (urlEnum == UrlEnum.WEATHER_INFO)
		{
			// The weather data goes straight to the head fragment.
			RopWeatherData weatherInfo = (RopWeatherData) data;
			headFragment.setWeather(weatherInfo);
		}
	}

	/**
	 * Does nothing, so a failed score or weather request leaves the header as it was.
	 */
	@Override
	public void onError(UrlEnum urlEnum)
	{

	}

	/* 地址、开放时间、tab、服务保障的点击监听 */
	private OnClickListener addressClickListener = new AddressClickListener(
			this);
	/**
	 * All four listeners are built during construction with this as their host, before any view
	 * exists; they only act on views when clicked.
	 */
	private OnClickListener openingTimeClickListener= new OpeningTimeClickListener(this);
	private OnClickListener tabClickListener = new TabClickListener(this);
	private OnClickListener serviceEnsureClickListener = new ServiceEnsureClickListener(this);

}
