/*
 * Serializable value for one image: the original URL, a caption, and a compressed copy's URL with
 * its height and width. Nothing here assigns the private fields, so they keep their defaults
 * (null, 0) until they are filled from outside.
 */
package com.alsaria.mine.base.bean;

import java.io.Serializable;

public class ClientImageBaseVo implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize, with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 4574995435667977940L;
	private String photoUrl;
	private String compressPicUrl; //压缩图片路径
	private String photoContent;// 图片描述
	/* "compressPicUrl": "string",//压缩图片路径
	     "compressHeight": integer($int32), //压缩图片高度
	     "compressWidth": integer($int32) 压缩图片宽度*/
	private int compressHeight;
	private int compressWidth;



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
