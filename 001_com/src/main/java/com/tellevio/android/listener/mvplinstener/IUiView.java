package com.tellevio.android.listener.mvplinstener;

/**
 *  View层接口。
 */
public interface IUiView {
}
