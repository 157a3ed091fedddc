/*
 * Serializable hotel record for a group tour: its own id, the id of the group it belongs to, a
 * hotel combination description and the stay length, all kept as strings.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * @Description: 酒店信息
 */
public class ProdPackageGroupHotelVo implements Serializable{
    public String groupHotelId; //跟团游酒店id
    public String hotelCombContent; //酒店组合说明
    public String groupId; //跟团游实体id
    public String stayDays;  //住宿天数 

    public ProdPackageGroupHotelVo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
