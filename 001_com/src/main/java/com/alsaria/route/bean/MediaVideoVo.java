/*
 * Serializable holder for two video identifier strings, videoCcId and videoCcJscode.
 */
package com.alsaria.route.bean;

import java.io.Serializable;

public class MediaVideoVo implements Serializable {
	public String videoCcId;
	public String videoCcJscode;
}
