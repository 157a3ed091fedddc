/*
 * Serializable holder of five GroupbuyDestVo lists keyed by product group (ticket, cruise,
 * surround, china, abroad). The lists start null and are filled by whoever builds the object.
 */
package com.tellevio.android.groupon.model.vo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class GroupbuyDestListVo implements Serializable {

	public List<GroupbuyDestVo> ticket;
	public List<GroupbuyDestVo> cruise;
	public List<GroupbuyDestVo> surround;
	public List<GroupbuyDestVo> china;
	public List<GroupbuyDestVo> abroad;

	public GroupbuyDestListVo() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
