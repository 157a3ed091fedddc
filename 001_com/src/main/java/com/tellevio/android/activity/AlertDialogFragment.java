/*
 * Shows an alert dialog chosen by the integer "type" argument. Only type 0 is handled: it builds a
 * location-off prompt whose positive button opens the system location settings and whose negative
 * button just dismisses. onStart and onStop report the fragment's simple class name to
 * NBSApplicationStateMonitor as activity start and stop events.
 */
package com.tellevio.android.activity;

import android.provider.Settings;
import android.content.Intent;
import android.content.DialogInterface;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AlertDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		AlertDialog dialog;

		// getInt returns 0 when the key is absent, so arguments without "type" still get the
		// location prompt. Any other value falls to default, and the method returns null.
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

	/** 打开系统的定位设置 */
	static class GpsSettingsListener implements DialogInterface.OnClickListener {
		private final AlertDialogFragment fragment;

		GpsSettingsListener(AlertDialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// The dialog is dismissed before the settings screen is launched through the fragment,
			// so the fragment must still be attached to an activity when the button is pressed.
			fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		}
	}

	/** 不开定位，关闭提示 */
	static class GpsCancelListener implements DialogInterface.OnClickListener {
		private final AlertDialogFragment fragment;

		GpsCancelListener(AlertDialogFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
}
