/*
 * Links one ticket type (id and bean) with the travellers chosen for it, kept in two forms.
 */
package com.alsaria.ticket.bean;

import com.alsaria.android.foundation.bean.PersonItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 某种时间一个品中门票使用类型对选择旅客的包装类
 */
public class GoodsTravellersInfo  implements Serializable {
    public String goodsId;
    public TicketTypeVo goodsVo;
    /**
     * Both lists start empty, so callers can add to them without a null check.
     */
    public List<ClientCheckPerson> travellers = new ArrayList<ClientCheckPerson>();
    public List<PersonItem> persons = new ArrayList<PersonItem>();

}
