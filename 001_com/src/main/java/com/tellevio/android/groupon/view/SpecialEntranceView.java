/*
 * Builds and fills one product card for the sale entrance list; it is not itself a view, but
 * inflates a layout, keeps references to its parts and rewrites them from a SpecialSaleInfo.
 * createView must run first, since it stores the Context and every child view the other methods
 * use. bindData sets image, name, prices and counts, then delegates to the update methods for the
 * discount label, tour row, sold-out mark and buy button, and last decides whether the clock area
 * stays shown. setTitleEntrance and setMoreEntrance place section headers and "more" links by the
 * card's position in a list made of three consecutive sections.
 */
package com.tellevio.android.groupon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 入口页ＵＩ界面
 */
public class SpecialEntranceView {

	private TextView productName;
	private TextView tourTypeText;
	private TextView tourPlaceText;
	private TextView currentPrice;
	private TextView originalPrice;
	private TextView productNum;
	private TextView productBuy;
	private ImageView mainImage;

	private TextView blankAdd;
	public ImageView lineCenter;
	public ImageView sellOutImage;
    private TextView preWord;
    private TextView situation;
    private TextView labelText;
    private TextView mainTitle;
    private TextView subtitle;
    private TextView moreDescription;
	Context context;
	private ImageView labelImage;
	private LinearLayout titleLayout;
	private LinearLayout tourLayout;
	private RelativeLayout moreLayout;
	private RelativeLayout clockLayout;
	/**
	 * Section mark of this card's "more" link, or empty when the card has none; set by
	 * setMoreEntrance.
	 */
	String markType;
	private CountDownClock countDownClock = null;
	private View tourLine;
	public ImageView mainIcon;

	/**
	 * Inflates without a parent, so the caller attaches the returned view itself; the stored
	 * context is later used for resources and dp conversion.
	 */
	public View createView(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.special_entrance_view, null);
		mainImage = (ImageView) view.findViewById(R.id.main_image);
		lineCenter = (ImageView) view.findViewById(R.id.line_center);
		labelImage = (ImageView) view.findViewById(R.id.label_image);
		productName = (TextView) view.findViewById(R.id.specail_sale_product_name);
		tourTypeText = (TextView) view.findViewById(R.id.tour_type);
		tourPlaceText = (TextView) view.findViewById(R.id.tour_place);
		currentPrice = (TextView) view.findViewById(R.id.current_price);
		originalPrice = (TextView) view.findViewById(R.id.original_price);
		productNum = (TextView) view.findViewById(R.id.product_num);
		tourLayout = (LinearLayout) view.findViewById(R.id.tour_layout);
		blankAdd = (TextView) view.findViewById(R.id.blank_add);
		sellOutImage = (ImageView) view.findViewById(R.id.sell_out);
		labelText = (TextView) view.findViewById(R.id.label_txt);
		tourLine = (View) view.findViewById(R.id.tour_line);
		situation = (TextView) view.findViewById(R.id.situation);
		preWord = (TextView) view.findViewById(R.id.pre_word);
		countDownClock = (CountDownClock) view.findViewById(R.id.clock);
		productBuy = (TextView) view.findViewById(R.id.product_buy);
		titleLayout = (LinearLayout) view.findViewById(R.id.title_layout);
		moreLayout = (RelativeLayout) view.findViewById(R.id.more_layout);
		mainTitle = (TextView) view.findViewById(R.id.main_title);
		subtitle = (TextView) view.findViewById(R.id.subtitle);
		moreDescription = (TextView) view.findViewById(R.id.more_description);
		mainIcon = (ImageView) view.findViewById(R.id.main_icon);
		clockLayout = (RelativeLayout) view.findViewById(R.id.clock_layout);
		return view;
	}

	public void setBlankAddVisible(boolean visible){
		if(visible) {
			blankAdd.setVisibility(View.VISIBLE);
		}else{
			blankAdd.setVisibility(View.GONE);
		}
	}

	/**
	 * saleInfo must be non-null and, depending on ifSeckill, carry a non-null stockCount or
	 * orderCount, since their length is read for the span offsets.
	 */
	public void bindData(SpecialSaleInfo saleInfo){
		ImageLoader.displayImage(AppInfoUtil.getImageUrl(saleInfo.largeImage), mainImage, R.drawable.coverdefault_180);
		productName.setText(saleInfo.productName);
		SpannableHelper.getInstance().setPriceText(currentPrice, "¥" + saleInfo.sellPriceYuan + "起");
		// The market price is hidden when missing or "0", so no crossed-out zero price appears.
		if(StringUtils.isEmpty(saleInfo.marketPriceYuan) || "0".equals(saleInfo.marketPriceYuan)) {
			originalPrice.setVisibility(View.GONE);
		}else{
			SpannableHelper.getInstance().setOriginalPrice(originalPrice, "¥"+saleInfo.marketPriceYuan);
			originalPrice.setVisibility(View.VISIBLE);
		}
		if(saleInfo.ifSeckill) {
			// The span offsets cover only the number: "仅余" is two characters, so stockCount "15"
			// gives "仅余15份" with the span over characters 2 to 4. The purchase count works the
			// same way after its four-character prefix, e.g. orderCount "120" spans 4 to 7.
			SpannableHelper.getInstance().setSpanText(context, productNum, "仅余" + saleInfo.stockCount + "份", 2, 2 + saleInfo.stockCount.length());
		}else{
			SpannableHelper.getInstance().setSpanText(context, productNum, "购买人数"+saleInfo.orderCount, 4, 4 + saleInfo.orderCount.length());
		}
		updateLabel(saleInfo);
		updateTourInfo(saleInfo);
		updateSellOut(saleInfo);
		updateButton(saleInfo);
		// The clock area is made visible first and only hidden below, after updateButton has set
		// the clock's own visibility; this order lets a running countdown keep the area shown even
		// when there is no tag.
		clockLayout.setVisibility(View.VISIBLE);
		if(saleInfo.secondTagItems != null && saleInfo.secondTagItems.size() > 0) {
			situation.setVisibility(View.VISIBLE);
			situation.setText(saleInfo.secondTagItems.get(0).getTagContent());
		}else{
			if(countDownClock.getVisibility() != View.VISIBLE){
				clockLayout.setVisibility(View.GONE);
			}
			situation.setVisibility(View.GONE);
		}
		// Runs after updateButton so the first-order text replaces the button text chosen there.
		if(saleInfo.displayFirstBuyFlg){
			productBuy.setText("首单专享");
		}
	}



	/**
	 * Shows the "more" link on the last card of a section and records that section's mark. The
	 * list holds xianshi items, then weipin, then baokuan, so the last indices are xianshi-1,
	 * xianshi+weipin-1 and xianshi+weipin+baokuan-1; with counts 3, 2 and 4 the link appears at
	 * indices 2, 4 and 8. A section with count 0 is skipped. The link is hidden and the mark
	 * cleared first, so a card bound again keeps nothing from an earlier call.
	 */
	public void setMoreEntrance(int index, int xianshi, int weipin, int baokuan){
		moreLayout.setVisibility(View.GONE);
		markType = "";
		if(xianshi != 0) {
			if (index == xianshi - 1) {
				moreLayout.setVisibility(View.VISIBLE);
				moreDescription.setText("更多限时抢购");
				// The blank spacer is only switched on here; this method never hides it for other
				// positions.
				setBlankAddVisible(true);
				markType = "MIAOSHA";
			}
		}
		if(weipin != 0) {
			if (index == xianshi + weipin - 1) {
				moreLayout.setVisibility(View.VISIBLE);
				moreDescription.setText("更多尾单狂甩");
				setBlankAddVisible(true);
				markType = "WEIPIN";
			}
		}

		if(baokuan != 0) {
			if (index == xianshi + weipin + baokuan - 1) {
				moreLayout.setVisibility(View.VISIBLE);
				moreDescription.setText("更多当季畅销");
				setBlankAddVisible(true);
				markType = "BAOKUAN";
			}
		}
		// A new click listener is attached on each call, even when the link stays hidden.
		moreLayout.setOnClickListener(new MoreEntranceClickListener(this));
	}


	/**
	 * Shows a section header on the first card of each non-empty section: index 0, xianshi and
	 * xianshi+weipin. With counts 3, 2 and 4 the headers fall on 0, 3 and 5; with xianshi 0 the
	 * weipin header moves to index 0.
	 */
	public void setTitleEntrance(int index, int xianshi, int weipin, int baokuan){
		titleLayout.setVisibility(View.GONE);
		if(xianshi != 0) {
			if (index == 0) {
				titleLayout.setVisibility(View.VISIBLE);
				mainIcon.setBackgroundResource(R.drawable.speical_entrance_limit);
				mainTitle.setText("限时抢购");
				subtitle.setText("限时限量，底价抢购");
			}
		}

		if(weipin != 0) {
			if (index == xianshi) {
				titleLayout.setVisibility(View.VISIBLE);
				mainIcon.setBackgroundResource(R.drawable.speical_entrance_end);
				mainTitle.setText("尾单狂甩");
				subtitle.setText("尾货清仓，说走就走");
			}
		}

		if(baokuan != 0) {
			if (index == xianshi + weipin) {
				titleLayout.setVisibility(View.VISIBLE);
				mainIcon.setBackgroundResource(R.drawable.speical_entrance_hot);
				mainTitle.setText("当季畅销");
				subtitle.setText("品质精选，畅快出游");
			}
		}


	}

	/**
	 * Only the status "SECKILL_FINISHED" shows the sold-out image; any other or missing status
	 * hides it.
	 */
	private void updateSellOut(SpecialSaleInfo saleInfo){
		if ("SECKILL_FINISHED".equals(saleInfo.seckillStatus) ) {
			sellOutImage.setVisibility(View.VISIBLE);
			sellOutImage.setBackgroundResource(R.drawable.sell_out);
		} else {
			sellOutImage.setVisibility(View.GONE);

		}
	}

    /**
     * A discount of "8.5" is shown as "8.5折", while a missing or "0" discount hides the label. The
     * first-order flag is checked afterwards and wins: it shows the first-order image and hides
     * the discount label even when a discount exists.
     */
    private void updateLabel(SpecialSaleInfo saleInfo){
        if(StringUtils.isEmpty(saleInfo.discountV200) || "0".equals(saleInfo.discountV200)){
            labelText.setVisibility(View.GONE);
        }else{
            labelText.setVisibility(View.VISIBLE);
            labelText.setText(saleInfo.discountV200 + "折");
            labelText.setBackgroundResource(R.drawable.cantodayicon);
            labelText.setGravity(Gravity.CENTER);
        }
        if(saleInfo.displayFirstBuyFlg){
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setBackgroundResource(R.drawable.for_first_order_only);
            labelText.setVisibility(View.GONE);
        }else {
            labelImage.setVisibility(View.GONE);
        }
    }

    /**
     * The tour row is hidden only when both type and departure place are empty; otherwise each
     * part, and the divider that goes with the type, is shown or hidden on its own. A place of
     * "上海" reads "上海出发".
     */
    private void updateTourInfo(SpecialSaleInfo saleInfo){
        if(StringUtils.isEmpty(saleInfo.productTypeV2) && StringUtils.isEmpty(saleInfo.departurePlace)){
            tourLayout.setVisibility(View.GONE);
        }else{
            tourLayout.setVisibility(View.VISIBLE);
            if(StringUtils.isEmpty(saleInfo.productTypeV2)){
                tourTypeText.setVisibility(View.GONE);
                tourLine.setVisibility(View.GONE);
            }else{
                tourTypeText.setVisibility(View.VISIBLE);
                tourLine.setVisibility(View.VISIBLE);
                tourTypeText.setText(saleInfo.productTypeV2);
            }
            if(StringUtils.isEmpty(saleInfo.departurePlace)){
                tourPlaceText.setVisibility(View.GONE);
            }else{
                tourPlaceText.setVisibility(View.VISIBLE);
                tourPlaceText.setText(saleInfo.departurePlace + "出发");
            }
        }
    }

    /**
     * Non-seckill items hide the countdown and take their text from buttonText. Only an active
     * group buy gets the highlighted background; before, finished and offline use the inactive
     * one, and any other status keeps whatever background the button already had.
     */
    private void updateButton(SpecialSaleInfo saleInfo){
        if(saleInfo.ifSeckill) {
            updateSeckillButton(saleInfo, productBuy, preWord, countDownClock);
        }else{
            countDownClock.setVisibility(View.GONE);
            preWord.setVisibility(View.GONE);
            productBuy.setText(saleInfo.buttonText);
            productBuy.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            if ("GROUPBUY_BEING".equals(saleInfo.groupbuyStatus)) {
                productBuy.setBackgroundResource(R.drawable.v7_order_arosered_pressed);
            } else if ("GROUPBUY_BEFORE".equals(saleInfo.groupbuyStatus)) {
                productBuy.setBackgroundResource(R.drawable.v7_order_anoclick);
            } else if ("GROUPBUY_FINISHED".equals(saleInfo.groupbuyStatus)) {
                productBuy.setBackgroundResource(R.drawable.v7_order_anoclick);
            } else if ("GROUPBUY_OFFLINE".equals(saleInfo.groupbuyStatus)) {
                productBuy.setBackgroundResource(R.drawable.v7_order_anoclick);
            }
            // Padding is set after the background because setting a background drawable can
            // replace the view's padding with the drawable's own.
            productBuy.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
        }
    }


    /**
     * Chooses text, background and countdown from seckillStatus. Before the start the clock counts
     * down to the start with getSeckillMillis; while running it counts down to the end with
     * getSecKillEndSeconds; after the end or offline the clock and its caption are hidden. Any
     * other status, including SECKILL_FINISHED, shows "已售罄" but keeps the countdown to the end.
     */
    private void updateSeckillButton(SpecialSaleInfo saleInfo, TextView productBuy, TextView preWord, CountDownClock clock){
        clock.setVisibility(View.VISIBLE);
        preWord.setVisibility(View.VISIBLE);
        if ("SECKILL_BEFORE".equals(saleInfo.seckillStatus)) {
            productBuy.setText("即将开抢");
            productBuy.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            productBuy.setBackgroundResource(R.drawable.v7_order_anoclick);
            productBuy.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));


            preWord.setText("距离秒杀开始");
            clock.setTime(saleInfo.getSeckillMillis());
            if (saleInfo.getSeckillMillis() < 1) {
            }
        } else if ("SECKILL_BEING".equals(saleInfo.seckillStatus)) {
            productBuy.setText("立即抢");
            productBuy.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            productBuy.setBackgroundResource(R.drawable.v7_order_arosered_pressed);
            productBuy.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));

            preWord.setText("距离秒杀结束");
            clock.setTime(saleInfo.getSecKillEndSeconds());

        } else if ("SECKILL_AFTER".equals(saleInfo.seckillStatus)) {
            productBuy.setText("已结束");
            productBuy.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            productBuy.setBackgroundResource(R.drawable.v7_order_anoclick);
            productBuy.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));

            preWord.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
        } else if ("SECKILL_OFFLINE".equals(saleInfo.seckillStatus)) {
            productBuy.setText("已下线");
            productBuy.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            productBuy.setBackgroundResource(R.drawable.v7_order_anoclick);
            productBuy.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
            preWord.setVisibility(View.GONE);
            clock.setVisibility(View.GONE);
        } else {
            productBuy.setText("已售罄");
            productBuy.setTextColor(context.getResources().getColor(R.color.color_ffffff));
            productBuy.setBackgroundResource(R.drawable.v7_order_anoclick);
            productBuy.setPadding(DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7), DisplayUtils.dip2px(context, 10), DisplayUtils.dip2px(context, 7));
            preWord.setText("距离秒杀结束");
            clock.setTime(saleInfo.getSecKillEndSeconds());
        }
    }



}
