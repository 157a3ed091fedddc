/*
 * Cancellation screen for an order: it loads cancel reasons for the order id passed in the
 * arguments, lets the user pick reasons and type a free-text one, and posts the cancellation after
 * a confirmation dialog. onCreate reads the arguments and sets up the action bar, and onCreateView
 * binds the views and starts the reason request through the loading layout. Both network replies
 * go through handleResponse, which tells them apart by request method and either fills the reason
 * list or, on code 1, returns RESULT_OK and closes the activity. The free-text field is a static
 * field shared by all instances and is cleared when this fragment's view is destroyed.
 */
package com.alsaria.mine.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.dialog.NewAlertDialog;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.WebTraceDataInterface;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.adapter.ReasonAdapter;
import com.alsaria.mine.order.model.RequestRefundModel;
import com.alsaria.mine.order.util.OrderActions;
import com.alsaria.mine.utils.SensorsEventHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DestinationOrderCancelFragment extends LvmmBaseFragment {
    private FragmentActivity activity;
    private LoadingLayout1 loadingLayout;
    private WrapHeightListView reasonListView;
    /**
     * Static, so it outlives this instance and is visible to every instance of the class.
     */
    public static EditText cancelReasonEdit;
    private ReasonAdapter reasonAdapter;
    private String orderId;
    /**
     * Snapshot of the adapter's selection, taken on each submit click; submitCancel may replace it
     * with a copy that lacks 其他.
     */
    private List<String> selectedReasons;
    /**
     * Comma-joined reason sent to the server, kept in a field so the success callback can pass the
     * same text to tracking.
     */
    private String cancelReason = "";
    private RopBaseOrderResponse order;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();
        // Must run before anything reads orderId or order; a missing bundle or an empty orderId
        // finishes the activity, while a missing order just leaves the field null.
        parseArguments();

        initActionBar();

        // 打点 WD163
        EventTracker.trackEvent(activity, EventIdsVo.WD163);
    }

    private void parseArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            activity.finish();
            return;
        }

        orderId = arguments.getString("orderId");
        if (StringUtils.isEmpty(orderId)) {
            activity.finish();
            return;
        }
        order = (RopBaseOrderResponse) arguments.getSerializable("order");
    }

    private void initActionBar() {
        ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) getActivity(), true);
        actionBarView.getLeftView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                activity.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        actionBarView.getTitleView().setText("取消订单");
        // INVISIBLE hides the right view but keeps its space in the layout.
        actionBarView.getRightView().setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.destination_cancel_order, container, false);
        // loadingLayout must be bound here before loadCancelReasons uses it.
        initViews(rootView);

        //获取取消原因
        loadCancelReasons();
        return rootView;
    }

    private void initViews(View rootView) {
        loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.destination_refund_loadingLayout);
        reasonListView = (WrapHeightListView) rootView.findViewById(R.id.lv_destination_refund_reason);
        cancelReasonEdit = (EditText) rootView.findViewById(R.id.edit_destination_refund_reason);
        Button submit = (Button) rootView.findViewById(R.id.btn_des_order_cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Until the reason request succeeds there is no adapter, so the click ends in the
                // select-a-reason toast.
                selectedReasons = reasonAdapter == null ? null : reasonAdapter.getSelectedReasons();
                if (selectedReasons == null || selectedReasons.size() == 0) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请选择取消原因", Toast.LENGTH_SHORT);
                    // Each exit from this handler reports the click, hence the call before every
                    // return.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Choosing 其他 requires non-empty free text; other reasons need none.
                if (selectedReasons != null && selectedReasons.contains("其他") && StringUtils.isEmpty(cancelReasonEdit.getText().toString())) {
                    ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请输入取消原因", Toast.LENGTH_SHORT);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                NewAlertDialog alertDialog = new NewAlertDialog(activity, "您确定要取消订单吗？", new NewAlertDialog.ButtonClickListener() {
                    @Override
                    public void onConfirm() {
                        // Only the confirm button sends the request; the cancel button does
                        // nothing here.
                        submitCancel();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                alertDialog.showTitle().setText("取消订单");
                alertDialog.showCancelButton().setText("取消");
                alertDialog.showConfirmButton().setText("确定");
                alertDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadCancelReasons() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("orderId", orderId);

        // The reply is matched in handleResponse by this URL's method; any failure only shows a
        // network toast.
        loadingLayout.fetchData(MineUrls.MINE_DES_ORDER_CANCEL_REASONS, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result, MineUrls.MINE_DES_ORDER_CANCEL_REASONS.getMethod());
            }

            @Override
            public void onFailure(int errorCode, Throwable th) {
                showError(th);
            }
        });
    }

    private void submitCancel() {
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("orderId", orderId);
        // 重新提交时不沿用上次拼接的原因
        cancelReason = "";
        if (selectedReasons != null) {
            // Trace: selection [A, 其他, B] with text late gives "late," here, which is then
            // normalized, and the loop appends A and B for "late,A,B"; selection [其他] alone gives
            // just the normalized text; [A, B] gives "A,B".
            if (selectedReasons.size() > 0 && selectedReasons.contains("其他")) {
                if (selectedReasons.size() < 2) {//只选择了“其他”
                    cancelReason += cancelReasonEdit.getText().toString();
                } else {
                    cancelReason += cancelReasonEdit.getText().toString() + ",";
                }
                cancelReason = StringUtils.normalize(cancelReason);
                // "其他" is removed from a copy of the selection list so the loop below does not add
                // the label itself.
                selectedReasons = new ArrayList<>(selectedReasons);
                selectedReasons.remove("其他");
            }

            for (int i = 0; i < selectedReasons.size(); i++) {
                // A comma goes only between items, so the last reason has no trailing comma.
                if (i < selectedReasons.size() - 1) {
                    cancelReason += selectedReasons.get(i) + ",";
                } else {
                    cancelReason += selectedReasons.get(i);
                }
            }
        }
        // When selectedReasons is null, the parameter is sent as an empty string.
        requestParams.addParam("cancelReason", cancelReason);

        ApiProvider.post(getActivity(), MineUrls.MINE_ORDER_CANCEL, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String result) {
                // Reads the cancelReason field, which holds the text just built unless
                // submitCancel runs again first.
                SensorsEventHelper.trackOrderCancelWithReason(order, cancelReason);
                handleResponse(result, MineUrls.MINE_ORDER_CANCEL.getMethod());
            }

            @Override
            public void onFailure(int errorCode, Throwable th) {
                showError(th);
            }
        });

        // Runs outside both callbacks, so it is called whether or not the cancel request later
        // succeeds.
        OrderActions.trackOrderCancel(order);
    }

    private void handleResponse(String result, String method) {
        // Branches are chosen by comparing request method strings; the reasons branch returns
        // early, so the cancel branch never runs for that reply.
        if (method.equals(MineUrls.MINE_DES_ORDER_CANCEL_REASONS.getMethod())) {
            WebTraceDataInterface.trace(activity);
            RequestRefundModel requestRefundModel = JsonUtils.fromJson(result, RequestRefundModel.class);
            // Code 1 counts as success; a null model or any other code leaves the list without an
            // adapter and shows nothing.
            if (requestRefundModel != null && requestRefundModel.getCode() == 1) {
                List<String> reasonList = requestRefundModel.getData().getReasonList();
                if (reasonList != null) {
                    reasonAdapter = new ReasonAdapter(getActivity(), requestRefundModel.getData().getReasonList(), false);
                    reasonListView.setAdapter(reasonAdapter);
                }
            }
            return;
        }

        if (method.equals(MineUrls.MINE_ORDER_CANCEL.getMethod())) {
            BaseModel model = JsonUtils.fromJson(result, BaseModel.class);
            // On any other code the screen stays open without a message.
            if (model != null && model.getCode() == 1) {
                // RESULT_OK is the result the calling activity receives once this one finishes.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    public void showError(Throwable throwable) {
        // The throwable is ignored; both requests show the same generic network-error toast.
        ToastUtils.showNetworkError(activity);
    }

    @Override
    public void onDestroyView() {
        View rootView = getView();
        // The identity check means the static field is nulled only while it still points at this
        // fragment's own edit view, so a reference set by a newer instance is not cleared.
        if (cancelReasonEdit != null && rootView != null
                && cancelReasonEdit == rootView.findViewById(R.id.edit_destination_refund_reason)) {
            cancelReasonEdit = null;
        }
        super.onDestroyView();
    }
}
