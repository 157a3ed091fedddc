/*
 * Implements both share service interfaces by delegation and keeps no state. Dialog sharing goes
 * to a fresh ShareDialogLauncher, and status requests go to a fresh ShareStateUtil for the given
 * context. The nested ScreenshotMonitor watches the media store's external images collection
 * through a ScreenshotObserver. When the observer reports a screenshot path while the app is in
 * the foreground, the monitor builds a share-dialog request for the current activity, with a fixed
 * channel range and the path as its URL. Its start() and stop() register and unregister that
 * observer.
 */
package com.alsaria.share;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.provider.MediaStore;

import com.alsaria.android.archmage.annotation.ServiceImpl;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.framework.component.AppStateManager;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareCallback;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.share.ShareService;
import com.alsaria.share.screenshot.ScreenshotObserver;
import com.alsaria.share.sdk.ShareDialogLauncher;
import com.alsaria.share.util.ShareStateUtil;

import java.util.EnumSet;

/**
 * @see ShareProvider
 */
@ServiceImpl
public class ShareServiceImpl implements ShareProvider, ShareService {
    @Override
    public void share(ShareService.Builder builder) {
        shareWithParams(builder);
    }

    @Override
    public void shareWithParams(ShareBuilder sharePrams) {
        new ShareDialogLauncher().show(sharePrams);
    }

    @Override
    public void shareWith(Context context, HttpRequestParams params, ShareCallback shareCallback) {
        // shareWith and shareAsync behave the same: each call builds a new ShareStateUtil and
        // hands it the params and callback.
        new ShareStateUtil(context).requestShareStatus(params, shareCallback);
    }

    @Override
    public void shareAsync(Context context, HttpRequestParams params, ShareCallback shareCallback) {
        new ShareStateUtil(context).requestShareStatus(params, shareCallback);
    }

    public final static class ScreenshotMonitor implements AppStateManager.Watcher {

        final Uri imageUri;
        final ContentObserver observer;
        final Context context;

        ScreenshotMonitor(Context context) {
            // With descendant notification turned on in start(), changes to any single image URI
            // beneath this collection also reach the observer.
            imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            this.context = context;
            observer = new ScreenshotObserver(context, new ScreenshotObserver.ScreenshotListener() {
                @Override
                public void onScreenshot(String path) {
                    // Screenshots taken while the app is in the background are ignored, so no
                    // share dialog is built for them.
                    if (AppStateManager.getInstance().isInBackground()) {
                        return;
                    }
                    ShareProvider.ShareBuilder shareBuilder =
                            new ShareProvider.ShareBuilder(AppStateManager.getInstance().getCurrentActivity());
                    // EnumSet.range takes every ShareWhich constant declared from ShareWeixin to
                    // ShareWeixinFavourite inclusive (WeChat, Moments, QQ, Weibo, SMS, WeChat
                    // favourites), so reordering that enum changes the channels offered.
                    shareBuilder.addChannels(EnumSet.range(ShareWhich.ShareWeixin, ShareWhich
                            .ShareWeixinFavourite))
                            .setShowDialog(true)
                            .setUrl(path);
                    // A new instance works the same as any other here, since ShareServiceImpl has
                    // no fields.
                    ShareProvider shareProvider = new ShareServiceImpl();
                    shareProvider.shareWithParams(shareBuilder);
                }
            });
        }

        @Override
        public void start() {
            context.getContentResolver().registerContentObserver(imageUri, true, observer);
        }

        @Override
        public void stop() {
            context.getContentResolver().unregisterContentObserver(observer);
        }
    }
}
