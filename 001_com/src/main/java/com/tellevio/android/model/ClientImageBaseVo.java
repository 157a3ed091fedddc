/*
 * Describes one picture: two URLs (compressPicUrl and photoUrl), a caption text, and an int width
 * and height for the compressed form. There are no setters or constructor, so fields start as null
 * or 0 unless populated by reflection.
 */
package com.tellevio.android.model;

import java.io.Serializable;

public class ClientImageBaseVo implements Serializable {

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
