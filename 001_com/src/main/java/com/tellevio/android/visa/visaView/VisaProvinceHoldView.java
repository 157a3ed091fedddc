/*
 * Holds the views of one province or city row and binds a VisaProvinceModels.VisaProvinceModel to
 * them: createView inflates the row and stores this holder as its tag, and bindProvince sets the
 * station name and a pinyin section header. The header and separator show on the first row and
 * wherever a row's pinyin initial differs from the previous row's. Rows group under one header
 * only when the list is sorted by pinyin.
 */
package com.tellevio.android.visa.visaView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.resource.visa.VisaProvinceModels;

import java.util.List;

public class VisaProvinceHoldView {
	private TextView cityNameView;
	private TextView pinyinView;
	private LinearLayout sectionLayout;
	private TextView separatorView;
	
	public View createView(Context context) {
        //返回一个view对象
        View view = LayoutInflater.from(context).inflate(R.layout.holiday_outset_city_row, null);
        pinyinView = (TextView) view.findViewById(R.id.pinyin);
        cityNameView = (TextView) view.findViewById(R.id.holiday_city_name);
        sectionLayout = (LinearLayout)view.findViewById(R.id.section);
        separatorView = (TextView) view.findViewById(R.id.separator_line);
        view.setTag(this);
        //返回hodView本身
        return view;
    }
	
	/**
	 * 绑定省份数据
	 * @param provinceList
	 * @param position
	 */
	public void bindProvince(List<VisaProvinceModels.VisaProvinceModel> provinceList, int position) {
		if(null != provinceList){
			//当前的省或地区或城市
			VisaProvinceModels.VisaProvinceModel nextProvince = provinceList.get(position);
			String name = nextProvince.station_name;
			//拼音
			String next = nextProvince.pinyin;
	        // Throws if pinyin is null or empty, since substring(0,1) needs at least one
	        // character; the previous row's pinyin has the same need below.
	        String nextPinyin = next.substring(0,1).toUpperCase();
	        cityNameView.setText(name);
	        //是否显示拼音头
            if (position == 0) {
            	// A first row whose pinyin is exactly 当前定位城市 shows that whole text as its header
            	// instead of a single letter.
            	if(next.equals("当前定位城市")){
                	pinyinView.setText(next);
            	}else{
                	pinyinView.setText(next.substring(0,1).toUpperCase());
            	}
            }
            // Reset to visible on every bind, so a row hidden when bound earlier shows again
            // unless the check below hides it.
            sectionLayout.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);
            //不是第一个,则与前一个比较，如果拼音头相同则隐藏
            if (position != 0) {
            	// 前一个省或城市名的拼音首字母
                String lastLetter = provinceList.get(position - 1)
                        .pinyin.substring(0,1).toUpperCase();
                // "beijing" after "baoding" gives "B" for both, so the header and separator are
                // hidden; "chengdu" next gives "C" and shows them.
                pinyinView.setText(nextPinyin);
                // 比较上一个省份或城市是否同一个头
                if (TextUtils.equals(nextPinyin, lastLetter)) {
                    sectionLayout.setVisibility(View.GONE);
                    separatorView.setVisibility(View.GONE);
                }
            }	
		}
	}
}
