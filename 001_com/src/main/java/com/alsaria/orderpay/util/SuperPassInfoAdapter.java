/*
 * Pages through pass codes, with one page per PassInfo. getCount is 0 until setPassInfos receives
 * a non-null list, which then triggers notifyDataSetChanged. Each page loads the code image from
 * codeUrl with a default placeholder, shows the help code, and shows a see-code link only when
 * codeUrl is null. Tapping that link starts ExclamatoryActivity with the page's textCode under
 * "code".
 */
package com.alsaria.orderpay.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.BookOrderPassInfoModel;

import java.util.List;

public class SuperPassInfoAdapter extends PagerAdapter {
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are created fresh for each position and removed again in destroyItem.
		return createPage(container, position);
	}

	public SuperPassInfoAdapter(Activity activity) {
		super();
		if (ClassVerifier.PREVENT_VERIFY);
		this.activity = activity;
	}


	@Override
	public int getCount() {
		// A null or empty list reports zero pages.
		if (passInfos != null && passInfos.size() != 0) {
			return passInfos.size();
		}
		return 0;
	}

	public void setPassInfos(List<BookOrderPassInfoModel.PassInfo> passInfos) {
		// A null list is ignored, which keeps the previous list and its count.
		if (passInfos != null) 
		{
			this.passInfos = passInfos;
			notifyDataSetChanged();
		}
	}

	public View createPage(ViewGroup container, int position) {
		// position comes from the pager and lies within getCount, so passInfos is set by then.
		BookOrderPassInfoModel.PassInfo passInfo = passInfos.get(position);

		View view = LayoutInflater.from(activity).inflate(R.layout.orderpay_passinfo_item, null);
		bindPassInfo(view, passInfo);
		// -1 for width and height is MATCH_PARENT, so each page fills the pager.
		container.addView(view, -1, -1);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Identity works because createPage returns the page view itself as the key object.
		return arg0 == arg1;
	}

	private void bindPassInfo(View view, final BookOrderPassInfoModel.PassInfo passInfo) {
		ImageView ticketImage =  (ImageView) view.findViewById(R.id.order_detail_ticket_image);
		TextView seeCodeTv =  (TextView) view.findViewById(R.id.order_ticket_seecode);
		TextView pasTv = (TextView) view.findViewById(R.id.order_detail_ticket_helpCode);
		
		ImageLoader.displayImage(passInfo.codeUrl, ticketImage,
				Integer.valueOf(R.drawable.specail_hotel_barcode_bg_default));
	  	// The see-code link stays visible only when there is no code URL.
	  	if (passInfo.codeUrl != null) {
	  		seeCodeTv.setVisibility(View.GONE);
	  	}
		pasTv.setText(passInfo.addCode);
		// The field holds the code of the most recently bound page, which need not be the page on
		// screen.
		textCode = passInfo.textCode;
		seeCodeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Activity curActivity =activity;
				Bundle bundle = new Bundle();
				// The listener captures this page's passInfo, so it sends that page's own textCode
				// rather than the shared field.
				bundle.putString("code", passInfo.textCode);
				Intent intent = new Intent(curActivity, ExclamatoryActivity.class);
				intent.putExtras(bundle);
				curActivity.startActivity(intent);
			}
		});
	}

	private List<BookOrderPassInfoModel.PassInfo> passInfos;
	String textCode;
	Activity activity;

}
