/*
 * Wraps a list of VacationVo entries inside an inner VacationData object, which getData returns
 * and which is null until setData runs.
 */
package com.alsaria.resource.holiday;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class Vacation extends BaseModel {

	public VacationData getData() {
		return data;
	}

	public void setData(VacationData data) {
		this.data = data;
	}

	private VacationData data;
	
	/**
	 * Inner class, so each instance holds a reference to an enclosing Vacation.
	 */
	public class VacationData{
		private List<VacationVo> vacationVos;

		public List<VacationVo> getVacationVos() {
			return vacationVos;
		}

		public void setVacationVos(List<VacationVo> vacationVos) {
			this.vacationVos = vacationVos;
		}
		
	}
}
