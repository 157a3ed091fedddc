/*
 * Base for legacy fragments. It keeps one loading dialog per fragment, created on first use, and
 * shows or hides the soft keyboard through InputMethodManager. The many show and hide names are
 * aliases of showLoadingDialog(false) and dismissLoadingDialog. onDestroy dismisses the dialog so
 * it does not outlive the fragment.
 */
package com.tellevio.android.fragment;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.actionbarsherlock.app.SherlockFragment;
import com.alsaria.base.dialog.MyLoadingNowPageDialog;

/**
 * 老版本页面 fragment 的基类：加载框与软键盘
 */
public class BaseFragment extends SherlockFragment {

	private MyLoadingNowPageDialog loadingDialog;

	/**
	 * 每个 fragment 一个加载框，第一次用时创建；已在显示时不再重复显示
	 */
	public void showLoadingDialog(boolean isCanceledOnTouchOutside) {
		// No dialog is made for a detached fragment or a finishing activity, since the dialog
		// needs a live window to show in.
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (loadingDialog == null) {
			loadingDialog = new MyLoadingNowPageDialog(getActivity());
		}
		// The outside-touch setting is applied on every call, so the latest caller's choice wins
		// even for a dialog that is already showing.
		loadingDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
		// The animation is started again even when the dialog was already showing.
		loadingDialog.startAnimation();
	}

	public void showLoadingDialog() {
		showLoadingDialog(false);
	}

	public void dismissLoadingDialog() {
		// Does nothing when the dialog was never created or is already hidden. The animation is
		// stopped before the dialog is dismissed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.stopAnimation();
			loadingDialog.dismiss();
		}
	}

	public void dialogShow() {
		showLoadingDialog(false);
	}

	public void dialogDismiss() {
		dismissLoadingDialog();
	}

	public void showLoading() {
		showLoadingDialog(false);
	}

	public void hideLoading() {
		dismissLoadingDialog();
	}

	public void dismissLoading() {
		dismissLoadingDialog();
	}

	public void showProgressDialog() {
		showLoadingDialog(false);
	}

	public void showKeyboard(View view) {
		if (view == null || getActivity() == null) {
			return;
		}
		// Focus is requested first so the keyboard has a view to type into.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public void hideKeyboard(View view) {
		if (view == null || getActivity() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding needs the view's window token. A flags value of 0 hides the keyboard whether it
		// was shown implicitly or forced.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showInput(View view) {
		showKeyboard(view);
	}

	public void hideInput(View view) {
		hideKeyboard(view);
	}

	/**
	 * 收起软键盘并让当前有焦点的输入框失去焦点
	 */
	public void clearInputFocus() {
		if (getActivity() == null) {
			return;
		}
		View focused = getActivity().getCurrentFocus();
		if (focused != null) {
			hideKeyboard(focused);
			focused.clearFocus();
		}
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before super.onDestroy, so it is closed while its activity still
		// exists.
		dismissLoadingDialog();
		super.onDestroy();
	}
}
