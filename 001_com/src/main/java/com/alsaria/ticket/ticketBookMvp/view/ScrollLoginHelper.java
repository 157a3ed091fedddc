/*
 * Links a scroll view to the toolbar controller so that a login action appears in the toolbar once
 * the inline not-logged-in banner has scrolled past. The constructor points the controller's right
 * action at the login route and installs a scroll listener. On its first callback the listener
 * does one-time layout work, and it removes itself as soon as a logged-in user is detected.
 */
package com.alsaria.ticket.ticketBookMvp.view;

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

public class ScrollLoginHelper {
    private TicketScrollView scrollView;
    private UnloginView unloginView;
    private BookToolbarController owner;
    /**
     * Null until the first scroll callback. It also serves as the flag that the one-time setup has
     * run.
     */
    private int[] location;

    public ScrollLoginHelper(BookToolbarController owner,View rootView) {
        this.owner=owner;
        scrollView=rootView.findViewById(R.id.scroll_view);
        unloginView=rootView.findViewById(R.id.unlogin_view);
        bindListeners();
    }

    private void bindListeners(){
        setupLoginClick();
        setupScrollListener();
    }

    private void setupLoginClick(){
        owner.setActionListener(new View.OnClickListener(){
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SchemaRouter.openSchemaWithIntent(v.getContext(), "account/LoginActivity",new Intent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupScrollListener(){
        scrollView.setScrollListener(new TicketScrollView.DetailedScrollListener(){
            @Override
            public void onDetailedScrollChanged(int x, int y, int ox, int oy) {
                // Any positive offset reveals the toolbar bottom line. Scrolling back to 0 does
                // not hide it.
                if(y>0){
                    owner.scrollToTop();
                }
                if(location==null){
                    location=new int[2];
                    unloginView.getLocationOnScreen(location);
                    // The cast requires the scroll view's parent to use FrameLayout params. The
                    // 44.8 dp top margin takes effect after the parent's requestLayout.
                    FrameLayout.LayoutParams params= (FrameLayout.LayoutParams) scrollView.getLayoutParams();
                    params.topMargin= DisplayUtils.convertDpToPx(null, 44.8f);
                    scrollView.getParent().requestLayout();
                }
                // Once logged in, the listener detaches itself, so later scrolls neither show the
                // action nor repeat the setup.
                if(UserManager.isLoggedIn(null)){
                    scrollView.setScrollListener(null);
                    owner.setActionVisibility(View.GONE);
                    return;
                }
                // Example: with a 120 px banner, y 130 shows the action and y 100 hides it. A y
                // equal to the height also hides it.
                owner.setActionVisibility(y > unloginView.getHeight() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onScrollChanged2(int x, int y, int oldX, int oldY) {
            }
        });
    }
}
