/*
 * Drives the hotel page's toolbar from the scroll position of a HotelScrollView. The constructor
 * looks up the scroll view, login area and goods-name area in the given root, then binds two
 * listeners: a right-click listener that opens the login screen through a schema route, and a
 * scroll listener that decides which toolbar parts are visible on each scroll. The login state is
 * read from UserManager on every scroll event, so it changes the thresholds without any rebinding.
 */
package com.alsaria.hotel.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.hotel.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ScrollLoginHelper {
    private ToolBarController controller;
    private HotelScrollView scrollView;
    private LinearLayout loginLayout;
    private LinearLayout goodsNameLayout;
    private int[] loginLocation;
    private Context context;

    public ScrollLoginHelper(ToolBarController controller, View root, Context context) {
        this.controller = controller;
        scrollView = (HotelScrollView)root.findViewById(R.id.hotelScrollView);
        loginLayout = (LinearLayout)root.findViewById(R.id.ll_hotel_login);
        goodsNameLayout = (LinearLayout)root.findViewById(R.id.ll_hotel_goods_name);

        // Listeners are bound before context is stored, but context is read only inside the scroll
        // callback, which runs after construction.
        this.initListeners();
        this.context = context;
    }

    private void initListeners() {
        this.bindLoginClick();
        this.bindScrollListener();
    }

    private void bindLoginClick() {
        this.controller.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SchemaRouter.openSchemaWithIntent(v.getContext(), "account/LoginActivity", new Intent());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void bindScrollListener() {
        scrollView.setScrollListener(new HotelScrollView.ExtendedScrollListener() {
            @Override
            public void onScroll(int x, int y, int oldx, int oldy) {
                // Runs only on the first scroll event: it takes screen locations into the array
                // and requests a new layout of the scroll view's parent.
                if (loginLocation == null) {
                    loginLocation = new int[2];
                    loginLayout.getLocationOnScreen(loginLocation);
                    goodsNameLayout.getLocationOnScreen(loginLocation);
                    scrollView.getParent().requestLayout();
                }

                // The scroll threshold for switching the toolbar: 100 when logged in and 180 when
                // not.
                int num;
                if (UserManager.isLoggedIn(context)) {
                    num = 100;
                    controller.setLeftVisibility(View.GONE);
                } else {
                    num = 180;
                    //在登陆区域的下方, 则显示Login
                    if (y > loginLayout.getHeight()) {
                        controller.setLeftVisibility(View.VISIBLE);
                    } else {
                        controller.setLeftVisibility(View.GONE);
                    }
                }

                // Example: logged out, login area 120 high, y = 150. Because 150 > 120,
                // setLeftVisibility gets VISIBLE, but 150 is not above 180, so the right view and
                // left text stay hidden and the title stays shown.
                if (y > num) {
                    controller.setRightVisibility(View.VISIBLE);
                    controller.getLeftTextView().setVisibility(View.VISIBLE);
                    controller.getTitleTextView().setVisibility(View.GONE);
                } else {
                    controller.setRightVisibility(View.GONE);
                    controller.getLeftTextView().setVisibility(View.GONE);
                    controller.getTitleTextView().setVisibility(View.VISIBLE);
                    controller.getTitleTextView().setTextColor(context.getResources().getColor(R.color.color_333333));
                }

            }

            @Override
            public void onScrollDetail(int x, int y, int oldx, int oldy) {

            }
        });
    }
}
