// Stand-in for the CC video (bokecc) player SDK, which no registry serves: a MediaPlayer that plays
// a video of the CC video cloud, given by its id. The cloud can't be reached from here, so a video
// id can't be turned into a stream: preparing it answers NETWORK_ERROR through the error listener,
// on the main thread after the call returns. A player given a data source of its own plays it as
// MediaPlayer does.
package com.bokecc.sdk.mobile.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import com.bokecc.sdk.mobile.exception.ErrorCode;

public class DWMediaPlayer extends MediaPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnErrorListener errorListener;
    private String videoId;

    public void setVideoPlayInfo(String videoId, String userId, String apiKey, String verificationCode,
            Context context) {
        this.videoId = videoId;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        super.setOnErrorListener(listener);
    }

    @Override
    public void prepareAsync() {
        if (videoId == null) {
            super.prepareAsync();
            return;
        }
        main.post(() -> {
            if (errorListener != null) {
                errorListener.onError(this, ErrorCode.NETWORK_ERROR.Value(), 0);
            }
        });
    }

    @Override
    public void reset() {
        videoId = null;
        super.reset();
    }

    /** Pauses without reporting the pause to the video cloud's statistics (there are none here). */
    public void pauseWithoutAnalyse() {
        pause();
    }
}
