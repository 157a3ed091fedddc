package com.quavador.res;

import com.quavador.BaseListener;

/**
 * 资源服务监听器
 */
public interface ResListener extends BaseListener {
	 
}
