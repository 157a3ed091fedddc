/*
 * Fills one list row for a favorited ticket: image, title, price with a struck-through original
 * price, address and star level, satisfaction rate, a promotion badge and a refund amount.
 * createView inflates the layout and caches the views. Unlike the other rows, it tags the root
 * with the holder only when isAddTag is true, so a caller that passes false must keep the holder
 * itself. bindData writes one item into the cached views.
 */
package com.alsaria.mine.favorite.view.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.mine.R;
import com.alsaria.mine.base.bean.FavoriteData;

/**
 * 门票收藏的view
 */
public class TicketFavoriteHolder {
	private ImageView image;
	private TextView title, price, oldPrice, addressAndStar, commentGood, saleQuantity;
	private TextView promotionBadge;
	private TextView backMoney;
	private LinearLayout priceLayout;
	
	private View divider;
	
	public View createView(Context context, boolean isAddTag) {
		View ticketView = LayoutInflater.from(context).inflate(R.layout.history_favorite_ticket_list_item, null);
		image = (ImageView) ticketView.findViewById(R.id.ticket_list_image);
		title = (TextView) ticketView.findViewById(R.id.ticket_list_title);

		priceLayout = (LinearLayout) ticketView.findViewById(R.id.sell_price_layout);
		price = (TextView) ticketView.findViewById(R.id.ticket_list_newMoney);
		oldPrice = (TextView) ticketView.findViewById(R.id.ticket_list_oldMoney);

		addressAndStar = (TextView) ticketView.findViewById(R.id.ticket_list_addressAndStar);
		commentGood = (TextView) ticketView.findViewById(R.id.ticket_comment_good);
		saleQuantity = (TextView) ticketView.findViewById(R.id.ticket_saleQuantity);
		promotionBadge = (TextView) ticketView.findViewById(R.id.ticket_hui);
		backMoney = (TextView) ticketView.findViewById(R.id.ticket_backMoney);
		
		divider = ticketView.findViewById(R.id.divider_line);

		if(isAddTag) {
			ticketView.setTag(this);
		}
		
		return ticketView;
	}

	/**
	 * Shows the badge when either promotionFlag or hasBuyPresent is set and hides it when both are
	 * false. Null data leaves the badge as it was.
	 */
	private void updateBadgeVisibility(FavoriteData data) {
		if (data != null) {
			promotionBadge.setVisibility(data.promotionFlag || data.hasBuyPresent ? View.VISIBLE : View.GONE);
		}
	}
	
	public void bindData(FavoriteData data, boolean showDivider) {
		if(data != null) {
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);

			ImageLoader.display(data.objectImageUrl, image, R.drawable.comm_coverdefault_170);
			
			title.setText(data.objectName);  
			
			// An empty price makes the whole price layout INVISIBLE, which keeps its space, and
			// leaves the old price text in place.
			if(!StringUtils.isEmpty(data.sellPriceYuan)) {
				priceLayout.setVisibility(View.VISIBLE); 
				price.setText(data.sellPriceYuan); 
			} else {
				priceLayout.setVisibility(View.INVISIBLE);
			}
			// Address and star level are joined with a space, so "Park" and "5A" give "Park 5A".
			// Either one alone is shown by itself, and neither gives empty text.
			if(!StringUtils.isEmpty(data.address)) { 
				if(!StringUtils.isEmpty(data.placeStar)) {
					addressAndStar.setText(data.address + " " + data.placeStar);
				} else {
					addressAndStar.setText(data.address);
				}
			} else if(!StringUtils.isEmpty(data.placeStar)) {
				addressAndStar.setText(data.placeStar);
			} else {
				addressAndStar.setText("");
			}
			
			// "0%" counts as no rating and clears the text. "95%" is shown as "95%" followed by a
			// fixed suffix.
			if(!StringUtils.isEmpty(data.commentGood) && !"0%".equals(data.commentGood)) {
				commentGood.setText(data.commentGood + "满意");
			} else {
				commentGood.setText("");
			}
			
			saleQuantity.setVisibility(View.GONE);
		
			//"hui"
			updateBadgeVisibility(data);
		
			// The refund amount is turned into a string by concatenation, then checked for
			// emptiness and formatted with a fixed prefix.
			if(data.cashRefund && !StringUtils.isEmpty(data.cashRefundY+"")) {
				backMoney.setVisibility(View.VISIBLE);
				backMoney.setText("返¥"+ StringUtils.formatPrice(data.cashRefundY+""));
			} else {
				backMoney.setVisibility(View.INVISIBLE);
			}
			// The original price shows only when it parses to a positive number. For example,
			// "120" is shown struck through with a currency prefix, while "0" clears the text.
			if(!StringUtils.isEmpty(data.marketPriceYuan) && Double.parseDouble(data.marketPriceYuan) > 0){//原价
				DisplayUtils.setStrikeThrough(oldPrice, true);//划线
				oldPrice.setText("¥" +  StringUtils.formatPrice(data.marketPriceYuan));
			} else {
				oldPrice.setText("");
			}
			
			if(showDivider){
				divider.setVisibility(View.VISIBLE);
			}else{
				divider.setVisibility(View.GONE);
			}
		}
	}
}
