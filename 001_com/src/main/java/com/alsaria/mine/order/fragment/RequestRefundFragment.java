/*
 * Shows a refund form for one order and submits it. onCreate reads the order id, the
 * businessBuOrder flag and the order object from the arguments, and builds the action bar.
 * onCreateView binds the views and starts the reasons request through loadingLayout. The responses
 * to both the reasons request and the submit request go to handleResponse, which picks its branch
 * by the endpoint's method name. The reasons response fills the reason list, the amounts and
 * refundType, and refundType is later sent with the submit. A submit response that reports a
 * changed amount sets amountChanged and resubmits at once, so that request carries isNeedVaild
 * false.
 */
package com.alsaria.mine.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.order.adapter.RefundDescAdapter;
import com.alsaria.mine.order.adapter.ReasonAdapter;
import com.alsaria.mine.order.activity.RefundDetailActivity;
import com.alsaria.mine.order.model.CommitOrdRefundModel;
import com.alsaria.mine.order.model.RefundApplyDetails;
import com.alsaria.mine.order.model.RequestRefundModel;
import com.alsaria.mine.utils.SensorsEventHelper;

/**
 * Works only inside a host activity that is an LvmmBaseActivity, because initActionBar casts the
 * activity to that type.
 */
public class RequestRefundFragment extends LvmmBaseFragment {
      private FragmentActivity activity;
      private String orderId;
      /**
       * Holds the first selected list reason, set each time submit is tapped. It keeps its last
       * value if nothing is selected on a later tap.
       */
      private String reason;
      /**
       * The text that was actually sent as the reason, either the list choice or the typed text.
       * It is kept so the analytics call after a successful submit can report it.
       */
      private String refundReason = "";
      private boolean businessBuOrder;
      /**
       * Copied from isChange in each submit response. When it is true, the next commitRefund sends
       * isNeedVaild false instead of true.
       */
      private boolean amountChanged;

      private ReasonAdapter reasonAdapter;

      private LoadingLayout1 loadingLayout;
      private WrapHeightListView reasonListView;
      private WrapHeightListView insuranceListView;
      private EditText reasonEdit;
      private TextView orderNoText;
      private TextView orderNameText;
      private TextView realPayText;
      private TextView deductDetailText;
      private TextView deductText;
      private TextView realRefundText;
      private TextView realRefundDetailText;
      private TextView deductInfoText;
      private TextView couponText;
      private TextView refundDescText;
      private TextView submitText;
      private LinearLayout couponLayout;
      private LinearLayout refundDescLayout;
      private LinearLayout deductMoneyLayout;
      private RopBaseOrderResponse order;
      /**
       * Comes from the reasons response and is added to the submit only when it is non-empty.
       */
      private String refundType;

      @Override
      public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            activity = getActivity();
            // loadArguments may call finish on the activity, but onCreate still goes on to build
            // the action bar and log the event.
            loadArguments();
            initActionBar();
            EventTracker.trackEvent(activity, EventIdsVo.WD164);
      }

      private void loadArguments() {
            Bundle bundle = getArguments();
            // With no arguments or an empty orderId, no refund can be requested, so the screen
            // closes.
            if (bundle == null) {
                  activity.finish();
                  return;
            }
            orderId = bundle.getString("orderId");
            if (StringUtils.isEmpty(orderId)) {
                  activity.finish();
                  return;
            }
            businessBuOrder = bundle.getBoolean("businessBuOrder");
            order = (RopBaseOrderResponse) bundle.getSerializable("order");
      }

      private void initActionBar() {
            ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity) activity, true);
            actionBarView.showIcon().setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        activity.finish();
                  }
            });
            actionBarView.showTitle().setText("退款申请");
            actionBarView.showMenuOne().setVisibility(View.INVISIBLE);
      }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView   = inflater.inflate(R.layout.request_refund_fragment,container,false);
            bindViews( rootView);
            // This runs after bindViews because handleResponse writes into the bound views when
            // the reasons arrive.
            loadRefundReasons();
            return rootView;
      }

      private void bindViews(View rootView) {
            loadingLayout = (LoadingLayout1)rootView.findViewById(R.id.request_refund_loadingLayout);
            reasonListView = (WrapHeightListView)rootView.findViewById(R.id.lv_refund_reason);
            couponLayout = (LinearLayout)rootView. findViewById(R.id.ll_show_coupon);
            reasonEdit =(EditText) rootView.findViewById(R.id.edit_refund_reason);
            orderNoText=(TextView)rootView. findViewById(R.id.txt_order_No);
            orderNameText =(TextView)rootView. findViewById(R.id.txt_order_name);
            realPayText =(TextView)rootView. findViewById(R.id.txt_real_pay);
            deductDetailText =(TextView)rootView. findViewById(R.id.txt_deduct_detail);
            deductText = (TextView)rootView. findViewById(R.id.txt_deduct);
            realRefundText = (TextView)rootView. findViewById(R.id.txt_real_refund);
            realRefundDetailText = (TextView)rootView. findViewById(R.id.txt_real_refund_detail);
            deductInfoText =(TextView)rootView. findViewById(R.id.txt_deduct_info);
            couponText =(TextView)rootView. findViewById(R.id.txt_show_coupon);
            deductMoneyLayout = (LinearLayout)rootView. findViewById(R.id.ll_deduct_money);
            refundDescLayout =(LinearLayout)rootView. findViewById(R.id.ll_show_refund_desc);
            insuranceListView = (WrapHeightListView)rootView. findViewById(R.id.lv_refund_insurance);
            refundDescText =(TextView)rootView. findViewById(R.id.txt_show_refund_desc);
            submitText = (TextView)rootView. findViewById(R.id.txt_submit_refund);
            submitText.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                        EventTracker.trackEvent(activity, EventIdsVo.WD165);
                        // Only the first entry of the adapter's selection is used as the reason.
                        if (reasonAdapter != null && reasonAdapter.getSelectedReasons().size() > 0) {
                              reason = reasonAdapter.getSelectedReasons().get(0);
                        }
                        if (StringUtils.isEmpty(reason)) {
                              ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请选择退款原因", 0);
                              return;
                        }
                        // Choosing the "其他" entry means the reason must be typed. Submitting with
                        // an empty edit box is stopped here with a toast.
                        if (!StringUtils.isEmpty(reason) && reason.equals("其他") && StringUtils.isEmpty(reasonEdit.getText().toString())) {
                              ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "请输入退款原因", 0);
                              return;
                        }
                        // The button is disabled before the request to block a second submit. It
                        // is enabled again on a network failure or when the server returns a
                        // non-success code. After success it stays disabled because the screen
                        // finishes.
                        submitText.setClickable(false);
                        DisplayUtils.setBackground(submitText, activity.getResources().getDrawable(R.drawable.comm_order_anoclick));
                        commitRefund();
                  }
            });
      }

      private void loadRefundReasons() {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", orderId);
            params.addBooleanParam("businessBuOrder", businessBuOrder);
            loadingLayout.fetchData(MineUrls.MINE_ORDER_REFUND_REASONS, params, new ApiCallback() {
                  @Override
                  public void onSuccess(String content) {
                        handleResponse(content, MineUrls.MINE_ORDER_REFUND_REASONS.getMethod());
                  }

                  @Override
                  public void onFailure(int statusCode, Throwable error) {
                        showError(error);
                  }
            });
      }

      private void commitRefund() {
            HttpRequestParams params = new HttpRequestParams();
            params.addParam("orderId", orderId);
            // A list reason is sent as it is, and "其他" sends the typed text instead. For example,
            // choosing "其他" and typing "plans changed" sends reason "plans changed" and stores the
            // same text in refundReason.
            if (!StringUtils.isEmpty(reason) && !reason.equals("其他")) {
                  params.addParam("reason", reason);
                  refundReason = reason;
            } else {
                  String etReason = reasonEdit.getText().toString();
                  params.addParam("reason", etReason);
                  refundReason = etReason;
            }
            if (!StringUtils.isEmpty(refundType)) {
                  params.addParam("refundType", refundType);
            }
            // The first submit sends isNeedVaild true. After the server reports a changed amount,
            // the automatic resubmit sends false.
            if (amountChanged) {
                  params.addBooleanParam("isNeedVaild", false);
            } else {
                  params.addBooleanParam("isNeedVaild", true);
            }
            params.addBooleanParam("businessBuOrder", businessBuOrder);
            // The dialog is dismissed in both callbacks before anything else is handled.
            dialogShow();

            ApiProvider.post(activity, MineUrls.MINE_ORDER_COMMIT_ORD_REFUND_ONLINE, params, new ApiCallback(false) {
                  @Override
                  public void onSuccess(String content) {
                        dialogDismiss();
                        handleResponse(content, MineUrls.MINE_ORDER_COMMIT_ORD_REFUND_ONLINE.getMethod());
                  }

                  @Override
                  public void onFailure(int statusCode, Throwable error) {
                        dialogDismiss();
                        submitText.setClickable(true);
                        showError(error);
                  }
            });
      }

      private void handleResponse(String content, String method) {
            // Both callbacks pass their own endpoint's getMethod(), so comparing method names is
            // enough to tell the two responses apart.
            if (method.equals(MineUrls.MINE_ORDER_REFUND_REASONS.getMethod())) {
                  RequestRefundModel model = JsonUtils.fromJson(content, RequestRefundModel.class);
                  // A code of 1 counts as success. Other codes, or a missing body, leave the list
                  // and the amounts as they are.
                  if (model != null && model.getCode() == 1 && model.getData() != null) {
                        if (model.getData().getReasonList() != null) {
                              // The adapter is kept in a field because the submit click reads the
                              // selected reasons from it.
                              reasonAdapter = new ReasonAdapter(getActivity(), model.getData().getReasonList(), true);
                              reasonListView.setAdapter(reasonAdapter);
                        }
                        if (model.getData().getRefundApplyDetails() != null) {
                              RefundApplyDetails refundApplyDetails = model.getData().getRefundApplyDetails();
                              refundType = refundApplyDetails.getRefundType();
                              fillRefundDetails(refundApplyDetails);
                              // A non-empty description list is shown in insuranceListView, and
                              // the plain description text is hidden in its place.
                              if (refundApplyDetails.getRefundDescList() != null && !refundApplyDetails.getRefundDescList().isEmpty()) {
                                    RefundDescAdapter adapter = new RefundDescAdapter(activity, refundApplyDetails.getRefundDescList());
                                    insuranceListView.setAdapter(adapter);
                                    insuranceListView.setVisibility(View.VISIBLE);
                                    refundDescText.setVisibility(View.GONE);
                              }
                        }
                  }
            } else if (method.equals(MineUrls.MINE_ORDER_COMMIT_ORD_REFUND_ONLINE.getMethod())) {
                  CommitOrdRefundModel model = JsonUtils.fromJson(content, CommitOrdRefundModel.class);
                  // A code of 1 with data present is a processed submit. The isChange flag then
                  // decides between a resubmit and going on to the detail screen.
                  if (model != null && model.getCode() == 1 && model.data != null) {
                        amountChanged = model.data.isChange;
                        // A changed amount is reported with a toast, and the request is sent again
                        // right away. The button stays disabled through the retry.
                        if (amountChanged) {
                              ToastUtils.showToast(activity, R.drawable.comm_face_fail, "退款金额有变化哦！", 0);
                              commitRefund();
                        } else {
                              // Logs the refund with the order and the reason text, then opens
                              // RefundDetailActivity. The orderId and businessBuOrder go inside a
                              // nested Bundle under the "bundle" extra, and the form is closed.
                              SensorsEventHelper.trackRefundment(order, refundReason);
                              Intent intent = new Intent(activity, RefundDetailActivity.class);
                              Bundle bundle = new Bundle();
                              bundle.putString("orderId", orderId);
                              bundle.putBoolean("businessBuOrder", businessBuOrder);
                              intent.putExtra("bundle", bundle);
                              startActivity(intent);
                              activity.finish();
                        }
                  } else if (model != null) {
                        submitText.setClickable(true);
                        ToastUtils.showToast(activity, R.drawable.comm_face_fail, model.getMessage(), 0);
                  }
            }
      }

      private void fillRefundDetails(RefundApplyDetails details) {
            orderNoText.setText("订单号：" + details.getOrderId());
            orderNameText.setText("订单名：" + details.getOrderName());
            // The amounts arrive as two-decimal strings and are formatted with
            // StringUtils.formatAmount before display.
            realPayText.setText("¥" + StringUtils.formatAmount(details.getActualPayAmountTwoDecimal()));
            String type = details.getRefundType();
            String deductAmount = details.getDeductAmountTwoDecimal();
            String refund = details.getRefundAmountTwoDecimal();
            // A zero deduction on a SALE refund shows only the deduction detail line. For example,
            // a deductAmount of "0.00" parses to 0.0f, and with type "SALE" both deduction amount
            // views are hidden. Any other case shows the amount, such as "¥" plus the formatted
            // "12.50", and also shows the detail text when it is non-empty.
            if ((Float.parseFloat(deductAmount) == 0) && type.equals("SALE")) {
                  deductDetailText.setText("扣除金额： " + details.getDeductDetail());
                  deductText.setVisibility(View.GONE);
                  deductInfoText.setVisibility(View.GONE);
            } else {
                  String deductInfo = details.getDeductDetail();
                  if (!StringUtils.isEmpty(deductInfo)) {
                        deductInfoText.setVisibility(View.VISIBLE);
                        deductInfoText.setText(deductInfo);
                  }
                  deductText.setVisibility(View.VISIBLE);
                  deductText.setText("¥" + StringUtils.formatAmount(deductAmount));
            }

            // A zero refund on a SALE order shows couponLayout with the refundable detail and
            // hides the amount. Otherwise the coupon layout is hidden and the refund amount is
            // shown.
            if ((Float.parseFloat(refund) == 0) && type.equals("SALE")) {
                  couponLayout.setVisibility(View.VISIBLE);
                  couponText.setVisibility(View.GONE);
                  realRefundDetailText.setText("实退金额： " + StringUtils.formatAmount(details.getRefundableDetail()));
                  realRefundText.setVisibility(View.GONE);
            } else {
                  couponLayout.setVisibility(View.GONE);
                  couponText.setVisibility(View.VISIBLE);
                  realRefundText.setVisibility(View.VISIBLE);
                  realRefundText.setText("¥" + StringUtils.formatAmount(refund));
            }

            // Only business orders show the refund description area and apply the category rules
            // below.
            if (businessBuOrder) {
                  refundDescLayout.setVisibility(View.VISIBLE);
                  if (!StringUtils.isEmpty(details.getRefundDesc())) {
                        refundDescText.setText(details.getRefundDesc());
                  }

                  // A hotel category shows deductMoneyLayout and every other category hides it.
                  // With a null category code, its visibility is left as it was.
                  if (details.getCategoryCode() != null) {
                        if (details.getCategoryCode().equals("CATEGORY_HOTEL")) {
                              deductMoneyLayout.setVisibility(View.VISIBLE);
                        } else {
                              deductMoneyLayout.setVisibility(View.GONE);
                        }

                        // This runs after the refund amount was set above, so for these two route
                        // categories "待确认" replaces the amount text.
                        if (details.getCategoryCode().equals("CATEGORY_ROUTE_HOTELCOMB") || details.getCategoryCode().equals("CATEGORY_ROUTE_FREEDOM")) {
                              realRefundText.setText("待确认");
                        }
                  }
            } else {
                  refundDescLayout.setVisibility(View.GONE);
            }
      }

      /**
       * Both requests share this failure path, which prints the stack trace and shows the generic
       * network error toast.
       */
      public void showError(Throwable error) {
            error.printStackTrace();
            ToastUtils.showNetworkError(activity);
      }
}
