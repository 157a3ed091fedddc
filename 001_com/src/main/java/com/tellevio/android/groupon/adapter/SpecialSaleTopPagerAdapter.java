/*
 * Builds the pages of a ViewPager from a list of sale items. Each page is inflated from a layout
 * and filled with the item's tag, name, rating, order count, remaining time, prices and large
 * image. The item is copied into a GrouponInfo that is tagged on both the page and its buy button.
 * A click on either reads that tag, stores it through Utils.setGrouponInfo and opens
 * SpecialDetailBaseActivity with the item's ids in a bundle. The page view itself serves as the
 * pager's key object, so it is added to the container on creation and removed again on destroy.
 */
package com.tellevio.android.groupon.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.groupon.model.GrouponPageInfo;
import com.tellevio.android.groupon.model.SpecialSaleModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class SpecialSaleTopPagerAdapter extends PagerAdapter implements View.OnClickListener{

	/**
	 * Holds only the most recently created page, because each createPage call overwrites it.
	 */
	private View pageView = null;
	/**
	 * While this is null the pager reports zero pages, so createPage is never asked for an item.
	 */
	private List<SpecialSaleModel.SpecialSaleModelInner> saleList = null;
	private Context context = null;
	
	public SpecialSaleTopPagerAdapter(Context context)
	{
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return saleList != null ? saleList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key returned by instantiateItem is the page view itself, so an identity comparison
		// is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// This cast holds because every key handed out by instantiateItem is a View.
		container.removeView((View)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}
	
	public View createPage(ViewGroup container, int position)
	{
		// The position must lie within saleList, which getCount bounds.
		SpecialSaleModel.SpecialSaleModelInner s = saleList.get(position);
		// The layout is inflated with no parent, so the match-parent size is supplied by addView
		// below.
		pageView = LayoutInflater.from(context).inflate(R.layout.special_sale_item_top, null);
		bindPage(pageView, s);
		container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		return pageView;
	}
	
	private void bindPage(View v, SpecialSaleModel.SpecialSaleModelInner s)
	{
		TextView title = (TextView) v.findViewById(R.id.tv_type);
		TextView name = (TextView) v.findViewById(R.id.tv_name);
		ImageView picture = (ImageView) v.findViewById(R.id.iv_pic);
		TextView count = (TextView) v.findViewById(R.id.tv_count);
		TextView remain = (TextView) v.findViewById(R.id.tv_remain);
		TextView price1 = (TextView) v.findViewById(R.id.tv_price1);
		TextView price2 = (TextView) v.findViewById(R.id.tv_price2);
		TextView btnMR = (TextView) v.findViewById(R.id.btn_mr);
		// The same GrouponInfo is tagged on the button and on the page root, so onClick can read
		// it from whichever view was clicked.
		GrouponPageInfo.GrouponInfo g=toGrouponInfo(s);
		btnMR.setTag(g);
		btnMR.setOnClickListener(this);
		
		v.setTag(g);
		v.setOnClickListener(this);
		RatingBar mBar = (RatingBar) v.findViewById(R.id.mBar);
		mBar.setRating((float) s.avgScore);
		
		title.setText(s.channelTag);
		name.setText(s.productName);
		count.setText(s.orderCount + "人已购买");
		remain.setText("剩余" + s.remainTimeDesc);
		
		if(Utils.toDouble(s.marketPriceYuan) <= 0)
			price1.setVisibility(View.GONE);
		else
		{
			price1.setVisibility(View.VISIBLE);
			price1.setText("¥" +formatPrice(s.marketPriceYuan));
			Utils.setStrikeThrough(price1, true);
		}
		
		// For example, sellPriceYuan "99.0" becomes "¥99起" with length 4. The size span then
		// covers indices 1 to 3 ("99"), enlarged 10 px over the view's text size, and the grey
		// span covers only the final character. The leading "¥" keeps the normal style.
		String t = "¥" + formatPrice(s.sellPriceYuan) + "起";
		
		SpannableStringBuilder spanBuf = SpannableStringBuilder.valueOf(t);
		spanBuf.setSpan(new AbsoluteSizeSpan((int) (price2.getTextSize()+10)), 1, t.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanBuf.setSpan(new ForegroundColorSpan(Color.parseColor("#696969")), t.length()-1, t.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		price2.setText(spanBuf);
		ImageCache.display(Utils.getImageUrl(s.largeImage), picture, R.drawable.default_icon);
	}
	
	/**
	 * Returns "" for null or empty input. When the price ends in ".0", every ".0" is removed, so
	 * "99.0" becomes "99", while "99.50" is left unchanged.
	 */
	private String formatPrice(String price)
	{
		String s = price;
		if(StringUtils.isEmpty(price))
			s = "";
		else if(price.endsWith(".0"))
			s = price.replace(".0", "");
		
		return s;
	}
	
	/**
	 * Copies twelve fields from the sale item. Any other GrouponInfo field keeps its default
	 * value.
	 */
	public static GrouponPageInfo.GrouponInfo toGrouponInfo(SpecialSaleModel.SpecialSaleModelInner s)
	{
		GrouponPageInfo.GrouponInfo g = new GrouponPageInfo.GrouponInfo();
		g.productName = s.productName;
		g.largeImage = s.largeImage;
		g.smallImage = s.smallImage;
		g.sellPriceYuan = s.sellPriceYuan;
		g.discount = s.discount;
		g.saved = s.saved;
		g.orderCount = s.orderCount;
		g.productId = s.productId;
		g.marketPriceYuan = s.marketPriceYuan;
		g.productType = s.productType;
		g.suppGoodsId = s.suppGoodsId;
		g.branchType = s.branchType;
		
		return g;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Only views with id ll_content or btn_mr are handled; a click on any other id does
		// nothing after the trace call.
		switch(v.getId()){
			case R.id.ll_content:		//团购项目
			case R.id.btn_mr:			//立即购买
				AnalyticsTracker.onEvent(context, "TMH002");
				GrouponPageInfo.GrouponInfo gi = (GrouponPageInfo.GrouponInfo)v.getTag();
				// The full info is stored before the activity starts, while the intent carries
				// only three ids.
				Utils.setGrouponInfo(gi);
				
				Intent intent = new Intent();
				intent.setClass(context,SpecialDetailBaseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("productId", gi.productId);
				bundle.putString("suppGoodsId", gi.suppGoodsId);
				bundle.putString("branchType", gi.branchType);
				// The ids are nested inside a Bundle under the "bundle" extra, so the receiving
				// activity has to read them from that key.
				intent.putExtra("bundle", bundle);
				Logger.debug("Adapter...ID: "+ gi.productId+"...goodsid: "+gi.suppGoodsId+"...type: "+gi.branchType);
				context.startActivity(intent);
				
				
				break;
		}
	}
	
	
}
