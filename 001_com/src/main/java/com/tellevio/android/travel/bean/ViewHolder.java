/*
 * Bag of public TextView, ImageView and layout references for one row; none is set here, so each
 * starts null until the caller assigns it.
 */
package com.tellevio.android.travel.bean;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewHolder { // 自定义控件集合   
	public TextView username,time,txt,title,type,pingjia,del,left_tag1,left_tag2,price;
	public TextView ticket_di,ticket_hui,fan_price;
	public ImageView iv,avatar,list_image;
	public RelativeLayout desc;
	public LinearLayout commentnum;
	public LinearLayout topline;
	public TextView fan_txt,tv_recommend_goods;
}
