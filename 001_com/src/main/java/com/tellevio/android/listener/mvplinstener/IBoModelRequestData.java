package com.tellevio.android.listener.mvplinstener;

// 标记接口
public interface IBoModelRequestData {

}
