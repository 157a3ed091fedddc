/*
 * Shows a message in one shared custom Toast that is built on first use and reused afterwards. The
 * first call inflates the toast layout through buildView with the face_fail image, a long duration
 * and centred gravity. Later calls only swap the text in toast_tv, so the image and settings stay
 * as first set.
 */
package com.tellevio.android.Utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;

public class ToastUtils {
    
    /**
     * Built lazily by show and never cleared, so every later call reuses this one instance.
     */
    private static Toast toast = null;


    public static void show(Context context, String msg) {
        if (StringUtils.isNotEmpty(msg)) {
            if (toast == null) {
                // The application context is used so the static toast keeps no reference to the
                // caller's context.
                Context appContext = context.getApplicationContext();
                View layout = buildView(appContext, R.drawable.face_fail, msg);
                toast = new Toast(appContext);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }else {
                TextView toastTv = ((TextView)toast.getView().findViewById(R.id.toast_tv));
                toastTv.setText(msg);
            }
            
            toast.show();
        }
    }

    private static View buildView(Context context, int imgId, String tip) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.toast, null);
        ImageView imageView = (ImageView)layout.findViewById(R.id.toast_pic);
        imageView.setImageResource(imgId);
        TextView toastTv = ((TextView)layout.findViewById(R.id.toast_tv));
        toastTv.setText(tip);
        return layout;
    }
}
