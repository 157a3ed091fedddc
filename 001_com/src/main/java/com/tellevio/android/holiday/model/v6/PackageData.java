/*
 * Groups package entries under a group type and group name for one product and its category ids.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.util.ArrayList;
import java.util.List;

public class PackageData {
	public String groupType; // 分组类型
	public List<ProdPackageGroupVo> packageDataList;
	public String groupName;//分组名
	public String productId;
	public Long categoryId;
	public Long categoryIdApp;
	public boolean isNewTraffic;
	
	
	public PackageData(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
		// The list is created here, so it starts empty rather than null and callers can add to it
		// at once.
		packageDataList = new ArrayList<ProdPackageGroupVo>();
	}

}
