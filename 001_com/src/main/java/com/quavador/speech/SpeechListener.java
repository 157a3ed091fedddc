package com.quavador.speech;

import com.quavador.BaseListener;

import java.util.Map;

/**
 * Receives speech engine callbacks: readiness, volume, speech start and end, segmented buffers and
 * events.
 */
public interface SpeechListener extends BaseListener {

	/**
	 * 语音开始的回调
	 */
	public void onBeginningOfSpeech();

	/**
	 * 数据分段输出
	 * 
	 * @param dataBuf
	 *            数据缓冲
	 * @param dataType
	 *            当前环节
	 */
	public void onBufferReceived(byte[] dataBuf, long dataType);

	/**
	 * 语音结束的回调
	 */
	public void onEndOfSpeech();

	/**
	 * 事件回调
	 * 
	 * @param eventType
	 *            事件
	 * @param params
	 *            事件参数
	 */
	public void onEvent(int eventType, Map params);

	/**
	 * 引擎已经准备好的通知函数
	 * 
	 * @param readyInfo
	 *            准备信息
	 */
	public void onReadyForSpeech(SpeechReadyInfo readyInfo);

	/**
	 * 音量改变回调函数
	 * 
	 * @param rmsdB
	 *            大小
	 */
	public void onRmsChanged(float rmsdB);
}
