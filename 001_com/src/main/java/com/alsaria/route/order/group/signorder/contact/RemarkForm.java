/*
 * Adds an optional free-text order remark to the order request. getExtraView inflates the layout
 * and keeps the text field that addRequestParams reads later.
 */
package com.alsaria.route.order.group.signorder.contact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.R;
import com.alsaria.route.order.group.chooseres.base.param.ParamOptions;
import com.alsaria.route.order.group.signorder.mvp.BaseSignOrderView;
import com.alsaria.route.order.group.signorder.mvp.SignOrderContract;

/**
 * 签单提交页的订单备注输入.
 */

public class RemarkForm extends BaseSignOrderView {
    private EditText remarkEdit;

    public RemarkForm(SignOrderContract presenter) {
        super(presenter);
    }

    @Override
    public View getExtraView() {
        View rootView = inflateView();
        remarkEdit = (EditText) findView(rootView, R.id.edt_remark);
        return rootView;
    }

    @Override
    public void addRequestParams(HttpRequestParams params, ParamOptions options) {
        // Sent only when options.includeActionName is set, and the text goes as typed, an empty
        // string included. getExtraView must have run first, since remarkEdit is assigned only
        // there.
        if (options.includeActionName) {
            params.addParam("orderRemarks", remarkEdit.getText().toString());
        }
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_remark;
    }
}
