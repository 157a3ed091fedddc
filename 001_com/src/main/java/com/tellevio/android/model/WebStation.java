/*
 * Holds a station's NAME, PINYIN and CODE as public strings, each null until assigned.
 */
package com.tellevio.android.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

public class WebStation {
	public String NAME;
	public String PINYIN;
	public String CODE;

	public WebStation() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
