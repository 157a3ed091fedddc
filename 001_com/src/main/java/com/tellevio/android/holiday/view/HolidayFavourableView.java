/*
 * Shows a holiday product's discount tags as rows under a header. initViews inflates the tag
 * container, hides the whole section and adds the container. loadData then adds one row for each
 * classic tag item and one for each newer client tag, both taken from routeProduct, and shows the
 * section if either list has entries. With more than two rows in total, only the first two stay
 * visible and the more icon remains; otherwise the icon is hidden. Clicks on the container go to a
 * TagClickListener that is given this view.
 */
package com.tellevio.android.holiday.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.holiday.model.ClientRouteProductVo.ClientRouteProductTagItems;
import com.tellevio.android.holiday.model.ClientRouteProductVo.ClientRouteProductVoData;
import com.tellevio.android.holiday.model.ClientRouteProductVo.ClientTag;

import java.util.List;

/**
 * 度假产品优惠项目
 */
public class HolidayFavourableView extends HolidayBaseView {
	
	private View tagHeader;
	LinearLayout tagsLayout;
	ImageView moreIcon;
	boolean hasTags;//是否有优惠信息

	public HolidayFavourableView(Context context, ClientRouteProductVoData route) {
		super(context, route);
		this.setClickable(true);
	}
	
	@Override
	protected void initViews() {
		
		// The section stays hidden until loadData finds at least one tag, so a product without
		// tags takes no space.
		this.setVisibility(View.GONE);
		
		View tagContainer = LayoutInflater.from(getContext()).inflate(R.layout.holiday_tags,null);
		tagHeader = tagContainer.findViewById(R.id.tag_header);
		tagsLayout = (LinearLayout) tagContainer.findViewById(R.id.tags);
		moreIcon = (ImageView) tagContainer.findViewById(R.id.more_icon);
		hasTags = false;
		// This runs from the super constructor. The assignments survive only because these fields
		// have no initializers of their own.
		tagContainer.setOnClickListener(new TagClickListener(this));
		this.addView(tagContainer);
	}
	
	/**
	 * 加载优惠信息
	 */
	@Override
	protected void loadData() {
		//1.获得常规标签的值
		List<ClientRouteProductTagItems> tagItemList = routeProduct.getClientRouteProductTagItemList();
		int tagItemCount = 0;
		if (tagItemList != null && tagItemList.size() > 0) {
			this.setVisibility(View.VISIBLE);
			tagItemCount = tagItemList.size();
			tagHeader.setVisibility(View.VISIBLE);
			// Classic tag rows are added first, so they fill the two visible slots before any
			// client tag does.
			for (ClientRouteProductTagItems tagItem : tagItemList) {
				View row = LayoutInflater.from(getContext()).inflate(R.layout.holiday_taginfo_row,null);
				bindTagItem(row, tagItem);
				tagsLayout.addView(row);
			}
		}
		//2.获取新的N个标签的标签的值
		int promotionCount = 0;
		if (routeProduct.getClientTagVos() != null && routeProduct.getClientTagVos().size() > 0) {
			promotionCount = routeProduct.getClientTagVos().size();
			this.setVisibility(View.VISIBLE);
			for (ClientTag tagItem : routeProduct.getClientTagVos()) {
				View row = LayoutInflater.from(getContext()).inflate(R.layout.holiday_taginfo_row, null);
				bindTag(row, tagItem);
				tagsLayout.addView(row);
			}
		}
		//如果多于2个，就隐藏多余的，仅显示前两条
		if (promotionCount + tagItemCount > 2) {
			for (int i = 0; i < tagsLayout.getChildCount(); i++) {
				if (i > 1) {
					tagsLayout.getChildAt(i).setVisibility(View.GONE);
				}
			}
		} else {
			moreIcon.setVisibility(View.GONE);
		}
	}
	
	private void bindTagItem( View mView,ClientRouteProductTagItems tagItem) {
    	TextView tagLabelTextView = (TextView)mView.findViewById(R.id.tag_label);   //tag 标签文字
        TextView tagContentTextView = (TextView)mView.findViewById(R.id.tag_content);//tag 的显示内容
        ImageView tagIcon = (ImageView)mView.findViewById(R.id.tag_icon);
        
    	String tagTypeName = tagItem.getName();
    	String tagTypeContent = tagItem.getDesc();
    	int color = 0;
    	try{
    		// Color.parseColor throws on a malformed string. Any failure here, including a missing
    		// color, falls back to a fixed default color.
    		color = Color.parseColor(tagItem.getColor());
    	}catch(Exception e){
    		color = Color.parseColor("#d30775");
    		e.printStackTrace();
    	}
		
    	// These checks are separate ifs, but the type strings all differ, so at most one branch
    	// runs. An unknown type leaves the row as it was inflated, and each branch also does
    	// nothing when the tag name is empty.
    	if (tagItem.getTagType().equals("promotion")) {
    		//折扣
    		if( !StringUtils.isEmpty(tagTypeName) ){
	    		tagLabelTextView.setText(tagTypeName);
	    		tagLabelTextView.setBackgroundColor(color);
	    		tagContentTextView.setText(tagTypeContent);
    		}
    	}
    	if (tagItem.getTagType().equals("deduction")){
    		//直减
    		if( !StringUtils.isEmpty(tagTypeName) ){
    			tagLabelTextView.setBackgroundColor(color);
	    		tagLabelTextView.setText(tagTypeName);
	    		tagContentTextView.setText(tagTypeContent);
    		}
    	}
    	if (tagItem.getTagType().equals("refund")){
    		//返现
    		if( !StringUtils.isEmpty(tagTypeName) ){
    			tagLabelTextView.setBackgroundColor(color);
	    		tagLabelTextView.setText(tagTypeName);
	    		tagContentTextView.setText(tagTypeContent);
    		}
    	}
    	// For this type the icon takes the place of the label. The name is checked but never
    	// shown.
    	if (tagItem.getTagType().equals("moreRefund")){
    		//明星返
    		if( !StringUtils.isEmpty(tagTypeName) ){
    			tagLabelTextView.setVisibility(View.GONE);
    			tagIcon.setVisibility(View.VISIBLE);
	    		tagContentTextView.setText(tagTypeContent);
    		}
    	}
    	if (tagItem.getTagType().equals("present")){
    		if( !StringUtils.isEmpty(tagTypeName) ){
    			tagLabelTextView.setBackgroundColor(color);
	    		tagLabelTextView.setText(tagTypeName);
	    		tagContentTextView.setText(tagTypeContent);
    		}
    	}
    }
	
	/**
	 * 绑定N个标签的值
	 * @param tagItem
	 */
	private void bindTag(View mView,ClientTag tagItem) {
        TextView tagLabelTextView = (TextView)mView.findViewById(R.id.tag_label); //tag 标签文字
        TextView tagContentTextView = (TextView)mView.findViewById(R.id.tag_content);//tag 的显示内容
        // A null tag or a null tag name leaves the inflated row untouched. The style string is
        // parsed as a color, with its own fixed fallback.
        if (tagItem != null && tagItem.getTagName() != null){
    		int color = 0;
        	try{
        		color = Color.parseColor(tagItem.getStyle());
        	}catch(Exception e){
        		color = Color.parseColor("#51afff");
        		e.printStackTrace();
        	}
    		tagLabelTextView.setBackgroundColor(color);
    		tagLabelTextView.setText(tagItem.getTagName());
    		tagContentTextView.setText(tagItem.getMemo());
    	}
	}
}
