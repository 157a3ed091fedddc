/*
 * Holds the settings for one speech request: server settings (core type, VAD, volume), audio
 * settings (sample rate, quality, compression, complexity, type), the user id, timing limits and
 * the callback type. toJSON turns the serialised subset into the request object. The string
 * constructor reads back the same keys. The audio file path, mock flag, speed simulation flag and
 * data bytes are kept only on the object and never written to JSON.
 */
package com.quavador.speech;

import com.quavador.AIEngineConfig;
import com.quavador.AISampleRate;
import com.quavador.common.JSONUtil;
import com.quavador.common.Util;
import com.quavador.param.AppParams;
import com.quavador.param.AudioParams;
import com.quavador.param.BaseRequestParams;
import com.quavador.param.ServerParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * speech, 用来设定参数，包括vad是否开启，最大语音时长、音频格式等
 */
public class SpeechParams extends BaseRequestParams {

	/* JSON顶级Key值:额外 */
	public static final String KEY_EXTRA = "extra";
	public static final String KEY_MAX_SPEECH_TIME = "max_speech_time";
	public static final String KEY_NO_SPEECH_TIMEOUT = "no_speech_timeout";
	public static final String KEY_AUDIO_PATH = "audio_path";

	// 可选项参数的默认值
	private int maxSpeechTimeS = 60;
	/**
	 * Given in milliseconds, while maxSpeechTimeS is in seconds.
	 */
	private int noSpeechTimeout = 5000;
	private String audioFilePath;
	/**
	 * Set only together with the audio file path, through setAudioFilePath.
	 */
	private boolean useRecordIdFilename = false;
	private boolean useMock = false;
	private boolean simulateSpeed = true;
	private byte[] data;
	private ServerParams serverParams;
	private AppParams appParams;
	private AudioParams audioParams;

	public SpeechParams() {
		serverParams = new ServerParams();
		appParams = new AppParams();
		audioParams = new AudioParams();

		/* 设置userId */
		if (AIEngineConfig.getContext() != null) {
			setUserId(Util.getUserId(AIEngineConfig.getContext()));
		} else {
			setUserId("unknown_user_id");
		}
	}

	/**
	 * vadEnable is an int flag: 1 turns VAD on, and any other value or no value turns it off.
	 * Audio defaults are the 16K sample rate value and quality 8, and extra defaults are 60 s,
	 * 5000 ms and callback type 0. As an example, "extra":{"no_speech_timeout":0} keeps 5000,
	 * because setNoSpeechTimeout ignores values of 0 or less.
	 */
	public SpeechParams(String apiParamsStr) {
		serverParams = new ServerParams();
		appParams = new AppParams();
		audioParams = new AudioParams();
		try {
			JSONObject json = new JSONObject(apiParamsStr);
			setVadEnable(json.optInt("vadEnable", 0) == 1);
			setType(json.optString("coreProvideType",
					"cloud"));
			if (json.has("app")) {
				setUserId(json.getJSONObject("app").optString("userId",
						"unknown_user_id"));
			}

			if (json.has("audio")) {
				setSampleRate(AISampleRate.toAISampleRate(json.getJSONObject(
						"audio").optInt("sampleRate",
						AISampleRate.SAMPLE_RATE_16K.getValue())));
				setQuality(json.getJSONObject("audio").optInt("quality", 8));
			}

			if (json.has("extra")) {
				setMaxSpeechTimeS(json.getJSONObject("extra").optInt(
						"max_speech_time", 60));
				setNoSpeechTimeout(json.getJSONObject("extra").optInt(
						"no_speech_timeout", 5000));
				setCallbackType(json.getJSONObject("extra").optInt(
						"callback_type"));
			}

			if (json.has("request")) {
				// this.json is the request field inherited from the base class, not the local
				// JSONObject being parsed.
				this.json = json.getJSONObject("request");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Package-private: outside callers cannot set quality directly, only through the string
	 * constructor.
	 */
	final void setQuality(int quality) {
		audioParams.setQuality(quality);
	}

	public String getAudioFilePath() {
		return audioFilePath;
	}

	public String getAudioType() {
		return audioParams.getAudioType();
	}

	public int getComplexity() {
		return audioParams.getComplexity();
	}

	public String getCompress() {
		return audioParams.getCompress();
	}

	public byte[] getData() {
		return data;
	}

	/**
	 * 获取最大语音时长
	 * 
	 * @return max_speech
	 */
	public int getMaxSpeechTimeS() {
		return maxSpeechTimeS;
	}

	public int getNoSpeechTimeout() {
		return noSpeechTimeout;
	}

	/**
	 * 获取音频采样率
	 * 
	 * @return sampleRate
	 */
	public AISampleRate getSampleRate() {
		return audioParams.getSampleRate();
	}

	/**
	 * 获取当前服务器类型
	 * 
	 * @return type
	 */
	public String getType() {
		return serverParams.getCoreType();
	}

	/**
	 * 获取用户id
	 * 
	 * @return uid
	 */
	public String getUserId() {
		return appParams.getUserId();
	}

	/**
	 * 是否开启语音活动检测
	 * 
	 * @return true 开启, false 不开启
	 */
	public boolean getVadEnable() {
		return serverParams.getVadEnable();
	}

	public boolean isSimulateSpeed() {
		return simulateSpeed;
	}

	public boolean isUseMock() {
		return useMock;
	}

	public boolean isUseRecordIdFilename() {
		return useRecordIdFilename;
	}

	/**
	 * 是否开启音量监听
	 * 
	 * @return true 开启, false 不开启
	 */
	public boolean isVolEnable() {
		return serverParams.isVolEnable();
	}

	/**
	 * @param file
	 *            包含音频数据的文件路径
	 */
	public void setAudioFilePath(String file) {
		// This overload always sets useRecordIdFilename back to false.
		setAudioFilePath(file, false);
	}

	/**
	 * @param file
	 *            包含音频数据的文件路径
	 * @param useRecordIdFilename
	 *            是否使用recordId作为文件名
	 */
	public void setAudioFilePath(String file, boolean useRecordIdFilename) {
		this.audioFilePath = file;
		this.useRecordIdFilename = useRecordIdFilename;
	}

	public void setComplexity(int complexity) {
		audioParams.setComplexity(complexity);
	}

	/**
	 * 设置压缩格式
	 * 
	 * @param compress
	 */
	public void setCompress(String compress) {
		audioParams.setCompress(compress);
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setIsSimulateSpeed(boolean simulateSpeed) {
		this.simulateSpeed = simulateSpeed;
	}

	/**
	 * 设置最大语音时长
	 * 
	 * @param maxSpeechTime
	 *            最大语音时长，单位:秒
	 */
	public void setMaxSpeechTimeS(int maxSpeechTime) {
		this.maxSpeechTimeS = maxSpeechTime;
	}

	/**
	 * 设置开始语音超时时间，小于等于0的值被忽略
	 * 
	 * @param ms
	 */
	public void setNoSpeechTimeout(int ms) {
		// With -1 or 0 the earlier value stays, so the timeout is always positive.
		if (ms > 0)
			this.noSpeechTimeout = ms;
	}

	/**
	 * 设置音频采样率
	 * 
	 * @param sampleRate
	 */
	public void setSampleRate(AISampleRate sampleRate) {
		audioParams.setSampleRate(sampleRate);
	}

	/**
	 * 设置当前服务器类型
	 * 
	 * @param type
	 *            云服务类型
	 */
	public void setType(String type) {
		serverParams.setCoreType(type);
	}

	/**
	 * 设置是否使用mock数据
	 * 
	 * @param useMock
	 */
	public void setUseMock(boolean useMock) {
		this.useMock = useMock;
	}

	/**
	 * 设置用户id
	 * 
	 * @param userId
	 *            用户标示
	 */
	public void setUserId(String userId) {
		appParams.setUserId(userId);
	}

	/**
	 * 设置是否开启VAD
	 * 
	 * @param enable
	 *            true 开启, false 不开启
	 */
	public void setVadEnable(boolean enable) {
		serverParams.setVadEnable(enable);
	}

	/**
	 * 设置是否开启音量监听
	 * 
	 * @param enable
	 *            true 开启, false 不开启
	 */
	public void setVolEnable(boolean enable) {
		serverParams.setVolEnable(enable);
	}

	/**
	 * Does not write the audio type, audio file path, mock flag, speed simulation flag or data
	 * bytes. A round trip through toString and the string constructor therefore loses these fields
	 * and keeps the rest.
	 */
	@Override
	public JSONObject toJSON() {
		JSONObject jall = new JSONObject();
		JSONUtil.putQuietly(jall, serverParams.toJSON());
		JSONUtil.putQuietly(jall, "audio", audioParams.toJSON());
		JSONUtil.putQuietly(jall, "app", appParams.toJSON());

		JSONObject jextra = new JSONObject();
		JSONUtil.putQuietly(jextra, "max_speech_time", getMaxSpeechTimeS());
		// The value written here is always positive, because setNoSpeechTimeout rejects 0 and
		// below.
		JSONUtil.putQuietly(jextra, "no_speech_timeout", getNoSpeechTimeout());
		JSONUtil.putQuietly(jextra, "callback_type", getCallbackType());
		JSONUtil.putQuietly(jall, KEY_EXTRA, jextra);

		JSONUtil.putQuietly(jall, "request", json);
		return jall;
	}

	@Override
	public String toString() {
		JSONObject json = toJSON();
		// The resulting string is the form the string constructor parses back.
		return (json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
	}
 
}
