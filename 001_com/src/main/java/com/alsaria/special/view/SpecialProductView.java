/*
 * Builds and fills a product card. createView inflates the layout and caches its children, then
 * bindSaleInfo or bindSimpleInfo writes a SpecialSaleInfo into them, so createView must run first.
 * Both binders share the image, label, name, tour, price and sold-out steps. bindSaleInfo also
 * chooses between stock and buyer count by channel tag and toggles the whole recommendation block.
 * bindSimpleInfo always shows stock left and toggles only the feature text.
 */
package com.alsaria.special.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ImageUrlHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.special.R;
import com.tellevio.android.groupon.model.SpecialSaleInfo;

public class SpecialProductView {
	private Context context;
	private ImageView mainImage;
	private TextView productName;
	private TextView tourType;
	private TextView tourPlace;
	private TextView currentPrice;
	private TextView productNum;
	private TextView productFeature;
	private TextView robPrice;
	private LinearLayout tourLayout;
	private View labelImage;
	private TextView labelText;
    public LinearLayout addLayout;
    public View lineCenter;
    public ImageView sellOutIcon;
    private View tourLine;
	
	/**
	 * The layout is inflated without a parent, and the returned view must be attached by the
	 * caller.
	 */
	public View createView(Context context) {
		this.context = context;
		View specialSaleView = LayoutInflater.from(context).inflate(R.layout.special_product_view, null);
		mainImage = (ImageView) specialSaleView.findViewById(R.id.main_image);
		lineCenter=specialSaleView.findViewById(R.id.line_center);
		labelImage=specialSaleView.findViewById(R.id.label_image);
		productName = (TextView) specialSaleView.findViewById(R.id.specail_sale_product_name);
		tourType = (TextView) specialSaleView.findViewById(R.id.tour_type);
		tourPlace = (TextView) specialSaleView.findViewById(R.id.tour_place);
		currentPrice = (TextView) specialSaleView.findViewById(R.id.current_price);
		productNum = (TextView) specialSaleView.findViewById(R.id.product_num);
		productFeature = (TextView) specialSaleView.findViewById(R.id.product_feature);
		addLayout=(LinearLayout)specialSaleView.findViewById(R.id.add_layout);
		tourLayout = (LinearLayout) specialSaleView.findViewById(R.id.tour_layout);
		robPrice = (TextView) specialSaleView.findViewById(R.id.rob_price);
		sellOutIcon = (ImageView) specialSaleView.findViewById(R.id.sell_out);
		labelText = (TextView) specialSaleView.findViewById(R.id.label_txt);
		tourLine = specialSaleView.findViewById(R.id.tour_line);
		return specialSaleView;
	}
	
	public void bindSaleInfo(SpecialSaleInfo specialSaleInfo){
		//加载图片
		ImageLoader.display(ImageUrlHelper.getImageUrl(specialSaleInfo.largeImage), mainImage, R.drawable.comm_coverdefault_180);
		//更新头标
        updateLabel(specialSaleInfo);
		//设置渠道
		if(specialSaleInfo.channelTag.equals("出境")||specialSaleInfo.channelTag.equals("国内")
		   ||specialSaleInfo.channelTag.equals("周边")||specialSaleInfo.channelTag.equals("景点门票")||
		   specialSaleInfo.channelTag.equals("邮轮")){
			// This branch is reached when channelTag equals one of the five listed channels.
			// channelTag must be non-null here because equals is called on it. These items show
			// stock left; for example, stockCount "8" gives "仅余8份" with span [2,3) over "8".
			labelText.setVisibility(View.VISIBLE);
			labelText.setText(specialSaleInfo.channelTag);
			TextSpanHelper.getInstance().setColorSpan(context, productNum,"仅余"+ specialSaleInfo.stockCount+"份", 2, 2+specialSaleInfo.stockCount.length());
		}
		else{
			// Any other tag hides the channel text and shows buyer count. For example, orderCount
			// "56" gives "购买人数56" with span [4,6).
			labelText.setVisibility(View.GONE);
			TextSpanHelper.getInstance().setColorSpan(context, productNum, "购买人数"+specialSaleInfo.orderCount, 4, 4+specialSaleInfo.orderCount.length());
		}
		//设置文本
		productName.setText(specialSaleInfo.productName);
		//更新出团信息
		updateTourInfo(specialSaleInfo);
		//更新售价
		TextSpanHelper.getInstance().setEdgeCharsSize(currentPrice, "¥"+specialSaleInfo.sellPriceYuan+"起");
		// The recommendation name controls the divider, the feature text and the extra layout
		// together, so all three show or hide as one.
		if(!StringUtils.isEmpty(specialSaleInfo.recommandName)){
			lineCenter.setVisibility(View.VISIBLE);
			productFeature.setVisibility(View.VISIBLE);
			productFeature.setText(specialSaleInfo.recommandName);
			addLayout.setVisibility(View.VISIBLE);		
		}
		else{
			lineCenter.setVisibility(View.GONE);
			productFeature.setVisibility(View.GONE);
			addLayout.setVisibility(View.GONE);
		}
		updateSellOut(specialSaleInfo);

    }

	/**
	 * Unlike bindSaleInfo, this always shows stock left whatever the channel. It leaves labelText,
	 * lineCenter and addLayout as the layout or an earlier bind left them.
	 */
	public void bindSimpleInfo(SpecialSaleInfo specialSaleInfo){
		//加载图片
		ImageLoader.display(ImageUrlHelper.getImageUrl(specialSaleInfo.largeImage), mainImage, R.drawable.comm_coverdefault_180);
		//更新头标
        updateLabel(specialSaleInfo);
        //设置文本
        productName.setText(specialSaleInfo.productName);
        //更新出团信息
        updateTourInfo(specialSaleInfo);
        //更新售价
      	TextSpanHelper.getInstance().setEdgeCharsSize(currentPrice, "¥"+specialSaleInfo.sellPriceYuan+"起");
      	//更新订购数量
      	TextSpanHelper.getInstance().setColorSpan(context, productNum,"仅余"+ specialSaleInfo.stockCount+"份", 2, 2+specialSaleInfo.stockCount.length());
      	//如果推荐信息不为空
      	if(!StringUtils.isEmpty(specialSaleInfo.recommandName)){
      		productFeature.setVisibility(View.VISIBLE);
      		productFeature.setText(specialSaleInfo.recommandName);
      	}else{
      		productFeature.setVisibility(View.GONE);
      	}
      	updateSellOut(specialSaleInfo);
	}
    /**
     * The badge shows only for SECKILL_FINISHED, and a null status hides it.
     */
    private void updateSellOut(SpecialSaleInfo specialSaleInfo){
        if("SECKILL_FINISHED".equals(specialSaleInfo.seckillStatus)){
            sellOutIcon.setVisibility(View.VISIBLE);
            sellOutIcon.setBackgroundResource(R.drawable.icon_sell_out);
        }else{
            sellOutIcon.setVisibility(View.GONE);
        }
    }
	/**
	 * Priority runs first-buy flag, then three channel tags each with its own drawable, and
	 * anything else hides the label. When the flag is set, channelTag is not read, so it may be
	 * null only in that case.
	 */
	private void updateLabel(SpecialSaleInfo specialSaleInfo){
        labelImage.setVisibility(View.VISIBLE);
        if(specialSaleInfo.displayFirstBuyFlg){
            labelImage.setVisibility(View.VISIBLE);
            labelImage.setBackgroundResource(R.drawable.for_first_order_only);
        }else if(specialSaleInfo.channelTag.equals("底价甩尾")){
            labelImage.setBackgroundResource(R.drawable.base_price_onsale);
        }else if(specialSaleInfo.channelTag.equals("爆款")){
            labelImage.setBackgroundResource(R.drawable.hot_sale);
        }
        else if(specialSaleInfo.channelTag.equals("手机专享")){
            labelImage.setBackgroundResource(R.drawable.mobile_vip);
        }
        else{
            labelImage.setVisibility(View.GONE);

        }
	}
	
	/**
	 * The row is hidden when type and place are both empty. Otherwise the type and its divider,
	 * and the place with the "出发" suffix, each show on their own.
	 */
	private void updateTourInfo(SpecialSaleInfo specialSaleInfo){
		if(StringUtils.isEmpty(specialSaleInfo.productTypeV2) && 
		   StringUtils.isEmpty(specialSaleInfo.departurePlace)){
			tourLayout.setVisibility(View.GONE);
		}
		else{
			tourLayout.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(specialSaleInfo.productTypeV2)){
				tourType.setVisibility(View.VISIBLE);
				tourLine.setVisibility(View.VISIBLE);
				tourType.setText(specialSaleInfo.productTypeV2);
			}
			else{
				tourType.setVisibility(View.GONE);
				tourLine.setVisibility(View.GONE);
			}
			
			if(!StringUtils.isEmpty(specialSaleInfo.departurePlace)){
				tourPlace.setVisibility(View.VISIBLE);
				tourPlace.setText(specialSaleInfo.departurePlace+"出发");
			}
			else{
				tourPlace.setVisibility(View.GONE);
			}
		}
	}
}
