/*
 * Describes one insurance product on an order: its name, the number of copies and the insured
 * persons.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;
import java.util.List;

public class RopInsureOrderInfo  implements Serializable {
    public String insureName;		// 机票铂金保（30天）
    public String insureNum;		// 保险份数
    public List<InsuredInfoVO> insuredInfoList;	// 被保人信息
    
}
