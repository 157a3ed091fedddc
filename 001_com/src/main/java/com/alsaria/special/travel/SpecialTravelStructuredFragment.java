/*
 * Renders a travel product's day-by-day itinerary as a vertical list of inflated day cards inside
 * a loading layout, or shows a no-content message when there are no days. showRoutes builds one
 * card per day through addDayItem. Each card gets up to five category sections from
 * addCategorySection, whose rows come from addItemView and addTextLine. Hotel and scenic rows with
 * a positive numeric id are clickable. They fetch detail JSON and route to a popup activity with
 * it. The views and context set in onCreateView and onViewCreated must exist before showRoutes
 * runs, because it fills them.
 */
package com.alsaria.special.travel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.special.R;
import com.alsaria.special.model.GeneralGroupMapItemVo;
import com.alsaria.special.model.GeneralGroupMapVo;
import com.alsaria.special.model.ProdLineRouteDetailVoList;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SpecialTravelStructuredFragment extends LvmmBaseFragment {

	/**
	 * Day entries shown by onViewCreated; each element becomes one day card, in list order.
	 */
	private List<ProdLineRouteDetailVoList> routeDetails;

	private LoadingLayout1 loadingLayout;
	private LinearLayout tripContainer;
	private TextView moreTripText;
	/**
	 * Set in onViewCreated and used by every inflate and TextView constructor in this class.
	 */
	private Context context;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is the loading layout itself, so its loading and message states cover
		// the whole itinerary area.
		loadingLayout = (LoadingLayout1) inflater.inflate(
				R.layout.fragment_special_travel_structured, container, false);
		moreTripText = (TextView) loadingLayout.findViewById(R.id.more_trip_tv);
		tripContainer = (LinearLayout)loadingLayout.findViewById(R.id.trip_container);
		// Setting a click listener makes the root clickable, so taps on empty areas are consumed
		// here and only reported to analytics.
		loadingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return loadingLayout;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Context is assigned before showRoutes because addDayItem and the row builders inflate
		// and create views with it.
		context = getActivity();
		showRoutes(routeDetails);
	}
	/**
	 * When true, lists longer than three days start with only the first three visible and get a
	 * toggle label; it is false here, so the toggle stays hidden.
	 */
	boolean collapsible = false;
	public void showRoutes(List<ProdLineRouteDetailVoList> routeDetails) {

		// Null and empty lists both fall through to the message branch, for example a size of 0
		// shows the "no itinerary" message instead of cards.
		if (routeDetails != null && routeDetails.size() > 0) {
			loadingLayout.hideLoading();

			int size = routeDetails.size();
			// With collapsible on, a list of 4 days shows the toggle and a list of 3 hides it,
			// since three cards already fit the collapsed view.
			if (collapsible) {
				// 是否需要收拉按钮
				if (size <= 3) {
					moreTripText.setVisibility(View.GONE);// 不需要收拉按钮
				} else {
					moreTripText.setVisibility(View.VISIBLE);
					moreTripText.setText("查看全部");
				}
				moreTripText.setOnClickListener(expandToggleListener);
			} else {
				moreTripText.setVisibility(View.GONE);
			}

			// add routing views
			tripContainer.setVisibility(View.VISIBLE);
			// Clearing first lets showRoutes be called again without duplicating cards.
			tripContainer.removeAllViews();
			for (int i = 0; i < size; i++) {
				// The last flag hides the connecting line under the final card, for example index
				// 2 of a size-3 list.
				addDayItem(routeDetails.get(i), i, (i == size - 1));
			}
		} else {

			loadingLayout.showLoading();
			loadingLayout.showMessage("抱歉，当前产品没有行程内容");
		}
	}

	/**
	 * Starts false to match the collapsed state that addDayItem sets up when collapsible is on; it
	 * flips on each tap.
	 */
	boolean expanded = false;
	View.OnClickListener expandToggleListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			if (!expanded) {
				// Expanding reveals every card, including those hidden at build time.
				for (int i = 0; i < tripContainer.getChildCount(); i++) {
					tripContainer.getChildAt(i).setVisibility(View.VISIBLE);
				}
				moreTripText.setText("收起");
			} else {
				for (int i = 0; i < tripContainer.getChildCount(); i++) {
					// Collapsing hides cards from index 3 on, restoring the same first-three view
					// that addDayItem produces.
					if (i > 2) {
						tripContainer.getChildAt(i).setVisibility(View.GONE);
					}
					moreTripText.setText("查看全部");
				}
			}
			expanded = !expanded;
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	/**
	 * Returns without adding a card for a null entry; labels use the list position, so later days
	 * keep their numbers, for example index 4 still reads day 5.
	 */
	private void addDayItem(ProdLineRouteDetailVoList detailVo, int index, boolean isLast) {

		if (detailVo == null) {
			return;
		}

		LayoutInflater inflater = LayoutInflater.from(context);
		View tripItem = inflater.inflate(R.layout.special_travel_structured_item, tripContainer, false);

		TextView dayText = (TextView) tripItem.findViewById(R.id.day);
		TextView dayInfoText = (TextView) tripItem.findViewById(R.id.title);
		ImageView dayLineImg = (ImageView) tripItem.findViewById(R.id.line);

		if (isLast) {
			dayLineImg.setVisibility(View.GONE);
		} else {
			dayLineImg.setVisibility(View.VISIBLE);
		}
		// Index is zero-based, so index 0 is labelled as day 1.
		dayText.setText("第" + (index+1) + "天");

		dayInfoText.setText(detailVo.title);

		LinearLayout layoutList = (LinearLayout) tripItem.findViewById(R.id.item_layout);

		// Sections are appended in a fixed order: transport, sights, lodging, meals, other; empty
		// or null lists add no section.
		GeneralGroupMapVo mapVo = detailVo.getGeneralGroupMapVo();
		if (mapVo != null) {

			//交通
			List<GeneralGroupMapItemVo> vehicle = mapVo.getVEHICLE();
			if (vehicle != null && vehicle.size() > 0) {
				addCategorySection(vehicle, "交通", layoutList);
			}
			//景点
			List<GeneralGroupMapItemVo> scenic = mapVo.getSCENIC();
			if (scenic != null && scenic.size() > 0) {
				addCategorySection(scenic, "景点", layoutList);
			}
			//住宿
			List<GeneralGroupMapItemVo> hotel = mapVo.getHOTEL();
			if (hotel != null && hotel.size() > 0) {
				addCategorySection(hotel, "住宿", layoutList);
			}
			//餐饮
			List<GeneralGroupMapItemVo> meal = mapVo.getMEAL();
			if (meal != null && meal.size() > 0) {
				addCategorySection(meal, "餐饮", layoutList);
			}
			//其他
			List<GeneralGroupMapItemVo> other = mapVo.getOTHER_ACTIVITY();
			if (other != null && other.size() > 0) {
				addCategorySection(other, "其他", layoutList);
			}
		}

		// Cards after the third start hidden so the expand toggle has something to reveal.
		if (collapsible && index > 2) {// 折叠列表默认只显示前3个
			tripItem.setVisibility(View.GONE);
		}

		tripContainer.addView(tripItem);
	}

	private void addCategorySection(List<GeneralGroupMapItemVo> list, String tagName, LinearLayout parent) {

		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.special_travel_structured_item_list, parent, false);

		ImageView listImg = (ImageView) view.findViewById(R.id.list_img);
		TextView listName = (TextView) view.findViewById(R.id.list_name);


		LinearLayout listLayout = (LinearLayout) view.findViewById(R.id.list_layout);

		// The tag text picks the section icon; any tag not matched, such as the "other" one, falls
		// back to the generic icon.
		if ("住宿".equals(tagName)) {
			listImg.setBackgroundResource(R.drawable.comm_hotel_item);
		} else if ("交通".equals(tagName)) {
			listImg.setBackgroundResource(R.drawable.comm_vehicle_item);
		} else if ("景点".equals(tagName)) {
			listImg.setBackgroundResource(R.drawable.comm_scenic_item);
		} else if ("餐饮".equals(tagName)) {
			listImg.setBackgroundResource(R.drawable.comm_hotel_meal);
		} else {
			listImg.setBackgroundResource(R.drawable.comm_other_item);
		}
		listName.setText(tagName + " ：");
		// Each item adds a name row, then an optional grey detail line whose field depends on the
		// tag; meal items get no detail line.
		for (GeneralGroupMapItemVo mapItemVo : list) {
			addItemView(listLayout, mapItemVo, tagName);
			if ("其他".equals(tagName)) {
				if (!StringUtils.isEmpty(mapItemVo.activityDesc)) {
					addTextLine(listLayout, mapItemVo.activityDesc);
				}
			}else if ("交通".equals(tagName)) {
				if (!StringUtils.isEmpty(mapItemVo.vehicleDesc)) {
					addTextLine(listLayout, mapItemVo.vehicleDesc);
				}
			}else if ("景点".equals(tagName)) {
				if (!StringUtils.isEmpty(mapItemVo.briefExplain)) {
					addTextLine(listLayout, mapItemVo.briefExplain);
				}
			}else if ("住宿".equals(tagName)) {
				if (!StringUtils.isEmpty(mapItemVo.roomType)) {
					// Lodging details are prefixed with a room-type label, unlike the other
					// categories, which show the raw text.
					addTextLine(listLayout, "房型："+mapItemVo.roomType);
				}
			}
		}
		parent.addView(view);
	}

	private void addItemView(LinearLayout parent, final GeneralGroupMapItemVo item, String tag) {

		TextView itemText = new TextView(context);
		String nameStr = "";
		// The note is wrapped in full-width brackets after the name, for example "A" + "Park" +
		// "（East）" gives "APark（East）".
		if (!StringUtils.isEmpty(item.scenicExplain)) {
			nameStr = StringUtils.nullToEmpty(item.logicRelateionName) + StringUtils.nullToEmpty(item.name) + "（" + item.scenicExplain + "）";
		} else {
			nameStr = StringUtils.nullToEmpty(item.logicRelateionName) + StringUtils.nullToEmpty(item.name);
		}

		// Meal rows replace the composed name with the template text when the flag is set, or the
		// bare name otherwise, dropping the relation name and note.
		if ("餐饮".equals(tag)) {
			if (item.useTemplateFlag) {
				nameStr = StringUtils.nullToEmpty(item.templateText);
			} else {
				nameStr = StringUtils.nullToEmpty(item.name);
			}
		}

		itemText.setText(nameStr);
		TextViewUtils.setTextSize(itemText, 16f);
		itemText.setMaxLines(5);
		itemText.setEllipsize(TextUtils.TruncateAt.END);

		// hotel和scenic可点开看详情
		if (item.id != null && Integer.parseInt(item.id) > 0) {
			if ("HOTEL".equals(item.moduleType) || "SCENIC".equals(item.moduleType)) {
				itemText.setTextColor(ContextCompat.getColor(context, R.color.color_5598dc));

				if (!StringUtils.isEmpty(item.logicRelateionName)) {
					// Recolours the first character back to black, so the relation name's leading
					// character stands out from the linked name.
					TextSpanHelper.getInstance().setColorSpan(itemText, nameStr, 0, 1, ContextCompat.getColor(context, R.color.color_000000));
				}

				itemText.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// The module type is checked again on tap to choose between the hotel and
						// scenic detail requests.
						if ("HOTEL".equals(item.moduleType)) {
							// 获取酒店详情
							requestHotelDetail(item.id);
						} else if ("SCENIC".equals(item.moduleType)) {
							// 获取景点详情
							requestScenicDetail(item.id);
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			} else {
				itemText.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
			}
		} else {
			itemText.setTextColor(ContextCompat.getColor(context, R.color.color_000000));
		}

		// The grey span starts at length minus note length minus 2 to cover the note and both
		// brackets, for example "APark（East）" has length 11, giving a start of 11 - 4 - 2 = 5,
		// which is the opening bracket.
		if (!StringUtils.isEmpty(item.scenicExplain)) {
			// When the relation-name span was already set, the grey span is added rather than set,
			// so both colourings stay.
			if (!StringUtils.isEmpty(item.logicRelateionName)) {
				TextSpanHelper.getInstance().addColorSpan(itemText, nameStr, nameStr.length() - item.scenicExplain.length() - 2, nameStr.length(), ContextCompat.getColor(context, R.color.color_666666));
			} else {
				TextSpanHelper.getInstance().setColorSpan(itemText, nameStr, nameStr.length() - item.scenicExplain.length() - 2, nameStr.length(), ContextCompat.getColor(context, R.color.color_666666));
			}
		}

		parent.addView(itemText, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Adds a smaller grey detail line under an item row, capped at five lines with an end
	 * ellipsis.
	 */
	private void addTextLine(LinearLayout parent, String text) {

		TextView textView = new TextView(context);

		textView.setText(text);
		TextViewUtils.setTextSize(textView, 14f);
		textView.setMaxLines(5);
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));

		parent.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Shows a progress dialog, requests scenic detail by id, and dismisses the dialog in both the
	 * success and failure callbacks.
	 */
	private void requestScenicDetail(String scenicId) {
		dialogShow();
		HttpRequestParams httpRequestParams = new HttpRequestParams();
		httpRequestParams.addParam("id", scenicId);
		ApiProvider.requestUrl(getActivity(), Urls.UrlEnum.HOLIDAY_GET_SCENIC_DETAIL, httpRequestParams, new ApiCallback() {
			@Override
			public void onSuccess(String dataJson) {
				dialogDismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The scenic JSON goes under the same bundle key the hotel request uses, nested in
				// the intent under "bundle".
				bundle.putString("hotel_detail_model", dataJson);
				intent.putExtra("bundle", bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SchemaRouter.openSchemaWithIntent(getContext(), "route/HolidayScenePopActivity", intent);
				// Sets the slide-up enter and fade-out exit animations for the popup opened just
				// before.
				getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
			}

			@Override
			public void onFailure(int httpCode, Throwable throwable) {
				dialogDismiss();
				// Any failure, whatever the HTTP code, shows the same generic network toast.
				ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
			}
		});

	}

	/**
	 * Mirrors requestScenicDetail but uses the hotel endpoint and opens the hotel popup route.
	 */
	private void requestHotelDetail(String hotelId) {
		dialogShow();
		HttpRequestParams httpRequestParams = new HttpRequestParams();
		httpRequestParams.addParam("id", hotelId);
		ApiProvider.requestUrl(getActivity(), Urls.UrlEnum.HOLIDAY_GET_HOTEL_DETAIL, httpRequestParams, new ApiCallback() {
			@Override
			public void onSuccess(String dataJson) {
				dialogDismiss();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("hotel_detail_model", dataJson);
				intent.putExtra("bundle", bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				SchemaRouter.openSchemaWithIntent(getContext(), "route/HolidayHotelPopActivity", intent);
				getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
			}

			@Override
			public void onFailure(int httpCode, Throwable throwable) {
				dialogDismiss();
				ToastUtils.showToast(getActivity(), R.drawable.comm_face_fail, "哎呀，网络不给力，请稍后再试试吧", 0);
			}
		});
	}
}
