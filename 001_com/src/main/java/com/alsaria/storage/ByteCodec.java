package com.alsaria.storage;

/**
 * <code>ByteCodec</code>用于将<code>byte[]</code>编码后转为String或将String转为<code>byte[]</code>
 *
 */
interface ByteCodec {
    /**
     * 将<code>byte[]</code>编码为字符串
     * @param bytes 需要编码的二进制数据.
     * @return 编码后的字符串, 如果编码失败，则返回空.
     */
    String encode(byte[] bytes);
    /**
     * 将String 解码为<code>byte[]</code>
     * @return 解码后的byte[],如果解码失败或中间失败,则返回空
     */
    byte[] decode(String string);
}
