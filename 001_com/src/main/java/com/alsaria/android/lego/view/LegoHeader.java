/*
 * Supplies the header view for a spring pull-to-refresh container. It inflates an arrow, status
 * text, logo and progress bar, and switches between them as the container reports limit crossings
 * and refresh start and finish. Two rotate animations turn the arrow half a turn each way when the
 * limit is crossed. onStartRefresh hides the arrow and shows the spinner. onFinishRefresh reverses
 * that and restores the pull label, or the default text when the label is null or empty.
 */
package com.alsaria.android.lego.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.ui.R;
import com.alsaria.android.ui.ptr.spring.SpringHeader;

public class LegoHeader extends SpringHeader {

    /**
     * Both flip animations last this many milliseconds.
     */
    private final int flipDuration = 180;
    private RotateAnimation flipUp, flipDown;
    private TextView statusText;
    private ImageView arrowView, logoView;
    private ProgressBar progressBar;
    private View frameView;
    private String pullLabel;
    private int arrowRes, logoRes;
    private int progressDrawableRes;
    private Context context;
    private boolean showStatusText;

    public LegoHeader(Context context) {
        // Both public constructors pass 0 for the logo, so logoRes never replaces the layout's
        // logo image; getLogoView gives access to change it.
        this(context, R.drawable.refresh_loading_anim, R.drawable.img_lucency_loading_ic, 0, true);
    }

    public LegoHeader(Context context, int arrowRes, boolean showStatusText) {
        this(context, R.drawable.refresh_loading_anim, arrowRes, 0, showStatusText);
    }

    private LegoHeader(Context context, int progressDrawableRes, int arrowRes, int logoRes, boolean showStatusText) {
        this.context = context;
        this.progressDrawableRes = progressDrawableRes;
        this.arrowRes = arrowRes;
        this.logoRes = logoRes;
        this.showStatusText = showStatusText;

        // Rotation pivots on the arrow's center. setFillAfter keeps the arrow at its final angle
        // after the animation ends, so it stays flipped until the opposite animation runs.
        flipDown = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDown.setDuration(flipDuration);
        flipDown.setFillAfter(true);

        flipUp = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUp.setDuration(flipDuration);
        flipUp.setFillAfter(true);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // With attachToRoot true, inflate returns the container rather than the inflated root. The
        // lookups below therefore search the container, and the returned view is the container
        // itself.
        View convertView = inflater.inflate(R.layout.ali_header, container, true);
        statusText = convertView.findViewById(R.id.ali_header_text);
        arrowView = convertView.findViewById(R.id.ali_header_arrow);
        logoView = convertView.findViewById(R.id.ali_header_logo);
        progressBar = convertView.findViewById(R.id.ali_header_progressbar);
        frameView = convertView.findViewById(R.id.ali_frame);

        if (logoRes != 0) {
            logoView.setImageResource(logoRes);
        }

        if (!showStatusText) {
            statusText.setVisibility(View.GONE);
        }

        if (progressDrawableRes != 0) {
            progressBar.setIndeterminateDrawable(ContextCompat.getDrawable(context, progressDrawableRes));
        }

        arrowView.setImageResource(arrowRes);

        return convertView;
    }

    @Override
    public void onDrag(final View headerView, int movedDistance) {
    }

    @Override
    public int getLimitHeight(View headerView) {
        // Limit and max height are both the measured height of the frame, which is 0 until the
        // header has been measured.
        return frameView.getMeasuredHeight();
    }

    @Override
    public int getMaxHeight(View headerView) {
        return frameView.getMeasuredHeight();
    }

    @Override
    public void onLimitChanged(View headerView, boolean over) {
        if (!over) {
            statusText.setText("松开刷新");
            // The arrow is animated only while visible. During a refresh onStartRefresh has hidden
            // it, so crossing the limit then changes only the text.
            if (arrowView.getVisibility() == View.VISIBLE) {
                arrowView.startAnimation(flipDown);
            }
        } else {
            if (StringUtils.isEmpty(pullLabel)) {
                statusText.setText("下拉刷新");
            } else {
                statusText.setText(pullLabel);
            }
            if (arrowView.getVisibility() == View.VISIBLE) {
                arrowView.startAnimation(flipUp);
            }
        }
    }

    @Override
    public void onPrepareDrag(View headerView) {

    }

    @Override
    public void onStartRefresh() {
        statusText.setText("努力加载中…");
        arrowView.setVisibility(View.INVISIBLE);
        // clearAnimation drops the fill-after angle, so the arrow shows unrotated when
        // onFinishRefresh makes it visible again.
        arrowView.clearAnimation();
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishRefresh() {
        if (StringUtils.isEmpty(pullLabel)) {
            statusText.setText("下拉刷新");
        } else {
            statusText.setText(pullLabel);
        }
        arrowView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
    }

    public ImageView getLogoView() {
        return logoView;
    }

    public void setPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }
}
