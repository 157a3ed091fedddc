/*
 * Shows a package's interchangeable items as an expandable list and lets the user pick one goods
 * entry by tapping its row. Arguments are read once in onCreateView. Details are then grouped by
 * the productId of their first branch, and the group holding the selected goods is placed first.
 * Each group is trimmed to three items until its "more" row is tapped. The adapter draws a header
 * per group, a child per detail and a row per goods entry, with the price difference against
 * defaultPrice. The selection lives in suppId, which getSuppId exposes; tapping a goods row
 * replaces suppId and rebinds the list so the radio buttons follow it.
 */
package com.alsaria.route.order.fragment;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.GoodsBaseVo;
import com.alsaria.route.bean.ProdPackageDetailVo;
import com.alsaria.route.bean.ProdPackageGroupVo;
import com.alsaria.route.bean.ProductBranchBaseVo;
import com.alsaria.route.common.util.RecyclerList;
import com.alsaria.route.order.business.detail.HotelBranchClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HolidayChangeHotelFragment2 extends LvmmBaseFragment {
	private ExpandableListView expandableList;
	private Context context;
	private long categoryId;//品类的id
	/**
	 * Id of the goods entry currently selected; starts from the arguments and is overwritten
	 * whenever a goods row is tapped.
	 */
	private String suppId;
	private ProdPackageGroupVo prodPackageGroup; // 当前的gruop
	private List<ProdPackageDetailVo> prodPackageDetails;
	/**
	 * Full groups keyed by productId, in display order (selected group first). trimGroupItems and
	 * isGroupExpanded read it to recover and compare untrimmed group sizes.
	 */
	private Map<String, List<ProdPackageDetailVo>> productGroups;
	
	private int count;//购买的数量
	
	/**
	 * Price of the default selection in yuan; every row's displayed difference is measured against
	 * it.
	 */
	private double defaultPrice;
	private String groupType;//换货标
	
	private String stayInfo;
	/**
	 * Divisor for package-style price differences; formatPriceDiff raises it to 1 when it is zero
	 * or negative.
	 */
	private int productNum;

	/**
	 * Lets the host read back which goods entry the user ended up selecting.
	 */
	public String getSuppId() {
		return suppId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_order_wine_scene_change_fragment, container, false);
		// context is set and arguments are read before bindViews because binding uses stayInfo,
		// prodPackageGroup and the adapter needs context.
		context = getActivity();
		initArguments();
		bindViews(view);
		return view;
	}

	private void initArguments() {
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// prodPackageGroup must be present here, since setupAdapter dereferences it
			// unconditionally.
			prodPackageGroup = (ProdPackageGroupVo) bundle.getSerializable("prodPackageGroupVo");
			prodPackageDetails = prodPackageGroup.prodPackageDetails;
			categoryId = bundle.getLong("categoryId");
			suppId = bundle.getString("suppId");
			count = bundle.getInt("count");
			defaultPrice = bundle.getDouble("defaultPrice");
			groupType = bundle.getString("groupType");
			stayInfo = bundle.getString("stayInfo");
			productNum = bundle.getInt("productNum");
		}
	}

	private void bindViews(View contentView) {
		TextView tvStayInfo = (TextView) contentView.findViewById(R.id.tvStayInfo);
		tvStayInfo.setVisibility(View.VISIBLE);
		tvStayInfo.setText(stayInfo);

		
		expandableList = (ExpandableListView) contentView.findViewById(R.id.elvTicket);
		// Builds the groups and attaches the adapter now that expandableList exists.
		setupAdapter(prodPackageGroup);
	}
	
	/**
	 *设置适配器 
	 */
	private void setupAdapter(ProdPackageGroupVo prodPackageGroup){
		List<String> hotelsName = new ArrayList<String>();
		
		productGroups = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
		List<ProdPackageDetailVo> prodPackageDetails = prodPackageGroup.prodPackageDetails;
		Map<String, List<ProdPackageDetailVo>> groups = new LinkedHashMap<String, List<ProdPackageDetailVo>>();
		String productId = "";
		String suppProductId = "";
		// Details whose first branch list is empty are skipped, so every grouped detail has a
		// productBranchList.get(0) that later code relies on.
		for(int i = 0; i < prodPackageDetails.size(); i++){
			ProdPackageDetailVo prodPackageDetailVo = prodPackageDetails.get(i);
			if(prodPackageDetailVo.productBranchList == null || prodPackageDetailVo.productBranchList.size() <= 0){
				continue;
			}
			// Grouping key is the first branch's productId; if several groups contain the selected
			// goods, suppProductId ends up as the last one seen.
			productId = prodPackageDetailVo.productBranchList.get(0).productId;
			if(containsSuppGoods(prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList)){
				suppProductId = productId;
			}
			// LinkedHashMap keeps groups in the order their first detail appeared.
			if(groups.get(productId) == null){
				List<ProdPackageDetailVo> details = new ArrayList<ProdPackageDetailVo>();
				details.add(prodPackageDetailVo);				
				groups.put(productId, details);
			}else{
				groups.get(productId).add(prodPackageDetailVo);				
			}
		}
		
		//判断groups中是否存在suppId的商品,如果有,则将他添加到列表的最上部
		if (groups.get(suppProductId) != null) {
			productGroups.put(suppProductId, groups.get(suppProductId));
		}
		// Removed so that the copy loop below appends only the other groups, after the selected
		// one, in their original order.
		groups.remove(suppProductId);
		
		Set<Map.Entry<String, List<ProdPackageDetailVo>>> prodPackageDetailSet = groups.entrySet();
		for (Map.Entry<String, List<ProdPackageDetailVo>> entry : prodPackageDetailSet) {
			productGroups.put((String)entry.getKey(), (List<ProdPackageDetailVo>)entry.getValue());
		}
		
		// Passing true starts every group in its trimmed state of at most three items.
		List<List<ProdPackageDetailVo>> childs = buildGroupedDetails(true);
		if (CollectionUtils.isNotEmpty(childs)) {
			for (List<ProdPackageDetailVo> prodPackageDetail : childs) {
				if (CollectionUtils.isNotEmpty(prodPackageDetail)) {
					// Header title is the productName of the group's first detail; titles are
					// added in the same order as childs so group indexes line up.
					hotelsName.add(prodPackageDetail.get(0).productBranchList.get(0).productName);
				}
			}
		}
		HotelListAdapter2 adapter = new HotelListAdapter2(hotelsName, childs);
		expandableList.setAdapter(adapter);
		//展开所有组
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// All groups are expanded up front; with the click listener below they stay that way.
			expandableList.expandGroup(i);
		}
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			
			@Override
			@SensorsDataInstrumented
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
				// Returning true consumes the header click, so ExpandableListView never collapses
				// a group.
				return true;
			}
		});
	}

	/**
	 * 判断同组分类的产品包含已选中的suppGoods 
	 */
	private boolean containsSuppGoods(List<GoodsBaseVo> goodsBaseVoList) {
		// Compares against nullToEmpty(suppId), so a null selection is matched as an empty string
		// rather than throwing; stops at the first match.
		boolean result = false;

		if (CollectionUtils.isNotEmpty(goodsBaseVoList)) {

			for (int i = 0, size = goodsBaseVoList.size(); i < size; i++) {
				GoodsBaseVo goodsBaseVo = goodsBaseVoList.get(i);
				if (StringUtils.nullToEmpty(suppId).equals(goodsBaseVo.suppGoodsId)) {
					result = true;
					break;
				}
			}

		}

		return result;
	}
	
	/**
	 * @param includeNestedChildren true:收起，并只显示3个，false:展开所有子项
	 */
	private List<List<ProdPackageDetailVo>> buildGroupedDetails(boolean includeNestedChildren) {
		// Produces one child list per productGroups entry, in that map's order, each reordered and
		// then trimmed.
		List<List<ProdPackageDetailVo>> childs = new ArrayList<List<ProdPackageDetailVo>>();
		Set<Map.Entry<String, List<ProdPackageDetailVo>>> prodPackageDetailSet = productGroups.entrySet();
		for(Map.Entry<String, List<ProdPackageDetailVo>> entry : prodPackageDetailSet){
			List<ProdPackageDetailVo> detailVoList = (List<ProdPackageDetailVo>) entry.getValue();
			List<ProdPackageDetailVo> mProdPackageDetails = new ArrayList<ProdPackageDetailVo>();
			
			//将包含suppId的子项排到队列首位
			for(int i=0;i<detailVoList.size();i++){
				ProdPackageDetailVo prodPackageDetailVo = detailVoList.get(i);
				if(containsSuppGoods(prodPackageDetailVo.productBranchList.get(0).goodsBaseVoList)){
					// Matching details are inserted at index 0; for [A, B, C] where only B holds
					// the selected goods the result is [B, A, C].
					mProdPackageDetails.add(0,prodPackageDetailVo);					
				}else{
					mProdPackageDetails.add(prodPackageDetailVo);
				}
			}
			
			// The trimmed (or full) list replaces the reordered one before being added.
			mProdPackageDetails = trimGroupItems(mProdPackageDetails, includeNestedChildren);
			childs.add(mProdPackageDetails);
		}
		return childs;
	}

	/**
	 * When expanded is true the list is cut to its first three items; when false it is replaced by
	 * the untrimmed group from productGroups, which is in original order, so the selected-first
	 * ordering applies only to the trimmed view.
	 */
	private List<ProdPackageDetailVo> trimGroupItems(List<ProdPackageDetailVo> prodPackageDetails, boolean expanded) {
		if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
			List<ProdPackageDetailVo> prodPackageDetails2 = new ArrayList<ProdPackageDetailVo>();
			// The group is looked up by the first item's productId, which buildGroupedDetails
			// guarantees belongs to this group.
			String productId = prodPackageDetails.get(0).productBranchList.get(0).productId;
			//先获取原始列表
			if (productGroups != null && productGroups.size() > 0) {
				prodPackageDetails2 = productGroups.get(productId);
			}
			
			//再判断该组是否已经展开
			if (expanded) {
				if (prodPackageDetails.size() > 3) {
					// subList returns a view of the reordered list, so e.g. [B, A, C, D, E] shows
					// as [B, A, C].
					prodPackageDetails = prodPackageDetails.subList(0, 3);
				}
			} else if (CollectionUtils.isNotEmpty(prodPackageDetails2)) {
				prodPackageDetails = prodPackageDetails2;
			}
			
			//设置更多按钮
			if (CollectionUtils.isNotEmpty(prodPackageDetails2) && prodPackageDetails2.size() > 3) {
				setItemsVisibility(prodPackageDetails, true);
			} else {
				setItemsVisibility(prodPackageDetails, false);
			}
		}

		return prodPackageDetails;
	}
	
	/**
	 * Clears isVisible on every item and, when showLast is true, sets it only on the last one,
	 * which getChildView uses to show the "more" row. The flags live on the detail objects
	 * themselves, so they persist across rebuilds.
	 */
	private void setItemsVisibility(List<ProdPackageDetailVo> prodPackageDetails, boolean showLast) {
		if (CollectionUtils.isNotEmpty(prodPackageDetails)) {
			int size = prodPackageDetails.size();
			ProdPackageDetailVo prodPackageDetailVo = null;
			for (int i = 0; i < size; i++) {
				prodPackageDetailVo = prodPackageDetails.get(i);
				prodPackageDetailVo.isVisible = false;
				if (showLast && i == size - 1) {
					prodPackageDetailVo.isVisible = true;
				}
			}
		}
	}
	
	/**
	 * 寻找已选中的GoodsBaseVo
	 */
	private GoodsBaseVo findSelectedGoods(List<GoodsBaseVo> goodsBaseVoList) {
		// Matches suppGoodsId against suppId; if nothing matches, the first goods entry stands in
		// so callers get a target. Returns null only for a null or empty list.
		GoodsBaseVo result = null;
		if (CollectionUtils.isNotEmpty(goodsBaseVoList)) {
			for (int i = 0, size = goodsBaseVoList.size(); i < size; i++) {
				GoodsBaseVo goodsBaseVo = goodsBaseVoList.get(i);
				if (StringUtils.nullToEmpty(goodsBaseVo.suppGoodsId).equals(suppId)) {
					result = goodsBaseVo;
					break;
				}
			}
			if (null == result) { // 以防万一
				result = goodsBaseVoList.get(0);
			}
		}
		return result;
	}
	
	/**
	 * 组是否已经展开查看了
	 */
	private boolean isGroupExpanded(List<ProdPackageDetailVo> prodPackageDetailVoList) {
		// A group counts as expanded when the shown list has as many items as the full group.
		// Groups of three or fewer therefore always count as expanded, though their "more" row
		// stays hidden.
		boolean result = false;

		if (CollectionUtils.isNotEmpty(prodPackageDetailVoList)) {
			String productId = prodPackageDetailVoList.get(0).productBranchList.get(0).productId;

			if (productGroups != null && productGroups.size() > 0) {
				List<ProdPackageDetailVo> list = productGroups.get(productId);

				if (CollectionUtils.isNotEmpty(list) && list.size() == prodPackageDetailVoList.size()) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 格式化商品差价（和默认选中的价格）
	 * @param currentPrice 当前价格（单位元）
	 * @param defaultPrice （单位元）
	 */
	private String formatPriceDiff(double currentPrice, double defaultPrice,int count) {
		String priceDiffStr = null;

		// Both prices are in yuan; the difference covers the whole quantity and is split per unit
		// below.
		double changePrice = (currentPrice - defaultPrice);
		double quantityChangePrice = 0;
		if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)||EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId) || EnumCategoryCodeType.CHANGE.getCode().equals(groupType)){//套餐（含机票，轮船等等），换货
			if(productNum <= 0){
				productNum = 1;
			}
			// Package or exchange groups report the difference per share, e.g. 600 - 400 = 200
			// over productNum 2 gives 100.
			quantityChangePrice = changePrice/productNum;//单份差价
		}else{//酒店
			// Other categories report the difference per room, divided by the purchase count.
			quantityChangePrice = changePrice/count;//单间差价
		}

		// A negative difference shows "-", zero or positive shows "+", and the magnitude is
		// formatted by StringUtils.formatPrice, e.g. -50.0 becomes "-¥" followed by the formatted
		// 50.0.
		priceDiffStr = (quantityChangePrice < 0 ? "-" : "+") + "¥" + StringUtils.formatPrice(String.valueOf(Math.abs(quantityChangePrice)));
		return priceDiffStr;

	}
	
	//获取单价（元）
	private double getUnitPrice(ProductBranchBaseVo productBranchBaseVo,int count,GoodsBaseVo goodsBaseVo) {
		// Returns the price in yuan for the whole quantity. Package and exchange groups take the
		// branch's dailyLowestPriceYuan directly; other categories read
		// goodsBaseVo.selectPriceMap.
		double dailyLowestPrice = 0;
		if(EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)){
			dailyLowestPrice = productBranchBaseVo.dailyLowestPriceYuan;
		}else if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)){
			dailyLowestPrice = productBranchBaseVo.dailyLowestPriceYuan;
		} else if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
			dailyLowestPrice = productBranchBaseVo.dailyLowestPriceYuan;
		}else{
			if(null != goodsBaseVo && null != goodsBaseVo.selectPriceMap && goodsBaseVo.selectPriceMap.size() > 0){
				try {
					// selectPriceMap is keyed by quantity as a string. An exact entry for count is
					// used as is; otherwise the minQuantity total is scaled, e.g. minQuantity 1
					// priced 30000 and count 2 gives 60000.
					if(goodsBaseVo.selectPriceMap.containsKey(""+count)) {
						dailyLowestPrice = Double.parseDouble(goodsBaseVo.selectPriceMap.get(""+count));
					} else {
						double totalPrice = Double.parseDouble(goodsBaseVo.selectPriceMap.get(""+goodsBaseVo.minQuantity));//最小数量的总价
						double unitPrice = totalPrice / goodsBaseVo.minQuantity;//最小数量的单价
						dailyLowestPrice = count * unitPrice;
					}
                } catch (Exception e) {
                	e.printStackTrace();
                }
			}
			// 价格单位为分，转换为元
			dailyLowestPrice /= 100;
		}
		return dailyLowestPrice;
	}
	
	/**
	 * Reads the fragment's fields directly (context, suppId, count, categoryId, productGroups), so
	 * row clicks change fragment state and then rebind through notifyDataSetChanged.
	 */
	public class HotelListAdapter2 extends BaseExpandableListAdapter {
		
		private List<String> groups;
		private List<List<ProdPackageDetailVo>> childs;
		/**
		 * One pool of goods-row views shared by all child views; rows removed from one child are
		 * reused by another.
		 */
		private RecyclerList recycledViews = new RecyclerList(context, R.layout.holiday_hotel_goods_item);
		public HotelListAdapter2(List<String> groups, List<List<ProdPackageDetailVo>> childs) {
			super();
			this.groups = groups;
			this.childs = childs;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
		}

		@Override
		public int getGroupCount() {
			return groups == null ? 0 : groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int size = 0;
			// childs must have an entry for every group position, which holds because the adapter
			// is built with one list per header.
			if (CollectionUtils.isNotEmpty(childs.get(groupPosition))) {
				size = childs.get(groupPosition).size();
			}
			return size;

		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return childs.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which stay valid because groups are never reordered after the
			// adapter is created.
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder = null;
			View groupView = convertView;
			if (groupView == null) {
				groupViewHolder = new GroupViewHolder();
				groupView = LayoutInflater.from(context).inflate(R.layout.holiday_order_change_hotel_section, null);
				
				groupViewHolder.hotelName = (TextView) groupView.findViewById(R.id.hotelName);
				groupView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) groupView.getTag();
			}
			groupViewHolder.hotelName.setText(groups.get(groupPosition));
			// Only the hotel category makes the header clickable, opening details for the selected
			// goods of the group's first item.
			if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
				if(groupPosition > -1 && groupPosition < childs.size()){
					if (CollectionUtils.isNotEmpty(childs.get(groupPosition)) && CollectionUtils.isNotEmpty(childs.get(groupPosition).get(0).productBranchList)) {
						GoodsBaseVo goodsBaseVo = findSelectedGoods(childs.get(groupPosition).get(0).productBranchList.get(0).goodsBaseVoList);									
						if (goodsBaseVo != null) {
							// A fresh listener is created on each bind so it always refers to the
							// goods currently selected in this group.
							HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(0, goodsBaseVo.productBranchId, goodsBaseVo.productId, goodsBaseVo.cancelStrategyContent, (Activity) context);
							groupViewHolder.hotelName.setOnClickListener(hotelBranchClickListener);
							hotelBranchClickListener.setGoodsId(true);
							hotelBranchClickListener.setCallback(true);
						} else {
							groupViewHolder.hotelName.setOnClickListener(null);
						}
					}
				}
			} else {
				// 去掉图片资源
				groupViewHolder.hotelName.setCompoundDrawables(null, null, null, null);
			}
			return groupView;
		}
		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder = null;
			View childView = convertView;
			if (childView == null) {
				childViewHolder = new ChildViewHolder();
				childView = LayoutInflater.from(context).inflate(R.layout.holiday_order_change_hotel_item_newer_wine_scene, null);
				
				childViewHolder.branchName = (TextView) childView.findViewById(R.id.tvBranchName);
				childViewHolder.goodsContainer = (LinearLayout) childView.findViewById(R.id.ll_goods_container);
				childViewHolder.moreLayout = (LinearLayout) childView.findViewById(R.id.llMore);
				childViewHolder.moreText = (TextView) childView.findViewById(R.id.tvMore);
				childViewHolder.divider = childView.findViewById(R.id.line);
				childView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) childView.getTag();
			}
			// Reads from the adapter's current childs, which the "more" click may have replaced.
			final ProdPackageDetailVo prodPackageDetailVo = childs.get(groupPosition).get(childPosition);
			final List<ProductBranchBaseVo> productBranchList = prodPackageDetailVo.productBranchList;
			final List<GoodsBaseVo> goodsBaseVoList = productBranchList.get(0).goodsBaseVoList;
			String name = "";
			if (CollectionUtils.isNotEmpty(productBranchList)) {
				name = prodPackageDetailVo.productBranchList.get(0).branchName;
			}
			childViewHolder.branchName.setText(name);

			// Hotel and hotelcomb categories make the branch name open details for the selected
			// goods; other categories set no listener here.
			if (EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
				GoodsBaseVo goodsBaseVo = findSelectedGoods(goodsBaseVoList);									
				if (goodsBaseVo != null) {
					HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(0, goodsBaseVo.productBranchId, goodsBaseVo.productId, goodsBaseVo.cancelStrategyContent, (Activity) context);
					hotelBranchClickListener.setNewFlow(true);
					hotelBranchClickListener.setGoodsId(true);
					childViewHolder.branchName.setOnClickListener(hotelBranchClickListener);
				} else {
					childViewHolder.branchName.setOnClickListener(null);
				}
			}else if (EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)) {
				GoodsBaseVo goodsBaseVo = findSelectedGoods(goodsBaseVoList);									
				if (goodsBaseVo != null) {
					HotelBranchClickListener hotelBranchClickListener = new HotelBranchClickListener(7, goodsBaseVo.productBranchId, goodsBaseVo.productId, goodsBaseVo.cancelStrategyContent, (Activity) context);
					hotelBranchClickListener.setGoodsId(true);
					childViewHolder.branchName.setOnClickListener(hotelBranchClickListener);
				} else {
					childViewHolder.branchName.setOnClickListener(null);
				}
			}

			if (CollectionUtils.isNotEmpty(goodsBaseVoList)) {
				// Brings the container to exactly one row per goods entry: extra rows are moved
				// from the front into the pool, missing ones are taken from the pool and inserted
				// at the front.
				int goodsCount = childViewHolder.goodsContainer.getChildCount();
				int listCount = goodsBaseVoList.size();
				if (goodsCount > listCount) {
					for (int i = 0; i < goodsCount - listCount; i++) {
						recycledViews.add(childViewHolder.goodsContainer.getChildAt(0));
						childViewHolder.goodsContainer.removeViewAt(0);
					}
				} else if (goodsCount < listCount) {
					for (int i = 0; i < listCount - goodsCount; i++) {
						View view = recycledViews.get();
						childViewHolder.goodsContainer.addView(view,0);
					}
				}
				
				for(int i=0; i < goodsBaseVoList.size(); i++){
					final GoodsBaseVo goodsBaseVo = goodsBaseVoList.get(i);
					if(i > -1 && i < childViewHolder.goodsContainer.getChildCount()){
						View inflate = childViewHolder.goodsContainer.getChildAt(i);
						if(inflate != null){
							TextView goodName = ((TextView) inflate.findViewById(R.id.tv_goods_Name));
							TextView price = ((TextView) inflate.findViewById(R.id.priceDetail));
							RadioButton isCheck = ((RadioButton) inflate.findViewById(R.id.is_check));
							View divideLine = inflate.findViewById(R.id.divide_line);
							
							// The last goods row hides its divider line.
							if(i==goodsBaseVoList.size()-1){
								divideLine.setVisibility(View.INVISIBLE);
							}
							
							String oversellFlag = goodsBaseVo.oversellFlag;
							int maxQuantity = goodsBaseVo.maxQuantity;
							String goodsName = goodsBaseVo.goodsName;
							// A low-stock note is added when at most nine remain and oversell is
							// not allowed, except for the hotelcomb category; the text is HTML so
							// the count can be colored.
							if (maxQuantity <= 9 && (TextUtils.isEmpty(oversellFlag) || "N".equals(oversellFlag))&&categoryId!=EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
								goodsName = goodsName + "(剩<font color='#eb1684'>" + maxQuantity + "</font>间)";
							} 
							goodName.setText(Html.fromHtml(goodsName));
							
							//根据品类及选中的商品获取对应的当前的单价
							double prices = getUnitPrice(productBranchList.get(0),count,goodsBaseVo);
							String priceStr = formatPriceDiff(prices,defaultPrice,count);
							if(EnumCategoryCodeType.category_route_hotelcomb_app.getKey().equals(categoryId)||EnumCategoryCodeType.category_route_hotelcomb.getKey().equals(categoryId)){//套餐（含机票，轮船等等）
								price.setText(priceStr+"/份");
							}else{//酒店
								price.setText(priceStr+"/间");
							}
							// The radio button is set on every bind, because reused row views may
							// carry an old checked state.
							if(StringUtils.nullToEmpty(suppId).equals(goodsBaseVo.suppGoodsId)){
								isCheck.setChecked(true);
							}else{
								isCheck.setChecked(false);								
							}
							
							
							inflate.setOnClickListener(new View.OnClickListener() {
								
								@Override
								@SensorsDataInstrumented
								public void onClick(View v) {
									// Selecting a row only replaces suppId and rebinds; group
									// order and trimming stay as they are until the next
									// buildGroupedDetails call.
									suppId = goodsBaseVo.suppGoodsId;
									notifyDataSetChanged();
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
								}
							});
	
						}
					}
				}
				
			}

			// The divider shows only under the last child of a group that is not the last group,
			// separating groups.
			if (childPosition != childs.get(groupPosition).size() - 1 || groupPosition == groups.size() - 1) {
				childViewHolder.divider.setVisibility(View.GONE);
			} else {
				childViewHolder.divider.setVisibility(View.VISIBLE);
			}

			// isVisible was set by setItemsVisibility, so the "more" row appears only under the
			// last shown item of a group with over three items.
			if (prodPackageDetailVo.isVisible) {
				childViewHolder.moreLayout.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.moreLayout.setVisibility(View.GONE);
			}

			// Decides between the collapse ("收起") and show-more ("查看更多") label and the arrow
			// direction.
			boolean isExpanded = isGroupExpanded(childs.get(groupPosition));

			if (isExpanded) {
				childViewHolder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_top_arrow, 0);
				childViewHolder.moreText.setText("收起");
			} else {
				childViewHolder.moreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comm_bottom_down_arrow, 0);
				childViewHolder.moreText.setText("查看更多");
			}
			final boolean isExpanded1 = isExpanded;
			childViewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// Rebuilds every group with the same flag: an expanded group is trimmed back
					// to three, otherwise all groups are shown in full.
					childs = buildGroupedDetails(isExpanded1);
					notifyDataSetChanged();
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});

			return childView;

		}

		@Override
		public void onGroupCollapsed(int groupPosition) {
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public long getCombinedChildId(long groupId, long childId) {
			// Combined ids are all 0 regardless of input.
			return 0;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public long getCombinedGroupId(long groupId) {
			return 0;
		}

		@Override
		public boolean isEmpty() {
			// Always reports non-empty, even with no groups.
			return false;
		}

		class GroupViewHolder {
			TextView hotelName;
		}

		/**
		 * Caches the views that getChildView updates on every bind, so recycled child views skip
		 * findViewById.
		 */
		class ChildViewHolder {
			TextView branchName;
			LinearLayout goodsContainer;
			LinearLayout moreLayout;
			TextView moreText;
			View divider;
		}
	}
}
