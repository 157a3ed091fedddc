/*
 * Read-only image record with a text field, an original URL and a compressed URL with its width
 * and height. It has no setters, so its private fields must be filled by a mechanism that writes
 * them directly, such as deserialization.
 */
package com.alsaria.ship.bean;

import java.io.Serializable;

/**
 * 图片信息
 */
public class ClientImageBaseVo implements Serializable {
	private static final long serialVersionUID = 4574995435667977940L;
	private String photoContent;
	// 图片的url
	private String photoUrl;
	// 压缩图的url（主要给app使用）
	private String compressPicUrl;
	// 压缩图的宽度
	private int compressWidth;
	// 压缩图的高度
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
