/*
 * Holds the settings for one resource request: server, app and audio parts, plus the request JSON
 * and callback type inherited from the base class. toJSON builds the request object that ResEngine
 * sends as text, and the string constructor reads back the same keys.
 */
package com.quavador.res;

import com.quavador.AIEngineConfig;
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
 * 资源引擎参数类
 * 
 */
public class ResParams extends BaseRequestParams {

	/* JSON顶级Key值:额外 */
	public static final String KEY_EXTRA = "extra";

	private ServerParams serverParams;
	private AppParams appParams;
	private AudioParams audioParams;


	/**
	 * Without a context the user id is the placeholder "unknown_user_id", which ResEngine.start
	 * later replaces.
	 */
	public ResParams() {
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
	 * Keys that are missing leave their defaults, and coreProvideType falls back to "cloud". On
	 * malformed JSON the stack trace is printed, and the fields read before the failure stay set.
	 */
	public ResParams(String apiParamsStr) {
		serverParams = new ServerParams();
		appParams = new AppParams();
		audioParams = new AudioParams();
		try {
			JSONObject jParams = new JSONObject(apiParamsStr);
			setType(jParams.optString("coreProvideType",
					"cloud"));
			if (jParams.has("app")) {
				setUserId(jParams.getJSONObject("app").optString("userId",
						"unknown_user_id"));
			}

			if (jParams.has("request")) {
				json = jParams.getJSONObject("request");
			}

			if (jParams.has(KEY_EXTRA)) {
				setCallbackType(jParams.getJSONObject(KEY_EXTRA).optInt(
						"callback_type"));
			}
			if (jParams.has("audio")) {
				audioParams.setAudioType(jParams.getJSONObject("audio")
						.optString("audioType"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public AppParams getAppParams() {
		return appParams;
	}

	public String getAudioType() {
		return audioParams.getAudioType();
	}

	public ServerParams getServerParams() {
		return serverParams;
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
	 * 设置当前服务器类型
	 * 
	 * @param type
	 *            云服务类型
	 */
	public void setType(String type) {
		serverParams.setCoreType(type);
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

	@Override
	public JSONObject toJSON() {
		JSONObject jall = new JSONObject();
		// Server params are passed without a key, unlike the app, request, extra and audio parts,
		// which go under their named keys.
		JSONUtil.putQuietly(jall, serverParams.toJSON());
		JSONUtil.putQuietly(jall, "app", appParams.toJSON());
		JSONUtil.putQuietly(jall, "request", json);

		JSONObject jextra = new JSONObject();
		// Only callback_type goes into extra here; the string constructor reads it back, with 0
		// when absent.
		JSONUtil.putQuietly(jextra, "callback_type", getCallbackType());
		JSONUtil.putQuietly(jall, KEY_EXTRA, jextra);
		JSONUtil.putQuietly(jall, "audio", audioParams.toJSON());
		return jall;
	}

	@Override
	public String toString() {
		JSONObject json = toJSON();
		// The result is the string ResEngine.start logs and passes to the engine.
		return (json instanceof JSONObject) ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
	}
 

}
