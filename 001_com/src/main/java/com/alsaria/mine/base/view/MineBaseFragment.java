/*
 * Implements LoadingToastView on top of LvmmBaseFragment: loading maps to the base dialogShow and
 * dialogDismiss, and success or error messages become toasts with a success or failure face icon
 * on the hosting activity.
 */
package com.alsaria.mine.base.view;

import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.mine.R;
import com.alsaria.mine.base.view.iview.LoadingToastView;

public class MineBaseFragment extends LvmmBaseFragment implements LoadingToastView {

    @Override
    public void showLoading2() {
        dialogShow();
    }

    @Override
    public void hideLoading2() {
        dialogDismiss();
    }

    @Override
    public void showSuccess(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_success, message, 0);
    }

    @Override
    public void showError2(String message) {
        ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, message, 0);
    }
}
