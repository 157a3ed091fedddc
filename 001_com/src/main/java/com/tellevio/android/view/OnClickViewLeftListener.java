package com.tellevio.android.view;

// 监听事件
public interface OnClickViewLeftListener {

}
