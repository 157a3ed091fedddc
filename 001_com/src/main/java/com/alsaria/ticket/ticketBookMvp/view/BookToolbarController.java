/*
 * Wires a fragment's toolbar for a booking page. The back action either leaves at once or, when
 * the subclass reports an order in progress, first asks for confirmation in a dialog. The
 * constructor binds everything immediately, but isOrderInProgress is only consulted on each back
 * tap, so a subclass's own fields are initialised by then. The remaining public methods let
 * collaborators drive the initially hidden right-hand action and the bottom line.
 */
package com.alsaria.ticket.ticketBookMvp.view;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BookToolbarController {
    private LvmmToolBarView toolBar;
    private Fragment fragment;
    /**
     * Taken from the toolbar, so the leave dialog and tracking calls use the toolbar's context.
     */
    private Context context;

    public BookToolbarController(LvmmToolBarView toolBar, Fragment fragment) {
        this.toolBar = toolBar;
        this.fragment = fragment;
        context=toolBar.getContext();
        bindToolBar();
    }

    public abstract boolean isOrderInProgress();

    private void bindToolBar(){
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                boolean orderInProgress = isOrderInProgress();
                // Both leaving paths log the same page id before onBackPressed. getActivity() must
                // be non-null, so the fragment has to be attached when the toolbar is tapped.
                if(orderInProgress){
                    showLeaveDialog();
                }else{
                    StatisticFacade.logPage("3TXDD");
                    fragment.getActivity().onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolBar.setTitle(toolBar.getResources().getString(R.string.order_select_ticket));
        toolBar.setRightTextAppearance(R.style.style_12_333333);
        toolBar.setRightText("立即登录");
        // The right action starts hidden. setActionVisibility reveals it later.
        toolBar.setRightVisibility(View.GONE);
    }

    private void showLeaveDialog(){
        CommonDialog dialog=new CommonDialog(context,"","你离景区就差一步啦，确认要离开吗？",new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(context, EventIdsVo.MP047);
                // Confirming the leave removes all stored OrderContactModel rows from the local
                // table before going back.
                DatabaseUtils.clearTable(context, OrderContactModel.class);
                StatisticFacade.logPage("3TXDD");
                fragment.getActivity().onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }){
            @Override
            public int getLayoutId() {
                return R.layout.ticket_book_dialog_layout;
            }
        };
        dialog.setCancelText("继续预订");
        dialog.setOkText("狠心离开");
        double screenWidth=DisplayUtils.getScreenWidth(context);
        // Width is 70% of the screen, for example 756 px on a 1080 px screen. The height of -2
        // equals ViewGroup.LayoutParams.WRAP_CONTENT.
        dialog.setSize((int)(screenWidth*0.7),-2);
        dialog.show();
    }

    public void triggerNavigationClick(){
        // Simulates a tap on the toolbar child with the navigationIcon id, running whatever click
        // listener that view holds.
        toolBar.findViewById(R.id.navigationIcon).performClick();
    }

    public void setActionVisibility(int visibility){
        toolBar.setRightVisibility(visibility);
    }

    public void setActionListener(View.OnClickListener listener){
        toolBar.setRightClickListener(listener);
    }

    public void scrollToTop(){
        // Only shows the bottom line. Nothing in this class hides it again.
        toolBar.setBottomLineVisibility(View.VISIBLE);
    }
}
