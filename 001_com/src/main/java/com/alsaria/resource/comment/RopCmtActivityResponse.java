/*
 * Public-field response for one comment activity: title, image, type, start and end times, content
 * and link. A nested enum names the kinds of activity.
 */
package com.alsaria.resource.comment;

public class RopCmtActivityResponse {

	public enum COMMENT_ACTIVITY_TYPE{
		act_notice("活动"),act_choujiang("抽奖"),act_writer("写点评"),act_pic("写点评图片文案");
		COMMENT_ACTIVITY_TYPE(String label){
		}
	}
	
	public String title;
	public String image;
	public String type;
	public String startTime;
	public String endTime;
	public String content;
	public String url;
}
