/*
 * A dialog with two lines of text and a confirm control. Its content is built in onCreate from the
 * texts given to the constructor. Confirming dismisses the dialog and then calls the listener, if
 * one is set.
 */
package com.tellevio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;

public class ActivateAccountDialog extends Dialog{
	
	ClickListenerInterface clickListener;
	private Context context;
	private String firstText;
	private String secondText;
	
	/**
	 * Only the three-argument constructor sets the texts that initView reads.
	 */
	public ActivateAccountDialog(Context context) {
		super(context);
		this.context = context;
	}

	public ActivateAccountDialog(Context context, String firstText, String secondText) {
		// Uses a fixed theme resource id.
		super(context, 2131361859);
		this.context = context;
		this.firstText = firstText;
		this.secondText = secondText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here, so texts set in the constructor are already available.
        initView();
    }
	
	public void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.activate_account_dialog, null);
        this.setContentView(view);
        
        TextView firstTextView = (TextView) view.findViewById(R.id.first_message);
		TextView secondTextView = (TextView) view.findViewById(R.id.second_message);
		TextView confirmView = (TextView) view.findViewById(R.id.action_confirm);
		
		// With the one-argument constructor both texts are null, and TextView shows null as empty
		// text.
		firstTextView.setText(firstText);
		secondTextView.setText(secondText);
		
		confirmView.setOnClickListener(new ActivateAccountConfirmListener(this));
	}
	
	/**
	 * The listener is read only at click time, so it can be set at any point before the user
	 * confirms.
	 */
	public void setClickListener(ClickListenerInterface clickListener){
		this.clickListener = clickListener;
	}
	
	 public interface ClickListenerInterface{
		 void onClick();
	 }

	/** 确认：关闭对话框并通知调用方 */
	static class ActivateAccountConfirmListener implements View.OnClickListener {
		private final ActivateAccountDialog dialog;

		ActivateAccountConfirmListener(ActivateAccountDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
			// The dialog is dismissed before the callback, and it still closes when no listener is
			// set.
			if (dialog.clickListener != null) {
				dialog.clickListener.onClick();
			}
		}
	}
}
