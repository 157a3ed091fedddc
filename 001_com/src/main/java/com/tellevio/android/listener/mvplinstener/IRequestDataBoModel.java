package com.tellevio.android.listener.mvplinstener;

/**
 * 用来获取数据的请求数据。和请求相关的数据都放在此接口中。
 */
public interface IRequestDataBoModel {

    /**
     * 获取新的数据
     */
    void reload();

    /**
     * 执行请求
     */
    void execute(Object... arg);
}
