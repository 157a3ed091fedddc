package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Relays keyboard messages to the registered listeners.
 */
final class UPSaftyKeyboard$1 implements Handler.Callback {
	final UPSaftyKeyboard keyboard;

	UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	// 0: keyboard shown, 1: keyboard hidden, 2: active editor changed (id in arg1)
	public final boolean handleMessage(Message message) {
		switch (message.what) {
		// False lets the Handler handle unknown codes itself.
		default:
			return false;
		case 0:
			if (keyboard.showListener != null)
				keyboard.showListener.onShow();
			return true;
		case 1:
			if (keyboard.hideListener != null)
				keyboard.hideListener.onHide();
			UPSaftyKeyboard.access$9600(keyboard);
			return true;
		// Empty case exits the switch, so code 2 runs the editor update below.
		case 2:
		}
		// Without a listener, editorId stays unchanged yet the message counts as handled.
		if (keyboard.editorChangeListener != null) {
			keyboard.editorId = message.arg1;
			keyboard.editorChangeListener.onEditorChanged(keyboard.editorId);
		}
		return true;
	}
}
