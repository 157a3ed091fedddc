/*
 * Lets the user type a coupon code and bind it. A tap on the bind button trims the input, disables
 * the button and hands the code to the presenter, which reports back through the BindCouponView
 * callbacks. Each callback shows a message and makes the button clickable again; on success the
 * host activity gets result code 1001 and is finished.
 */
package com.alsaria.mine.coupon.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alsaria.mine.R;
import com.alsaria.mine.base.view.MineBaseFragment;
import com.alsaria.mine.coupon.presenter.BindCouponPresenter;
import com.alsaria.mine.coupon.ui.view.BindCouponView;

/**
 * 优惠券Fragment
 *
 */
public class BindCouponFragment extends MineBaseFragment implements BindCouponView {

    private View rootView;

    private BindCouponPresenter presenter;

    private EditText codeInput;

    Button bindButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bind_coupon, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, so rootView must already have been
        // inflated by then.
        initViews();
    }

    private void initViews() {
        codeInput = (EditText) rootView.findViewById(R.id.et_coupon_code);
        bindButton = (Button) rootView.findViewById(R.id.btn_bind_coupon);
        presenter = new BindCouponPresenter(getActivity(), this);
        bindButton.setOnClickListener(new BindClickListener());
    }

    class BindClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Only the bind button is given this listener, so the id check passes for every click
            // it receives.
            if (v.getId() == R.id.btn_bind_coupon) {
                submitCode();
            }
        }
    }

    @Override
    public void onBindSuccess() {
        if (getActivity() != null) {
            // Result code 1001 is what MineCouponsCommonFragment checks, together with request
            // code 256, before it refreshes its not-used list.
            getActivity().setResult(1001);
        }
        showMessage("优惠券绑定成功！");
        codeInput.setText("");
        bindButton.setClickable(true);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onNetworkError() {
        showErrorMessage("网络状况不佳，请稍后再试！");
        bindButton.setClickable(true);
    }

    @Override
    public void onBindError(String error) {
        showErrorMessage(error);
        bindButton.setClickable(true);
    }

    private void submitCode() {
        String couponCode = codeInput.getText().toString().trim();
        // Input made only of spaces trims to an empty string and is ignored without any message.
        if (!TextUtils.isEmpty(couponCode)) {
            bindButton.setClickable(false);
            presenter.bindCoupon(couponCode);
            // re-enable the button shortly after submitting
            bindButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindButton.setClickable(true);
                }
            }, 500);
        }
    }
}
