package com.tellevio.android.fragment;

import android.view.View;

import com.tellevio.android.view.MyAlertDialog;

/**
 * Asks for confirmation before logging out; LogoutConfirmListener receives the confirm action.
 */
public class MoreFragment$LogoutListener implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		MyAlertDialog dia2 = new MyAlertDialog(fragment.getActivity(),"您确认要退出登录吗？",new LogoutConfirmListener(this));
		dia2.getTitleView().setText("退出登录");
		dia2.getCancelButton().setText("取消");
	    dia2.getConfirmButton().setText("确定");
		dia2.show();
	}
	MoreFragment fragment;
}
