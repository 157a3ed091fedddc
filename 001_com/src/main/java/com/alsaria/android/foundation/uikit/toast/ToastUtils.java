/*
 * Builds toasts through createToast, which picks the implementation, and fills them with the
 * shared toast layout in showToast. showMessage and showNetworkError are fixed-argument shortcuts
 * to showToast.
 */
package com.alsaria.android.foundation.uikit.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 *
 * 显示toast的工具类
 */

public class ToastUtils {

    /**
     * 通知开启时使用系统吐司,否则在Activity中使用自定义吐司
     */
    public static ToastApi createToast(Context context){

        // Returns null for a null context, and when the preference is off but there is no Activity
        // to host a dialog toast; callers must check for null.
        if(context==null){
            return null;
        }

        boolean isToastEnable = SharedPrefsUtil.getBoolean2(context,"is_notification_enable");

        if(!isToastEnable && !(context instanceof Activity)){
            return null;
        }

        return isToastEnable?new SystemToast(context):new LvmmToast(context);
    }

    /**
     * 显示toast
     */
    public static void showToast(Context context, int gravity, String str, int duration) {

        // The toast is created before the text check, so an empty message returns after
        // construction without showing anything.
        ToastApi toast = createToast(context);

        if(toast==null){
            return ;
        }

        if (StringUtils.isEmpty(str)) {
            return;
        }

        try {

            // Any failure while inflating or showing is caught, and the message is silently
            // dropped.
            View view = LayoutInflater.from(context).inflate(R.layout.toast, null);

            ((TextView) view.findViewById(R.id.toast_tv)).setText(str);

                  // Only 1 is passed on as the long duration. Any other value is treated as
                  // the short duration 0.
                  if(duration==1){
                      toast.setDuration(1L);
                  }else{
                      toast.setDuration(0L);
                  }

                   toast.setView(view);

                   // Always centered; the gravity parameter is never read.
                   toast.setGravity(Gravity.CENTER,0,0);

                   toast.show();

        } catch (Exception e) {

        }
    }

    /**
     * @param context
     * @param msg 提示
     * @param length 未使用,始终按短时长显示
     */
    public static void showMessage(Context context, String msg, boolean length) {

        showToast(context, 0, msg, 0);

    }

    /**
     * 网络提示toast
     * @param context
     */
    public static void showNetworkError(Context context) {
        showToast(context, 0, "哎呀，网络不给力\n请稍后再试试吧", 0);
    }

}
