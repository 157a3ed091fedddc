/*
 * Builds a collector payload of device data plus a list of CollectorItem entries. The first
 * constructor takes device type and model as given, while the second derives them from the Context
 * through DisplayUtils.
 */
package com.alsaria.resource.other;

import android.content.Context;

import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CollectorRequest {


	public String ad;
	public List<CollectorItem> ll;
	public String av;
	public String la;
	public String lo;
	public String dt;
	public String ts;
	public String pc;

	public static class CollectorItem {
		public CollectorItem(String nt, Long ts,String pc) {
			this.nt = nt;
			this.ts = ts;
			this.pc=pc;
		}

		public String nt;


		public Long ts;

		public String pc;

		public HashMap<String,String> cm;
	}

	private String mm;

	public String lt;
	public String qn;
	public String ei;

	public CollectorRequest(String av, String dt,String mm,List<CollectorItem> lls) {
		this.av = av;
		this.dt = dt;
		this.mm=mm;
		this.ll=lls;
	}


	/**
	 * Stamps ts with the current epoch milliseconds as text and copies province, longitude and
	 * latitude from locationInfoModel, which must not be null. lt, qn, ei and pc stay null.
	 */
	public CollectorRequest(Context context, String av, LocationInfoModel locationInfoModel,List<CollectorItem> lls) {
		this.av = av;
		this.dt = DisplayUtils.getDeviceType(context);
		this.mm=DisplayUtils.getDeviceModel(context);
		this.ll=lls;

		ts = String.valueOf(new Date().getTime());
		this.ad=locationInfoModel.province;
		this.lo=String.valueOf(locationInfoModel.longitude);
		this.la=String.valueOf(locationInfoModel.latitude);
	}
}
