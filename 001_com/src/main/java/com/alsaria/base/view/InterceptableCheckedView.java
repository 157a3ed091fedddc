package com.alsaria.base.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.alsaria.base.util.ClassVerifier;

public class InterceptableCheckedView extends AppCompatCheckBox {
    /**
     * interceptor.
     */
    private Interceptor interceptor;

    /**
     * @param context context.
     * @param attrs   attribute set.
     */
    public InterceptableCheckedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (ClassVerifier.PREVENT_VERIFY) {
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Unchecking always goes through. Checking is blocked only when an interceptor is set and
        // returns true. Before setInterceptor, including during inflation, every call passes.
        if (!checked || interceptor == null || !interceptor.intercept()) {
            super.setChecked(checked);
        }
    }

    /**
     * decides whether checking is intercepted.
     */
    public interface Interceptor {
        /**
         * intercepts or not.
         *
         * @return true if intercepted.
         */
        boolean intercept();
    }

    /**
     * sets interceptor.
     *
     * @param interceptor interceptor object.
     */
    public void setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
    }
}
