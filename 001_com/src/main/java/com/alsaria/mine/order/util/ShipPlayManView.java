/*
 * Builds one passenger card for a ship order from a RopOrdPersonBaseVo, inflating a single item
 * layout into this vertical LinearLayout. Each detail row appears only when its value is non-empty
 * and gets a Chinese label prefix. ID type, number, expiry, birthplace and issuing place come from
 * the person and its nested ID object. position decides whether the top separator is shown and
 * becomes the layout tag.
 */
package com.alsaria.mine.order.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.base.RopOrdPersonIdBaseVo;
import com.alsaria.mine.R;

public class ShipPlayManView extends  LinearLayout{

	private Context context;
	private RopOrdPersonBaseVo person;
	private int position;
	
	public ShipPlayManView(Context context) {
		super(context);
	}
	
	/**
	 * person must not be null, since its getters are called without a check.
	 */
	public ShipPlayManView(Context context, RopOrdPersonBaseVo person, int position){
		super(context);
		this.context = context;
		this.person = person;
		this.position = position;
		populateView();
	}
	
	private void populateView() {
		View layout;
		setOrientation(LinearLayout.VERTICAL);
		
		layout = LayoutInflater.from(context).inflate(R.layout.order_detail_ship_playpeople_item, null);
		
		View line = layout.findViewById(R.id.order_shippeople_line);
		TextView proName = (TextView)layout.findViewById(R.id.order_shippeople_proname); 
		TextView name = (TextView)layout.findViewById(R.id.order_shippeople_name); 
		TextView mobile = (TextView)layout.findViewById(R.id.order_shippeople_mobile); 
		TextView types = (TextView)layout.findViewById(R.id.order_shippeople_types); 
		TextView idType = (TextView)layout.findViewById(R.id.order_shippeople_idType); 
		TextView expDate = (TextView)layout.findViewById(R.id.order_shippeople_expDate); 
		TextView birthPlace = (TextView)layout.findViewById(R.id.order_shippeople_birthPlace); 
		TextView issued = (TextView)layout.findViewById(R.id.order_shippeople_issued); 

		// Only the first card, position 0, hides the top separator, so stacked cards are divided
		// only between one another.
		if (position == 0) {
			line.setVisibility(View.GONE);
		}else{
			line.setVisibility(View.VISIBLE);
		}
		if(!TextUtils.isEmpty(person.getProductName()) && !TextUtils.isEmpty(person.getRoomId())){
			proName.setVisibility(VISIBLE);
			// For example, product "A" with room "2" shows "A (第2间)"; both are required.
			proName.setText(person.getProductName() + " (第" + person.getRoomId() + "间)");
		}else{
			// INVISIBLE, unlike the GONE used below, keeps the row's space so the card layout does
			// not shift.
			proName.setVisibility(View.INVISIBLE);
		}
		if(!TextUtils.isEmpty(person.getFullName())){
			name.setVisibility(VISIBLE);
			name.setText("姓名：" + person.getFullName());
		}else{
			name.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(person.getMobile())){
			mobile.setVisibility(VISIBLE);
			mobile.setText("手机号：" + person.getMobile());
		}else{
			mobile.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(person.getPeopleType())){
			types.setVisibility(VISIBLE);
			types.setText("人群：" + person.getPeopleType());
		}else{
			types.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(person.getIdType())){
			idType.setVisibility(VISIBLE);
			// The ID type code is turned into a display name. The number follows after two spaces
			// only when it is non-empty, and an empty type hides the row even if a number exists.
			String idTypeName = RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.getCnName(person.getIdType());
			String idNo = person.getIdNo();
			idType.setText("证件：" + idTypeName + (TextUtils.isEmpty(idNo)?"":("  "+idNo)));
		}else{
			idType.setVisibility(View.GONE);
		}

		// With no ID detail object, all three of its rows are hidden.
		RopOrdPersonIdBaseVo ropOrdPersonIdBaseVo = person.getRopOrdPersonIdBaseVo();
		if(ropOrdPersonIdBaseVo != null){
			//显示有效期
			if(!TextUtils.isEmpty(ropOrdPersonIdBaseVo.expDate)){
				expDate.setVisibility(VISIBLE);
				expDate.setText("有效期：" + ropOrdPersonIdBaseVo.expDate);
			}else{
				expDate.setVisibility(View.GONE);
			}
			//显示出生地
			if(!TextUtils.isEmpty(ropOrdPersonIdBaseVo.birthPlace)){
				birthPlace.setVisibility(VISIBLE);
				birthPlace.setText("出生地：" + ropOrdPersonIdBaseVo.birthPlace);
			}else{
				birthPlace.setVisibility(View.GONE);
			}
			//显示签发地
			if(!TextUtils.isEmpty(ropOrdPersonIdBaseVo.issued)){
				issued.setVisibility(VISIBLE);
				issued.setText("签发地：" + ropOrdPersonIdBaseVo.issued);
			}else{
				issued.setVisibility(View.GONE);
			}
		}else{
			expDate.setVisibility(View.GONE);
			birthPlace.setVisibility(View.GONE);
			issued.setVisibility(View.GONE);
		}
		
		layout.setTag(position);
		addView(layout);		
	}
}
