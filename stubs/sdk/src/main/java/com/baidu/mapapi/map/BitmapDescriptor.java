// Stand-in for the Baidu map SDK, which no registry serves: a marker image. It holds a bitmap, or a
// resource or asset that is loaded on first use from the context given to SDKInitializer.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.baidu.mapapi.SDKInitializer;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resourceId;
    private final String assetName;

    BitmapDescriptor(Bitmap bitmap, int resourceId, String assetName) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
        this.assetName = assetName;
    }

    /** The image, or null when it can't be loaded (no context yet, or no such resource or asset). */
    public Bitmap getBitmap() {
        return bitmap(SDKInitializer.getContext());
    }

    Bitmap bitmap(Context context) {
        if (bitmap == null && context != null) {
            bitmap = load(context);
        }
        return bitmap;
    }

    private Bitmap load(Context context) {
        if (resourceId != 0) {
            try {
                return BitmapFactory.decodeResource(context.getResources(), resourceId);
            } catch (RuntimeException e) {
                return null;
            }
        }
        if (assetName != null) {
            try (InputStream in = context.getAssets().open(assetName)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }

    public void recycle() {
        if (bitmap != null && (resourceId != 0 || assetName != null)) {
            bitmap.recycle();
        }
        bitmap = null;
    }
}
