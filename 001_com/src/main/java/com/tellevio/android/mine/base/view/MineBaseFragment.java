/*
 * Gives fragments the IBaseView behavior on top of LvmmBaseFragment. Loading maps to the base
 * class's loading dialog, and success or failure messages appear as toasts, each with its own
 * success or failure face icon.
 */
package com.tellevio.android.mine.base.view;

import com.tellevio.android.R;
import com.tellevio.android.mine.base.view.IBase.IBaseView;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.util.ToastUtil;

public class MineBaseFragment extends LvmmBaseFragment implements IBaseView{

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showSuccess(String msg) {
        ToastUtil.showToast(getActivity(), R.drawable.face_success, msg, 0);
    }

    @Override
    public void showFail(String msg) {
        ToastUtil.showToast(getActivity(), R.drawable.face_fail, msg, 0);
    }
}
