// Stand-in for the Megvii (Face++) liveness SDK, which no registry serves: the see-through frame
// over the camera preview; a plain frame layout here.
package com.megvii.liveness.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TranslucencyLayout extends FrameLayout {
    public TranslucencyLayout(Context context) {
        super(context);
    }

    public TranslucencyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Drops the background it drew. */
    public void destroyDrawable() {
        setBackground(null);
    }
}
