package com.alsaria.ticket.specialTicketBookMvp.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.CommonDialog;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.DatabaseUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.model.OrderContactModel;
import com.alsaria.ticket.R;
import com.alsaria.ticket.activity.TicketBookActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Desc: 导航栏控制器
 */
public abstract class ToolBarController {
    private LvmmToolBarView toolBar;
    private Context context;
    private com.alsaria.android.foundation.framework.component.mvp.BaseMvpFragment fragment;

    /**
     * Subclasses decide through isOrderEdited whether the back button must ask before leaving.
     */
    public ToolBarController(LvmmToolBarView toolBar) {
        this.toolBar = toolBar;
        this.context = toolBar.getContext();
        initToolBar();
    }

    private void initToolBar() {
        toolBar.setBackClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // An edited order gets a confirm dialog; otherwise it is a plain back press. Both
                // leave paths log page "3TXDD".
                if (isOrderEdited()) {
                    showLeaveDialog();
                } else {
                    StatisticFacade.logPage("3TXDD");
                    ToolBarController.this.getHostFragment().activity.onBackPressed();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolBar.setTitle(toolBar.getResources().getString(R.string.order_select_ticket));
        toolBar.setRightTextAppearance(R.style.style_12_333333);
        toolBar.setRightText("立即登录");
        // The right-side login text starts hidden. SpecialBookLayoutHelper shows it while
        // scrolling when the user is logged out.
        toolBar.setRightVisibility(View.GONE);
    }

    private void showLeaveDialog() {
        CommonDialog dialog = new CommonDialog(context, "", "你离景区就差一步啦，确认要离开吗？", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                EventTracker.trackEvent(context, EventIdsVo.MP047);
                // Leaving through the dialog clears the OrderContactModel table before the
                // activity finishes.
                DatabaseUtils.clearTable(context, OrderContactModel.class);
                StatisticFacade.logPage("3TXDD");
                getHostFragment().activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        }) {
            @Override
            public int getLayoutId() {
                return R.layout.ticket_book_dialog_layout;
            }
        };
        dialog.setCancelText("继续预订");
        dialog.setOkText("狠心离开");
        // The dialog is 70% of the screen width, for example 1080 px → 756 px.
        dialog.setSize((int) (DisplayUtils.getScreenWidth(context) * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public abstract boolean isOrderEdited();

    /**
     * Finds the fragment tagged with TicketBookActivity's simple name, so the context must be a
     * FragmentActivity. Only a non-null result is cached, so a failed lookup is retried on the
     * next call.
     */
    private BaseMvpFragment getHostFragment() {
        if (fragment == null) {
            fragment = (BaseMvpFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(TicketBookActivity.class.getSimpleName());
        }
        return fragment;
    }

    /**
     * Goes through the same path as tapping the back icon, including the edited-order check.
     */
    public void performBack() {
        toolBar.findViewById(R.id.navigationIcon).performClick();
    }

    public void setRightVisibility(int visibility) {
        toolBar.setRightVisibility(visibility);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        toolBar.setRightClickListener(listener);
    }

    public void showToolBar() {
        toolBar.setBottomLineVisibility(View.VISIBLE);
    }
}
