/*
 * Extends TopBarHelper with three more right-side icons, each gone until its getter is first
 * called. Each icon is inserted just before the bar's last child, the right button, so the button
 * stays at the far right.
 */
package com.alsaria.base.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The title bar with up to four icon buttons on the right, hidden until a screen shows them. */
public class ActionBarView extends TopBarHelper {
    private final ImageView secondRightButton;
    private final ImageView thirdRightButton;
    private final ImageView fourthRightButton;

    public ActionBarView(Activity activity, boolean useCustomView) {
        super(activity, useCustomView);
        // Each insert lands just before the right button, so the final order is right image,
        // fourth, third, second, then the right button.
        fourthRightButton = rightIcon();
        thirdRightButton = rightIcon();
        secondRightButton = rightIcon();
    }

    private ImageView rightIcon() {
        ImageView view = new ImageView(getContext());
        view.setVisibility(GONE);
        // getChildCount() - 1 is the right button's index, because the TopBarHelper constructor
        // adds that button last.
        addView(view, getChildCount() - 1, new LinearLayout.LayoutParams(dp(40), dp(40)));
        return view;
    }

    /**
     * The left text is the back button, so any text set here replaces its label.
     */
    public TextView getLeftTextView() {
        return getLeftButton();
    }

    public ImageView getSecondRightButton() {
        // Fetching an icon also shows it, so a getter call made only to read the icon makes it
        // visible.
        secondRightButton.setVisibility(VISIBLE);
        return secondRightButton;
    }

    public ImageView getThirdRightButton() {
        thirdRightButton.setVisibility(VISIBLE);
        return thirdRightButton;
    }

    public ImageView getFourthRightButton() {
        fourthRightButton.setVisibility(VISIBLE);
        return fourthRightButton;
    }
}
