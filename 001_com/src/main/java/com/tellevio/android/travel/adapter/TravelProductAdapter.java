/*
 * Lists products with a check box each, keeps at most one checked, and records the choice in the
 * public selection field for callers to read. The constructor seeds selection.productId from the
 * product already linked to the note being edited in EditTravelFragment, so that product's row
 * starts checked.
 */
package com.tellevio.android.travel.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.Product;
import com.tellevio.android.travel.fragment.EditTravelFragment;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;

public class TravelProductAdapter extends BaseTravelAdapter<Product>
		implements CompoundButton.OnCheckedChangeListener {

	private CheckBox selectedBox = null;
	
	public CheckedCell selection;
	
    /**
     * Holds the position, visibility and productId of the chosen row; VISIBLE means checked. A
     * position of -1 and an empty id mean nothing is chosen.
     */
    public class CheckedCell{
    	public int position = -1;
    	
    	public int visibility = View.GONE;
    	
    	public String productId = "";
    }
	
	public TravelProductAdapter(Activity activity) {
		super(activity);
		this.selection = new CheckedCell();

		EditTravelFragment temp = EditTravelFragment.getInstance();
		if(temp!=null && temp.travelMode!=null && temp.travelMode.data!=null && temp.travelMode.data.relatedProduct!=null){
			this.selection.productId = temp.travelMode.data.relatedProduct.productId;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = activity.getLayoutInflater().inflate(R.layout.item_travel_product_layout, null);
		
		CheckBox box = (CheckBox) convertView
				.findViewById(R.id.selectProduct);

		ImageView productCover = (ImageView) convertView
				.findViewById(R.id.productCover);
		
		TextView productName = (TextView) convertView
				.findViewById(R.id.productName);

		TextView productPrice = (TextView) convertView
				.findViewById(R.id.productPrice);

		TextView days = (TextView) convertView
				.findViewById(R.id.days);

		Product product = getItem(position);
		if (product != null) {
			// The tag and listener are set before setChecked, so checking a preselected row runs
			// onCheckedChanged and records that box as selectedBox.
			box.setTag(position);
			box.setOnCheckedChangeListener(this);
			
			if(selection.position==position && selection.visibility==View.VISIBLE
					|| !TextUtils.isEmpty(selection.productId) && selection.productId.equals(product.productId + "")){//选中
				box.setChecked(true);
			}

			ImageLoader.displayImage(TravelUtils.toFullImageUrl(product.imageThumb), productCover,
					R.drawable.coverdefault_comment_2);

			productName.setText(product.productName);
			
			// The days text is still set when the view is hidden.
			if(TextUtils.isEmpty(product.visitDays)) days.setVisibility(View.GONE);
			days.setText("行程" + product.visitDays + "天");

			// Every character except the last is coloured. For sellPrice 120 the text "¥120起" has
			// length 5, so indexes 0 to 4 (end exclusive) colour "¥120".
			String price = ("¥"+ product.sellPrice +"起");
			Spannable spannable = SpannableStringBuilder
					.valueOf(price.trim());
			spannable.setSpan(
					new ForegroundColorSpan(Color.parseColor("#ffeb1684")), 0,
					price.length() - 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			productPrice.setText(spannable);

		}

		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the old box fires this method for it first, which stores its position with
		// GONE and an empty id. The outer call then overwrites selectedBox, position, visibility
		// and productId with the new box, so the final state names only the new product.
		if(selectedBox != null && selectedBox != buttonView){
			selectedBox.setChecked(false);
		}
		selectedBox = (CheckBox) buttonView;
		selection.position = (Integer) selectedBox.getTag();
		if(selectedBox.isChecked()){
			selection.visibility = View.VISIBLE;
		}else{
			selection.visibility = View.GONE;
		}
		selection.productId = selectedBox.isChecked() ? getItem(selection.position).productId : "";
	}
	

}
