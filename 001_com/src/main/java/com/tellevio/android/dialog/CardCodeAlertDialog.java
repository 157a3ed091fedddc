/*
 * Builds a dialog from card_code_dialog that shows a message together with a code input, a
 * send-code button, and confirm and cancel labels. The constructor stores the message, and
 * createContentView writes it into the content text. Each getter sets its view to VISIBLE before
 * returning it, so fetching a control is what shows it. Any control that is never fetched keeps
 * the visibility given by the layout.
 */
package com.tellevio.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;

public class CardCodeAlertDialog extends BaseDialog {
	private TextView contentView;
	private EditText codeEdit;
	private Button sendCodeButton;
	private TextView confirmButton;
	private TextView cancelButton;
	private String content;
	public CardCodeAlertDialog(Context context,String content) {
		super(context);
		this.content = content;
		setupDialog();
	}

	@Override
	protected View createContentView() {
		View mainView = LayoutInflater.from(context).inflate(R.layout.card_code_dialog, null);//加载主布局文件
		
        //获取到弹窗View上的控件  
		contentView = (TextView) mainView.findViewById(R.id.card_code_content);
		codeEdit = (EditText) mainView.findViewById(R.id.card_code_edit);
		sendCodeButton = (Button) mainView.findViewById(R.id.card_code_getcodeBtn);
		cancelButton = (TextView) mainView.findViewById(R.id.card_code_bt_cancel);
		confirmButton = (TextView) mainView.findViewById(R.id.card_code_bt_confirm);
		
		// The message is set once here and there is no setter, so this class cannot change it
		// later.
		contentView.setText(content);
		
		return mainView;
	}
	
	/**
	 * 获得输入的手机验证码的控件
	 */
	public EditText getCodeEdit(){
		codeEdit.setVisibility(View.VISIBLE);
		return codeEdit;
	}
	
	public Button getSendCodeButton(){
		sendCodeButton.setVisibility(View.VISIBLE);
		return sendCodeButton;
	}
	
	public TextView getConfirmButton() {
		confirmButton.setVisibility(View.VISIBLE);
		return confirmButton;
	}
	
	public TextView getCancelButton() {
		cancelButton.setVisibility(View.VISIBLE);
		return cancelButton;
	}
}
