/*
 * Fills one list row for a favorited visa item: image, title, coverage range, advance-booking
 * days, price and a mobile rebate. createView inflates the layout, caches the views and tags the
 * root with the holder. It also stores the Context, which bindData needs to read the currency
 * string, so createView must run first.
 */
package com.alsaria.mine.favorite.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;

public class VisaFavoriteHolder {
	private Context context;
	private ImageView image;
	private TextView title, address, time, deductionLabel, promotionLabel, rebateLabel;
	private TextView price;
	private TextView returnMoney; 
	
	private View divider;

	public View createView(Context context) {
		this.context = context;
		View visaView = LayoutInflater.from(context).inflate(R.layout.visa_list_item, null);
		image = (ImageView) visaView.findViewById(R.id.visa_list_item_image);
		title = (TextView) visaView.findViewById(R.id.visa_list_item_title);
		address = (TextView) visaView.findViewById(R.id.visa_list_item_address);
		time = (TextView) visaView.findViewById(R.id.visa_list_item_time);
		deductionLabel = (TextView) visaView.findViewById(R.id.visa_list_item_di);
		promotionLabel = (TextView) visaView.findViewById(R.id.visa_list_item_hui);
		rebateLabel = (TextView) visaView.findViewById(R.id.visa_list_item_fan);
		price = (TextView) visaView.findViewById(R.id.visa_list_newMoney);
		returnMoney = (TextView) visaView.findViewById(R.id.visa_return_money);
		
		divider = visaView.findViewById(R.id.divider_line);

		visaView.setTag(this);
		return visaView;
	}
	
	/**
	 * The rebate label and amount are hidden before the null check, so even a null item clears any
	 * rebate left from an earlier bind, while the other fields keep their old content. Each call
	 * also logs the item.
	 */
	public void bindData(FavoriteData data, boolean showDivider) {
		AppLogger.logInfo("VisaListHoldView1 fillFavoriteVisa item:"+data);
		returnMoney.setVisibility(View.GONE);
		rebateLabel.setVisibility(View.GONE);
		if(data == null) {
			return;
		}else {
			String imageUrl = null;
			if(!StringUtils.isEmpty(data.objectImageUrl)){
				imageUrl = data.objectImageUrl;
			}
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ImageLoader.display(imageUrl, image, R.drawable.comm_coverdefault_170);

			if(!StringUtils.isEmpty(data.objectName)){
				title.setText(data.objectName);
			}else{
				title.setText("");
			}
			
			// An empty range hides the address view rather than blanking its text.
			if(!StringUtils.isEmpty(data.visaRange)){
				address.setText(data.visaRange);
				address.setVisibility(View.VISIBLE);
			}else{
				address.setVisibility(View.GONE);
			}
			
			// The day count is wrapped in fixed text, so "3" reads as booking 3 days ahead. An
			// empty value hides the view.
			if(!StringUtils.isEmpty(data.visaAheadDays)){
				time.setText("(需提前" + data.visaAheadDays + "天预订)");
				time.setVisibility(View.VISIBLE);
			}else{
				time.setVisibility(View.GONE);
			}
			
			if(!StringUtils.isEmpty(data.sellPriceYuan)){
				price.setText(data.sellPriceYuan);
			}else{
				price.setText("");
			}
			// A non-integer rebate such as "5.5" shows no rebate. The amount shows as the rmb string
			// followed by the raw value.
			if(!StringUtils.isEmpty(data.mobileRebate) && ArithmeticUtils.parseInt(data.mobileRebate)>0){
				rebateLabel.setVisibility(View.VISIBLE);
				returnMoney.setVisibility(View.VISIBLE);
				returnMoney.setText(context.getString(R.string.rmb) + data.mobileRebate);
			}
			
			
			if(showDivider){
				divider.setVisibility(View.VISIBLE);
			}else{
				divider.setVisibility(View.GONE);
			}
		}
	}

}
