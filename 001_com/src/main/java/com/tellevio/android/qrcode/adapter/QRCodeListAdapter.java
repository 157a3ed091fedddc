/*
 * Backs the e-ticket ListView. The adapter owns a mutable list that callers fill and clear through
 * getItems, and getView renders one row per item, caching a ViewHolder on each row view's tag.
 * Each row shows the QR image, product name and play date, plus goods name, entry voucher and
 * entry style when those are non-empty.
 */
package com.tellevio.android.qrcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.qrcode.model.QRCodeItemModel;

import java.util.ArrayList;
import java.util.List;

public class QRCodeListAdapter
extends BaseAdapter
{
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Starts as an empty list and is handed out by reference from getItems. QRCodeListFragment
	 * clears it and appends to it directly, then calls notifyDataSetChanged itself.
	 */
	private List<QRCodeItemModel> items = new ArrayList<QRCodeItemModel>();
	
	@Override
    public Object getItem(int position) {
        return getItemModel(position);
    }

    public QRCodeListAdapter(Context context)
    {
    	super();
		this.context = context;
        inflater = LayoutInflater.from(context);
	}
    
    public List<QRCodeItemModel> getItems() {
		return items;
	}

	@Override
	public int getCount() 
	{
		return items == null ? 0 : items.size();
	}
	
	public QRCodeItemModel getItemModel(int index)
	{
		// Both branches yield items.get(index), so a null entry returns null. An index outside the
		// list throws IndexOutOfBoundsException.
		return items.get(index) == null ? null : items.get(index);
	}
	
	@Override
	public long getItemId(int index) {
		// The position doubles as the item id, so ids shift when items are inserted or removed.
		return index;
	}
	
	@Override
	public View getView(int index, View convertView, ViewGroup parent) 
	{
		ViewHolder views;
        // A new row inflates the layout and stores its child views in a ViewHolder set as the tag.
        // A recycled row reuses that holder instead of calling findViewById again.
        if (convertView == null)
        {
        	views = new ViewHolder(this);
        	convertView = inflater.inflate(R.layout.item_qrcode_detail_code, null);
        	views.addCodeIv = (ImageView) convertView.findViewById(R.id.item_addCode_iv);
        	views.productName = (TextView) convertView.findViewById(R.id.item_productName);
        	views.goodsName = (TextView) convertView.findViewById(R.id.item_goodsName);
            views.addCode = (TextView) convertView.findViewById(R.id.item_addCode);
            views.validTime = (TextView) convertView.findViewById(R.id.item_validTime);
            views.enterStyle = (TextView) convertView.findViewById(R.id.item_enterStyle);
            convertView.setTag(views);
        }
        else
        {
            views = (ViewHolder) convertView.getTag();
        }
        
        QRCodeItemModel model = items.get(index);
        if (model == null) {
            return null;
        }
        
        ImageCache.displayImage(model.codeUrl, views.addCodeIv,
                R.drawable.default_vertical);
        views.productName.setText(model.productName);
        // Visibility is set in both branches because a recycled row can still carry an earlier
        // item's state. For example, a goods name hidden for a previous item becomes visible again
        // here.
        if(StringUtils.isEmpty(model.goodsName)) {
        	views.goodsName.setVisibility(View.GONE);
        } else {
        	views.goodsName.setVisibility(View.VISIBLE);
        	views.goodsName.setText(model.goodsName);
        }
        if(StringUtils.isEmpty(model.addCode)) {
        	views.addCode.setVisibility(View.GONE);
        } else {
        	views.addCode.setVisibility(View.VISIBLE);
        	views.addCode.setText("入园凭证：" + model.addCode);
        }
        views.validTime.setText("游玩日：" + model.validTime);
        if(StringUtils.isEmpty(model.enterStyle)) {
        	views.enterStyle.setVisibility(View.GONE);
        } else {
        	views.enterStyle.setVisibility(View.VISIBLE);
        	views.enterStyle.setText(model.enterStyle);
        }
		
		return convertView;
	}
	
}
