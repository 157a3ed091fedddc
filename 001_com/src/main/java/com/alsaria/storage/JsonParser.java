package com.alsaria.storage;

import java.lang.reflect.Type;

/**
 * 解析器
 * 
 */
interface JsonParser {

    /**
     * json数据解析JSON数据.
     * 
     * @param json JSON数据
     * @param typeOfT 解析类Type
     * @return 解析后的类型
     */
    <T> T fromJson(String json, Type typeOfT) throws Exception;

    /**
     * 转JSON串.
     * 
     * @param src 需要序列化成JSON的类实例
     * @return JSON串的字符串内容
     */
    String toJson(Object src);
}
