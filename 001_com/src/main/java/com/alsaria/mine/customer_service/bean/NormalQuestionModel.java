/*
 * Response model holding a list of question entries, each with an id, name, creation time and
 * display order.
 */
package com.alsaria.mine.customer_service.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 问题
 */
public class NormalQuestionModel extends BaseModel {

	public List<NormalQuestionBean> data;

	public static class NormalQuestionBean {
		public String id;
		public String name;
		public String createTime;
		public int displayOrder;
	}

}
