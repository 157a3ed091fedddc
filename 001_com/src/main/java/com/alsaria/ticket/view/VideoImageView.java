/*
 * Shows an image with a play icon drawn centered over it and shifted vertically by offsetY, and
 * plays the attached video when tapped. Off Wi-Fi, a tap first shows a confirmation dialog.
 * Playback routes the video id to the media player screen.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientTicketProductVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoImageView extends AppCompatImageView implements View.OnClickListener {
    private BitmapDrawable iconDrawable;
    private int iconWidth;
    private int iconHeight;
    private int offsetY;
    private ClientTicketProductVo.ClientVideoVo video;

    private Context context;
    public VideoImageView(Context context, ClientTicketProductVo.ClientVideoVo video, int offsetY) {
        super(context);
        this.video = video;
        this.offsetY = offsetY;
        init(context);
    }

    /**
     * Views built through this constructor have no video, so playVideo never opens anything for
     * them.
     */
    public VideoImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The cast requires comm_media_icon to be a bitmap drawable; its intrinsic size is cached
        // for centering.
        iconDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.comm_media_icon);
        iconWidth = iconDrawable.getIntrinsicWidth();
        iconHeight = iconDrawable.getIntrinsicHeight();
        setOnClickListener(this);
    }


    /**
     * The icon is drawn after the image content, so it sits on top. For example, a 300x200 view
     * with a 60x60 icon and offsetY 10 places the icon at (120, 80).
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawBitmap(iconDrawable.getBitmap(), (getWidth() - iconWidth) / 2,
                (getHeight() - iconHeight) / 2 + offsetY, null);
    }



    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Off Wi-Fi, playback waits for the dialog's OK button; on Wi-Fi it starts at once.
        if (!NetworkUtils.isWifiConnected(context)) {
            CommonDialog commonDialog = new CommonDialog(context, "",
                "浏览视频可能会消耗大量流量，你是否要选择继续？", new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    playVideo();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }) {
                @Override
                public int getLayoutId() {
                    return R.layout.new_version_dialog_layout;
                }
            };
            commonDialog.setCancelText("");
            commonDialog.setOkText("");
            commonDialog.show();
        } else {
            playVideo();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Does nothing without a video or with an empty video id.
     */
    private void playVideo() {
        if (video == null) {
            return;
        }
        if(TextUtils.isEmpty(video.videoCcId)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("videoId", video.videoCcId);
        SchemaRouter.openSchemaWithIntent(context, "route/MediaPlayerActivity", intent);
    }
}
