/*
 * Shows a confirm dialog built from reservation_dialog_layout. It fills up to two optional message
 * lines and has a negative and a positive button. Each button reports to the MyListener given at
 * construction, then closes the dialog with cancel(). The constructor must store the messages and
 * listener before the view is built, because createContentView reads those fields.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;

public class ReservationDialog extends BaseDialog {
	private TextView titleView, messageView, secondMessageView, negativeButton, positiveButton;
	private View linesView;
	MyListener listener;
	private String message,secondMessage;
	boolean enabled = true;
	public interface MyListener {
		public void onPositive();
		public void onNegative();
	}

	/**
	 * The three fields are assigned before setupDialog(), so createContentView sees them if that
	 * call builds the view.
	 */
	public ReservationDialog(Context context, int theme, String message,String message2,MyListener listener){
        super(context,theme);
        this.message = message;
        this.secondMessage = message2;
        this.listener = listener;
        setupDialog();
	}

    @Override
	protected View createContentView() {
        View view =LayoutInflater.from(context)
        		.inflate(R.layout.reservation_dialog_layout, null);
        titleView = (TextView) view.findViewById(R.id.tvTitleNew);
        messageView = (TextView) view.findViewById(R.id.tvMessageNew);
        secondMessageView = (TextView) view.findViewById(R.id.tvSecondMessage);
    	// A message view is filled and made visible only when its text is non-empty; otherwise it
    	// keeps the visibility set in the layout.
    	if(!StringUtils.isEmpty(message)){
    		messageView.setText(message);
    		messageView.setVisibility(View.VISIBLE);
    	}
    	if (!StringUtils.isEmpty(secondMessage)) {
    		secondMessageView.setText(secondMessage);
    		secondMessageView.setVisibility(View.VISIBLE);
		}
		negativeButton = (TextView) view.findViewById(R.id.tvNegativeNew);
        positiveButton = (TextView) view.findViewById(R.id.tvPositiveNew);
        linesView = view.findViewById(R.id.tvlinesNew);
        negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is optional. cancel() runs after the callback even when the
				// listener is null, so both buttons always close the dialog.
				if(listener != null)
					listener.onNegative();
				cancel();
			}
		});
        positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener != null)
					listener.onPositive();
				cancel();
			}
		});
		return view;
	}
  
}
