/*
 * Runs one resource request at a time on an AIEngine and turns its native callbacks into listener
 * calls. start queues work on the engine's executor: it builds the request string, gets a record
 * id, maps that id to the request's callback type, then stops the engine. The engine later calls
 * run with packets for that id. run turns JSON and binary packets into an AIResult, or into an
 * AIError when the JSON holds an error field, and posts them to a Handler that calls the
 * ResListener. The flags started and errorSent tie one start to its end. cancel and release end a
 * request through handleError(null), which marks it finished without calling the listener.
 */
package com.quavador.res;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quavador.AIEngine;
import com.quavador.AIEngineConfig;
import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.BaseListener;
import com.quavador.EngineController;
import com.quavador.common.AIConstant;
import com.quavador.common.JSONUtil;
import com.quavador.common.Log;
import com.quavador.common.Util;
import com.quavador.param.BaseRequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ResEngine implements AIEngine.aiengine_callback, EngineController {

	public final String Tag = ResEngine.class.getName();

	AIEngine engine;
	String recordId;
	ResListener listener;
	// Set back to false only in start, so after an error, cancel or release no further results are
	// posted until the next start.
	AtomicBoolean errorSent = new AtomicBoolean(false);// 返回错误监听是否被触发过
	// Cleared in logRecordEvent, which runs on every error, cancel, release and final binary
	// packet.
	AtomicBoolean started = new AtomicBoolean(false);// 录音是否启动
	ResParams params;
	// Maps a record id to the callback type from its params, guarded by synchronizing on the map
	// itself. run drops packets whose id is not in the map, so clearing it cuts off late packets.
	Map<String, Integer> callbackTypes = new HashMap<String, Integer>();
	private HandlerThread handlerThread;
	private Handler handler;

	// The first argument becomes the response type and the second the result type; run passes the
	// callback type, then the message type. JSON bodies are decoded as UTF-8 text; any other type
	// is kept as raw bytes.
	private AIResult buildResult(int subCbType, int type, String recordId,
			byte[] body) {
		AIResult result = new AIResult();
		result.setTimestamp(System.currentTimeMillis());
		result.setResponseType(subCbType);
		result.setRecordId(recordId);
		result.setResultType(type);
		Object resultObject = null;
		if (type == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
			resultObject = Util.newUTF8String(body);
		} else {
			resultObject = body;
		}
		result.setResultObject(resultObject);
		Log.d(Tag, result.toString());
		return result;
	}

	final void handleError(AIError error) {
		// compareAndSet lets only the first call after a start go on; later errors for the same
		// request are dropped.
		if (!errorSent.compareAndSet(false, true)) {
			return;
		}
		logRecordEvent(recordId, error);
		// A null error still uses up the flag and logs a finish event, but nothing reaches the
		// listener.
		if (error != null) {
			Log.w(Tag, "ResEngine.onError():" + error.toString());
			Message.obtain(handler, 1, error).sendToTarget();
		}

	}

	// The log packet is sent only when logging is enabled, the device is online and params exist.
	// started is cleared in every case, so a new start can proceed.
	private void logRecordEvent(final String recordId, final AIError error) {
		if (engine.getConfig().isLogEnable()
				&& Util.isOnline(AIEngineConfig.getContext()) && params != null) {
			JSONObject logPacket = new JSONObject();
			String userId = params.getUserId();
			String appKey = "dummy";

			JSONUtil.putQuietly(logPacket, "applicationId", appKey);
			JSONUtil.putQuietly(logPacket, "userId", userId);
			JSONUtil.putQuietly(logPacket, "recordId", recordId);

			JSONUtil.putQuietly(logPacket, "logType", "RECORDLOG");
			if (error == null) {
				JSONUtil.putQuietly(logPacket, "logEvent",
						"ANDROID_SDK_RECORD_FINISH");
			} else {
				JSONUtil.putQuietly(logPacket, "logEvent", "ANDROID_SDK_ERROR");
				JSONUtil.putQuietly(logPacket, "error", error.toString());
			}

			engine.sendLog(logPacket);
		}

		started.set(false);
	}

	public ResEngine(ResListener listener, AIEngineConfig config) {
		// Under unit tests callbacks go to a dedicated HandlerThread; otherwise they run on the
		// application's main looper. The handler must exist before createEngine so that early
		// errors have a target.
		boolean inTest = Util.isUnitTesting();
		if(inTest){
			handlerThread = new HandlerThread("handlerThread-ResEngine");
			handlerThread.start();
		}
		Looper handlefLooper = inTest? handlerThread.getLooper() : AIEngineConfig.getContext().getMainLooper();
		this.handler = new Handler(handlefLooper) {
			public void handleMessage(android.os.Message msg) {
				// Message code 1 carries an AIError and code 2 an AIResult; both are dropped when
				// no listener is set.
				switch (msg.what) {
				case 1:
					if (ResEngine.this.listener != null) {
						ResEngine.this.listener.onError((AIError) msg.obj);
					}
					break;
				case 2:
					if (ResEngine.this.listener != null) {
						ResEngine.this.listener.onResults((AIResult) msg.obj);
					}
					break;
				default:
					break;
				}
			};
		};
		createEngine(listener, config);
	}

	@Override
	public void cancel() {
		if (engine != null) {
			// Runs on the engine's executor, where start also runs. Clearing the map makes run
			// drop any later packets, and handleError(null) ends the request.
			engine.getExecutor().execute(new Runnable() {
				@Override
				public final void run() {
					engine.cancel();
					synchronized (callbackTypes) {
						callbackTypes.clear();
					}
					handleError(null);
				}
			});
		}
	}

	public void createEngine(BaseListener listener, AIEngineConfig config) {
		AIEngineConfig mConfig = config;
		// This changes the config object the caller passed in, not a copy.
		mConfig.setVadEnable(false);
		AIEngine eng = new AIEngine(mConfig);
		// The listener must be a ResListener, or the cast throws ClassCastException.
		setResListener((ResListener) listener);
		eng.init(AIEngineConfig.getContext(), listener);
		engine = eng;
	}

	@Override
	public String getInfo(int infoType) {
		return engine.getInfo(infoType);
	}

	// Returns true only when the text parses as a JSON object with an "errId" or "error" key; null
	// or unparsable text gives false.
	public boolean porcessErrorCallbak(String error) {
		JSONObject jAll = null;
		if (error != null) {
			try {
				jAll = NBSJSONObjectInstrumentation.init(error);
				if (jAll.has("errId") || jAll.has("error"))
					return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void release() {
		if (engine != null) {
			engine.getExecutor().execute(new Runnable() {
				@Override
				public final void run() {
					synchronized (callbackTypes) {
						callbackTypes.clear();
					}
					handleError(null);
					// The engine is destroyed only after the request has been ended, so run sees
					// an empty map for any packet still in flight.
					engine.destroy();
				}
			});
		}
	}

	@Override
	public int run(byte[] bufid, int subCbType, byte[] data, int size) {
		Log.i(Tag, "callback response  in run");
		// The record id arrives as a byte buffer, and trim drops any padding around it. Only the
		// first size bytes of data are copied; size 0 gives an empty body.
		String recordId = new String(bufid).trim();
		byte[] body = new byte[size];
		System.arraycopy(data, 0, body, 0, size);
		Log.i(Tag, "[subCbType = " + subCbType + ", recordId = " + recordId
				+ ", data.length() = " + body.length + ",size:"+ size+"]");
		int cbType;
		synchronized (callbackTypes) {
			if (!callbackTypes.containsKey(recordId)) {
				Log.w(Tag, "recordid not found in type-hashmap, unknown type!");
				// Returning -1 tells the engine the record id was not recognised.
				return -1;
			}
			cbType = callbackTypes.get(recordId);
		}
		Log.i(Tag, "cbType:" + cbType);
		if (subCbType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
			Log.i(Tag, "callback:" + new String(body).trim());
			// An error packet never becomes a result. It reaches the listener only while started
			// is true, and 0 is returned either way.
			if (porcessErrorCallbak(new String(body))) {
				Log.i(Tag, "onError:" + started.get() + "");
				if (started.get()
						&& subCbType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
					handleError(new AIError(Util.newUTF8String(body), recordId));
				}
				return 0;
			}
		}
		/*
		 * 应答包解析部分
		 */

		AIResult result = null;
		// Only binary packets use this flag; an empty binary packet marks the end of the stream.
		boolean last = (size == 0);
		if (subCbType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
			result = buildResult(cbType, subCbType, recordId, body);
		} else if (subCbType == AIConstant.AIENGINE_MESSAGE_TYPE_BIN) {
			result = buildResult(cbType, subCbType, recordId, body);
			// 二进制数据长度为0表示最后一包
			if (last) {
				// The final packet logs the finish event and clears started, so the next start is
				// allowed.
				logRecordEvent(recordId, null);
				result.setLast(true);
			}
		} else {
			// Message types other than JSON and binary are ignored.
			return 0;
		}

		// Suppresses results once an error, cancel or release has ended the request.
		if (!errorSent.get()) {
			Message.obtain(handler, 2, result).sendToTarget();
		}

		return 0;
	}

	public void setResListener(ResListener listener) {
		this.listener = listener;
	}

	@Override
	public void start(final BaseRequestParams params) {
		if (engine != null) {
			engine.getExecutor().execute(new Runnable() {
				@Override
				public final void run() {
					// 如果当前引擎已经启动了，那么直接返回
					if (!started.compareAndSet(false, true)) {
						// A second start while one is running is only logged; the earlier request
						// is not affected.
						Log.w(Tag, "资源引擎已经启动，请取消上一次操作后重新开始!");
						return;
					} else {
						errorSent.set(false);
					}

					ResEngine.this.params = (ResParams) params;
					// Replaces the placeholder user id that ResParams sets when it is built
					// without a context.
					if (ResEngine.this.params.getUserId().equals(
							"unknown_user_id")) {
						ResEngine.this.params.setUserId(Util
								.getUserId(AIEngineConfig.getContext()));
					}
					String apiParams = ResEngine.this.params.toString();
					Log.i(Tag, "Params:\t" + apiParams);
					// Holding the lock across engine.start makes any callback that arrives during
					// start wait in run until its record id has been mapped.
					synchronized (callbackTypes) {
						String newRecordId = engine.start(apiParams, ResEngine.this);
						if (newRecordId == null) {
							// handleError also clears started through logRecordEvent, so a failed
							// start does not block later ones.
							handleError(new AIError(70902, "无法启动语音引擎!"));
							return;
						}
						recordId = newRecordId;
						callbackTypes.put(recordId,
								ResEngine.this.params.getCallbackType());
					}
					// stop follows a successful start at once; the replies come back later through
					// run.
					engine.stop();
				}
			});
		}
	}

	@Override
	public void stop() {
	}

}
