// Stand-in for the Qiyu customer-service SDK, which no registry serves: told of taps on links in
// messages.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
