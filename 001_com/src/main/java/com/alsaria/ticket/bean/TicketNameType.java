/*
 * Ticket category keys, each mapped to a badge drawable. getTicketNameType resolves an item's
 * English item name to a constant and defaults to singleTicket, and getDrawId then gives the icon.
 * Only the two promotion entries use the recommend drawable; every other constant uses the
 * non-recommend one.
 */
package com.alsaria.ticket.bean;

import com.alsaria.ticket.R;

public enum TicketNameType {
	PROMOTESALE("推荐"){
		@Override
		public int getDrawId() {
			return R.drawable.recommend_ticket;
		}
	},
	PROMOTEACTIVITY("推荐活动"){
		@Override
		public int getDrawId() {
			return R.drawable.recommend_ticket;
		}
	},
	/**
	 * Constant names mix upper-case and camel-case, and lookup is by exact name, so incoming
	 * values must match this spelling, e.g. "singleTicket", not "SINGLETICKET".
	 */
	singleTicket  ("单门票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	showTicket ("演出票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	entertainTicket  ("游玩项目"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	performTicket  ("表演"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	dinnerTicket  ("餐饮"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	trafficTicket ("交通"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	combTicket("组合套餐"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	otherTicket("其他票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	PARENTAGE("亲子票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	FAMILY("家庭票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	LOVER("情侣票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	COUPE("双人票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	ADULT("成人票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	CHILDREN("儿童票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	OLDMAN("老人票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	STUDENT("学生票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	ACTIVITY("活动票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	SOLDIER("军人票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	MAN("男士票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	WOMAN("女士票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	TEACHER("教师票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	DISABILITY("残疾票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},

	GROUP   ("团体票"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	},
	FREE ("自定义"){
		@Override
		public int getDrawId() {
			return R.drawable.un_recommend_ticket;
		}
	};

	TicketNameType(String name2) {

	}

	/**
	 * Looks up itemEnName with case-sensitive valueOf. A null item, a null name or an unmatched
	 * name throws inside the try and falls back to singleTicket, so "ADULT" gives ADULT while
	 * "adult" gives singleTicket.
	 */
	public static TicketNameType getTicketNameType(final TicketTypeVo item) {
		try {
			return valueOf(item.itemEnName);
		} catch (final Exception e) {

		}
		return singleTicket;
	}

	/**
	 * Same lookup and singleTicket fallback for a generic goods item, reading the name through its
	 * getter instead of the field.
	 */
	public static TicketNameType getTicketNameType(final ClientTicketGoodsItemVo<ClientTicketCombProductVo> item) {
		try {
			return valueOf(item.getItemEnName());
		} catch (final Exception e) {

		}
		return singleTicket;
	}

	/**
	 * Drawable resource id for the badge. Each constant overrides it, so any new constant must
	 * supply its own body.
	 */
	public abstract int getDrawId();
}
