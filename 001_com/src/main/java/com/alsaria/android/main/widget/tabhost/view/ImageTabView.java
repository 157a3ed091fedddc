/*
 * An image view that acts as a tab icon, showing one drawable when selected or focused and another
 * otherwise. Both drawables come either from resources or from two URLs that Glide loads as
 * bitmaps. Each URL callback stores its own bitmap, and the state background is built only once
 * both have arrived. A request counter stops callbacks from an earlier setIconUrls call from
 * overwriting images from a later one.
 */
package com.alsaria.android.main.widget.tabhost.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageTabView extends AppCompatImageView implements TabIconListener {

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Bumped by each setIconUrls call that passes the empty-URL check; callbacks capture the value
     * they started with and drop their bitmap if it has since moved on.
     */
    private int requestVersion;

    public ImageTabView(Context context) {
        this(context, null);
    }

    public ImageTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Affects only the image content; the tab pictures set by this class go to the background.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setIconUrls(final String selectedUrl, String unselectedUrl) {

        // Both URLs are required, and if either is null or empty the call changes nothing, so
        // loads already running can still land.
        if(TextUtils.isEmpty(selectedUrl) || TextUtils.isEmpty(unselectedUrl)){
            return;
        }

        final int version = ++requestVersion;
        // Clearing both halves makes updateBackground wait for the new pair instead of mixing one
        // new bitmap with one from the previous URLs.
        selectedDrawable = null;
        unselectedDrawable = null;

        Glide.with(getContext())
                .load(selectedUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        // Example: calls A then B get versions 1 and 2, so a bitmap for A that
                        // arrives after B started sees 1 != 2 and is ignored.
                        if (version != requestVersion) {
                            return;
                        }
                        selectedDrawable = new BitmapDrawable(bitmap);
                        updateBackground();
                    }

                });

        Glide.with(getContext())
                .load(unselectedUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        if (version != requestVersion) {
                            return;
                        }
                        unselectedDrawable = new BitmapDrawable(bitmap);
                        updateBackground();
                    }

                });

    }

    private void updateBackground(){
        // Called from both load callbacks, so whichever bitmap arrives second is the one that
        // actually sets the background.
        if(selectedDrawable != null && unselectedDrawable != null) {
            setBackground(createStateDrawable(selectedDrawable, unselectedDrawable));
        }
    }

    /**
     * Sets the background at once without bumping requestVersion, so a URL load that is still
     * running can replace it later.
     */
    public void setBackgroundResources(int selectedId, int unselectedId) {
        Resources res = getResources();
        setBackground(createStateDrawable(res.getDrawable(selectedId), res.getDrawable(unselectedId)));
    }

    /**
     * StateListDrawable uses the first entry whose states match, so selected wins, then focused,
     * and a view that is neither falls to the unfocused entry.
     */
    private StateListDrawable createStateDrawable(Drawable activatedDrawable,
                                                  Drawable unActivatedDrawable) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_selected}, activatedDrawable);
        sd.addState(new int[]{android.R.attr.state_focused}, activatedDrawable);
        sd.addState(new int[]{-android.R.attr.state_focused}, unActivatedDrawable);
        sd.addState(new int[]{-android.R.attr.state_selected}, unActivatedDrawable);
        return sd;
    }
}
