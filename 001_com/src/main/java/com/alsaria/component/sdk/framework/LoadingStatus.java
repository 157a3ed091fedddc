/*
 * Three load states: in progress, completed, or failed.
 */
package com.alsaria.component.sdk.framework;

public enum LoadingStatus {
    /**
     * 加载中
     */
    LOADING,

    /**
     * 加载完成
     */
    LOAD_COMPLETE,

    /**
     * 加载失败
     */
    LOAD_FAILD
}
