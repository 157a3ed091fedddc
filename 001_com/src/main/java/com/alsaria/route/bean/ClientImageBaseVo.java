/*
 * Read-only image description: the fields have getters but no setters, so only deserialization or
 * reflection fills them.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class ClientImageBaseVo implements Serializable{
	/**
	 * A fixed id keeps previously serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 4574995435667977940L;
	private String compressPicUrl;
	private String photoContent;
	private String photoUrl;
	private int compressWidth;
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
