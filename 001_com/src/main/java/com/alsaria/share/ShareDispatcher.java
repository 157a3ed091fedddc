/*
 * Adds to ShareCallback a send step that takes a share builder.
 */
package com.alsaria.share;

import com.alsaria.android.share.pbc.service.ShareCallback;
import com.alsaria.android.share.pbc.service.ShareProvider;

public interface ShareDispatcher extends ShareCallback{
    void send(ShareProvider.ShareBuilder builder);
}
