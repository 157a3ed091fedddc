/*
 * Parameters for local voiceprint requests. Mode, model files and threshold are gathered in a map,
 * and toJSON hands that map with the JSON to JSONUtil.putQuietly before returning. Map entries
 * therefore reach the JSON only when toJSON runs, and a later setter call overrides an earlier one
 * per key.
 */
package com.quavador.param;

import com.quavador.common.AIConstant;
import com.quavador.common.JSONUtil;
import com.quavador.common.Log;
import com.quavador.speech.SpeechParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * 本地声纹识别参数
 */
public class LocalSVParams extends SpeechParams {
	/**
	 * Holds one value per key, so setSVMode after setSVModeAndSpkModelFile overrides the mode that
	 * method stored.
	 */
	private Map<String, Object> svParams = new HashMap<String, Object>();

	private String[] modelFiles;
	
	public static final String TAG = LocalSVParams.class.getCanonicalName();

	public LocalSVParams() {
		setType("native");
		setCoreType("cn.sv");
		setCallbackType(6);
	}

	/**
	 * 设置声纹类型
	 * @param svMode
	 * <ul>
	 * <li>{@link AIConstant#SV_MODE_TRAIN}: 声纹注册</li>
	 * <li>{@link AIConstant#SV_MODE_GENERATE}: 声纹模型打包</li>
	 * <li>{@link AIConstant#SV_MODE_DETECT}: 声纹识别</li>
	 * </ul>
	 */
	public void setSVMode(int svMode) {
		svParams.put("svMode", svMode);
	}

	/**
	 * 设置声纹类型和模型文件
	 * @apiNote
	 * <ol>
	 * <li>当设置为声纹注册时，该传参数组应该只包含一个声纹文件</li>
	 * <li>当设置为声纹识别时，该参数组可以包含一至多个声纹文件</li>
	 * </ol>
	 * 
	 * @param svMode
	 * <ul>
	 * <li>{@link AIConstant#SV_MODE_TRAIN}: 声纹注册</li>
	 * <li>{@link AIConstant#SV_MODE_DETECT}: 声纹识别</li>
	 * </ul>
	 * @param spkModelFiles 目标话者模型文件路径
	 * 
	 * 该方法只支持两种模式，svMode必须为AIConstant.SV_MODE_TRAIN或AIConstant.SV_MODE_DETECT
	 */
	public void setSVModeAndSpkModelFile(int svMode, String[] spkModelFiles) {
		// A null array is ignored without a log. Otherwise the array is kept in modelFiles even
		// when the checks below then reject it.
		if(spkModelFiles != null) {
			this.modelFiles = spkModelFiles;
			try {
				if(modelFiles.length == 0) {
					// Each rejection throws inside this try and is caught below, so bad input is
					// only logged and the map stays unchanged.
					throw new Exception("please set model file correct!\n");
				}
				
				if(svMode == AIConstant.SV_MODE_TRAIN) {
					// Length is at least 1 here, so this means exactly one file. For example,
					// {"a"} stores spkrModelFile as the plain string "a".
					if(modelFiles.length <=1) {
						svParams.put("svMode", svMode);
						svParams.put("spkrModelFile", modelFiles[0]);
						
					}else {
						throw new Exception("spkModelFiles only support one model file in SV_MODE_TRAIN \n");
					}
					
				}else if(svMode == AIConstant.SV_MODE_DETECT) { 
					// Detect mode stores every path as a JSONArray, so {"a","b"} becomes
					// ["a","b"].
					List<String> modelFilesList = new ArrayList<String>();
					for(int i=0;i<modelFiles.length;i++) {
						modelFilesList.add(modelFiles[i]);
					}
					JSONArray modelFilesArray = new JSONArray(modelFilesList);
					svParams.put("svMode", svMode);
					svParams.put("spkrModelFile", modelFilesArray);
					
				}else {
					// SV_MODE_GENERATE also ends here and is rejected.
					throw new Exception("svMode is incorrect, svMode must be SVParams.SV_MODE_TRAIN or SVParams.SV_MODE_DETECT in this method!\n");
				}
			
			}catch(Exception e) {
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * 设置声纹识别阈值
	 * @param threshold 声纹识别阈值
	 */
	public void setThreshold(float threshold) {
		// The float is boxed into the map and written only when toJSON runs.
		svParams.put("threshold", threshold);
	}
	
	@Override
	public JSONObject toJSON() {
		JSONUtil.putQuietly(json, svParams);
		return super.toJSON();
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
