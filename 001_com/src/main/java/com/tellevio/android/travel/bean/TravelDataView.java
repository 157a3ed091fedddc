/*
 * Flat record of twenty-one public string fields declared in one statement, each starting as empty
 * text instead of null.
 */
package com.tellevio.android.travel.bean;

public class TravelDataView {
	public String blockCode = "", blockId = "", createTime = "",
			id = "", image = "", intro = "",
			objectId = "", seq = "", thumb = "",
			title = "", type = "", url = "",
			alias = "", district = "", enName = "",
			imgUrl = "", localLang = "", name = "",
			parentName = "", pinyin = "", shortPinyin = "";
}
