/*
 * Lists insurance products for a hotel order as a single-choice list, with the chosen product held
 * in selectedInsure. Tapping a row makes it the selection and redraws the list, and the arrow
 * opens a description dialog. A selected product of type 1 shows a copy-count stepper bounded by
 * maxCount. getView fills in a default count for each product and writes stepper changes back into
 * the shared list items, so the object returned by getSelectedInsure carries the chosen count.
 */
package com.alsaria.hotel.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.hotel.R;
import com.alsaria.hotel.bean.ClientInsureDetailVO;
import com.alsaria.hotel.views.HotelPlusAndMinusView;
import com.alsaria.hotel.views.dialogue.HotelInsuranceDescDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 选择保险页面列表
 */
public class InsuranceAdapter extends BaseAdapter {

	private Context context;
	private List<ClientInsureDetailVO> insureList;
	private HotelInsuranceDescDialog insureDialog;
	/**
	 * Upper bound of the copy-count stepper, and also the default count given to type-1 products.
	 */
	private int maxCount;
	
	/**
	 * The chosen product, matched to rows by insureId. It stays null until a row is tapped, a
	 * stepper button is pressed or setSelectedInsure is called.
	 */
	private ClientInsureDetailVO selectedInsure;

	@Override
	public Object getItem(int position) {
		return getInsure(position);
	}

	public InsuranceAdapter(Context context, List<ClientInsureDetailVO> insureList,int maxCount) {
		this.context = context;
		this.insureList = insureList;
		this.maxCount = maxCount;
	}

	@Override
	public int getCount() {
		return insureList == null ? 0 : insureList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ClientInsureDetailVO getInsure(int position) {
		return insureList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InsuranceViewHolder holder = null;
		if (convertView == null) {
			holder = new InsuranceViewHolder();
			convertView = View.inflate(context,
					R.layout.hotel_select_insurance_item, null);
			holder.mapLimiter = (HotelPlusAndMinusView) convertView
					.findViewById(R.id.hp_select_insurance);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txt_hotel_insurance_name);
			holder.priceView = (TextView)convertView.findViewById(R.id.txt_insurance_price);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.img_select_insurance);
			holder.insureLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_select_insurance);
			holder.copiesLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_hotel_copies);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.hotel_checked_view);
			convertView.setTag(holder);
		} else {
			holder = (InsuranceViewHolder) convertView.getTag();
		}

		final ClientInsureDetailVO insure = getInsure(position);

		// A zero count is replaced once, and the new value stays in the list item: type 0 gets 1
		// and type 1 gets maxCount, while any other type keeps 0. For example, with maxCount 3 a
		// type-1 product starts at 3 copies.
		if (insure.insureNum == 0) {
			if (insure.insureType == 0) {
				insure.insureNum = 1;
			} else if (insure.insureType == 1) {
				insure.insureNum = maxCount;
			}
		}

		// The marker text tested here is three characters long, so any matching name is at least
		// that long and the span start of 3 stays in range. Only the text after those first
		// characters takes the style_14_999999 appearance.
		if (insure.insureName.contains("不需要")) {
			SpannableStringBuilder ssb = new SpannableStringBuilder(insure.insureName);
			TextAppearanceSpan tas = new TextAppearanceSpan(context, R.style.style_14_999999);
            ssb.setSpan(tas, 3, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.nameView.setText(ssb);
		} else {
			holder.nameView.setText(insure.insureName);
		}

		
		// When insurePrice is empty the price view is cleared.
		if (!StringUtils.isEmpty(insureList.get(position).insurePrice)) {
			// Shows the price through StringUtils.formatPrice, with a currency sign in front and a
			// per-copy suffix after it.
			holder.priceView.setText("¥"+StringUtils.formatPrice(insure.insurePrice)+"/份");
		} else {
			holder.priceView.setText("");
		}
		
		final InsuranceViewHolder viewHolder = holder;
		// The listener is set again on every bind so that it captures this row's product even when
		// the view is recycled. notifyDataSetChanged redraws all rows, so the previously checked
		// row is cleared.
		holder.insureLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				selectedInsure = insure;
				notifyDataSetChanged();
				
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// The arrow is hidden for a product with an empty insureId. showInsureDesc likewise skips
		// loading details for such a product.
		if (StringUtils.isEmpty(insureList.get(position).insureId)) {
			holder.arrowView.setVisibility(View.GONE);
		} else {
			holder.arrowView.setVisibility(View.VISIBLE);
		}

		// Rows match by insureId rather than by reference, so a product passed in through
		// setSelectedInsure still checks the row with the same id. The stepper is shown only for a
		// selected type-1 product with a non-empty id.
		if (selectedInsure != null && selectedInsure.insureId.equals(insureList.get(position).insureId)) {
			holder.checkBox.setChecked(true);
			if (insureList.get(position).insureId.isEmpty() || insureList.get(position).insureType != 1) {
				holder.copiesLayout.setVisibility(View.GONE);
			} else {
				holder.copiesLayout.setVisibility(View.VISIBLE);
			}
		} else {
			holder.checkBox.setChecked(false);
			holder.copiesLayout.setVisibility(View.GONE);
		}
		
		// While nothing is selected, any row with an empty insureId is drawn checked even though
		// selectedInsure stays null.
		if (selectedInsure == null && StringUtils.isEmpty(insureList.get(position).insureId)) {
			holder.checkBox.setChecked(true);
			holder.copiesLayout.setVisibility(View.GONE);
		}

		holder.arrowView.setOnClickListener(new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				showInsureDesc(insure);
				
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		// The range is reset on every bind because a recycled stepper may come from another row. A
		// value is pushed only for type-1 products with a positive count.
		holder.mapLimiter.setRange(1, maxCount);
		holder.mapLimiter.setMaxValue(maxCount);
		if (insure.insureNum > 0 && insure.insureType == 1) {
			holder.mapLimiter.setValue(insure.insureNum);
		}
		// Plus and minus write the stepper's new value into the product and make it the selection.
		// No redraw follows, so other rows keep their checked state until the next
		// notifyDataSetChanged.
		holder.mapLimiter.setListener(new HotelPlusAndMinusView.NumberChangeListener() {
			
			@Override
			public void onPlus() {
				viewHolder.mapLimiter.increase();
				insure.insureNum = viewHolder.mapLimiter.getValue();
				selectedInsure = insure;
			}
			
			@Override
			public void onMinus() {
				viewHolder.mapLimiter.decrease();
				insure.insureNum = viewHolder.mapLimiter.getValue();
				selectedInsure = insure;
			}
			
			@Override
			public void onTextChanged(String s) {
				// Empty text sets the stepper to 0. A lone "0" is left exactly as typed.
				if (TextUtils.isEmpty(s)) {
					viewHolder.mapLimiter.setValue(0);
				} else if(!("0").equals (s)){
					// 第一位输入0时当做数字处理
					if (s.startsWith("0")) {
						// Parsing drops the leading zeros, so "05" becomes 5 and is pushed back to
						// the stepper.
						int count = Integer.parseInt(s);
						s = String.valueOf(count);
						viewHolder.mapLimiter.setValue(count);
					}
					
					// 当输入数字大于最大值时，赋为最大值
					int count = Integer.parseInt(s);
					if (count > maxCount) {
						viewHolder.mapLimiter.setValue(maxCount);

						AppToast.showLong(context, String.format("最多可购买%s份",
								maxCount));
					}
				}
			}
		});

		return convertView;
	}

	private class InsuranceViewHolder {
		private HotelPlusAndMinusView mapLimiter;
		private TextView nameView;
		private ImageView arrowView;
		private LinearLayout insureLayout;
		private LinearLayout copiesLayout;
		private TextView priceView;
		private CheckBox checkBox;
	}

	private void showInsureDesc(ClientInsureDetailVO insure) {

		// The dialog is created lazily once and then reused. Details are replaced only for a
		// product with an id; otherwise the dialog shows whatever it last held.
		if (insureDialog == null) {
			insureDialog = new HotelInsuranceDescDialog(context);
		}

		if (insure != null && !TextUtils.isEmpty(insure.insureId)) {
			insureDialog.setInsureDetail(insure);
		}

		insureDialog.show();
	}


	/**
	 * @return the selectedInsure
	 */
	public ClientInsureDetailVO getSelectedInsure() {
		return selectedInsure;
	}


	/**
	 * @param selectedInsure the selectedInsure to set
	 */
	public void setSelectedInsure(ClientInsureDetailVO selectedInsure) {
		this.selectedInsure = selectedInsure;
	}

}
