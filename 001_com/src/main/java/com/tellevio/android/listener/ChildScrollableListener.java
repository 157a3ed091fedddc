package com.tellevio.android.listener;

// 标记接口
public interface ChildScrollableListener {


}
