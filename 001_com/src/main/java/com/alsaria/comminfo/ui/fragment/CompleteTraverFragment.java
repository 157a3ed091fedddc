/*
 * Lets the user pick travellers for an existing order and submits the selection through an
 * OrderContactPresenter. onActivityCreated first builds the presenter, which receives this
 * fragment, and then reads the order id and traveller id list from the arguments. returnResult,
 * overridden from SelectTraverInfoFragment, checks the picked list, shows a dialog and submits.
 * The SelectionListener callbacks close that dialog: onSelected shows the given message, and
 * onCancel finishes the host activity with RESULT_OK.
 */
package com.alsaria.comminfo.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.presenter.OrderContactPresenter;
import com.alsaria.comminfo.ui.view.SelectionListener;

import java.util.ArrayList;

/**
 * 完善绑定游玩人
 */
public class CompleteTraverFragment extends SelectTraverInfoFragment implements SelectionListener {
    private OrderContactPresenter presenter;
    private String orderId;
    private ArrayList<String> travelIds;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built before readArguments and before any selection can arrive, so returnResult can use
        // it without a null check.
        presenter = new OrderContactPresenter(this);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        orderId = args.getString("orderId");
        // A missing or empty orderId finishes the host activity, but the method keeps running and
        // still reads travelIds.
        if (TextUtils.isEmpty(orderId)) {
            getActivity().finish();
        }
        travelIds = args.getStringArrayList("travelId");
    }


    @Override
    protected void returnResult(ArrayList<PersonItem> data) {
        // The selection must reach getTotalNum(). For example, with a total of 3 and 2 picked, it
        // falls to the "not enough" toast, and so does a null list. One item flagged
        // isNeedCompletion stops the loop before the dialog or the submit.
        if (data != null && data.size() >= getTotalNum()) {
            for (PersonItem item : data) {
                if (item.isNeedCompletion) {
                    ToastUtils.showToast(context, R.drawable.comm_face_fail, "游玩人信息待完善", Toast.LENGTH_SHORT);
                    return;
                }
            }
            dialogShow();
            presenter.submitOrderContacts(context, orderId, data, travelIds);
        } else {
            ToastUtils.showToast(context, R.drawable.comm_face_fail, "当前勾选人数不足哦", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onSelected(String msg) {
        dialogDismiss();
        ToastUtils.showToast(context, R.drawable.comm_face_fail, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancel() {
        dialogDismiss();
        Intent data = new Intent();
        // The Intent carries no extras and only reports RESULT_OK to the calling activity.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
