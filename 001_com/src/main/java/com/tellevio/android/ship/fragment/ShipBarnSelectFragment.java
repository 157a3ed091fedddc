/*
 * Lets the user pick cabins for a ship product across departure dates. onCreate reads the
 * arguments and registers on the default EventBus, and onDestroy unregisters it. Each onCreateView
 * requests cabin data through loadingLayout. setupViews rebuilds the per-date state: one
 * ShipBarnItemFragment page, matching date and price radio buttons, and the initial check at
 * selectedIndex. Index i ties together dateList, cabinInfoItems, fragments, both button lists,
 * firstPrices and the radio button ids, so these must match in length and order. CommType events
 * refresh selectedCabins and the totals. checkOrderRoomAndPrice validates that selection, and
 * openOrderFill passes it on to ShipOrderFillActivity.
 */
package com.tellevio.android.ship.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.AnalyticsTracker;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.event.CommType;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.groupon.util.GrouponUtil;
import com.tellevio.android.ship.activity.ShipOrderFillActivity;
import com.tellevio.android.ship.adapter.ShipBarnAdapter;
import com.tellevio.android.ship.model.RopShipProductResponse;
import com.tellevio.android.ship.model.ShipBarnItemModel;
import com.tellevio.android.ship.model.ShipBarnSelectModel;
import com.tellevio.android.ship.model.ShipOrderGoodsCabinModel;
import com.tellevio.android.ship.view.ShipWheelViewPopupWindow;
import com.tellevio.android.view.LoadingLayout1;
import com.alsaria.base.view.MyRadioButton;
import com.tellevio.android.vo.CmViews;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 舱房选择
 *
 * */
@SuppressLint({ "UseSparseArrays", "InflateParams" })
public class ShipBarnSelectFragment extends BaseFragment{
	
	private RadioGroup priceRadioGroup;
	private MyRadioButton priceButton;
    // Each date index has one date button and one price button. redDotDates holds indexes of dates
    // with a cabin offering adult goods, and an index may appear more than once.
    List<MyRadioButton> dateButtons = new ArrayList<MyRadioButton>();
    List<MyRadioButton> priceButtons = new ArrayList<MyRadioButton>();
    List<Integer> redDotDates = new ArrayList<Integer>();
	private HorizontalScrollView dateScrollView;
	RadioGroup dateRadioGroup;
	private MyRadioButton dateButton;
	private ShipBarnAdapter pagerAdapter;
	ViewPager viewPager;
	private LayoutInflater inflater;
	
	private RelativeLayout selectLayout;
	private TextView roomText,passengerText;
	private LoadingLayout1 loadingLayout;
	private TextView priceText;//下单价格
	private ImageView arrowIcon;
	private Button confirmButton;//提交
	TextView dateText;
	
	View rootView;
	
	List<String> dateList;
	List<ShipBarnSelectModel.ShipBarnCabinInfoItem> cabinInfoItems;
	
	ShipBarnSelectModel selectModel;
	ShipBarnSelectModel.ShipBarnSelectData selectData;
	
	private List<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private String productId = null;
	String specDate = null;
	private String cabinType;
	private String shipTitle;
	
	// Maps date index to one initially empty map per cabin type, in the same order as that date's
	// getCabinTypeData().
	private Map<Integer, List<Map<Integer, ShipOrderGoodsCabinModel>>> cabinSelections = new HashMap<Integer, List<Map<Integer, ShipOrderGoodsCabinModel>>>();
	private int itemWidth;
	// Rebuilt on every CommType event. It holds only cabins with at least one adult or child.
	List<ShipOrderGoodsCabinModel> selectedCabins = new ArrayList<ShipOrderGoodsCabinModel>();
	
	// The value "from_group_ship" makes requestCabinInfo add group sale parameters. The value is
	// also forwarded to the order fill screen.
	private String from = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
		// Registration lets onEventMainThread receive CommType events. It is paired with the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
        Utils.trackPageView(getActivity(), CmViews.SHIPBARSELECTFRAGMENT);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.log("ShipBarnSelectFragment...onCreateView()...");
		rootView = inflater.inflate(R.layout.fragment_barn_select, null);
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.ship_select_loadingLayout);
		priceText = (TextView) rootView.findViewById(R.id.ship_barn_select_date_price_text);
		arrowIcon  = (ImageView) rootView.findViewById(R.id.ship_barn_select_date_arrow_icon);
		selectLayout = (RelativeLayout) rootView.findViewById(R.id.ship_barn_select_date_layout);
		dateText  = (TextView) rootView.findViewById(R.id.ship_barn_select_date_text);
		confirmButton  = (Button) rootView.findViewById(R.id.ship_barn_select_confirm_button);
		// readArguments already ran in onCreate, so liveInNumber is set here. The arrow is shown
		// only when more than one person lives in.
		if(liveInNumber > 1){
			arrowIcon.setVisibility(View.VISIBLE);
		}else{
			arrowIcon.setVisibility(View.GONE);
		}
		selectLayout.setOnClickListener(new ShipBarnClickListener(this));
		// The cabin data is requested again on every view creation. isSelectSpecDate is false here
		// and is handed on to CabinRequestCallback.
		requestCabinInfo(false);//请求间舱数据
		initListeners();
		return rootView;
	}
	int liveInNumber;
	
	private void readArguments() {
		// Assumes arguments were set. A missing "liveInNumber" reads as 0, which hides the arrow.
		productId = getArguments().getString("productId");
		specDate = getArguments().getString("specDate");
		shipTitle = getArguments().getString("title");
		this.from = getArguments().getString("from");
		this.liveInNumber = getArguments().getInt("liveInNumber");
		this.departureDates = getArguments().getStringArrayList("departureDates");
		this.cabinType = getArguments().getString("cabinType");
		Logger.log("ShipBarnSelectFragment initParams productid:"+productId+",,,specDate:" + specDate+",,,shipTitle:"+shipTitle+",,,fromStr:"+from);
	}
	
	final void setupViews(View viewRoot){
		pageIndex = 0;
		// Order matters here. initViewPager sets itemWidth, inflater, fragments and redDotDates,
		// which createRadioButtons and fillRadioGroups read. checkSelectedRadios needs the groups
		// already filled.
		initViewPager(viewRoot);
		createRadioButtons();
		fillRadioGroups();	
        checkSelectedRadios();
	}

    private void checkSelectedRadios() {
		((MyRadioButton)dateRadioGroup.getChildAt(selectedIndex)).setChecked(true);
		((MyRadioButton)priceRadioGroup.getChildAt(selectedIndex)).setChecked(true);
    }

    private void initViewPager(View rootView) {
    	// Clearing first lets setupViews run again with new data without piling up old pages, dots
    	// or selections.
    	cabinSelections.clear();
    	fragments.clear();
    	redDotDates.clear();
    	dateCount = dateList.size();
    	inflater = LayoutInflater.from(getActivity());
    	DisplayMetrics dm = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Shows at most four date buttons per screen width. For example, 1080 px with 3 dates
		// gives 360 px each, and with 6 dates gives 270 px each, so the rest are scrolled to.
		if (dateCount < 4) {
    		itemWidth = dm.widthPixels/dateCount;
    	}else{
    		itemWidth = dm.widthPixels/4;
    	}

    	passengerText = (TextView) rootView.findViewById(R.id.ship_barn_passenger_btn_text);
		roomText = (TextView) rootView.findViewById(R.id.ship_barn_room_btn_text);
		dateScrollView = (HorizontalScrollView) rootView.findViewById(R.id.ship_barn_date_scrolView);
		dateRadioGroup = (RadioGroup) rootView.findViewById(R.id.ship_barn_date_radio_group);
    	priceRadioGroup = (RadioGroup) rootView.findViewById(R.id.ship_barn_price_radio_group);
    	viewPager = (ViewPager) rootView.findViewById(R.id.ship_barn_pager);
    	
    	// Both groups share one listener, since their button ids are the same date indexes.
    	dateRadioGroup.setOnCheckedChangeListener(checkedListener);
    	priceRadioGroup.setOnCheckedChangeListener(checkedListener);

		dateText.setText(selectData.getSpecDateStr() + selectData.getWeekDay());
		for (int i = 0; i < dateCount; i++) {
			List<Map<Integer, ShipOrderGoodsCabinModel>> list = new ArrayList<Map<Integer, ShipOrderGoodsCabinModel>>();
			List<RopShipProductResponse.CabinInfo> cabinInfos = cabinInfoItems.get(i).getCabinTypeData();
			for (RopShipProductResponse.CabinInfo cabin : cabinInfos) {
				list.add(new HashMap<Integer, ShipOrderGoodsCabinModel>());
				// The break leaves only the goods loop, so a date is added once per cabin that has
				// any goods with adult > 0. Two such cabins on date 2 add 2 twice.
				for (RopShipProductResponse.RopShipGoodsBaseList base : cabin.ropShipGoodsBaseList) {//产品
					if(base.adult > 0){
						redDotDates.add(i);
						break;
					}
				}
			}
			cabinSelections.put(i, list);
			
			ShipBarnItemFragment shipBarnItemFragment = new ShipBarnItemFragment();
			Bundle bundle = new Bundle();
			// Each page receives its whole date item and its index, which ShipBarnItemFragment
			// reads in readArguments.
			bundle.putSerializable("shipbarnData", cabinInfoItems.get(i));
			bundle.putInt("position", i);
			shipBarnItemFragment.setArguments(bundle);
			fragments.add(shipBarnItemFragment);
		}
        
		pagerAdapter = new ShipBarnAdapter(this.getFragmentManager(), fragments);
    	viewPager.setAdapter(pagerAdapter);
    	viewPager.setCurrentItem(selectedIndex);
    	viewPager.setOnPageChangeListener(new pageChangeListener(this));
        // Keeps every date page alive while swiping, so no page's views are destroyed and rebuilt.
        viewPager.setOffscreenPageLimit(dateCount);// pager中共有几张page
    	pagerAdapter.notifyDataSetChanged();
    }
    
	private void requestCabinInfo(final boolean isSelectSpecDate) {
		RequestParams params = new RequestParams();
		params.put("specDate", specDate);
		params.put("productId", productId);
		
		if(!StringUtils.isEmpty(from) &&(from.equals("from_group_ship"))){
			params = GrouponUtil.putSaleParamsToRequest(getActivity(), params);
		}
		
		Logger.log("...选择舱房...requestData()..." + params);
		// The callback keeps isSelectSpecDate so it can tell which caller made the request.
		loadingLayout.sendAlternateRequest(Urls.UrlEnum.SHIP_CABINFO, params,new CabinRequestCallback(this,isSelectSpecDate));
	}
	
    // A cabinType that is not in the list selects the first entry. A null list leaves
    // selectedIndex unchanged.
    private void resolveSelectedIndex(List<String> list) {
		if (list != null) {
			if (!TextUtils.isEmpty(cabinType)) {
				// indexOf returns -1 for a missing type, and Math.max turns that into 0. For
				// example, with [A, B, C], cabinType B gives 1 and D gives 0.
				selectedIndex = Math.max(list.indexOf(cabinType), 0);
			} else {
				selectedIndex = 0;//默认第一个
			}
		}
	}

    // Sorts a copy of the cabin list with CabinPriceComparator, so the item's own list keeps its
    // order. It returns the first cabin's firstGoodsSellPriceYuan as text, or "" for a null item.
    private String getLowestPrice(ShipBarnSelectModel.ShipBarnCabinInfoItem cabinInfoItem) {
    	String price = "";
        if (cabinInfoItem == null) {
        }else{
        	ArrayList<RopShipProductResponse.CabinInfo> list = new ArrayList<RopShipProductResponse.CabinInfo>();
        	list.addAll(cabinInfoItem.getCabinTypeData());
        	Collections.sort(list, new CabinPriceComparator(this));
        	price = String.valueOf(list.get(0).firstGoodsSellPriceYuan);
        }
        return price;
    }
	
	private void createRadioButtons() {
		dateButtons.clear();
		priceButtons.clear();
        for (int i = 0; i < dateList.size(); i++) {
            dateButton = (MyRadioButton) inflater.inflate(R.layout.ship_barn_date_button, null);
            priceButton = (MyRadioButton) inflater.inflate(R.layout.ship_barn_price_button, null);
            // Ids equal the date index, so a group's checked id directly names the selected date.
            dateButton.setId(i);
            priceButton.setId(i);
            dateButton.setText(dateList.get(i));
            // The price button shows the date only until fillRadioGroups replaces the text with
            // the price.
            priceButton.setText(dateList.get(i));
            dateButton.setGravity(Gravity.CENTER);
            priceButton.setGravity(Gravity.CENTER);
            dateButton.setTextSize(18f);
            priceButton.setTextSize(18f);
            dateButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            priceButton.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            dateButtons.add(dateButton);
        	priceButtons.add(priceButton);
        }
    }

    private void fillRadioGroups() {
    	dateRadioGroup.removeAllViews();
    	priceRadioGroup.removeAllViews();
    	// Loops over fragments.size(), which equals dateList.size() after initViewPager.
    	// firstPrices needs at least that many entries.
    	for (int i = 0; i < fragments.size(); i++) {
        	dateButtons.get(i).setText(dateList.get(i));
        	dateButtons.get(i).setRedDot(redDotDates.contains(i));
        	dateRadioGroup.addView(dateButtons.get(i));
        	priceButtons.get(i).setText("\u00a5" + firstPrices.get(i));
        	priceRadioGroup.addView(priceButtons.get(i));
		}
    }
    
    List<String> firstPrices = new ArrayList<String>();
	public void updateTotalPrice(double price) {
		// String.valueOf on a double is never empty, so the price text is always set. For example,
		// 4500.0 becomes "4500.0" before formatPrice.
		String priceS = String.valueOf(price);
		if(!StringUtils.isEmpty(priceS)){
			priceText.setText("\u00a5"+StringUtils.formatPrice(priceS));
		}
	}
    
    // Maps date index to the latest per-cabin selection for that date. It persists across events,
    // so the totals add up every date chosen so far.
    private HashMap<Integer, HashMap<Integer, ShipOrderGoodsCabinModel>> selectedCabinMap = new HashMap<Integer, HashMap<Integer, ShipOrderGoodsCabinModel>>();

	private void initListeners() {
    	confirmButton.setOnClickListener(new SubmitClickListener(this));
	}
	
    /**
     * 检查选择的房间可用性与价格
     */
    final void checkOrderRoomAndPrice(){
    	showLoadingDialog(false);
    	RequestParams params = new RequestParams();
    	ArrayList<String> items = new ArrayList<String>();

    	// Only cabins with at least one adult or child become entries of the "items" parameter.
    	for (ShipOrderGoodsCabinModel model : selectedCabins) {
            if (model.shipItemAdultNum + model.shipItemChildNum > 0) {
                items.add(buildCabinItemString(model));
            }
        }
        params.put("items", items);
        CheckOrderCallback orderCallback = new CheckOrderCallback(this,false);
		// The request goes out with the loading dialog already showing, and its reply goes to
		// CheckOrderCallback.
		LvmmBusiness.sendRequest(getActivity(), Urls.UrlEnum.SHIP_CHECK_ORDER_ROOM_AND_PRICE, params,orderCallback);
	}

    /**
     * 跳转至订单填写页
     */
    final void openOrderFill(){
        AnalyticsTracker.trackEvent(getActivity(), "YL028");
		Intent intent = new Intent(getActivity(), ShipOrderFillActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("specDate", specDate);
		bundle.putString("productId", productId);
		bundle.putString("shipTitle", shipTitle);
		// selectedCabins is an ArrayList, which is Serializable, so the cast holds.
		bundle.putSerializable("barndata", (Serializable)selectedCabins);
		bundle.putString("from", from);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
    }
    
    // Builds "name,adults,children,suppGoodsId," followed by specDate with its dashes removed. For
    // example, cabin Suite with 2 adults, 1 child and goods 55 gives "Suite,2,1,55," plus the
    // joined date parts.
    private String buildCabinItemString(ShipOrderGoodsCabinModel cabinModel) {
    	StringBuilder cabinItemStr = new StringBuilder();
    	
    	String[] dateSplit = null;
		try {
			// A null specDate throws here. The exception is caught, dateSplit stays null and the
			// method returns an empty string.
			dateSplit = specDate.split("-");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(dateSplit != null && dateSplit.length > 0){
			cabinItemStr.append(cabinModel.shipItemCabinName).append(",")
	        	.append(cabinModel.shipItemAdultNum).append(",")
	        	.append(cabinModel.shipItemChildNum).append(",")
	        	.append(cabinModel.shipItemsuppGoodsId).append(",");

	    	for (String dateNum : dateSplit) {
	    		cabinItemStr.append(dateNum);
			}
		}
        
        return cabinItemStr.toString();
    }
    
    // By EventBus naming, this method is called on the main thread, so it can update the views
    // directly.
    public void onEventMainThread(CommType commType) {
    	if(commType != null){
    		selectedCabins.clear();
    		HashMap<Integer, ShipOrderGoodsCabinModel> goodsMap = commType.getCabins();
    		if(goodsMap != null){
	    		// Replaces any earlier selection for the same date index.
	    		selectedCabinMap.put(commType.getIndex(), goodsMap);
	    		
	    		// The totals are recomputed from every date in selectedCabinMap. For example, date
	    		// 0 with 1 room, 2 adults and 3000, plus date 1 with 1 room, 1 adult and 1500,
	    		// gives 2 rooms, 3 people and 4500.
	    		totalMoney = 0.0d;
	    		int shipPeopleNum = 0,
	    			shipRoomNum = 0;
	    		for (Map.Entry<Integer, HashMap<Integer, ShipOrderGoodsCabinModel>> entry : selectedCabinMap.entrySet()) {
					HashMap<Integer, ShipOrderGoodsCabinModel> cabinsMap = entry.getValue();
					int index = entry.getKey();
					boolean isReddot = false;
					for (Map.Entry<Integer, ShipOrderGoodsCabinModel> cabin : cabinsMap.entrySet()) {//各间舱
						ShipOrderGoodsCabinModel cabinModel = cabin.getValue();
						shipRoomNum += cabinModel.shipItemRoomNum;
						shipPeopleNum += cabinModel.shipItemAdultNum + cabinModel.shipItemChildNum; 
						totalMoney += cabinModel.shipItemMoney;
						if(cabinModel.shipItemAdultNum + cabinModel.shipItemChildNum > 0){
							selectedCabins.add(cabinModel);
						}
						// A date's red dot now reflects whether any of its cabins has a room
						// chosen. This replaces the adult-goods dot set in fillRadioGroups.
						if(cabinModel.shipItemRoomNum > 0){
							isReddot = true;
						}
					}
					((MyRadioButton)dateRadioGroup.getChildAt(index)).setRedDot(isReddot);
				}
	    		// Shows the room count and the traveller count, using the screen's own Chinese
	    		// labels.
	    		roomText.setText("房间数：" + shipRoomNum + "间");
	    		passengerText.setText("出游人数：" + shipPeopleNum + "人");
	    		updateTotalPrice(totalMoney);
    		} 
    	}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	// Created as an instance initialiser, so it exists before initViewPager attaches it to both
	// groups.
	private RadioGroup.OnCheckedChangeListener checkedListener = new CabinCheckedListener(this);
	
	int currentPage;
	
	ArrayList<String> departureDates;
	int dateCount;
	
	int pageIndex;
	double totalMoney;
	// Starts at the first date, and resolveSelectedIndex can move it to the index of cabinType.
	int selectedIndex = 0;
	ShipBarnItemModel itemModel;
	ShipWheelViewPopupWindow.OnGetSelectDateListener dateSelectListener = new DateSelectListener(this);

    // Keeps the radio rows in step with swipes. onPageSelected clicks the date and price buttons
    // with the page's index and records currentPage.
    public static class pageChangeListener implements ViewPager.OnPageChangeListener {
        final ShipBarnSelectFragment fragment;

        public pageChangeListener(ShipBarnSelectFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((MyRadioButton) fragment.dateButtons.get(position)).performClick();
            ((MyRadioButton) fragment.priceButtons.get(position)).performClick();
            fragment.currentPage = position;
        }
    }
}
