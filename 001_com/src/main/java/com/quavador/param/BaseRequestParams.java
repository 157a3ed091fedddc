/*
 * Base for request parameters. It keeps one JSONObject that setters write into and toJSON returns,
 * plus a callback type and a resource name held as plain fields.
 */
package com.quavador.param;

import com.quavador.common.JSONUtil;

import org.json.JSONObject;

/**
 * 参数设置类
 */
public class BaseRequestParams {

	protected JSONObject json;
	private String res;
	protected int callbackType;
	
	public BaseRequestParams(){
		json = new JSONObject();
	}
	
	/**
	 * 设置引擎的类型
	 * @param coreType 引擎的类型
	 */
	protected final void setCoreType(String coreType){
		JSONUtil.putQuietly(json, "coreType" , coreType);
	}
	
	/**
	 * 获取回调码，该接口只返回回调的码
	 */
	public int getCallbackType() {
		return callbackType;
	}
	
	public String getRes() {
		return res;
	}
	/**
	 * @param callbackType
	 */
	public void setCallbackType(int callbackType) {
		this.callbackType = callbackType;
	}
	public void setRes(String res) {
		this.res = res;
		// res is stored both as a field and in the JSON; callbackType is kept only as a field.
		JSONUtil.putQuietly(json, "res", res);
	}

	/**
	 * Returns the live object, so later setter calls change what callers already hold.
	 */
	public JSONObject toJSON() {
		return json;
	}
	
	@Override
	public String toString() {
		return toJSON().toString();
	}
	
}
