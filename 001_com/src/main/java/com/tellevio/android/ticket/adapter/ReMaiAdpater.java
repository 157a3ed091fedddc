/*
 * List adapter over info entries that callers fill by changing the list from getInfos. Each row is
 * built once by a holder object that is kept on the view's tag and reused. The product code
 * decides whether rows show a rank number.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tellevio.android.holdView.ReMaiListHoldView;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ReMaiAdpater extends BaseAdapter {
	/**
	 * Starts empty and is never replaced, so the list from getInfos stays the adapter's live data.
	 */
	private List<CrumbInfoModel.Info> infos = new ArrayList<CrumbInfoModel.Info>();
	private Context context;
	private String productCode;

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	public ReMaiAdpater(Context context, String productCode) {
		this.context = context;
		this.productCode = productCode;
	}

	public List<CrumbInfoModel.Info> getInfos() {
		return infos;
	}

	@Override
	public int getCount() {
		return infos.size();
	}

	public CrumbInfoModel.Info getInfo(int i) {
		return infos.get(i);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppLogger.debug("ReMainAdapter getView position:" + position);
		// Positions outside the list give a null row, not an exception.
		if(position < 0 || position > (infos.size() - 1)){
			return  null;
		}
		ReMaiListHoldView holdView;
		if (convertView == null) {
			holdView = new ReMaiListHoldView();
			convertView = holdView.createView(context);
			convertView.setTag(holdView);
		} else {
			holdView = (ReMaiListHoldView) convertView.getTag();
		}
		CrumbInfoModel.Info info = infos.get(position);
		// A null entry also gives a null row, even when a view was just made for it.
		if (info == null){
			return null;
		}
		// "DJRM" product codes show a ranking number
		if (StringUtils.isEmpty(productCode) || !productCode.contains("DJRM")) {
			holdView.bindInfo(info, -1);
		} else {
			// Ranks start at 1: position 0 shows 1 and position 4 shows 5. Other codes pass -1.
			holdView.bindInfo(info, position + 1);
		}
		return convertView;
	}
}
