/*
 * Single-method callback that receives the result string once voice handling finishes.
 */
package com.tellevio.android.listener;

public interface VoiceFinishListener {

	//语音处理完成后的回调，参数为处理结果
	void onVoiceFinished(String res);
}
