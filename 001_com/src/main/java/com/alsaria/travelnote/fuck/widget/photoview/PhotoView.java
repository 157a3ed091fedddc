/*
 * Shows a picture fitted and centred in the view, with a PhotoViewAttacher created for it in the
 * constructor. Tap listeners set here are passed straight to that attacher.
 */
package com.alsaria.travelnote.fuck.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The large picture of a travel note, which reports taps through its attacher.
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        // Delegating means both constructors set the scale type and create the attacher.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.PhotoTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
