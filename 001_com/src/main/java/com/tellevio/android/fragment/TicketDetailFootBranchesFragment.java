/*
 * Lists the sellable branches of one product below a ticket detail page. onCreate reads productId
 * from the arguments and the screen metrics. onCreateView binds a LoadingLayout root and its
 * section containers. onActivityCreated fills the two header texts and their copies, shows or
 * hides the two "more" rows, and asks the LoadingLayout to call the getBranches API with placeId,
 * passing this fragment. requestFinished takes the response text, notifies the host
 * TicketDetailActivity and, on code 1, builds cards for the single, suit and union groups through
 * fillBranchList. Click listeners are helper classes given this fragment, and each price row
 * carries its BrancheItem as a view tag.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.BitmapUtil;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.activity.TicketDetailActivity;
import com.tellevio.android.model.BrancheItem;
import com.tellevio.android.model.BrancheResponse;
import com.tellevio.android.model.BrancheSingle;
import com.tellevio.android.view.LoadingLayout;

import java.util.List;

@SuppressLint("ValidFragment")
public class TicketDetailFootBranchesFragment extends BaseFragment{
	private LoadingLayout loadingLayout;
	/**
	 * Package-visible so the posted runnables and the click listeners can reach the headers and
	 * arrows.
	 */
	TextView titleText;
	TextView subtitleText;
	private TextView titleTextCopy;
	private TextView subtitleTextCopy;
	ImageView titleArrow;
	ImageView subtitleArrow;
	
	private LinearLayout unionLayout;
	private LinearLayout suitLayout;
	private LinearLayout suitLayoutTop;
	private LinearLayout moreSingleLayout;
	private LinearLayout moreSuitLayout;
	
	private DisplayMetrics displayMetrics;
	
	/**
	 * Read from the "productId" argument in onCreate and sent as placeId in the branches request.
	 */
	String productId;
	private BrancheResponse response;
	
	private String title;
	private String subtitle;
	
	private View.OnClickListener itemClickListener = new BranchItemClickListener(this);
	
	private View.OnClickListener moreSingleClickListener = new BranchMoreSingleClickListener(this);
	
	private View.OnClickListener moreSuitClickListener = new BranchMoreSuitClickListener(this);
	
	private View.OnClickListener buyClickListener = new BranchBookClickListener(this);
	
	private View.OnClickListener detailClickListener = new BranchDetailClickListener(this);
	
	public TicketDetailFootBranchesFragment()
	{
		
	}
	
	public TicketDetailFootBranchesFragment(String title,String subtitle)
	{
		this.title = title;
		this.subtitle = subtitle;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	// Each "more" row is shown only when its text is non-empty. With the no-argument
    	// constructor both texts are null, so both rows are hidden.
    	if(StringUtils.equalsNullOrEmpty(title))
    	{
    		moreSingleLayout.setVisibility(View.GONE);
    	}
    	else
    	{
    		moreSingleLayout.setVisibility(View.VISIBLE);
    	}
    	if(StringUtils.equalsNullOrEmpty(subtitle))
    	{
    		moreSuitLayout.setVisibility(View.GONE);
    	}
    	else
    	{
    		moreSuitLayout.setVisibility(View.VISIBLE);
    	}
    	// Each header text is written both to the visible view and to its copy. post() defers the
    	// two runnables until the UI thread's queue reaches them, which is after this method
    	// returns.
    	titleText.setText(title);
    	subtitleText.setText(subtitle);
    	titleTextCopy.setText(title);
    	subtitleTextCopy.setText(subtitle);
    	titleText.post(new BranchTitlePostRunnable(this));
    	subtitleText.post(new BranchSubtitlePostRunnable(this));
    	moreSingleLayout.setOnClickListener(moreSingleClickListener);
    	moreSuitLayout.setOnClickListener(moreSuitClickListener);
    	// Without a product id the host activity is finished instead of requesting. Otherwise the
    	// query is "placeId=" followed by the id, e.g. "placeId=123".
    	if(StringUtils.equalsNullOrEmpty(productId)){
    		getActivity().finish();
    	}else {
    		loadingLayout.requestGetWithUrl(null,"api.com.product.getBranches", 0,"placeId="+productId,this);
		}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	productId = getArguments().getString("productId");
    	if(StringUtils.equalsNullOrEmpty(productId)){
    		getActivity().finish();
    	}
    	// Screen metrics are read in onCreate, where getActivity() is already attached.
    	displayMetrics = new DisplayMetrics(); 
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		loadingLayout = (LoadingLayout) inflater.inflate(R.layout.fragment_ticket_detail_foot_branches, null);
		titleText = (TextView) loadingLayout.findViewById(R.id.title);
		subtitleText = (TextView) loadingLayout.findViewById(R.id.subtitle);
		titleTextCopy = (TextView) loadingLayout.findViewById(R.id.title_copy);
		subtitleTextCopy = (TextView) loadingLayout.findViewById(R.id.subtitle_copy);
		titleArrow = (ImageView) loadingLayout.findViewById(R.id.title_arrow);
		subtitleArrow = (ImageView) loadingLayout.findViewById(R.id.subtitle_arrow);
		
		moreSingleLayout = (LinearLayout) loadingLayout.findViewById(R.id.more_single_layout);
		moreSuitLayout = (LinearLayout) loadingLayout.findViewById(R.id.more_suit_layout);
		suitLayoutTop = (LinearLayout) loadingLayout.findViewById(R.id.suit_layout_top);
		suitLayout = (LinearLayout) loadingLayout.findViewById(R.id.suit_layout);
		unionLayout = (LinearLayout) loadingLayout.findViewById(R.id.union_layout);
		return loadingLayout;
	}
    
    @Override
    public void onDestroyView() {
    	super.onDestroyView();
    }
    
	public void requestFinished(String response, String operationType) {
		LogUtil.print("TicketDetailFootBranches requestFinished:"+response);
		((TicketDetailActivity)getActivity()).messageHandler.sendEmptyMessage(2);
		this.response = JsonUtil.parseJson(response, BrancheResponse.class);
		// Only code 1 fills the sections: single goes into suitLayoutTop, suit into suitLayout and
		// union into unionLayout.
		if(this.response.getCode() == 1)
		{
			fillBranchList(this.response.getData().getSingle(),suitLayoutTop);
			fillBranchList(this.response.getData().getSuit(),suitLayout);
			fillBranchList(this.response.getData().getUnion(),unionLayout);
		}
	}
	
	public void requestFailure(Throwable arg0, String operationType) {
	
	}
	  
    private void fillBranchList(List<BrancheSingle> singles,LinearLayout layout) {
		// A null list or container leaves the section untouched, and an empty list hides the
		// container. Each BrancheSingle becomes one inflated card titled with its product name,
		// holding one row per BrancheItem. One LayoutParams with an 8 px top and 13 px bottom
		// margin is shared by every card in a call.
		if(singles == null || layout == null) {
			return;
		}
		LinearLayout.LayoutParams parmas = new LinearLayout.LayoutParams(SDKUtil.paramsParent(), LinearLayout.LayoutParams.WRAP_CONTENT);
		parmas.setMargins(0, 8, 0, 13);
		if(singles.size() == 0) {
			layout.setVisibility(View.GONE);
		} else {
			layout.setVisibility(View.VISIBLE);
		}
		for(BrancheSingle single: singles) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ticket_detail_foot_branches_item, null);
			linearLayout.setLayoutParams(parmas);
			TextView title = (TextView) linearLayout.findViewById(R.id.branch_title);
			title.setText(single.getProductName());
			List<BrancheItem> items = single.getList();
			for(BrancheItem item:items) {
				// Each item is stamped with its parent product name, so the item set as a view tag
				// below carries that name.
				item.setBranchName(single.getProductName());
				BranchViewHolder holder = new BranchViewHolder();
				View branchItem = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ticket_detail_foot_branches_item_item, null);
				holder.branchNameText = (TextView) branchItem.findViewById(R.id.branch_name);
				holder.sellPriceText = (TextView) branchItem.findViewById(R.id.sell_price);
				holder.marketPriceText = (TextView) branchItem.findViewById(R.id.market_price);
				holder.detailImage = (ImageView) branchItem.findViewById(R.id.detail);
				holder.bookImage = (ImageView) branchItem.findViewById(R.id.book);
				holder.tagText = (TextView) branchItem.findViewById(R.id.tag);
				holder.couponImage = (ImageView) branchItem.findViewById(R.id.coupon);
				holder.tagBackImage = (ImageView) branchItem.findViewById(R.id.tag_back);
				holder.splitText = (TextView) branchItem.findViewById(R.id.split_text);
				holder.describeText = (TextView) branchItem.findViewById(R.id.describe);
				holder.describeAbroadText = (TextView) branchItem.findViewById(R.id.describe_abroad);
				holder.indicatorImage = (ImageView) branchItem.findViewById(R.id.indicator);
				holder.splitLayout = (LinearLayout) branchItem.findViewById(R.id.split_layout);
				
				holder.branchNameText.setText(item.getShortName());
				// Prices are shown with a "¥" prefix, and the market price gets a strike-through
				// paint flag.
				holder.sellPriceText.setText("¥"+item.getSellPriceYuan());
				holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
      	        holder.marketPriceText.setText("¥"+item.getMarketPriceYuan());
				
				// Every row shows the abroad description view and hides the split layout, the
				// normal description and the indicator, although all of them are still filled
				// below.
				holder.splitLayout.setVisibility(View.GONE);
				holder.describeText.setVisibility(View.GONE);
				holder.describeAbroadText.setVisibility(View.VISIBLE);
				holder.indicatorImage.setVisibility(View.GONE);
				
				// Detail icon: when orderable today and at the current time, the warning drawable
				// is shown as background. When orderable today but not now, a greyed detail bitmap
				// is set as the image and shown. Otherwise the plain detail background is set and
				// the icon is hidden.
				if(item.isCanOrderToday() && item.isCanOrderTodayCurrentTime()){
					SDKUtil.setBackground(holder.detailImage, getActivity().getResources().getDrawable(R.drawable.ic_warning));
					holder.detailImage.setVisibility(View.VISIBLE);
				}else if(item.isCanOrderToday() && !item.isCanOrderTodayCurrentTime()){
					holder.detailImage.setImageBitmap(BitmapUtil.greyBitmap(getActivity(), R.drawable.ic_detail));
					holder.detailImage.setVisibility(View.VISIBLE);
				}else {
					SDKUtil.setBackground(holder.detailImage, getActivity().getResources().getDrawable(R.drawable.ic_detail));
					holder.detailImage.setVisibility(View.GONE);
				}
				
				// The tag text is shown only when the item's text for it is non-empty.
				if(StringUtils.equalsNullOrEmpty(item.getZhPayToAlsaria())) 
				{
					holder.tagText.setVisibility(View.GONE);
				} 
				else 
				{
					holder.tagText.setVisibility(View.VISIBLE);
					holder.tagText.setText(item.getZhPayToAlsaria());
				}
				
	    	      // 优惠券适用标志
				if(item.isHasBusinessCoupon()) 
				{
					holder.couponImage.setVisibility(View.VISIBLE);
				} 
				else 
				{
					holder.couponImage.setVisibility(View.GONE);
				}
				
				// With the cash-refund flag set, the refund badge is shown. The text stays hidden
				// when both getCashRefundY and getMobileCashRefund are at most 0. For example,
				// getCashRefundY 0 with getMobileCashRefund 3 passes that check and reaches the
				// last branch, which prints the 0 amount followed by the extra 3 in parentheses.
				if(item.isCashRefund()) 
				{
					holder.tagBackImage.setVisibility(View.VISIBLE);
					// This local holds getCashRefundY(), and it is the amount printed first in
					// both visible cases.
					double mobileCashRefund = item.getCashRefundY();
					if(item.getCashRefundY() <= 0 && item.getMobileCashRefund() <= 0)
					{
						holder.splitText.setVisibility(View.GONE);
					} 
					else if(item.getMobileCashRefund() <= 0) 
					{
						holder.splitText.setVisibility(View.VISIBLE);
						holder.splitText.setText("¥" + StringUtils.subZeroAndDot(String.valueOf(mobileCashRefund)));
					}
					else if(item.getMobileCashRefund() > 0)
					{
						holder.splitText.setVisibility(View.VISIBLE);
						holder.splitText.setText("¥"+StringUtils.subZeroAndDot(String.valueOf(mobileCashRefund))+"(比网站多返"+StringUtils.subZeroAndDot(""+item.getMobileCashRefund())+"元)");
					}
				}
				else 
				{
					holder.splitText.setVisibility(View.GONE);
					holder.tagBackImage.setVisibility(View.GONE);
				}
			    
				holder.describeText.setText(item.getDescription());
				holder.describeAbroadText.setText(item.getDescription());
				SDKUtil.setBackground(holder.indicatorImage,getActivity().getResources().getDrawable(R.drawable.biz_border_left_bg));
				
				// The item is stored as the tag on both icons, so the shared book and detail
				// listeners can tell which row was tapped. The row itself gets itemClickListener
				// but no tag.
				holder.bookImage.setTag(item);
				holder.detailImage.setTag(item);

				holder.bookImage.setOnClickListener(buyClickListener);
				holder.detailImage.setOnClickListener(detailClickListener);
				branchItem.setOnClickListener(itemClickListener);
				
				linearLayout.addView(branchItem);
			}
			layout.addView(linearLayout);
		}
	}
}
