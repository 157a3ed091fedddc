/*
 * Holds the views of one country row and binds a CrumbInfoModel.Info to them: createView inflates
 * the row and stores this holder as the view's tag, and bindCountry fills the name, the initial
 * letter and the flag. A letter header shows on the first row and on each row whose initial
 * differs from the previous row's. Headers therefore group rows only when the list is sorted by
 * content.
 */
package com.tellevio.android.visa.visaView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class VisaCountryHoldView {
	
	private TextView countryCharView;
	private ImageView flagView;
	private TextView nameView;
	private LinearLayout headerLayout;
	
	public View createView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.visa_country_item, null);
		headerLayout = (LinearLayout)view.findViewById(R.id.header_char);
		countryCharView = (TextView) view.findViewById(R.id.country_char);
		flagView = (ImageView) view.findViewById(R.id.country_flag);
		nameView = (TextView) view.findViewById(R.id.country_name);
        view.setTag(this);
        //返回hodView本身
        return view;
	}

	public void bindCountry(List<CrumbInfoModel.Info> countries, int position){
		if(countries!=null){
			// position must be a valid index; the null check covers only the list itself.
			CrumbInfoModel.Info info = countries.get(position);
			// The header letter is the uppercased first character of content, or empty when
			// content is empty; content "riben" gives "R".
			String head = "";
			if(!StringUtils.isEmpty(info.getContent()))
				head = (""+info.getContent().charAt(0)).toUpperCase();
			String name = info.getTitle();
			countryCharView.setText(head);
			nameView.setText(name);
			String flagUrl = info.getLarge_image();
            // The first row always shows its header, since there is no earlier row to compare
            // with.
            if(position==0){
            	//显示头
            	headerLayout.setVisibility(View.VISIBLE);
            	countryCharView.setText(head);
            	// The flag is set only for a non-empty URL; otherwise the default cover is shown.
            	if(!StringUtils.isEmpty(flagUrl)){
        	        flagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            		ImageLoader.displayImage(flagUrl, flagView, R.drawable.coverdefault_any);
            	}else{
            		flagView.setImageResource(R.drawable.coverdefault_any);
            	}
            }else{
            	// Content "faguo" followed by "feilvbin" both give "F", so the second row hides
            	// its header; a following "riben" gives "R" and shows it again. Two empty contents
            	// also compare equal.
            	CrumbInfoModel.Info lastInfo = countries.get(position-1);
            	String lastHead = "";
            	if(!StringUtils.isEmpty(lastInfo.getContent()))
        			lastHead = (""+lastInfo.getContent().charAt(0)).toUpperCase();
            	if(!head.equals(lastHead)){
            		countryCharView.setText(head);
                	headerLayout.setVisibility(View.VISIBLE);
            	}else{
                	// GONE rather than INVISIBLE, so the hidden header takes no space in the row.
                	headerLayout.setVisibility(View.GONE);
            	}
            	// The flag is written on every bind in both branches, so a row bound again never
            	// keeps the earlier country's image.
            	if(!StringUtils.isEmpty(flagUrl)){
        	        flagView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            		ImageLoader.displayImage(flagUrl, flagView, R.drawable.coverdefault_any);
            	}else{
            		flagView.setImageResource(R.drawable.coverdefault_any);
            	}
            }
		}
	}
}
