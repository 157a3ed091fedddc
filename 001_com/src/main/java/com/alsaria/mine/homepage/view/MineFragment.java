/*
 * Builds and drives the user's personal "mine" tab. It inflates a pull-to-zoom page, wires its
 * rows to two click listeners, and switches between a logged-in and a logged-out layout. Data
 * arrives in three ways: a cached user-info JSON read on resume, MinePresenter results delivered
 * back through the MineView callbacks, and ActionCall messages exchanged with the host activity
 * for unread counts and the message-box dot. onCreateView must run before the lifecycle refreshes,
 * because they use rootView, the bound views and the presenter it creates. Unread-count lists are
 * read by position, and the last unfinished order and the ious and zBank entries are kept in
 * fields for the later navigation methods.
 */
package com.alsaria.mine.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.LoginUtil;
import com.alsaria.android.foundation.business.constant.CLIENT_OFFLINE_CACHE_KEY;
import com.alsaria.android.foundation.business.router.Router;
import com.alsaria.android.foundation.framework.component.ContextHolder;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.cm.CmViews;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.widget.ActionAlertDialog;
import com.alsaria.mine.base.widget.pulltozoomscroll.PullToZoomScrollViewEx;
import com.alsaria.mine.homepage.bean.ActionLoginModel;
import com.alsaria.mine.homepage.bean.MineNotCompleteOrderBean;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.alsaria.mine.homepage.contract.MineView;
import com.alsaria.mine.homepage.presenter.MinePresenter;
import com.alsaria.mine.utils.AvatarLoader;
import com.alsaria.mine.utils.credit.CreditUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 我的内容Fragment
 *
 */
@NBSInstrumented
public class MineFragment extends LvmmBaseFragment implements MineView {

	/**
	 * Root of the inflated page. Every later view lookup goes through it, and refreshLoginState
	 * and onHiddenChanged skip layout work while it is null.
	 */
	private View rootView;
	private TextView waipayCommentText, unverifiedCommentText,
			payplayCommentText, activateAccountText;
	private TextView tuikuanCommentText, nocommentCommentText , clubLabelText;
	private TextView nicknameText,enterpriseMemberText;
	private ImageView avatarImage, loginRedCircleImage, unLoginRedCircleImage,
			couponNewImage, electronTicketNewImage;
	private TextView memberLevelText;// 会员等级

	/**
	 * Static, so all instances of this fragment share it. The logged-out layout and a logged-out
	 * onResume set it to true; a logged-in onResume and showLoggedInLayout set it to false.
	 */
	private static boolean notLoggedIn = false;
	private TextView couponAvailableText, ticketAvailableText, userPointText;
	private RelativeLayout loginLayout, unloginLayout;
	private View loggedWealthView;
	private View unLoggedWealthView;
	/**
	 * Badge view ids in list order. Positions 0 to 4 of an unread-count list map to unverified,
	 * waipay, payplay, nocomment and tuikuan, in that order, so reordering this array changes
	 * which badge each count lands on.
	 */
	private int[] commentViewIds;
	private LinearLayout mineRecommendLayout;
	private MinePresenter presenter;
	private Context context;
	private LinearLayout orderStatusLayout;
	private View notCompleteOrderView;
	/**
	 * The last order passed to showNotCompleteOrder. gotoOrderPayment pays this order, and it is
	 * not cleared when the card is hidden.
	 */
	private MineNotCompleteOrderBean.NotCompleteOrder notCompleteOrder;
	/**
	 * These views, with goNumText and playDateText, are looked up lazily when the first unfinished
	 * order with an id arrives, then reused.
	 */
	private TextView trafficFlagText,productNameText,productNameSecondText,priceText,orderStateText,playDateText,goNumText;
    private ImageView trafficFlagImage;
	/**
	 * Entry kept by updateUnreadInfos. gotoIous2 picks its target page from this entry's
	 * activation, approval and URL fields, and does nothing while it is null.
	 */
	private UnReadCountModel.UnReadCount.UnReadCountInfo iousInfo = null;
	/**
	 * Set by updateUnreadInfos from a list entry's redirectUrl, or null when that URL is empty.
	 * gotoZBankStaging opens it only when it is non-empty.
	 */
	private String zBankUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// By onCreate the fragment is attached, so getActivity returns its host. Every login check
		// and preference access below uses this context.
		context = getActivity();
		// The page is tracked once per fragment creation, not on each resume.
		com.alsaria.android.foundation.statistic.cm.CmStatistics.trackPage(context, CmViews.MINEMINEFRAGMENT);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // A new presenter is made on each view creation, with this fragment as its MineView.
        // onResume, refreshLoginState and loadLoggedInState call into it.
        presenter = new MinePresenter(this);
        inflateViews(inflater, container);
        // Must be set before any unread-count update arrives through handleCall or
        // refreshUnreadBadges, since updateUnreadCounts indexes it by list position.
        commentViewIds = new int[] { R.id.tv_unverified_comment,
                R.id.tv_waipay_comment, R.id.tv_payplay_comment,
                R.id.tv_nocomment_comment, R.id.tv_tuikuan_comment };
        bindViews();
        // The initial layout depends only on the login flag; user data, badges and the unfinished
        // order are filled later, on resume.
        if (!LoginUtil.isLogin(context)) {
            showLoggedOutLayout();
        } else {
            showLoggedInLayout();
        }
        return rootView;
	}

    private void inflateViews(LayoutInflater inflater, ViewGroup container) {
        // Each part is inflated with attachToRoot false and handed to the scroll view. bindViews
        // then finds their ids through rootView, which only reaches views placed beneath it.
        rootView = inflater.inflate(R.layout.mine_index_main, container, false);
        PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.pullToZoomScrollView);
        View headView = inflater.inflate(R.layout.mine_index_headview, container, false);
        ImageView zoomView = (ImageView) inflater.inflate(R.layout.mine_zoom_view, container, false);
        View contentView = inflater.inflate(R.layout.mine_index_content, container, false);
        scrollView.setHeaderView(headView);
        scrollView.setZoomView(zoomView);
        scrollView.setScrollContentView(contentView);
    }

	/**
	 * Looks up every view this class keeps and wires clicks; must run after inflateViews and
	 * before any show or hide method touches the fields.
	 */
	private void bindViews() {
		// Most rows share one MineClickListener, which is also given the root view and this
		// fragment. The waipay, unverified, payplay and tuikuan status rows use
		// OrderStatusClickListener instead.
		MineClickListener mineClickListener = new MineClickListener(context,
				rootView, this);
		OrderStatusClickListener toMyOrderStatusListener = new OrderStatusClickListener(
				context);

		rootView.findViewById(R.id.rl_unLogin).setOnClickListener(
				mineClickListener);

		// 登陆部分
		unloginLayout = (RelativeLayout) rootView.findViewById(R.id.unlogin);
		loginLayout = (RelativeLayout) rootView.findViewById(R.id.login);
		loggedWealthView = rootView.findViewById(R.id.loggedWealth);
		unLoggedWealthView = rootView.findViewById(R.id.unLoggedWealth);
		avatarImage = (ImageView) rootView.findViewById(R.id.imgAvatar);
		avatarImage.setOnClickListener(mineClickListener);
		memberLevelText = (TextView) rootView.findViewById(R.id.imgShowUserLv);
		memberLevelText.setOnClickListener(mineClickListener);
		activateAccountText = (TextView) rootView.findViewById(R.id.txtActivateAccount);
		activateAccountText.setOnClickListener(mineClickListener);

		nicknameText = (TextView) rootView.findViewById(R.id.mine_nickname);
		enterpriseMemberText = (TextView) rootView.findViewById(R.id.imgShowEnterpriseMember);
		enterpriseMemberText.setOnClickListener(mineClickListener);

		// Shown only in the logged-in layout.
		orderStatusLayout = (LinearLayout) rootView
				.findViewById(R.id.loginedOrderStatus);
		// 全部订单
		rootView.findViewById(R.id.mine_allOrder_layout).setOnClickListener(
				mineClickListener);
		//我的订单
		rootView.findViewById(R.id.allOrderTv).setOnClickListener(
						mineClickListener);
		// The nocomment row uses mineClickListener, unlike the four other status rows below it.
		rootView.findViewById(R.id.nocomment_layout).setOnClickListener(
						mineClickListener);
		//其他订单状态
		rootView.findViewById(R.id.waipay_layout).setOnClickListener(
						toMyOrderStatusListener);
		rootView.findViewById(R.id.unverified_layout).setOnClickListener(
						toMyOrderStatusListener);
		rootView.findViewById(R.id.payplay_layout).setOnClickListener(
						toMyOrderStatusListener);
		rootView.findViewById(R.id.tuikuan_layout).setOnClickListener(
						toMyOrderStatusListener);

		// These five badge views are the ones updateUnreadCounts reaches through commentViewIds
		// and setCommentVisibility toggles together.
		waipayCommentText = (TextView) rootView.findViewById(R.id.tv_waipay_comment);
		unverifiedCommentText = (TextView) rootView.findViewById(R.id.tv_unverified_comment);
		payplayCommentText = (TextView) rootView.findViewById(R.id.tv_payplay_comment);
		tuikuanCommentText = (TextView) rootView.findViewById(R.id.tv_tuikuan_comment);
		nocommentCommentText = (TextView) rootView.findViewById(R.id.tv_nocomment_comment);

		// 消息盒子
		rootView.findViewById(R.id.messageBoxLogin).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.messageBoxUnLogin).setOnClickListener( mineClickListener);
		// There are two separate red dots. setMessageBoxRedDot updates only the one that matches
		// the current login state.
		loginRedCircleImage = (ImageView) rootView.findViewById(R.id.messageBoxLoginRedCircle);
		unLoginRedCircleImage = (ImageView) rootView.findViewById(R.id.messageBoxUnLoginRedCircle);

		// 我的钱包
		rootView.findViewById(R.id.txtWallet).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.rl_mine_wallet).setOnClickListener(mineClickListener);

		// 未完成待补订单
		notCompleteOrderView = rootView.findViewById(R.id.rl_not_complete_order);
		notCompleteOrderView.setOnClickListener(mineClickListener);
		// 优惠券
		rootView.findViewById(R.id.couponTv).setOnClickListener(
						mineClickListener);
		rootView.findViewById(R.id.couponRl).setOnClickListener(
						mineClickListener);
		couponNewImage = (ImageView) rootView.findViewById(R.id.imgCouponNew);
		couponAvailableText = (TextView) rootView
				.findViewById(R.id.couponAvailableTextView);

		// 电子票
		rootView.findViewById(R.id.rlElectronTicket).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.electronTicketRl).setOnClickListener( mineClickListener);
		electronTicketNewImage = (ImageView) rootView .findViewById(R.id.imgElectronTicketNew);
		ticketAvailableText = (TextView) rootView .findViewById(R.id.ticketAvailableTextView);

		// 积分
		rootView.findViewById(R.id.rlUserPoint).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.txtUserPoint).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.txtUnLoggedUserPoint).setOnClickListener(mineClickListener);
		// The same txtUserPoint view is both wired above and kept in this field.
		userPointText = (TextView) rootView.findViewById(R.id.txtUserPoint);

		// 我的白条功能
		rootView.findViewById(R.id.tv_ious_title).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.rl_ious).setOnClickListener(mineClickListener);

		// 我的会员俱乐部
		rootView.findViewById(R.id.rl_member_club).setOnClickListener(mineClickListener);
		// Filled by setClubLabel; hideClubLabel removes it when logged out.
		clubLabelText = (TextView) rootView.findViewById(R.id.tv_club_label);

		rootView.findViewById(R.id.txtCommonInfo).setOnClickListener(mineClickListener);

		// 基础功能
		rootView.findViewById(R.id.favoriteTv).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.mineTravelPartnerView).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.historyTv).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.offlineTravelPartnerView).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.supplier_tv).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.mineSettingParentView).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.mineAboutParentView).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.minePhoneParentView).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.mineFollowWeChat).setOnClickListener(mineClickListener);
		rootView.findViewById(R.id.mineInterView).setOnClickListener(mineClickListener);

		// In this class it is only ever hidden, by the logged-out layout.
		mineRecommendLayout = (LinearLayout) rootView.findViewById(R.id.mineRecommendLike);

		rootView.findViewById(R.id.rl_zbank).setOnClickListener(mineClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the PageStatistics.onPause call in onPause.
		com.alsaria.android.foundation.statistic.page.PageStatistics.onResume(context, "");
		// Runs first, so the layout matches the login state before the presenter loads the club
		// label and the unfinished order.
		refreshLoginState();
		if (LoginUtil.isLogin(context)) {
			// 刷新会员俱乐部入口标签
			presenter.loadClubLabel(context);
			notLoggedIn = false;
			presenter.loadNotCompleteOrder(context);
		} else {
			notLoggedIn = true;
			hideClubLabel();
		}
	}

	/**
	 * Re-syncs the page with the login state on every resume. Once is_First_Success_Login is true
	 * it stays true, so after the first logged-in resume, badges refresh only while the fragment
	 * is visible. When that refresh is skipped and show_no_unread_commit is true, the comment
	 * badges are hidden instead. Example: logged in, not visible, flag already true,
	 * show_no_unread_commit true, so every comment badge becomes INVISIBLE.
	 */
	private void refreshLoginState() {
		if (rootView != null) {
			if (LoginUtil.isLogin(context)) {
                // Cached data paints the page at once; loadLoggedInState then asks the presenter
                // for fresh data.
                loadCachedUserInfo();
                loadLoggedInState();
			} else {
                showLoggedOutLayout();
			}
		}

		boolean isFirstSuccessLogin = SharedPrefsUtil.getBoolean(context,
				"is_First_Success_Login");
		if (LoginUtil.isLogin(context) && (isVisible() || !isFirstSuccessLogin)) {
			// The flag is set before the refresh, so a later hidden resume no longer forces a
			// refresh.
			SharedPrefsUtil.putBoolean(context, "is_First_Success_Login", true);
			refreshUnreadBadges();
			// Cleared after a logged-in refresh, so the hide branch below does not fire on the
			// next resume unless the preference is set again.
			SharedPrefsUtil.putBoolean(context, "show_no_unread_commit", false);
		} else if (SharedPrefsUtil.getBoolean(context, "show_no_unread_commit")) {
			setCommentVisibility(View.INVISIBLE);
		}

		// The action dialog data is requested only while logged out. showActionDialog, when
		// called, sends the user to login.
		if (!LoginUtil.isLogin(context)) {
			presenter.loadActionDialog();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && rootView != null) {
			if(LoginUtil.isLogin(context)) {
                loadLoggedInState();
            } else {
                showLoggedOutLayout();
            }
			refreshUnreadBadges();
		}
	}

	/**
	 * Nothing is returned here; the presenter reports back through the MineView methods.
	 */
	private void loadLoggedInState() {
		presenter.refresh();
		presenter.loadUserInfo(context);
	}

    /**
     * Reads the offline user-info JSON. A missing or blank cache changes neither layout. A parsed
     * entry with code "1" and loginData fills the header and shows the logged-in layout. Any other
     * result, including a parse that yields null, switches to the logged-out layout.
     */
    private void loadCachedUserInfo() {
        LogUtil.log(" 取缓存中用户信息的数据 ");
        // 先判断本地是否有缓存的无数据
        String Tmpjson = SharedPrefsUtil.getCache(context, CLIENT_OFFLINE_CACHE_KEY.USER_INFOR.name());
        if (Tmpjson != null && Tmpjson.trim().length() > 0) {
            UserInfo loginPageInfo = UserInfo.parseFromJson(Tmpjson);
            if (loginPageInfo != null && loginPageInfo.code.equals("1")
                    && loginPageInfo.loginData != null) {
                showUserData2(loginPageInfo.loginData);
                showLoggedInLayout();
            } else {
                showLoggedOutLayout();
            }
        }
        // 判断是否显示企业会员
        boolean showenterprise = SharedPrefsUtil.getBoolean(context, "is_enterprise_member");
        if(LoginUtil.isLogin(context) && showenterprise) {
            showEnterpriseMember();
        } else {
            hideEnterpriseMember();
        }
    }

    // 设置未读数及白条的信息
    private void updateUnreadInfos(int size, List<UnReadCountModel.UnReadCount.UnReadCountInfo> list) {
        // Walks the first size entries; updateUnreadCounts passes the whole list, so that means
        // every entry. Null entries are skipped.
        for (int kk = 0; kk < size; kk++) {
            UnReadCountModel.UnReadCount.UnReadCountInfo tempUnReadCountInfo = list.get(kk);
            if (tempUnReadCountInfo != null) {
                if ("".equals(tempUnReadCountInfo.getQueryType())) {// 我的白条信息
                    TextView tvIous = (TextView) rootView.findViewById(R.id.tv_ious);
                    // 是否激活
                    if (tempUnReadCountInfo.activation && !tempUnReadCountInfo.inApprove) {
                        tvIous.setText(tempUnReadCountInfo.tips);
                    }
                    else if (tempUnReadCountInfo.inApprove && !tempUnReadCountInfo.activation) {
                        tvIous.setText("");
                    }
                    // 权限未开通
                    else if (!tempUnReadCountInfo.inApprove) {
                        tvIous.setText("");
                        tvIous.setTextColor(getResources().getColor(R.color.color_4cabfc));
                    }
                    // Kept even when none of the branches above applied, so gotoIous2 always sees
                    // the latest matching entry.
                    iousInfo = tempUnReadCountInfo;
                } // 智能账户
                else if ("".equals(tempUnReadCountInfo.getQueryType())) {
                    LinearLayout rlZBankLayout = (LinearLayout) rootView.findViewById(R.id.rl_zbank);
                    // An empty redirectUrl hides the row with INVISIBLE, so it still keeps its
                    // space in the layout.
                    if (!TextUtils.isEmpty(tempUnReadCountInfo.redirectUrl)) {
                        zBankUrl = tempUnReadCountInfo.redirectUrl;
                        rlZBankLayout.setVisibility(View.VISIBLE);
                    } else {
                        zBankUrl = null;
                        rlZBankLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

	/**
	 * Entries are read by position: 0 to 4 are status counts, 5 is the e-ticket new flag, 6 the
	 * coupon new flag, and 7 and 8 the available coupon and ticket counts. Each block checks size
	 * first, so a short list updates only what it covers. A null model, data or list, or an empty
	 * list, hides all the comment badges instead.
	 */
	public void updateUnreadCounts(UnReadCountModel ucm) {
		if ((ucm != null) && (ucm.getData() != null)
				&& (ucm.getData().getList() != null)
				&& (ucm.getData().getList().size() > 0)) {
			List<UnReadCountModel.UnReadCount.UnReadCountInfo> list = ucm
					.getData().getList();

			int size = list.size();
			// Runs only when there are at least five entries, so a list of four sets no status
			// badge. A count that is not an integer hides that badge and stops the loop, leaving
			// later badges as they were. Example: counts "3", "12", "x" give unverified "3",
			// waipay "...", payplay hidden, and nocomment and tuikuan untouched.
			for (int i = 0; i < 5 && size > 4; ++i) {
				try {
					setBadgeNumber((TextView) rootView
							.findViewById(commentViewIds[i]), Integer
							.parseInt(list.get(i).getCount()));
				} catch (NumberFormatException e) {
					rootView.findViewById(commentViewIds[i]).setVisibility(
							View.GONE);
					break;
				}
			}

			// 电子票
			if (size > 5 && (StringUtils.parseInt(list.get(5).getCount()) > 0)) {
				showElectronTicketBadge();
			}

			// 优惠券
			if (size > 6 && (StringUtils.parseInt(list.get(6).getCount()) > 0)) {
				showCouponBadge();
			}

			// 优惠券可用张数
			if (size > 7 && !TextUtils.isEmpty(list.get(7).getCount())) {
				// The raw string is shown as it is, without parsing.
				couponAvailableText.setText(list.get(7).getCount() + "");
			}

			// 电子票可用张数
			if (size > 8 && !TextUtils.isEmpty(list.get(8).getCount())) {
				ticketAvailableText.setText(list.get(8).getCount() + "");
			}

			// Runs after the positional reads and walks every entry, including positions 0 to 8.
			updateUnreadInfos(size, list);
		} else {
			setCommentVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Logged-out users never see a count. Counts above 9 collapse to "...": 12 shows "...", 7
	 * shows "7", and 0 or a negative value hides the view.
	 */
	private void setBadgeNumber(TextView tv, int number) {
		if (tv == null)
			return;

		if (!LoginUtil.isLogin(context)) {
			tv.setVisibility(View.GONE);
			return;
		}

		if (number > 0) {
			tv.setVisibility(View.VISIBLE);
			if (number > 9) {
				tv.setText("...");
			} else {
				tv.setText(String.valueOf(number));
			}
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the dot for the current layout changes; the other keeps its last visibility. A dot that
	 * is null is skipped.
	 */
	public void setMessageBoxRedDot(boolean hasBoxMessage) {
		if (LoginUtil.isLogin(context)) {
			if (loginRedCircleImage != null) {
				if (hasBoxMessage) {
					loginRedCircleImage.setVisibility(View.VISIBLE);
				} else {
					loginRedCircleImage.setVisibility(View.GONE);
				}
			}
		} else {
			if (unLoginRedCircleImage != null) {
				if (hasBoxMessage) {
					unLoginRedCircleImage.setVisibility(View.VISIBLE);
				} else {
					unLoginRedCircleImage.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * A circle frame and a 3 dp padding on each side ring the image. AvatarLoader gets
	 * comm_avatar_default as its fallback image.
	 */
	private void loadAvatar(String avatarUrl) {
		avatarImage
				.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
		avatarImage.setPadding(getAvatarPadding(), getAvatarPadding(),
				getAvatarPadding(), getAvatarPadding());
		AvatarLoader.load(avatarImage, avatarUrl,
				R.drawable.comm_avatar_default);
	}

	// 跳到登录界面
	private void gotoLogin() {
		com.alsaria.android.foundation.statistic.page.PageStatistics.onEvent(context, "");
		// Opens login without a request code, so returning from it triggers no follow-up here; the
		// next onResume refreshes the page.
		Intent intent = new Intent();
		Router.open(getActivity(), "account/LoginActivity", intent);
	}

	// *********************************************************************************************************************************
	//
	// 功能： showXXXX(); 根据数据显示相应界面
	// hideXXXX(); 根据数据隐藏相应界面
	//
	// *********************************************************************************************************************************

	private void setCommentVisibility(int visibility) {
		// Applies one visibility to the five status badges and to the coupon and e-ticket new
		// images. The available-count texts are left alone.
		electronTicketNewImage.setVisibility(visibility);
		nocommentCommentText.setVisibility(visibility);
		payplayCommentText.setVisibility(visibility);
		tuikuanCommentText.setVisibility(visibility);
		unverifiedCommentText.setVisibility(visibility);
		waipayCommentText.setVisibility(visibility);
		couponNewImage.setVisibility(visibility);
	}

	@Override
	public void clearBadges() {
	}

	public void showElectronTicketBadge() {
		electronTicketNewImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideElectronTicketBadge() {
		electronTicketNewImage.setVisibility(View.INVISIBLE);
	}

	public void showCouponBadge() {
		couponNewImage.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideCouponBadge() {
		couponNewImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean isElectronTicketBadgeShown() {
		// INVISIBLE and GONE both count as not shown.
		return electronTicketNewImage.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean isCouponBadgeShown() {
		return couponNewImage.getVisibility() == View.VISIBLE;
	}

	/**
	 * Pulls state from the host rather than waiting for a push. While logged in, it dispatches an
	 * ActionCall and passes an UnReadCountModel result to updateUnreadCounts. Then, whatever the
	 * login state, it asks isHasMessageBox and applies a Boolean result to the red dot. A failed
	 * dispatch, or a result of another type, changes nothing.
	 */
	private void refreshUnreadBadges() {
		if (LoginUtil.isLogin(context)) {
			String actionId;
			Object result;
			LvmmBaseActivity.ActionCall call;
			boolean success;
			actionId = "";
			call = new LvmmBaseActivity.ActionCall(actionId);
			success = dispatchCall(call);

			if (success) {
				result = call.getResult();
				if (result != null && result instanceof UnReadCountModel) {
					updateUnreadCounts((UnReadCountModel) result);
				}
			}
		}
		String actionId = "isHasMessageBox";
		LvmmBaseActivity.ActionCall isHasMessageBoxCall = new LvmmBaseActivity.ActionCall(actionId);
		boolean isSuccess = dispatchCall(isHasMessageBoxCall);
		Object result = isHasMessageBoxCall.getResult();
		if (isSuccess && result != null && result instanceof Boolean) {
			setMessageBoxRedDot((Boolean) result);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.alsaria.android.foundation.statistic.page.PageStatistics.onPause(context, "");
	}

	/**
	 * @param loginResultData
	 *            登陆用户信息
	 */
	@Override
	public void showUserData2(UserInfo.LoginResultData loginResultData) {
		// The header name falls back from showName to nickName to userName; if all three are
		// empty, the previous text stays. A locally stored avatar URL, when non-empty, wins over
		// the server's imageUrl. The nickmobile and alterbindmobile values are read only for the
		// log line.
		String showName = loginResultData.showName;
		String nickName = loginResultData.nickName;
		String mobileNumber = loginResultData.mobileNumber;
		String userName = loginResultData.userName;
		String avaImgUrl = loginResultData.imageUrl;
		String userId = loginResultData.userId;
		String cashBalance = loginResultData.cashBalance;
		String awardBalance = loginResultData.awardBalance;

		String getNickMobile = SharedPrefsUtil.getString(context, "nickmobile");// 取用户修改后的昵称,服务器可能还未更新就不用取服务器的
		String getSPMobile = SharedPrefsUtil.getString(context, "alterbindmobile");// 取用户修改后绑定的手机号码
		String getAvaUrl = SharedPrefsUtil.getString(context, "");

		LogUtil.log("MineFragment showUserData() showName:" + showName
				+ ",nickName：" + nickName + ",mobileNumber:" + mobileNumber
				+ ",userName:" + userName + ",avaImgUrl:" + avaImgUrl
				+ ",userId:" + userId + ",getNickMobile:" + getNickMobile
				+ ",,getSPMobile:" + getSPMobile + ",getAvaUrl:" + getAvaUrl);
		// 刷新登录用户头像和名字
		if (!TextUtils.isEmpty(showName)) {
			nicknameText.setText(showName);
		} else if (!TextUtils.isEmpty(nickName)) {
			nicknameText.setText(nickName);
		} else if (!TextUtils.isEmpty(userName)) {
			nicknameText.setText(userName);
		}

		if (!TextUtils.isEmpty(getAvaUrl)) {
			loadAvatar(getAvaUrl);
		} else {
			loadAvatar(avaImgUrl);
		}

		// 刷新用户的等级
		if (loginResultData.memberInfo != null
				&& !TextUtils.isEmpty(loginResultData.memberInfo.memberGradeStr)) {
			// The member level shows only when memberInfo exists with a non-empty grade string;
			// otherwise the view is removed.
			memberLevelText.setText(loginResultData.memberInfo.memberGradeStr);
			memberLevelText.setVisibility(View.VISIBLE);
		} else {
			memberLevelText.setVisibility(View.GONE);
		}
	}


	//显示企业会员
	public void showEnterpriseMember() {
		// Persists the flag that loadCachedUserInfo reads on later resumes.
		SharedPrefsUtil.putBoolean(context,"is_enterprise_member",true);
		enterpriseMemberText.setText("");
		enterpriseMemberText.setVisibility(View.VISIBLE);
	}

	//隐藏企业会员
	@Override
	public void hideEnterpriseMember() {
		SharedPrefsUtil.putBoolean(context,"is_enterprise_member",false);
		enterpriseMemberText.setVisibility(View.GONE);
	}

	/**
	 * 展示广告弹框
	 * @param model
	 */
	@Override
	public void showActionDialog(final ActionLoginModel model) {
		// Without a model or its data, no dialog is built.
		if(model ==null || model.getData() ==null) {
			return;
		}
		// Confirm, and the button listener set below, both lead to login; onCancel does nothing
		// here.
		ActionAlertDialog actionAlertDialog = new ActionAlertDialog(context, new ActionAlertDialog.OnDialogClickListener() {
			@Override
			public void onConfirm() {
                gotoLogin();
			}

			@Override
			public void onCancel() {

			}
		});
		// Each text or image part replaces the dialog's default only when its field is non-empty.
		if(!StringUtils.isEmpty(model.getData().getContent())) {
			actionAlertDialog.getContentView().setText(model.getData().getContent());
		}
		if(!StringUtils.isEmpty(model.getData().getPrice())) {
			// The price string is drawn onto the bundled background bitmap in the accent colour,
			// and the result becomes the dialog image.
			actionAlertDialog.getImageView().setImageBitmap(com.tellevio.android.Utils.BitmapUtil.drawTextOnBitmap(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.action_dialog_content_bg),model.getData().getPrice(),context.getResources().getColor(R.color.color_f39a3a)));
		}
		if(!StringUtils.isEmpty(model.getData().getButton())) {
			actionAlertDialog.getButtonView().setText(model.getData().getButton());
		}

		// Replaces the button's click handling. Login opens only while the dialog is showing, and
		// the dialog is dismissed first.
		actionAlertDialog.getButtonView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				if(actionAlertDialog.isShowing()) {
					actionAlertDialog.dismiss();
                    gotoLogin();
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// Anchored at the top centre, with a top-translate animation.
		actionAlertDialog.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		actionAlertDialog.setAnimationStyle(R.style.dialog_top_translate);
		actionAlertDialog.show();
	}

	@Override
	public void showCreditInfo() {
        CreditUtil creditUtil = new CreditUtil(context);
        creditUtil.setCallback(new CreditUtil.CreditCallback() {
            @Override
            public void onCreditsLoaded(WebView mWebView, String credits) {
                LoginUtil.isLogin(ContextHolder.getInstance().getContext());
            }
        });
        creditUtil.start();
	}

	@Override
	public void gotoMyTour() {
		// Logged-out users go to login with request code 4096. onActivityResult calls this method
		// again once login succeeds, and that call opens the tour page.
		if(!LoginUtil.isLogin(context)) {
			Intent intent = new Intent();
			Router.openForResult(this, "account/LoginActivity", intent, 4096);
		} else {
			Intent intent = new Intent();
			intent.putExtra("url", "http://m.travel.example/h5/myTour");
			intent.putExtra("title", "");
			Router.open(context, "hybrid/WebViewActivity", intent);
		}

	}

	@Override
	public void gotoIous2() {//钱包浏览详情
		// When logged out, login opens without a request code, so the user has to tap again
		// afterwards.
		if(!LoginUtil.isLogin(ContextHolder.getInstance().getContext())){
			Intent intent = new Intent();
			Router.open(context,"account/LoginActivity",intent);
		}else {
			if(iousInfo != null) {
				LogUtil.d("MineFragment gotoIous() btDetialUrl:"+iousInfo.btDetialUrl);
				LogUtil.d("MineFragment gotoIous() activateUrl:"+iousInfo.activateUrl);
				//已激活  已开通  是否有额度
				if(iousInfo.activation && !iousInfo.inApprove  && !TextUtils.isEmpty(iousInfo.btDetialUrl)) {
					Intent intent = new Intent();
					intent.putExtra("url", iousInfo.btDetialUrl);
					Router.open(context, "hybrid/WebViewActivity", intent);
				}
				//未激活  未开通  是否有额度
				else if((!iousInfo.inApprove || iousInfo.activation) && !iousInfo.inApprove  && !TextUtils.isEmpty(iousInfo.activateUrl)) {
					Intent intent = new Intent();
					intent.putExtra("url", iousInfo.activateUrl);
					Router.open(context, "hybrid/WebViewActivity", intent);

				}
			}
		}
	}

	@Override
	public void gotoMemberClub() {
		// Opens the club page without a login check. onActivityResult also calls it for request
		// code 4097 after a successful login.
		Intent intent = new Intent();
		intent.putExtra("url", "http://m.travel.example//webapp/my/memberClub/index.html");
		intent.putExtra("title", "");
		Router.open(context, "hybrid/WebViewActivity", intent);
	}

	@Override
	public void showNotCompleteOrder(MineNotCompleteOrderBean mineNotCompleteOrderBean) {
		// Missing data, or an empty orderId, hides the card.
		if(mineNotCompleteOrderBean == null || mineNotCompleteOrderBean.data == null || TextUtils.isEmpty(mineNotCompleteOrderBean.data.orderId) ) {
            hideNotCompleteOrder();
		} else {
			// Views are found on first use and cached in fields, so later orders skip the lookups.
			if(orderStateText == null) {
				orderStateText = (TextView) rootView.findViewById(R.id.tv_order_state);
			}
			if(trafficFlagText == null) {
				trafficFlagText = (TextView) rootView.findViewById(R.id.tv_traffic_flag_text);
			}
			if(productNameText == null) {
				productNameText = (TextView) rootView.findViewById(R.id.tv_product_name);
			}
			if(trafficFlagImage == null) {
				trafficFlagImage = (ImageView) rootView.findViewById(R.id.iv_traffic_flag_middle);
			}
			if(productNameSecondText == null) {
				productNameSecondText = (TextView) rootView.findViewById(R.id.tv_product_name_second);
			}
			if(priceText == null) {
				priceText = (TextView) rootView.findViewById(R.id.tv_price);
			}
			notCompleteOrder = mineNotCompleteOrderBean.data;
			String stateStr = notCompleteOrder.getStateStr();
			// A blank state gets zero padding; otherwise it gets 2 dp left and right and 1 dp top
			// and bottom.
			if(StringUtils.isBlank(stateStr)) {
				orderStateText.setPadding(0,0,0,0);
			} else {
				orderStateText.setPadding(DisplayUtils.dip2px(getActivity(), 2), DisplayUtils.dip2px(getActivity(), 1), DisplayUtils.dip2px(getActivity(), 2), DisplayUtils.dip2px(getActivity(), 1));
			}

            // fillTrafficInfo and fillOrderDetails rely on the views looked up above;
            // fillOrderDetails looks up its own two.
            orderStateText.setText(stateStr);
            fillTrafficInfo(notCompleteOrder);
			fillOrderDetails(notCompleteOrder);

			// The card becomes visible only after every field has been filled.
			priceText.setText(StringUtils.formatPrice(notCompleteOrder.oughtAmountYuan));
			notCompleteOrderView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Domestic and international flights show an optional trip-type label and the departure city.
	 * When an arrival city exists, they also show an arrow icon chosen by zhTripType and the
	 * arrival city. Trains show the same route without a label and reuse the one-way plane icon.
	 * Any other type shows only the product name.
	 */
	private void fillTrafficInfo(MineNotCompleteOrderBean.NotCompleteOrder orderInfo) {
		String queryType = orderInfo.queryType;

		if("CATEGORY_TRAFFIC_FLIGHT".equals(queryType) || "CATEGORY_TRAFFIC_INTL_AEROPLANE".equals(queryType)) {
			if(!StringUtils.isBlank(orderInfo.zhTripType)) {
				trafficFlagText.setVisibility(View.VISIBLE);
				trafficFlagText.setText(orderInfo.zhTripType);
			} else {
				trafficFlagText.setVisibility(View.GONE);
			}
			productNameText.setText(orderInfo.departureCityName);

			if(!StringUtils.isBlank(orderInfo.arriveCityName)) {
				trafficFlagImage.setVisibility(View.VISIBLE);
				if("".equals(orderInfo.zhTripType)) {
					trafficFlagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.orderlist_plane_go_and_back));
				} else {
					trafficFlagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.orderlist_plane_go));
				}
				productNameSecondText.setVisibility(View.VISIBLE);
				productNameSecondText.setText(orderInfo.arriveCityName);
			} else {
				trafficFlagImage.setVisibility(View.GONE);
				productNameSecondText.setVisibility(View.GONE);
			}


		} else if ("CATEGORY_TRAFFIC_TRAIN".equals(queryType)) {
			trafficFlagText.setVisibility(View.GONE);

			productNameText.setText(orderInfo.departureCityName);

			if(!StringUtils.isBlank(orderInfo.arriveCityName)) {
				trafficFlagImage.setVisibility(View.VISIBLE);
				trafficFlagImage.setImageDrawable(context.getResources().getDrawable(R.drawable.orderlist_plane_go));
				productNameSecondText.setVisibility(View.VISIBLE);
				productNameSecondText.setText(orderInfo.arriveCityName);
			} else {
				trafficFlagImage.setVisibility(View.GONE);
				productNameSecondText.setVisibility(View.GONE);
			}

		} else {
			trafficFlagText.setVisibility(View.GONE);
			productNameText.setText(orderInfo.name);
			trafficFlagImage.setVisibility(View.GONE);
			productNameSecondText.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the count row's source differs by type: trainNumber for trains, flightNumber for both
	 * flight types, and quantityForShow for everything else. The date row uses visitTimeForShow in
	 * every branch.
	 */
	private void fillOrderDetails(MineNotCompleteOrderBean.NotCompleteOrder orderInfo) {
		String queryType = orderInfo.queryType;
		String childCode = orderInfo.categoryCode;
		if(goNumText == null) {
			goNumText = (TextView) rootView.findViewById(R.id.tv_go_num);
		}
		if(playDateText == null) {
			playDateText = (TextView) rootView.findViewById(R.id.tv_play_date);
		}
        // Made visible first; setPlayDateText hides it again when the date is blank.
        playDateText.setVisibility(View.VISIBLE);
		if("HOTEL".equals(queryType)) {
			// 酒店
			setGoNumText("",orderInfo.quantityForShow);
			setPlayDateText("",orderInfo.visitTimeForShow);
		} else if ("CATEGORY_TRAFFIC_TRAIN".equals(queryType)) {
			setGoNumText("",orderInfo.trainNumber);
			setPlayDateText("",orderInfo.visitTimeForShow);
		} else if("CATEGORY_TRAFFIC_FLIGHT".equals(queryType)) {
            if("".equals(orderInfo.zhTripType)) {
            		setGoNumText("",orderInfo.flightNumber);
                setPlayDateText("",orderInfo.visitTimeForShow);
            } else {
				setGoNumText("",orderInfo.flightNumber);
				setPlayDateText("",orderInfo.visitTimeForShow);
            }
		} else if("CATEGORY_TRAFFIC_INTL_AEROPLANE".equals(queryType)) {
			if("".equals(orderInfo.zhTripType)) {
				setGoNumText("",orderInfo.flightNumber);
				setPlayDateText("",orderInfo.visitTimeForShow);
			} else {
				setGoNumText("",orderInfo.flightNumber);
				setPlayDateText("",orderInfo.visitTimeForShow);
			}
		} else if(!"WIFI".equals(queryType) && !"PHONE".equals(queryType)) {
			if("ROUTE".equals(queryType)) {
				if(!"CATEGORY_ROUTE_NEW_HOTELCOMB".equals(childCode) && !"CATEGORY_ROUTE_HOTELCOMB".equals(childCode)) {
					setGoNumText("", orderInfo.quantityForShow);
				} else {
					setGoNumText("", orderInfo.quantityForShow);
				}
			} else if("".equals(queryType)){
				setGoNumText("", orderInfo.quantityForShow);
			} else {
				setGoNumText("", orderInfo.quantityForShow);
			}
			if("SHOW_TICKET".equals(queryType)) {
				setPlayDateText("", orderInfo.visitTimeForShow);
			} else if ("CONNECTS".equals(queryType)) {
				setPlayDateText("", orderInfo.visitTimeForShow);
			} else if("".equals(queryType)){
				setPlayDateText("", orderInfo.visitTimeForShow);
			} else {
				setPlayDateText("", orderInfo.visitTimeForShow);
			}
		} else {
			setGoNumText("",orderInfo.quantityForShow);
			setPlayDateText("",orderInfo.visitTimeForShow);
		}
	}

	private void setGoNumText(String prefix, String info) {
		// Blank info hides the row; otherwise the prefix and info are joined.
		if(StringUtils.isBlank(info)) {
			goNumText.setVisibility(View.GONE);
		} else {
			goNumText.setVisibility(View.VISIBLE);
			goNumText.setText(prefix+info);
		}
	}

	private void setPlayDateText(String prefix, String info) {
		if(StringUtils.isBlank(info)) {
			playDateText.setVisibility(View.GONE);
		} else {
			playDateText.setVisibility(View.VISIBLE);
			playDateText.setText(prefix+info);
		}
	}

	@Override
	public void gotoOrderPayment() {
		// Nothing happens until an unfinished order has been shown. The stored order's id, biz
		// type, query type and route URL are passed to the payment router.
		if(notCompleteOrder != null) {
            com.alsaria.android.pay.pbc.router.PayRouter.gotoPay(context, notCompleteOrder.orderId, notCompleteOrder.bizType, notCompleteOrder.queryType, "", notCompleteOrder.routeTravelUrl);
		}
	}

	@Override
	public void setClubLabel(String label) {
		// An empty label hides the entry rather than showing a blank one.
		if(!TextUtils.isEmpty(label)) {
			clubLabelText.setVisibility(View.VISIBLE);
			clubLabelText.setText(label);
		} else {
			hideClubLabel();
		}
	}

	@Override
	public void hideClubLabel() {
		clubLabelText.setVisibility(View.GONE);
	}

	@Override
	public void hideNotCompleteOrder() {
		notCompleteOrderView.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes 4096 and 4097 resume gotoMyTour and gotoMemberClub, but only when login
		// succeeded; a cancelled login leaves the page as it is.
		if (requestCode == 4096
				&& LoginUtil.isLogin(ContextHolder.getInstance().getContext())) {
			gotoMyTour();
		} else if(requestCode == 4097
				&& LoginUtil.isLogin(ContextHolder.getInstance().getContext())) {
			gotoMemberClub();
		}
	}

	/**
	 * Swaps the header and wealth areas to their logged-out forms, and hides the recommend area,
	 * the order-status row and the unfinished-order card.
	 */
	private void showLoggedOutLayout() {
		unloginLayout.setVisibility(View.VISIBLE);
		unLoggedWealthView.setVisibility(View.VISIBLE);
		loginLayout.setVisibility(View.GONE);
		loggedWealthView.setVisibility(View.GONE);
		// 登未入推荐内容
		mineRecommendLayout.setVisibility(View.GONE);
		notLoggedIn = true;
		orderStatusLayout.setVisibility(View.GONE);
		hideNotCompleteOrder();
	}

	/**
	 * Does not restore the unfinished-order card or the recommend area; the card comes back only
	 * through showNotCompleteOrder.
	 */
	private void showLoggedInLayout() {
		unloginLayout.setVisibility(View.GONE);
		unLoggedWealthView.setVisibility(View.GONE);
		loginLayout.setVisibility(View.VISIBLE);
		loggedWealthView.setVisibility(View.VISIBLE);
		// 登入
		if (notLoggedIn) {
			notLoggedIn = false;
		}

		orderStatusLayout.setVisibility(View.VISIBLE);
	}

	private int getAvatarPadding() {
		// 3 dp converted to pixels for the current screen density.
		return DisplayUtils.dp2px(3);
	}

	@Override
	public boolean handleCall(LvmmBaseActivity.ActionCall call) {
		// Receives pushes from the host. setMessageBox needs a non-null Boolean in its params;
		// setRedPoint needs an UnReadCountModel, and null hides the comment badges. Any other
		// action goes to the base class.
		String actionId = call.getAction();
		if ("setMessageBox".equals(actionId)) {
			setMessageBoxRedDot((Boolean) call.getParams());
			return true;
		}
		if ("setRedPoint".equals(actionId)){
			updateUnreadCounts((UnReadCountModel) call.getParams());
			return true;
		}
		return super.handleCall(call);
	}

	@Override
	public void gotoZBankStaging() {
		// Empty until updateUnreadInfos has seen an entry with a redirect URL.
		if(!TextUtils.isEmpty(zBankUrl)) {
			LogUtil.d("MineFragment goZBankStaging() url:"+zBankUrl);
			Intent intent = new Intent();
			intent.putExtra("url", zBankUrl);
			Router.open(context, "hybrid/WebViewActivity", intent);
		}
	}
}
