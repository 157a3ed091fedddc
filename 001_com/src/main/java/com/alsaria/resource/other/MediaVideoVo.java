/*
 * Serializable holder of two video-related string ids.
 */
package com.alsaria.resource.other;

import java.io.Serializable;

public class MediaVideoVo implements Serializable{
	
	public String videoCcId; //视频id
	public String videoCcJscode; //直播js码

}
