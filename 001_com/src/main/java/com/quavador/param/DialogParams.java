/*
 * Parameters for a dialog request, which uses audio by default. Setters validate input into
 * fields. Each toJSON call copies dlgType, refText and env into the JSON before returning it, so
 * the fields reach the JSON only then.
 */
package com.quavador.param;

import android.text.TextUtils;

import com.quavador.common.JSONUtil;
import com.quavador.common.Log;
import com.quavador.speech.SpeechParams;

import org.json.JSONObject;

/**
 * 用户语义对话参数设置
 */
public class DialogParams extends SpeechParams{
	
	public static final String TAG = DialogParams.class.getCanonicalName();
	public static final String CORE_TYPE_DLG = "cn.dlg.ita";	// 语义对话引擎
	public static final int TYPE_AUDIO = 1;
	public static final int TYPE_TEXT = 3;

	private String env;
	private String refText;
	private int dlgType;
	
	public DialogParams() {
		setCoreType(CORE_TYPE_DLG);
		setDlgType(TYPE_AUDIO);
		callbackType = 10;
	}

	/**
	 * 配置对话类型,如果该项设置错误会记录错误日志,<em>该参数为必选参数</em>
	 * 
	 * @param dlgType
	 */
	public void setDlgType(int dlgType) {
		// Any value other than 1 or 3 is logged and ignored, and the previous type is kept.
		if (dlgType != TYPE_AUDIO && dlgType != TYPE_TEXT) {
			Log.e(TAG, "Invalid dlgType");
		} else {
			this.dlgType = dlgType;
		}
	}

	/**
	 * 配置对话轮回的环境,<em>该参数为可选参数</em>
	 * @param city 城市
	 * @param loc 位置
	 * @param latitude 纬度
	 * @param longitude 经度
	 */
	public void setEnv(String city,String loc,float latitude,float longitude) {
		// Example: city null, loc "A", latitude 1.5 and longitude 2.0 give
		// city="";loc="A";latitude=1.5;longitude=2.0; as the env string.
		city = city == null ? "" : city;
		loc = loc == null ? "" : loc;
		this.env = "city=\""+city+"\";loc=\""+loc+"\";latitude="+latitude+";longitude="+longitude+";";
	}
	
	/**
	 * 配置多轮回对话的refText,为空时记录错误日志
	 * @param refText
	 */
	public void setRefText(String refText) {
		// A null or empty string is logged and leaves the previous refText in place.
		if (TextUtils.isEmpty(refText)) {
			Log.e(TAG, "Invalid refText");
		} else {
			this.refText = refText;
		}

	}

	@Override
	public JSONObject toJSON() {
		JSONUtil.putQuietly(json, "dlgType", dlgType);
		JSONUtil.putQuietly(json, "refText", refText);
		JSONUtil.putQuietly(json, "env", env);
		return super.toJSON();
	}
	
}
