package com.alsaria.component.sdk.model;

/**
 * 锚包类
 * <p>
 * 存放每个 model 渲染时需要的数据
 * 每个 model 继承这个类
 */
public class Payload {
}
