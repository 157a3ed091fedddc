/*
 * Bridge object exposed to web page JavaScript. It forwards the payload of one recognised handler
 * name to the plugin, using the async flag fixed at construction. Other handler names are ignored.
 */
package com.alsaria.android.hybrid;

import android.webkit.JavascriptInterface;

public class JSCallback {

    private H5JsBridgePlugin handler;
    private boolean isAsync;

    public JSCallback(H5JsBridgePlugin handler, boolean isAsync) {
        this.handler = handler;
        this.isAsync = isAsync;
    }

    @JavascriptInterface
    public void callHandler(String handlerName, String data, String jsCallBackId) {
        if ("lvJSCallNativeHandler".equals(handlerName)) {
            handler.postJsCommand(data, isAsync);
        }
    }
}
