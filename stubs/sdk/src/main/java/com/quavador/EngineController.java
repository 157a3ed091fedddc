// Stand-in for the speech SDK's engine interface (the in-tree com.quavador SDK ships without its
// core): what each engine offers.
package com.quavador;

import com.quavador.param.BaseRequestParams;

public interface EngineController {
    void start(BaseRequestParams params);

    void stop();

    void cancel();

    void release();

    String getInfo(int infoType);
}
