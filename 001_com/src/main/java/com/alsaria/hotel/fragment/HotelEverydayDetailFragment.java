/*
 * Shows a hotel order's price breakdown, either per night or as a full cost list, or an
 * explanatory text about credit-card guarantee or pre-authorization when a guarantee mode is
 * passed in. onCreate copies the fragment arguments into fields and builds the action bar.
 * onCreateView inflates the layout and looks up every view. onActivityCreated then uses both to
 * pick the mode, set the title, log a tracking event, and either bind a price detail passed in the
 * arguments or request one from the server. The network callback parses the reply and hands the
 * data to bindData, which fills the nightly list and shows or hides each price row.
 */
package com.alsaria.hotel.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.bean.HotelEverydayDetailData;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.hotel.R;
import com.alsaria.hotel.adapter.EverydayDetailAdapter;
import com.alsaria.hotel.http.HotelUrlEnum;

/**
 * 酒店订单支付页面每日明细
 */
public class HotelEverydayDetailFragment extends LvmmBaseFragment {
	
	/**
	 * Root of the inflated layout; it also runs the visible fetch in requestDetail and shows the
	 * empty-state message.
	 */
	private LoadingLayout1 loadingLayout;
	private LinearLayout moneyShowLayout,insuranceDetailLayout, cancelInsuranceLayout, accidentInsuranceLayout;
	private ActionBarView actionBar;
	private ListView everydayListView;
	private RelativeLayout expressFeeLayout, promotionLayout, couponLayout, totalCostLayout, poundPriceLayout;
	private TextView expressFeeText, promotionText, hotelSumPriceText, totalPriceText, payTypeText, couponText, insurePriceTotalText, poundPriceText;
	private TextView paymentGuaranteeText, cancelInsuranceMoneyText, accidentInsuranceMoneyText;
	private View divideLine;
	private EverydayDetailAdapter adapter;
	private HotelEverydayDetailData priceDetail;
	
	/**
	 * True adds the promotion, coupon and total rows and uses the title 费用明细; false shows only the
	 * per-day view titled 每日明细.
	 */
	private boolean isCostDetail;
	private String insurePriceTotal;
	private String goodsId, productId, arrivalDate, departureDate, paymentTarget, couponCode, arrivalTime;
	/**
	 * Any non-empty value switches the page into explanation mode; only needGuarantee and
	 * needPayMent get a title and text.
	 */
	private String paymentGuarantee = null;
	/**
	 * Origin of the caller; it decides the tracking event and whether priceDetail from the
	 * arguments is used instead of a network request.
	 */
	private String fromWhere = null;
	/**
	 * Read from the totalExpressPrice argument; a missing key yields 0, which hides the express
	 * fee row.
	 */
	private double expressPrice;
	private int roomNum;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initParams();
		initActionBar();
	}
	
	/**
	 * Keys are case-sensitive, for example PaymentGuarantee starts with a capital P. Missing
	 * string keys give null and missing numeric or boolean keys give 0 or false.
	 */
	private void initParams(){
		Bundle args = getArguments();
		if(args==null){
			getActivity().finish();
		}else{
			isCostDetail = args.getBoolean("isCostDetail");
			goodsId = args.getString("goodsId");
			productId = args.getString("productId");
			arrivalDate = args.getString("arrivalDate");
			departureDate = args.getString("departureDate");
			arrivalTime= args.getString("arrivalTime");
			roomNum = args.getInt("roomNum");
			paymentTarget = args.getString("paymentTarget");
			paymentGuarantee = args.getString("PaymentGuarantee");
			fromWhere  = args.getString("fromWhere");
			couponCode = args.getString("couponCode");
			expressPrice = args.getDouble("totalExpressPrice");
			priceDetail =  (HotelEverydayDetailData) args.getSerializable("priceDetail");
			AppLogger.logInfo("initParams paymentGuarantee:"+paymentGuarantee+",fromWhere:"+fromWhere);
		}
	}
	
	private void initActionBar(){
		// The hosting activity must be an LvmmBaseActivity, or this cast throws.
		actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		actionBar.showIcon();
		// INVISIBLE keeps the menu slot's space in the bar while hiding it.
		actionBar.showMenuOne().setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The layout's root view must be a LoadingLayout1 for this cast to hold; all later lookups
		// search inside it.
		loadingLayout =(LoadingLayout1) inflater.inflate(R.layout.hotel_everyday_detail,null);
		paymentGuaranteeText =(TextView)loadingLayout.findViewById(R.id.hotel_payment_guarantee);
		moneyShowLayout =(LinearLayout)loadingLayout.findViewById(R.id.hotel_money_show);
		
		everydayListView = (ListView) loadingLayout.findViewById(R.id.lv_hotel_everyday);
		expressFeeLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_express_fee);
		promotionLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_promotion);
		totalCostLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_total_cost);	
		poundPriceLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_hotel_pound_price);
		
		expressFeeText = (TextView) loadingLayout.findViewById(R.id.txt_express_fee);
		hotelSumPriceText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_sum_price);
		payTypeText = (TextView) loadingLayout.findViewById(R.id.txt_pay_type);
		totalPriceText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_total_price);
		divideLine = (View) loadingLayout.findViewById(R.id.show_divide_line);
		
		promotionText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_everyday_promotion);
		couponLayout = (RelativeLayout) loadingLayout.findViewById(R.id.rl_hotel_coupon);
		couponText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_everyday_coupon);
		insuranceDetailLayout = (LinearLayout) loadingLayout.findViewById(R.id.ll_insurance_detail);
		cancelInsuranceLayout = (LinearLayout) loadingLayout.findViewById(R.id.ll_cancel_insurance_money);
		accidentInsuranceLayout = (LinearLayout) loadingLayout.findViewById(R.id.ll_accident_insurance_money);
		cancelInsuranceMoneyText = (TextView) loadingLayout.findViewById(R.id.txt_cancel_insurance_money);
		accidentInsuranceMoneyText = (TextView) loadingLayout.findViewById(R.id.txt_accident_insurance_money);
		insurePriceTotalText = (TextView) loadingLayout.findViewById(R.id.txt_insure_price_total);
		poundPriceText = (TextView) loadingLayout.findViewById(R.id.txt_hotel_pound_price);
		
		return loadingLayout;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A null or empty guarantee mode means price mode; otherwise only the explanation text is
		// shown.
		if(StringUtils.isEmpty(paymentGuarantee)){
			trackPageEvent(isCostDetail);
			paymentGuaranteeText.setVisibility(View.GONE);
			moneyShowLayout.setVisibility(View.VISIBLE);
			if(isCostDetail){
				actionBar.showTitle().setText("费用明细");
				promotionLayout.setVisibility(View.VISIBLE);
				couponLayout.setVisibility(View.VISIBLE);
				totalCostLayout.setVisibility(View.VISIBLE);
				divideLine.setVisibility(View.VISIBLE);
			}else{
				actionBar.showTitle().setText("每日明细");
			}
			/** 已经有数据 */
			if("HOTELORDERINFOS".equals(fromWhere)||"PAYLVMM".equals(fromWhere)||"PAYHOTELSUCCESS".equals(fromWhere) 
					||"CARDNOPAYMENT".equals(fromWhere) ||"CARDPAYMENT".equals(fromWhere)){
				bindData(priceDetail);
			}else{
				requestDetail(true);
			}
		}else{
			paymentGuaranteeText.setVisibility(View.VISIBLE);
			moneyShowLayout.setVisibility(View.GONE);
			// For any other non-empty value the text view is shown, but its text and the title are
			// left as they are.
			if("needGuarantee".equals(paymentGuarantee)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD166);
				actionBar.showTitle().setText("什么是信用卡担保?");
				paymentGuaranteeText.setText(getActivity().getResources().getString(R.string.v740hotel_cardshow_guarantee));
			}else if("needPayMent".equals(paymentGuarantee)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD164);
				actionBar.showTitle().setText("什么是预授权?");
				paymentGuaranteeText.setText(getActivity().getResources().getString(R.string.v740hotel_cardshow_payment));
			}
		}
	}
	
	/**
	 * Maps the origin to one event ID per mode; origins not listed here log nothing. The parameter
	 * has the same name as the field and hides it.
	 */
	private void trackPageEvent(boolean isCostDetail){
		if(isCostDetail){
			if("CARDGUARANTEE".equals(fromWhere)||"CHOOSECARD".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD168);
			}else if("CARDPAYMENT".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD153);
			}else if("CARDNOPAYMENT".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD186);
			}else if("PAYHOTELSUCCESS".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD192);
			}else if("PAYLVMM".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD150);
			}else if("EVERYDAYMONEYS".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD145);
			}
		}else{
			if("EVERYDAYDETAIL".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD129);
			}else if("DETAILPOPDIALOG".equals(fromWhere)){
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD125);
			}
		}
	}
	
	
	/**
	 * Arrival time and coupon code are sent only when non-empty. The show flag chooses between
	 * fetching through the loading layout and a plain ApiProvider request; only true is passed in
	 * this class.
	 */
	private void requestDetail(boolean show){
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("goodsId", goodsId);
		params.addParam("productId", productId);
		params.addParam("arrivalDate", arrivalDate);
		params.addParam("departureDate", departureDate);
		if(!StringUtils.isEmpty(arrivalTime)){
			params.addParam("arrivalTime", arrivalTime);
		}
		params.addIntParam("roomNum", roomNum);
		params.addParam("req_page_id", "1103");
		if(!StringUtils.isEmpty(couponCode)){
			params.addParam("couponCode", couponCode);
		}
		ApiCallback callback = new ApiCallback() {
			@Override
			public void onSuccess(String responseStr) {
				// The method name is passed along so handleResponse can tell which request this
				// reply belongs to.
				handleResponse(responseStr,HotelUrlEnum.HOTEL_ROOM_MONEY_DETAILS.getMethod());
			}
			@Override
			public void onFailure(int errorCode, Throwable error) {
				handleError(error);
			}
		};
		if(show){
			loadingLayout.fetchData(HotelUrlEnum.HOTEL_ROOM_MONEY_DETAILS, params, callback);
		}else{
			ApiProvider.request(getActivity(), HotelUrlEnum.HOTEL_ROOM_MONEY_DETAILS, params, callback);
		}
	}
	
	/**
	 * Replies for other methods are ignored. Data is bound only when the parsed model is non-null,
	 * its code is 1 and its data is non-null; any other outcome, including a parse that returns
	 * null, shows the empty state.
	 */
	public void handleResponse(final String responseStr, final String method) {
		if (method.equals(HotelUrlEnum.HOTEL_ROOM_MONEY_DETAILS.getMethod())) {
			CommonModel<HotelEverydayDetailData> model = (CommonModel<HotelEverydayDetailData>) JsonUtils.fromJsonType(responseStr, new TypeToken<CommonModel<HotelEverydayDetailData>>() {}.getType());
			if(model!=null && model.getCode()==1 && model.data!=null){
				bindData(model.data);
			}else{
				showEmptyState();
			}
		}
	}
	
	/**
	 * Network failures end in the same empty state as an unusable reply.
	 */
	public void handleError(Throwable error) {
		error.printStackTrace();
		showEmptyState();
	}
	
	private void showEmptyState() {
		// Guards against a call arriving before onCreateView has created the layout.
		if (loadingLayout != null) {
			loadingLayout.showMessageWithIcon("暂无数据", R.drawable.bg_none_history);
		}
	}
	
	
	private void bindData(HotelEverydayDetailData data){
		// The adapter is built only once, so a later call keeps the first list. An empty or null
		// list leaves the ListView without an adapter.
		if(data.getList()!=null && data.getList().size()>0 && adapter==null){
				adapter = new EverydayDetailAdapter(data.getList(),getActivity(),false);
				everydayListView.setAdapter(adapter);
		}
		// PREPAID shows 总额 and PAY shows 到店支付; any other value keeps the label from the layout.
		if(!StringUtils.isEmpty(paymentTarget)){
			if("PREPAID".equals(paymentTarget)){
				payTypeText.setText("总额");
			}else if("PAY".equals(paymentTarget)){
				payTypeText.setText("到店支付");
			}
		}
		
		// For example, a room price of 300 becomes "¥300" before formatPrice is applied.
		String roomSumPrice ="¥"+data.getRoomPriceNum();
		hotelSumPriceText.setText(StringUtils.formatPrice(roomSumPrice));
		totalPriceText.setText(StringUtils.formatPrice(data.getTotlePrice()));
		String favorablePrice = data.getFavorablePrice();
		String couponPrice = data.getCouponPrice();
		double poundPrice = data.getLvPoundPrice();
		// Reset before the checks below, which overwrite it.
		promotionText.setText("¥0");
		insurePriceTotal = data.getInsurePriceTotal();
		
		// Zero is detected by comparing strings, so "0", "0.0" and "0.00" hide the row, while
		// other spellings of zero, such as "0.000", would show it. For example, "20" shows the row
		// with "-¥" followed by the formatted 20.
		if(!StringUtils.isEmpty(favorablePrice) && !favorablePrice.equals("0") 
				&& !favorablePrice.equals("0.0") && !favorablePrice.equals("0.00") ){
			promotionLayout.setVisibility(View.VISIBLE);
			promotionText.setText("-¥"+StringUtils.formatPrice(favorablePrice));
		}else{
			promotionLayout.setVisibility(View.GONE);
			promotionText.setText("¥"+favorablePrice);
		}
		
		// Uses the same string-based zero test as the promotion row, shown as a deduction.
		if(!StringUtils.isEmpty(couponPrice) && !couponPrice.equals("0") 
				&& !couponPrice.equals("0.0") && !couponPrice.equals("0.00")){
			couponLayout.setVisibility(View.VISIBLE);
			couponText.setText("-¥"+StringUtils.formatPrice(couponPrice));
		}else{
			couponLayout.setVisibility(View.GONE);
			couponText.setText("¥0");
		}
		
		// Exact double comparison; a value missing from the arguments arrives as 0 and hides the
		// row.
		if(expressPrice == 0){
			expressFeeLayout.setVisibility(View.GONE);
		}else{
			expressFeeLayout.setVisibility(View.VISIBLE);
			expressFeeText.setText("¥"+StringUtils.formatPrice(""+expressPrice));
		}
		// The pound price is displayed as a deduction, with a leading minus sign.
		if(poundPrice == 0){
			poundPriceLayout.setVisibility(View.GONE);
		}else{
			poundPriceLayout.setVisibility(View.VISIBLE);
			poundPriceText.setText("-¥"+StringUtils.formatPrice(""+poundPrice));
		}
		/** 保险的列表信息 */
		if(data.getInsurePriceList()!=null && !data.getInsurePriceList().isEmpty()){
			insuranceDetailLayout.setVisibility(View.VISIBLE);
			// Items are matched by type name, 取消险 or 意外险, and other names are skipped. If a type
			// appears more than once, the last item wins. For example, an insurePrice of 10 with
			// insureNum 2 renders as "¥" plus the formatted 10, then "X", then 2 in grey.
			for(HotelEverydayDetailData.ClientItemInsureVO item:data.getInsurePriceList()){
				if(item.insureTypeName.equals("取消险")){
					cancelInsuranceLayout.setVisibility(View.VISIBLE);
					String canInsuranceNum = "<font color='#666666'>"+item.insureNum+"</font>";
					cancelInsuranceMoneyText.setText(Html.fromHtml("¥"+StringUtils.formatPrice(item.insurePrice)+"X"+canInsuranceNum));
				}
				if(item.insureTypeName.equals("意外险")){
					accidentInsuranceLayout.setVisibility(View.VISIBLE);
					String accInsuranceNum = "<font color='#666666'>"+item.insureNum+"</font>";
					accidentInsuranceMoneyText.setText(Html.fromHtml("¥"+StringUtils.formatPrice(item.insurePrice)+"X"+accInsuranceNum));
				}
			}
		}else{
			insuranceDetailLayout.setVisibility(View.GONE);
		}
		// The text is filled only for a non-zero total; in both branches the view ends up GONE.
		if(insurePriceTotal != null){
			if(!insurePriceTotal.equals("0")&& !insurePriceTotal.equals("0.0") && !insurePriceTotal.equals("0.00") ){
				insurePriceTotalText.setVisibility(View.GONE); //总保险
				insurePriceTotalText.setText("¥"+StringUtils.formatPrice(insurePriceTotal));
			}else{
				insurePriceTotalText.setVisibility(View.GONE);
			}
		}
	}
}
