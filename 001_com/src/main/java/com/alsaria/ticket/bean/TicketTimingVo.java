/*
 * Countdown data for a flash-sale button: display text, a status code and a seconds count.
 */
package com.alsaria.ticket.bean;

/**
 * 门票秒杀倒计时Vo
 *
 */
public class TicketTimingVo {
	/**
	 * button显示文案
	 */
	public String buttonText;
	/**
	 * 秒杀状态：BEGINING(距开始),ING(距结束),其他(已结束)
	 */
	public String status;
	public long seconds;

	/**
	 * Null or unknown codes fall through to the ended text.
	 */
	public String getStatus() {
		if ("BEGINING".equals(status)) {
			return "距开始";
		} else if ("ING".equals(status)) {
			return "距结束";
		} else {
			return "已结束";
		}
	}
}
