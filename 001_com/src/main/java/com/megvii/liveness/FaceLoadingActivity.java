/*
 * Runs a face-verification screen: it shows a progress row while a background thread fetches and
 * checks a liveness license, then offers a button to start detection or to retry the license.
 * Start needs the camera permission and then opens FaceDetectorActivity for a result. A passing
 * result gets a success sound, and its best image is Base64-encoded and sent with the delta
 * through FaceDetectPresenter. The presenter's outcome comes back through faceDetector, which
 * either returns result 304, opens the next web page, or shows a dialog or toast. Background work
 * reaches the UI only through mHandler messages 1 and 2.
 */
package com.megvii.liveness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.callback.FaceDetectorCallback;
import com.alsaria.orderpay.payment.FaceDetectPresenter;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.alsaria.orderpay.view.NewRetailDialog;
import com.megvii.licensemanager.Manager;
import com.megvii.liveness.view.TranslucencyLayout;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 人脸识别
 */

@Target(path = "/orderpay/FaceLoadingActivity")
public class FaceLoadingActivity extends LvmmBaseActivity implements View.OnClickListener, FaceDetectorCallback,
        EasyPermissions.PermissionCallbacks {

    private ProgressBar faceBar;
    private TextView faceStar;
    private String uuidStr;
    private String actionBarTitle;
    private LinearLayout faceBarLinear;
    private TextView faceBarTv;
    private TranslucencyLayout mTranslucencyLayout;
    /**
     * Built while the activity is constructed on the main thread, so messages posted from the
     * license thread are handled on the UI thread.
     */
    protected Handler mHandler = new ActivityHandler(this);
    /**
     * Request code matched in onActivityResult to pick out the detector's result.
     */
    private final static int PAGE_INTO_LIVENESS = 100;
    private MediaPlayer mMediaPlayer = null;
    private FaceDetectPresenter facePresenter = null;
    /**
     * Stays 1 unless initParams finds no faceBarTitle, which decides how faceDetector leaves after
     * a pass.
     */
    private int mFaceType = 1;//判断是面部扫描还是H5拉入进来的，H5 中0拉起，1面部扫描
    private String nextStepUrl = "";
    private String fromType = "";
    private final static int PERMISSION_CAMERA = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_loading_activity);
        // Runs first because initActionBar needs the title it resolves, and the license thread
        // reads uuidStr.
        initParams();
        initActionBar(actionBarTitle);
        initView();
        //网络保修，获取授权，无需提示
        faceIdNetWorkWarranty();
        facePresenter = new FaceDetectPresenter(this);
    }

    private void initParams() {
        Bundle b = getIntent().getBundleExtra("bundle");
        if (b == null) {
            finish();
            return;
        }
        // An empty faceBarTitle sets the title to nativeTitle, or to the default text if that is
        // empty too, and sets mFaceType to 0. For example, no faceBarTitle and nativeTitle "A"
        // gives title "A" and mFaceType 0.
        actionBarTitle = b.getString("faceBarTitle");
        nextStepUrl = b.getString("nextStepUrl");
        fromType = b.getString("fromType");
        String nativeTitle = b.getString("nativeTitle");
        if (TextUtils.isEmpty(actionBarTitle)) {
            actionBarTitle = TextUtils.isEmpty(nativeTitle) ? "人脸识别" : nativeTitle;
            mFaceType = 0;
        }
        uuidStr = DisplayUtils.getUuid(this);
        AppLogger.logInfo("FaceLoadingActivity...actionBarTitle:" + actionBarTitle + ",,nextStepUrl=" + nextStepUrl + ",,nativeTitle=" + nativeTitle + ",,uuidStr=" + uuidStr);
    }


    private void initActionBar(String actionBarTitle) {
        ActionBarView actionBarView = new ActionBarView(this, true);
        actionBarView.getRootLayout().setBackgroundColor(getResources().getColor(R.color.primary_dark));
        actionBarView.showIcon().setImageResource(R.drawable.liveness_back);
        actionBarView.showBoldTitle().setText(actionBarTitle);
        actionBarView.showTitle().setTextColor(getResources().getColor(R.color.color_ffffff));
    }

    private void initView() {
        faceStar = (TextView) findViewById(R.id.face_loading_start);
        faceStar.setOnClickListener(this);
        faceBarLinear = (LinearLayout) findViewById(R.id.face_loading_barLinear);
        faceBar = (ProgressBar) findViewById(R.id.face_loading_bar);
        faceBarTv = (TextView) findViewById(R.id.face_loading_bartv);
        mTranslucencyLayout = (TranslucencyLayout) findViewById(R.id.translucencyview);
    }

    private void faceIdNetWorkWarranty() {
        faceBarLinearVisible(true);
        faceBarVisible(true);
        // The license fetch runs on a worker thread because it goes over the network. Its result
        // reaches the views only through mHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Manager manager = new Manager(FaceLoadingActivity.this);
                LivenessLicenseManager licenseManager = new LivenessLicenseManager(FaceLoadingActivity.this);
                manager.registerLicenseManager(licenseManager);

                manager.takeLicenseFromNetwork(uuidStr);
                // A positive value from checkCachedLicense means a usable cached license. Zero or
                // less sends message 2, the failed state.
                if (licenseManager.checkCachedLicense() > 0) {  // 通过checkCachedLicense检测时间
                    mHandler.sendEmptyMessage(1);
                } else {// 未联网或授权过期
                    mHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }


    private static class ActivityHandler extends Handler {
        /**
         * Held weakly so that pending messages do not keep a destroyed activity in memory.
         */
        private final WeakReference<FaceLoadingActivity> activityRef;

        private ActivityHandler(FaceLoadingActivity activity) {
            this.activityRef = new WeakReference<FaceLoadingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FaceLoadingActivity activity = activityRef.get();
            if (activity != null) {
                // Skips the view updates once the activity is closing.
                if (activity.isFinishing()) {
                    return;
                }
                switch (msg.what) {
                    // License ready: hide the whole progress row and show the button with the
                    // start text.
                    case 1:
                        activity.faceBarLinearVisible(false);
                        activity.faceStarVisible(1);
                        break;
                    // License failed: hide only the spinner, keep the row showing the failure
                    // text, and show the button with the retry text.
                    case 2:
                        activity.faceBarVisible(false);
                        activity.faceBarTv();
                        activity.faceStarVisible(2);
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * A value of 1 gives the start text; any other value gives the retry text. onClick later tells
     * the two modes apart by this text.
     */
    private void faceStarVisible(int tool) {
        if (1 == tool) {
            faceStar.setText(getResources().getString(R.string.liveness_detection_start));
        } else {
            faceStar.setText(getResources().getString(R.string.meglive_auth_again));
        }
        faceStar.setVisibility(View.VISIBLE);
    }

    private void faceBarLinearVisible(boolean tool) {
        faceBarLinear.setVisibility(tool ? View.VISIBLE : View.GONE);
    }

    private void faceBarVisible(boolean tool) {
        faceBar.setVisibility(tool ? View.VISIBLE : View.GONE);
    }

    private void faceBarTv() {
        faceBarTv.setText(getResources().getString(R.string.meglive_auth_failed));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logInfo("FaceLoadingActivity...onActivityResult...code:" + requestCode);
        switch (requestCode) {
            case PAGE_INTO_LIVENESS: {
                // Any other result code, such as a cancel from the detector, is ignored and leaves
                // the button as it is.
                if (resultCode == Activity.RESULT_OK) {
                    dealFaceData(data);
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppLogger.logInfo("FaceLoadingActivity...onDestroy()");
        // Resets and releases the player that doPlay reuses.
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTranslucencyLayout != null) {
            mTranslucencyLayout.destroyDrawable();
            mTranslucencyLayout = null;
        }
    }

    @Override
    public void faceDetector(int code, String msg, String applicationApplyId) {
        // Pairs with the dialogShow call in dealFaceData before the presenter request.
        dialogDismiss();
        if (0 == code) {
            // mFaceType 1 hands result 304 back to the caller. mFaceType 0 moves on to nextStepUrl
            // in a web view instead.
            if (1 == mFaceType) {
                setResult(304, new Intent());
                finish();
            } else {
                if (TextUtils.isEmpty(nextStepUrl)) {
                    PayNavigationHelper.showToast(FaceLoadingActivity.this, "哎呀，下一步链接失踪啦");
                } else {
                    // The id is appended with "&", so nextStepUrl is expected to carry a query
                    // string already. For example, "...?a=1" becomes
                    // "...?a=1&applicationApplyId=42".
                    if (!TextUtils.isEmpty(applicationApplyId))
                        nextStepUrl += ("&applicationApplyId=" + applicationApplyId);
                    OrderPayUtils.openWebView(FaceLoadingActivity.this, nextStepUrl);
                    finish();
                }
            }
        } else if (2 == code) {
            // Code 2 shows the failure dialog with the server message, using -1 so the dialog
            // shows msg as it is. Any other non-zero code only shows a toast.
            faceDetectorDialog(-1, msg);
        } else {
            PayNavigationHelper.showToast(this, msg);
        }
    }


    private void dealFaceData(Intent data) {
        if (data == null) {
            return;
        }
        // The result code carries a string resource id; it is 0 if absent. checkID picks the sound
        // from it, and faceDetectorDialog can show it as text.
        int code = data.getIntExtra("resultCode", 0);
        checkID(code);
        String resultStr = data.getStringExtra("resultString");
        // Success is decided by comparing the result text with the verify_success string, not by
        // the code.
        if (getResources().getString(R.string.verify_success).equals(resultStr)) { // 验证通过

            String faceDelta = data.getStringExtra("delta");
            Map images = (Map) data.getSerializableExtra("images");
            if (images != null) {
                // Only the "image_best" entry of the images map is sent to the presenter.
                byte[] imgbyte = (byte[]) images.get("image_best");
                String faceImg;
                try {
                    // NO_WRAP keeps the Base64 text on one line. If encoding throws, the raw bytes
                    // are used as a string instead.
                    faceImg = Base64.encodeToString(imgbyte, Base64.NO_WRAP);
                } catch (Exception e) {
                    faceImg = new String(imgbyte);
                }
                AppLogger.logInfo("FaceLoadingActivity...dealFaceData...faceImg length:" + faceImg.length());
                //拿到了图片和token
                if (faceImg != null) {
                    dialogShow(true);
                    facePresenter.detectFace(FaceLoadingActivity.this, faceDelta, faceImg, fromType);
                } else {
                    PayNavigationHelper.showToast(FaceLoadingActivity.this, "哎呀，图片解析出问题啦");
                }
            }
        } else { // 验证失败
            faceDetectorDialog(code, null);
        }
    }

    private void checkID(int code) {

        // Only the verify_success id plays the success sound. Every other code plays the failure
        // sound.
        if (code == R.string.verify_success) {
            doPlay(R.raw.meglive_success);
        } else if (code == R.string.liveness_detection_failed_not_video) {
            doPlay(R.raw.meglive_failed);
        } else if (code == R.string.liveness_detection_failed_timeout) {
            doPlay(R.raw.meglive_failed);
        } else if (code == R.string.liveness_detection_failed) {
            doPlay(R.raw.meglive_failed);
        } else {
            doPlay(R.raw.meglive_failed);
        }

    }

    private void doPlay(int rawId) {
        // One player is created lazily and then reused. reset returns it to the idle state, which
        // a new data source needs.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        mMediaPlayer.reset();
        try {
            AssetFileDescriptor localAssetFileDescriptor = getResources().openRawResourceFd(
                    rawId);
            mMediaPlayer.setDataSource(localAssetFileDescriptor.getFileDescriptor(),
                    localAssetFileDescriptor.getStartOffset(), localAssetFileDescriptor.getLength());
            // The descriptor can be closed once setDataSource has taken it. prepare is
            // synchronous, so start follows at once. Any failure just leaves no sound.
            localAssetFileDescriptor.close();
            mMediaPlayer.prepare();
            mMediaPlayer.start();

        } catch (Exception e) {
        }
    }

    /**
     * 人脸识别失败，弹框
     *
     * @param code
     * @param msg
     */
    private void faceDetectorDialog(int code, String msg) {
        // Picks the body text. Code -1 with a non-empty msg shows msg. Any other code with an
        // empty msg shows getString(code). For example, code -1 with an empty msg leaves the body
        // empty.
        String contentMsg = "";
        if (-1 != code || TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(msg) && -1 != code) {
                contentMsg = getResources().getString(code);
            }
        } else {
            contentMsg = msg;
        }
        // The listener given to the constructor reopens the detector to retry. The go listener set
        // below only dismisses the dialog.
        final NewRetailDialog dialog = new NewRetailDialog(this, "人脸验证未通过", contentMsg, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                enterNextPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.newretail_dialog;
            }
        };
        dialog.setGoClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog.setGoText("取消");
        dialog.setBackText("重新验证");
        dialog.show();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The button text selects the action: the start text asks for the camera, and the retry
        // text set after a license failure fetches the license again.
        if (faceStar.getText().equals(getString(R.string.liveness_detection_start))) {
            checkCameraPermissions();
        } else {
            faceIdNetWorkWarranty();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void enterNextPage() {
        Intent intent = new Intent(this, FaceDetectorActivity.class);
        startActivityForResult(intent, PAGE_INTO_LIVENESS);
    }

    /**
     * 检测相机权限是否开启
     */
    @AfterPermissionGranted(PERMISSION_CAMERA)
    public void checkCameraPermissions() {
        String perm = Manifest.permission.CAMERA;
        // When the permission is missing, EasyPermissions asks for it. After a grant it calls this
        // method again through @AfterPermissionGranted, so enterNextPage still runs, and
        // onPermissionsGranted can stay empty.
        if (EasyPermissions.hasPermissions(this, perm)) {
            enterNextPage();
        } else {
            EasyPermissions.requestPermissions(this,
                    getResources().getString(R.string.rationale_camera),
                    PERMISSION_CAMERA, perm);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog. A plain denial does nothing, and the
        // user can tap start again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the raw result so EasyPermissions can call the callbacks above and the
        // annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


}
