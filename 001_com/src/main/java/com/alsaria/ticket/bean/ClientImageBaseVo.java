/*
 * Holds one image's link, description, compressed thumbnail link and its width and height, each
 * read through getters.
 */
package com.alsaria.ticket.bean;

import java.io.Serializable;

public class ClientImageBaseVo implements Serializable {
	
	private static final long serialVersionUID = 4574995435667977940L;

	/**
	 * Public fields preset to 345 and 207 for every new instance and changed by direct assignment,
	 * as they have no accessors.
	 */
	public int sourceImgWidth=345;
	public int sourceImgHeight=207;

	private int compressWidth;
	private int compressHeight;
	
	// 压缩后的缩略图链接
	private String compressPicUrl;
	/** 图片描述*/
	private String photoContent;
	/**图片链接*/
	private String photoUrl;
	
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
