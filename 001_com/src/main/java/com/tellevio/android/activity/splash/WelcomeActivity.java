/*
 * Runs the launch screen: it makes sure the user has accepted the privacy terms, then moves
 * through permissions, a boot-screen data request, a first-run check and a timed jump to the main
 * screen. Consent is either read from preferences or collected through an in-layout panel and a
 * confirm dialog. Either way, the permission helper's callback starts the boot flow once
 * privacyAccepted is true. A weakly held handler drives three timed steps: show the ad, tick the
 * skip countdown, and go home. When an ad is shown, its own timeout replaces the default
 * two-second go-home message. The firstInstall flag, set by the first-run check, suppresses ad
 * display and scheduling so that a fresh install or version change goes straight to the main
 * screen.
 */
package com.tellevio.android.activity.splash;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.tellevio.android.R;
import com.tellevio.android.model.BootAnimResponse;
import com.tellevio.android.thirdlogin.AutoLogin;
import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.AdMasterUtils;
import com.alsaria.android.foundation.business.BootPermissionHelper;
import com.alsaria.android.foundation.business.CmicPreLoginHelper;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.imagegallery.ImageSaver;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.cache.CacheDirs;
import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.framework.component.LvmmBaseSensorActivity;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.statistic.sensors.SensorsEventName;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.dialog.ConfirmDialogHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.NotificationHelper;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.http.HttpRequestParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also handles clicks on the video, the image and the skip label; every click path ends in
 * goToMain or in opening the ad's URL, and both of these finish this activity.
 */
public class WelcomeActivity extends LvmmBaseSensorActivity implements View.OnClickListener {
    private static final String TAG = "WelcomeActivity";
    /**
     * The three message codes are only compared inside MessageHandler, so they just need to differ
     * from each other.
     */
    private static final int MSG_SHOW_BOOT_ANIM = 1012010;
    private static final int MSG_GO_HOME = 1012011;
    private static final int MSG_TICK = 1012012;

    /**
     * Set only after consent, either from preferences in onCreate or from the dialog; until then
     * the boot flow cannot start and every key press is swallowed.
     */
    private boolean privacyAccepted;
    /**
     * True when the stored version name is empty or differs from the running one; network
     * callbacks and ad scheduling check it so they do not add a second navigation on first run.
     */
    private boolean firstInstall = false;
    protected Handler handler = new MessageHandler(this);
    /**
     * Seconds shown on the skip label; set to the video's timeOut and decremented once per
     * MSG_TICK.
     */
    private int countdownSeconds = 0;
    private SplashMediaView splashMediaView;
    private ImageView splashView;
    private TextView skipView;
    private BootPermissionHelper permissionHelper;

    /**
     * Models from the last successful boot-screen response; null until then, in which case
     * showBootAnim goes straight home.
     */
    private List<BootAnimResponse.BootAnimModel> bootAnimModels;
    /**
     * The ad actually chosen for display, read by click tracking and openClickUrl; stays null when
     * nothing was chosen.
     */
    private BootAnimResponse.BootAnimModel currentBootAnim;
    /**
     * In-memory copy of the persisted play counter, so onMediaFinished writes back relative to the
     * value read when playback started.
     */
    private int mediaPlayTimes;

    /**
     * Both onGranted and onDenied lead to handleGranted, so the boot flow continues whatever the
     * user chose; only the privacy flag gates it.
     */
    private BootPermissionHelper.PermissionCallback permissionCallback = new BootPermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            handleGranted();
        }

        @Override
        public void onDenied() {
            handleGranted();
        }

        private void bindSplashViews() {
            splashView = (ImageView) findViewById(R.id.splash_view);
            skipView = (TextView) findViewById(R.id.skip_view);
            skipView.setOnClickListener(WelcomeActivity.this);
        }

        // The views are bound before any ad can be shown. The request is issued before
        // initFirstRun, so a response handled after that already sees firstInstall. The two-second
        // MSG_GO_HOME is the fallback that leaves the screen when no ad replaces it.
        private void startBootFlow() {
            bindSplashViews();
            saveNotificationStatus();
            requestBootAnimData2();
            initFirstRun();
            handler.sendEmptyMessageDelayed(MSG_GO_HOME, 2000L);
        }

        private void handleGranted() {
            // 只有弹框点击同意后，即用户同意隐私条款，才进行下一步
            if (privacyAccepted) {
                // The device id is initialized only after consent, and before the boot request is
                // issued.
                CommonRequestParams.initUuid(WelcomeActivity.this);
                startBootFlow();
            }
        }
    };

    /**
     * Holds the activity weakly so delayed messages, which can wait for a whole ad timeout, do not
     * keep a closed activity in memory; messages arriving once it is gone or finishing are
     * dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<WelcomeActivity> activityRef;

        private MessageHandler(WelcomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                switch (msg.what) {
                    case MSG_SHOW_BOOT_ANIM: {
                        activity.showBootAnim();
                        break;
                    }
                    case MSG_GO_HOME: {
                        activity.goToMain();
                        break;
                    }
                    case MSG_TICK: {
                        activity.tickCountdown();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Re-posts itself every second, so the label counts down 5, 4, 3 and so on. The label text is
     * built from the current value, which is then decremented. It runs until cancelPendingMessages
     * removes MSG_TICK (in onStop or on the back key) or the activity starts finishing.
     */
    private void tickCountdown() {
        skipView.setVisibility(View.VISIBLE);
        skipView.setText(String.format("", countdownSeconds--));
        handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
    }

    private void showBootAnim() {
        // Makes two passes: the first only queues downloads of videos that are not yet cached, and
        // the second picks the first model that can be shown right now.
        if (CollectionUtils.isNotEmpty(bootAnimModels)) {
            // 当改模型中包含视频，而且是Wifi环境，或者4G环境并且允许4G下预缓存时，需要下载视频
            List<BootAnimResponse.BootAnimModel> downloadList = new ArrayList<>();
            for (BootAnimResponse.BootAnimModel model : bootAnimModels) {
                if ("1".equals(model.type)) {
                    // A video is queued only on Wi-Fi, or on 4G when the model allows 4G caching,
                    // and only when it has a URL and is inside its display window.
                    if (("WIFI".equals(NetworkUtils.getNetworkTypeName(this)) || (model.isFourthG && NetworkUtils.is4GNetwork(this)))
                            && !TextUtils.isEmpty(model.videoUrl) && isWithinDisplayPeriod(model.beginTime, model.endTime)) {
                        // The cache name is the MD5 of the video URL, an underscore and the first
                        // ten characters of endTime (its yyyy-MM-dd part), so a changed end date
                        // yields a new file. The second loop builds the same name so it finds what
                        // the service stored.
                        String filename = "".concat(Md5Utils.md5(model.videoUrl))
                                .concat("_").concat(model.endTime.substring(0, 10)).concat("");
                        File mediaFile = new File(CacheDirs.getMediaCacheDir(this).getAbsolutePath(), filename);
                        // 如果缓存已经提前缓存了该视屏将无需开启下载服务
                        if (!mediaFile.exists()) {
                            downloadList.add(model);
                        }
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(downloadList)) {
                AppLogger.logDebugWithTag(TAG, "SplashMediaService.runSplashMediaService");
                // Downloading runs in a service, so this launch's second loop can play only files
                // that are already on disk.
                SplashMediaService.start(this, downloadList);
            }

            for (BootAnimResponse.BootAnimModel model : bootAnimModels) {
                if ("1".equals(model.type)) {
                    if (!TextUtils.isEmpty(model.videoUrl) && isWithinDisplayPeriod(model.beginTime, model.endTime)) {
                        String filename = "".concat(Md5Utils.md5(model.videoUrl))
                                .concat("_").concat(model.endTime.substring(0, 10)).concat("");
                        File mediaFile = new File(CacheDirs.getMediaCacheDir(this).getAbsolutePath(), filename);
                        // The play count is a single preference shared by all videos, not one per
                        // model.
                        mediaPlayTimes = SharedPrefsUtil.getInt2(this, "media_play_times");
                        AppLogger.logDebugWithTag(TAG, "SplashMedia " + mediaFile.getAbsolutePath() + " showTimes " + mediaPlayTimes);
                        // Plays only if the cached file exists and the shared count is below
                        // showTimes. For example, showTimes "3" with a stored count of 2 plays the
                        // video and stores 3 before playback starts. A non-numeric showTimes makes
                        // parseInt throw.
                        if (mediaFile.exists() && mediaPlayTimes < Integer.parseInt(model.showTimes)) {
                            SharedPrefsUtil.putInt(this, "media_play_times", ++mediaPlayTimes);
                            splashMediaView.setVisibility(View.VISIBLE);
                            splashMediaView.playMedia(mediaFile.getAbsolutePath());
                            splashMediaView.setOnClickListener(this);
                            splashMediaView.setOnPlayFinishedListener(this::onMediaFinished);

                            currentBootAnim = model;
                            // On first install no timer is set, because initFirstRun has already
                            // sent the user home.
                            if (!firstInstall) {
                                countdownSeconds = model.timeOut;
                                handler.removeMessages(MSG_GO_HOME);
                                // The ad timeout replaces the two-second fallback: timeOut 5 moves
                                // the jump home to 5000 ms and starts the countdown at 5 with an
                                // immediate first tick.
                                handler.sendEmptyMessageDelayed(MSG_GO_HOME, model.timeOut * 1000);
                                handler.sendEmptyMessage(MSG_TICK);
                            }
                            // Stops at the first video that actually plays; videos that cannot
                            // play fall through to later models.
                            break;
                        }
                    }

                } else if ("0".equals(model.type)) {
                    // An image model ends the search even when its URL is empty or it is outside
                    // its window; in that case nothing is shown and the earlier go-home message
                    // still fires.
                    currentBootAnim = model;
                    if (!TextUtils.isEmpty(currentBootAnim.imgUrl) && isWithinDisplayPeriod(currentBootAnim.beginTime, currentBootAnim.endTime)) {
                        showSplashImage(currentBootAnim);
                    }
                    break;
                }
            }
        } else {
            // No models means there is nothing to show, so go home at once unless first-run
            // navigation has already happened.
            if (!firstInstall) {
                goToMain();
            }
        }
    }

    /**
     * Runs when the player reports the end of playback; it writes back the play count minus one,
     * then leaves.
     */
    private void onMediaFinished() {
        SharedPrefsUtil.putInt(this, "media_play_times", --mediaPlayTimes);
        goToMain();
    }

    private void showSplashImage(BootAnimResponse.BootAnimModel model) {
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()
                ? Glide.with(this) : Glide.with(getApplicationContext()))
                .load(model.imgUrl)
                .listener(new com.bumptech.glide.request.RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (!firstInstall) {
                            goToMain();
                        }
                        // Returning false lets Glide carry on with its default handling of the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String s, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromCache) {
                        // The skip label and image clicks become active only once the image is on
                        // screen, and the view monitor is sent at that same moment.
                        skipView.setVisibility(View.VISIBLE);
                        splashView.setOnClickListener(WelcomeActivity.this);
                        AdMasterUtils.sendViewMonitor(WelcomeActivity.this, 25);
                        return false;
                    }
                })
                .into(splashView);

        // As in the video path, the image's timeOut replaces the two-second fallback; timeOut 3
        // sends the user home after 3000 ms. This is scheduled before the image has loaded.
        if (!firstInstall) {
            AppLogger.logDebugWithTag(TAG, "showSplashImg Image");
            handler.removeMessages(MSG_GO_HOME);
            handler.sendEmptyMessageDelayed(MSG_GO_HOME, model.timeOut * 1000);
        }
    }

    /**
     * Both strings use yyyy-MM-dd HH:mm:ss. The window is exclusive at both ends, and an empty
     * string, or one that does not parse to a date, gives false.
     */
    private boolean isWithinDisplayPeriod(String beginTime, String endTime) {
        if (TextUtils.isEmpty(beginTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        boolean display = false;
        Date now = new Date();
        Date begin = DateUtils.parse(beginTime, "yyyy-MM-dd HH:mm:ss");
        Date end = DateUtils.parse(endTime, "yyyy-MM-dd HH:mm:ss");

        if (begin != null && end != null && begin.before(now) && end.after(now)) {
            display = true;
        }
        return display;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断当前栈中是否存在MainActivity的实例
        boolean isFinish = false;
        // Matches by substring of the class name, so any tracked activity whose name contains
        // MainActivity counts; if one is found, the splash closes without showing anything.
        List<WeakReference<Activity>> list = ComponentManager2.getInstance().getActivities();
        for (WeakReference<Activity> activityRef : list) {
            String activityName = null;
            if (activityRef != null && activityRef.get() != null) {
                activityName = activityRef.get().getClass().getName();
            }
            if (activityName != null && activityName.contains("MainActivity")) {
                isFinish = true;
                break;
            }
        }
        // 如果已经存在的话，则finish()该Activity
        if (isFinish) {
            finish();
            return;
        }

        // Bound here so the lifecycle methods, which null-check it, can use it before consent is
        // given.
        setContentView(R.layout.splash_layout);
        splashMediaView = (SplashMediaView) findViewById(R.id.splash_media_view);
        // The helper must exist before either branch, since both the stored-consent path and
        // acceptPrivacy call logPermissionStatus.
        permissionHelper = BootPermissionHelper.create(this, permissionCallback);
        boolean hasAcceptPrivacy = SharedPrefsUtil.getBoolean2(this, "received_privacy");
        // 用户已经同意隐私
        if (hasAcceptPrivacy) {
            privacyAccepted = true;
            // On the stored-consent path the login SDK setup runs only for logged-out users,
            // whereas acceptPrivacy runs it unconditionally.
            if (!UserManager.isLoggedIn(this)) {
                initAfterPrivacy();
            }
            logPermissionStatus();
        } else {
            showPrivacyDialog();
        }
    }

    private void logPermissionStatus() {
        // Request code 101 comes back through onRequestPermissionsResult. The returned flag is
        // only logged; the boot flow itself is started only by permissionCallback.
        boolean hasPermission = permissionHelper.checkAndRequest(101);
        AppLogger.logDebugWithTag(TAG, "hasPermission=" + hasPermission);
    }

    private void showPrivacyDialog() {
        findViewById(R.id.privacy_layout).setVisibility(View.VISIBLE);
        TextView detailView = (TextView) findViewById(R.id.privacy_detail);
        String freeDeclare = getString(R.string.free_declare);
        String privacyDeclare = getString(R.string.privacy_declare);
        String serviceAgreement = getString(R.string.service_agreement);
        // Each paragraph starts with two spaces painted transparent, which act as an indent.
        SpannableStringBuilder content = new SpannableStringBuilder();
        content.append("  ");
        content.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String content1 = getString(R.string.privacy_content1, freeDeclare, privacyDeclare, serviceAgreement);
        content.append(content1);
        // Offsets into content1 are shifted by 2 for the leading indent. indexOf finds the first
        // occurrence, so each label is expected to appear in the formatted string.
        content.setSpan(createPrivacyLinkSpan(0),
                content1.indexOf(freeDeclare) + 2, content1.indexOf(freeDeclare) + freeDeclare.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(createPrivacyLinkSpan(1),
                content1.indexOf(privacyDeclare) + 2, content1.indexOf(privacyDeclare) + privacyDeclare.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(createPrivacyLinkSpan(2),
                content1.indexOf(serviceAgreement) + 2, content1.indexOf(serviceAgreement) + serviceAgreement.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append("\n").append("  ");
        content.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(getString(R.string.privacy_content2));
        content.append("\n").append("  ");
        content.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(getString(R.string.privacy_content3));
        content.append("\n").append("  ");
        // Captured after the last indent is appended, so contentLength already includes those two
        // spaces and offsets into content4 need no extra shift.
        int contentLength = content.length();
        content.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), content.length() - 2, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String content4 = getString(R.string.privacy_content4, freeDeclare, privacyDeclare, serviceAgreement);
        content.append(content4);
        content.setSpan(createPrivacyLinkSpan(0),
                contentLength + content4.indexOf(freeDeclare), contentLength + content4.indexOf(freeDeclare) + freeDeclare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(createPrivacyLinkSpan(1),
                contentLength + content4.indexOf(privacyDeclare), contentLength + content4.indexOf(privacyDeclare) + privacyDeclare.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setSpan(createPrivacyLinkSpan(2),
                contentLength + content4.indexOf(serviceAgreement), contentLength + content4.indexOf(serviceAgreement) + serviceAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is needed for taps on ClickableSpan to register, and the transparent
        // highlight hides the tap flash.
        detailView.setMovementMethod(LinkMovementMethod.getInstance());
        detailView.setHighlightColor(Color.TRANSPARENT);
        detailView.setText(content);

        // Cancel only shows a tip dialog; the panel stays visible and consent stays unset.
        findViewById(R.id.cancel_view).setOnClickListener(view -> onPrivacyCancelClick(view));
        findViewById(R.id.ok_view).setOnClickListener(view -> onPrivacyAgreeClick(view));
    }

    @SensorsDataInstrumented
    private void onPrivacyCancelClick(View v) {
        new CommonDialog(WelcomeActivity.this, null, getString(R.string.privacy_tip), (View.OnClickListener) null) {
            @Override
            public int getLayoutId() {
                return R.layout.privacy_tip_layout;
            }
        }.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPrivacyAgreeClick(View v) {
        showPrivacyConfirmDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Hides the consent panel and the media view, then shows the permission explanation; the
     * dialog's listener ignores its argument and goes straight to acceptPrivacy.
     */
    private void showPrivacyConfirmDialog() {
        findViewById(R.id.privacy_layout).setVisibility(View.GONE);
        findViewById(R.id.splash_media_view).setVisibility(View.GONE);
        String content = "为了给您提供数据存储、修改等服务，我们会申请访问您的设备储存空间。为了给您提供更便捷的本地旅游产品预订和服务，我们会申请使用您的位置信息。您可以在设备系统“设置”里进行相关权限信息管理。为了给您推荐更精准的个性化咨询信息等服务，我们会申请读取您的设备状态、设备号。";
        ConfirmDialogHelper.showDialog(this, "", content, "", false, null, dialogInterface -> onPrivacyConfirmed(dialogInterface));
    }

    private void onPrivacyConfirmed(DialogInterface dialogInterface) {
        acceptPrivacy();
    }

    /**
     * Consent is persisted before services start, so later launches take the stored-consent path
     * in onCreate; ServiceLocator is initialized only here, not on that path.
     */
    private void acceptPrivacy() {
        privacyAccepted = true;
        SharedPrefsUtil.putBoolean(this, "received_privacy", true);
        ServiceLocator.init(this.getApplication());
        initAfterPrivacy();

        logPermissionStatus();
    }

    /**
     * type selects the document that ImageSaver.showPrivacyDialog shows; 0, 1 and 2 follow the
     * order of the three labels in showPrivacyDialog. Overriding updateDrawState without calling
     * super paints the links blue and drops the default underline.
     */
    private ClickableSpan createPrivacyLinkSpan(final int type) {
        return new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ImageSaver.showPrivacyDialog(WelcomeActivity.this, type);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.BLUE);
            }
        };
    }

    /**
     * Called only after consent, from onCreate or acceptPrivacy.
     */
    private void initAfterPrivacy() {
        AutoLogin.initOxSdk(this);
        CmicPreLoginHelper.handlePreGetPhone2(TAG);
    }

    @Override
    protected void onStop() {
        // Cancels every pending message, so the countdown and timed navigation stop whenever the
        // screen stops.
        cancelPendingMessages();
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashMediaView != null) {
            splashMediaView.pauseMedia();
        }
        Analytics.onPagePause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashMediaView != null) {
            splashMediaView.resumeMedia();
        }
        Analytics.onPageResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Cancels requests tied to this activity, so the boot-screen callback cannot navigate
        // after destruction.
        ApiProvider.cancelAll(this);
        // Null when onCreate finished early because a MainActivity already existed.
        if (splashMediaView != null) {
            splashMediaView.releaseMedia();
        }
        super.onDestroy();

    }

    private void goToMain() {
        // When other tracked activities exist, only this one is closed; otherwise the main screen
        // is opened by route first, and the pending go-home message is removed so it cannot start
        // a second navigation.
        if (ComponentManager2.getInstance().getActivities().size() > 1) {
            finish();
        } else {
            if (handler != null) {
                handler.removeMessages(MSG_GO_HOME);
            }
            SchemaRouter.openSchema(this, "app/MainActivity");
            finish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.splash_media_view:
                // Video clicks record only a module click, while image clicks also record an ad
                // click and an ad-monitor click.
                trackModuleClick();
                openClickUrl();
                break;
            case R.id.splash_view:
                trackAdClick();
                AdMasterUtils.sendClickMonitor(this, 25);
                trackModuleClick();
                openClickUrl();
                break;
            case R.id.skip_view:
                goToMain();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * button_name is added only when an ad was chosen.
     */
    private void trackModuleClick() {
        HashMap<String, Object> properties = new HashMap<>(3);
        properties.put("current_page", "");
        properties.put("module_name", "");
        if (currentBootAnim != null) {
            properties.put("button_name", currentBootAnim.name);
        }
        SensorsFacade.track(SensorsEventName.ModuleClick.name(), properties);
    }

    /**
     * url and pname are added only when an ad was chosen; the event is logged under the name
     * click.
     */
    private void trackAdClick() {
        Map<String, String> extraData = new HashMap<String, String>(5);
        extraData.put("", "");
        extraData.put("", "advert");
        extraData.put("", "");
        if (currentBootAnim != null) {
            extraData.put("url", currentBootAnim.clickUrl);
            extraData.put("pname", currentBootAnim.name);
        }
        StatisticFacade.logEvent(extraData, "click", null);
    }

    private void openClickUrl() {
        // Without a chosen ad or a click URL, a click just goes home.
        if (currentBootAnim == null || TextUtils.isEmpty(currentBootAnim.clickUrl)) {
            goToMain();
            return;
        }

        // The ad opens in the web view route with its name as the title, and this activity
        // finishes so back does not return to the splash.
        Intent data = new Intent();
        data.putExtra("url", currentBootAnim.clickUrl);
        data.putExtra("title", currentBootAnim.name);
        SchemaRouter.openSchemaWithIntent(this, "hybrid/WebViewActivity", data);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until consent, every key including back is consumed, so the consent panel cannot be
        // dismissed that way.
        if (!privacyAccepted) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels pending messages so no timed navigation starts after the user leaves.
            cancelPendingMessages();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void cancelPendingMessages() {
        if (handler != null) {
            handler.removeMessages(MSG_SHOW_BOOT_ANIM);
            handler.removeMessages(MSG_GO_HOME);
            handler.removeMessages(MSG_TICK);
        }
    }

    private void saveNotificationStatus() {
        // Records under is_notification_enable whether notifications are currently enabled.
        SharedPrefsUtil.putBoolean(this, "is_notification_enable", NotificationHelper.isNotificationEnabled(this));
    }

    private void requestBootAnimData2() {
        HttpRequestParams httpRequestParams = new HttpRequestParams();
        // The area parameter is the destination id of the saved root city.
        httpRequestParams.addParam("area", LocationStore.loadRootCitySelection(this).getFromDestId());
        ApiProvider.request(this, Urls.UrlEnum.APP_BOOT_SCREEN, httpRequestParams, new ApiCallback(false) {
            @Override
            public void onSuccess(String content) {
                AppLogger.logDebugWithTag(TAG, "requestBootAnimData() onSuccess() content:" + content);
                BootAnimResponse bootAnimResponse = JsonUtils.fromJson(content, BootAnimResponse.class);
                // Only code 1 with at least one model counts as success; anything else, like a
                // failure, goes home unless first-run navigation has already happened.
                if (bootAnimResponse != null && bootAnimResponse.getCode() == 1 && bootAnimResponse.datas != null && bootAnimResponse.datas.size() > 0) {
                    bootAnimModels = bootAnimResponse.datas;
                    if (!firstInstall) {
                        // The ad is shown after 200 ms through the handler; if the two-second
                        // fallback fires first, the activity is already finishing and this message
                        // is dropped.
                        handler.sendEmptyMessageDelayed(MSG_SHOW_BOOT_ANIM, 200L);
                    }
                } else {
                    if (!firstInstall) {
                        goToMain();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                AppLogger.logDebugWithTag(TAG, "requestBootAnimData() onFailure() error:" + error);
                if (!firstInstall) {
                    goToMain();
                }
            }
        });
    }

    private void initFirstRun() {
        String version = AppUtils.getVersionName(this, false);
        String strLastVersion = SharedPrefsUtil.getString2(this, "lvmmVersion");
        // Any change of version name, including a downgrade, counts as first install; the new name
        // is stored at once, so only the first launch on a version sees the flag.
        if (TextUtils.isEmpty(strLastVersion) || !version.equals(strLastVersion)) {
            firstInstall = true;
            if (!version.equals(strLastVersion) && version.equals("8.1.1")) {

            }

            SharedPrefsUtil.putString(this, "lvmmVersion", version);
        }

        AppLogger.logDebugWithTag(TAG, "initFistRun() firstInstall:" + firstInstall + ",,splashChange:" + false);
        // Goes straight home; later callbacks and ad code check firstInstall and stay inactive.
        if (firstInstall) {
            goToMain();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to the helper, which onCreate built with permissionCallback.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
