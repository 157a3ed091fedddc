/*
 * Ticket booking options that say which traveller details must be collected. These are email, ID
 * card, passports and passes, residence permits, occupation, surname and given name, plus person
 * types and whether the ticket is a physical one.
 */
package com.alsaria.resource.ticket;

import com.alsaria.resource.order.ClientPersonTypeVo;

import java.io.Serializable;
import java.util.List;

/**
 * 门票属性
 */
public class NeedOptionVo implements Serializable{

    public NeedOption option;

    /**
     * A static nested class, so it can be built and deserialized without an outer NeedOptionVo
     * instance.
     */
    public static class NeedOption implements Serializable{
        public boolean needEmail;
        public boolean needIdcard;

        public List<ClientPersonTypeVo> peopType;

        //1.带证件 2.无证件
        public boolean passFlag;//是否传护照
        public boolean passportFlag;//是否传港澳通行证
        public boolean twPassFlag;//是否传台湾通行证

        public boolean entityTicket;//是否为非电子票 true为非电子票 需要显示袋鼠地址

        public boolean twResidentFlag;//是否需要填入台湾居住证
        public boolean hkResidentFlag;//是否需要港澳居住证
        public boolean occupType;//是否需要填入职业

        public boolean lastNameFlag;//是否需要填入姓
        public boolean firstNameFlag;//是否需要填入名
    }
}
