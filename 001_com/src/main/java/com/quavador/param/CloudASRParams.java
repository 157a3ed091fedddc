/*
 * Defaults for a cloud recognition request: callback type 8, VAD on, cloud type and the comm
 * resource. attachUrl and useRT both start at 0, and each setter mirrors its value into the JSON.
 */
package com.quavador.param;

import com.quavador.common.JSONUtil;
import com.quavador.speech.SpeechParams;

/**
 * 云端识别参数设置
 */
public class CloudASRParams extends SpeechParams{

	private int attachUrl;
	private int useRT = 0;
	
	public int getAttachUrl() {
		return attachUrl;
	}

	public CloudASRParams(){		
		setCallbackType(8);
		setVadEnable(true);
		setCoreType("cn.asr.rec");
		setType("cloud");
		setAttachUrl(0);
		// useRT is still 0 here, so this writes the default key into the JSON.
		setUseRT(useRT);
		setRes("comm");
	}
	
	public int getUseRT() {
		return useRT;
	}

	/**
	 * 是否流式语音识别
	 * @param useRT
	 */
	public void setUseRT(int useRT) {
		this.useRT = useRT;
		JSONUtil.putQuietly(json, "useRT", useRT);
	}

	/**
	 * 配置是否上传声音URL
	 * @param attachUrl
	 */
	public void setAttachUrl(int attachUrl) {
		this.attachUrl = attachUrl;
		JSONUtil.putQuietly(json, "attachUrl", attachUrl);
	}

}
