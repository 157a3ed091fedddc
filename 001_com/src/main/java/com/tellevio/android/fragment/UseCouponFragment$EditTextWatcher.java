package com.tellevio.android.fragment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Attached once a typed code has been restored. Any edit puts the button back from "取消" to "使用".
 */
public class UseCouponFragment$EditTextWatcher implements TextWatcher
{
    final UseCouponFragment fragment;
    private Context context;

    public UseCouponFragment$EditTextWatcher(UseCouponFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The code passed here is not used, because action 100002 rereads the input on click.
        this.fragment.useButton.setText("使用");
        this.fragment.useButton.setOnClickListener(new UseCouponFragment$UseCoupon(this.fragment, this.context, this.fragment.couponCodeInput.getText().toString(), "100002",
                this.fragment));
    }

}
