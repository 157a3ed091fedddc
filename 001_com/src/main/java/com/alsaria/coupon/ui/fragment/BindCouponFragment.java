/*
 * Screen where the user types a coupon code and submits it to BindCouponPresenter, which answers
 * through the BindCouponView callbacks. The views and presenter are wired in onActivityCreated, so
 * the callbacks rely on that having run. The bind button is made unclickable while a request is
 * pending, and each of the three callbacks makes it clickable again. On success the fragment sets
 * result 1001 on its activity and finishes it, which the coupon list uses to reload.
 */
package com.alsaria.coupon.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alsaria.coupon.R;
import com.alsaria.coupon.base.view.CouponBaseFragment;
import com.alsaria.coupon.presenter.BindCouponPresenter;
import com.alsaria.coupon.ui.callback.BindCouponView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BindCouponFragment extends CouponBaseFragment implements BindCouponView {
    private View rootView;
    private EditText codeInput;
    private Button bindButton;
    private BindCouponPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bind_coupon, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        codeInput = (EditText) rootView.findViewById(R.id.et_coupon_code);
        bindButton = (Button) rootView.findViewById(R.id.btn_bind_coupon);
        // The presenter gets this fragment as its view; it must exist before the first click
        // reaches submitCode.
        presenter = new BindCouponPresenter(getActivity(), this);
        bindButton.setOnClickListener(new BindClickListener());
    }

    @Override
    public void onBindSuccess() {
        // Result code checked by the coupon list to reload the usable coupons
        if (getActivity() != null) {
            getActivity().setResult(1001);
        }
        showSuccessToast("优惠券绑定成功！");
        codeInput.setText("");
        // Restored even though the activity finishes just below.
        bindButton.setClickable(true);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onBindNetworkError() {
        showFailToast("网络状况不佳，请稍后再试！");
        bindButton.setClickable(true);
    }

    @Override
    public void onBindError(String errorMsg) {
        showFailToast(errorMsg);
        bindButton.setClickable(true);
    }

    private class BindClickListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int i = v.getId();
            // Only the bind button triggers a submit, but the click is tracked for any view this
            // listener is attached to.
            if (i == R.id.btn_bind_coupon) {
                submitCode();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private void submitCode() {
        // Trimming makes input of only spaces count as empty and be rejected below.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showFailToast("优惠券码不能为空！");
            return;
        }
        // Blocks repeated taps from sending duplicate bind requests until a callback answers.
        bindButton.setClickable(false);
        presenter.bindCoupon(code);
    }
}
