/*
 * Supplies one page per e-ticket to a ViewPager. setItems stores the list and refreshes the pager,
 * and getCount reports the list's size. instantiateItem inflates a fresh page, fills it through
 * bindItem and adds it to the container; destroyItem later removes that page. Product name, order
 * number and play date are always filled, and the other fields appear only when their text is
 * non-empty. The QR image is loaded from codeUrl through ImageCache, and a separate image view is
 * shown when there is no URL.
 */
package com.tellevio.android.qrcode.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.qrcode.model.QRCodeItemModel;

import java.util.List;

public class QRCodeDetailCodeAdapter 
extends PagerAdapter
{
    /**
     * Holds the page most recently inflated by instantiateItem and is overwritten for each new
     * page.
     */
    private View currentView;
    private List<QRCodeItemModel> items;
    private Activity activity;
    
    public QRCodeDetailCodeAdapter(Activity activity)
    {
        super();
        this.activity = activity;
    }
    
    public void setItems(List<QRCodeItemModel> items) {
    	// A null list is ignored, so the previous items and page count stay in place.
    	if (null != items) {
    		this.items = items;
        	notifyDataSetChanged();
    	}
	}
    
    @Override
    public int getCount() 
    {
        // The count is zero until setItems receives a list, so the pager builds no pages before
        // then.
        return items == null || items.size() == 0 ? 0 : items.size();
    }
    
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) 
    {
        // instantiateItem returns the page view itself as the key object, so an identity check
        // matches a page to its key.
        return arg0 == arg1;
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) 
    { 
        final QRCodeItemModel model = items.get(position);
        currentView = LayoutInflater.from(activity)
                .inflate(R.layout.item_qrcode_detail_item_code, null);
        bindItem(currentView, model);
        // The two -1 values are MATCH_PARENT for width and height, so each page fills the pager.
        container.addView(currentView, -1, -1); 
        return currentView;
    }
    
    @Override
    public void destroyItem(ViewGroup container, 
    		int index, Object object)
    { 
    	container.removeView((View) object); 
    } 
    
    /**
     * Each page is freshly inflated, and each optional field follows one rule. Empty text sets the
     * view to GONE; otherwise the view is made VISIBLE and its text is set. Pickup time, pickup
     * place and entry code get a Chinese label prefix.
     */
    private void bindItem(View view, QRCodeItemModel model)
    {
        TextView productName = (TextView) view.findViewById(R.id.productName);
        TextView goodsName = (TextView) view.findViewById(R.id.goodsName);
        TextView changeTime= (TextView) view.findViewById(R.id.changeTime);
        TextView changeAddress= (TextView) view.findViewById(R.id.changeAddress);
        ImageView addCodeIv = (ImageView) view.findViewById(R.id.addCode_iv);
        ImageView addCodeImg = (ImageView) view.findViewById(R.id.addCode_img);
        TextView addCode = (TextView) view.findViewById(R.id.addCode);
        TextView orderId = (TextView) view.findViewById(R.id.orderId);
        TextView validTime = (TextView) view.findViewById(R.id.validTime);
        TextView enterStyle = (TextView) view.findViewById(R.id.enterStyle);
        
        productName.setText(model.productName);
        
        if(StringUtils.isEmpty(model.goodsName)) {
        	goodsName.setVisibility(View.GONE);
        } else {
    		goodsName.setVisibility(View.VISIBLE);
        	goodsName.setText(model.goodsName);
        }
        if(StringUtils.isEmpty(model.changeTime)) {
        	changeTime.setVisibility(View.GONE);
        } else {
    		changeTime.setVisibility(View.VISIBLE);
    		changeTime.setText("取票时间：" + model.changeTime);
        }
        if(StringUtils.isEmpty(model.changeAddress)) {
        	changeAddress.setVisibility(View.GONE);
        } else {
    		changeAddress.setVisibility(View.VISIBLE);
    		changeAddress.setText("取票地点：" + model.changeAddress);
        }
        // When codeUrl is empty, addCodeIv is shown and addCodeImg is hidden. When codeUrl is
        // non-empty the reverse holds, and ImageCache is given default_vertical as its default
        // drawable.
        if (StringUtils.isEmpty(model.codeUrl)) {
        	addCodeIv.setVisibility(View.VISIBLE);
        	addCodeImg.setVisibility(View.GONE);
        } else {
        	addCodeIv.setVisibility(View.GONE);
        	addCodeImg.setVisibility(View.VISIBLE);
        	ImageCache.displayImage(model.codeUrl, addCodeImg,
                    R.drawable.default_vertical);
        }
        if(StringUtils.isEmpty(model.addCode)) {
        	addCode.setVisibility(View.GONE);
        } else {
        	addCode.setVisibility(View.VISIBLE);
        	addCode.setText("入园码：" + model.addCode);
        }
        // Order number and play date are set with no emptiness check. String concatenation turns a
        // null value into the text "null" after the label.
        orderId.setText("订单号：" + model.orderId);
        validTime.setText("游玩日：" + model.validTime);
        if(StringUtils.isEmpty(model.enterStyle)) {
        	enterStyle.setVisibility(View.GONE);
        } else {
        	enterStyle.setVisibility(View.VISIBLE);
        	enterStyle.setText(model.enterStyle);
        }
    }
    
}
