package com.tellevio.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseFragMentActivity$AlertDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		AlertDialog dialog;

		// Arguments must be set; a missing "type" key reads as 0, which is the GPS dialog.
		int type = getArguments().getInt("type");

		switch (type) {
		case 0:// GPS
			dialog = new AlertDialog.Builder(getActivity())
					.setTitle("定位未开启")
					.setMessage("请在\"设置-》定位服务\"中打开\"定位\"服务，以便获取位置")
					.setPositiveButton("设置", new GpsSettingsListener(this))
					.setNegativeButton("取消", new GpsCancelListener(this))
					.create();

			break;
		// Every other type returns null, so no dialog is built.
		default:
			dialog = null;
			break;
		}

		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
	}
}
