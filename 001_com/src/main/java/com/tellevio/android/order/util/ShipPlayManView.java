/*
 * Renders one cruise traveller as a single inflated row inside a vertical LinearLayout. The row
 * shows product and room, name, mobile, traveller type, id document and optional id details, and
 * hides each line whose value is empty. The index passed in decides whether the top divider is
 * drawn, and it also becomes the row's tag.
 */
package com.tellevio.android.order.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.base.RopOrdPersonIdBaseVo;

/**
 * 游轮出行人View
 */
public class ShipPlayManView extends LinearLayout {

	private Context context;
	private RopOrdPersonBaseVo personInfo;
	private int personIndex;

	/**
	 * This constructor builds no row and leaves personInfo unset.
	 */
	public ShipPlayManView(Context context) {
		super(context);
	}

	public ShipPlayManView(Context context, RopOrdPersonBaseVo personInfo,
			int index) {
		super(context);
		this.context = context;
		this.personInfo = personInfo;
		this.personIndex = index;
		buildView();
	}

	private void buildView() {
		setOrientation(LinearLayout.VERTICAL);
		View playpeople = LayoutInflater.from(context).inflate(
				R.layout.order_detail_ship_playpeople_item, null);
		View playline = playpeople
				.findViewById(R.id.order_shippeople_line);
		TextView proname = (TextView) playpeople
				.findViewById(R.id.order_shippeople_proname);
		TextView name = (TextView) playpeople
				.findViewById(R.id.order_shippeople_name);
		TextView mobile = (TextView) playpeople
				.findViewById(R.id.order_shippeople_mobile);
		TextView type = (TextView) playpeople
				.findViewById(R.id.order_shippeople_types);
		TextView number = (TextView) playpeople
				.findViewById(R.id.order_shippeople_idType);
		TextView expDate = (TextView) playpeople
				.findViewById(R.id.order_shippeople_expDate);
		TextView birthPlace = (TextView) playpeople
				.findViewById(R.id.order_shippeople_birthPlace);
		TextView issued = (TextView) playpeople
				.findViewById(R.id.order_shippeople_issued);

		// The first traveller, index 0, has no divider above it; every later one shows it.
		if (personIndex == 0) {
			playline.setVisibility(View.GONE);
		} else {
			playline.setVisibility(View.VISIBLE);
		}

		// Both the product name and the room id are needed, e.g. product X with room 2 gives X
		// (第2间). Otherwise the line is INVISIBLE and keeps its space, unlike the other lines,
		// which are GONE.
		if (!TextUtils.isEmpty(personInfo.getProductName()) && !TextUtils.isEmpty(personInfo.getRoomId())) {
			proname.setVisibility(View.VISIBLE);
			proname.setText(personInfo.getProductName() +" (第"+personInfo.getRoomId()+"间)");
		} else {
			proname.setVisibility(View.INVISIBLE);
		}

		if (!TextUtils.isEmpty(personInfo.getFullName())) {
			name.setVisibility(View.VISIBLE);
			name.setText("姓名：" + personInfo.getFullName());
		} else {
			name.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(personInfo.getMobile())) {
			mobile.setVisibility(View.VISIBLE);
			mobile.setText("手机号：" + personInfo.getMobile());
		} else {
			mobile.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(personInfo.getPeopleType())){
			type.setVisibility(View.VISIBLE);
			type.setText("人群："+personInfo.getPeopleType());
		}else {
			type.setVisibility(View.GONE);
		}
		// Only the id type is checked. It is shown through ORDER_PERSON_ID_TYPE.getCnName,
		// followed by two spaces and the id number as given.
		if (!TextUtils.isEmpty(personInfo.getIdType())) {
			number.setVisibility(View.VISIBLE);
			number.setText("证件："
					+ RopOrdPersonBaseVo.ORDER_PERSON_ID_TYPE.getCnName(personInfo
							.getIdType()) + "  " + personInfo.getIdNo());
		} else {
			number.setVisibility(View.GONE);
		}
		RopOrdPersonIdBaseVo ropOrdPersonIdBaseVo = personInfo.getRopOrdPersonIdBaseVo();
		// Expiry, birthplace and issuing place each appear only when the id detail object exists
		// and that field is non-empty. With no object, all three are hidden.
		if(ropOrdPersonIdBaseVo!=null){
			if (!TextUtils.isEmpty(ropOrdPersonIdBaseVo.expDate)) {
				expDate.setVisibility(View.VISIBLE);
				expDate.setText("有效期："+ropOrdPersonIdBaseVo.expDate);
			}
			else{
				expDate.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(ropOrdPersonIdBaseVo.birthPlace)) {
				birthPlace.setVisibility(View.VISIBLE);
				birthPlace.setText("出生地："+ropOrdPersonIdBaseVo.birthPlace);
			}
			else{
				birthPlace.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(ropOrdPersonIdBaseVo.issued)) {
				issued.setVisibility(View.VISIBLE);
				issued.setText("签发地："+ropOrdPersonIdBaseVo.issued);
			}else{
				issued.setVisibility(View.GONE);
			}
		}else{
			expDate.setVisibility(View.GONE);
			birthPlace.setVisibility(View.GONE);
			issued.setVisibility(View.GONE);
		}

		// The tag on the row is the index passed to the constructor.
		playpeople.setTag(personIndex);
		this.addView(playpeople);
	}

}
