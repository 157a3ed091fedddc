/*
 * Builds and drives the "Mine" tab screen: it inflates the header and content views, wires click
 * listeners that open account, order, coupon, wallet and settings screens, and switches between
 * logged-in and logged-out layouts. Refreshes are posted to a handler from onResume and
 * onHiddenChanged and end in refreshMineData, which reads cached user JSON from shared
 * preferences, then requests fresh user and point data whose callbacks receive this fragment.
 * Unread counts and promotional data come from the hosting MainActivity. The static
 * pendingLoginRefresh flag, set when the logged-out view is shown, makes the next switch to the
 * logged-in view call refreshOnLogin once.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.Utils.BitmapUtil;
import com.tellevio.android.Utils.ShareUtils;
import com.tellevio.android.activity.BonusAccountActivity;
import com.tellevio.android.activity.CommonInfoActivity;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.activity.MainActivity;
import com.alsaria.comment.activity.MineCommentActivity;
import com.tellevio.android.activity.MineHistoryActivity;
import com.tellevio.android.activity.MoreAboutActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.comm.duiba.CreditActivity;
import com.tellevio.android.dialog.ActionAlertDialog;
import com.tellevio.android.dialog.ActivateAccountDialog;
import com.tellevio.android.favorite.activity.MineFavoriteActivity;
import com.tellevio.android.mine.coupon.ui.activity.MineCouponActivity;
import com.tellevio.android.mine.userinfo.ui.activity.MineUserSetActivity;
import com.tellevio.android.mine.wealth.ui.activity.QRCodeListActivity;
import com.tellevio.android.model.ActionLoginModel;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.tellevio.android.order.activity.MineOrderActivity;
import com.tellevio.android.travel.activity.MineOfflineTravelActivity;
import com.tellevio.android.travel.activity.MineTravelActivity;
import com.tellevio.android.travel.activity.SettingActivity;
import com.tellevio.android.userinfo.CampaignActivity;
import com.tellevio.android.view.pulltozoomscroll.PullToZoomScrollViewEx;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestCallback;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.constant.OrderEnums;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.statistics.StatisticsTracker;
import com.alsaria.base.user.bean.UserInfo;
import com.alsaria.base.user.util.AppUtil;
import com.alsaria.base.view.PhonePopupWindow;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.PrefKeys;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页“我的”Tab
 */
public class MineFragment extends BaseFragment implements OnClickListener {

	// 点击订单栏目点击事件监听
	private OnClickListener orderStatusListener = new OrderStatusClickListener();

	/**
	 * Root of the inflated layout; every view lookup goes through it, so it must be set by
	 * inflateLayout before initViews runs, and it stays null until onCreateView.
	 */
	View rootView;

	/* 页面控件 */
	private RelativeLayout unloginLayout;
	private RelativeLayout loginLayout;
	private View unLoggedWealthView;
	private View loggedWealthView;

	/**
	 * Holds the most recently built promotional dialog; showActionDialog replaces it with a new
	 * instance on every call.
	 */
	ActionAlertDialog actionDialog;

	/**
	 * Kept as a field because DialClickListener has to dismiss the same popup that onClick
	 * created.
	 */
	private PhonePopupWindow phoneDialog;
	private ImageView loginRedCircle;
	private ImageView unLoginRedCircle;

	private LinearLayout loggedOrderStatusLayout;
	private LinearLayout recommendLayout;
	/* 用户信息 */
	private ImageView avatarView;
	private ImageView levelImageView;
	/**
	 * Level badge drawables indexed by member grade, so grade 3 picks the fourth entry;
	 * showUserData2 only indexes it for grades up to 4.
	 */
	private ArrayList<Integer> levelIcons;
	private TextView activateAccountView;
	private TextView nicknameView;

	// 电子券有消息的新小图标
	private ImageView electronTicketNewIcon;

	private ImageView couponNewIcon;

	// 电子券和优惠券张数
	private TextView couponAvailableView;
	private TextView ticketAvailableView;

	/**
	 * Order matters: position i of the server's unread list is shown in the view at index i, so
	 * entry 0 goes to the unverified badge and entry 4 to the refund badge.
	 */
	private int[] unreadCountViewIds;
	// 用户积分
	TextView userPointView;
	ShareUtils shareUtils = null;

	// 待确认 待付款 待出行 退款处理中 坐标
	private TextView waipayCommentCountView;
	private TextView unverifiedCommentCountView;
	private TextView payplayCommentCountView;
	private TextView refundCommentCountView;
	private TextView nocommentCommentCountView;
	// 我的钱包 返现金额
	private TextView cashBalanceView;
	// 我的钱包 旅游基金
	private TextView awardBalanceView;

	/**
	 * Posts the refresh runnables and receives the message sent when a logged-out user taps
	 * points.
	 */
	Handler handler = new MineHandler(this);



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Records whether a login refresh is still owed; the flag is static, so its value is
		// shared by every instance of this fragment.
		boolean isLogin = AppUtil.isLogin(MineFragment.this
				.getActivity());

		if (isLogin) {
			refreshOnLogin();
			pendingLoginRefresh = false;
		} else {
			pendingLoginRefresh = true;
		}

	}

	private void refreshOnLogin() {
	}

	/**
	 * Static and shared across instances: set true by showLoggedOutView, cleared after
	 * showLoggedInView or onActivityCreated calls refreshOnLogin.
	 */
	public static boolean pendingLoginRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Logs the page view once per fragment creation, separate from the per-resume page timing
		// in onResume and onPause.
		EventTracker.trackView(getActivity(), CmViews.MINEMINEFRAGMENT);

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and icon setup must come before initViews, which looks up views in rootView
		// and relies on levelIcons being filled for later member display.
		inflateLayout(inflater, container);
		initLevelIcons();

		// The five ids are listed in the same order as the first five entries of the unread-count
		// list read by showUnreadCounts.
		unreadCountViewIds = new int[] { R.id.tv_unverified_comment,
				R.id.tv_waipay_comment, R.id.tv_payplay_comment,
				R.id.tv_nocomment_comment, R.id.tv_tuikuan_comment };
		initViews();
		// Picks the initial layout from the login state at creation time; later refreshes may
		// switch it again.
		if (!AppUtil.isLogin(getActivity())) {
			showLoggedOutView();
		} else {
			showLoggedInView();
		}

		return rootView;
	}

	// ====================== Pull Zoomed Scroll view ======================
	private void inflateLayout(LayoutInflater inflater,
			final ViewGroup root) {
		// Below Ice Cream Sandwich a single plain layout is used; otherwise the pull-to-zoom
		// scroll view is assembled from separately inflated header, zoom image and content views,
		// each inflated with attachToRoot false so the scroll view adds them itself.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			rootView = inflater.inflate(R.layout.mine_index_support,
					root, false);
		}else{
			rootView = inflater.inflate(R.layout.mine_index_main, root,
					false);
			PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) rootView
					.findViewById(R.id.pullToZoomScrollView);
			View headView = inflater.inflate(R.layout.mine_index_headview,
					root, false);
			ImageView zoomView = (ImageView) inflater.inflate(R.layout.mine_zoom_view,
					root, false);
			View contentView = inflater.inflate(
					R.layout.mine_index_content, root, false);

			scrollView.setHeaderView(headView);
			scrollView.setZoomView(zoomView);
			scrollView.setScrollContentView(contentView);
			
		}

	}

	/**
	 * Sizes both header layouts and the header background to a 2.35:1 ratio of the screen width;
	 * for a 1080 px wide screen, 1080 / 2.35 = 459.57, truncated to 459 px.
	 */
	private void adjustHeaderHeight() {
		int headerWidth = DisplayUtils
				.getDisplayMetrics(LvmmApplication.getInstance()).widthPixels;
		int headerHeight = (int) (headerWidth * 1.0 / 2.35);
		LayoutParams unLoginLoyoutParams = unloginLayout.getLayoutParams();
		unLoginLoyoutParams.height = headerHeight;
		unloginLayout.setLayoutParams(unLoginLoyoutParams);

		LayoutParams loginLayoutParams = loginLayout.getLayoutParams();
		loginLayoutParams.height = headerHeight;
		loginLayout.setLayoutParams(loginLayoutParams);

		ImageView headerIcon = (ImageView) rootView
				.findViewById(R.id.iv_head_bg);
		LayoutParams headerIconLayoutParams = headerIcon.getLayoutParams();
		headerIconLayoutParams.height = headerHeight;
		headerIcon.setLayoutParams(headerIconLayoutParams);
	}

	/**
	 * Fills the list with five level drawables so index equals member grade 0 through 4.
	 */
	private void initLevelIcons() {
		levelIcons = new ArrayList<Integer>();
		Collections
				.addAll(levelIcons, new Integer[] { R.drawable.level_0,
						R.drawable.level_1, R.drawable.level_2,
						R.drawable.level_3, R.drawable.level_4 });
	}

	/**
	 * Looks up every view used later and attaches listeners; several rows share one listener class
	 * and some listeners are attached to both a row and its label so either tap works.
	 */
	private void initViews() {

		// 登录按钮
		rootView.findViewById(R.id.rl_unLogin).setOnClickListener(
				new LoginClickListener());

		unloginLayout = (RelativeLayout) rootView
				.findViewById(R.id.unlogin);
		loginLayout = (RelativeLayout) rootView
				.findViewById(R.id.login);

		loggedWealthView = rootView.findViewById(R.id.loggedWealth);
		unLoggedWealthView = rootView
				.findViewById(R.id.unLoggedWealth);

		// Header height is fixed by code only on the plain pre-Ice Cream Sandwich layout.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			adjustHeaderHeight();
		}

		avatarView = (ImageView) rootView.findViewById(R.id.imgAvatar);
		avatarView.setOnClickListener(new AvatarClickListener());

		levelImageView = (ImageView) rootView
				.findViewById(R.id.imgShowUserLv);
		// Reuses the avatar listener class; its onClick tells the avatar and the level image apart
		// by view id.
		levelImageView.setOnClickListener(new AvatarClickListener());

		activateAccountView = (TextView) rootView
				.findViewById(R.id.txtActivateAccount);
		activateAccountView
				.setOnClickListener(new ActivateAccountClickListener());

		nicknameView = (TextView) rootView.findViewById(R.id.mine_nickname);

		loggedOrderStatusLayout = (LinearLayout) rootView
				.findViewById(R.id.loginedOrderStatus);

		rootView.findViewById(R.id.mine_allOrder_layout)
				.setOnClickListener(new OrderClickListener());
		rootView.findViewById(R.id.allOrderTv).setOnClickListener(
				new OrderClickListener());

		rootView.findViewById(R.id.nocomment_layout)
				.setOnClickListener(new CommentClickListener());

		// 订单状态栏目
		rootView.findViewById(R.id.waipay_layout)
				.setOnClickListener(orderStatusListener);
		rootView.findViewById(R.id.unverified_layout)
				.setOnClickListener(orderStatusListener);
		rootView.findViewById(R.id.payplay_layout)
				.setOnClickListener(orderStatusListener);
		rootView.findViewById(R.id.tuikuan_layout)
				.setOnClickListener(orderStatusListener);

		waipayCommentCountView = (TextView) rootView
				.findViewById(R.id.tv_waipay_comment);
		unverifiedCommentCountView = (TextView) rootView
				.findViewById(R.id.tv_unverified_comment);
		payplayCommentCountView = (TextView) rootView
				.findViewById(R.id.tv_payplay_comment);
		refundCommentCountView = (TextView) rootView
				.findViewById(R.id.tv_tuikuan_comment);
		nocommentCommentCountView = (TextView) rootView
				.findViewById(R.id.tv_nocomment_comment);

		// 消息盒子
		rootView.findViewById(R.id.messageBoxLogin)
				.setOnClickListener(this);
		rootView.findViewById(R.id.messageBoxUnLogin)
				.setOnClickListener(this);
		loginRedCircle = (ImageView) rootView
				.findViewById(R.id.messageBoxLoginRedCircle);
		unLoginRedCircle = (ImageView) rootView
				.findViewById(R.id.messageBoxUnLoginRedCircle);

		// 返现
		rootView.findViewById(R.id.txtWallet).setOnClickListener(
				new BonusAccountClickListener());
		rootView.findViewById(R.id.mineWalletRl).setOnClickListener(
				new BonusAccountClickListener());

		// 现金余额
		cashBalanceView = (TextView) rootView
				.findViewById(R.id.mineCashTextView);
		// 旅游基金余额
		awardBalanceView = (TextView) rootView
				.findViewById(R.id.mineAwardBalanceTextView);

		// 优惠券
		rootView.findViewById(R.id.couponTv).setOnClickListener(
				new CouponClickListener());
		rootView.findViewById(R.id.couponRl).setOnClickListener(
				new CouponClickListener());

		couponNewIcon = (ImageView) rootView
				.findViewById(R.id.imgCouponNew);
		couponAvailableView = (TextView) rootView
				.findViewById(R.id.couponAvailableTextView);

		// 电子券
		rootView.findViewById(R.id.rlElectronTicket)
				.setOnClickListener(new ElectronTicketClickListener());
		rootView.findViewById(R.id.electronTicketRl).setOnClickListener(
				new ElectronTicketClickListener());

		electronTicketNewIcon = (ImageView) rootView
				.findViewById(R.id.imgElectronTicketNew);
		ticketAvailableView = (TextView) rootView
				.findViewById(R.id.ticketAvailableTextView);

		
		// 用户积分
		rootView.findViewById(R.id.rlUserPoint).setOnClickListener(
				new UserPointClickListener());
		rootView.findViewById(R.id.txtUserPoint).setOnClickListener(
				new UserPointClickListener());
		rootView.findViewById(R.id.txtUnLoggedUserPoint)
				.setOnClickListener(new UserPointClickListener());
		userPointView = (TextView) rootView
				.findViewById(R.id.txtUserPoint);

		// 常用信息
		rootView.findViewById(R.id.txtCommonInfo).setOnClickListener(
				new CommonInfoClickListener());

		// 收藏
		rootView.findViewById(R.id.favoriteTv).setOnClickListener(
				new FavoriteClickListener());

		// 我的游记
		rootView.findViewById(R.id.mineTravelPartnerView)
				.setOnClickListener(this);

		// 浏览历史
		rootView.findViewById(R.id.historyTv).setOnClickListener(
				new HistoryClickListener());

		rootView.findViewById(R.id.offlineTravelPartnerView)
				.setOnClickListener(this);

		// 设置
		rootView.findViewById(R.id.mineSettingParentView)
				.setOnClickListener(this);

		// 关于
		rootView.findViewById(R.id.mineAboutParentView).setOnClickListener(
				this);

		// 联系方式
		rootView.findViewById(R.id.minePhoneParentView).setOnClickListener(
				this);

		// 关注微信
		rootView.findViewById(R.id.mineFollowWeChat).setOnClickListener(
				this);
		// 调查问卷
		rootView.findViewById(R.id.mineInterView)
				.setOnClickListener(this);

		// 推荐位布局
		recommendLayout = (LinearLayout) rootView
				.findViewById(R.id.mineRecommendLike);

	}


	@Override
	public void onResume() {
		super.onResume();
		// Starts page timing that onPause ends with the same page code; the actual data refresh is
		// posted to the handler so it runs after onResume returns.
		StatisticsTracker.startPage(getActivity(), "WD001");

		// 加载用户缓存与用户数据
		handler.post(new RefreshMineRunnable(this));

	}


	/**
	 * Expects at least nine entries in a fixed order: five order badge counts, then the electronic
	 * ticket NEW flag, the coupon NEW flag, the coupon count and the ticket count; i is declared
	 * outside the loop so the catch block knows which badge failed.
	 */
	public void showUnreadCounts(UnReadCountModel unReadCountModel) {
		int i = 0;
		if ((unReadCountModel != null)
				&& (unReadCountModel.getData() != null)
				&& (unReadCountModel.getData().getList() != null)
				&& (unReadCountModel.getData().getList().size() > 0)) {
			try {
				List<UnReadCountModel.UnReadCount.UnReadCountInfo> unReadCountInfolist = unReadCountModel
						.getData().getList();
				// Entries 0 to 4 are parsed as integers and passed to setUnreadBadge for the
				// matching id from unreadCountViewIds.
				for (i = 0; i < 5; i++) {
					setUnreadBadge(
							(TextView) rootView.findViewById(unreadCountViewIds[i]),
							Integer.parseInt(unReadCountInfolist.get(i)
									.getCount()));
				}

				/** 是否显示电子券右上角NEW标示 */
				if (Integer.parseInt(unReadCountInfolist.get(5).getCount()) > 0) {
					// NEW markers are only ever made visible here; hiding them happens in the
					// click listeners or setUnreadVisibility.
					electronTicketNewIcon.setVisibility(View.VISIBLE);
				}
				/** 是否显示优惠券右上角NEW标示 */
				if (Integer.parseInt(unReadCountInfolist.get(6).getCount()) > 0) {
					couponNewIcon.setVisibility(View.VISIBLE);
				}

				/** 优惠券张数 */
				if (!TextUtils.isEmpty(unReadCountInfolist.get(7).getCount())) {
					// The raw count text gets a unit suffix, so a count of "3" is shown as "3张";
					// an empty count leaves the previous text.
					couponAvailableView.setText(unReadCountInfolist.get(7)
							.getCount() + "张");
				}
				
				/** 电子券张数 */
				if (!TextUtils.isEmpty(unReadCountInfolist.get(8).getCount())) {
					ticketAvailableView.setText(unReadCountInfolist.get(8).getCount()+"张");
				}

			} catch (NumberFormatException e) {
				e.printStackTrace();
				// i is the index whose parse failed; a failure inside the loop at index 2 hides
				// only that badge, while a failure on entry 5 or 6 leaves i at 5, so nothing is
				// hidden.
				if (i < unreadCountViewIds.length) {
					rootView.findViewById(unreadCountViewIds[i]).setVisibility(
							View.GONE);
				}
			} catch (Exception ex) {
				// Any other failure, such as a list with fewer than nine entries, is printed, and
				// badges already updated before the failure keep their new state.
				ex.printStackTrace();
			}
		} else {
			// A null model or an empty list hides all five order badges and both NEW markers.
			setUnreadVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 消息盒子是否有未读消息
	 * 
	 * @param flag
	 */
	public void setMessageRedCircle(boolean flag) {
		// Only the red dot of the currently visible header (logged-in or logged-out) is changed; a
		// null view, before initViews, is skipped.
		boolean isLogin = AppUtil.isLogin(getActivity());
		if (isLogin) {
			if (loginRedCircle != null) {
				if (flag)
					loginRedCircle.setVisibility(View.VISIBLE);
				else
					loginRedCircle.setVisibility(View.GONE);
			}
		} else {
			if (unLoginRedCircle != null) {
				if (flag)
					unLoginRedCircle.setVisibility(View.VISIBLE);
				else
					unLoginRedCircle.setVisibility(View.GONE);
			}

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Fires when the tab becomes visible again after another fragment was shown; posting
		// defers the refresh until after this callback returns.
		if (!hidden) {
			// 从其他Fragment返回到“我的Fragment”
			handler.post(new HiddenRefreshRunnable(this));

		}

	}

	/**
	 * Logged-in users get cached data first and then live requests; logged-out users get the
	 * logged-out layout. When rootView is null the view work is skipped but the badge and dialog
	 * logic below still runs.
	 */
	final void refreshMineData() {
		if (rootView != null) {
			// 加载用户信息
			boolean isLogin = AppUtil.isLogin(getActivity());
			if (isLogin) {
				// 加载缓存信息
				loadCachedUserInfo();
				// 加载实际用户信息
				loadUserInfo();
			} else {
				showLoggedOutView();
			}
		}

		// The is_First_Success_Login preference is false until the first refresh that ran while
		// logged in; until then, badges refresh even if the fragment is not visible.
		boolean flag = SharedPrefsUtil.getBoolean(getActivity(),
				"is_First_Success_Login");
		// Logged in and either visible or never refreshed before: mark the flag, refresh badges
		// and the promotion dialog, and clear show_no_unread_commit. Otherwise the badges are only
		// hidden when show_no_unread_commit is set.
		if (AppUtil.isLogin(getActivity())
				&& (isVisible() || !flag)) {
			SharedPrefsUtil.putBoolean(getActivity(), "is_First_Success_Login",
					true);
			refreshMessageBadges(); // 刷新消息

			SharedPrefsUtil.putBoolean(getActivity(), "show_no_unread_commit", false);
		} else if (SharedPrefsUtil.getBoolean(getActivity(), "show_no_unread_commit"))
			setUnreadVisibility(View.INVISIBLE);

		// 优惠活动小弹窗
		showActionDialogIfNeeded();
	}

	/**
	 * 加载用户信息
	 */
	final void loadUserInfo() {
		// Sends the user info request and then the point request; the two are independent and
		// their callbacks may arrive in either order.
		RequestParams params = new RequestParams();
		RequestSender.send(getActivity(),
				CmsConstants.ApiEndpointType.MINE_GET_USER, params,
				new UserInfoCallback(this));
		loadUserPoint();
	}

	/**
	 * 加载用户积分信息
	 */
	private void loadUserPoint() {
		// No request parameters are sent; the callback gets this fragment so it can update the
		// point display.
		RequestSender.send(getActivity(),
				CmsConstants.ApiEndpointType.MINE_GET_USER_POINT, null,
				new UserPointCallback(this));
	}

	/**
	 * 取缓存中用户信息的数据
	 */
	private void loadCachedUserInfo() {
		AppLogger.debug(" 取缓存中用户信息的数据 ");

		// A null or whitespace-only cache leaves the layout untouched; cached JSON is shown only
		// when it parses, has code "1" and carries login data, otherwise the logged-out layout is
		// shown.
		String userStr = SharedPrefsUtil.getString(getActivity(),
				PrefKeys.PrefKey.USER_INFOR.name());
		if (userStr != null && userStr.trim().length() > 0) {
			UserInfo userInfor = UserInfo.parseFromJson(userStr);
			if (userInfor != null && userInfor.code.equals("1")
					&& userInfor.loginData != null) {

				showUserData2(userInfor.loginData);
				showLoggedInView();

			} else {
				showLoggedOutView();
			}
		}
	}

	/**
	 * 保存用户信息的信息到缓存
	 * 
	 * @param jsonData
	 */
	private void saveUserInfo(String jsonData) {
		// Only a response with code "1" and non-null login data is stored and displayed; the raw
		// JSON is saved under the same key that loadCachedUserInfo reads, and parse errors are
		// printed and ignored.
		try {
			AppLogger.debug("详细资料：" + jsonData);

			UserInfo userInfo = UserInfo.parseFromJson(jsonData);

			if (userInfo != null && userInfo.code.equals("1")
					&& userInfo.loginData != null) {
				// Lets the shared utility update its stored user key from the parsed info and raw
				// JSON before the cache is overwritten.
				AppUtil.setUserKeyByInfoSubCode(getActivity(), userInfo, jsonData);

				// 保存用户信息
				SharedPrefsUtil.putString(getActivity(), PrefKeys.PrefKey.USER_INFOR.name(),
						jsonData);
				// 显示用户信息
				showUserData2(userInfo.loginData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Name shown by priority: showName, then nickName, then mobileNumber, then userName; if all
	 * are blank the previous text stays.
	 */
	private void showUserData2(UserInfo.LoginResultData data) {
		// 提取用户数据
		String showName = data.showName;
		String nickName = data.nickName;
		String mobileNumber = data.mobileNumber;
		String userName = data.userName;
		String imageUrl = data.imageUrl;
		String userId = data.userId;

		String cashBalance = data.cashBalance;
		String awardBalance = data.awardBalance;

		// Locally cached values are read only for logging, except the cached avatar URL, which
		// takes precedence over the server image URL.
		String nickMobile = SharedPrefsUtil.getCachedString(getActivity(),
				"nickmobile");
		String alterBindMobile = SharedPrefsUtil.getCachedString(getActivity(),
				"alterbindmobile");
		String avatarUrl = SharedPrefsUtil.getCachedString(getActivity(), "avgurl");
		AppLogger.debug("MineFragment showUserData() showName:" + showName
				+ ",,nickName：" + nickName + ",,mobileNumber:" + mobileNumber
				+ ",,userName:" + userName + ",,avaImgUrl:" + imageUrl
				+ ",,userId:" + userId + ",,getNickMobile:" + nickMobile
				+ ",,getSPMobile:" + alterBindMobile + ",,getAvgurl:"
				+ avatarUrl);

		// 显示用户昵称
		if (!StringUtils.isBlank(showName)) {
			// Names longer than six characters are cut to six plus "..", so "Traveller" becomes
			// "Travel.."; the mobile number branch is shown untruncated.
			if (showName.length() > 6) {
				nicknameView.setText(showName.substring(0, 6) + "..");
			} else {
				nicknameView.setText(showName);
			}
		} else if (!StringUtils.isBlank(nickName)) {
			if (nickName.length() > 6) {
				nicknameView.setText(nickName.substring(0, 6) + "..");
			} else {
				nicknameView.setText(nickName);
			}
		} else if (!StringUtils.isBlank(mobileNumber)) {
			nicknameView.setText(mobileNumber);
		} else if (!StringUtils.isBlank(userName)) {
			if (userName.length() > 6) {
				nicknameView.setText(userName.substring(0, 6) + "..");
			} else {
				nicknameView.setText(userName);
			}
		}

		// 显示用户头像
		if (!StringUtils.isBlank(avatarUrl)) {
			// A non-blank cached avatar URL wins; otherwise the server URL, which may be blank and
			// then yields the default avatar.
			loadAvatar(getActivity(), avatarUrl);
		} else {
			loadAvatar(getActivity(), imageUrl);
		}

		/** 现金余额 */
		if (TextUtils.isEmpty(cashBalance)) {
			// An empty or null balance is shown as N/A rather than left blank.
			cashBalanceView.setText("N/A");
		} else {
			cashBalanceView.setText(cashBalance);
		}

		/** 旅游基金余额 */
		if (TextUtils.isEmpty(awardBalance)) {
			awardBalanceView.setText("N/A");
		} else {
			awardBalanceView.setText(awardBalance);
		}

		// 显示会员级别
		UserInfo.LoginResultData.UserMemberInfoResponse memberInfo = data.memberInfo;
		// Without member info the level badge and activation text keep their previous state.
		if (memberInfo != null) {

			Short isVip = memberInfo.isVip;
			Integer memberGrade = memberInfo.memberGrade;

			// Grade null or 0 shows the level 0 badge; the activation text is hidden in both
			// branches.
			if (memberGrade == null || memberGrade == 0) {
				levelImageView.setImageDrawable(getResources().getDrawable(
						R.drawable.level_0));
				activateAccountView.setVisibility(View.INVISIBLE);
			} else {
				activateAccountView.setVisibility(View.INVISIBLE);
			}

			// 非vip会员
			if (memberGrade != null && memberGrade <= 4 && isVip != null && isVip == 0) {
				// Non-VIP grades up to 4 index levelIcons directly, so grade 2 shows the level 2
				// badge.
				levelImageView.setImageDrawable(getResources().getDrawable(levelIcons.get(memberGrade)));
			}

			// 超过VIP4视为VIP4
			if ((memberGrade != null && memberGrade > 4) && isVip != null
					&& isVip == 0) {
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.level_4));
			}

			// VIP
			if ((isVip != null && isVip == 1)
					|| (memberGrade != null && memberGrade == 99)) {
				// Checked last so it overrides the earlier choices: isVip 1 or grade 99 shows the
				// VIP badge, even though grade 99 with isVip 0 first set the level 4 badge.
				levelImageView.setImageDrawable(getResources().getDrawable(R.drawable.level_vip));
			}
		}
	}

	/**
	 * Shows the logged-out header and wealth area, hides logged-in parts, and sets the static flag
	 * so the next switch to the logged-in view triggers refreshOnLogin.
	 */
	final void showLoggedOutView() {
		unloginLayout.setVisibility(View.VISIBLE);
		unLoggedWealthView.setVisibility(View.VISIBLE);

		loginLayout.setVisibility(View.GONE);
		loggedWealthView.setVisibility(View.GONE);

		recommendLayout.setVisibility(View.GONE);

		pendingLoginRefresh = true;
		loggedOrderStatusLayout.setVisibility(View.GONE);
	}

	/**
	 * Counterpart of showLoggedOutView; the recommendation layout hidden there is not shown again
	 * here.
	 */
	private void showLoggedInView() {
		unloginLayout.setVisibility(View.GONE);
		unLoggedWealthView.setVisibility(View.GONE);

		loginLayout.setVisibility(View.VISIBLE);
		loggedWealthView.setVisibility(View.VISIBLE);

		// Runs refreshOnLogin only once per logged-out to logged-in transition, then clears the
		// shared flag.
		if (pendingLoginRefresh) {
			refreshOnLogin();
			pendingLoginRefresh = false;
		}

		loggedOrderStatusLayout.setVisibility(View.VISIBLE);
	}

	/****************************************************************************
	 * 以下代码主要用于加载头像
	 ****************************************************************************/
	/**
	 * 默认头像图片本地填充方式
	 * 
	 * @param context
	 * @return
	 */
	private int getAvatarPadding(Context context) {
		// Padding of 3 dp converted to pixels, used on all four sides of the default avatar.
		return DisplayUtils.dpToPx(context, 3);
	}

	private void loadAvatar(Context context, String imgUrl) {
		// Blank or null URLs fall back to the default avatar, with the circle frame background and
		// 3dp padding on all sides. Any URL not starting with "http:" or "https:" is treated as a relative
		// path and prefixed with CmsConstants.imageBaseUrl before loading.
		if (imgUrl == null || imgUrl.trim().length() <= 0) {
			AppLogger.debug("头像 默认....");

			avatarView.setBackgroundResource(R.drawable.mine_avatar_circle_frame);
			avatarView.setPadding(getAvatarPadding(context),
					getAvatarPadding(context), getAvatarPadding(context),
					getAvatarPadding(context));
			BitmapDrawable bid = (BitmapDrawable) context.getResources()
					.getDrawable(R.drawable.avatar_default);
			if (bid != null && bid.getBitmap() != null) {
				avatarView.setImageBitmap(bid.getBitmap());
			}
			avatarView.setImageResource(R.drawable.avatar_default);
			return;
		} else if (!imgUrl.startsWith("http:") && !imgUrl.startsWith("https:")) {
			// 接口返回有些图片是全URL有些只有后半部分
			imgUrl = CmsConstants.imageBaseUrl + imgUrl;
		}

		AppLogger.debug("avaterImage .... 头像url: " + imgUrl);
		// The default avatar drawable is also passed to the loader, and the callback gets this
		// fragment and context.
		ImageLoader2.display(imgUrl, avatarView, new AvatarLoadCallback(
				this, context), R.drawable.avatar_default);

	}

	/****************************************************************************
	 * 以上代码主要用于加载头像
	 ****************************************************************************/

	private void setUnreadBadge(TextView textView, int count) {
		// Logged-out users never see order badges; counts above 9 show "..." and zero or negative
		// hide the badge, so 12 gives "..." and 3 gives "3".
		if (textView != null) {
			boolean isLogin = AppUtil.isLogin(getActivity());

			if (!isLogin) {
				textView.setVisibility(View.GONE);
				return;
			}

			if (count > 0) {
				textView.setVisibility(View.VISIBLE);
				if (count > 9) {
					textView.setText("...");
				} else {
					textView.setText(String.valueOf(count));
				}

			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 点击“点击登录”的监听事件
	 * 
	 */
	private class LoginClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The trace engine's enter and exit calls bracket each handler so the click is
			// recorded around the real work.
			goToLogin();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Logs the login click and opens the login screen; the result is picked up by the next refresh
	 * in onResume.
	 */
	final void goToLogin() {

		// 用户点击登录
		StatisticsTracker.trackClick(getActivity(), "WD007");

		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 点击头像的监听
	 * 
	 */
	private class AvatarClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Logged-out users are sent to login from either the avatar or the level badge;
			// logged-in users go to user settings or the level page depending on which view was
			// tapped.
			boolean islogin = AppUtil.isLogin(getActivity());
			if (!islogin) {
				Intent loginIntent = new Intent(getActivity(),
						LoginActivity.class);
				getActivity().startActivity(loginIntent);
			} else {
				if (v.getId() == R.id.imgAvatar) {
					StatisticsTracker.trackClick(getActivity(),
							"WD003");
					Intent intent = new Intent();
					intent.setClass(getActivity(), MineUserSetActivity.class);
					startActivity(intent);
				} else {
					if (v.getId() == R.id.imgShowUserLv) {
						openUserLevelPage();
					}
				}

			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 电子券的监听事件
	 * 
	 */
	private class ElectronTicketClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			StatisticsTracker.trackClick(getActivity(), "WD014");
			// Hides this NEW marker and keeps the tab red dot on only while the coupon marker is
			// still visible, then saves the current time as the last ticket click before opening
			// the ticket list.
			EventTracker.trackView(getActivity(), EventIdsVo.WD181);
			// 电子券由新变为旧
			electronTicketNewIcon.setVisibility(View.INVISIBLE);
			((MainActivity) getActivity()).setTabRedDot(couponNewIcon
					.getVisibility() == View.VISIBLE);
			// 标记电子券领取状态为旧
			SharedPrefsUtil.putString(getActivity(), "last_click_electron_date",
					DateUtils.now());

			Intent intent = new Intent();
			intent.setClass(getActivity(), QRCodeListActivity.class);
			startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 优惠券的监听事件
	 * 
	 */
	private class CouponClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Mirrors the ticket listener: the tab red dot remains only if the ticket NEW marker
			// is still visible, and the coupon flag and last-click time are stored before opening
			// coupons.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// 优惠券标记
			couponNewIcon.setVisibility(View.INVISIBLE);
			((MainActivity) getActivity())
					.setTabRedDot(electronTicketNewIcon.getVisibility() == View.VISIBLE);

			SharedPrefsUtil.putBoolean(getActivity(), "coupon_count_flag", false);
			SharedPrefsUtil.putString(getActivity(), "last_click_coupon_time",
					DateUtils.now());

			Intent intent = new Intent();
			intent.setClass(getActivity(), MineCouponActivity.class);
			startActivity(intent);
			StatisticsTracker.trackClick(getActivity(), "WD015");
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 收藏事件监听
	 * 
	 */
	private class FavoriteClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			intent.setClass(getActivity(), MineFavoriteActivity.class);
			startActivity(intent);

			// 收藏
			StatisticsTracker
					.trackClick(getActivity(), "WD018");
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 点击历史的监听事件
	 * 
	 */
	private class HistoryClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			intent.setClass(getActivity(), MineHistoryActivity.class);
			startActivity(intent);
			StatisticsTracker.trackClick(getActivity(), "WD020");
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 点击订单的监听事件
	 * 
	 */
	private class OrderClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);

			Intent intent = new Intent();
			intent.setClass(getActivity(), MineOrderActivity.class);
			startActivity(intent);

			StatisticsTracker
					.trackClick(getActivity(), "WD008");
			NBSEventTraceEngine.onClickEventExit();

		}
	}

	/**
	 * 点击订单状态栏目的监听事件
	 * 
	 */
	private class OrderStatusClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Each of the four order status rows puts its query type and a matching action bar
			// title into the bundle; an unknown id still opens the order list with an empty
			// bundle.
			Intent intent = new Intent();
			intent.setClass(getActivity(), MineOrderActivity.class);
			Bundle bundle = new Bundle();
			switch (v.getId()) {
			case R.id.unverified_layout:
				StatisticsTracker.trackClick(getActivity(), "WD009");
				bundle.putString("orderQueryType",
						OrderEnums.OrderQueryType.WAIT_APPROVE.getValue());
				bundle.putString("actionbar_title", getActivity()
						.getResources().getString(R.string.order_unverified));
				break;
			case R.id.waipay_layout:
				StatisticsTracker.trackClick(getActivity(), "WD010");
				bundle.putString("orderQueryType",
						OrderEnums.OrderQueryType.WAIT_PAY.getValue());
				bundle.putString("actionbar_title", getActivity()
						.getResources().getString(R.string.orderwaittingforpay));
				break;
			case R.id.payplay_layout:
				StatisticsTracker.trackClick(getActivity(), "WD011");
				bundle.putString("orderQueryType",
						OrderEnums.OrderQueryType.WAIT_PERFORM.getValue());
				bundle.putString("actionbar_title", getActivity()
						.getResources().getString(R.string.order_payplay));
				break;
			case R.id.tuikuan_layout:
				StatisticsTracker.trackClick(getActivity(), "WD013");
				bundle.putString("orderQueryType",
						OrderEnums.OrderQueryType.REFUND_PROCESSING.getValue());
				bundle.putString("actionbar_title", getActivity()
						.getResources().getString(R.string.order_tuikuan));
				break;
			default:
				break;
			}
			// The extras are nested under the key "bundle" rather than set directly on the intent.
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 点击常用信息的监听事件
	 * 
	 */
	private class CommonInfoClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			intent.setClass(getActivity(), CommonInfoActivity.class);
			Bundle bundle = new Bundle();
			// Both flags are passed as false in the nested bundle to the common info screen.
			bundle.putBoolean("getTraverInfo", false);
			bundle.putBoolean("getAddressInfo", false);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			StatisticsTracker
					.trackClick(getActivity(), "WD017");
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 点击红利账户的监听事件
	 * 
	 */
	private class BonusAccountClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			intent.setClass(getActivity(), BonusAccountActivity.class);
			startActivity(intent);
			StatisticsTracker.trackClick(getActivity(), "WD016");
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 用户积分点击事件
	 * 
	 */
	class UserPointClickListener implements OnClickListener {

		private UserPointClickListener() {
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The three point views share this listener; logged-in users get the credit callback
			// installed before the short URL request, logged-out users trigger handler message 11.
			switch (v.getId()) {
			case R.id.rlUserPoint:
			case R.id.txtUserPoint:
			case R.id.txtUnLoggedUserPoint:
				EventTracker.trackView(getActivity(), EventIdsVo.WD170);
				boolean isLogin = AppUtil.isLogin(getActivity());
				if (isLogin) {
					initCreditCallback();

					RequestSender.send(getActivity(),
							CmsConstants.ApiEndpointType.MINE_DUIBA_SHORTURL,
							null, new ShortUrlCallback(this));

				} else {
					handler.obtainMessage(11).sendToTarget();
				}
				break;
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 激活账号点击事件
	 * 
	 */
	class ActivateAccountClickListener implements OnClickListener {

		private ActivateAccountClickListener() {

		}

		/**
		 * 提示激活账户的方法
		 */
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Creates the activation prompt and sets its callback only after show, passing both
			// the listener and the dialog to the callback.
			ActivateAccountDialog dialog = new ActivateAccountDialog(getActivity(),
					"激活账号", "在示例旅行完成一笔交易即可激活账号");
			dialog.show();
			dialog.setCallback(new ActivateDialogCallback(this, dialog));
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 页面按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		// Shared handler for rows whose listener is the fragment itself; one intent is reused and
		// each case sets its target class before starting it.
		NBSEventTraceEngine.onClickEventEnter(v, this);

		final Intent intent = new Intent();
		switch (v.getId()) {

		case R.id.mineTravelPartnerView:// 我的游记

			intent.setClass(getActivity(), MineTravelActivity.class);
			startActivity(intent);
			break;
		case R.id.offlineTravelPartnerView:
			StatisticsTracker.trackClick(getActivity(), "WD019");
			intent.setClass(getActivity(), MineOfflineTravelActivity.class);
			startActivity(intent);
			break;

		case R.id.mineSettingParentView:// 设置

			StatisticsTracker
					.trackClick(getActivity(), "WD004");

			intent.setClass(getActivity(), SettingActivity.class);
			startActivity(intent);
			break;

		case R.id.mineAboutParentView:// 关于

			StatisticsTracker.trackClick(getActivity(), "WD021");

			intent.setClass(getActivity(), MoreAboutActivity.class);
			startActivity(intent);
			break;

		case R.id.mineInterView:// 调查问卷
			EventTracker.trackEvent(getActivity(), CmViews.MINE_QUESTIONNAIRE_BTNEID, "");

			intent.setClass(getActivity(), WebViewIndexActivity.class);
			intent.putExtra("url", "http://wj.qq.com/survey.html?id=333899&hash=bbf2");
			intent.putExtra("title", "调查问卷");
			startActivity(intent);
			break;

		case R.id.minePhoneParentView:// 联系方式

			StatisticsTracker
					.trackClick(getActivity(), "WD022");

			// A new popup is created on every tap and stored in phoneDialog so DialClickListener
			// can dismiss it; the number text is set before init and show.
			phoneDialog = new PhonePopupWindow(getActivity(),
					new DialClickListener(), null);
			phoneDialog.getNumberView().setText("4000-123-456");
			phoneDialog.init(getActivity());
			phoneDialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		case R.id.mineFollowWeChat: {

			showWeChatDialog();

			break;
		}

		case R.id.messageBoxLogin: // 消息盒子 登陆

			// Tapping either message box hides its red circle and clears the hosting activity's
			// message dot before opening the campaign screen.
			loginRedCircle.setVisibility(View.INVISIBLE);
			((MainActivity) getActivity()).setMessageRedDot(false);

			intent.setClass(getActivity(), CampaignActivity.class);
			startActivity(intent);
			break;

		case R.id.messageBoxUnLogin:
			// 消息盒子 未登录

			unLoginRedCircle.setVisibility(View.INVISIBLE);
			((MainActivity) getActivity()).setMessageRedDot(false);

			intent.setClass(getActivity(), CampaignActivity.class);
			startActivity(intent);
			break;

		default:

			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	// 显示关注微信提示框
	private void showWeChatDialog() {
		// Builds the follow dialog from a string resource plus a callback that receives this
		// fragment, then sets the title and button texts and bolds the confirm button.
		CommonDialog dialog = new CommonDialog(getActivity(),
				R.string.about_copy_weixin, new WeChatDialogCallback(this));

		dialog.getTitleView().setText("关注微信");
		dialog.getCancelButton().setText("取消");
		dialog.getConfirmButton().getPaint().setFakeBoldText(true);
		dialog.getConfirmButton().setText("去微信");
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	private void copyToClipboard(String str, Context context) {
		// Uses the older text clipboard service; the text is trimmed before it is copied.
		ClipboardManager clipboard = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(str.trim());
	}

	final void initCreditCallback() {
		// The callback is a static field on CreditActivity, so one set earlier, by this or another
		// instance, is kept and not replaced.
		if (CreditActivity.callback == null)
			CreditActivity.callback = new CreditCallback(this);
	}



	private void openUserLevelPage() {
		EventTracker.trackView(getActivity(), EventIdsVo.WD174);
		// Opens the member level page in the shared web view screen using the URL from the
		// constants.
		Intent intent = new Intent(getActivity(), WebViewIndexActivity.class);
		intent.putExtra("url", CmsConstants.userLevelUrl);
		startActivity(intent);
	}

	private class CommentClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent();
			intent.setClass(getActivity(), MineCommentActivity.class);
			startActivity(intent);
			StatisticsTracker.trackClick(getActivity(), "WD012");
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	/**
	 * 电话弹出窗监听事件
	 */
	private class DialClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The popup is dismissed on any button, but only the tel button opens the dialer,
			// which uses ACTION_DIAL and so shows the number without placing the call.
			phoneDialog.dismiss();
			if (v.getId() == R.id.btn_tel) {
				StatisticsTracker.trackClick(getActivity(),
						"WD140");
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:4000123456"));
				startActivity(intent);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * Applies one visibility value to all five order badges and both NEW markers at once.
	 */
	private void setUnreadVisibility(int visibility) {
		electronTicketNewIcon.setVisibility(visibility);
		nocommentCommentCountView.setVisibility(visibility);
		payplayCommentCountView.setVisibility(visibility);
		refundCommentCountView.setVisibility(visibility);
		unverifiedCommentCountView.setVisibility(visibility);
		waipayCommentCountView.setVisibility(visibility);
		couponNewIcon.setVisibility(visibility);
	}

	/**
	 * Failure hook for callers; it only prints the stack trace.
	 */
	public void requestFailure(Throwable exception) {
		exception.printStackTrace();
	}

	/**
	 * 优惠活动小弹窗
	 */
	private void showActionDialogIfNeeded() {
		// An app_action value of 2 skips the promotion request entirely.
		int pref = SharedPrefsUtil.getInt(getActivity(), "app_action");
		if (pref != 2) {
			requestLoginBonus(getActivity(), new AppActionCallback(this, false));
		}
	}

	/**
	 * Resets the promotion dialog content stored on the application-wide data object.
	 */
	final void clearActionDialogContent() {
		((LvmmApplication) getActivity().getApplication()).appData
				.setAction_dialog_content("");
	}

	/**
	 * 优惠活动
	 * 
	 * @param actionModel
	 */
	private void showActionDialog(ActionLoginModel actionModel) {
		// A null model or null data shows nothing; content, price and button text each override
		// the dialog's defaults only when non-blank.
		if ((actionModel == null) || (actionModel.getData() == null))
			return;

		actionDialog = new ActionAlertDialog(getActivity(),
				new ActionDialogCallback(this));
		if (!StringUtils.isBlank(actionModel.getData().getContent())) {
			actionDialog.getContentView().setText(
					actionModel.getData().getContent());
		}
		if (!StringUtils.isBlank(actionModel.getData().getPrice())) {
			// The price is drawn onto a decoded copy of the background drawable in a fixed
			// resource colour and set as the dialog background image.
			Bitmap bitmap = BitmapUtil.drawText(NBSBitmapFactoryInstrumentation
					.decodeResource(getActivity().getResources(),
							R.drawable.action_dialog_content_bg), actionModel
							.getData().getPrice(), getActivity().getResources()
					.getColor(R.color.color_f39a3a));
			actionDialog.getBackgroundView().setImageBitmap(bitmap);
		}
		if (!StringUtils.isBlank(actionModel.getData().getButton()))
			actionDialog.getButtonView().setText(
					actionModel.getData().getButton());
		actionDialog.getButtonView().setOnClickListener(
				new ActionButtonClickListener(this));
		// Places the dialog at the top centre with a top translate window style.
		actionDialog.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		actionDialog.setWindowStyle(R.style.dialog_top_translate);
		actionDialog.show();
	}

	/**
	 * 刷新消息盒子 和 优惠活动
	 */
	final void refreshMessageBadges() {

		// The promotion dialog is shown only to logged-in users, while unread counts are passed on
		// in either state; setUnreadBadge then hides order badges when logged out.
		boolean islogin = AppUtil.isLogin(getActivity());
		if (islogin) {
			showActionDialog(((MainActivity) getActivity()).getActionModel());
		}
		showUnreadCounts(((MainActivity) getActivity()).getUnReadModel());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page timing started in onResume with the same page code.
		StatisticsTracker.endPage(getActivity(), "WD001");
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	private void requestLoginBonus(Context context, RequestCallback callback) {
		AppLogger.debug("appActionRequest content:"
				+ SharedPrefsUtil.getInt(context, "app_action"));
		// Reads a separate isLogin preference, not AppUtil.isLogin; the bonus request is sent only
		// when that preference is false and app_action is not 2.
		boolean isLogin = SharedPrefsUtil.getBoolean(context, "isLogin");
		int app_action = SharedPrefsUtil.getInt(context, "app_action");

		if (!isLogin && app_action != 2) {
			RequestSender.send(context,
					CmsConstants.ApiEndpointType.MINE_LOGIN_BONUS, null,
					new LoginBonusCallback(this, false, callback));
		}
	}
}
