/*
 * Opens a WeChat mini program through the WeChat open SDK. One shared launcher builds a launch
 * request with the target user name and page path, and sends it through an API object that is
 * created on each call.
 */
package com.alsaria.android.foundation.business

import android.content.Context
import com.alsaria.android.foundation.framework.FrameworkConfig
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MiniProgramLauncher private constructor() {

    fun launchMiniProgram(context: Context?, userName: String?, path: String?) {
        // A null context makes the call a silent no-op, and nothing is sent.
        if (context == null) {
            return
        }
        val api = WXAPIFactory.createWXAPI(context, WX_APP_ID)
        // The mini program type follows the app-wide debug flag.
        val type = if (FrameworkConfig.DebugConfig.enabled) DEBUG else RELEASE
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName
        req.path = path
        req.miniprogramType = type
        api.sendReq(req)
    }

    companion object {

        private val INSTANCE = MiniProgramLauncher()
        private val WX_APP_ID = "YOUR_WX_APP_ID"
        private val DEBUG = 2
        private val RELEASE = 0

        val instance: MiniProgramLauncher
            get() = INSTANCE
    }
}
