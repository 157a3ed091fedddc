/*
 * Serializable holder for one image: its URL, a compressed copy's URL and size, and its text
 * content. Only getters are declared, so the fields keep their defaults, null or 0, unless filled
 * through deserialization.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 公共表数据项
 */
public class ClientImageBaseVo implements Serializable{
	
	private static final long serialVersionUID = 4574995435667977940L;
	/**
	 * 压缩后的图片地址
	 */
	private String compressPicUrl;
	/**
	 * 图片内容
	 */
	private String photoContent;
	/**
	 * 图片地址
	 */
	private String photoUrl;
	
	/**
	 * 压缩后的图片宽
	 */
	private int compressWidth;
	/**
	 * 压缩后的图片高
	 */
	private int compressHeight;
	
	
	
	public String getCompressPicUrl() {
		return compressPicUrl;
	}
	public String getPhotoContent() {
		return photoContent;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public int getCompressWidth() {
		return compressWidth;
	}
	public int getCompressHeight() {
		return compressHeight;
	}
	
	
	
}
