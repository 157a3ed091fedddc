/*
 * Builds the combined config for wakeup followed by local recognition, with cloud use switched
 * off. Each setter relabels the given config's core type with its key name and keeps its JSON.
 * toJSON copies the nested object under each key into this config's JSON as a string, so both
 * setters must run first.
 */
package com.quavador.localservice;

import com.quavador.common.JSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalWakeupLocalASRConfig extends BaseLocalConfig{
	private static String useCloudKey = "useCloud";
	private static String wakeupJsonKey = "wakeupJson";
	private static String asrJsonKey = "asrJson";

	private LocalWakeupConfig wakeupConfig;
	private JSONObject wakeupJson;
	private JSONObject asrJson;

	public boolean isStopAudioOnWakeUpSuccess(){
		return wakeupConfig.isStopAudioOnWakeUpSuccess();
	}

	public LocalWakeupLocalASRConfig(){
		setCoreType("cn.wakeupasr");
		JSONUtil.putQuietly(json, useCloudKey, 0);
	}
	public void setLocalASRConfig(LocalASRConfig asrConfig){
		asrConfig.setCoreType(asrJsonKey);
		this.asrJson = asrConfig.toJSON();
		
	}
	public void setWakeupConfig(LocalWakeupConfig wakeupConfig){
		this.wakeupConfig = wakeupConfig;
		wakeupConfig.setCoreType(wakeupJsonKey);
		wakeupConfig.setWakeUpRetMode(1);
		// Here the ASR mode is 1, whereas the cloud variant sets 0.
		wakeupConfig.setAsrMode(1);
		this.wakeupJson = wakeupConfig.toJSON();
	}

	@Override
	public JSONObject toJSON() {
		try {
			JSONUtil.putQuietly(json, asrJsonKey, 
					asrJson.getJSONObject(asrJsonKey).toString());
			JSONUtil.putQuietly(json, wakeupJsonKey, 
					wakeupJson.getJSONObject(wakeupJsonKey).toString());
		} catch (JSONException e) {
			// If either nested key is missing, the JSONException is only printed, and any copy
			// that already happened stays.
			e.printStackTrace();
		}
		return super.toJSON();
	}
	

}
