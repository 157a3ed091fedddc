/*
 * Shows a non-cancellable confirmation dialog, three quarters of the screen wide, with a title,
 * content text and one button. The button dismisses the dialog and then calls the optional confirm
 * listener. Empty title or content leaves the layout's own text. Content containing the literal
 * two characters backslash and n is turned into real line breaks.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.orderpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaymentDialog extends BaseDialog {

	private String title;
	private String content;
	private PaymentConfirmListener listener;
	public PaymentDialog(Context context, String title, String content,
			PaymentConfirmListener listener) {
		super(context);
		this.title = title;
		this.content = content;
		this.listener = listener;
		setupDialog();
		// With both flags false, the only way out is the button, so onConfirm is the one exit
		// path.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		int width = DisplayUtils.getScreenWidth(context);
		setSize((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	@Override
	protected View createContentView() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.payment_new_dialog, null);
		contentView.findViewById(R.id.payment_dialog_btn).setOnClickListener(new View.OnClickListener() {

			@SensorsDataInstrumented
			@Override
			public void onClick(View v) {
				// Dismisses before calling back, so the listener runs after the dialog is closed.
				dismiss();
				if(null != listener){
					listener.onConfirm();
				}

				SensorsDataAutoTrackHelper.trackViewOnClick(v);

			}
		});
		TextView titleView = (TextView)contentView.findViewById(R.id.payment_dialog_title);
		// A null or empty title keeps the layout's default title text.
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
		TextView contentView1 = (TextView)contentView.findViewById(R.id.payment_dialog_content);
		if(!TextUtils.isEmpty(content)){
            // 把转义的 "\n" 换成真正的换行
            if (content.contains("\\n")) {
                // Example: the content a\nb, written with a literal backslash and n, is shown as
                // "a" and "b" on separate lines.
                contentView1.setText(content.replace("\\n", "\n"));
            } else {
                contentView1.setText(content);
            }
		}
		return contentView;
	}
	
	/**
	 * Receives the single button press; called only when a listener was supplied.
	 */
	public interface PaymentConfirmListener{
		public void onConfirm();
	}

}
