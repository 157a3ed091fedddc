/*
 * Shows a cruise ship's introduction, read from the "companydata" argument: specification lines,
 * collapsible restaurant, entertainment, shopping and deck sections, and a comment score summary.
 * onCreate reads the arguments and records one of two page-view events. onCreateView inflates the
 * layout and binds and fills views only when the data exists. onActivityCreated then asks
 * RecommentRequestUtil for latitude scores of type "COMBSHIP", and the result arrives in onSuccess
 * or onFailure. Missing arguments make the fragment finish its host activity. Tapping the summary
 * opens RecommentDetailActivity for the same product.
 */
package com.tellevio.android.ship.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.recomment.activity.RecommentDetailActivity;
import com.tellevio.android.recomment.util.RecommentRequestUtil;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.ClientLatitudeStatisticVO;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.tracker.EventTracker;
import com.alsaria.base.view.MyListView2;
import com.alsaria.base.view.StarView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.ship.bean.RopShipIntroductionResponse;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;

public class ShipCompanyFragment extends BaseFragment implements RequestCallback
{
	private View rootView;
	/**
	 * Set only by initArguments. While it is null, onCreateView and onActivityCreated skip all
	 * binding and requests.
	 */
	RopShipIntroductionResponse.ShipIntroduceDatas shipIntroduce;
	private TextView passengerNumberView, deckNumberView, serviceDateView, tonnageView, speedView,
			linerLengthView, linerWidthView,deckNumbersView,combinCountView,languageView,nationalityView,
			specialFeaturesView, descriptionView;
	private LinearLayout entertainmentsLayout, floorLayout,shoppingLayout;
    private LinearLayout restaurantLayout;
	private StarView commentStar;
	private TextView commentNum, commentGoods;
	private RelativeLayout recommendLayout;
	ImageView restaurantArrow, entertainmentsArrow, floorArrow, floorImage, shoppingArrow;

	MyListView2 restaurantListView;
	MyListView2 entertainmentsListView;
	MyListView2 shoppingListView;
	private com.alsaria.ship.adapter.ShipRestaurantAdapter restaurantAdapter;
	private com.alsaria.ship.adapter.ShipEntertainmentAdapter entertainmentAdapter;
	private com.alsaria.ship.adapter.ShipShoppingAdapter shoppingAdapter;

    /**
     * An empty value selects the SHIPCOMPANY_YOULUN view event in onCreate, and any other value
     * selects SHIPCOMPANY_SPECIAL.
     */
    private String from;
    View floorDotLine;
	private RecommentRequestUtil recommentUtil;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the tracking choice below, because that choice reads from, which
		// initArguments sets.
		initArguments();
		if(StringUtils.isEmpty(from)){
			EventTracker.trackView(getActivity(), CmViews.SHIPCOMPANY_YOULUN);
		}else{
			EventTracker.trackView(getActivity(), CmViews.SHIPCOMPANY_SPECIAL);
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflated with a null root, so the layout is not attached here and the returned view is
		// placed by the fragment framework.
		rootView = inflater.inflate(R.layout.ship_detail_company, null);
		// Without data the bare layout is returned and initViews is never called, so every view
		// field stays null.
		if(shipIntroduce == null){
			return rootView;
		}
		initViews();
		fillProperties();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// The util is created even when there is no data, but the request below is sent only for a
		// non-null introduction.
		recommentUtil = new RecommentRequestUtil(getActivity(),this);
		if(shipIntroduce == null){
			return;
		}
		// Requests scores with a null destination id and the fixed type "COMBSHIP"; the same type
		// is used by the recommend click handler.
		recommentUtil.loadLatitudeScores(shipIntroduce.productId,null,"COMBSHIP");
	}

	private void initArguments(){
		Bundle bundle = getArguments();

		if(bundle == null)
		{
			// Finishing the activity does not stop this fragment's lifecycle calls, which is why
			// the later callbacks check shipIntroduce for null again.
			getActivity().finish();
			return;
		}
		shipIntroduce = (RopShipIntroductionResponse.ShipIntroduceDatas) bundle.getSerializable("companydata");
		if(shipIntroduce == null)
		{
			getActivity().finish();
			return;
		}
        // Read only after the data check passes, so from stays null whenever the arguments are
        // incomplete.
        from = bundle.getString("from");
	}

	private void initViews(){
		passengerNumberView = (TextView)rootView.findViewById(R.id.passenger_number);
		deckNumberView = (TextView)rootView.findViewById(R.id.deck_number);
		serviceDateView = (TextView)rootView.findViewById(R.id.start_serviceDate);
		tonnageView = (TextView)rootView.findViewById(R.id.total_tonnage);
		speedView = (TextView)rootView.findViewById(R.id.ship_speed);
		linerLengthView = (TextView)rootView.findViewById(R.id.liner_length);
		linerWidthView = (TextView)rootView.findViewById(R.id.liner_width);
		deckNumbersView = (TextView)rootView.findViewById(R.id.deck_numbers);
		combinCountView = (TextView)rootView.findViewById(R.id.combin_count);
		languageView = (TextView)rootView.findViewById(R.id.language);
		nationalityView = (TextView)rootView.findViewById(R.id.ship_nationality);
		specialFeaturesView = (TextView)rootView.findViewById(R.id.special_features);
		descriptionView = (TextView)rootView.findViewById(R.id.ship_description);
        restaurantLayout = (LinearLayout) rootView.findViewById(R.id.introduce_resterant_layout);
		restaurantArrow = (ImageView)rootView.findViewById(R.id.resterant_arrow);
		entertainmentsLayout = (LinearLayout)rootView.findViewById(R.id.entertainments_layout);
		entertainmentsArrow = (ImageView)rootView.findViewById(R.id.entertainments_arrow);
		commentStar = (com.alsaria.base.view.StarView) rootView.findViewById(R.id.comment_star);
		commentNum = (TextView) rootView.findViewById(R.id.comment_num);
		commentGoods = (TextView) rootView.findViewById(R.id.comment_goods);
		recommendLayout = (RelativeLayout) rootView.findViewById(R.id.shipcompany_recommend_layout);
		// Tapping the comment summary is handled by recommendClickListener, which opens the full
		// comment list.
		recommendLayout.setOnClickListener(recommendClickListener);
		restaurantArrow = (ImageView)rootView.findViewById(R.id.resterant_arrow);
		restaurantLayout.setOnClickListener(moreClickListener);
		entertainmentsLayout.setOnClickListener(moreClickListener);
		floorLayout = (LinearLayout) rootView.findViewById(R.id.floor_layout);
		floorImage = (ImageView)rootView.findViewById(R.id.floor_imge);
		floorArrow = (ImageView)rootView.findViewById(R.id.floor_arrow);
		floorLayout.setOnClickListener(moreClickListener);
        floorDotLine=rootView.findViewById(R.id.floor_dot_line);
		
		shoppingLayout = (LinearLayout) rootView.findViewById(R.id.shopping_layout);
		shoppingArrow = (ImageView)rootView.findViewById(R.id.shopping_arrow);
		
		restaurantListView = (MyListView2)rootView.findViewById(R.id.ship_company_resterant_listview);
		entertainmentsListView = (MyListView2)rootView.findViewById(R.id.ship_company_entertainments_listview);
		shoppingListView = (MyListView2)rootView.findViewById(R.id.ship_company_shopping_listview);
		shoppingLayout.setOnClickListener(moreClickListener);
		// The restaurant list starts expanded and the others collapsed. moreClickListener toggles
		// each one from this starting state.
		restaurantListView.setVisibility(View.VISIBLE);
		entertainmentsListView.setVisibility(View.GONE);
		shoppingListView.setVisibility(View.GONE);
		
		// Header rows are hidden when their list is null or empty. fillProperties hides them again
		// only for null, so an empty list stays hidden from this step.
		if(shipIntroduce.restaurants == null || shipIntroduce.restaurants.size() <= 0){
			restaurantLayout.setVisibility(View.GONE);
		}
		if(shipIntroduce.entertainments == null || shipIntroduce.entertainments.size() <= 0){
			entertainmentsLayout.setVisibility(View.GONE);
		}
		
		if(shipIntroduce.shoppings == null || shipIntroduce.shoppings.size() <= 0){
			shoppingLayout.setVisibility(View.GONE);
		}
		if(shipIntroduce.deckImageList == null || shipIntroduce.deckImageList.size() <= 0){
			floorLayout.setVisibility(View.GONE);
		}
		
	}

	private void resetCommentViews(){
		// Zero values are the baseline before scores arrive, before each new result is drawn, and
		// after a failed request.
		commentStar.setScore(0);
		commentNum.setText("0");
		commentGoods.setText("0%");
	}

	private void showLatitudeStatistics(ClientLatitudeStatisticVO latitudeStatistic){
		// Resetting first means a result without an overall entry shows zero stars and "0%"
		// instead of older values.
		resetCommentViews();
		if(latitudeStatistic!=null){
			
			if(latitudeStatistic.clientLatitudeStatistics!=null){
				// only the overall average entry is shown here
				for(ClientLatitudeStatisticVO.ClientLatitudeStatisticModel clientLatitudeStatisticModel:latitudeStatistic.clientLatitudeStatistics){
					if("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(clientLatitudeStatisticModel.latitudeId)){
						commentStar.setScore(clientLatitudeStatisticModel.avgScore);
						commentGoods.setText(clientLatitudeStatisticModel.formatAvgScore + "%");
						break;
					}
				}
			}
			// The total count is shown even when the statistics list is null.
			commentNum.setText("" + latitudeStatistic.totalCount);
		}
	}

	private void fillProperties()
	{
		if(shipIntroduce!=null){
			resetCommentViews();

			if(shipIntroduce.clientProdProductPropBaseVos != null){
				// Each property is matched by its code against every check, not through else-if,
				// so one code can fill more than one view; "deck_number" sets both deckNumberView
				// and deckNumbersView.
				for(int i=0;i<shipIntroduce.clientProdProductPropBaseVos.size();i++)
				{
					String tag = shipIntroduce.clientProdProductPropBaseVos.get(i).code;
					AppLogger.debug("ShipCompanyFragment tag:" + tag);
					if(tag.equals("passenger_number"))
					{
						passengerNumberView.setText("载客量：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("deck_number"))
					{
						deckNumberView.setText("甲板层数：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("start_serviceDate") && shipIntroduce.clientProdProductPropBaseVos.get(i).value != null)
					{
						// Only the part before the first "-" is shown, so "1998-05-01" shows as
						// "首航日期：1998". A value with no "-" is shown whole.
						String[] dateList = shipIntroduce.clientProdProductPropBaseVos.get(i).value.split("-"); 
						serviceDateView.setText("首航日期：" + dateList[0]);
					}
					if(tag.equals("total_tonnage"))
					{
						tonnageView.setText("总吨位：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("ship_speed"))
					{
						speedView.setText("船速：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("liner_length"))
					{
						linerLengthView.setText("长度：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("liner_width"))
					{
						linerWidthView.setText("宽度：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("deck_number"))
					{
						deckNumbersView.setText("甲板层数：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("combin_count"))
					{
						combinCountView.setText("舱房数量：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("language"))
					{
						languageView.setText("服务语言：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("ship_nationality"))
					{
						nationalityView.setText("注册船籍：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("special_features"))
					{
						specialFeaturesView.setText("特色设施：" + shipIntroduce.clientProdProductPropBaseVos.get(i).value);
					}
					if(tag.equals("liner_description"))
					{
						// A null description hides its view. Any other value, including an empty
						// one, is set as text.
						if(shipIntroduce.clientProdProductPropBaseVos.get(i).value == null){
							descriptionView.setVisibility(View.GONE);
						}else{
							descriptionView.setText(shipIntroduce.clientProdProductPropBaseVos.get(i).value);
						}
					}
				}
			}
			// Each section binds on its own when its list is non-null.
			if(shipIntroduce.restaurants == null){
				restaurantLayout.setVisibility(View.GONE);
			}else{
				AppLogger.debug("ShipCompanyFragment 推荐餐厅："+shipIntroduce.restaurants);
				restaurantAdapter = new com.alsaria.ship.adapter.ShipRestaurantAdapter(shipIntroduce.restaurants,getActivity());
				restaurantListView.bindAdapter(restaurantAdapter);
			}
			if(shipIntroduce.entertainments == null){
				entertainmentsLayout.setVisibility(View.GONE);
			}else{
				AppLogger.debug("ShipCompanyFragment 娱乐设施："+shipIntroduce.entertainments);
				entertainmentAdapter = new com.alsaria.ship.adapter.ShipEntertainmentAdapter(shipIntroduce.entertainments,getActivity());
				entertainmentsListView.bindAdapter(entertainmentAdapter);
			}
			if(shipIntroduce.shoppings == null){
				shoppingLayout.setVisibility(View.GONE);
			}else{
				AppLogger.debug("ShipCompanyFragment 推荐购物："+shipIntroduce.shoppings);
				shoppingAdapter = new com.alsaria.ship.adapter.ShipShoppingAdapter(shipIntroduce.shoppings,getActivity());
				shoppingListView.bindAdapter(shoppingAdapter);
			}
			if(shipIntroduce.deckImageList == null){
				floorLayout.setVisibility(View.GONE);
			}else{
				String deckImage = null;
				for(int i=0;i<shipIntroduce.deckImageList.size();i++){
					deckImage = shipIntroduce.deckImageList.get(0).getCompressPicUrl();
				}
				// The deck image is cropped to fill its view, and coverdefault_180 is passed to
				// ImageLoader2 alongside the url.
				floorImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader2.displayImage(deckImage, floorImage, R.drawable.coverdefault_180);
			}
		}
	}
	@SuppressLint("NewApi")
	private android.view.View.OnClickListener moreClickListener=new android.view.View.OnClickListener()
	{
		@SuppressWarnings("deprecation")
    @Override
		public void onClick(View v)
		{
			switch (v.getId()) {
			case R.id.introduce_resterant_layout:
				if(restaurantListView.getVisibility() == View.GONE){
					restaurantListView.setVisibility(View.VISIBLE);
					restaurantArrow.setImageResource(R.drawable.arrow_up_icon);
				}else{
					restaurantListView.setVisibility(View.GONE);
					restaurantArrow.setImageResource(R.drawable.arrow_icon);
				}
				break;
			case R.id.entertainments_layout:
				if(entertainmentsListView.getVisibility() == View.GONE){
					entertainmentsListView.setVisibility(View.VISIBLE);
					entertainmentsArrow.setImageResource(R.drawable.arrow_up_icon);
				}else{
					entertainmentsListView.setVisibility(View.GONE);
					entertainmentsArrow.setImageResource(R.drawable.arrow_icon);
				}
				break;
			case R.id.shopping_layout:
				if(shoppingListView.getVisibility() == View.GONE){
					shoppingListView.setVisibility(View.VISIBLE);
					shoppingArrow.setImageResource(R.drawable.arrow_up_icon);
				}else{
					shoppingListView.setVisibility(View.GONE);
					shoppingArrow.setImageResource(R.drawable.arrow_icon);
				}
				break;
			case R.id.floor_layout:
				if(floorDotLine.getVisibility() == View.GONE){
					floorDotLine.setVisibility(View.VISIBLE);
					floorArrow.setImageResource(R.drawable.arrow_up_icon);
				}else{
					floorDotLine.setVisibility(View.GONE);
					floorArrow.setImageResource(R.drawable.arrow_icon);
				}
				break;

			}
		}
	};
	/**
	 * Opens the comment detail screen as type "COMBSHIP" for this product. commentLatitude is put
	 * as null, so the scores loaded here are not passed on.
	 */
	private View.OnClickListener recommendClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(),RecommentDetailActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("commentType", "COMBSHIP");
			bundle.putString("commentPlaceId",shipIntroduce.productId);
			bundle.putSerializable("commentLatitude", null);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	};

	@Override
	public void onSuccess(CmsConstants.ApiEndpointType apiEndpointType, Object obj) {
		ClientLatitudeStatisticVO latitudeStatistic = (ClientLatitudeStatisticVO) obj;
		showLatitudeStatistics(latitudeStatistic);
	}

	@Override
	public void onFailure(CmsConstants.ApiEndpointType apiEndpointType) {
		// On failure the summary falls back to zero stars, "0" comments and "0%".
		resetCommentViews();
	}
}
