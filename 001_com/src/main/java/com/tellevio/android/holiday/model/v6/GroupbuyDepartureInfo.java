/*
 * Serializable pair of a departure city's id and name, both kept as strings with no validation.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GroupbuyDepartureInfo implements Serializable{
	public String id;//离开城市ID
	public String name;//离开城市名称

	public GroupbuyDepartureInfo(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
