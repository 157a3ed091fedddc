/*
 * Builds and fills one list row for a live show. createView inflates the row, caches its seven
 * child views and stores itself as the tag. bindData then writes a RopSearchShowVo into those
 * views, so it must follow createView.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.holiday.model.v6.RopSearchShowVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SpannableHelper;

public class HolidayListLocalPlayItem {
	private View itemView;
	private TextView titleText;
	private TextView timeText;
	private TextView addressText;
	private TextView saleText;
	private TextView priceText;
	private ImageView imageView;
	private TextView labelText;
	private Context context;

	public HolidayListLocalPlayItem() {
		// ClassVerifier 开启时引用 AntilazyLoad
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public View createView(Context context) {
		this.context = context;
		itemView = LayoutInflater.from(context).inflate(
				R.layout.holiday_list_local_play_item, null);
		titleText = (TextView) itemView.findViewById(R.id.title);
		timeText = (TextView) itemView.findViewById(R.id.time);
		addressText = (TextView) itemView.findViewById(R.id.address);
		saleText = (TextView) itemView.findViewById(R.id.sale);
		priceText = (TextView) itemView.findViewById(R.id.price);
		labelText = (TextView) itemView.findViewById(R.id.label);
		imageView = (ImageView) itemView.findViewById(R.id.img);
		itemView.setTag(this);
		return itemView;
	}

	public void bindData(RopSearchShowVo vo) {
		ImageLoader.displayImage(AppInfoUtil.getImageUrl(vo.photoUrl),
				imageView, R.drawable.coverdefault_170);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// The image height is two fifths of the screen width: 1080px wide gives 1080 × 2 / 5 =
		// 432px, and integer division drops any fraction.
		params.height = DisplayUtils.getScreenWidth(context) * 2 / 5;
		imageView.setLayoutParams(params);
		titleText.setText(vo.productName);
		timeText.setText("演出时间：" + vo.showDateStr);
		addressText.setText("演出地址：" + vo.destName);
		// Made visible first so that a row hidden by an earlier bind shows again when saleStatus
		// is "1" or "0"; any other value hides it.
		saleText.setVisibility(View.VISIBLE);
		if ("1".equals(vo.saleStatus)) {
			saleText.setText("售卖中");
		} else if ("0".equals(vo.saleStatus)) {
			saleText.setText("待售");
		} else {
			saleText.setVisibility(View.GONE);
		}
		labelText.setText(vo.categoryName);
		String newMoney = "¥" + vo.sellPrice + "起";
		// Only the final 起 falls in the span range: a price of 80 gives "¥80起", length 4, so the
		// range is 3 to 4.
		SpannableHelper.getInstance().setSpanText(context , priceText , newMoney , newMoney.length() - 1, newMoney.length());
	}
}
