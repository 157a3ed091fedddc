/*
 * Shows a cruise ship's introduction tab, built from three sources: cabin details passed in the
 * fragment arguments, ship properties fetched from the server, and a comment rating summary. Once
 * the activity exists, the views are bound, the arguments are read, and the introduction request
 * is issued through the loading layout. For a response with a product id, fillCabinInfo fills the
 * cabin block and showDetails fills the ship block. A second asynchronous query then updates the
 * star, count and percentage views. The noDetails flag, shared by fillCabinInfo and
 * handleResponse, decides whether the empty-state message replaces the content.
 */
package com.alsaria.special.detail.cruise.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.StarView;
import com.alsaria.archmage.internal.ServiceNotFoundException;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.tellevio.android.base.http.HttpCallback;
import com.alsaria.base.framework.archmage.ServiceLocator;
import com.alsaria.base.http.HttpResponse;
import com.alsaria.base.http.Urls;
import com.alsaria.base.service.CommentService;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.resource.base.ClientImageBaseVo;
import com.alsaria.resource.comment.ClientLatitudeStatisticVO;
import com.alsaria.resource.ship.RopShipIntroductionResponse;
import com.alsaria.special.R;
import com.alsaria.special.model.SpecialDetailModel;
import com.alsaria.special.view.MyListView2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 游轮特色介绍页
 */
public class SpecialDetailCruiseIntroducelFragment extends LvmmBaseFragment {

	/**
	 * Cabin block views are filled by fillCabinInfo from the argument data, not from the server
	 * response.
	 */
	private ImageView cabinPic;

	private LinearLayout cabinAreaLayout;

	private LinearLayout deckLevelLayout;

	private LinearLayout capacityLayout;

	private LinearLayout serviceFacilityLayout;

	/**
	 * Each hint/value pair is found inside its own row layout, because every cabin row reuses the
	 * same introduce_hint and introduce_value ids.
	 */
	private TextView cabinAreaHint;

	private TextView cabinAreaValue;

	private TextView deckLevelHint;

	private TextView deckLevelValue;

	private TextView capacityHint;

	private TextView capacityValue;

	private TextView serviceFacilityHint;

	private TextView serviceFacilityValue;

	private TextView goodsName;

	/**
	 * Read from the "data" argument. requestIntroduction dereferences getShipCabinInfo() without a
	 * null check, so the detail and its cabin info must both be present before the request is
	 * built.
	 */
	private SpecialDetailModel.GroupBuyDetail groupBuyDetail;

	private ImageView introImage;

	/**
	 * Each ship property label is set by showDetails only when a property with the matching code
	 * arrives; otherwise it keeps its text from the layout.
	 */
	private TextView passengerNumber;

	private TextView deckNumber;

	private TextView startServiceDate;

	private TextView totalTonnage;

	private TextView shipSpeed;

	private TextView linerLength;

	private TextView linerWidth;

	private TextView deckNumbers;

	private TextView combinCount;

	private TextView language;

	private TextView shipNationality;

	private TextView specialFeatures;

	private TextView shipDescription;

	/**
	 * Section rows that setupSections hides when their matching list in the response is null or
	 * empty.
	 */
	private LinearLayout restaurantLayout;

	private LinearLayout entertainmentsLayout;

	private LinearLayout shoppingLayout;

	ImageView restaurantArrow;
	ImageView entertainmentsArrow;
	ImageView shoppingArrow;

	/**
	 * Comment summary views hold zeros until statistics arrive, and return to zeros when the
	 * statistics query fails.
	 */
	private StarView commentStar;

	private TextView commentNum;

	private TextView commentGoods;

	private RelativeLayout shipCompanyRecommendLayout;

	/**
	 * Section lists; setupSections starts with only the restaurant list visible.
	 */
	MyListView2 restaurantListView;
	MyListView2 entertainmentsListView;
	MyListView2 shoppingListView;
	/**
	 * Root view of the fragment, also used to run the introduction request and to show the
	 * empty-state message.
	 */
	private LoadingLayout1 loadingLayout;
	private String fromPage;
	private ImageView floorImage;
	ImageView floorArrow;
	View floorDotLine;
	private LinearLayout floorLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is returned as the fragment view, so bindViews can later reach every
		// child through getView().
		loadingLayout = (LoadingLayout1) inflater.inflate(R.layout.special_detail_cruise_introduce, container, false);
		return loadingLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// bindViews must run before loadArguments, because loadArguments starts the request whose
		// handling writes into the bound fields.
		bindViews(getView());
		loadArguments();
	}

	private void loadArguments() {
		Bundle arguments = getArguments();
		// getArguments() is used directly, so the fragment must be created with a bundle holding a
		// serializable GroupBuyDetail under "data".
		groupBuyDetail = (SpecialDetailModel.GroupBuyDetail) arguments.getSerializable("data");
		fromPage = arguments.getString("from");
		requestIntroduction();
	}

	private void requestIntroduction() {
		HttpRequestParams params = new HttpRequestParams();
		// Both productId and shipProductId carry the same cabin-info productId.
		params.put("productId", groupBuyDetail.getShipCabinInfo().productId);
		params.put("shipProductId", groupBuyDetail.getShipCabinInfo().productId);
		params.addParam("req_page_id", "1311");
		loadingLayout.request(Urls.UrlEnum.SHIP_INTRODUCTION, params, new IntroduceRequestCallback(this));
	}

	private void handleResponse(String result, String method) {
		// Only a method name equal to SHIP_INTRODUCTION's method is handled; responses for any
		// other endpoint are ignored.
		if (method.equals(Urls.UrlEnum.SHIP_INTRODUCTION.getMethod())) {
			AppLogger.log("ShipCompanyFramgmentActivity detail :" + result);
			RopShipIntroductionResponse response = JsonUtil.fromJson(result, RopShipIntroductionResponse.class);
			// If parsing fails, or data or its productId is null, no views are filled and the
			// comment query is skipped.
			if (response != null && response.data != null) {
				RopShipIntroductionResponse.ShipIntroduceDatas text = response.data;
				if (text.productId != null) {
					// fillCabinInfo runs first because it is the only code that clears noDetails;
					// showDetails never touches the flag.
					fillCabinInfo();
					showDetails(text);
					// Example: cabin info with a null branchName, no images and four empty strings
					// leaves noDetails true. The empty message then appears even though the ship
					// block was filled.
					if (noDetails)
						loadingLayout.showEmpty("哎呀，小编真偷懒，连产品详情都不写");
					// If no CommentService is registered, the exception is printed and the comment
					// views keep the zeros set by showDetails.
					try {
						//统计评论数据
						ServiceLocator.getService(CommentService.class).queryLatitudeStatistic(text.productId, null, "SHIP", getActivity(),new LatitudeStatisticCallback());
					} catch (ServiceNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	/**
	 * The result is cast to ClientLatitudeStatisticVO, so a result of any other type makes
	 * onSuccess throw ClassCastException.
	 */
	private class LatitudeStatisticCallback implements HttpCallback {

		@Override
		public void onSuccess(HttpResponse response, Object result) {
			ClientLatitudeStatisticVO vo = (ClientLatitudeStatisticVO) result;
			showLatitudeStats(vo);
		}

		@Override
		public void onFailure(HttpResponse response) {
			resetComments();
		}
	}

	/**
	 * Starts true and is only ever cleared, by fillCabinInfo, when at least one cabin field has
	 * content.
	 */
	boolean noDetails = true;

	private void bindViews(View view) {
		cabinPic = (ImageView) view.findViewById(R.id.cabin_pic);
		cabinAreaLayout = (LinearLayout) view.findViewById(R.id.cabin_area);
		deckLevelLayout = (LinearLayout) view.findViewById(R.id.deck_level);
		capacityLayout = (LinearLayout) view.findViewById(R.id.capacity);
		serviceFacilityLayout = (LinearLayout) view.findViewById(R.id.service_facility);
		goodsName = (TextView) view.findViewById(R.id.goods_name);
		// Each row id is looked up twice: once to get the row, and again to search inside it for
		// the shared hint and value ids.
		cabinAreaHint = (TextView) view.findViewById(R.id.cabin_area).findViewById(R.id.introduce_hint);
		cabinAreaValue = (TextView) view.findViewById(R.id.cabin_area).findViewById(R.id.introduce_value);
		deckLevelHint = (TextView) view.findViewById(R.id.deck_level).findViewById(R.id.introduce_hint);
		deckLevelValue = (TextView) view.findViewById(R.id.deck_level).findViewById(R.id.introduce_value);
		capacityHint = (TextView) view.findViewById(R.id.capacity).findViewById(R.id.introduce_hint);
		capacityValue = (TextView) view.findViewById(R.id.capacity).findViewById(R.id.introduce_value);
		serviceFacilityHint = (TextView) view.findViewById(R.id.service_facility).findViewById(R.id.introduce_hint);
		serviceFacilityValue = (TextView) view.findViewById(R.id.service_facility).findViewById(R.id.introduce_value);

		introImage = (ImageView) view.findViewById(R.id.iv_intro);
		passengerNumber = (TextView) view.findViewById(R.id.passenger_number);
		deckNumber = (TextView) view.findViewById(R.id.deck_number);
		startServiceDate = (TextView) view.findViewById(R.id.start_serviceDate);
		totalTonnage = (TextView) view.findViewById(R.id.total_tonnage);
		shipSpeed = (TextView) view.findViewById(R.id.ship_speed);
		linerLength = (TextView) view.findViewById(R.id.liner_length);
		linerWidth = (TextView) view.findViewById(R.id.liner_width);
		deckNumbers = (TextView) view.findViewById(R.id.deck_numbers);
		combinCount = (TextView) view.findViewById(R.id.combin_count);
		language = (TextView) view.findViewById(R.id.language);
		shipNationality = (TextView) view.findViewById(R.id.ship_nationality);
		specialFeatures = (TextView) view.findViewById(R.id.special_features);
		shipDescription = (TextView) view.findViewById(R.id.ship_description);
		restaurantLayout = (LinearLayout) view.findViewById(R.id.introduce_resterant_layout);
		restaurantArrow = (ImageView) view.findViewById(R.id.resterant_arrow);
		entertainmentsLayout = (LinearLayout) view.findViewById(R.id.entertainments_layout);
		entertainmentsArrow = (ImageView) view.findViewById(R.id.entertainments_arrow);
		commentStar = (StarView) view.findViewById(R.id.comment_star);
		commentNum = (TextView) view.findViewById(R.id.comment_num);
		commentGoods = (TextView) view.findViewById(R.id.comment_goods);
		shipCompanyRecommendLayout = (RelativeLayout) view.findViewById(R.id.shipcompany_recommend_layout);
		restaurantArrow = (ImageView) view.findViewById(R.id.resterant_arrow);
		floorLayout = (LinearLayout) view.findViewById(R.id.floor_layout);
		floorImage = (ImageView) view.findViewById(R.id.floor_imge);
		floorArrow = (ImageView) view.findViewById(R.id.floor_arrow);
		shoppingLayout = (LinearLayout) view.findViewById(R.id.shopping_layout);
		shoppingArrow = (ImageView) view.findViewById(R.id.shopping_arrow);
		restaurantListView = (MyListView2) view.findViewById(R.id.ship_company_resterant_listview);
		entertainmentsListView = (MyListView2) view.findViewById(R.id.ship_company_entertainments_listview);
		shoppingListView = (MyListView2) view.findViewById(R.id.ship_company_shopping_listview);
		floorDotLine = view.findViewById(R.id.floor_dot_line);
	}

	/**
	 * Null details change nothing. Otherwise click handlers and section visibility are set first,
	 * then the comment views are zeroed, then the image and properties are applied.
	 */
	private void showDetails(RopShipIntroductionResponse.ShipIntroduceDatas details) {
		if (details != null) {
			setupSections(details);
			resetComments();
			List<ClientImageBaseVo> images = details.clientImageBaseVos;
			// Only the first image is shown, using its compressed URL and a default cover
			// drawable.
			if (images != null && images.size() > 0) {
				ImageLoader.displayImage(images.get(0).getCompressPicUrl(), introImage, R.drawable.coverdefault_180);
			}
			if (details.clientProdProductPropBaseVos != null) {
				// Properties are matched by code one at a time, and unknown codes are ignored. A
				// code may fill several labels: deck_number sets both deckNumber and deckNumbers.
				// Every code must be non-null, since equals is called on it.
				for (int i = 0; i < details.clientProdProductPropBaseVos.size(); i++) {
					String tag = details.clientProdProductPropBaseVos.get(i).code;
					AppLogger.log("ShipCompanyFragment tag:" + tag);
					if (tag.equals("passenger_number")) {
						passengerNumber.setText("载客量：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("deck_number")) {
						deckNumber.setText("甲板层数：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("start_serviceDate") && details.clientProdProductPropBaseVos.get(i).value != null) {
						// Only the text before the first hyphen is shown; for example, a value
						// "A-B-C" displays the prefix followed by "A".
						String starts[] = details.clientProdProductPropBaseVos.get(i).value.split("-");
						startServiceDate.setText("首航日期：" + starts[0]);
					}
					if (tag.equals("total_tonnage")) {
						totalTonnage.setText("总吨位：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("ship_speed")) {
						shipSpeed.setText("船速：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("liner_length")) {
						linerLength.setText("长度：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("liner_width")) {
						linerWidth.setText("宽度：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("deck_number")) {
						deckNumbers.setText("甲板层数：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("combin_count")) {
						combinCount.setText("舱房数量：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("language")) {
						language.setText("服务语言：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("ship_nationality")) {
						shipNationality.setText("注册船籍：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("special_features")) {
						specialFeatures.setText("特色设施：" + details.clientProdProductPropBaseVos.get(i).value);
					}
					if (tag.equals("liner_description")) {
						// A null description hides the description view. A non-null one is shown
						// as-is, with no label prefix.
						if(details.clientProdProductPropBaseVos.get(i).value==null){
							shipDescription.setVisibility(View.GONE);
						}else{
							shipDescription.setText(details.clientProdProductPropBaseVos.get(i).value);
						}
					}
				}
				// These four rows are hidden whenever the property list is non-null, whatever
				// setupSections decided. When the list is null, setupSections' choices stay in
				// effect.
				restaurantLayout.setVisibility(View.GONE);
				entertainmentsLayout.setVisibility(View.GONE);
				shoppingLayout.setVisibility(View.GONE);
				floorLayout.setVisibility(View.GONE);
			}
		}
	}

	private void setupSections(RopShipIntroductionResponse.ShipIntroduceDatas details) {
		// The recommend listener captures this details object, while a single SectionClickListener
		// instance is shared by all four section rows.
		android.view.View.OnClickListener listener = new ShipCompanyRecommendListener(this,details);
		SectionClickListener sectionListener = new SectionClickListener(this);
		shipCompanyRecommendLayout.setOnClickListener(listener);
		restaurantLayout.setOnClickListener(sectionListener);
		entertainmentsLayout.setOnClickListener(sectionListener);
		floorLayout.setOnClickListener(sectionListener);
		shoppingLayout.setOnClickListener(sectionListener);

		// Initial list state: the restaurant list is shown and the other two are hidden, before
		// any row visibility is decided.
		restaurantListView.setVisibility(View.VISIBLE);
		entertainmentsListView.setVisibility(View.GONE);
		shoppingListView.setVisibility(View.GONE);

		// Rows are only hidden here, never shown, so a row with a non-empty list keeps the
		// visibility it already had.
		if (details.restaurants == null || details.restaurants.size() <= 0) {
			restaurantLayout.setVisibility(View.GONE);
		}
		if (details.entertainments == null || details.entertainments.size() <= 0) {
			entertainmentsLayout.setVisibility(View.GONE);
		}

		if (details.shoppings == null || details.shoppings.size() <= 0) {
			shoppingLayout.setVisibility(View.GONE);
		}
		if(details.deckImageList==null||details.deckImageList.size()<=0){
			floorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each cabin field either fills and shows its row and clears noDetails, or hides its row. Null
	 * cabin info leaves every cabin view as laid out, and noDetails stays as it was.
	 */
	private void fillCabinInfo() {
		if (groupBuyDetail.getShipCabinInfo() != null) {
			if (groupBuyDetail.getShipCabinInfo().branchName != null) {
				goodsName.setText(groupBuyDetail.getShipCabinInfo().branchName);
				noDetails = false;
			} else {
				goodsName.setVisibility(View.GONE);
			}
			// Only the first image's photoUrl is loaded, with a default cover drawable as the
			// placeholder.
			if (groupBuyDetail.getShipCabinInfo().branchImageList != null && groupBuyDetail.getShipCabinInfo().branchImageList.size() > 0) {
				cabinPic.setVisibility(View.VISIBLE);
				noDetails = false;
				ImageLoader.displayImage(groupBuyDetail.getShipCabinInfo().branchImageList.get(0).photoUrl, cabinPic,
						R.drawable.coverdefault_170);
			} else {
				cabinPic.setVisibility(View.GONE);
			}
			// StringUtils.isEmpty decides presence, and a unit is appended to the value. For
			// example, area "20" shows "20㎡", deckFloor "8" shows "8层" and occupantNumer "2" shows
			// "2人".
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().area)) {
				noDetails = false;
				cabinAreaLayout.setVisibility(View.VISIBLE);
				cabinAreaHint.setText("房间面积：");
				cabinAreaValue.setText(groupBuyDetail.getShipCabinInfo().area + "㎡");
			} else {
				cabinAreaLayout.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().deckFloor)) {
				noDetails = false;
				deckLevelLayout.setVisibility(View.VISIBLE);
				deckLevelHint.setText("位于甲板：");
				deckLevelValue.setText(groupBuyDetail.getShipCabinInfo().deckFloor + "层");
			} else {
				deckLevelLayout.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().occupantNumer)) {
				noDetails = false;
				capacityLayout.setVisibility(View.VISIBLE);
				capacityHint.setText("容纳人数：");
				capacityValue.setText(groupBuyDetail.getShipCabinInfo().occupantNumer + "人");
			} else {
				capacityLayout.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(groupBuyDetail.getShipCabinInfo().cabinDescription)) {
				noDetails = false;
				serviceFacilityLayout.setVisibility(View.VISIBLE);
				serviceFacilityHint.setText("服务设施：");
				serviceFacilityValue.setText(groupBuyDetail.getShipCabinInfo().cabinDescription);
			} else {
				serviceFacilityLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Zeros the summary: rating 0, count "0", percentage "0%". It runs before statistics are
	 * applied and when the statistics request fails.
	 */
	private void resetComments() {
		commentStar.setRating(0.0F);
		commentNum.setText("0");
		commentGoods.setText("0%");
	}

	private void showLatitudeStats(ClientLatitudeStatisticVO vo) {
		// Resetting first means that a response with no matching statistic still shows a zero
		// rating and a zero percentage.
		resetComments();
		if (null != vo) {
			if (vo.clientLatitudeStatistics != null) {
				// The first statistic whose latitudeId equals the fixed id supplies the star
				// rating from avgScore and the percentage from formatAvgScore. The loop stops at
				// that first match.
				for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : vo.clientLatitudeStatistics) {
					if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
						commentStar.setRating(model.avgScore);
						commentGoods.setText(model.formatAvgScore + "%");
						break;
					}
				}
			}
			// The count is set whenever vo is non-null, even if no statistic matched; for example,
			// totalCount 12 shows "12". A null vo leaves all zeros.
			commentNum.setText(vo.totalCount + "");
		}

	}

}
