/*
 * Serializable transport record for a group, covering both the outbound and the return leg. Each
 * leg has a destination and a start point as text, each paired with a TransportDistrictVo object,
 * plus an int departure day. The text and object forms are set separately and nothing here keeps
 * them in sync.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * @Description: 至达交通数据描述
 */
public class ProdPackageGroupTransportVo implements Serializable{
    public String groupTransportId; // 至达交通id
    public String groupId; // 跟团游基础信息
    public String transportType; // 交通方式
    public String toDestination; // 至达目的地
    public TransportDistrictVo toDestinationDistrictVo; // 至达目的地对象
    public String toStartPoint; // 至达出发地
    public TransportDistrictVo toStartPointDistrictVo; // 至达出发地对象
    public int toStartDays; // 至达出发日期（离开）
    public String backDestination; // 回达目的地
    public TransportDistrictVo backDestinationDistrictVo; // 回达目的地对象
    public String backStartPoint; // 回达出发地
    public TransportDistrictVo backStartPointDistrictVo; // 回达出发地对象
    public int backStartDays; // 回达出发日期（离开）

    public ProdPackageGroupTransportVo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
