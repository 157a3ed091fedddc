/*
 * Exposes callHandler to page JavaScript; only the handler named lvJSCallNativeHandler forwards
 * its data to the driver, and the callback argument is never used.
 */
package com.tellevio.android.webview;

public class JSCallback {
    private WebEventDriver driver;

    public JSCallback(WebEventDriver driver){
        this.driver = driver;
    }

    @android.webkit.JavascriptInterface
    public void callHandler(String handlerName,String data,String callback){
        if("lvJSCallNativeHandler".equals(handlerName)){
            driver.runOnMainThread(data);
        };
    }

}
