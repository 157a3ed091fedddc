/*
 * A pull-to-refresh header that shows an arrow, an optional logo, an optional status text and a
 * progress bar. createView inflates the layout and keeps references to its parts, and every
 * callback after it uses those references, so createView must run first. Pulling flips the arrow
 * between two fixed rotations and swaps the text. onRefreshing hides the arrow and shows the
 * spinner, and onIdle restores the arrow and hides the spinner.
 */
package com.alsaria.base.view.ptr.spring;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsaria.base.R;

public class AliHeader extends AbstractPullHeader {
    /**
     * Flip animation length in milliseconds.
     */
    private final int flipDuration = 180;

    private Context context;
    private int progressDrawableId, arrowDrawableId, logoDrawableId;

    private TextView headerText;
    private ImageView arrowImage;
    private ImageView logoImage;
    private ProgressBar progressBar;
    private View frameView;
    private boolean showHeaderText;

    private RotateAnimation flipUpAnimation, flipDownAnimation;

    public AliHeader(Context context) {
        // Uses the default flip arrow with no custom spinner drawable, no logo and no status text.
        this(context, 0, R.drawable.default_ptr_flip, 0, false);
    }

    public AliHeader(Context context, int progressDrawableId, int arrowDrawableId, int logoDrawableId, boolean showHeaderText) {
        this.context = context;
        this.progressDrawableId = progressDrawableId;
        this.arrowDrawableId = arrowDrawableId;
        this.logoDrawableId = logoDrawableId;
        this.showHeaderText = showHeaderText;

        // Both rotations turn about the image centre, and setFillAfter keeps the arrow at its
        // final angle after the animation ends.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setDuration(flipDuration);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation
                .RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setDuration(flipDuration);
        flipDownAnimation.setFillAfter(true);
    }

    public AliHeader(Context context, int logoDrawableId, boolean showHeaderText) {
        this(context, 0, R.drawable.default_ptr_flip, logoDrawableId, showHeaderText);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot set to true, inflate adds the layout to parent and returns parent
        // itself, so the lookups below search the whole parent.
        View view = inflater.inflate(R.layout.ali_header, parent, true);
        headerText = (TextView) view.findViewById(R.id.ali_header_text);
        arrowImage = (ImageView) view.findViewById(R.id.ali_header_arrow);
        logoImage = (ImageView) view.findViewById(R.id.ali_header_logo);
        progressBar = (ProgressBar) view.findViewById(R.id.ali_header_progressbar);
        frameView = view.findViewById(R.id.ali_frame);
        // An id of 0 keeps whatever the layout already shows for the logo and the spinner.
        if (logoDrawableId != 0) {
            logoImage.setImageResource(logoDrawableId);
        }
        if (!showHeaderText) {
            headerText.setVisibility(View.GONE);
        }
        if (progressDrawableId != 0) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, progressDrawableId));
        }
        arrowImage.setImageResource(arrowDrawableId);

        return view;
    }

    /**
     * The pull threshold and the refresh height are both the frame's measured height, so they are
     * only meaningful after layout.
     */
    @Override
    public int getPullHeight(View view) {
        return frameView.getMeasuredHeight();
    }

    @Override
    public int getRefreshHeight(View view) {
        return frameView.getMeasuredHeight();
    }

    @Override
    public void onPullProgress(View view, int progress) {

    }

    @Override
    public void onPullStateChanged(View view, boolean pullDown) {
        // A false pullDown means the header is past the release point: the text changes to the
        // release prompt and the arrow turns to -180 degrees. A true value turns it back to 0.
        if (!pullDown) {
            headerText.setText("松开刷新");
            if (arrowImage.getVisibility() == View.VISIBLE) {
                arrowImage.startAnimation(flipUpAnimation);
            }
        } else {
            headerText.setText("下拉刷新");
            if (arrowImage.getVisibility() == View.VISIBLE) {
                arrowImage.startAnimation(flipDownAnimation);
            }
        }
    }

    @Override
    public void onPullEnd(View view) {

    }

    @Override
    public void onRefreshing() {
        headerText.setText("正在刷新");
        arrowImage.setVisibility(View.INVISIBLE);
        // clearAnimation drops the kept rotation, so the arrow starts upright again when onIdle
        // makes it visible.
        arrowImage.clearAnimation();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onIdle() {
        headerText.setText("下拉刷新");
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }
}
