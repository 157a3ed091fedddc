package com.alsaria.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A full-screen dialog that dims the screen behind a popup: contentView is where the popup is shown
 * (its anchor); once the dialog is dismissed, by the popup or by back, onDismiss runs.
 */
public class OverlayDialog {

	public final FrameLayout contentView;
	private final Runnable onDismiss;
	private Dialog dialog;

	public OverlayDialog(Activity activity, Runnable onDismiss) {
		this.contentView = new FrameLayout(activity);
		this.onDismiss = onDismiss;
	}

	public void show(Activity activity, int theme) {
		dialog = new Dialog(activity, theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(0x66000000));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (onDismiss != null) {
					onDismiss.run();
				}
			}
		});
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
