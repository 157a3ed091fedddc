/*
 * Lets the user enter a coupon code and bind it through BindCouponPresenter, which reports back
 * through the IBindCouponView callbacks. The submit button is made unclickable while a request is
 * in flight, and each callback makes it clickable again. On success the hosting activity gets
 * result code 1001 and is finished.
 */
package com.tellevio.android.mine.coupon.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tellevio.android.R;
import com.tellevio.android.mine.base.view.MineBaseFragment;
import com.tellevio.android.mine.coupon.presenter.BindCouponPresenter;
import com.tellevio.android.mine.coupon.ui.view.IBindCouponView;

public class BindCouponFragment extends MineBaseFragment implements IBindCouponView{

    private View rootView;

    private EditText codeInput;
    Button submitButton;
    private BindCouponPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_bind_coupon,container,false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up here rather than in onCreateView, relying on rootView having been
        // inflated there first.
        initViews();
    }

    private void initViews() {
        codeInput=(EditText)rootView.findViewById(R.id.et_coupon_code);
        submitButton=(Button)rootView.findViewById(R.id.btn_bind_coupon);
        presenter=new BindCouponPresenter(getActivity(),this);
        submitButton.setOnClickListener(new BindClickListener());
    }

    class BindClickListener implements  View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_bind_coupon:
                    submitBind();
                    break;
            }
        }
    }


    @Override
    public void showLoading2() {
        if(getActivity()!=null)
            getActivity().setResult(1001);
        showSuccess("优惠券绑定成功！");
        codeInput.setText("");
        submitButton.setClickable(true);
        if(getActivity()!=null)
            getActivity().finish();
    }

    @Override
    public void hideLoading2() {
        showFail( "网络状况不佳，请稍后再试！");
        submitButton.setClickable(true);
    }

    @Override
    public void showMessage(String msg) {
        showFail(msg);
        submitButton.setClickable(true);
    }

    private void submitBind(){
        String code=codeInput.getText().toString().trim();
        // A code that is empty after trimming sends nothing and leaves the button clickable.
        if(!TextUtils.isEmpty(code)){
            submitButton.setClickable(false);
            presenter.bindCoupon(code);
            submitButton.postDelayed(new RemarkLayoutListener(this),500L);
        }
    }


}
