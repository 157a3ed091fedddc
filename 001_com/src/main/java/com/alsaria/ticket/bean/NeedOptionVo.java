package com.alsaria.ticket.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one option set. NeedOption and its peopType elements must be Serializable too, or Java
 * serialization of this object fails.
 */
public class NeedOptionVo implements Serializable{
	public NeedOption option;

	/**
	 * Each flag marks one input the order form must collect. An unset flag stays false, which
	 * NeedOptionType1 treats as "hide".
	 */
	public static class NeedOption implements Serializable{

		public boolean needIdcard;// 需要联系人身份证
		public boolean genderFlag;// 性别
		public boolean needEmail;// 是否需要收取凭证邮箱
		public boolean heightFlag;// 身高
		public boolean weightFlag;// 体重
		public boolean shoeSizeFlag;// 鞋码
		public boolean bustFlag;// 是否需要罩杯
		public boolean twPassFlag;// 是否需要上传台湾通行证
		public boolean entityTicket;// 电子票 or 实体票
		public boolean passportFlag;// 是否需要护照
		public boolean firstNameFlag;// 名
		public boolean lastNameFlag;// 姓
		public boolean passFlag;// 是否需要港澳通行证
		public boolean birthDateFlag;// 出生日期
		public boolean twResidentFlag;// 台湾居住证
		public boolean hkResidentFlag;// 是否需要港澳居住证
		public boolean occupType;// 性别年龄
		public boolean departureFlightDateFlag;//出发航班日期
		public boolean departureFlightFlag;//出发航班
		public boolean arrivalFlightDateFlag;//返程航班日期
		public boolean arrivalFlightFlag;//返程航班
		public boolean outboundPhoneFlag;//出境电话
		//--------------------------------- 国际站
		public boolean enDepartureHotelNameFlag;// 出发地接待酒店名称
		public boolean enDepartureHotelAddrFlag;// 出发地接待酒店地址
		
		public boolean enBackHotelNameFlag;// 返回地接待酒店名称
		public boolean enBackHotelAddrFlag;// 返回地接待酒店地址
		
		public boolean enShuttleHotelNameFlag;// 接送酒店名称
		public boolean enShuttleHotelAddrFlag;// 接送酒店地址

		public List<ClientPersonTypeVo> peopType;

	}

}
