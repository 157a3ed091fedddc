/*
 * Attaches itself to an EditText in its constructor and, on each text change, strips emoji with
 * EmojiFilter, shows a toast when it did so, and cuts the text to maxLength, which is 150 unless
 * setMaxLength changes it.
 */
package com.tellevio.android.travel.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.tellevio.android.R;
import com.alsaria.util.ToastUtil;

public class FilterTextWatcher implements TextWatcher {
	/**
	 * 上下文
	 */
	private Context context = null;

	/**
	 * 当前输入框
	 */
	private EditText editText = null;

	/**
	 * 输入框的内容长度
	 */
	protected int textLength = 0;

	/**
	 * 输入框被过滤后的文字
	 */
	private String filteredText = "";

	/**
	 * 最大长度
	 */
	private int maxLength = 150;

	public FilterTextWatcher(Context context, EditText editText) {
		this.context = context;
		this.editText = editText;
		this.editText.addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The listener is removed while setText runs so the edits below do not call onTextChanged
		// again; it is added back at the end.
		editText.removeTextChangedListener(this);
		textLength = s.length();
		if (textLength > 0) {
			if (!EmojiFilter.containsEmoji(s + "")) {
				// 如果不包含
			} else {
				// 如果包含
				filteredText = EmojiFilter.removeEmoji(s + "");
				if (null == filteredText) {
					filteredText = "";
				}

				editText.setText(filteredText);
				textLength = filteredText.length();
				ToastUtil.showToast(context, R.drawable.face_fail, "不支持Emoji表情输入", 0);
			}

			// Checked after emoji removal, so it measures the filtered text; with maxLength 150, a
			// pasted 160-character text keeps its first 150 characters and the cursor moves to the
			// end.
			if(textLength > this.maxLength){
				textLength = this.maxLength;
				editText.setText(editText.getText().subSequence(0, this.maxLength));
				editText.setSelection(textLength);
			}
		}

		editText.requestLayout();
		editText.addTextChangedListener(this);
	}

	public void setMaxLength(int maxLength){
		this.maxLength = maxLength;
	}
}
