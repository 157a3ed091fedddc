/*
 * Builds the combined config for wakeup followed by cloud recognition. The constructor sets the
 * core type, turns cloud use on and applies a default timeout of 20. The two setters turn a wakeup
 * config and a cloud ASR config into JSON snapshots. toJSON then embeds both as strings in this
 * config's JSON, and it dereferences both snapshots, so both setters must run first.
 */
package com.quavador.localservice;

import com.quavador.AIEngineConfig;
import com.quavador.common.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LocalWakeupCloudASRConfig
 */
public class LocalWakeupCloudASRConfig extends BaseLocalConfig{

	private static String useCloudKey = "useCloud";
	private static String asrCloudTimeoutKey = "asrCloudTimeout";
	private static String wakeupJsonKey = "wakeupJson";
	private static String asrCloudJsonKey = "asrCloudJson";
	
	public static final int ASR_CLOUD_TIMEOUT = 20;

	public static final int USE_CLOUD = 1;
	private LocalWakeupConfig wakeupConfig;
	private JSONObject wakeupJson;
	private JSONObject asrCloudJson;

	public boolean isStopAudioOnWakeUpSuccess(){
		return wakeupConfig.isStopAudioOnWakeUpSuccess();
	}

	public LocalWakeupCloudASRConfig(){
		setCoreType("cn.wakeupasr");
		JSONUtil.putQuietly(json, useCloudKey, USE_CLOUD);
		setASRCloudTimeout(ASR_CLOUD_TIMEOUT);
	}
	
	public void setASRCloudTimeout(int timeout){
		JSONUtil.putQuietly(json, asrCloudTimeoutKey, timeout);
	}
	
	public void setCloudASRConfig(AIEngineConfig asrCloudConfig){
		// VAD is switched off on the caller's own config object before its JSON is taken, so the
		// caller sees that change too.
		asrCloudConfig.setVadEnable(false);
		this.asrCloudJson = asrCloudConfig.toJSON();
		
	}
	public void setWakeupConfig(LocalWakeupConfig wakeupConfig){
		this.wakeupConfig = wakeupConfig;
		// Wakeup result mode 1 and ASR mode 0 are forced on the given config. toJSON later reads
		// the object stored under "wakeupJson" from this snapshot.
		wakeupConfig.setCoreType(wakeupJsonKey);
		wakeupConfig.setWakeUpRetMode(1);
		wakeupConfig.setAsrMode(0);
		this.wakeupJson = wakeupConfig.toJSON();
	}

	@Override
	public JSONObject toJSON() {
		try {
			JSONUtil.putQuietly(json, asrCloudJsonKey, asrCloudJson.toString());
			// getJSONObject throws JSONException when the key is missing. That is caught and
			// printed, and the config is returned with the cloud part set but no wakeup part.
			JSONUtil.putQuietly(json, wakeupJsonKey, 
					wakeupJson.getJSONObject(wakeupJsonKey).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return super.toJSON();
	}
}
