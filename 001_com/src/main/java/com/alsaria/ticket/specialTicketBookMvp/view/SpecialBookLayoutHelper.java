/*
 * Links the booking page's scroll view to the toolbar so that a login action appears in the
 * toolbar once the inline login prompt has scrolled out of view. The constructor finds the scroll
 * view and the prompt view in the given content view. It wires the toolbar's right button to open
 * the login screen and installs a scroll listener. That listener drives the toolbar through
 * ToolBarController and stops listening once the user is logged in.
 */
package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.view.TicketScrollView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Desc: 特殊门票预订页面布局伴侣
 */
public class SpecialBookLayoutHelper {
    private ToolBarController toolBarController;
    private TicketScrollView scrollView;
    private SpecialUnloginView unloginView;
    private int[] scrollLocation;

    public SpecialBookLayoutHelper(ToolBarController toolBarController, View contentView) {
        this.toolBarController = toolBarController;
        // Both ids must exist in contentView, because bindScroll uses these views without null
        // checks.
        this.scrollView = contentView.findViewById(R.id.scroll_view);
        this.unloginView = contentView.findViewById(R.id.unlogin_view);
        initViews();
    }

    private void initViews() {
        bindLoginButton();
        bindScroll();
    }

    private void bindLoginButton() {
        toolBarController.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SchemaRouter.openSchemaWithIntent(v.getContext(), "account/LoginActivity", new Intent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindScroll() {
        scrollView.setScrollListener(new TicketScrollView.DetailedScrollListener() {
            @Override
            public void onDetailedScrollChanged(int x, int y, int oldX, int oldY) {
                // Any positive offset shows the toolbar's bottom line; nothing here hides it again
                // when scrolling back to the top.
                if (y > 0) {
                    toolBarController.showToolBar();
                }

                // Runs only on the first scroll event, since scrollLocation stays non-null
                // afterwards; it records the prompt's screen position and gives the scroll view a
                // 44.8dp top margin, which requires its layout params to be FrameLayout params.
                if (scrollLocation == null) {
                    scrollLocation = new int[2];
                    unloginView.getLocationOnScreen(scrollLocation);
                    ((FrameLayout.LayoutParams) scrollView.getLayoutParams())
                            .topMargin = (int) (DisplayUtils.dip2px(null, 44.8f));
                    // The parent must lay out again for the changed margin to take effect.
                    scrollView.getParent().requestLayout();
                }

                boolean loggedIn = UserManager.isLoggedIn(null);
                if (loggedIn) {
                    // Once logged in, the listener removes itself, so later scrolls no longer
                    // touch the toolbar.
                    scrollView.setScrollListener(null);
                    toolBarController.setRightVisibility(View.GONE);
                } else {
                    // The button shows only when the scroll is strictly past the prompt's height:
                    // with a 120px prompt, y = 121 shows it and y = 120 hides it.
                    toolBarController.setRightVisibility(y > unloginView.getHeight() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onScrollChanged2(int x, int y, int oldX, int oldY) {
            }
        });
    }
}
