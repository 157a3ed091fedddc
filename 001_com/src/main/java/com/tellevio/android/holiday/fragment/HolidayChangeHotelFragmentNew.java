/*
 * Shows the goods of a dynamic package group as a single-choice list and returns the tapped goods
 * to the caller. loadArguments reads the group and settings, then buildDetailList regroups the
 * details by the id of their first product branch, so that goods of the same branch sit together.
 * HotelAdapter draws each row from that regrouped list, using the first and last flags set during
 * grouping for the title and divider. It takes the checked state from suppId and the price
 * difference from defaultPrice and count. Tapping a row puts the detail in the result with
 * RESULT_OK and finishes the host activity.
 */
package com.tellevio.android.holiday.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.business.goodsdetail.OnClickPopWindowListener;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *	动态打包换房Fragment，按产品分支分组显示可选商品
 */
public class HolidayChangeHotelFragmentNew extends LvmmBaseFragment{
	/**
	 * Taken from the host activity in onCreateView and used by the adapter to inflate rows.
	 */
	private Context context;
	/**父group*/
	private ProdPackageGroupVo packageGroup;
	/**child*/
	private List<ProdPackageDetailVo> packageDetails;
	/**按产品分支分组的商品*/
	private Map<String, List<ProdPackageDetailVo>> groupedDetails = new LinkedHashMap<String, List<ProdPackageDetailVo>>(); 
	/**分组后显示的商品*/
	private List<ProdPackageDetailVo> displayedDetails;
	
	private long categoryId;
	private TextView stayInfoView;
	private ListView listView;
	/**
	 * Supplier goods id of the current choice; the row whose goods id matches it shows as checked.
	 */
	String suppId;
	
	/**
	 * Quantity passed as "count", used as the multiplier and divisor in the price difference.
	 */
	int count;
	
	/**
	 * Baseline unit price that each row's price is compared with. buildDetailList may replace it
	 * with the first detail's daily lowest price.
	 */
	private double defaultPrice;
	
	private String stayInfo;
	
	private String groupType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.holiday_order_wine_scene_change_hotel_fragment, container, false);
        this.context = this.getActivity(); 
        // Must run before initViews, because the stay text and the adapter's list are both filled
        // here.
        loadArguments();
        initViews(view);
        return view;
	}

	private void loadArguments() {
		Bundle argument = getArguments();
		if(argument!=null){
			//套餐组
			packageGroup = (ProdPackageGroupVo) argument.getSerializable("prodPackageGroupVo");
			packageDetails  = packageGroup.prodPackageDetails;
			categoryId = argument.getLong("categoryId");
			suppId = argument.getString("suppId");
			
			count = argument.getInt("count");
			defaultPrice = argument.getDouble("defaultPrice");
			
			groupType = argument.getString("groupType");
			stayInfo = argument.getString("stayInfo");
			// Runs last, because grouping reads categoryId and groupType, which are only set just
			// above.
			displayedDetails = buildDetailList();
		}
	}

	/**
	 * The LinkedHashMap keeps branch ids in the order they first appear. For input A1, B1, A2
	 * (letters are branch ids) the output is A1, A2, B1: A1 gets isShowTitle, A2 gets isLast, and
	 * B1 gets both. Details that are null or have no branch are dropped.
	 */
	private List<ProdPackageDetailVo> buildDetailList(){
		List<ProdPackageDetailVo> tmpDetails = new ArrayList<ProdPackageDetailVo>();
		//对商品遍历进行分组
		if(CollectionUtils.isNotEmpty(packageDetails)){
			
			if(groupedDetails!=null) {
				groupedDetails.clear();
			}
			
			for(int i=0;i<packageDetails.size();i++){
				ProdPackageDetailVo detailVo=packageDetails.get(i);
				if(detailVo!=null && detailVo.productBranchList!=null && detailVo.productBranchList.size()>=1){
					// This check sits inside the validity test, so if the first detail is invalid,
					// defaultPrice keeps the value from the arguments.
					if(i ==0 && (categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey() || EnumCategoryCodeType.CHANGE.getCode().equals(groupType))) {
						defaultPrice = detailVo.productBranchList.get(0).dailyLowestPriceYuan;
					}

					String branchId = detailVo.productBranchList.get(0).productBranchId;
					if(groupedDetails.get(branchId) == null) { 
						//如果不存在 则新建一个list然后将 detailVo放入此list
						List<ProdPackageDetailVo> sameProduct = new ArrayList<ProdPackageDetailVo>();
						sameProduct.add(detailVo);
						groupedDetails.put(branchId, sameProduct);
					} else {
						groupedDetails.get(branchId).add(detailVo);
					}
				}
			}
			
			//遍历分组
			for(String key : groupedDetails.keySet()){
				//获得同组商品
				List<ProdPackageDetailVo> sameProductList = groupedDetails.get(key);
				//列表不为空时标记首尾
				if(CollectionUtils.isNotEmpty(sameProductList)){
					// The flags are set on the detail objects themselves, and the adapter reads
					// them to show the group title and the closing divider.
					sameProductList.get(0).isShowTitle = true;
					sameProductList.get(sameProductList.size()-1).isLast = true;
				}
				//加入总商品集合中
				tmpDetails.addAll(sameProductList);
			}
		}
		return tmpDetails;
	}
	private void initViews(View view) {
		stayInfoView = (TextView) view.findViewById(R.id.tvStayInfo);
		listView = (ListView) view.findViewById(R.id.lvHotel);
		stayInfoView.setText(stayInfo);
		listView.setAdapter(new HotelAdapter());
	}
	class HotelAdapter extends BaseAdapter {
		
		class ViewHolder {
			TextView titleView; 
			TextView leftOneView;
			TextView leftTwoView;
			TextView leftThreeView;
			RadioButton checkBox; 
			TextView detailView;
			TextView unitView;
			View lineView;
		}

		
		@Override
		public int getCount() {
			// Returns zero when there were no arguments, so an empty list is drawn.
			return displayedDetails==null ? 0 : displayedDetails.size();
		}
		
		@Override
		public Object getItem(int position) {
			return displayedDetails.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHolder, so every visibility, text, check state and
			// listener below is set in both branches. Otherwise a reused row would keep the values
			// of its old item.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.holiday_order_change_hotel_item, null);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_name);
				holder.leftOneView = (TextView) convertView.findViewById(R.id.tv_left_1);
				holder.leftTwoView = (TextView) convertView.findViewById(R.id.tv_left_2);
				holder.leftThreeView = (TextView) convertView.findViewById(R.id.tv_left_3);
				holder.detailView = (TextView) convertView.findViewById(R.id.product_detail);
				holder.unitView = (TextView) convertView.findViewById(R.id.tv_left_3_unit);
				holder.checkBox = (RadioButton)convertView.findViewById(R.id.is_check);
				holder.lineView = convertView.findViewById(R.id.line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				
			final ProdPackageDetailVo prodPackDetail = displayedDetails.get(position);
			if(prodPackDetail.isShowTitle){
				holder.titleView.setVisibility(View.VISIBLE);
				holder.titleView.setText(prodPackDetail.productBranchList.get(0).productName);
			}else {
				holder.titleView.setVisibility(View.GONE);
			}
			
			if(prodPackDetail.isLast){
				holder.lineView.setVisibility(View.VISIBLE);
			} else {
				holder.lineView.setVisibility(View.GONE);
			}
			
			
			// The radio button only shows the state; taps go to the row's click listener.
			holder.checkBox.setClickable(false);
			
			if(categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey()){
				holder.unitView.setText("/份");
			} else {
				holder.unitView.setText("/间");
			}
			
			String productBranchName = "";
			String branchName = "";
			
			if(prodPackDetail.productBranchList != null && prodPackDetail.productBranchList.size() > 0){
				productBranchName=prodPackDetail.productBranchList.get(0).productName;
				branchName = prodPackDetail.productBranchList.get(0).branchName;
			
				if(prodPackDetail.productBranchList.get(0).recommendBaseVoList.size() > 0) {
					int maxQuantity = prodPackDetail.productBranchList.get(0).recommendBaseVoList.get(0).maxQuantity;//数量上限
					String oversellFlag = prodPackDetail.productBranchList.get(0).recommendBaseVoList.get(0).oversellFlag;//是否超卖;
				
					// Adds a remaining-rooms note when stock is 9 or fewer, overselling is off
					// (flag empty or "N") and the category is not hotel combo. For example,
					// maxQuantity 3 gives the branch name plus "(剩3间)" with the number coloured
					// through Html.fromHtml.
					if(maxQuantity <= 9 && (TextUtils.isEmpty(oversellFlag) || oversellFlag.equals("N")) && categoryId != EnumCategoryCodeType.category_route_hotelcomb.getKey()) {
	
						branchName = branchName+"　(剩<font color='#eb1684'>"+maxQuantity+"</font>间)";
					}
				}
			}
			String suppGoodsId=prodPackDetail.getSuppGoodsId();
			// nullToEmpty lets a missing suppId be compared without a null check.
			if(StringUtils.nullToEmpty(suppId).equals(suppGoodsId)){
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			
			holder.leftOneView.setText(productBranchName);
			holder.leftOneView.setVisibility(View.GONE);
			holder.leftTwoView.setText(Html.fromHtml(branchName));
			// The tag holds the row's daily lowest price next to the displayed difference.
			holder.leftThreeView.setTag(prodPackDetail.productBranchList.get(0).dailyLowestPriceYuan);
			holder.leftThreeView.setText(getPriceDiffText(count, prodPackDetail));
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("prodPackageDetailVo", prodPackDetail);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			});
			
			//选定商品
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("prodPackageDetailVo", prodPackDetail);
					getActivity().setResult(Activity.RESULT_OK, intent);
					getActivity().finish();
				}
			});
			
			//酒店显示不包含情况
			holder.detailView.setOnClickListener(null);
			// Hotel rows open the popup with branch and product ids. Other categories, except the
			// CHANGE group type, open it with the goods id. Both need a first goods entry for its
			// cancel-rule text.
			if(EnumCategoryCodeType.category_hotel.getKey().equals(categoryId)) {
				if(CollectionUtils.isNotEmpty(prodPackDetail.productBranchList) && CollectionUtils.isNotEmpty(prodPackDetail.productBranchList.get(0).goodsBaseVoList)){
					holder.detailView.setOnClickListener(new OnClickPopWindowListener(0, prodPackDetail.getProductBranchId(0), prodPackDetail.getProductId(0), prodPackDetail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent, getActivity()));
				}
			} else {
				if(!EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) {
					if(CollectionUtils.isNotEmpty(prodPackDetail.productBranchList)&&CollectionUtils.isNotEmpty(prodPackDetail.productBranchList.get(0).goodsBaseVoList)){
						holder.detailView.setOnClickListener(new OnClickPopWindowListener(0, prodPackDetail.getSuppGoodsId(0), null, prodPackDetail.productBranchList.get(0).goodsBaseVoList.get(0).cancelStrategyContent, getActivity()));
					}
				}  
			}
			
			return convertView;
		}
	}
	
	/**
	 * A count of zero or less is treated as one portion. For hotel combo with defaultPrice 300, a
	 * daily price of 350 and count 2: new total 700, default total 600, so the difference per
	 * portion is 50.
	 */
	private String getPriceDiffText(int adult,ProdPackageDetailVo detailVo) {
		int divisor = adult;
		if(divisor <= 0 ){
			divisor = 1;//至少按一份计算
		}
		
		//系统默认总价
		double defaultTotalPrice = defaultPrice*divisor;
		
		double newPrice = calcPrice(detailVo, adult);
		
		return formatPriceDiff(newPrice, defaultTotalPrice, divisor);
	}
	
	
	private String formatPriceDiff(double newPrice, double defaultPrice,int adult) {
		double diff = 0.00;
		// Averages the total difference over the count. A negative result is raised to zero, so a
		// cheaper option shows a zero difference.
		diff = (newPrice - defaultPrice) / (double)adult;
		if(diff < 0) {
			diff = 0;//切换后小于原价,均等于单价.
		}
		String priceDiffFlag = "+";
		if(diff < 0) {
			priceDiffFlag = "-";
		}
		return  priceDiffFlag+"￥"+StringUtils.formatPrice("" + Math.abs(diff));
	}

	
	/**
	 * The price source depends on the case. Hotel combo uses daily lowest price × count. The
	 * CHANGE group type uses one daily lowest price. Any other case looks up selectPriceMap by the
	 * count as a string key.
	 */
	private double calcPrice(ProdPackageDetailVo detailVo,int count) {
		double price = 0.0;
		if (categoryId == EnumCategoryCodeType.category_route_hotelcomb.getKey()) { //动态打包酒店取日底价
			if (count <= 0) {
				count = 1;//至少按一份计算
			}
			//新价格总价
			price = detailVo.productBranchList.get(0).dailyLowestPriceYuan * count;
		} else if (EnumCategoryCodeType.CHANGE.getCode().equals(groupType)) { //多间房转单间日底价 + 活动价
			price = detailVo.productBranchList.get(0).dailyLowestPriceYuan;
		} else if(detailVo.productBranchList != null && detailVo.productBranchList.size() > 0){  //自由行重新打包取库存价
			Map mockReservePriceMap = detailVo.productBranchList.get(0).selectPriceMap;
			double mockValue = 0.0;
			// A missing key or a value that won't parse leaves mockValue at 0, so the price
			// becomes 0.
			try{
				mockValue = Double.parseDouble((String) mockReservePriceMap.get(""+count)); //除以100是因为价格单位为分
			}catch (Exception e) {
				e.printStackTrace();
			}
			price = mockValue / 100;
		}
		return price;
	}
	public String getSuppId() {
		return suppId;
	}
}
