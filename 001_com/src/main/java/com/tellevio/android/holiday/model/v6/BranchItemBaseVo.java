/*
 * Serializable holder for one branch: numeric id, name, code, numeric category id and an attach
 * flag.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class BranchItemBaseVo implements Serializable {
	/** id */
	public long branchId;
	/** 名称 */
	public String branchName;
	/** code */
	public String branchCode;
	/** 分类ID **/
	public long categoryId;
	public boolean attachBranchFlag;
}
