/*
 * Turns one ticket-list row layout into a reusable holder and fills it from one of three data
 * shapes: search results, client product objects or saved favorites. createView must run first: it
 * inflates the row, caches its child views in fields and keeps the Context that later binds use
 * for tag inflation and dip conversion. Each bind method sets text and visibility on the cached
 * views. bindDetail also rewrites layout rules so the same row can serve as a detail header.
 * Because a holder can be reused across rows, binds set visibility in both branches so no state
 * from an earlier row leaks through.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.text.InputFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pay.util.StringUtils;
import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.model.MineFavoritePageInfo.FavoriteData;
import com.tellevio.android.ticket.model.product.ClientTicketProductVo;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.model.ClientImageBaseVo;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class TicketListHoldView {
	/** 图片 */
	ImageView ticketImage;
	/** 推荐标签 */
	ImageView recommendImage;
	/** 名称 */
	TextView titleText;
	/** 现价 */
	TextView newMoneyText;
	/** 原价 */
	TextView oldMoneyText;
	/**
	 * Only bindDetail touches this view, and it only makes it visible.
	 */
	ImageView usefulView;
	/** 地址和星级 */
	TextView addressText;
	/**
	 * bindDetail hides this whole layout; the list binds leave its visibility alone.
	 */
	LinearLayout subjectQuantityLayout;
	/** 评价百分比 */
	TextView commentGoodText;
	/** 评价百分比后面的已订数量 */
	TextView saleQuantityText;
	/** 距离 */
	TextView distanceText;
	/**现价布局**/
	LinearLayout sellPriceLayout;
	/** 标签 */
	LinearLayout tagsLayout;
	/** 优惠标识 */
	TextView huiText;
	/** 返的钱 */
	TextView backMoneyText;

	/**
	 * Container for the single tag view, emptied and rebuilt by addTagViews on every bindData
	 * call.
	 */
	private LinearLayout otherTagsLayout;

	/**
	 * Set by createView; addTagViews and bindDetail both depend on it, so binding before
	 * createView would pass a null Context.
	 */
	private Context context;

	public View createView(Context context, boolean flag) {
		this.context = context;
		// With a null root the inflater attaches nothing to a parent, so the row's outer layout
		// params come only from whatever list later adds it.
		View view = LayoutInflater.from(context).inflate(R.layout.ticket_list_item, null);

		ticketImage = (ImageView) view.findViewById(R.id.ticket_list_image);
		recommendImage = (ImageView) view.findViewById(R.id.ticket_recommend_image);
		otherTagsLayout = (LinearLayout) view.findViewById(R.id.other_tags_layout);
		titleText = (TextView) view.findViewById(R.id.ticket_list_title);
		sellPriceLayout = (LinearLayout) view.findViewById(R.id.sell_price_layout);
		newMoneyText = (TextView) view.findViewById(R.id.ticket_list_newMoney);
		oldMoneyText = (TextView) view.findViewById(R.id.ticket_list_oldMoney);
		usefulView = (ImageView) view.findViewById(R.id.useful_view);
		addressText = (TextView) view.findViewById(R.id.ticket_list_addressAndStar);
		subjectQuantityLayout = (LinearLayout) view.findViewById(R.id.ticket_subject_quantity_layout);
		commentGoodText = (TextView) view.findViewById(R.id.ticket_comment_good);
		saleQuantityText = (TextView) view.findViewById(R.id.ticket_saleQuantity);
		distanceText = (TextView) view.findViewById(R.id.ticket_list_distance);
		tagsLayout = (LinearLayout) view.findViewById(R.id.tags_layout);
		huiText = (TextView) view.findViewById(R.id.ticket_hui);
		backMoneyText = (TextView) view.findViewById(R.id.ticket_backMoney);
		// When flag is true the holder is stored as the view's tag, so a caller can get it back
		// with getTag() and rebind a reused row without calling findViewById again.
		if(flag) {
			view.setTag(this);
		}
		return view;
	}

	private void setRecommendIcon(RopTicketSearchBean ropticketsearchbean) {
		// Visibility is reset to VISIBLE first because an earlier bind may have set it to GONE;
		// the checks run in a fixed priority, so a phone-only item shows the mobile icon even if
		// it is also recommended, and an item with none of the three flags hides the icon.
		recommendImage.setVisibility(View.VISIBLE);
		if(ropticketsearchbean.isForPhone())
			recommendImage.setImageResource(R.drawable.v7_mobile_exclusive);
		else
		if(ropticketsearchbean.isRecommend())
			recommendImage.setImageResource(R.drawable.recommend);
		else
		if(ropticketsearchbean.isOrderTodayAble())
			recommendImage.setImageResource(R.drawable.order_today);
		else
			recommendImage.setVisibility(View.GONE);
	}

	/**
	 * flag decides whether the distance is shown; when false the distance text is made invisible
	 * but still takes up space.
	 */
	public void bindData(RopTicketSearchBean ropticketsearchbean, boolean flag) {
		if(ropticketsearchbean != null) {
			String url = Utils.toAbsoluteUrl(ropticketsearchbean.getMiddleImage());
			ticketImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			ImageLoader2.displayImage(url,ticketImage,R.drawable.coverdefault_170);
			
			setRecommendIcon(ropticketsearchbean);
			titleText.setText(ropticketsearchbean.getProductName());
			addressText.setText(ropticketsearchbean.getAddressAndStar());			
			// An empty sell price hides the whole price layout with INVISIBLE rather than GONE, so
			// the layout keeps its size. Appending to an empty string only turns the value into
			// text.
			if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getSellPrice())) {
				sellPriceLayout.setVisibility(View.VISIBLE);
				newMoneyText.setText((new StringBuilder()).append("").append(ropticketsearchbean.getSellPrice()).toString());
			} else {
				sellPriceLayout.setVisibility(View.INVISIBLE);
			}
			// The market price is shown only when it is non-empty and parses to a number above
			// zero. For example "0" or "" clears the text, while "120" is struck through and shown
			// after a fixed prefix.
			if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getMarketPrice()) || !(Double.parseDouble(ropticketsearchbean.getMarketPrice()) > 0.0D)) {
				oldMoneyText.setText("");
			} else {
				Utils.setStrikeThrough(oldMoneyText, true);
				oldMoneyText.setText((new StringBuilder()).append("\u00A5").append(ropticketsearchbean.getMarketPrice()).toString());
			}			
			// Only the exact string "0%" counts as no rating; any other non-empty value gets a
			// fixed suffix and is shown.
			if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getCommentGood()) || "0%".equals(ropticketsearchbean.getCommentGood())) {
				commentGoodText.setVisibility(View.GONE);
			} else {
				commentGoodText.setVisibility(View.VISIBLE);
				commentGoodText.setText((new StringBuilder()).append(ropticketsearchbean.getCommentGood()).append("\u6EE1\u610F").toString());
			}			
			// A sale count of exactly "0" or an empty value hides the count; otherwise it is shown
			// after a fixed prefix.
			if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getVirtualSaleQuantity()) || "0".equals(ropticketsearchbean.getVirtualSaleQuantity())) {
				saleQuantityText.setVisibility(View.GONE);
			} else {
				saleQuantityText.setVisibility(View.VISIBLE);
				saleQuantityText.setText((new StringBuilder()).append("\u5DF2\u8BA2").append(ropticketsearchbean.getVirtualSaleQuantity()).toString());
			}
			if(flag)
				setDistanceText(distanceText, ropticketsearchbean.getJuli());
			else
				distanceText.setVisibility(View.INVISIBLE);			
			// Tags must be rebuilt before the promotion marker is set; both read the same bean but
			// touch different views.
			addTagViews(otherTagsLayout, ropticketsearchbean);
			setHuiVisibility(ropticketsearchbean);
			// The cash-back text appears only when the amount parses above zero; "0.00" parses to
			// zero and so stays invisible.
			if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getCashBack()) || !(Double.parseDouble(ropticketsearchbean.getCashBack()) > 0.0D)) {
				backMoneyText.setVisibility(View.INVISIBLE);
			} else {
				backMoneyText.setVisibility(View.VISIBLE);
				backMoneyText.setText((new StringBuilder()).append("\u8FD4\u00A5").append(ropticketsearchbean.getCashBack()).toString());
			}
		}
	}
	/**
	 * The input is a distance in metres as text. Values of zero or below, empty text and text that
	 * cannot be parsed all make the view invisible. For example 850 falls below 1000 and is shown
	 * rounded to one place with "m". 2500 goes through StringUtils.divide with 1000 and scale 1,
	 * then is rounded and shown with "km". 300001 takes the fixed "300km" text. Exactly 300000
	 * still uses the km branch.
	 */
	private void setDistanceText(TextView textView, String str) {
		if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(str)) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setVisibility(View.VISIBLE);
			try {
				double d = Double.parseDouble(str);
				if(d <= 0.0D)
					textView.setVisibility(View.INVISIBLE);
				else
				if(d < 1000D) {
					textView.setVisibility(View.VISIBLE);
					textView.setText((new StringBuilder()).append(com.alsaria.android.foundation.utils.StringUtils.round(Double.parseDouble(str), 1)).append("m").toString());
				} else
				if(d > 300000D) {
					textView.setVisibility(View.VISIBLE);
					textView.setText("300km\u4EE5\u4E0A");
				} else {
					textView.setVisibility(View.VISIBLE);
					textView.setText((new StringBuilder()).append(com.alsaria.android.foundation.utils.StringUtils.round(com.alsaria.android.foundation.utils.StringUtils.divide(Double.parseDouble(str), 1000D, 1), 1)).append("km").toString());
				}
			}
			catch(Exception exception) {
				textView.setVisibility(View.INVISIBLE);
			}
		}
	}	
	/**
	 * Takes Object so one method serves both data shapes. For a search bean the marker shows when
	 * the product type is non-empty or either promotion flag is set. A favorite looks only at its
	 * two flags. Any other type leaves the marker as it was.
	 */
	private void setHuiVisibility(Object obj) {
		if(obj instanceof RopTicketSearchBean) {
			RopTicketSearchBean ropticketsearchbean = (RopTicketSearchBean)obj;
			huiText.setVisibility(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getTicketProductType()) || ropticketsearchbean.isPromotionFlag() || ropticketsearchbean.isHasBuyPresent()
					? View.VISIBLE : View.GONE);
		} else
		if(obj instanceof FavoriteData) {
			FavoriteData favoritedata = (FavoriteData)obj;
			huiText.setVisibility(favoritedata.promotionFlag || favoritedata.hasBuyPresent ? View.VISIBLE : View.GONE);
		}
	}	
	/**
	 * Unlike bindData there is no null check here, and getInfo() is dereferenced below, so both
	 * the bean and its Info must be non-null.
	 */
	public void bindDetail(RopTicketSearchBean ropticketsearchbean) {
		ImageLoader2.displayImage(Utils.toAbsoluteUrl(ropticketsearchbean.getMiddleImage()),ticketImage,R.drawable.coverdefault_170);
		setRecommendIcon(ropticketsearchbean);
		Info crumbinfomodelinfo = ropticketsearchbean.getInfo();
		titleText.setText(ropticketsearchbean.getProductName());		
		// The address row's parent must be a LinearLayout whose params are RelativeLayout params;
		// otherwise the casts throw ClassCastException. The rules placed here put it between the
		// image and the price, just below the title.
		android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams)((LinearLayout)addressText.getParent()).getLayoutParams();
		layoutparams.addRule(android.widget.RelativeLayout.RIGHT_OF, R.id.ticket_list_image);
		layoutparams.addRule(android.widget.RelativeLayout.LEFT_OF, R.id.sell_price_layout);
		layoutparams.addRule(android.widget.RelativeLayout.BELOW, R.id.ticket_list_title);
		layoutparams.topMargin = DisplayUtils.dip2px(context, 5);
		((LinearLayout)addressText.getParent()).setLayoutParams(layoutparams);
		usefulView.setVisibility(View.VISIBLE);
		// Single-line mode is turned off before maxLines is set so the address can wrap to two
		// lines and be cut with an ellipsis at the end.
		addressText.setSingleLine(false);
		addressText.setMaxLines(2);
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
		addressText.setEllipsize(android.text.TextUtils.TruncateAt.END);
		addressText.setText(ropticketsearchbean.getAddress());		
		// These params are changed in place and not set back with setLayoutParams; the gravity and
		// text changes below cause the new rules to take effect at the next layout.
		android.widget.RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams)distanceText.getLayoutParams();
		layoutparams1.addRule(android.widget.RelativeLayout.RIGHT_OF, R.id.ticket_list_image);
		layoutparams1.addRule(android.widget.RelativeLayout.ALIGN_BOTTOM, R.id.ticket_list_image);
		layoutparams1.leftMargin = DisplayUtils.dip2px(context, 10);
		// The text sits on the image's bottom edge.
		distanceText.setGravity(Gravity.BOTTOM);
		distanceText.setTextSize(14F);
		distanceText.setCompoundDrawablePadding(DisplayUtils.dip2px(context, 5));
		distanceText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.distance_icon, 0, 0, 0);
		// The distance comes from the crumb Info's distance string, not from getJuli() as in
		// bindData, and goes through the same metre/km formatting.
		setDistanceText(distanceText, crumbinfomodelinfo.getDistanceStr());
		if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getSellPrice())) {
			sellPriceLayout.setVisibility(View.VISIBLE);
			newMoneyText.setText((new StringBuilder()).append("").append(ropticketsearchbean.getSellPrice()).toString());
		} else {
			sellPriceLayout.setVisibility(View.INVISIBLE);
		}		
		if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(ropticketsearchbean.getMarketPrice()) || !(Double.parseDouble(ropticketsearchbean.getMarketPrice()) > 0.0D)) {
			oldMoneyText.setText("");
		} else {
			Utils.setStrikeThrough(oldMoneyText, true);
			oldMoneyText.setText((new StringBuilder()).append("\u00A5").append(ropticketsearchbean.getMarketPrice()).toString());
		}		
		subjectQuantityLayout.setVisibility(View.GONE);
		// INVISIBLE keeps the tag row's space, while the quantity layout above is removed from the
		// layout entirely.
		tagsLayout.setVisibility(View.INVISIBLE);
	}
	
	
	private void addTagViews(LinearLayout linearlayout, RopTicketSearchBean ropticketsearchbean) {
		// Old children are removed first; without this every rebind of a reused row would stack
		// more tags.
		linearlayout.removeAllViews();
		if(ropticketsearchbean.getTagNames() != null) {
			int i = ropticketsearchbean.getTagNames().length;
			// The j < 1 bound means that, whatever the array length, only the first tag name is
			// ever shown.
			for(int j = 0; j < i && j < 1; j++) {
				// With a non-null root View.inflate attaches the new tag to that root and returns
				// the root itself, so the tag is found as the root's last child.
				LinearLayout linearlayout1 = (LinearLayout)View.inflate(context, R.layout.ticket_tag, linearlayout);
				TextView textview = (TextView)linearlayout1.getChildAt(-1 + linearlayout1.getChildCount());
				DisplayUtils.setBackground(textview, linearlayout1.getResources().getDrawable(R.drawable.ff8a00_border));
				textview.setTextColor(linearlayout1.getResources().getColor(R.color.color_ff8a00));
				// The length filter runs inside setText, so a tag name longer than five characters
				// is cut to its first five.
				textview.setFilters(new InputFilter[] {
					new android.text.InputFilter.LengthFilter(5)
				});
				textview.setText(ropticketsearchbean.getTagNames()[j]);
			}

		}
	}
	
	public void bindClientVo(ClientTicketProductVo clientticketproductvo, boolean flag) {
		if(clientticketproductvo != null) {
			String url = "";
			// The image source is the first gallery image when one exists, then the share image.
			// If neither exists an empty string goes to the loader, which leaves the default cover
			// drawable. The share-image check uses the imported StringUtils, not the foundation
			// class used elsewhere.
			if(clientticketproductvo.getClientImageBaseVos() != null && clientticketproductvo.getClientImageBaseVos().size() > 0)
				url = ((ClientImageBaseVo)clientticketproductvo.getClientImageBaseVos().get(0)).getPhotoUrl();
			else
			if(!StringUtils.isEmpty(clientticketproductvo.getShareImageUrl()))
				url = clientticketproductvo.getShareImageUrl();
			ImageLoader2.displayImage(Utils.toAbsoluteUrl(url),ticketImage,R.drawable.coverdefault_170);
			
			titleText.setText(clientticketproductvo.getProductName());
			if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(clientticketproductvo.getSellPrice())) {
				sellPriceLayout.setVisibility(View.VISIBLE);
				newMoneyText.setText((new StringBuilder()).append("").append(clientticketproductvo.getSellPrice()).toString());
			} else {
				sellPriceLayout.setVisibility(View.INVISIBLE);
			}
			// The star text replaces the address line; an empty star clears it so no text remains
			// from a previous row.
			if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(clientticketproductvo.getStar())) {
				addressText.setText(clientticketproductvo.getStar());
			} else{
				addressText.setText("");
			}
			huiText.setVisibility(View.GONE);
			backMoneyText.setVisibility(View.INVISIBLE);
			if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(clientticketproductvo.getMarketPrice()) || !(Double.parseDouble(clientticketproductvo.getMarketPrice()) > 0.0D)) {
				oldMoneyText.setText("");
			} else{
				Utils.setStrikeThrough(oldMoneyText, true);
				oldMoneyText.setText((new StringBuilder()).append("\u00A5").append(clientticketproductvo.getMarketPrice()).toString());
			}			
			// This path clears the rating text instead of hiding the view, so the view keeps any
			// visibility an earlier bind gave it.
			if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(clientticketproductvo.getCommentGood()) || "0%".equals(clientticketproductvo.getCommentGood())) {
				commentGoodText.setText("");
			} else{
				commentGoodText.setText((new StringBuilder()).append(clientticketproductvo.getCommentGood()).append("\u6EE1\u610F").toString());
			}			
			saleQuantityText.setVisibility(View.GONE);
		}
	}	

	public void bindFavorite(FavoriteData favoritedata) {
		if(favoritedata != null) {
			String url = Utils.toAbsoluteUrl(favoritedata.objectImageUrl);
			ticketImage.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
			ImageLoader2.displayImage(url,ticketImage,R.drawable.coverdefault_170);
			
			titleText.setText(favoritedata.objectName);
			if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(favoritedata.sellPriceYuan)) {
				sellPriceLayout.setVisibility(View.VISIBLE);
				newMoneyText.setText(favoritedata.sellPriceYuan);
			} else{
				sellPriceLayout.setVisibility(View.INVISIBLE);
			}
			// Address and star level are combined: both present gives "address star" with one
			// space, one present gives just that one, and neither clears the line.
			if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(favoritedata.address)) {
				if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(favoritedata.placeStar))
					addressText.setText((new StringBuilder()).append(favoritedata.address).append(" ").append(favoritedata.placeStar).toString());
				else
					addressText.setText(favoritedata.address);
			} else if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(favoritedata.placeStar))
				addressText.setText(favoritedata.placeStar);
			else{				
				addressText.setText("");
			}			
			if(com.alsaria.android.foundation.utils.StringUtils.isEmpty(favoritedata.commentGood) || "0%".equals(favoritedata.commentGood))
				commentGoodText.setText("");
			else				
				commentGoodText.setText((new StringBuilder()).append(favoritedata.commentGood).append("\u6EE1\u610F").toString());
			saleQuantityText.setVisibility(View.GONE);
			setHuiVisibility(favoritedata);
			// The refund shows only when the cashRefund flag is set and the value, turned into
			// text, is non-empty; the amount goes through formatPrice, unlike the search-result
			// path.
			if(!favoritedata.cashRefund || com.alsaria.android.foundation.utils.StringUtils.isEmpty((new StringBuilder()).append("").append(favoritedata.cashRefundY).toString())) {
				backMoneyText.setVisibility(View.INVISIBLE);
			} else{
				backMoneyText.setVisibility(View.VISIBLE);
				backMoneyText.setText((new StringBuilder()).append("\u8FD4\u00A5").append(com.alsaria.android.foundation.utils.StringUtils.formatPrice((new StringBuilder()).append("").append(favoritedata.cashRefundY).toString())).toString());
			}			
			// Same rule as the other binds: the struck-through market price appears only when it
			// parses above zero, and here it is also formatted with formatPrice.
			if(!com.alsaria.android.foundation.utils.StringUtils.isEmpty(favoritedata.marketPriceYuan) && Double.parseDouble(favoritedata.marketPriceYuan) > 0.0D) {
				Utils.setStrikeThrough(oldMoneyText, true);
				oldMoneyText.setText((new StringBuilder()).append("\u00A5").append(com.alsaria.android.foundation.utils.StringUtils.formatPrice(favoritedata.marketPriceYuan)).toString());
			} else {
				oldMoneyText.setText("");
			}
		}
	}
}
