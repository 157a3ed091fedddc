/*
 * Base fragment for customer-service screens that opens a bottom popup offering to dial a phone
 * number and reports each opening as a statistics event. showTelWindow builds the popup view and
 * TelPopupWindow on its first call and reuses them after that. The text shown and the number
 * dialled therefore always come from the first call's number. The statistics presenter is only
 * created in onActivityCreated, so showTelWindow must not run before that callback. The context
 * and root view it uses are inherited fields.
 */
package com.alsaria.mine.customer_service.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.customer_service.presenter.StatisticsPresenter;
import com.alsaria.mine.customer_service.ui.view.CustomerServiceView;
import com.alsaria.mine.customer_service.ui.widget.TelPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Deprecated
public abstract class CustomerServiceBaseFragment extends MineBaseFragment implements
        CustomerServiceView {

    /**
     * Null until the first showTelWindow call, which creates it together with mPopupWindowView.
     */
    private TelPopupWindow mPopupWindow;
    private View mPopupWindowView;

    /**
     * 统计相关Presenter
     */
    protected StatisticsPresenter mStatisticsPresenter;

    @Override
    public void showTelWindow(final String telNumber) {
        if (mPopupWindow == null) {
            initPopupWindowView(telNumber);
            mPopupWindow = new TelPopupWindow(mBaseContext, mPopupWindowView);
        }
        // Anchored to the inherited root view at the bottom edge, with no offset.
        mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        // Runs on every show, including repeat shows of the reused window, and needs the presenter
        // created in onActivityCreated.
        mStatisticsPresenter.sendEvent("click", "qp", "dh", "");
    }

    private void initPopupWindowView(final String telNumber) {
        // Inflated without a parent because the popup window hosts this view.
        mPopupWindowView = LayoutInflater.from(mBaseContext).inflate(R.layout.cs_tel_pop, null);
        // A tap anywhere on the popup's root that is not consumed by a child dismisses the popup.
        mPopupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPopupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Setting even a null listener makes the view clickable, so taps on the bottom panel are
        // consumed there and do not reach the root's dismiss listener.
        mPopupWindowView.findViewById(R.id.bottom_layout).setOnClickListener(null);
        mPopupWindowView.findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mPopupWindow.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView telView = (TextView) mPopupWindowView.findViewById(R.id.tel_view);
        // With a null number the layout's own text is left in place.
        if (telNumber != null) {
            telView.setText("拨打" + telNumber + "（免长话费）");
        }
        telView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes the popup first, then asks DisplayUtils to dial the number captured when
                // the view was built.
                mPopupWindow.dismiss();
                DisplayUtils.callPhone(mBaseContext, telNumber, true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, so showTelWindow cannot run before this callback without hitting a null
        // presenter.
        mStatisticsPresenter = new StatisticsPresenter();
    }
}
