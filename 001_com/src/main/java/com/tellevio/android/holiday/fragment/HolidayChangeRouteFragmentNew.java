/*
 * Shows the package items of one package group as a selectable list, each row priced against the
 * group's first item. onCreateView reads the group, traveller counts, date, chosen item id and
 * route type from the arguments. It then computes the base price from the first item, binds the
 * list adapter, and reports one tracking event for the route type and category pair. The adapter
 * reprices each row at currentDate through calculatePrice and stores the signed difference text in
 * priceDiffMap, keyed by the item's supplier goods id. It marks the row whose id equals suppId,
 * and the getters expose that id, its difference text and the displayed date.
 */
package com.tellevio.android.holiday.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.holiday.model.v6.ProdPackageDetailVo;
import com.tellevio.android.holiday.model.v6.ProdPackageGroupVo;
import com.tellevio.android.holiday.utils.Utils;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/*****************
 * 
 * 
 *          修改线路页面
 */
public class HolidayChangeRouteFragmentNew extends LvmmBaseFragment
{

	private ListView listView;
	private Context context;
	private ProdPackageGroupVo packageGroupVo;
	private List<ProdPackageDetailVo> packageDetails;
	private long categoryId;
	private int adultCount;
	private int childCount;
	/**
	 * Package-private, like displayDate, so classes in the same package can read or set them;
	 * suppId picks the checked row by comparison with getSuppGoodsId.
	 */
	String suppId;
	String displayDate;
	/**
	 * Filled by getView only as rows are bound, so a key exists only after its row has been
	 * rendered, and each later bind overwrites the entry.
	 */
	private Map<String, String> priceDiffMap = new HashMap<String, String>();
	private String currentDate;
	private String routeType;// 国内游:INBOUNDLINE 出境游: OUTBOUNDLINE 周边游: AROUNDLINE

	public HolidayChangeRouteFragmentNew()
	{
		super();
		// The constructor prints the AntilazyLoad class only when ClassVerifier.PREVENT_VERIFY is
		// set.
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = layoutInflater.inflate(R.layout.holiday_order_wine_scene_change_ticket_fragment, container, false);
		context = getActivity();
		// loadArguments must run first, because displayDate, initBasePrice and the tracking
		// branches below all read fields it sets.
		loadArguments();
		displayDate = currentDate;
		initBasePrice();
		initListView(view);

		// 按线路类型（国内游、出境游、周边游）和品类（自由行、跟团游、当地游、门票、其他票）上报埋点

		if (!StringUtils.isEmpty(routeType)) {
			if (routeType.equals("INBOUNDLINE")) {

				if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {// 自由行
					EventTracker.onEvent(getActivity(), "自由行_国内游");
				}
				else if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {// 跟团游
					EventTracker.onEvent(getActivity(), "跟团游_国内游");
				}
				else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {// 当地游
					EventTracker.onEvent(getActivity(), "当地游_国内游");
				}
				else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {// 单门票
					EventTracker.onEvent(getActivity(), "门票_国内游");
				}
				else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {// 其他票
					EventTracker.onEvent(getActivity(), "其他票_国内游");
				}

			}
			else if (routeType.equals("OUTBOUNDLINE")) {
				if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {// 自由行
					EventTracker.onEvent(getActivity(), "自由行_出境游");
				}
				else if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {// 跟团游
					EventTracker.onEvent(getActivity(), "跟团游_出境游");
				}
				else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {// 当地游
					EventTracker.onEvent(getActivity(), "当地游_出境游");
				}
				else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {// 单门票
					EventTracker.onEvent(getActivity(), "门票_出境游");
				}
				else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {// 其他票
					EventTracker.onEvent(getActivity(), "其他票_出境游");
				}

			}
			else if (routeType.equals("AROUNDLINE")) {

				if (EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)) {// 自由行
					EventTracker.onEvent(getActivity(), "自由行_周边游");
				}
				else if (EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)) {// 跟团游
					EventTracker.onEvent(getActivity(), "跟团游_周边游");
				}
				else if (EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)) {// 当地游
					EventTracker.onEvent(getActivity(), "当地游_周边游");
				}
				else if (EnumCategoryCodeType.category_single_ticket.getKey().equals(categoryId)) {// 单门票
					EventTracker.onEvent(getActivity(), "门票_周边游");
				}
				else if (EnumCategoryCodeType.category_other_ticket.getKey().equals(categoryId)) {// 其他票
					EventTracker.onEvent(getActivity(), "其他票_周边游");
				}
			}
		}

		return view;
	}

	private void loadArguments()
	{
		// Without arguments every field keeps its default, so packageDetails stays null and the
		// list shows zero rows; with arguments, the group is expected under prodPackageGroupVo
		// because its fields are read at once.
		Bundle arg = getArguments();
		if (null != arg)
		{
			packageGroupVo = (ProdPackageGroupVo) arg.getSerializable("prodPackageGroupVo");
			packageDetails = packageGroupVo.prodPackageDetails;
			categoryId = packageGroupVo.categoryId;
			adultCount = arg.getInt("adultCount");
			childCount = arg.getInt("childCount");
			currentDate = arg.getString("currentDate");
			suppId = arg.getString("suppId");
			routeType=arg.getString("routeType");
		}
	}

	private void initListView(View view)
	{
		listView = (ListView) view.findViewById(R.id.lvTicket);
		listView.setAdapter(new TicketAdapter());
	}

	/**
	 * Price of the first package item at currentDate; it stays 0 when there are no items, so each
	 * difference then equals the row's own price.
	 */
	private double basePrice;

	private void initBasePrice()
	{
		// Only the first item sets the base; a null or empty list leaves basePrice at 0.
		if (CollectionUtils.isNotEmpty(packageDetails))
		{
			ProdPackageDetailVo prodPackageDetailVo = packageDetails.get(0);
			basePrice = calculatePrice(currentDate, prodPackageDetailVo);
		}
	}

	private double calculatePrice(String date, ProdPackageDetailVo prodPackageDetailVo)
	{
		// Date-priced categories (local tours and both ticket kinds) look up the first branch's
		// selectPriceMap by exact date key, dividing the stored value by 100, so "12800" on the
		// matching date gives 128.0. With no matching key, a null map or an unparsable value (its
		// stack trace is printed), the code falls through to the fallback below.
		if(( categoryId==EnumCategoryCodeType.category_route_local.getKey()
				|| categoryId==EnumCategoryCodeType.category_single_ticket.getKey() 
				|| categoryId==EnumCategoryCodeType.category_other_ticket.getKey()) 
					&& !StringUtils.isEmpty(date) && prodPackageDetailVo.productBranchList!=null && prodPackageDetailVo.productBranchList.size()>0){
			Map<String, String> priceMap = prodPackageDetailVo.productBranchList.get(0).selectPriceMap;
			if(priceMap!=null){
				Set<String> set = priceMap.keySet();
				for(String key : set){
					if(key.equals(date)){
						try{
							return Double.parseDouble(priceMap.get(key))/100;
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
				}
			}
		}
		// Fallback price is the first branch's dailyLowestPriceYuan, used only when that branch
		// has a non-empty recommendBaseVoList; otherwise 0.
		return prodPackageDetailVo.productBranchList != null
				&& prodPackageDetailVo.productBranchList.size() > 0 
				&& prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList != null
				&& prodPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size() > 0 ? prodPackageDetailVo.productBranchList
				.get(0).dailyLowestPriceYuan : 0;
	}

	public String getSuppId()
	{
		return suppId;
	}

	/**
	 * Returns null until the row whose id equals suppId has been bound, because getView is what
	 * fills the map.
	 */
	public String getPriceDiff()
	{
		return priceDiffMap.get(suppId);
	}

	/**
	 * Returns displayDate, which onCreateView copies from currentDate.
	 */
	public String getCurrentDate()
	{
		return displayDate;
	}

	class TicketAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			// Null details, as when no arguments were supplied, give an empty list.
			return packageDetails == null ? 0 : packageDetails.size();
		}

		@Override
		public Object getItem(int position)
		{
			return packageDetails.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder mHolder = null;
			// View-holder pattern: child lookups run once per inflated row, and recycled rows
			// reuse the holder stored in their tag.
			if (convertView == null)
			{
				mHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.holiday_change_ticket_item, null);
				mHolder.ticketText1 = (TextView) convertView
						.findViewById(R.id.ticket_text1);
				mHolder.ticketText2 = (TextView) convertView
						.findViewById(R.id.ticket_text2);
				mHolder.ticketText3 = (TextView) convertView
						.findViewById(R.id.ticket_text3);
				mHolder.dateLabel = (TextView) convertView
						.findViewById(R.id.date_lable);
				mHolder.ticketText4 = (TextView) convertView
						.findViewById(R.id.ticket_text4);
				mHolder.chooseIcon = (ImageView) convertView
						.findViewById(R.id.choose_iv);
				mHolder.countText = (TextView) convertView
						.findViewById(R.id.count);
				mHolder.productDetailText = (TextView) convertView.findViewById(R.id.product_detail);
				mHolder.dateSelectorLayout = (LinearLayout) convertView.findViewById(R.id.date_selector_layout);
				mHolder.lineView = convertView.findViewById(R.id.line);
				convertView.setTag(mHolder);
			}
			else
			{
				mHolder = (ViewHolder) convertView.getTag();
			}

			final ProdPackageDetailVo loopProdPackageDetailVo = packageDetails.get(position);

			// Route categories show the first branch's product name only when its
			// recommendBaseVoList is non-empty, otherwise an empty string, and hide the second and
			// third texts; other categories leave these three texts unchanged here.
			if(EnumCategoryCodeType.category_route.getKey().equals(categoryId)||
					EnumCategoryCodeType.category_route_freedom.getKey().equals(categoryId)||
					EnumCategoryCodeType.category_route_group.getKey().equals(categoryId)||
					EnumCategoryCodeType.category_route_local.getKey().equals(categoryId)){
				String ticketText1 = "";
				if(loopProdPackageDetailVo.productBranchList != null && loopProdPackageDetailVo.productBranchList.size() > 0)
				{
					if(loopProdPackageDetailVo.productBranchList.get(0).recommendBaseVoList != null){

						if(loopProdPackageDetailVo.productBranchList.get(0).recommendBaseVoList.size()>0){
							ticketText1 = loopProdPackageDetailVo.productBranchList.get(0).productName;
						}else{
							ticketText1 = "";
						}

					}
				}
				mHolder.ticketText1.setText(ticketText1);
				mHolder.ticketText2.setVisibility(View.GONE);
				mHolder.ticketText3.setVisibility(View.GONE);
			}

			mHolder.productDetailText.setVisibility(View.GONE);
			mHolder.dateSelectorLayout.setVisibility(View.GONE);
			// Shows the total travellers; for example, 2 adults and 1 child give "x3".
			mHolder.countText.setText("x" + (adultCount + childCount));

			final List<String> selectPriceDates = Utils.getSelectPriceDates(loopProdPackageDetailVo);
			
			String dateLabel = "";
			// Only date-priced categories get a default label, the first selectable date; the rest
			// show an empty label on unselected rows.
			if(categoryId==EnumCategoryCodeType.category_route_local.getKey() 
					|| categoryId==EnumCategoryCodeType.category_single_ticket.getKey() 
					|| categoryId==EnumCategoryCodeType.category_other_ticket.getKey()){
				if(selectPriceDates!=null && selectPriceDates.size()>0){
					dateLabel = selectPriceDates.get(0);
				}
			}

			// The selected row shows currentDate instead of its first selectable date, with the
			// checked icon; every other row gets the unchecked icon.
			if (loopProdPackageDetailVo.getSuppGoodsId().equals(suppId))
			{
				mHolder.dateLabel.setText(currentDate);
				mHolder.chooseIcon.setImageResource(R.drawable.pay_choose_ischeck);
			}
			else
			{
				mHolder.dateLabel.setText(dateLabel);
				mHolder.chooseIcon.setImageResource(R.drawable.pay_choose_nocheck);
			}

			// Listeners are rebuilt on every bind so they hold this row's item and dates, not
			// those of the item a recycled view showed before.
			mHolder.dateLabel.setOnClickListener(new DateClickListener2(this,selectPriceDates,loopProdPackageDetailVo));

			// Example: base 128.0 and this row 100.0 give -28.0, so the prefix is "-" and the
			// absolute 28.0 is formatted after "￥"; an equal price gives a zero difference and the
			// prefix "+".
			double currentPrice = calculatePrice(currentDate, loopProdPackageDetailVo);
			double priceDiff = currentPrice - basePrice;
			String prefix = priceDiff < 0 ? "-" : "+";
			String middle = "￥";
			String nodiffPrice = Math.abs(priceDiff) + "";
			nodiffPrice =StringUtils.formatPrice(nodiffPrice);
			String suffix = middle + nodiffPrice;

			String text4 = prefix + suffix;
			// Keyed by the row's own goods id, so getPriceDiff can fetch the text for suppId
			// later.
			priceDiffMap.put(loopProdPackageDetailVo.getSuppGoodsId(), text4);

			mHolder.ticketText4.setText(text4);
			// The last row hides its divider; the else branch restores it on recycled views that
			// were last before.
			if (position == getCount() - 1)
				mHolder.lineView.setVisibility(View.GONE);
			else
				mHolder.lineView.setVisibility(View.VISIBLE);

			
			convertView.setOnClickListener(new ItemClickListener(this,loopProdPackageDetailVo));
			return convertView;
		}

		/**
		 * Cached child views of one row, stored as that row view's tag.
		 */
		class ViewHolder
		{
			TextView ticketText1;// 产品名
			TextView ticketText2;
			TextView ticketText3;
			TextView dateLabel;
			TextView ticketText4;
			ImageView chooseIcon;
			TextView countText;
			TextView productDetailText;
			LinearLayout dateSelectorLayout;
			View lineView;
		}

	}

}
