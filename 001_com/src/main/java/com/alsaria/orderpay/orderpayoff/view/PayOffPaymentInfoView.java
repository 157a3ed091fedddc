/*
 * A custom view that inflates the offline-payment information layout into itself and keeps
 * references to its input box, amount texts, unpaid-amount row and refresh row. All setup happens
 * in the initView override, which first runs the base view's setup. A text watcher on the input
 * box then switches its font size depending on whether any text is present.
 */
package com.alsaria.orderpay.orderpayoff.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PayOffPaymentInfoView extends VstPayBaseView {
    public PayOffPaymentInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditText editText;
    private TextView needPayText, hasPaidText, lessMoneyText, refreshButton;
    private RelativeLayout editLayout, lessLayout, refreshLayout;

    @Override
    protected void initView() {
        super.initView();
        // Passing this as the root attaches the layout's children directly to this view, so every
        // findView lookup below must come after this call.
        inflate(getContext(), R.layout.payment_off_information_layout, this);

        //编辑框
        editLayout = findView(this, R.id.payOff_edit_layout);
        editText = findView(this, R.id.payOff_edit);
        needPayText = findView(this, R.id.payOffNeedPay);
        hasPaidText = findView(this, R.id.payOffHasPaid);

        //未付金额
        lessLayout = findView(this, R.id.payOff_less_layout);
        lessMoneyText = findView(this, R.id.payOff_less_money);

        //刷新查询
        refreshLayout = findView(this, R.id.payOff_refresh_layout);
        refreshButton = findView(this, R.id.payOff_refresh_btn);
        // The watcher is attached last because editText is null until the lookup above has run.
        addEditWatcher();
    }

    //输入框文字变化
    private void addEditWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text gets 14dip and any text gets 18dip, for example typing "5" into an
                // empty box gives length 1 and 18dip, and deleting it gives length 0 and 14dip
                // again.
                if (s.length() == 0) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
