package com.quavador.client;

import com.quavador.AIEngineConfig;
import com.quavador.BaseListener;
import com.quavador.EngineController;
import com.quavador.param.BaseRequestParams;
import com.quavador.speech.SpeechEngine;
import com.quavador.speech.SpeechListener;

/**
 * NOTE: AI's speech engine
 */
public class QuavaDorEngine implements EngineController {

	public static final String TAG = QuavaDorEngine.class.getCanonicalName();
	
	private EngineController engine;

    /**
     * 语音引擎初始化方法
     * @param listener  SDK回调接口
     * @param config    配置类 {@link AIEngineConfig}
     */
	public QuavaDorEngine(SpeechListener listener, AIEngineConfig config ){
	    // getUseService() picks the backing engine once, at construction; every EngineController
	    // call below is forwarded to it, so the choice is fixed for this instance's lifetime.
	    if(config.getUseService()){
            engine = new SpeechServiceEngine(listener,config);
        }else{
	        engine = new SpeechEngine(listener,config);
        }

	}
	
	public void createEngine(BaseListener listener, AIEngineConfig config) {

	}

	/**
     * 根据params 启动引擎.
     * @param params {@link BaseRequestParams}
	 */
	@Override
	public void start(BaseRequestParams params) {
		this.engine.start(params);
	}

    /**
     * 释放引擎
     */
	@Override
	public void release() {
		this.engine.release();
		
	}

    /**
     * 停止识别
     */
	@Override
	public void stop() {
		this.engine.stop();		
	}

    /**
     * 取消识别
     */
	@Override
	public void cancel() {
		this.engine.cancel();
	}

    /**
     * 获取指定类型的引擎信息
     * @param infoType 引擎信息类型
     * @return  infoType的信息{@link String}
     */
	@Override
	public String getInfo(int infoType) {
		return this.engine.getInfo(infoType);
	}
}
