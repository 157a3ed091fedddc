/*
 * Base fragment for coupon screens. It wraps the parent's dialog show and dismiss calls as loading
 * helpers and shows short toasts with a success or failure face icon next to the message.
 */
package com.alsaria.coupon.base.view;

import android.widget.Toast;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.coupon.R;

public class CouponBaseFragment extends LvmmBaseFragment {

    public void showLoading() {
        dialogShow();
    }

    public void hideLoading() {
        dialogDismiss();
    }

    public void showSuccessToast(String msg) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, msg, Toast.LENGTH_SHORT);
    }

    public void showFailToast(String msg) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, msg, Toast.LENGTH_SHORT);
    }
}
