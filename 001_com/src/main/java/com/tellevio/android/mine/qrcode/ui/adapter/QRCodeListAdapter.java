/*
 * Adapter for QR code list rows. Each row caches a ViewHolder in its tag, so recycled rows skip
 * the id lookups. getItems returns the backing list itself. Each row shows the code image, title,
 * date, optional unvalid text, entry code and entry requirement, and only the last row shows a
 * bottom divider.
 */
package com.tellevio.android.mine.qrcode.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.imageloader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class QRCodeListAdapter extends BaseAdapter {
	/**
	 * Starts empty and is never reassigned, so getCount's null check never triggers.
	 */
	private List<QRCodeItemModel> items = new ArrayList<QRCodeItemModel>();
	private Context context;
	private LayoutInflater inflater;
	private class ViewHolder {
		View topLayout;
		TextView title;
		TextView validDate;
		TextView unvalidDate;
		TextView enterCode;
		TextView enterStyle;
		ImageView image;
		View bottomDivider;
	}
	
	public List<QRCodeItemModel> getItems() {
		return items;
	}

	public QRCodeListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
   
   @Override
	public int getCount() {
	
		return items == null ? 0 : items.size();
	}
   
   public QRCodeItemModel getModel(int location) {
	   // Returns the stored element, null included; an index outside the list throws
	   // IndexOutOfBoundsException.
	   return  items.get(location) == null ? null : items.get(location);
   }

	@Override
	public Object getItem(int position) {
		return getModel(position);
	}
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the inflater does not apply layout parameters from
			// the row's root.
			convertView = inflater.inflate(R.layout.v7qrcode_list_itemview, null);
			holder.topLayout = (View)convertView.findViewById(R.id.top_layout);
			holder.title      = (TextView)convertView.findViewById(R.id.qrcode_item_title);
			holder.validDate  = (TextView) convertView.findViewById(R.id.valid_date);
			holder.unvalidDate = (TextView) convertView.findViewById(R.id.unvalid_date);
			holder.enterCode = (TextView) convertView.findViewById(R.id.enter_code);
			holder.enterStyle = (TextView) convertView.findViewById(R.id.enter_style);
			holder.image = (ImageView) convertView.findViewById(R.id.qrcode_item_image);
			holder.bottomDivider = (View)convertView.findViewById(R.id.bottom_divider);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		QRCodeItemModel item = items.get(position);

		if (TextUtils.isEmpty(item.codeUrl)) {
			// INVISIBLE rather than GONE keeps the image's space in the row.
			holder.image.setVisibility(View.INVISIBLE);
		} else {
			holder.image.setVisibility(View.VISIBLE);
			ImageLoader2.display(item.codeUrl, holder.image, R.drawable.v7qrcode_logo);
		}
		holder.title.setText(String.format("%s %s", item.productName, item.goodsName));

		//For show tickets, use showVisitTime: "演出时间"
		if (QRCodeItemModel.CATEGORY_LOCAL_PLAY.equals(item.categoryCode) && !TextUtils.isEmpty(item.showVisitTime)) {
			// Same date precedence as the detail card, except that validTime is the fallback even
			// when it is empty, so the label always appears.
			DisplayUtils.setText(holder.validDate, "演出时间："+item.showVisitTime);
		} else {
			if(!TextUtils.isEmpty(item.periodDate)){
				DisplayUtils.setText(holder.validDate, "游玩日期："+item.periodDate);
			}else{
				DisplayUtils.setText(holder.validDate, "游玩日期："+item.validTime);
			}
		}

		// The top layout is 90dp tall with the unvalid line and 70dp without it; both branches set
		// the height because recycled rows reuse the params.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.topLayout.getLayoutParams();
		if (!TextUtils.isEmpty(item.unvalidDesc)) {
			holder.unvalidDate.setVisibility(View.VISIBLE);
			holder.unvalidDate.setText(item.unvalidDesc);
			layoutParams.height = DisplayUtils.dp2px(context, 90.0F);
		} else {
			holder.unvalidDate.setVisibility(View.GONE);
			layoutParams.height = DisplayUtils.dp2px(context, 70.0F);
		}
		
		if(!TextUtils.isEmpty(item.addCode)) {
			holder.enterCode.setVisibility(View.VISIBLE);
			// The highlight starts at 4 because the prefix "入园码：" is four characters. For addCode
			// "8888" the range 4 to 8 covers the code.
			holder.enterCode.setText(DisplayUtils.highlight("入园码：" + item.addCode, "#D30775", 4, 4 + item.addCode.length()));
		} else {
			holder.enterCode.setVisibility(View.INVISIBLE);
		}
		
		// The row hides only when enterStyle is empty and isNeedIdFlag is exactly "N"; a null or
		// any other flag keeps it visible.
		if(TextUtils.isEmpty(item.enterStyle) && "N".equals(item.isNeedIdFlag)) {
			holder.enterStyle.setVisibility(View.GONE);
		} else {
			holder.enterStyle.setVisibility(View.VISIBLE);
			// prompt replaces enterStyle only for show tickets that need ID and carry a prompt.
			if("Y".equals(item.isNeedIdFlag) && QRCodeItemModel.CATEGORY_LOCAL_PLAY.equals(item.categoryCode) && !TextUtils.isEmpty(item.prompt) ) {
				holder.enterStyle.setText(item.prompt);
			} else {
				holder.enterStyle.setText(item.enterStyle);
			}
			
		}

		// Only the last row shows the divider; the else branch resets recycled rows.
		if (position == getCount() - 1) {
			holder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			holder.bottomDivider.setVisibility(View.GONE);
		}
		return convertView;
	}

}
