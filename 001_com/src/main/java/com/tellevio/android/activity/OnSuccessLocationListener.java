package com.tellevio.android.activity;

//定位成功的接口监听
public interface OnSuccessLocationListener {

}
