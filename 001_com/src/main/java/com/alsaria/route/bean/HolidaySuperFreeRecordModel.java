/*
 * Response model holding a list of HolidaySuperFreeRecordVo in vos. The setter stores the given
 * list reference as is.
 */
package com.alsaria.route.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class HolidaySuperFreeRecordModel extends BaseModel{
	private List<HolidaySuperFreeRecordVo> vos;

	public List<HolidaySuperFreeRecordVo> getVos() {
		return vos;
	}

	public void setVos(List<HolidaySuperFreeRecordVo> vos) {
		this.vos = vos;
	}
}
