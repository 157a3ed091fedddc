/*
 * Drives the personal "mine" page: it inflates a pull-to-zoom header and content, wires every
 * tappable row to MineClickListener or OrderStatusListener, and toggles between logged-in and
 * logged-out layouts. On resume and when unhidden it checks login, shows cached user info from
 * shared preferences, and asks MinePresenter for unread counts, user data, the unfinished order
 * and a promotional action dialog. The presenter reports back through the IMineView methods. The
 * installment ("ious") flow goes through MineIousPresenter, which answers via showDetail. Every
 * view field is filled by bindViews in onCreateView, so the callbacks that touch views need
 * onCreateView to have run first.
 */
package com.tellevio.android.mine.homepage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.activity.MainActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.dialog.ActionAlertDialog;
import com.tellevio.android.mine.homepage.presenter.MinePresenter;
import com.tellevio.android.mine.ious.presenter.MineIousPresenter;
import com.tellevio.android.mine.ious.view.IMineIousView;
import com.tellevio.android.mine.util.CreditUtil;
import com.alsaria.mine.homepage.bean.UnReadCountModel;
import com.tellevio.android.view.pulltozoomscroll.PullToZoomScrollViewEx;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.app.LvmmBaseApplication;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.RopBtPayResponseBean;
import com.alsaria.base.bean.user.UserInfo;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.data.cache.CacheKey;
import com.alsaria.base.user.login.LoginUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.mine.homepage.bean.ActionLoginModel;
import com.alsaria.mine.homepage.bean.MineNotCompleteOrderBean;
import com.alsaria.mine.homepage.view.IMineView;
import com.tellevio.android.Utils.BitmapUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

/**
 * Implements both view interfaces so that MinePresenter and MineIousPresenter can each report back
 * to this fragment.
 */
public class MineFragment extends LvmmBaseFragment implements IMineIousView, IMineView {

    private View rootView;
    private ImageView avatarImage , electronTicketNewImage , couponNewImage, loginRedCircleImage , unLoginRedCircleImage;
    private TextView nicknameText, waipayCommentText , unverifiedCommentText, payplayCommentText , tuikuanCommentText, nocommentCommentText , activateAccountText;
    private TextView userPointText, cashText, awardBalanceText, ticketAvailableText, couponAvailableText;
    private RelativeLayout loginLayout, unloginLayout;
    private View loggedWealthView , unloggedWealthView;
    private ImageView userLevelImage;
    /**
     * Position i in the unread-count list is shown in the badge at commentTextIds[i]: 0
     * unverified, 1 waipay, 2 payplay, 3 nocomment, 4 tuikuan.
     */
    private int[] commentTextIds;
    // 订单状态
    private LinearLayout loggedOrderStatusLayout;
    // 推荐喜欢
    private LinearLayout recommendLikeLayout;
    /**
     * Static, so its value is shared by every instance of this fragment. showLoggedOutView sets it
     * true; showLoggedInView and onResume set it false when logged in.
     */
    private static boolean pendingRefresh =false;
    MinePresenter presenter;
    private MineIousPresenter iousPresenter;
    /**
     * Holds entry 11 of the last unread-count list. onIousActivate picks its branch from its
     * activation and inApprove flags, and does nothing while it is null.
     */
    private UnReadCountModel.UnReadCount.UnReadCountInfo iousInfo;
    private View notCompleteOrderView;
    private TextView orderStateText;
    private TextView orderDateText;
    private TextView orderNameText;
    /**
     * Set only when showNotCompleteOrder gets an order with a non-empty orderId. It stays null
     * until then, and openNotCompleteOrderDetail does nothing while it is null.
     */
    private MineNotCompleteOrderBean.OrderDetail notCompleteOrder;

    public MineFragment() {
        // The AntilazyLoad class is only referenced when ClassVerifier.PREVENT_VERIFY is set. The
        // constructor sets no fields.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the page view once for each fragment creation, not on every resume.
        EventTracker.trackView(getActivity(), CmViews.MINEMINEFRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is created before anything else, because onResume later calls presenter
        // methods no matter what the login state is.
        presenter = new MinePresenter(this);
        initViews(inflater, container);
        // The order of these ids must match the positions in the unread-count list that
        // showUnReadCounts walks.
        commentTextIds = new int[]{R.id.tv_unverified_comment,R.id.tv_waipay_comment,R.id.tv_payplay_comment,R.id.tv_nocomment_comment,R.id.tv_tuikuan_comment};

        // bindViews looks its views up through rootView, so it has to run after initViews has
        // inflated and assembled the layout.
        bindViews();

        // Picks the starting layout. Choosing the logged-out view also sets pendingRefresh to
        // true.
        if (!LoginUtil.isLogin(getActivity())) {
            showLoggedOutView();
        } else {
            showLoggedInView();
        }

        return rootView;
    }

    /**
     * 初始化 界面
     */
    private void initViews(final LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false. The fragment returns rootView from onCreateView
        // instead of adding it to the container.
        rootView = inflater.inflate(R.layout.mine_index_main, container, false);
        PullToZoomScrollViewEx zoomScrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.pullToZoomScrollView);

        View headView = inflater.inflate(R.layout.mine_index_headview, container, false);
        ImageView zoomView = (ImageView) inflater.inflate(R.layout.mine_zoom_view, container, false);
        View contentView = inflater.inflate(R.layout.mine_index_content, container, false);

        // The header, zoom image and scrolling content are inflated as three separate views and
        // handed to the zoom scroll view. bindViews then finds their children through rootView.
        zoomScrollView.setHeaderView(headView);
        zoomScrollView.setZoomView(zoomView);
        zoomScrollView.setScrollContentView(contentView);
    }

    /**
     * 绑定视图
     */
    private void bindViews() {
        // MineClickListener receives this fragment so it can call back into it.
        // OrderStatusListener receives only the activity and is used for four order-status tabs,
        // while the nocomment tab uses clickListener.
        MineClickListener clickListener = new MineClickListener(getActivity(), rootView, this);
        OrderStatusListener unLoginClickListener = new OrderStatusListener(getActivity());

        // login&unLogin visible or gone
        rootView.findViewById(R.id.rl_unLogin)                  .setOnClickListener(clickListener);
        unloginLayout =(RelativeLayout) rootView.findViewById(R.id.unlogin);
        loginLayout= (RelativeLayout) rootView.findViewById(R.id.login);
        loggedWealthView = rootView.findViewById(R.id.loggedWealth);
        unloggedWealthView = rootView.findViewById(R.id.unLoggedWealth);

        // set user data
        avatarImage = (ImageView) rootView.findViewById(R.id.imgAvatar);
        avatarImage.setOnClickListener(clickListener);
        userLevelImage = (ImageView) rootView.findViewById(R.id.imgShowUserLv);
        userLevelImage.setOnClickListener(clickListener);
        activateAccountText = (TextView)rootView.findViewById(R.id.txtActivateAccount);
        activateAccountText.setOnClickListener(clickListener);
        nicknameText = (TextView) rootView.findViewById(R.id.mine_nickname);

        // set order status buttons
        loggedOrderStatusLayout = (LinearLayout) rootView.findViewById(R.id.loginedOrderStatus);
        rootView.findViewById(R.id.mine_allOrder_layout)        .setOnClickListener(clickListener);
        rootView.findViewById(R.id.allOrderTv)                  .setOnClickListener(clickListener);
        rootView.findViewById(R.id.nocomment_layout)            .setOnClickListener(clickListener);
        rootView.findViewById(R.id.waipay_layout)               .setOnClickListener(unLoginClickListener);
        rootView.findViewById(R.id.unverified_layout)           .setOnClickListener(unLoginClickListener);
        rootView.findViewById(R.id.payplay_layout)              .setOnClickListener(unLoginClickListener);
        rootView.findViewById(R.id.tuikuan_layout)              .setOnClickListener(unLoginClickListener);
        waipayCommentText = (TextView)rootView.findViewById(R.id.tv_waipay_comment);
        unverifiedCommentText = (TextView)rootView.findViewById(R.id.tv_unverified_comment);
        payplayCommentText= (TextView)rootView.findViewById(R.id.tv_payplay_comment);
        tuikuanCommentText= (TextView)rootView.findViewById(R.id.tv_tuikuan_comment);
        nocommentCommentText = (TextView)rootView.findViewById(R.id.tv_nocomment_comment);

        // set message box visible or gone
        rootView.findViewById(R.id.messageBoxLogin)             .setOnClickListener(clickListener);
        rootView.findViewById(R.id.messageBoxUnLogin)           .setOnClickListener(clickListener);
        loginRedCircleImage = (ImageView)rootView.findViewById(R.id.messageBoxLoginRedCircle);
        unLoginRedCircleImage = (ImageView)rootView.findViewById(R.id.messageBoxUnLoginRedCircle);

        // setCash balance
        rootView.findViewById(R.id.txtWallet)                   .setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_mine_wallet)              .setOnClickListener(clickListener);
        cashText = (TextView) rootView.findViewById(R.id.mineCashTextView);
        awardBalanceText = (TextView) rootView.findViewById(R.id.mineAwardBalanceTextView);

        //未完成订单
        notCompleteOrderView = rootView.findViewById(R.id.rl_not_complete_order);
        notCompleteOrderView.setOnClickListener(clickListener);

        // setCoupon balance
        rootView.findViewById(R.id.couponTv)                    .setOnClickListener(clickListener);
        rootView.findViewById(R.id.couponRl)                    .setOnClickListener(clickListener);
        couponNewImage = (ImageView) rootView.findViewById(R.id.imgCouponNew);
        couponAvailableText = (TextView) rootView.findViewById(R.id.couponAvailableTextView);

        // setElectronic balance
        rootView.findViewById(R.id.rlElectronTicket)            .setOnClickListener(clickListener);
        rootView.findViewById(R.id.electronTicketRl)            .setOnClickListener(clickListener);
        electronTicketNewImage = (ImageView) rootView.findViewById(R.id.imgElectronTicketNew);
        ticketAvailableText = (TextView) rootView.findViewById(R.id.ticketAvailableTextView);

        // setUser point
        rootView.findViewById(R.id.rlUserPoint)                 .setOnClickListener(clickListener);
        rootView.findViewById(R.id.txtUserPoint)                .setOnClickListener(clickListener);
        rootView.findViewById(R.id.txtUnLoggedUserPoint)        .setOnClickListener(clickListener);
        // This is the same view that gets a click listener a few lines above. It both shows the
        // point value and acts as a tap target.
        userPointText = (TextView) rootView.findViewById(R.id.txtUserPoint);

        //白条分期
        rootView.findViewById(R.id.tv_ious_title)               .setOnClickListener(clickListener);
        rootView.findViewById(R.id.rl_ious)                     .setOnClickListener(clickListener);

        //会员等级礼品
        rootView.findViewById(R.id.tv_level_gift)               .setOnClickListener(clickListener);
        rootView.findViewById(R.id.txtCommonInfo)               .setOnClickListener(clickListener);
        rootView.findViewById(R.id.favoriteTv)                  .setOnClickListener(clickListener);
        rootView.findViewById(R.id.mineTravelPartnerView)       .setOnClickListener(clickListener);
        rootView.findViewById(R.id.historyTv)                   .setOnClickListener(clickListener);
        rootView.findViewById(R.id.offlineTravelPartnerView)    .setOnClickListener(clickListener);
        rootView.findViewById(R.id.mineSettingParentView)       .setOnClickListener(clickListener);
        rootView.findViewById(R.id.mineAboutParentView)         .setOnClickListener(clickListener);
        rootView.findViewById(R.id.minePhoneParentView)         .setOnClickListener(clickListener);
        rootView.findViewById(R.id.mineFollowWeChat)            .setOnClickListener(clickListener);
        rootView.findViewById(R.id.mineInterView)               .setOnClickListener(clickListener);
        // In this class this layout is only ever hidden, by showLoggedOutView.
        recommendLikeLayout = (LinearLayout) rootView.findViewById(R.id.mineRecommendLike);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens the "WD001" page session. onPause closes it with the same key.
        StatisticsUtil.onPageStart(getActivity(), "WD001");
        // Runs before pendingRefresh is updated. When the user is logged in, this method may
        // already have called showLoggedInView through loadCachedUserInfo.
        checkLoginAndRefresh();
        if (LoginUtil.isLogin(getActivity())) {
            onLoginRefresh();
            pendingRefresh = false;
        } else {
            pendingRefresh = true;
        }


        // The promotional dialog is only requested for logged-in users. The presenter answers
        // through showActionDialog.
        if(LoginUtil.isLogin(LvmmBaseApplication.getInstance())){
            presenter.loadActionDialog(getActivity());
        }
    }


    /**
     * When the view exists and the user is logged in, it shows the cached profile first and then
     * requests fresh data. Otherwise it switches to the logged-out layout. After that it decides
     * whether to redraw the badges from MainActivity's copy of the unread counts, and it always
     * requests the unfinished order.
     */
    private void checkLoginAndRefresh() {
        if (rootView != null) {
            if (LoginUtil.isLogin(getActivity())) {
                loadCachedUserInfo();
                loadMineData();
            } else {
                showLoggedOutView();
            }
        }

        boolean bool = SharedPrefsUtil.getBoolean(getActivity(), "is_First_Success_Login");
        // The first branch runs when the user is logged in and either the fragment is visible or
        // the flag has not been stored yet. Example: logged in, hidden, flag unset, so the badges
        // update and the flag is stored true. On a later resume while hidden, this branch is
        // skipped.
        if (LoginUtil.isLogin(getActivity()) && (isVisible() || !bool)) {
            SharedPrefsUtil.putBoolean(getActivity(), "is_First_Success_Login", true);
            updateMainRedDots();
            // This class only writes false for this key. When the stored value is true and the
            // first branch is not taken, every order badge and both new-markers are hidden.
            SharedPrefsUtil.putBoolean(getActivity(), "show_no_unread_commit", false);
        } else if (SharedPrefsUtil.getBoolean(getActivity(), "show_no_unread_commit")) {
            setCommentVisibility(View.INVISIBLE);
        }
        // Requested even when rootView is null or the user is logged out. For a logged-out user
        // the result can still reach showNotCompleteOrder.
        presenter.loadNotCompleteOrder();
    }

    /**
     * 隐藏和显示 fragment
     **/
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes shown after its view exists. Unlike onResume, it
        // skips the cached profile, the unfinished order and the action dialog.
        if (!hidden && rootView != null) {
            if (LoginUtil.isLogin(getActivity())) {
                loadMineData();
            } else {
                showLoggedOutView();
            }
            //小红点
            updateMainRedDots();
        }

    }

    /**
     * 请求我的页面数据
     */
    private void loadMineData() {
         // Both calls only start the requests. The presenter delivers their results later through
         // this fragment's view methods.
         presenter.loadUnReadCount();
         presenter.loadUserData();

    }

    /**
     * 读取用户的缓存数据
     */
    private void loadCachedUserInfo() {
        LogUtil.log(" 取缓存中用户信息的数据 ");
        // Reads the JSON stored under the name of CacheKey.USER_INFOR.
        String jsonString = SharedPrefsUtil.getString(getActivity() , CacheKey.USER_INFOR.name());
        // A null or blank cache leaves the current layout and texts exactly as they are.
        if (jsonString != null && jsonString.trim().length() > 0) {
            UserInfo ui = UserInfo.parseFromJson(jsonString);
            // The cached profile is shown only when parsing succeeds, code is "1" and loginData is
            // present. Any other cached value switches to the logged-out layout, even though
            // LoginUtil reported a login.
            if (ui != null && ui.code.equals("1") && ui.loginData != null) {
                // 成功获取并解析数据，则显示数据。
                showUserData2(ui.loginData);
                showLoggedInView();
            } else {
                showLoggedOutView();
            }
        }
    }

    /**
     * 显示订单页面需要的未读数量等相关数据。
     */
    public void showUnReadCounts(UnReadCountModel unReadCountModel) {
        // A null model, null data, null list or empty list hides every order badge and both
        // new-markers.
        if(null!=unReadCountModel&&null!=unReadCountModel.getData()&&null!=unReadCountModel.getData().getList()&&unReadCountModel.getData().getList().size()>0){
            List<UnReadCountModel.UnReadCount.UnReadCountInfo> list=unReadCountModel.getData().getList();
            // The loop body runs only when the list has at least five entries. With one to four
            // entries no badge is touched. A count that is not a number hides that badge and stops
            // the loop. Example: "2","x","5" gives badge 0 showing "2", badge 1 hidden, and badges
            // 2 to 4 left as they were.
            for(int i=0,s=list.size();i<5&&s>4;i++){
                try {
                    setCountBadge((TextView) rootView.findViewById(commentTextIds[i]), Integer.parseInt(list.get(i).getCount()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    rootView.findViewById(commentTextIds[i]).setVisibility(View.GONE);
                    break;
                }
            }
            //电子票
            if(list.size()>5&&StringUtils.parseInt(list.get(5).getCount())>0){
                electronTicketNewImage.setVisibility(View.VISIBLE);
            }
            //优惠券
            if(list.size()>6&&StringUtils.parseInt(list.get(6).getCount())>0){
                couponNewImage.setVisibility(View.VISIBLE);
            }
            //张数 优惠券
            if(list.size()>7&&!TextUtils.isEmpty(list.get(7).getCount())){
                // The count is shown as given, with "张" appended, so "3" becomes "3张". An empty
                // count keeps the previous text.
                couponAvailableText.setText(list.get(7).getCount()+"张");
            }
            //张数 电子票
            if(list.size()>8&&!TextUtils.isEmpty(list.get(8).getCount())){
                ticketAvailableText.setText(list.get(8).getCount()+"张");
            }

            // Three label states: activated and not in approval shows the server's tips; in
            // approval and not activated shows a fixed text; not in approval and not activated
            // shows the activate prompt in color_4cabfc. When both flags are true, no branch
            // matches and the label keeps its previous text.
            if (list.size() > 11 && list.get(11) != null) {

                TextView del = (TextView) rootView.findViewById(R.id.tv_ious);
                iousInfo = list.get(11);
                if (iousInfo != null && iousInfo.activation && !iousInfo.inApprove) {
                    del.setText(iousInfo.tips);
                } else if (iousInfo != null && iousInfo.inApprove && !iousInfo.activation) {
                    del.setText("审核中");
                } else if (iousInfo != null && !iousInfo.inApprove) {
                    del.setText("立即激活");
                    del.setTextColor(this.getResources().getColor(R.color.color_4cabfc));
                }
            }
        }else{
            setCommentVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decides visibility and text for one badge. Logged out, or a count of zero or less, hides it.
     * Counts 1 to 9 are shown as digits, and larger counts become "..." (for example 12). A null
     * view is ignored.
     */
    private void setCountBadge(TextView textView, int count) {
        if (null != textView) {
            if (!LoginUtil.isLogin(getActivity())) {
                textView.setVisibility(View.GONE);
            } else {
                if (count > 0) {
                    textView.setVisibility(View.VISIBLE);
                    if (count > 9) {
                        textView.setText("...");//（小于等于9显示具体数字，大于9 显示 ...）
                    } else {
                        textView.setText(String.valueOf(count));
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 显示或隐藏小红点
     */
    public void showRedCircle(boolean bln) {
        // Only the dot that matches the current login state is changed. The other dot keeps
        // whatever visibility it had.
        if (LoginUtil.isLogin(getActivity())) {
            if (loginRedCircleImage != null) {
                if (bln) {
                    loginRedCircleImage.setVisibility(View.VISIBLE);
                } else {
                    loginRedCircleImage.setVisibility(View.GONE);
                }
            }
        } else {
            if (unLoginRedCircleImage != null) {
                if (bln) {
                    unLoginRedCircleImage.setVisibility(View.VISIBLE);
                } else {
                    unLoginRedCircleImage.setVisibility(View.GONE);
                }
            }
        }
    }

    private void loadAvatar(Context context, String avatar) {
        // The circular frame and a 3dp padding are set again on every call, before the image
        // source is chosen.
        avatarImage.setBackgroundResource(R.drawable.mine_avatar_circle_frame);
        avatarImage.setPadding(getAvatarPadding(), getAvatarPadding(), getAvatarPadding(), getAvatarPadding());
        // A null or blank avatar shows the bundled default and skips the image loader entirely.
        if (avatar == null || avatar.trim().length() <= 0) {
            avatarImage.setImageResource(R.drawable.avatar_default);
        } else {
            String avatarUrl = null;
            // Only values starting with "http:" or "https:" are used as they are. Anything else is
            // appended to IMAGE_BASE_URL as a relative path.
            if (avatar.startsWith("http:") || avatar.startsWith("https:")) {
                avatarUrl = avatar;
            } else {
                avatarUrl = ApiPaths.IMAGE_BASE_URL + avatar;
            }
            // The loader receives the default drawable along with a callback that holds a
            // reference to this fragment.
            ImageLoader.displayImage(avatarUrl, avatarImage, new AvatarLoadCallback(MineFragment.this), R.drawable.avatar_default);

        }
    }

    /**
     * 跳转到登录页面
     */
    final void goToLogin() {
        // The "WD007" event is logged before the login screen opens. This is a plain start, not a
        // start for result.
        StatisticsUtil.onEvent(getActivity() , "WD007");
        Intent intent = new Intent();
        intent.setClass(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 设置待评价提示是否可见
     *
     * @param visibility VISIBLE INVISIBLE
     */

    private void setCommentVisibility(int visibility) {
        // Touches the five order badges and both new-markers. It leaves the coupon and ticket
        // counts and the message dots alone. The fields must already be bound by bindViews.
        electronTicketNewImage.setVisibility(visibility);
        nocommentCommentText.setVisibility(visibility);
        payplayCommentText.setVisibility(visibility);
        tuikuanCommentText.setVisibility(visibility);
        unverifiedCommentText.setVisibility(visibility);
        waipayCommentText.setVisibility(visibility);
        couponNewImage.setVisibility(visibility);
    }

    /**
     * @see IMineView#clearActionDialogContent
     */
    @Override
    public void clearActionDialogContent() {
        // Casts the application to LvmmApplication and stores an empty string as the action dialog
        // content in its config.
        LvmmApplication application = (LvmmApplication) getActivity().getApplication();
        application.config.setAction_dialog_content("");
    }

    @Override
    public void hideElectronTicketNew() {
        electronTicketNewImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideCouponNew() {
        couponNewImage.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isElectronTicketNewVisible() {
        // Returns true only for VISIBLE. Both INVISIBLE and GONE count as not visible.
        return electronTicketNewImage.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isCouponNewVisible() {
        return couponNewImage.getVisibility() == View.VISIBLE;
    }

    /**
     * 更新小红点
     */
    private void updateMainRedDots() {
        if (LoginUtil.isLogin(getActivity())) {
            // The unread model kept by MainActivity goes through the same showUnReadCounts path as
            // a fresh presenter result. The message dot below is updated whether or not the user
            // is logged in.
            showUnReadCounts(((MainActivity) getActivity()).getUnReadCountModel());//订单提示
        }
        showRedCircle(((MainActivity) getActivity()).isMessagePoint());//消息小红点
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the "WD001" page session opened in onResume.
        StatisticsUtil.onPageEnd(getActivity() , "WD001");
    }

    @Override
    public void setUserPoint(String point) {
        userPointText.setText(point);
    }

    @Override
    public void showUserData2(UserInfo.LoginResultData loginResult) {
        String txtNickName;
        String txtNickName2;
        String txtMobile;
        String txtUserName;
        String userAvatarUrl;
        String userId;
        String cashBalance; //现金余额
        String awardBalance ;//奖励金余额
        txtNickName = loginResult.showName;
        txtNickName2 = loginResult.nickName; //昵称
        txtMobile = loginResult.mobileNumber;
        txtUserName = loginResult.userName;
        userAvatarUrl = loginResult.imageUrl;
        userId = loginResult.userId;
        cashBalance = loginResult.cashBalance;
        awardBalance =loginResult.awardBalance; //奖励金余额

        // Three per-user preference values are read. Only "avgurl" affects the display; the other
        // two are only written to the log.
        String getNickMobile=SharedPrefsUtil.getUserString(getActivity(),"nickmobile");
        String getSPMobile=SharedPrefsUtil.getUserString(getActivity(),"alterbindmobile");
        String getAvaUrl=SharedPrefsUtil.getUserString(getActivity(),"avgurl");
        LogUtil.log("MineFragment showUserData() "
                +"showName:"+txtNickName
                +",nickName："+txtNickName2
                +",mobileNumber:"+txtMobile
                +",userName:"+txtUserName
                +",avaImgUrl:"+userAvatarUrl
                +",userId:"+userId
                +",getNickMobile:"+getNickMobile
                +",,getSPMobile:"+getSPMobile
                +",getAvaUrl:"+getAvaUrl);

        // Each name longer than six characters is cut to its first six plus "..", so "Travelerxyz"
        // becomes "Travel..". Shorter names are kept whole.
        if(!TextUtils.isEmpty(txtNickName) && txtNickName.length()>6){
            txtNickName=txtNickName.substring(0,6)+"..";
        }
        if(!TextUtils.isEmpty(txtNickName2)&&txtNickName2.length()>6){
            txtNickName2=txtNickName2.substring(0,6)+"..";
        }
        if(!TextUtils.isEmpty(txtUserName)&&txtUserName.length()>6){
            txtUserName=txtUserName.substring(0,6)+"..";
        }

        //昵称规则：依次展示 showName、nickName、userName
        if (!TextUtils.isEmpty(txtNickName)) {
            nicknameText.setText(txtNickName);
        } else if (!TextUtils.isEmpty(txtNickName2)) {
            nicknameText.setText(txtNickName2);
        } else if (!TextUtils.isEmpty(txtUserName)) {
            nicknameText.setText(txtUserName);
        }

        //有新的头像 缓存取新的
        if(!TextUtils.isEmpty(getAvaUrl)){
            loadAvatar(getActivity(), getAvaUrl);
        }else {
            loadAvatar(getActivity(), userAvatarUrl);
        }

        //现金余额 没 NA
        if(TextUtils.isEmpty(cashBalance)){
            cashText.setText("N/A");
        }else {
            cashText.setText(cashBalance);
        }
        if(TextUtils.isEmpty(awardBalance)){
            awardBalanceText.setText("N/A");
        }else {
            awardBalanceText.setText(awardBalance);
        }

        // When memberInfo is null, the level image and the activate-account text are left
        // unchanged.
        if (loginResult.memberInfo != null) {
         // Later checks override earlier ones. Null or 0 grade sets level_0. Grades 0 to 4 with
         // isVip 0 pick the matching drawable, and grades above 4 with isVip 0 use level_4. isVip
         // 1 or grade 99 ends on level_vip. Example: grade 99 with isVip 0 sets level_4 and then
         // level_vip. Grade 2 with a null isVip changes nothing.
         int[] userLevelRes = {R.drawable.level_0, R.drawable.level_1, R.drawable.level_2, R.drawable.level_3, R.drawable.level_4};
        UserInfo.LoginResultData.UserMemberInfoResponse memberInfo = loginResult.memberInfo;
            // isVip is a Short, and it is unboxed for the comparisons with 0 and 1 below.
            Short isVip = memberInfo.isVip;
        Integer memberGrade = memberInfo.memberGrade;
        if (memberGrade != null && memberGrade != 0) {
            activateAccountText.setVisibility(View.INVISIBLE);
        } else {
            userLevelImage.setImageResource(R.drawable.level_0);
            activateAccountText.setVisibility(View.INVISIBLE);
        }
        if (memberGrade != null && memberGrade >= 0 && memberGrade < userLevelRes.length && (isVip != null && isVip == 0)) {
            userLevelImage.setImageResource(userLevelRes[memberGrade]);
        }
        if (memberGrade != null && (memberGrade > 4 && (isVip != null && isVip == 0))) {
            userLevelImage.setImageResource(R.drawable.level_4);
        }
        if ((isVip != null && isVip == 1) || (memberGrade != null && memberGrade == 99)) {
            userLevelImage.setImageResource(R.drawable.level_vip);
        }
    }
    }

    @Override
    public void showActionDialog(ActionLoginModel actionLoginModel) {
        // A null model or null data shows no dialog at all.
        if(null!=actionLoginModel&&null!=actionLoginModel.getData()){
            ActionAlertDialog actionAlertDialog=new ActionAlertDialog(getActivity(),new ActionDialogListener(this));
            if(!StringUtils.isEmpty(actionLoginModel.getData().getContent())){
                actionAlertDialog.getContentView().setText(actionLoginModel.getData().getContent());
            }
            if(!StringUtils.isEmpty(actionLoginModel.getData().getPrice())){
                // When a price is present, it is drawn in color_f39a3a onto a bitmap decoded from
                // action_dialog_content_bg. The decode goes through the
                // NBSBitmapFactoryInstrumentation wrapper. With no price, the image view keeps its
                // default content.
                actionAlertDialog.getImageView().setImageBitmap(
                        BitmapUtil.drawText(NBSBitmapFactoryInstrumentation.decodeResource(getActivity().getResources(), R.drawable.action_dialog_content_bg), actionLoginModel.getData().getPrice(), getActivity().getResources().getColor(R.color.color_f39a3a)));
            }
            if(!StringUtils.isEmpty(actionLoginModel.getData().getButton())){
                actionAlertDialog.getButton().setText(actionLoginModel.getData().getButton());
            }
            // The confirm listener is installed whether or not the button text was replaced. It
            // receives both this fragment and the dialog.
            actionAlertDialog.getButton().setOnClickListener(new ConfirmClickListener(this,actionAlertDialog));
            // Places the dialog at the top, centered horizontally, and uses the
            // dialog_top_translate window animation.
            actionAlertDialog.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            actionAlertDialog.setWindowAnimations(R.style.dialog_top_translate);
            actionAlertDialog.show();
        }
    }

    @Override
    public void openCredit() {
        EventTracker.trackEvent(getActivity(),CmViews.MINEFRAGMENT_BTNEID,"积分","");
        // A new CreditUtil is built for each call. Its refresh listener holds this fragment.
        CreditUtil creditUtil = new CreditUtil(getActivity());
        creditUtil.setRefreshListener(new CreditRefreshListener(this));
        creditUtil.load();
    }

    @Override
    public void openMyTravelNotes() {
        if (!LoginUtil.isLogin(getActivity())) {
            // Request code 4096 lets onActivityResult reopen the travel notes once login succeeds.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 4096);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewIndexActivity.class);
            intent.putExtra("url", ApiPaths.MY_TRAVEL_NOTES_URL);
            intent.putExtra("title", "我的游记");
            startActivity(intent);
        }
    }

    /**
     * 白条分期页面
     */
    @Override
    public void onIousActivate() {
        // The branches follow the label states set in showUnReadCounts. A logged-out user gets a
        // plain login screen, with no automatic retry afterwards. In approval nothing happens.
        // When no entry 11 has arrived (iousInfo is null), nothing happens either.
        if (!LoginUtil.isLogin(LvmmBaseApplication.getInstance())) {
               startActivity(new Intent(getActivity(), LoginActivity.class));
        }else if (iousInfo != null && iousInfo.activation && !iousInfo.inApprove) {
            activateIous();
        } else if(iousInfo!=null && iousInfo.inApprove && !iousInfo.activation){
            //审核中
        } else if(iousInfo!=null && !iousInfo.inApprove){
            if(!TextUtils.isEmpty(iousInfo.activateUrl)){
                Intent intent = new Intent(getActivity() , WebViewIndexActivity.class);
                intent.putExtra("url", iousInfo.activateUrl);
                startActivity(intent);
            }else {
                // The loading dialog shown here is dismissed in showDetail.
                showLoadingDialog();
                // Created lazily and shared with activateIous, so at most one MineIousPresenter
                // exists per fragment.
                if(iousPresenter==null){
                    iousPresenter = new MineIousPresenter(this);
                }
                iousPresenter.requestDetail();
            }
        }
    }



    @Override
    public void openMemberGift() {
        if (!LoginUtil.isLogin(getActivity())) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 4097);
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), WebViewIndexActivity.class);
            intent.putExtra("url", ApiPaths.MEMBER_GIFT_URL);
            intent.putExtra("title", "会员等级礼品");
            startActivity(intent);
        }
    }

    @Override
    public void showNotCompleteOrder(MineNotCompleteOrderBean notCompleteOrderBean) {

        // A null bean, null data or empty orderId hides the card, so it also clears any order
        // shown before.
        if(notCompleteOrderBean == null || notCompleteOrderBean.data==null ||
                TextUtils.isEmpty(notCompleteOrderBean.data.orderId)){
            hideNotCompleteOrder();
            return;
        }

        // The three text views are looked up on the first order that arrives and then reused.
        if(orderStateText == null){
            orderStateText = (TextView) rootView.findViewById(R.id.tv_order_state);
        }
        if(orderDateText == null){
            orderDateText = (TextView) rootView.findViewById(R.id.tv_order_date);
        }
        if(orderNameText == null){
            orderNameText = (TextView) rootView.findViewById(R.id.tv_order_name);
        }

        notCompleteOrder = notCompleteOrderBean.data;
        orderStateText.setText(notCompleteOrder.getStateStr());
        orderDateText.setText(notCompleteOrder.time);
        orderNameText.setText(notCompleteOrder.name);
        notCompleteOrderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openNotCompleteOrderDetail() {
        if(notCompleteOrder != null){
            // An empty string and false are passed as fixed arguments, next to the order's id,
            // bizType, queryType and route URL.
            DialogUtil.openOrderDetail(getActivity(),notCompleteOrder.orderId,notCompleteOrder.bizType,
                    notCompleteOrder.queryType, "", notCompleteOrder.routeTravelUrl, false);
        }
    }

    @Override
    public void hideNotCompleteOrder() {
        // GONE takes the card out of the layout instead of leaving an empty space.
        notCompleteOrderView.setVisibility(View.GONE);
    }

    /**
     * 重写返回处理跳转到各展示页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Only the login state after returning decides whether the target
        // page opens, and it is checked through the application instance rather than the activity.
        if (requestCode == 4096 && LoginUtil.isLogin(LvmmBaseApplication.getInstance())) {
            openMyTravelNotes();
        } else if(requestCode == 4097 && LoginUtil.isLogin(LvmmBaseApplication.getInstance())){
            openMemberGift();
        }
    }

    /**
     * 登录后
     */
    private void onLoginRefresh() {

    }

    /**
     * Sets pendingRefresh so that the next showLoggedInView calls onLoginRefresh. It also hides
     * the recommendation list and the unfinished-order card.
     */
    private void showLoggedOutView() {
        unloginLayout.setVisibility(View.VISIBLE);
        unloggedWealthView.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        loggedWealthView.setVisibility(View.GONE);
        recommendLikeLayout.setVisibility(View.GONE);
        pendingRefresh = true;
        loggedOrderStatusLayout.setVisibility(View.GONE);
        hideNotCompleteOrder();
    }

    /**
     * Does not bring back the recommendation list or the unfinished-order card. The card only
     * reappears through showNotCompleteOrder.
     */
    private void showLoggedInView() {
        unloginLayout.setVisibility(View.GONE);
        unloggedWealthView.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        loggedWealthView.setVisibility(View.VISIBLE);
        if (pendingRefresh) {
            onLoginRefresh();
            pendingRefresh = false;
        }
        loggedOrderStatusLayout.setVisibility(View.VISIBLE);
    }

    private int getAvatarPadding() {
        // Converts 3dp to pixels on every call. loadAvatar calls it four times for each avatar
        // load.
        return DisplayUtils.dpToPx(3);
    }

    /**
     * 激活白条
     */
    private void activateIous() {
        // Unlike the else branch of onIousActivate, no loading dialog is shown before this
        // request.
        if(iousPresenter==null){
            iousPresenter = new MineIousPresenter(MineFragment.this);
        }
        iousPresenter.requestDetail();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showDetail(RopBtPayResponseBean data) {
        // Dismissed first, so the dialog from onIousActivate closes whichever branch follows.
        dismissLoadingDialog();
        if(data==null){
            showError("");
        }else if(data.activation&&!data.inApprove){
            Intent intent = new Intent(getActivity(), WebViewIndexActivity.class);
            intent.putExtra("url", data.btDetialUrl);
            startActivity(intent);
        }else if(!data.activation&&!data.inApprove){
            if(!TextUtils.isEmpty(data.activateUrl)){
                Intent intent = new Intent(getActivity(), WebViewIndexActivity.class);
                intent.putExtra("url", data.activateUrl);
                startActivity(intent);
            }else {
                ToastUtil.showToast(LvmmBaseApplication.getInstance(),R.drawable.face_fail,"网络异常",0);
            }
        }
    }

}
