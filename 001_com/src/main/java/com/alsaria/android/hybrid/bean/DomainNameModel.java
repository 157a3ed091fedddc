/*
 * Data model on top of BaseModel holding a time value and a wrapped list of entries, each a name
 * and content string pair.
 */
package com.alsaria.android.hybrid.bean;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class DomainNameModel extends BaseModel {
	
	public long time;
	
	public DomainNameBean datas;
	
	public class DomainNameBean {
		public List<DomainName> list;
	}
	
	public class DomainName{
		public String name;
		public String content;
	}
}
