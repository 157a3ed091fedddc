/*
 * Base screen that adds itself to BaseApplication's shared activity list in onCreate and drops out
 * in onDestroy or closeActivity, so the list holds live instances in creation order. Start paths
 * play a right-in/left-out slide and leaving paths the reverse. finish() checks whether this class
 * matches the list's first entry: if so, it either finishes this screen and clears the list
 * (MainActivity) or finishes every screen not named MainActivity and opens MainActivity. It also
 * snapshots image memory-cache keys at creation and drops newer keys on finish, and forwards
 * resume and pause to SessionTracker and PageTracker.
 */
package com.alsaria.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alsaria.base.R;
import com.alsaria.base.bean.PageDataCache;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;
import com.alsaria.base.request.RequestSender;
import com.alsaria.base.stats.PageTracker;
import com.alsaria.base.stats.SessionTracker;
import com.alsaria.android.foundation.utils.AppLogger;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * activity基类，定义如界面切换的动画效果
 *
 */
public class BaseActivity extends AppCompatActivity {
    protected BaseApplication application;
    public MyLoadingNowPageDialog loadingDialog;
    public LocationManager locationManager;// 定位实例对象
    public DisplayMetrics displayMetrics;
    public boolean destroyed;
    /**
     * Image memory-cache keys present when this screen was created; trimImageCache treats every
     * other key as added during this screen's life.
     */
    private ArrayList<String> cachedImageKeys;

    /**
     * Holds the application's reference as read in onCreate; if the application field is
     * reassigned later, this copy still points at the old object.
     */
    public PageDataCache pageDataCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.application = (BaseApplication) getApplication();
        // Appending keeps creation order, so index 0 is the oldest screen still registered, which
        // finish() relies on.
        this.application.getActivities().add(this);
        // 获取屏幕分辨率信息
        this.displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        this.locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Taken here so the finish-time diff covers images cached after this point.
        snapshotImageCache();
        AppLogger.log("activity name is:" + this.getClass().getName());

        pageDataCache=((BaseApplication) getApplication()).pageDataCache;
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.destroyed = false;
        SessionTracker.onResume(this);
        PageTracker.onResume(this);

    }

    /**
     * Does not call super, so nothing, view state included, is written to outState by this class.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        SessionTracker.onPause(this);
        PageTracker.onPause(this);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void finish() {
        if (this.application == null) {
            this.application = (BaseApplication) getApplication();
        }

        List<BaseActivity> list = this.application.getActivities();
        String currentName = this.getClass().getName();
        AppLogger.log("ListActivity size is:" + list.size() + "  currentName is:" + currentName);

        // With an empty list only an ordinary finish runs before the image cache is trimmed.
        if (list.size() > 0) {
            BaseActivity topActivity = list.get(0);

            String className = topActivity.getClass().getName();
            AppLogger.log("currentName is:" + currentName + "  className is:" + className);
            // Compares class names, not instances, so any instance of the same class as the oldest
            // screen takes this branch.
            if (className.equals(currentName)) {
                // For a MainActivity this finishes only this screen via super.finish and empties
                // the whole shared list.
                if (currentName.contains("MainActivity")) {
                    AppLogger.log("main finish");
                    finishAllActivities();
                } else {
                    try {
                        AppLogger.log("finish list and jump main");
                        // Finishes every registered screen whose class name lacks MainActivity,
                        // normally this one included, without transition or cache trim, then opens
                        // MainActivity; the startActivity override sets its transition before the
                        // next line replaces it.
                        finishOtherActivities(false);
                        Class threadClass = Class.forName("com.tellevio.android.activity.MainActivity");
                        Intent intent = new Intent(this, threadClass);
                        startActivity(intent);
                        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        super.finish();
                        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
                    }
                }

            } else {
                super.finish();
                overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
            }

        } else {
            super.finish();
            overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
        }

        // Runs on every branch after the finish request, removing images cached while this screen
        // was alive.
        trimImageCache();
    }

    /**
     * 控制返回按钮，使之有动画
     *
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Returning true consumes the back key, so it goes through finish() and its list checks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 重写startActivity 方法，使之有右进左出的动画
     *
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every start overload plays right-in/left-out; the leaving paths play the reverse.
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }

    /**
     * Same as startActivity but with caller-chosen animations in place of the default pair.
     */
    public void startActivityWithTransition(Intent intent, int enterAnim, int exitAnim) {
        super.startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }

    @Override
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
        overridePendingTransition(R.anim.dt_in_from_right, R.anim.dt_out_to_left);
    }

    /**
     * 销毁的时候需要注销下任务队列
     *
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
        if (this.application != null) {
            // Removing here keeps the shared list to live screens, so finish()'s index-0 check
            // sees one that still exists.
            this.application.getActivities().remove(this);
        }
        RequestSender.cancel(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) this.findViewById(id);
    }

    /**
     * 获取控件
     *
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 判断是否有GPS定位提供者
     *
     */
    public boolean hasGpsProvider() {
        boolean hasGpsProvider = false;
        if (this.locationManager != null) {
            // getAllProviders lists providers whether or not they are enabled, so true does not
            // mean GPS is switched on.
            List<String> list = this.locationManager.getAllProviders();
            if (list != null && list.contains(LocationManager.GPS_PROVIDER)) {
                hasGpsProvider = true;
            }
        }
        return hasGpsProvider;
    }

    /**
     * 隐藏软键盘
     *
     */
    public void hideSoftInput() {
        // With no focused view there is no window token to hide against, so nothing happens.
        if (this.getCurrentFocus() != null) {
            if (this.getCurrentFocus().getApplicationWindowToken() != null) {
                InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 关闭页面
     *
     */
    public void closeActivity() {
        // Calls Activity's finish directly, skipping the index-0 logic and the image-cache trim in
        // this class's finish().
        super.finish();
        if (this.application != null) {
            this.application.getActivities().remove(this);
        }

        overridePendingTransition(R.anim.dt_in_from_left, R.anim.dt_out_to_right);
    }

    /**
     * If this fails the snapshot stays empty, so trimImageCache would later pass every current key
     * to remove.
     */
    private void snapshotImageCache() {
        cachedImageKeys = new ArrayList<String>();
        try {
            MemoryCache memoryCache = ImageLoader
                    .getInstance().getMemoryCache();
            if (memoryCache != null) {
                cachedImageKeys.addAll(memoryCache.keys());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands remove only the keys that appeared after this activity was created.
     */
    private void trimImageCache() {
        ArrayList<String> currentKeys = new ArrayList<String>();
        try {
            MemoryCache memoryCache = ImageLoader
                    .getInstance().getMemoryCache();
            if (memoryCache != null) {
                currentKeys.addAll(memoryCache.keys());
                // Example: keys() gives {x, y} at creation and {x, y, z} now, so only z is passed to
                // remove.
                currentKeys.removeAll(cachedImageKeys);
                for (String key : currentKeys) {
                    memoryCache.remove(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏加载页面
     *
     */
    public void dismissLoadingDialog() {
        // A dialog that was never created or is already hidden is left alone, animation included.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.stopAnimation();
            loadingDialog.dismiss();
        }
    }

    public void showLoadingDialog(boolean setCanceledOnTouchOutside) {
        // Created once per screen and reused; later calls only update outside-touch cancelling and
        // restart the animation.
        if (loadingDialog == null) {
            loadingDialog = new MyLoadingNowPageDialog(this);
        }
        loadingDialog.setCanceledOnTouchOutside(setCanceledOnTouchOutside);
        loadingDialog.startAnimation();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    private void finishOtherActivities(boolean finish) {
        if (this.application == null) {
            this.application = (BaseApplication) getApplication();
        }
        // Iterates a copy because each finishAllActivities call empties the application's list
        // mid-loop.
        List<BaseActivity> list = new ArrayList<BaseActivity>(this.application.getActivities());
        for (int index = 0; index < list.size(); index++) {
            BaseActivity instance = list.get(index);
            if (instance != null) {
                // With finish false, screens whose class name contains MainActivity are kept; with
                // true, every registered screen is finished.
                if (!finish) {
                    if (!instance.getClass().getName().contains("MainActivity")) {
                        instance.finishAllActivities();
                    }
                } else {
                    instance.finishAllActivities();
                }
            }
        }
    }

    private void finishAllActivities() {
        // super.finish bypasses this class's finish(), so no list checks, transition or cache trim
        // run; the whole shared list is then cleared, not just this entry.
        super.finish();

        if (this.application != null) {
            this.application.getActivities().clear();
        }
    }
}
