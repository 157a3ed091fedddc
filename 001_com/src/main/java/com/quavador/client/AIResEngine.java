/*
 * Fronts a resource engine through the EngineController interface. The constructor picks the
 * concrete engine once from the config, either a service-backed one or an in-process one. Every
 * control call after that is forwarded unchanged to it, so what start, stop, cancel, release and
 * getInfo do is decided by that engine.
 */
package com.quavador.client;

import com.quavador.AIEngineConfig;
import com.quavador.BaseListener;
import com.quavador.EngineController;
import com.quavador.param.BaseRequestParams;
import com.quavador.res.ResEngine;
import com.quavador.res.ResListener;

/**
 * NOTE:资源引擎
 */
public class AIResEngine implements EngineController {

	public static final String TAG = AIResEngine.class.getCanonicalName();
	
	private EngineController engine;

	/**
	 * 资源引擎初始化方法
	 * @param listener  SDK回调接口
	 * @param config    配置类 {@link AIEngineConfig}
	 */
	public AIResEngine(ResListener listener, AIEngineConfig config ){
        // The config is read here, so it must not be null. The engine field is set only in this
        // constructor, so the choice holds for the object's lifetime.
        if(config.getUseService()){
            engine = new ResServiceEngine(listener,config);
        }else{
            engine = new ResEngine(listener,config);
        }
	}
	
	public void createEngine(BaseListener listener, AIEngineConfig config) {
		
	}

    /**
     * 根据参数启动引擎
     *
     * @param params   {@link BaseRequestParams}
     */
	@Override
	public void start(BaseRequestParams params) {
		this.engine.start(params);
	}

	/**
	 *  不再使用引擎，释放引擎．
	 */
	@Override
	public void release() {
		this.engine.release();
	}

	/**
	 *  停止引擎
	 */
	@Override
	public void stop() {
		this.engine.stop();
	}

    /**
     * 取消引擎．
     */
	@Override
	public void cancel() {
		this.engine.cancel();
	}

    /**
     * 根据不同的info_type 获取不同的引擎信息
     *
     * @param infoType 引擎信息类型
     * @return String
     */
	@Override
	public String getInfo(int infoType) {
		return this.engine.getInfo(infoType);
	}
}
