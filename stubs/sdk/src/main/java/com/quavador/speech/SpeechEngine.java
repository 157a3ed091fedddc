// Stand-in for the speech SDK's recognition engine (the in-tree com.quavador SDK ships without its
// core, and its cloud recognizer can't be had): a start records nothing and answers, on the main
// thread, that no recognition service is available.
package com.quavador.speech;

import android.os.Handler;
import android.os.Looper;

import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.BaseListener;
import com.quavador.EngineController;
import com.quavador.param.BaseRequestParams;

public class SpeechEngine implements EngineController {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BaseListener listener;

    public SpeechEngine(BaseListener listener, AIEngineConfig config) {
        this.listener = listener;
    }

    @Override
    public void start(BaseRequestParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new AIError(AIError.ERR_SERVICE_UNAVAILABLE, "语音识别服务不可用"));
                }
            }
        });
    }

    @Override
    public void stop() {
    }

    /** A cancelled or released engine answers nothing more. */
    @Override
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        cancel();
        listener = null;
    }

    @Override
    public String getInfo(int infoType) {
        return null;
    }
}
