package com.alsaria.storage;

/**
 * 序列化器,用于将对象转化为byte[]进行存储,以及将byte[]转化为对象进行返回
 */
interface Serializer {

    /**
     * 序列化数据.
     * @param o 可以进行序列化的对象
     * @return 序列化数据，如果o为空，则返回空
     */
    <T> byte[] serialize(T o);
    
    /**
     * 解析数据.
     * 
     * @param data 数据库中读取的数据
     * @param info 数据类型信息
     */
    <T> T deserialize(byte[] data, TypeInfo info) throws Exception;
}
