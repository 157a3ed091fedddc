/*
 * Describes one comment activity by image, title, text, start and end time strings and a link; the
 * enum lists the type codes.
 */
package com.tellevio.android.recomment.model;

public class RopCmtActivityResponse {
	public String image;
	public String type;//"act_notice" //活动{"act_notice","活动"},<br/>抽奖{"act_choujiang","抽奖"},<br/>写点评{"act_writer","写点评"},<br/>写点评图片文案{"act_pic","写点评图片文案"}
	public String content;
	public String endTime;
	public String startTime;
	public String title;
	
	public String url;

    /**
	 * @description 评论活动类型
	 */
	public enum COMMENT_ACTIVITY_TYPE {
		/**
		 * The constant names equal the raw type strings, so valueOf(type) maps a response value
		 * and throws IllegalArgumentException for any other string.
		 */
		act_notice("活动"),// 活动
		act_choujiang("抽奖"),// 抽奖
		act_writer("写点评"),// 写点评
		act_pic("写点评图片文案");// 写点评图片文案

		COMMENT_ACTIVITY_TYPE(String name) {
		}
	}
}
