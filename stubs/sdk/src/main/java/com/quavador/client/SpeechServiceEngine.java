// Stand-in for the speech SDK's engine run in its service (the in-tree com.quavador SDK ships
// without its core): the same as the in-process engine, no recognition service.
package com.quavador.client;

import com.quavador.AIEngineConfig;
import com.quavador.BaseListener;
import com.quavador.speech.SpeechEngine;

public class SpeechServiceEngine extends SpeechEngine {
    public SpeechServiceEngine(BaseListener listener, AIEngineConfig config) {
        super(listener, config);
    }
}
