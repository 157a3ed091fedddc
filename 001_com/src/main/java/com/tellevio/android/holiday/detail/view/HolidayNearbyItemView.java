/*
 * Inflates and fills one nearby-product card from a HolidayNearbyItemVo. createView must run
 * first: it stores the Context, inflates the layout and caches every child view. bindData then
 * sets text, visibility, price spans, image size and badges on those cached views, and hide
 * collapses the inner layout. The object itself is not a View, so the caller adds the View
 * returned by createView to its own parent.
 */
package com.tellevio.android.holiday.detail.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.v6.HolidayNearbyItemVo;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

public class HolidayNearbyItemView {

    private Context context;
    private View itemView;
    private TextView titleView;
    private TextView contentView;
    private TextView placeView;
    /**
     * Captured from the layout at creation so that they can be put back after an earlier binding
     * has cleared them.
     */
    private Drawable[] placeDrawables;
    private TextView priceView;
    private ImageView imageView;
    private RelativeLayout layoutView;
    private TextView zengView;
    private TextView huiView;
    private TextView diView;
    private TextView miaoView;
    private TextView fanView;
    private TextView priceDuView;

    private LinearLayout recommendedLayout;

	public HolidayNearbyItemView() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public View createView(Context context) {
		this.context = context;
		itemView = LayoutInflater.from(context).inflate(
				R.layout.holiday_nearby_item, null);
		titleView = (TextView) itemView.findViewById(R.id.title);
		priceView = (TextView) itemView.findViewById(R.id.price);
		placeView = (TextView) itemView.findViewById(R.id.place);
		placeDrawables = placeView.getCompoundDrawables();
		contentView = (TextView) itemView.findViewById(R.id.content);
		imageView = (ImageView) itemView.findViewById(R.id.img);
		layoutView = (RelativeLayout) itemView.findViewById(R.id.layout);
        zengView = (TextView)itemView.findViewById(R.id.holiday_zeng);
        huiView = (TextView)itemView.findViewById(R.id.holiday_hui);
        diView = (TextView)itemView.findViewById(R.id.holiday_di);
        miaoView = (TextView)itemView.findViewById(R.id.holiday_miao);
        fanView = (TextView)itemView.findViewById(R.id.holiday_fan);
        recommendedLayout = (LinearLayout)itemView.findViewById(R.id.recommended);
        priceDuView = (TextView) itemView.findViewById(R.id.price_du);
		return itemView;
	}

	/**
	 * Assumes createView has already been called on this instance, since every field used here is
	 * set there.
	 */
	public void bindData(HolidayNearbyItemVo nearbyItem, String prodType) {
		itemView.setBackgroundColor(context.getResources().getColor(
				R.color.color_ffffff));
		// Each text field follows the same rule: an empty value hides its view, so a card bound
		// again with fewer fields shows no stale text.
		if (!StringUtils.isEmpty(nearbyItem.title)) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(nearbyItem.title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(nearbyItem.content)) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(nearbyItem.content);
		} else {
			contentView.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(nearbyItem.place)) {
			placeView.setVisibility(View.VISIBLE);
			placeView.setText(nearbyItem.place);
			// A place containing the literal tested here drops all compound drawables; any other
			// place restores the four cached in createView, in left, top, right, bottom order.
			if (nearbyItem.place.contains("出发")) {
				placeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				placeView.setCompoundDrawables(placeDrawables[0], placeDrawables[1], placeDrawables[2], placeDrawables[3]);
			}
		} else {
			placeView.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(nearbyItem.price)) {
	        // A non-empty url together with a price of exactly "0" hides the price.
	        if(!StringUtils.isEmpty(nearbyItem.url) && "0".equals(nearbyItem.price)){
	            priceView.setVisibility(View.GONE);
            } else {
                priceView.setVisibility(View.VISIBLE);
                // For price "199" the text is five characters long and the span runs from 4 to 5,
                // so it covers only the trailing suffix character.
                String content = "¥" + nearbyItem.price+"起";
                SpannableHelper.getInstance().setPriceSpan(context, priceView, content, content.length() - 1,
                        content.length());
            }
        } else {
            priceView.setVisibility(View.GONE);
        }
		if (!StringUtils.isEmpty(nearbyItem.price_du)) {
            // Uses the same url and price test as the main price, so the two prices are hidden
            // together.
            if(!StringUtils.isEmpty(nearbyItem.url) && "0".equals(nearbyItem.price)){
                priceDuView.setVisibility(View.GONE);
            } else {
                priceDuView.setVisibility(View.VISIBLE);
                String content = "¥" + nearbyItem.price_du+"起/间";
                // The span covers the last three characters, which is the whole per-unit suffix
                // after the number.
                SpannableHelper.getInstance().setPriceUnitSpan(context, priceDuView, content, content.length() - 3,
                        content.length());
            }
        } else {
            priceDuView.setVisibility(View.GONE);
        }
		// The context is cast to Activity here, so it must be one.
		int width = DisplayUtils.getScreenWidth((Activity) context);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				width, (int) (width / 2.37 + 0.5));
		imageView.setLayoutParams(imgParams);
		ImageLoader.displayImage(nearbyItem.img, imageView, null,
				Integer.valueOf(R.drawable.hot_loading));
        // All badges and their row are hidden first so that flags from an earlier binding do not
        // linger; each set flag then shows its badge and the row again.
        recommendedLayout.setVisibility(View.GONE);
        zengView.setVisibility(View.GONE);
        miaoView.setVisibility(View.GONE);
        fanView.setVisibility(View.GONE);
        huiView.setVisibility(View.GONE);
        if (nearbyItem.zeng) {
            recommendedLayout.setVisibility(View.VISIBLE);
            zengView.setVisibility(View.VISIBLE);
        }
        // Two groupon values share miaoView, each with its own one-character label; any other
        // value leaves it hidden.
        if(TextUtils.equals(nearbyItem.groupon, "SECKILL")) {
            recommendedLayout.setVisibility(View.VISIBLE);
            miaoView.setVisibility(View.VISIBLE);
            miaoView.setText("秒");
        }else if(TextUtils.equals(nearbyItem.groupon, "TUANGOU")){
            recommendedLayout.setVisibility(View.VISIBLE);
            miaoView.setVisibility(View.VISIBLE);
            miaoView.setText("团");
        }
        if (nearbyItem.fan > 0.0d) {
            recommendedLayout.setVisibility(View.VISIBLE);
            fanView.setVisibility(View.VISIBLE);
        }
        if (nearbyItem.hui) {
            recommendedLayout.setVisibility(View.VISIBLE);
            huiView.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Hides only the inner layout, not itemView itself.
	 */
	public void hide() {
		layoutView.setVisibility(View.GONE);
	}
}
