/*
 * A tab layout inflated from a resource that carries a dot indicator and a bold message label over
 * a state-dependent background. The background comes either from two drawable resources or from
 * two URLs that Glide loads as bitmaps. As in the image tab, each callback fills in one half, a
 * version counter discards results from superseded calls, and the selected/unselected background
 * is built only when both halves are present. setDotVisible switches the indicator independently
 * of the icons.
 */
package com.alsaria.android.main.widget.tabhost.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.main.R;

public class MessageTabView extends RelativeLayout implements TabIconListener {

    private final View dotView;
    private final TextView messageText;

    private Drawable selectedDrawable;
    private Drawable unselectedDrawable;
    /**
     * Counts accepted setIconUrls calls so that late bitmaps from an earlier call can be
     * recognised and dropped.
     */
    private int requestVersion;

    public MessageTabView(@NonNull Context context) {
        this(context, null);
    }

    public MessageTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated children directly under this RelativeLayout, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.lib_base_layout_message_tab_item, this, true);
        dotView = findViewById(R.id.oval);
        messageText = (TextView) findViewById(R.id.msg);
        messageText.setTypeface(Typeface.DEFAULT_BOLD);
        // Sized in density-independent units, so the label follows screen density but not the
        // user's font scale.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
    }

    public void setDotVisible(boolean visible) {
        // Showing the dot also hides the message label, while hiding the dot leaves the label's
        // visibility as it was.
        if (visible) {
            dotView.setVisibility(VISIBLE);
            messageText.setVisibility(INVISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so neighbouring
            // views do not shift.
            dotView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Applies at once and leaves requestVersion alone, so a URL load still in flight may replace
     * this background once both of its bitmaps arrive.
     */
    public void setBackgroundResources(int selectedId, int unselectedId) {
        Resources res = getResources();
        setBackground(createStateDrawable(res.getDrawable(selectedId), res.getDrawable(unselectedId)));
    }

    @Override
    public void setIconUrls(String selectedUrl, String unselectedUrl) {
        // If either URL is null or empty the call returns early, leaving the current background
        // and any earlier pending loads in place.
        if(TextUtils.isEmpty(selectedUrl) || TextUtils.isEmpty(unselectedUrl)){
            return;
        }

        // The new version is captured before the two drawables are cleared, so both callbacks
        // below compare against the same number.
        final int version = ++requestVersion;
        selectedDrawable = null;
        unselectedDrawable = null;

        Glide.with(getContext())
                .load(selectedUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        // A stale callback returns here, so for calls 1 and 2 only bitmaps tagged
                        // with version 2 are kept.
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
        // Waits for both halves, so the background changes once per URL pair rather than once per
        // bitmap.
        if(selectedDrawable != null && unselectedDrawable != null) {
            setBackground(createStateDrawable(selectedDrawable, unselectedDrawable));
        }
    }

    /**
     * Entries are checked in order: selected first, then focused, then the unfocused and
     * unselected fallbacks.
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
