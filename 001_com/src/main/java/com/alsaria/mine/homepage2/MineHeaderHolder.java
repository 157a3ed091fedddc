/*
 * Binds and animates the header of a user profile screen. The constructor looks up every header
 * view once and routes all their clicks to one onClick. The owning MineFragment2 then calls the
 * package-level update methods with login data, super-VIP status, profile completion, sign-in
 * config and review reminders. Scroll callbacks from a NestedScrollView and a refresh header feed
 * offsets into alpha calculations for the top bar, its divider and the two nickname labels. Those
 * calculations rely on maxScroll and titleThreshold. These are measured from on-screen view
 * positions after the first global layout, so scroll handling is only meaningful once that
 * measurement has run.
 */
package com.alsaria.mine.homepage2;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.Mine2CompPercentBean;
import com.alsaria.mine.base.bean.Mine2SuperVipBean;
import com.alsaria.mine.favorite2.MineFavorite2Activity;
import com.alsaria.mine.history.activity.MineHistoryActivity;
import com.alsaria.mine.homepage.bean.WaitCommentOrderRemindModel;
import com.alsaria.mine.homepage2.widget.WaterWaveView;
import com.alsaria.mine.settings.ui.activity.SettingActivity;
import com.alsaria.mine.userset.ui.activity.MineUserSetActivity;
import com.alsaria.mine.utils.ImageLoadUtils;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

/**
 * Serves as the click listener for every clickable header view, dispatching by view id. It reads
 * getActivity() once in the constructor, so it must be built while the fragment is attached.
 */
public class MineHeaderHolder implements View.OnClickListener {

    private View rootView;

    private FragmentActivity activity;

    private MineFragment2 fragment;

    private RelativeLayout loginViews;
    private LinearLayout unLoginViews;
    private final FrameLayout completionLayout;
    private final TextView completionText;
    private LinearLayout collectionAndHistoryViews;
    private final TextView historyNoText;
    private TextView bottomNick, topNick;
    private View topBarLine;
    private ImageView smallAvatar;
    private final ImageView signInImgTop;
    private final ImageView signInIcon;
    private ImageView settingIcon;
    private ImageView msgIcon;
    private ImageView bigAvatar;
    private View topBar;
    private View statusSpace;
    private TextView gradeLevelEntity;
    private TextView growValueEntity;
    private WaterWaveView waterWaveView;
    private final TextView superVipRightText;
    private final TextView myVipRightText;
    private final TextView vipRightMoneyText;
    private ConstraintLayout commentOptimizeLayout;
    private TextView traveledOrderText;
    private TextView commentPoundText;
    private TextView gotoCommentText;
    private ImageView commentCloseIcon;
    private ImageView rotateGif;
    private RelativeLayout commentPackUpLayout;
    private ImageView commentPackUpGif;

    private static final int STATUS_BAR_VIEW_ID = R.id.statusbarutil_fake_status_bar_view;

    private FrameLayout contentFrame;
    /**
     * Last offset reported by the refresh header. It is separate from the NestedScrollView
     * position held in scrollOffset.
     */
    private int scrollY = 0;
    /**
     * NestedScrollView scroll position clamped to maxScroll, so every alpha ratio derived from it
     * tops out at 1.
     */
    private int scrollOffset = 0;
    /**
     * Horizontal screen centres of the two avatars, derived from their measured positions.
     */
    private int smallAvatarCenterX = 0;
    private int bigAvatarCenterX = 0;
    private int smallAvatarHeight;
    private int bigAvatarHeight;
    /**
     * Set in computeOffsets as maxScroll minus half the toolbar height.
     */
    private int fadeEndY = 0;
    private int statusBarHeight = 0;
    /**
     * Scroll distance from the status bar's bottom edge to the top of the logged-in block. At this
     * distance the top bar is fully opaque and the top nickname fully shown.
     */
    private int maxScroll = 0;
    /**
     * Scroll offset at which the bottom nickname is treated as gone and the top nickname starts to
     * fade in.
     */
    private int titleThreshold;
    private int toolbarHeight = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(48);
    /**
     * Guards computeOffsets so positions are measured a single time.
     */
    private boolean layoutDone = false;
    private float alphaProgress = 0;
    /**
     * Remembered so refreshStatusBar can reapply the last status bar mode without a new scroll
     * event.
     */
    private boolean isLightBar = false;
    /**
     * Chosen by updateSuperVip from the purchased or not-purchased URL. It stays null until that
     * runs.
     */
    private String superVipUrl;
    /**
     * Filled from the remote config map by loadSignInUrl.
     */
    private String signInUrl;
    /**
     * Raw grade string from the last bound login data, appended to the member club analytics
     * event. It is not cleared by showLoggedOut.
     */
    private String memberGrade = null;

    /**
     * The parent view must contain every id looked up here. Each is dereferenced right away to
     * attach the listener, so a missing view throws during construction.
     */
    public MineHeaderHolder(View parent, MineFragment2 frag) {
        rootView = parent;
        activity = frag.getActivity();
        fragment = frag;
        loginViews = rootView.findViewById(R.id.ll_login_views);
        unLoginViews = rootView.findViewById(R.id.ll_un_login_views);
        completionLayout = rootView.findViewById(R.id.fl_comp);
        completionLayout.setOnClickListener(this);
        completionText = rootView.findViewById(R.id.tv_comp);

        RelativeLayout rlLvBang = rootView.findViewById(R.id.rl_lv_bang);
        rlLvBang.setOnClickListener(this);

        collectionAndHistoryViews = rootView.findViewById(R.id.ll_collection_and_history);
        LinearLayout llCollection = rootView.findViewById(R.id.ll_mine_collection);
        llCollection.setOnClickListener(this);

        LinearLayout llHistory = rootView.findViewById(R.id.ll_mine_history);
        llHistory.setOnClickListener(this);
        historyNoText = rootView.findViewById(R.id.tv_mine_history_NO);

        bottomNick = rootView.findViewById(R.id.tv_bottom_nick);
        bottomNick.setOnClickListener(this);
        topNick = rootView.findViewById(R.id.tv_top_start_nick);
        topNick.setOnClickListener(this);
        LinearLayout topStartNick = rootView.findViewById(R.id.ll_img_title);
        topBarLine = rootView.findViewById(R.id.v_topbar_line);
        topStartNick.setOnClickListener(this);
        smallAvatar = rootView.findViewById(R.id.civ_small);
        signInImgTop = rootView.findViewById(R.id.sign_in_img_top);
        signInIcon = rootView.findViewById(R.id.iv_sign_in);
        signInIcon.setOnClickListener(this);
        settingIcon = rootView.findViewById(R.id.iv_setting);
        settingIcon.setOnClickListener(this);
        msgIcon = rootView.findViewById(R.id.iv_msg);
        msgIcon.setOnClickListener(this);
        bigAvatar = rootView.findViewById(R.id.civ_big);
        bigAvatar.setOnClickListener(this);
        topBar = rootView.findViewById(R.id.fl_topbar);
        statusSpace = rootView.findViewById(R.id.statubar_space);
        gradeLevelEntity = rootView.findViewById(R.id.iv_grade_level_entity);
        gradeLevelEntity.setOnClickListener(this);
        growValueEntity = rootView.findViewById(R.id.tv_grow_value_entity);
        growValueEntity.setOnClickListener(this);
        waterWaveView = rootView.findViewById(R.id.water_wave_view);
        // The wave starts in the logged-out colours until showGradeBadge switches them for a known
        // grade.
        waterWaveView.setColors(MineUtil.MemGradeEnum.UNLOGIN.getFirstColor(), MineUtil.MemGradeEnum.UNLOGIN.getSecondColor());
        TextView unLoginBtn = rootView.findViewById(R.id.tv_un_login_btn);
        unLoginBtn.setOnClickListener(this);
        RelativeLayout superVipLayout = rootView.findViewById(R.id.rl_super_vip_click);
        superVipLayout.setOnClickListener(this);
        superVipRightText = rootView.findViewById(R.id.tv_superVip_right);
        myVipRightText = rootView.findViewById(R.id.tv_my_vip_right);
        vipRightMoneyText = rootView.findViewById(R.id.tv_vip_right_money);

        commentOptimizeLayout = rootView.findViewById(R.id.ctl_comment_optimize);
        traveledOrderText = rootView.findViewById(R.id.tv_traveled_order);
        commentPoundText = rootView.findViewById(R.id.tv_comment_lv_pound);
        gotoCommentText = rootView.findViewById(R.id.tv_goto_comment);
        gotoCommentText.setOnClickListener(this);
        commentCloseIcon = rootView.findViewById(R.id.img_comment_close);
        commentCloseIcon.setOnClickListener(this);
        rotateGif = rootView.findViewById(R.id.img_rotate_gif);
        // Glide plays the animated drawable resources and caches them with DiskCacheStrategy.ALL.
        Glide.with(activity).load(R.drawable.comment_rotate).diskCacheStrategy(DiskCacheStrategy.ALL).into(rotateGif);
        commentPackUpLayout = rootView.findViewById(R.id.rl_comment_pack_up);
        commentPackUpGif = rootView.findViewById(R.id.comment_pack_up_gif);
        commentPackUpGif.setOnClickListener(this);
        Glide.with(activity).load(R.drawable.comment_pack_up).diskCacheStrategy(DiskCacheStrategy.ALL).into(commentPackUpGif);

        contentFrame = rootView.findViewById(R.id.fl_content);

        // Must run before the layout listener below, because computeOffsets subtracts the
        // statusBarHeight read here.
        setupStatusBar();

        // Screen positions are only valid after layout, so offsets are measured in the first
        // global layout pass. The listener then removes itself.
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!layoutDone) {
                    computeOffsets();
                    layoutDone = true;
                }
                contentFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * These accessors let the fragment drive the wave animation, the history count and the sign-in
     * images directly.
     */
    public WaterWaveView getWaterWaveView() {
        return waterWaveView;
    }

    public TextView getHistoryNoText() {
        return historyNoText;
    }

    public ImageView getSignInImgTop() {
        return signInImgTop;
    }

    public ImageView getSignInIcon() {
        return signInIcon;
    }

    void resetWave() {

        waterWaveView.reset();
    }

    /**
     * A fresh Intent is created per click but used only by the branches that start an activity.
     * The Sensors click tracking at the end runs for every view, including ids no branch matches.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int vId = v.getId();
        Intent intent = new Intent();
        if (vId == R.id.rl_super_vip_click){
            openSuperVip();
        } else if (vId == R.id.tv_top_start_nick||vId==R.id.fl_comp) {
            handleNickClick(false);
            openUserSet();
        } else if (vId == R.id.civ_big || vId == R.id.tv_bottom_nick) {
            handleNickClick(true);
            openUserSet();
        } else if (vId == R.id.ll_mine_history) {
            SensorsEventHelper.trackModuleClick("", "", "");
            intent.setClass(activity, MineHistoryActivity.class);
            activity.startActivity(intent);
            Analytics.logEvent(activity, "");
        } else if (vId == R.id.ll_mine_collection) {
            SensorsEventHelper.trackModuleClick("", "", "");
            intent.setClass(activity, MineFavorite2Activity.class);
            activity.startActivity(intent);
            Analytics.logEvent(activity, "");
        }  else if (vId == R.id.iv_sign_in) {
            signIn();
            SensorsEventHelper.trackModuleClick("", "", "");
        } else if (vId == R.id.iv_setting) {
            Analytics.logEvent(activity, "");
            logEvent("", null);
            intent.setClass(activity, SettingActivity.class);
            activity.startActivity(intent);
        } else if (vId == R.id.iv_msg) {
            logEvent("", null);
            // The message center is opened through the react-native route, with the module name
            // nested in a Bundle under the "bundle" extra.
            Bundle bundle = new Bundle();
            bundle.putString("lvmmmodule", "messageCenter");
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(activity, "reactnative/RnActivity", intent);
        } else if (vId == R.id.iv_grade_level_entity) {
            openMemberClub();
        } else if (vId == R.id.tv_un_login_btn) {
            Analytics.logEvent(activity, "");
            fragment.openLoginPage();
            logEvent("头部会员信息", "");
        } else if (vId == R.id.tv_grow_value_entity) {
            logEvent("头部会员信息", "");
            fragment.openGrowthValuePage();
        } else if (vId == R.id.rl_lv_bang) {
            fragment.openMineBangPage();
        }else if (vId == R.id.ll_img_title){

        }else if (vId == R.id.img_comment_close){
            // Closing the review reminder slides the card out to the right and swaps in the
            // collapsed pack-up gif. The pack-up click below reverses this with a slide-in.
            commentOptimizeLayout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dt_out_to_right);
            commentOptimizeLayout.setAnimation(animation);
            commentPackUpLayout.setVisibility(View.VISIBLE);
        }else if (vId == R.id.comment_pack_up_gif){
            commentPackUpLayout.setVisibility(View.GONE);
            commentOptimizeLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.dt_in_from_right);
            commentOptimizeLayout.setAnimation(animation);
        }else if (vId == R.id.tv_goto_comment){
            SchemaRouter.openSchema(activity,"comment/MineCommentActivity");
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A logged-out user is sent to login for a result, which comes back to the fragment with
     * request code 4102. A logged-in user opens the web view only once signInUrl has been loaded,
     * otherwise the click does nothing.
     */
    void signIn() {
        if (!UserManager.isLoggedIn(activity)) {
            Intent intent = new Intent();
            SchemaRouter.openFragmentForResult(fragment, "account/LoginActivity", intent, 4102);
            return;
        }
        if (!StringUtils.isEmpty(signInUrl)) {
            Intent intent = new Intent();
            intent.putExtra("url", signInUrl);
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * An empty map returns early and keeps any earlier URL. A non-empty map without the
     * "mine2_sign_in" key sets signInUrl to null. A null map throws on isEmpty.
     */
    void loadSignInUrl(Map<String,String> configMap) {
        if (configMap.isEmpty()) {
            return;
        }
        signInUrl = configMap.get("mine2_sign_in");
    }

    /**
     * The event is logged even when no URL has been set yet, in which case nothing opens.
     */
    private void openSuperVip() {
        logEvent("超级会员入口",null);
        if(!StringUtils.isEmpty(superVipUrl)) {
            Intent intent = new Intent();
            intent.putExtra("url", superVipUrl);
            SchemaRouter.openSchemaWithIntent(activity,"hybrid/WebViewActivity", intent);
        }
    }

    /**
     * Missing bean, data, bonusPoint or completion leaves the banner's visibility untouched. Only
     * the exact string "100%" hides it, so a value like "80%" shows it with the highlighted bonus
     * text.
     */
    void updateCompletion(Mine2CompPercentBean bean) {
        if (bean == null || bean.data == null) {
            return;
        }
        String bonusPoint = bean.data.bonusPoint;
        String completion = bean.data.completion;
        if (StringUtils.isEmpty(bonusPoint) || StringUtils.isEmpty(completion)){
            return;
        }
        if ("100%".equals(completion)){
            completionLayout.setVisibility(View.GONE);
            return;
        }
        completionLayout.setVisibility(View.VISIBLE);
        String tmp = ""+completion+"，资料完善可以获得"+bonusPoint+"";
        int indexColor = tmp.indexOf("")+2;
        SpannableString ss = new SpannableString(tmp);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6600")),
                indexColor, bonusPoint.length()+indexColor+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        completionText.setText(ss);
    }
    /**
     * Expects non-null data. With anim true, it marks the fragment's animation unfinished and
     * sends handler message 3 at once and message 5 after 2800 ms. It then resets the badge
     * translations before setting the growth text. Without anim, only the text is set.
     */
    void bindLoginData(UserInfo.LoginResultData data, boolean anim) {
        loadAvatar(data.imageUrl);
        showNickname(data, anim);
        updateGrade(data);
        if (anim) {
            fragment.animationFinished = false;
            fragment.handler.sendEmptyMessage(3);
            fragment.handler.sendEmptyMessageDelayed(5, 2800);
            resetExpView(getExpValue(data));
        } else {
            showExpValue(getExpValue(data));
        }
    }

    /**
     * Returns an empty string when memberInfo is null or its expValue is empty, otherwise the
     * expValue text.
     */
    private String getExpValue(UserInfo.LoginResultData data) {
        return (data.memberInfo == null || StringUtils.isEmpty(data.memberInfo.expValue)) ? "" : "" + data.memberInfo.expValue;
    }

    /**
     * Returns the grade badge and growth label to their resting horizontal position, which the
     * animated binding path expects to start from.
     */
    private void resetExpView(String string) {

        if (gradeLevelEntity.getTranslationX() != 0) {

            gradeLevelEntity.setTranslationX(0);
        }
        if (growValueEntity.getTranslationX() != 0) {
            growValueEntity.setTranslationX(0);
        }
        setExpText(string);
    }

    /**
     * Expects a non-null model. When popUp is false the card is hidden and its texts keep their
     * old values.
     */
    void showWaitCommentRemind(WaitCommentOrderRemindModel.WaitCommentOrderRemindModelData commentRemindModel) {
        if (commentRemindModel.popUp) {
            commentOptimizeLayout.setVisibility(View.VISIBLE);
            traveledOrderText.setText(""+commentRemindModel.orderNum+"个订单已经完成出游");
            commentPoundText.setText(commentRemindModel.lvpound+"");
        } else {
            commentOptimizeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean or data changes nothing. In the bought case the expiry text is replaced only
     * when endExpiredDate is non-empty, otherwise the previous text stays.
     */
    void updateSuperVip(Mine2SuperVipBean superVipBean) {
        if(superVipBean == null || superVipBean.data==null) return;
        if(superVipBean.data.bought){
            if(!StringUtils.isEmpty(superVipBean.data.endExpiredDate)){
                vipRightMoneyText.setText(superVipBean.data.endExpiredDate+"");
            }
            // Both nickname labels show the super-VIP flag as their end drawable. The not-bought
            // branch clears it with zero resource ids.
            bottomNick.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.super_vip_flag,0);
            topNick.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.super_vip_flag,0);
            superVipUrl = superVipBean.data.purchasedUrl;
            myVipRightText.setText("查看我的权益");
            DisplayUtils.setDrawable(superVipRightText,R.drawable.vip_right_show);
            superVipRightText.setText("");
            superVipRightText.setTextColor(activity.getResources().getColor(R.color.color_FDDE9F));
        }else{
            bottomNick.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            topNick.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            // A blank sales price hides the price label instead of showing an empty one.
            if (!StringUtils.isBlank(superVipBean.data.salesPrice)) {
                myVipRightText.setVisibility(View.VISIBLE);
                myVipRightText.setText("" + StringUtils.formatPrice(superVipBean.data.salesPrice) + "");
            } else
                myVipRightText.setVisibility(View.GONE);
            vipRightMoneyText.setText("");
            DisplayUtils.setDrawable(superVipRightText,R.drawable.quick_activate);
            superVipRightText.setText("");
            superVipRightText.setTextColor(activity.getResources().getColor(R.color.color_222222));

            superVipUrl = superVipBean.data.notPurchasedUrl;
        }
    }

    void showExpValue(String expValue) {
        setExpText(expValue);
    }

    /**
     * Visibility is restored here because showLoggedOut leaves the growth label INVISIBLE.
     */
    private void setExpText(String expValue) {
        growValueEntity.setVisibility(View.VISIBLE);
        growValueEntity.setText(expValue);
    }
    /**
     * Picks the display name by priority: showName, then nickName, then userName, falling back to
     * an empty string. For example, an empty showName with nickName "abc" gives "abc" whatever
     * userName holds.
     */
    private void showNickname(UserInfo.LoginResultData data, boolean anim) {
        String uidNick = data.showName;
        String usualNickname = data.nickName;
        String nickname = data.userName;
        if (!TextUtils.isEmpty(uidNick)) {
            nickname = uidNick;
        } else if (!TextUtils.isEmpty(usualNickname)) {
            nickname = usualNickname;
        } else if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        setNickname(nickname, anim);
    }

    /**
     * With anim, the bottom nickname fades from 0 to 1 over 600 ms linearly, while the top
     * nickname is set without animation. The text change can move the small avatar, so its centre
     * is re-measured after the next layout. If the page is already scrolled to maxScroll,
     * onScrollSettled is called.
     */
    private void setNickname(String nickname, boolean anim) {
        if (anim) {
            bottomNick.setVisibility(View.VISIBLE);
            bottomNick.setText(nickname);
            bottomNick.setAlpha(0f);
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bottomNick, "alpha", 0, 1f);
            alphaAnim.setDuration(600);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.start();
        } else {
            bottomNick.setVisibility(View.VISIBLE);
            bottomNick.setText(nickname);
        }
        topNick.setText(nickname);
        smallAvatar.requestLayout();
        smallAvatar.invalidate();
        smallAvatar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] location = new int[2];
                smallAvatar.getLocationOnScreen(location);
                smallAvatarCenterX = location[0] + smallAvatarHeight / 2;
                if (scrollOffset >= maxScroll) {
                    onScrollSettled();
                }
                smallAvatar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    /**
     * A non-empty value read from SharedPrefsUtil replaces the passed URL, so even a null URL from
     * showLoggedOut can still show a stored image. Both avatars get the same circular frame,
     * padding and placeholder.
     */
    private void loadAvatar(String url) {
        String uidImgUrl = SharedPrefsUtil.getString(activity, "");
        if (!TextUtils.isEmpty(uidImgUrl)) {
            url = uidImgUrl;
        }
        bigAvatar.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
        bigAvatar.setPadding(getAvatarPadding(), getAvatarPadding(), getAvatarPadding(), getAvatarPadding());
        ImageLoadUtils.loadImage(bigAvatar, url, R.drawable.mine2_unlogin_log);

        smallAvatar.setBackgroundResource(R.drawable.comm_avatar_circle_frame);
        smallAvatar.setPadding(getAvatarPadding(), getAvatarPadding(), getAvatarPadding(), getAvatarPadding());
        ImageLoadUtils.loadImage(smallAvatar, url, R.drawable.mine2_unlogin_log);
    }

    /**
     * 3 dp converted to pixels on each call. It is used as the inset between the circular frame
     * and the image.
     */
    private int getAvatarPadding() {
        return DisplayUtils.dp2px(3);
    }

    /**
     * A logged-out user is routed to the fragment's login page instead of the settings screen.
     */
    private void openUserSet() {
        if (!UserManager.isLoggedIn(activity)) {
            fragment.openLoginPage();
        } else {
            Analytics.logEvent(activity, "");
            Intent intent = new Intent();
            intent.setClass(activity, MineUserSetActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * isLogin is true for the big avatar and bottom nickname and false for the top nickname and
     * completion banner. It selects which event is logged.
     */
    private void handleNickClick(boolean isLogin) {
        if (isLogin) {
            if (!UserManager.isLoggedIn(activity)) {
                logEvent("头部会员信息", "");
            } else {
                logEvent("头部会员信息", "");
            }
        } else {
            logEvent("", null);
        }
    }

    /**
     * Missing member info or an empty grade string shows the REGISTER badge and leaves memberGrade
     * unchanged. An unrecognised string also shows REGISTER, but memberGrade still records the raw
     * string.
     */
    private void updateGrade(UserInfo.LoginResultData data) {
        if (data.memberInfo == null || TextUtils.isEmpty(data.memberInfo.memberGradeStr)) {
            showGradeBadge(MineUtil.MemGradeEnum.REGISTER);
            return;
        }
        String memStr = data.memberInfo.memberGradeStr;
        memberGrade = memStr;
        MineUtil.MemGradeEnum mge = MineUtil.MemGradeEnum.getMemGradeEnum(memStr);
        if (mge == null) {
            mge = MineUtil.MemGradeEnum.REGISTER;
        }
        showGradeBadge(mge);
    }

    /**
     * The badge drawable and the wave colours come from the same grade entry, so they always
     * change together.
     */
    private void showGradeBadge(MineUtil.MemGradeEnum mge) {
        gradeLevelEntity.setVisibility(View.VISIBLE);
        gradeLevelEntity.setBackgroundResource(mge.getDrawableId());
        waterWaveView.setColors(mge.getFirstColor(), mge.getSecondColor());
    }

    /**
     * Only toggles the containers. Their content comes from bindLoginData and the other update
     * methods.
     */
    void showLoggedIn() {
        loginViews.setVisibility(View.VISIBLE);
        collectionAndHistoryViews.setVisibility(View.VISIBLE);
        unLoginViews.setVisibility(View.GONE);
    }

    /**
     * Resets the header to the logged-out look. setNickname("") also schedules a small-avatar
     * re-measure, and the wave returns to the UNLOGIN colours and is reset. Super-VIP texts and
     * URLs are left as they were.
     */
    void showLoggedOut() {

        unLoginViews.setVisibility(View.VISIBLE);
        setNickname("", false);
        collectionAndHistoryViews.setVisibility(View.GONE);
        loginViews.setVisibility(View.GONE);
        if (gradeLevelEntity.getTranslationX() != 0) {
            gradeLevelEntity.setTranslationX(0);
        }
        if (growValueEntity.getTranslationX() != 0) {
            growValueEntity.setTranslationX(0);
        }
        gradeLevelEntity.setVisibility(View.INVISIBLE);
        growValueEntity.setVisibility(View.INVISIBLE);
        commentOptimizeLayout.setVisibility(View.GONE);
        waterWaveView.setColors(MineUtil.MemGradeEnum.UNLOGIN.getFirstColor(), MineUtil.MemGradeEnum.UNLOGIN.getSecondColor());
        loadAvatar(null);
        bottomNick.setVisibility(View.INVISIBLE);
        waterWaveView.reset();
        completionLayout.setVisibility(View.GONE);
    }

    /**
     * Logs the remembered grade first, and before any grade is bound the string concatenation
     * yields "null". A logged-out user goes to login instead of the member club page.
     */
    private void openMemberClub() {
        logEvent("头部会员信息", "" + memberGrade);
        if (!UserManager.isLoggedIn(activity)) {
            fragment.openLoginPage();
        } else {
            EventTracker.trackEvent(activity, EventIdsVo.WD174);
            Intent intent = new Intent();
            intent.putExtra("url", "http://m.travel.example//webapp/my/newMemberClub/club");
            SchemaRouter.openSchemaWithIntent(activity, "hybrid/WebViewActivity", intent);
        }
    }

    /**
     * Chooses between the two white message icons depending on whether there are unread items.
     */
    void updateMsgIcon(boolean hasPoint) {
        msgIcon.setImageResource(hasPoint ? R.drawable.mine2_msg_white_has_point :
                R.drawable.mine2_msg_white_no_point);
    }

    /**
     * Reads the platform status_bar_height dimension by identifier so computeOffsets can convert
     * screen positions into scroll distances.
     */
    private void setupStatusBar() {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen","android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);

        // When the status bar can be tinted, the window goes translucent and the spacer view takes
        // the status bar's height so content sits below it. Below API 23, dark status bar icons
        // are unavailable, so the spacer gets a drawable background instead.
        if (DisplayUtils.isStatusBarTintable()) {
            DisplayUtils.setTranslucentStatus(activity, true);
            statusSpace.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) statusSpace.getLayoutParams();
            layoutParams.height = DisplayUtils.getStatusBarHeight(activity);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ViewCompat.setBackground(statusSpace, ContextCompat.getDrawable(activity, R.drawable.statubar_bg));
            }


        }

    }

    /**
     * The refresh header reports its pull offset on both moving and moved events, and both just
     * record it.
     */
    void onHeaderMoving(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
        scrollY = offset;
        updateTitleAlpha();
    }

    void onHeaderMoved(com.scwang.smartrefresh.layout.api.RefreshHeader refreshHeader, float percent, int offset, int headerHeight, int extendHeight) {
        scrollY = offset;
        updateTitleAlpha();
    }

    /**
     * Any positive pull-down offset hides the top bar divider line.
     */
    private void updateTitleAlpha() {
        if (scrollY > 0) {
            topBarLine.setAlpha(0f);
            topBarLine.setAlpha(0f);
        }
    }

    /**
     * The scrollY parameter shadows the field of the same name. It is clamped into scrollOffset,
     * so for maxScroll 300 a scroll of 450 is treated as 300.
     */
    void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        scrollOffset = Math.min(maxScroll, scrollY);
        updateTopBarAlpha();
        updateNickAlpha();
        updateTopNickAlpha();
    }

    private void updateNickAlpha() {
        // The fade distance is the bottom nickname's height plus 5 dp. For example, a 45 px label
        // plus 15 px (5 dp at 3x density) gives 60 px, so a 30 px scroll sets alpha 0.5.
        float progress =scrollOffset * 1.0f / (bottomNick.getHeight() + com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5));
        if (progress > 0 && progress < 1) {
            bottomNick.setAlpha(1-progress);
        } else if (scrollOffset <= 0) {
            bottomNick.setAlpha(1);
        } else if (scrollOffset >= titleThreshold) {
            bottomNick.setAlpha(0);
        }
    }

    private void updateTopNickAlpha() {
        // Fades the top nickname in over the range from titleThreshold to maxScroll. With
        // titleThreshold 200 and maxScroll 300, an offset of 250 gives alpha 0.5.
        float progress =(scrollOffset-titleThreshold) * 1.0f / (maxScroll-titleThreshold);
        if (progress > 0 && progress < 1) {
            topNick.setAlpha(progress);
        } else if (scrollOffset >= maxScroll) {
            topNick.setAlpha(1);
        } else if (scrollOffset <= titleThreshold) {
            topNick.setAlpha(0);
        }
    }

    private void updateTopBarAlpha() {
        // The top bar opacity is the scroll fraction of maxScroll. For example, 240 of 300 gives
        // 0.8, which turns on light status bar mode (above 0.6) and sets the divider to 0.04,
        // since it peaks at 0.05.
        float alpha = scrollOffset * 1.0f / maxScroll;

        topBar.setAlpha(alpha);
        isLightBar = alpha > 0.6;
        DisplayUtils.setStatusBarLightMode(activity, isLightBar);
        topBarLine.setAlpha(alpha * 0.05f);

        // At zero scroll the progress is not recorded and onScrollSettled is not called.
        if (alpha > 0 && alpha <= 1) {
            alphaProgress = alpha;
            onScrollSettled();
        }
    }

    /**
     * Lets the owner reapply the status bar mode last computed from scroll, for example after
     * something else changed it.
     */
    public void refreshStatusBar(){
        DisplayUtils.setStatusBarLightMode(activity, isLightBar);
    }

    // Hook for scroll-driven header updates; currently does nothing.
    private void onScrollSettled() {

    }

    /**
     * Assumes the content is unscrolled when it runs, because it works from screen positions. With
     * the login block's top at 600 px and a 75 px status bar, maxScroll is 525. Each avatar centre
     * adds half its height to its left edge, so the avatars are taken to be square.
     */
    private void computeOffsets() {
        maxScroll = getViewTopY(loginViews) - statusBarHeight;
        fadeEndY = maxScroll - toolbarHeight / 2;
        int[] location = new int[2];
        smallAvatar.getLocationOnScreen(location);
        smallAvatarHeight = smallAvatar.getHeight();
        smallAvatarCenterX = location[0] + smallAvatarHeight / 2;

        location = new int[2];
        bigAvatar.getLocationOnScreen(location);
        bigAvatarHeight = bigAvatar.getHeight();
        bigAvatarCenterX = location[0] + bigAvatarHeight / 2;
        // At 3x density, a 48 dp toolbar is 144 px and 4 dp is 12 px. With the bottom nickname's
        // top at 500 px and a 75 px status bar, the threshold is 500 - (75 + 144 - 12) = 293.
        titleThreshold = getViewTopY(bottomNick) - (statusBarHeight + toolbarHeight - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(4));
    }

    /**
     * Returns the view's top edge in screen coordinates, which include the status bar. That is why
     * callers subtract statusBarHeight.
     */
    private int getViewTopY(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Every module click from this header is sent to SensorsEventHelper with the same first
     * argument. Only the event name and description vary.
     */
    private void logEvent(String eventName, String eventDesc) {
        SensorsEventHelper.trackModuleClick("", eventName, eventDesc);
    }

}
