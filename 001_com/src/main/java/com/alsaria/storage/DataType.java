package com.alsaria.storage;

/**
 * 缓存数据的结构类型, 决定 CacheSerializer 的解析方式.
 */
enum DataType {
    OBJECT,
    LIST,
    MAP,
    SET
}
