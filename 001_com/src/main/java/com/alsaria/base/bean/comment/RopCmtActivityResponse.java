/*
 * Public-field holder for one comment-writing activity: title, link, time window, image suffix,
 * copy text and a type string, plus an enum of the recognised type codes.
 */
package com.alsaria.base.bean.comment;

/**
 * 写点评活动
 */
public class RopCmtActivityResponse {

	public String title;
	public String url;
	public String startTime;
	public String endTime;
	public String image;// 图片后缀
	public String type;// 类型: 活动: 写点评提问: 抽奖:

	/**
	 * Each constant's name is the code; the Chinese label is passed to the constructor.
	 */
	public static enum COMMENT_ACTIVITY_TYPE {
		act_notice("活动"), act_choujiang("抽奖"), act_writer("写点评"), act_pic("写点评图片文案");
		private COMMENT_ACTIVITY_TYPE(String name) {

		}
	}

	public String content;// 文案
}
