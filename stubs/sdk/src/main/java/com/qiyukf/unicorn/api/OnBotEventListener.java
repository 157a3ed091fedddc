// Stand-in for the Qiyu customer-service SDK, which no registry serves: told of taps on links in
// the chat bot's messages.
package com.qiyukf.unicorn.api;

import android.content.Context;

public abstract class OnBotEventListener {
    /** True when the tap was handled here; by default it is not. */
    public boolean onUrlClick(Context context, String url) {
        return false;
    }
}
