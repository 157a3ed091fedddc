/*
 * Shows a small loading dialog. The constructor applies a translucent style, turns off the
 * background dim and makes the window a square 120 dp on a side. createContentView inflates a
 * layout that holds an animated image and a text view. startAnimation and stopAnimation start or
 * stop the frame animation on that image's background, and they check isRunning first so that
 * repeated calls do nothing.
 */
package com.alsaria.base.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class MyLoadingNowPageDialog extends BaseDialog {
    private ImageView animImage;
    private TextView contentText;

    public MyLoadingNowPageDialog(Context context) {
        super(context, R.style.LVMM_DIALOG_Translucent);
        if (ClassVerifier.a) {
        }

        this.setupDialog();
        this.setDimAmount(0.0F);
        // The one converted value sets both width and height, so the dialog stays square on any
        // screen.
        int pxlength = DisplayUtils.dpToPx(context, 120);
        LogUtil.d("MyLoadingNowPageDialog:" + pxlength);
        this.setSize(pxlength, pxlength);
    }

    @Override
    protected View createContentView() {
        View root = LayoutInflater.from(this.context).inflate(R.layout.dt_now_page_loading, null);
        this.animImage = (ImageView)root.findViewById(R.id.anim_img);
        this.contentText = (TextView)root.findViewById(R.id.content_tv);
        return root;
    }

    public void startAnimation() {
        LogUtil.d("MyLoadingNowPageDialog startAnimation:" + this.animImage);
        // Requires createContentView to have run and the image background to be an AnimationDrawable;
        // otherwise this throws.
        AnimationDrawable animationDrawable = (AnimationDrawable)this.animImage.getBackground();
        LogUtil.d("MyLoadingNowPageDialog startAnimation:" + animationDrawable);
        if(!animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public void stopAnimation() {
        // This has the same precondition as startAnimation. If the animation is not running, the
        // call does nothing.
        AnimationDrawable animationDrawable = (AnimationDrawable)this.animImage.getBackground();
        if(animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }
}
