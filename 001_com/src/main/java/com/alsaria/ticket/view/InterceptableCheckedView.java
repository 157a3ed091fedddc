/*
 * A checkbox that lets a CheckInterceptor block a switch to checked. Unchecking always goes
 * through, and with no interceptor it acts as a plain checkbox.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class InterceptableCheckedView extends AppCompatCheckBox {
    private CheckInterceptor interceptor;
    public InterceptableCheckedView(Context context, AttributeSet attr) {
        super(context,attr);
    }

    @Override
    public void setChecked(boolean checked) {
        //checked为true，且拦截，则不执行setChecked(checked)；其余情况都执行setChecked(checked)
        if (!(checked && interceptor!=null && interceptor.intercept())) {
            super.setChecked(checked);
        }
    }

    /**
     * Returning true blocks the pending check.
     */
    public interface CheckInterceptor {
        boolean intercept();
    }
}
