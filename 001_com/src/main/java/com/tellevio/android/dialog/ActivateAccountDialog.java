/*
 * Shows a dialog with a title, account text and a confirm label, built in onCreate from the
 * activate_accout_dialogue layout. The texts come from the three-argument constructor. A tap on
 * the confirm label is forwarded to the ClickListenerInterface given to setClickListener. The tap
 * handler calls that listener directly, so setClickListener is expected before the dialog is
 * shown.
 */
package com.tellevio.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;

public class ActivateAccountDialog extends Dialog {
	private String titleText;
	private String infoText;
	private Context context;
	private ClickListenerInterface clickListener;
	
	/**
	 * This constructor leaves both texts unset. Use the three-argument constructor.
	 */
	public ActivateAccountDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	public ActivateAccountDialog(Context context, String title, String accountInfo) {
		super(context,R.style.DT_DIALOG_THEME);
		this.context = context;
		this.titleText = title;
		this.infoText = accountInfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * The text fields are read only here. With the one-argument constructor both are null, and
	 * TextView shows null as empty text.
	 */
	public void initView(){
		View view=LayoutInflater.from(context).inflate(R.layout.activate_accout_dialogue, null);
		setContentView(view);
		TextView title=(TextView) view.findViewById(R.id.txtTitle);
		TextView accountInfo=(TextView) view.findViewById(R.id.txtAccountInfo);
		TextView iKnow=(TextView) view.findViewById(R.id.txtIKnow);
		title.setText(titleText);
		accountInfo.setText(infoText);
		
		iKnow.setOnClickListener(new ConfirmClickListener());
	}
	
	
	private class ConfirmClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// This listener is attached only to txtIKnow, so the other branch does nothing.
			switch (v.getId()) {
			case R.id.txtIKnow:
				clickListener.onConfirm();
				break;
			default:
				break;
			}
		}
	}
	
	public void setClickListener(ClickListenerInterface c) {
		this.clickListener = c;
	}
	
	public interface ClickListenerInterface {
		public abstract void onConfirm();
	}
}
