/*
 * Runs the startup permission flow for one activity and, separately, one-time prompts for location
 * and push notifications. checkAndRequest checks the phone-state, storage and coarse-location
 * permissions together. If all are held, it calls onGranted at once; otherwise it asks the system.
 * The host activity must pass its permission result to onRequestPermissionsResult, which adds
 * every granted permission to grantedPermissions and then calls onDenied or onGranted based on the
 * base permissions alone. The location and push prompts each show a settings dialog at most once,
 * remembered by a flag in shared preferences.
 */
package com.alsaria.android.foundation.business;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.NotificationHelper;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;

public final class BootPermissionHelper {
    private Activity activity;
    /**
     * Keeps permissions in the order they were granted and builds up across result callbacks, so a
     * permission granted in an earlier round still counts in a later check.
     */
    private HashSet<String> grantedPermissions ;//授权过的分组中的权限
    private PermissionCallback callback;

    /**
     * The callback is called without a null check in checkAndRequest and
     * onRequestPermissionsResult, so callers must supply one.
     */
    public static BootPermissionHelper create(Activity activity, PermissionCallback callback) {
        return new BootPermissionHelper(activity, callback);
    }

    private BootPermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        grantedPermissions = new LinkedHashSet<>();
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    //启动界面需要的权限
    private final static String[] BASE_PERMISSIONS = {//启动界面要检测的权限
            Manifest.permission.READ_PHONE_STATE,//读取手机状态
            Manifest.permission.WRITE_EXTERNAL_STORAGE,// sd写权限
    };


    /**
     * 地理位置分组
     */
    private static final String[] LOCATION_PERMISSIONS=new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };


    /**
     * 合并两个数组
     */
    private static String[] concatArrays(String[] first, String[] second) {
        // Keeps order, with first's entries then second's: the two base permissions plus one
        // location permission give three entries, location last.
        int firstLen = first.length;
        int secondLen = second.length;
        String[] mergedArr = new String[firstLen + secondLen];
        System.arraycopy(first, 0, mergedArr, 0, firstLen);
        System.arraycopy(second, 0, mergedArr, firstLen, secondLen);
        return mergedArr;
    }


    /**
     * 检测是否有权限
     *
     * @param perms permission
     * @return true 有权限.  false 没权限
     */
    private boolean hasPermissions(@NonNull  String... perms) {
        // Always return true for SDK < M, let the system deal with the permissions
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 runtime permissions do not exist, because the install grants them, so
            // nothing needs checking.
            AppLogger.logDebug("BootPermissionHelper", "hasPermissions: API version < M, returning true by default");
            return true;
        }

        // Without an activity there is nothing to check against, so the permissions count as
        // missing.
        if (activity == null) {
            return false;
        }

        for (String perm : perms) {
            // Returns at the first permission not granted, so one missing entry is enough to
            // return false.
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;

    }


    /**
     * 是否有通过权限
     * @param requestCode
     */
    public boolean checkAndRequest(  int requestCode){
        // The same merged array is both checked and, if needed, requested, so location is asked
        // for in the same system dialog as the base permissions.
        String[] perm=concatArrays(BASE_PERMISSIONS,LOCATION_PERMISSIONS);
        //没有权限时拉起授权界面
        boolean isHasPermission = hasPermissions(perm);
        if (!isHasPermission) {
            // The answer comes back asynchronously through the activity, and this method returns
            // false in the meantime without calling the callback.
            requestPermissions(requestCode,perm);
        }else{
            // onGranted runs synchronously here, before true is returned to the caller.
            callback.onGranted();
        }
        return isHasPermission;
    }

    /**
     * Request permissions for this request immediately.
     * 申请权限
     *
     * @param requestCode permission request code
     * @param perms permissions to request
     */
    private void requestPermissions(int requestCode, @NonNull String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }

    //  当权限授权结果响应的时候调用

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // permissions and grantResults are parallel arrays, so index i of one matches index i of
        // the other.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];//申请的权限名
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {//授权成功
                grantedPermissions.add(permission);
            }
        }
        //启动的多个权限只要有一个没有授权完成都会进行提示
        ArrayList<String> deniedPermissions = new ArrayList<>();//未授权完成的权限
        // Only BASE_PERMISSIONS decide the outcome: if location is refused but phone state and
        // storage are granted, onGranted still runs.
        for (String permission : BASE_PERMISSIONS) {
            if (!grantedPermissions.contains(permission)) {
                deniedPermissions.add(permission);
            }
        }

        // Exactly one callback runs per result: onDenied if any base permission is still missing,
        // onGranted otherwise.
        if (!deniedPermissions.isEmpty()) {//授权不完成
            callback.onDenied();
        }else
             callback.onGranted();//所有授权权限通过开始运行程序

    }

    /**
     * Returns at once after the first prompt, because the stored permission_location flag stays
     * true.
     */
    public void requestLocationPermission(final Context context) {
        //如果已经提示过用户，不再提示
        if (SharedPrefsUtil.getBoolean2(context,
                "permission_location")) {
            return;
        }
        //判断是否已经打开定位权限
        if (!DisplayUtils.isLocationEnabled(context)) {
            // The flag is saved right after the dialog is shown, whatever the user chooses, so the
            // prompt is not shown again even if the user declines. The positive button opens this
            // app's page in system settings.
            showPermissionDialog(Manifest.permission.ACCESS_COARSE_LOCATION, true, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        //跳转到应用设置
                        Intent settingIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        settingIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(settingIntent);
                    }
                    // The tracking call runs for both buttons, after any navigation to settings.
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            //标记已提示过用户
            SharedPrefsUtil.putBoolean(context,"permission_location",true);
    }

    }

    /**
     * 请求打开推送消息权限
     * @param context
     */
    public void requestPushPermission(final Context context) {
        //如果已经提示过用户，不再提示
        if(SharedPrefsUtil.getBoolean2(context, "permission_push")){
            return;
        }
        // Only prompts while notifications are off. As with location, the permission_push flag is
        // set once the dialog is shown.
        if(!NotificationHelper.isNotificationEnabled(context)){
            // push_notify_permission is a local tag rather than an Android permission;
            // showPermissionDialog matches it to pick the push texts.
            showPermissionDialog("push_notify_permission", true, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    if(which == DialogInterface.BUTTON_POSITIVE){
                        NotificationHelper.openNotificationSettings(context);
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
            //标记已提示过用户
            SharedPrefsUtil.putBoolean(context,"permission_push",true);
        }
    }

    /**
     * Chooses the title and message by permission. isPermissionRationale true selects the
     * settings-tip wording, and any unmatched value falls back to the generic texts.
     */
    private void showPermissionDialog(String permission,boolean isPermissionRationale, DialogInterface.OnClickListener listener) {
        String message = null;
        String title = null;
        // CALL_PHONE shares the phone-state texts.
        if (Manifest.permission.READ_PHONE_STATE.equals(permission) || Manifest.permission.CALL_PHONE.equals(permission)) {
            message = isPermissionRationale ? activity.getString(R.string.boot_permission_phone_state_setting_tip_msg) : activity.getString(R.string.boot_permission_phone_state_tip_msg);
            title = activity.getString(R.string.boot_permission_phone_state_tip_title);
        } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            message = isPermissionRationale ? activity.getString(R.string.boot_permission_storage_setting_tip_msg) : activity.getString(R.string.boot_permission_storage_tip_msg);
            title = activity.getString(R.string.boot_permission_storage_title);//title
        } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            message = isPermissionRationale ? activity.getString(R.string.boot_permission_location_setting_tip_msg) : activity.getString(R.string.boot_permission_location_tip_msg);
            title = activity.getString(R.string.boot_permission_location_title);//title

        } else if ("push_notify_permission".equals(permission)) {
            message = isPermissionRationale ? activity.getString(R.string.boot_permission_push_setting_tip_msg) : activity.getString(R.string.boot_permission_push_tip_msg);
            title = activity.getString(R.string.boot_permission_push_title);
        } else {
            message = isPermissionRationale ? activity.getString(R.string.rationale_ask_again) : activity.getString(R.string.boot_permission_common_tip);
            title = activity.getString(R.string.title_settings_dialog);
        }

        // The dialog cannot be cancelled, so the user must press a button. Both buttons share one
        // listener, which tells them apart by the which argument.
        new AlertDialog.Builder(activity).setCancelable(false)
                .setPositiveButton("开启", listener)
                .setNegativeButton("不开启", listener).setTitle(title)
                .setMessage(message).create().show();

    }

}
