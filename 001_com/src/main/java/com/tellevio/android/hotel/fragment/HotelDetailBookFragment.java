/*
 * Lists the bookable rooms of one hotel product for a check-in and check-out date, and lets the
 * user filter them, sort them by price, change the dates and start an order. onCreate reads the
 * product id and dates from the fragment arguments, onCreateView builds the views and filter
 * chips, and onActivityCreated sends the first room request. requestFinished parses the reply into
 * roomList, sets flags on each room and draws rows through showRooms. Filter chips change
 * selectedFilterLabels and selectedRoomTypes through updateFilter, and filterRooms rebuilds
 * filteredRooms from them. Sorting and row taps work on filteredRooms when selectedRoomTypes is
 * non-empty and on roomList otherwise.
 */
package com.tellevio.android.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ShareUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.comm.bfdagent.BfdAgentUtils;
import com.tellevio.android.dialog.HotelDetailPopDialog;
import com.tellevio.android.hotel.activity.HotelCalendarActivity;
import com.tellevio.android.hotel.activity.HotelOrderFillActivity;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel;
import com.tellevio.android.hotel.model.HotelRoomV52DatasModel.HotelRoomType;
import com.tellevio.android.hotel.model.HotelRoomV52Response;
import com.tellevio.android.view.DateSelectView;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.SelectDateModel;
import com.alsaria.base.constant.Constants;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.RequestSender;
import com.alsaria.base.util.EventTracker;
import com.alsaria.android.ui.DateSelectListener;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.DateUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

public class HotelDetailBookFragment extends BaseFragment {
	/**
	 * Text of the filter chip tapped most recently; updateFilter reads it.
	 */
	String filterLabel;
	List<String> bedTypes;
	private LayoutInflater inflater;
	private DisplayMetrics displayMetrics;
	DateSelectView dateSelectView;
	String productId;
	String liveInDate;
	String liveOutDate;
	String liveInWeek;
	String liveOutWeek;
	private TitleBar titleBar;
	private HotelRoomV52Response roomResponse;
	String productName;
	/**
	 * Kept alongside selectedRoomTypes: labels hold chip texts, including the "全部" marker that
	 * filterRooms checks, while types hold the HotelRoomType values that rooms must all have.
	 */
	List<String> selectedFilterLabels;
	List<HotelRoomType> selectedRoomTypes;
	/**
	 * Rebuilt from roomList by filterRooms; it stays in use while selectedRoomTypes is non-empty.
	 */
	List<HotelRoomV52DatasModel> filteredRooms;
	/**
	 * True when the tapped chip was already selected before the tap, so the tap deselects it.
	 */
	boolean isUnchecked;
	List<HotelRoomV52DatasModel> roomList;
	HotelRoomV52Response.HotelRoomV52Data roomData;
	HashMap<String, String> queryParams;
	HotelRoomV52DatasModel.HotelRoomType currentRoomType;
	HotelDetailPopDialog popDialog;
	int roomIndex;
	private boolean fromHotelList = false;
	FragmentActivity activity;
	ShareUtils shareUtils;
	private LinearLayout bookLayout;
	private TextView bookButton;
	private LinearLayout liveInLayout;
	private LinearLayout liveOutLayout;
	TextView priceSortView;
	private TextView nearbySceneryView;
	private TextView nearbyHotHotelView;
	private View bedTypeItemView;
	TextView liveInDateView;
	TextView liveInWeekView;
	TextView liveOutDateView;
	TextView liveOutWeekView;
	private TextView bedTypeView;
	private TextView promotionView;
	LinearLayout bedTypeLayout;
	private TextView labelView;
	private LinearLayout dateSelectLayout;
	ScrollView dateScrollView;
	String dateTitle;
	String cityName;

	private LoadingLayout1 loadingLayout;

	private View rootView;
	boolean isFirstLoad;
	boolean hasSetResult = false;
	/**
	 * Static, and true only during the loadRooms call in onActivityCreated; requestFinished reads
	 * it to decide between reapplying filters and showing the full list.
	 */
	public static boolean hasLoaded;
	/**
	 * Created once in onCreate and reused on every sort.
	 */
	PriceAscComparator ascPriceComparator;
	PriceDescComparator descPriceComparator;
	String sortKey;

	/**
	 * activity must be assigned before initParams, which calls finish on it. displayMetrics must
	 * be filled before initViews, which passes its width to DateSelectView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		EventTracker.onEvent(activity, EventIdsVo.DJJD100);

		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		// When initParams finishes the activity and returns early, the rest of onCreate still
		// runs, so the fragment keeps setting up.
		initParams();
		inflater = LayoutInflater.from(activity);
		queryParams = new HashMap<String, String>();
		selectedFilterLabels = new ArrayList<String>();
		filteredRooms = new ArrayList<HotelRoomV52DatasModel>();
		ascPriceComparator = new PriceAscComparator();
		descPriceComparator = new PriceDescComparator();
	}

	/**
	 * Ends the activity when there are no arguments or no productId. Missing dates are filled in:
	 * with neither date, check-in is today and check-out tomorrow, both as yyyy-MM-dd. With one
	 * date, the other is one day away, so a lone check-out date gets the day before it as
	 * check-in.
	 */
	private void initParams() {
		Bundle bundle = this.getArguments();
		if (bundle == null) {
			activity.finish();
			return;
		}
		fromHotelList = bundle
				.getBoolean(Constants.FROM_HOTEL_LIST);
		hasSetResult = bundle.getBoolean("setHotelResult");
		productId = bundle.getString("productId");
		if (StringUtils.isEmpty(productId)) {
			activity.finish();
			return;
		}

		liveInDate = bundle.getString("liveIn");
		liveOutDate = bundle.getString("liveOut");
		AppLogger.log("BookFragment initParams arrivalDate:" + liveInDate
				+ ",,departureDate:" + liveOutDate);
		if (StringUtils.isEmpty(liveInDate)
				&& StringUtils.isEmpty(liveOutDate)) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd");
			Date dateSetter = new Date();
			liveInDate = simpleDateFormat.format(dateSetter);
			Calendar cal = new GregorianCalendar();
			cal.setTime(dateSetter);
			cal.add(Calendar.DAY_OF_MONTH, 1);
			dateSetter = cal.getTime();
			liveOutDate = simpleDateFormat.format(dateSetter);
		} else if (StringUtils.isEmpty(liveInDate)) {
			liveInDate = DateUtils.getPreviousDay(liveOutDate);

		} else if (StringUtils.isEmpty(liveOutDate)) {
			liveOutDate = DateUtils.getNextDay(liveInDate);
		}
		// A date that DateUtils cannot parse leaves the weekday text null instead of ending setup.
		try {
			AppLogger.log("BookFragment initParams:" + liveInDate);
			liveInWeek = DateUtils.getWeek(liveInDate);
			liveOutWeek = DateUtils.getWeek(liveOutDate);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		BfdAgentUtils.trackProduct(getActivity(), productId);
	}

	/**
	 * bedTypes must be loaded before initViews, because initViews builds one chip per entry.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.hotel_detail_book__fragment, null);
		this.rootView = rootView;
		initTitleBar();
		bedTypes = Arrays.asList(getResources().getStringArray(
				R.array.hotel_bed_type));
		initViews(rootView);
		return rootView;
	}

	private void initTitleBar() {
		titleBar = new TitleBar((BaseActivity) this.getActivity(), true);
		titleBar.getTitleView();
		// Back returns the current dates to the caller only when the arguments asked for it with
		// setHotelResult.
		titleBar.getBackView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hasSetResult) {
					returnResult();
				}
				activity.finish();
			}
		});
		titleBar.getRightButton().setVisibility(View.INVISIBLE);
		titleBar.getRightTextView().setVisibility(View.INVISIBLE);
		titleBar.getMenuView().setVisibility(View.INVISIBLE);
		DisplayUtils.setBackground(titleBar.getShareView(),
				getResources().getDrawable(R.drawable.v7_share_bar));
		titleBar.getShareView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * The tag is the row position set in showRooms. startOrderFill uses it to index the same list
	 * that drew the rows.
	 */
	private OnClickListener roomClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if ((Integer) v.getTag() >= 0) {
				startOrderFill((Integer) v.getTag());
			}
		}
	};

	/**
	 * Serves several views, told apart by id. Each toggle keeps its state in the view's tag: null
	 * or 0 means off and 1 means on, so the first tap on a fresh view counts as turning it on.
	 */
	private OnClickListener bookClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_room_book:
				if ((Integer) v.getTag() >= 0) {
					startOrderFill((Integer) v.getTag());
				}
				break;
			case R.id.ll_hotel_date_select:
				if (dateSelectLayout.getTag() == null
						|| dateSelectLayout.getTag().equals(0)) {
					// initViews already creates dateSelectView, so this branch builds a new one
					// only if it is null.
					if (dateSelectView == null) {
						dateSelectView = new DateSelectView(getActivity(),
								displayMetrics.widthPixels, "show_hotel_only");
						dateSelectView.setTag("show_hotel_only");
					}
					dateSelectLayout.setTag(1);

					dateSelectLayout.setVisibility(View.VISIBLE);
					dateSelectView.setSelectable(true);
					dateSelectView.setOnDateSelectListener(dateSelectListener);

				} else {
					dateSelectLayout.setTag(0);
					dateSelectLayout.setVisibility(View.GONE);
				}
				break;
			// Tapping the check-in area shows or hides the row of bed-type filter chips, using the
			// same tag toggle.
			case R.id.ll_liveIn:
				if (bedTypeLayout.getTag() == null
						|| bedTypeLayout.getTag().equals(0)) {
					bedTypeLayout.setTag(1);
					bedTypeLayout.setVisibility(View.VISIBLE);
				} else {
					bedTypeLayout.setTag(0);
					bedTypeLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.txt_hotel_nearby_scenery:
				if (nearbySceneryView.getTag() == null
						|| nearbySceneryView.getTag().equals(0)) {
					nearbySceneryView.setTag(1);
					nearbySceneryView.setBackgroundResource(R.drawable.hotel_detail_checked);
				} else {
					nearbySceneryView.setTag(0);
					nearbySceneryView.setBackgroundResource(R.drawable.hotel_detail_nearby_not_checked);
				}
				// Set in both branches, so the key stays "inGardenDistance" whether the button was
				// switched on or off.
				sortKey = "inGardenDistance";
				break;
			case R.id.txt_nearby_hot_hotel:
				if(nearbyHotHotelView.getTag() == null || nearbyHotHotelView.getTag().equals(0)){
					nearbyHotHotelView.setTag(1);
					nearbyHotHotelView.setBackgroundResource(R.drawable.hotel_detail_checked);
					sortKey = "inHBuDistance";	
				}else{
					nearbyHotHotelView.setTag(0);
					nearbyHotHotelView.setBackgroundResource(R.drawable.hotel_detail_nearby_not_checked);
					sortKey = null;
				}
				
				break;
			// The first tap sorts ascending and shows the up icon, and the next tap sorts
			// descending. For prices "300", "198" and "450", ascending gives 198, 300, 450. The
			// list is sorted in place, so a later filterRooms run keeps roomList's new order.
			case R.id.txt_hotel_price_sort:
				if (priceSortView.getTag() == null
						|| priceSortView.getTag().equals(0)) {
					priceSortView.setTag(1);
					priceSortView.setBackgroundResource(R.drawable.hotel_detail_up);
					if (roomList != null) {
						Collections.sort(
								selectedRoomTypes.size() == 0 ? roomList
										: filteredRooms, ascPriceComparator);
					}
				} else {
					priceSortView.setTag(0);
					priceSortView
							.setBackgroundResource(R.drawable.hotel_detail_down);

					if (roomList != null) {
						Collections.sort(selectedRoomTypes.size() == 0 ? roomList
								: filteredRooms, descPriceComparator);
					}
				}
				// Passing false means an empty list shows no toast here.
				showRooms(selectedRoomTypes.size() == 0 ? roomList
						: filteredRooms, false);
				break;
			// Both date texts fall through to ll_liveOut, so all three open the calendar activity.
			case R.id.txt_live_in_date:
			case R.id.txt_live_out_date:

			case R.id.ll_liveOut:
				Intent intent = new Intent();

				intent.setClass(activity, HotelCalendarActivity.class);
				// The extras are written into the fragment's own argument bundle, which is then
				// sent under the key "bundle". onActivityResult matches replies by request code
				// 4353.
				Bundle bundle = getArguments();
				dateTitle = "添加入住时间";
				cityName = bundle.getString("name");
				bundle.putBoolean("isLimitTwentyDays", true);
				bundle.putString("dateTitle", dateTitle);
				bundle.putString("productId", productId);
				bundle.putString("cityName", cityName);
				bundle.putString("productName",
						bundle.getString("productName"));
				intent.putExtra("bundle", bundle);
				startActivityForResult(intent, 4353);
				getActivity().overridePendingTransition(R.anim.push_bottom_in,
						R.anim.fade_out);
				break;

			}
		}

	};

	/**
	 * When selecting, the label is always appended, and the type is appended only if it is absent.
	 * When deselecting, the type is removed. If the tapped label is the only one left and is not
	 * "全部", it is swapped for "全部" plus HotelRoomType.all, so clearing the last chip falls back to
	 * showing everything. The chip listener removes "全部" before calling, so labels [A] with A
	 * tapped off become ["全部"] and types become [all].
	 */
	final void updateFilter() {
		if (!isUnchecked) {
			selectedFilterLabels.add(filterLabel);
			if (!selectedRoomTypes.contains(currentRoomType)) {
				selectedRoomTypes.add(currentRoomType);
			}

		} else {

			if (selectedRoomTypes.contains(currentRoomType)) {
				selectedRoomTypes.remove(currentRoomType);
			}
			if (selectedFilterLabels.size() == 1
					&& !filterLabel.equals("全部")) {
				selectedFilterLabels.remove(filterLabel);
				selectedFilterLabels.add("全部");
				selectedRoomTypes.add(HotelRoomType.all);
			} else {
				selectedFilterLabels.remove(filterLabel);
			}
		}
	}

	/**
	 * Entries flagged isStartDate update check-in, and every other entry updates check-out. An
	 * entry is skipped when its tag equals the date already held. An empty list sets check-out to
	 * the day after check-in. The picker is then hidden and rooms reload behind a progress dialog.
	 */
	private DateSelectListener dateSelectListener = new DateSelectListener() {

		@Override
		public void onDateSelectListener(List<SelectDateModel> selectDateModelList) {
			SelectDateModel selectDateModel = null;
			for (int i = 0; i < selectDateModelList.size(); i++) {
				selectDateModel = selectDateModelList.get(i);
				if (selectDateModel.isStartDate) {
					if (selectDateModel.tag == null
							|| !selectDateModel.tag.equals(liveInDate)) {
						liveInDateView.setText(selectDateModel.dateStr);
						liveInWeekView.setText(selectDateModel.getWeek());
						liveInDate = selectDateModel.getDateString();
					}
				} else {
					if (selectDateModel.tag == null
							|| !selectDateModel.tag.equals(liveOutDate)) {
						liveOutDateView.setText(selectDateModel.dateStr);
						liveOutWeekView.setText(selectDateModel.getWeek());
						liveOutDate = selectDateModel.getDateString();
					}
				}
			}
			AppLogger.log("selectDateModelList:" + selectDateModelList.size());
			if (selectDateModelList.size() == 0) {
				liveOutDate = DateUtils.getNextDay(liveInDate);
				liveOutDateView.setText(DateUtils
						.getDisplayDate(liveOutDate));
			}
			dateSelectLayout.setVisibility(View.GONE);
			loadRooms(false);
		}
	};

	/**
	 * Looks up the row containers, builds the bed-type chips and the inline date picker, and
	 * caches the date and weekday text views that later code writes to.
	 */
	private void initViews(View rootView) {
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.loading_layout);
		bookLayout = (LinearLayout) rootView.findViewById(R.id.book_layout);
		priceSortView = (TextView) rootView
				.findViewById(R.id.txt_hotel_price_sort);
		nearbySceneryView = (TextView) rootView
				.findViewById(R.id.txt_hotel_nearby_scenery);
		priceSortView.setOnClickListener(bookClickListener);
		nearbySceneryView.setOnClickListener(bookClickListener);
		nearbyHotHotelView = (TextView)rootView.findViewById(R.id.txt_nearby_hot_hotel);
		nearbyHotHotelView.setOnClickListener(bookClickListener);
		liveInLayout = (LinearLayout) rootView.findViewById(R.id.ll_liveIn);

		bedTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_hotel_bed);

		// Chip indices 0 to 5 map to all, canBook, haveBreakfast, payOnShop, hasWindow and
		// canAddBed. A chip beyond index 5 gets no type tag, so tapping it would leave
		// currentRoomType null.
		for (int i = 0; i < bedTypes.size(); i++) {
			bedTypeItemView = inflater.inflate(R.layout.hotel_bed_type_item,
					null);
			bedTypeView = (TextView) bedTypeItemView
					.findViewById(R.id.txt_hotel_bed_type);
			bedTypeView.setText(bedTypes.get(i));
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so the 14 px gap is not scaled for screen density.
			param.setMargins(14, 0, 0, 0);
			bedTypeView.setLayoutParams(param);
			// The index goes on the inflated item view, while the type and label tags go on the
			// inner text view that receives the clicks.
			bedTypeItemView.setTag(i);
			switch (i) {
			case 0:
				bedTypeView.setTag(R.id.first_tag, HotelRoomType.all);
				bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
				break;
			case 1:
				bedTypeView.setTag(R.id.first_tag, HotelRoomType.canBook);
				bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
				break;
			case 2:
				bedTypeView.setTag(R.id.first_tag, HotelRoomType.haveBreakfast);
				bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
				break;
			case 3:
				bedTypeView.setTag(R.id.first_tag, HotelRoomType.payOnShop);
				bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
				break;
			case 4:
				bedTypeView.setTag(R.id.first_tag, HotelRoomType.hasWindow);
				bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
				break;
			case 5:
				bedTypeView.setTag(R.id.first_tag, HotelRoomType.canAddBed);
				bedTypeView.setTag(R.id.second_tag, bedTypes.get(i));
				break;

			}
			// v is the chip itself, and findViewById on a view returns that view when the id
			// matches. "全部" and all are removed first, so picking any specific chip leaves the
			// show-all state. The selected state before the tap decides whether the chip is being
			// added or removed. The list then redraws with a toast if nothing matches.
			bedTypeView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					filterLabel = ((TextView) v
							.findViewById(R.id.txt_hotel_bed_type)).getText()
							.toString();
					isUnchecked = v.isSelected();
					currentRoomType = (HotelRoomType) v
							.getTag(R.id.first_tag);
					selectedFilterLabels.remove("全部");
					selectedRoomTypes.remove(HotelRoomType.all);
					if (v.isSelected()) {
						// On deselect, the label comes from second_tag instead of the displayed
						// text.
						filterLabel = (String) v.getTag(R.id.second_tag);
						((TextView) v).setSelected(false);
						((TextView) v).setBackgroundResource(0);
						((TextView) v).setTextColor(activity.getResources()
								.getColor(R.color.hotel_color3));
						updateFilter();

					} else {

						((TextView) v).setSelected(true);
						((TextView) v)
								.setBackgroundResource(R.drawable.hotel_detail_checked);
						((TextView) v)
								.setTextColor(activity.getResources().getColor(
										R.color.white));
						updateFilter();

					}
					filterRooms();
					showRooms(filteredRooms, true);
				}
			});
			bedTypeLayout.addView(bedTypeItemView, LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		dateSelectLayout = (LinearLayout) rootView.findViewById(
				R.id.ll_hotel_date_select);
		dateScrollView = (ScrollView) rootView
				.findViewById(R.id.sv_hotel_date_select);
		// Listener and selectable state are attached in onActivityCreated, once this view exists.
		dateSelectView = new DateSelectView(getActivity(),
				displayMetrics.widthPixels, "show_hotel_only");

		dateSelectLayout.addView(dateSelectView);

		liveInLayout.setTag("入住");
		liveOutLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_liveOut);
		liveOutLayout.setTag("退房");
		liveInDateView = (TextView) rootView
				.findViewById(R.id.txt_live_in_date);
		liveInWeekView = (TextView) rootView
				.findViewById(R.id.txt_live_in_week);
		liveOutDateView = (TextView) rootView
				.findViewById(R.id.txt_live_out_date);
		liveOutWeekView = (TextView) rootView
				.findViewById(R.id.txt_live_out_week);

	}

	/**
	 * Parses sellPrice as a double on every comparison and returns 1, 0 or -1. A missing or
	 * non-numeric price makes parseDouble throw out of Collections.sort, and the list may be left
	 * partly reordered.
	 */
	class PriceAscComparator implements Comparator<Object> {

		@Override
		public int compare(Object lhs, Object rhs) {
			HotelRoomV52DatasModel model1 = (HotelRoomV52DatasModel) lhs;
			HotelRoomV52DatasModel model2 = (HotelRoomV52DatasModel) rhs;
			return Double.parseDouble(model1.getSellPrice()) > Double
					.parseDouble(model2.getSellPrice()) ? 1 : Double
					.parseDouble(model1.getSellPrice()) == Double
					.parseDouble(model2.getSellPrice()) ? 0 : -1;
		}
	}

	/**
	 * Mirror of PriceAscComparator: higher prices come first, and equal prices compare as 0.
	 */
	class PriceDescComparator implements Comparator<Object> {

		@Override
		public int compare(Object lhs, Object rhs) {
			HotelRoomV52DatasModel model1 = (HotelRoomV52DatasModel) lhs;
			HotelRoomV52DatasModel model2 = (HotelRoomV52DatasModel) rhs;
			return Double.parseDouble(model1.getSellPrice()) > Double
					.parseDouble(model2.getSellPrice()) ? -1 : Double
					.parseDouble(model1.getSellPrice()) == Double
					.parseDouble(model2.getSellPrice()) ? 0 : 1;

		}

	}

	/**
	 * hasLoaded is true only around the first request, so that request uses loadingLayout instead
	 * of a dialog. selectedRoomTypes is created here, so filtering, sorting and startOrderFill
	 * depend on this method having run.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		hasLoaded = true;
		loadRooms(hasLoaded);
		hasLoaded = false;
		selectedRoomTypes = new ArrayList<HotelRoomType>();
		liveInDateView.setText(DateUtils
				.getDisplayDate(liveInDate));
		liveOutDateView.setText(DateUtils
				.getDisplayDate(liveOutDate));
		liveInWeekView.setText(liveInWeek);
		liveOutWeekView.setText(liveOutWeek);
		dateSelectView.setSelectable(true);
		dateSelectView.setOnDateSelectListener(dateSelectListener);
		liveInLayout.setOnClickListener(bookClickListener);
		liveOutLayout.setOnClickListener(bookClickListener);
	}

	/**
	 * Always asks for page 1 with page size 10, online rooms only, for the current product and
	 * dates. With showLoading true, loadingLayout shows its own loading state. Otherwise a
	 * progress dialog is shown, which requestFinished or requestFailure dismisses.
	 */
	private void loadRooms(boolean showLoading) {

		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("arrivalDate", liveInDate);
		params.put("departureDate", liveOutDate);
		params.put("pageIndex", "1");
		params.put("pageSize", "10");
		params.put("onlineFlag", "Y");

		HotelRoomRequestCallback callBack = new HotelRoomRequestCallback(this);
		if (showLoading) {
			loadingLayout.requestData(
					CmsConstants.ApiEndpointType.HOTEL_ROOM_TYPE, params,
					callBack);
		} else {
			showProgressDialog();
			RequestSender
					.request(activity,
							CmsConstants.ApiEndpointType.HOTEL_ROOM_TYPE,
							params, callBack);
		}

	}

	/**
	 * Acts only on replies whose url is the room-type endpoint and whose code is 1 with data
	 * present. Any exception inside, such as a null string field reached by equals, is caught and
	 * logged, and the dialog is still dismissed.
	 */
	public void requestFinished(String responseContent, String url) {
		loadingLayout.hideLoading();
		try {
			AppLogger.log("....HotelDetailBookFragment requestFinished:"
					+ responseContent);
			if (url.equals(CmsConstants.ApiEndpointType.HOTEL_ROOM_TYPE.getUrl())) {
				roomResponse = JsonUtil.fromJson(responseContent,
						HotelRoomV52Response.class);
				if (roomResponse != null) {
					if (roomResponse.getCode() == 1
							&& roomResponse.getData() != null) {
						roomData = roomResponse.getData();
						productName = roomData.getProductName();
						titleBar.getTitleView().setText(productName);
						EventTracker.onEvent(activity,
								CmViews.TRAVELHOTEL_LIST_PAV, productId);
						EventTracker.onCmEvent(getActivity(),
								CmViews.TRAVELHOTEL_LIST_PRV, roomData.getProductName(),
								roomData.getProductSellPrice(), null, null,
								TextUtils.isEmpty(roomData.getBuName()) ? roomData
										.getBu() : roomData.getBuName(),
								new Object[] { productId });
						if (roomData.getList() != null
								&& roomData.getList().size() > 0) {
							roomList = roomData.getList();
							// Turns string fields into the boolean flags the filters test. The
							// flags are only ever set to true here, never cleared.
							for (HotelRoomV52DatasModel model : roomList) {
								if (!model.getSuccessFlag().equals("bookOff")) {
									model.canBook = true;
								}
								if (!model.getBreakFastDesc().equals("无早")) {
									model.haveBreakfast = true;
								}
								if (model.getPayType().equals("PAY")) {
									model.payOnShop = true;
								}
								if (model.getWindow().equals("有窗")) {
									model.hasWindow = true;
								}
								if (model.getAddBedFlag().equals("可以加床")) {
									model.canAddBed = true;
								}
							}
							// When filter labels exist and this is not the first load, the current
							// filters are reapplied to the new rooms. Otherwise the first chip is
							// highlighted and the full list is shown.
							if (!hasLoaded && selectedFilterLabels.size() > 0) {
								filterRooms();
								showRooms(filteredRooms, false);
							} else {
								bedTypeLayout
										.getChildAt(0)
										.findViewById(R.id.txt_hotel_bed_type)
										.setBackgroundResource(
												R.drawable.hotel_detail_checked);
								showRooms(roomList, false);

							}
						} else {
							// With an empty room list, the server message is shown and the rows
							// from the previous load stay on screen.
							ToastUtil.showToast(activity, R.drawable.face_fail,
									roomResponse.getMessage(), 0);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		dismissProgressDialog();
	}

	/**
	 * If the labels contain "全部", the whole roomList is copied and the loop stops. If no types are
	 * selected, the loop stops with filteredRooms empty. Otherwise a room is kept only when it has
	 * every selected type. With haveBreakfast and hasWindow selected, a room with breakfast but no
	 * window is dropped. An empty roomList always gives an empty result.
	 */
	final void filterRooms() {
		filteredRooms.clear();
		for (HotelRoomV52DatasModel model : roomList) {
			if (selectedFilterLabels.contains("全部")) {
				filteredRooms.addAll(roomList);
				break;
			}
			List<HotelRoomType> list = HotelRoomType.getTypes(model);
			if (selectedRoomTypes.size() == 0) {

				break;
			} else {
				if (list.containsAll(selectedRoomTypes)) {
					filteredRooms.add(model);
				}
			}
		}
	}

	/**
	 * Only logs and closes the progress dialog; the rows on screen stay as they were.
	 */
	public void requestFailure(Throwable arg0) {
		AppLogger.log("HotelDetailBookFragment requestFailure:");
		arg0.printStackTrace();
		dismissProgressDialog();
	}

	/**
	 * Clears and rebuilds every row from datas. The toast appears only when asked for and the list
	 * is null or empty. The two divider lines are hidden for an empty list. bookButton, labelView
	 * and promotionView are reassigned per row and end up holding the last row's views.
	 */
	private void showRooms(List<HotelRoomV52DatasModel> datas,
			boolean showToastNotice) {
		if (showToastNotice && (datas == null || datas.size() == 0)) {
			ToastUtil.showToast(activity, R.drawable.face_fail, "没有符合条件的商品，请调整筛选条件",
					0);
		}
		bookLayout.removeAllViews();
		if (datas != null) {
			if (datas.size() == 0) {
				rootView.findViewById(R.id.show_hotel_list_line1).setVisibility(
						View.GONE);
				rootView.findViewById(R.id.show_hotel_list_line2).setVisibility(
						View.GONE);
			} else {
				rootView.findViewById(R.id.show_hotel_list_line1).setVisibility(
						View.VISIBLE);
				rootView.findViewById(R.id.show_hotel_list_line2).setVisibility(
						View.VISIBLE);
			}
			for (int i = 0; i < datas.size(); i++) {

				final HotelRoomV52DatasModel roomDatasModel = datas.get(i);
				if (roomDatasModel == null) {
					continue;
				}
				View convertView = inflater.inflate(
						R.layout.hotel_detail_book_list, null);
				View line1 = convertView.findViewById(R.id.line_2);
				TextView goodsName = (TextView) convertView
						.findViewById(R.id.txt_hotel_goods_name);
				TextView branchName = (TextView) convertView
						.findViewById(R.id.txt_hotel_branch_name);
				ImageView roomIcon = (ImageView) convertView
						.findViewById(R.id.room_icon);
				TextView average = (TextView) convertView
						.findViewById(R.id.txt_hotel_average);
				TextView window = (TextView) convertView
						.findViewById(R.id.room_broad);
				TextView roomArea = (TextView) convertView
						.findViewById(R.id.room_area);
				TextView breakFast = (TextView) convertView
						.findViewById(R.id.txt_room_breakfast);
				TextView roomBed = (TextView) convertView
						.findViewById(R.id.room_bed);
				TextView price = (TextView) convertView
						.findViewById(R.id.room_price);
				bookButton = (TextView) convertView
						.findViewById(R.id.txt_room_book);
				labelView = (TextView) convertView
						.findViewById(R.id.txt_hotel_label);
				promotionView = (TextView) convertView
						.findViewById(R.id.txt_hotel_promotion);
				// The per-night average label appears only for stays of more than one night.
				if (DateUtils
						.getDaysBetween(liveInDate, liveOutDate) > 1) {
					average.setVisibility(View.VISIBLE);
				} else {
					average.setVisibility(View.GONE);
				}
				// The separator above a row is hidden for the first row only.
				if (i == 0) {
					line1.setVisibility(View.GONE);
				} else {
					line1.setVisibility(View.VISIBLE);
				}
				goodsName.setText(roomDatasModel.getGoodsName());
				branchName.setText(roomDatasModel.getBranchName());
				ArrayList<String> images = roomDatasModel.getImages();
						if(images != null && images.size() > 0){
							ImageLoader2.displayImage(Utils.formatImageUrl(images.get(0)),
									roomIcon, R.drawable.hotel_coverdefault_180);
						}else{
							ImageLoader2.displayImage(CmsConstants.DEFAULT_IMAGE_URL,
									roomIcon, R.drawable.hotel_coverdefault_180);
						
				}
				
				if (StringUtils.isEmpty(roomDatasModel.getRoomArea())) {
					roomArea.setVisibility(View.GONE);
				} else {
					roomArea.setVisibility(View.VISIBLE);
					roomArea.setText(roomDatasModel.getRoomArea());
				}
				if (StringUtils.isEmpty(roomDatasModel.getBedType())) {
					roomBed.setVisibility(View.GONE);
				} else {
					roomBed.setVisibility(View.VISIBLE);
					roomBed.setText(roomDatasModel.getBedType());
				}
				
				String windowStr = roomDatasModel.getWindow();
				if (StringUtils.isEmpty(windowStr)) {
					window.setVisibility(View.GONE);
				} else {
					window.setVisibility(View.VISIBLE);
					window.setText(windowStr);
				}
				if (StringUtils.isEmpty(roomDatasModel
						.getBreakFastDesc())) {
					breakFast.setVisibility(View.GONE);
				} else {
					breakFast.setVisibility(View.VISIBLE);
					breakFast.setText(roomDatasModel.getBreakFastDesc());
				}

				String priceStr = roomDatasModel.getSellPrice();
				// The price is hidden when it is empty or exactly "0".
				if (StringUtils.isEmpty(priceStr)
						|| priceStr.equals("0")) {
					price.setVisibility(View.GONE);
				} else {
					price.setVisibility(View.VISIBLE);
					price.setText("¥" + priceStr);
				}
				// Both tags are the row position within datas, which is the list startOrderFill
				// indexes.
				bookButton.setTag(i);
				convertView.setTag(i);
				convertView.setOnClickListener(roomClickListener);
				// The book button gets a listener only when the price is not "0" and successFlag
				// is present. A sold-out room still gets the listener, and startOrderFill then
				// shows a toast instead of ordering.
				if (!priceStr.equals("0")
						&& !StringUtils.isEmpty(roomDatasModel
								.getSuccessFlag())) {
					bookButton.setOnClickListener(bookClickListener);
					if (roomDatasModel.getSuccessFlag().equals(
							"bookOff")) {
						bookButton.setText("订完");
						DisplayUtils.setBackground(bookButton, activity
								.getResources().getDrawable(
										R.drawable.hotel_detail_book_off));
					} else {
						bookButton.setText("预订");
						DisplayUtils.setBackground(bookButton, activity
								.getResources().getDrawable(
										R.drawable.hotel_detail_book));
					}
				}
				if (roomDatasModel.isHasPromotion()) {
					promotionView.setVisibility(View.VISIBLE);
				} else {
					promotionView.setVisibility(View.GONE);
				}
				String payType = roomDatasModel.getPayType();
				boolean grantFlag = roomDatasModel.getGuaranteeFlag();
				boolean reserveFlag = roomDatasModel.getReserveFlag();
				// PAY shows a guarantee or pay-at-hotel label depending on guaranteeFlag. PREPAID
				// shows an instant-confirm or online-pay label depending on reserveFlag. Any other
				// pay type leaves the label as the layout defines it.
				if (payType.equals("PAY")) {
					if (grantFlag) {
						labelView.setText("需担保");
					} else {
						labelView.setText("到店支付");
					}
				} else if (payType.equals("PREPAID")) {
					if (reserveFlag) {
						labelView.setText("立即确认");
					} else {
						labelView.setText("在线付款");
					}
				}

				bookLayout.addView(convertView);
			}
		}
	}

	/**
	 * The tag is checked against roomData's full list size. When types are selected, the room
	 * comes from filteredRooms, whose rows produced the tag. Sold-out rooms show a toast and stop.
	 * Stays of up to 20 nights open the order form with the dates, night count and room ids. A
	 * 21-night stay shows the contact toast instead.
	 */
	private void startOrderFill(int tag) {

		AppLogger.log("HotelDetail startHotelOrderFill index:" + tag);
		if (tag >= 0 && roomData != null && roomData.getList() != null
				&& roomData.getList().size() > 0
				&& roomData.getList().size() > tag) {
			HotelRoomV52DatasModel model = null;
			if (selectedRoomTypes.size() > 0) {
				model = filteredRooms.get(tag);
			} else {
				model = roomData.getList().get(tag);
			}
			if (model.getSuccessFlag().equals("bookOff")) {
				ToastUtil.showToast(getActivity(), R.drawable.face_fail,
						"已订完\n请选择其他房型！", 0);
				return;
			} else if (model != null) {

				EventTracker.onCmEvent(activity, CmViews.TRAVELHOTEL_LIST_BTNEID,
						new Object[] { model.getProductId() });
				// 超过20天不能预定
				long liveSum = DateUtils
						.getDaysBetween(liveInDate, liveOutDate);
				if (liveSum <= 20) {
					Intent intent = new Intent(activity,
							HotelOrderFillActivity.class);
					Bundle bundle = new Bundle();

					bundle.putBoolean(Constants.FROM_HOTEL_LIST,
							fromHotelList);
					bundle.putString("from", "from_hotel");
					bundle.putString("hotelId", model.getProductId());
					bundle.putString("hotel_name", roomData.getProductName());
					bundle.putString("liveIn", liveInDate);
					bundle.putString("liveOut", liveOutDate);
					bundle.putLong(
							"hotel_live_sum",
							DateUtils.getDaysBetween(
									liveInDate, liveOutDate));
					bundle.putString("ratePlanId",
							model.getProductBranchId());
					bundle.putString("roomTypeId", model.getGoodsId());
					bundle.putString("hotel_room_branch_name",
							model.getBranchName());
					bundle.putString("hotel_goods_name", model.getGoodsName());
					bundle.putBoolean("allowUnLogin", true);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				} else {
					ToastUtil
							.showToast(activity, R.drawable.face_fail,
									"最长入住时间超过20天\n请联系0000-0000客服\n进行订购",
									0);
				}

			}
		}

	}

	/**
	 * Acts only on RESULT_OK for request 4353 with data present, reading both dates from the
	 * nested "bundle" extra. The dates are assigned before the try, so a parse failure inside
	 * keeps the new dates but may leave the texts and the reload undone. An open pop dialog gets
	 * the night count, dates and query params, and then the rooms reload behind a progress dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 4353) {
				if (data != null) {
					Bundle bundle = data.getBundleExtra("bundle");
					liveInDate = bundle.getString("liveIn");
					liveOutDate = bundle.getString("liveOut");
					try {
						liveInDateView
								.setText(DateUtils
										.getDisplayDate(liveInDate));
						liveOutDateView
								.setText(DateUtils
										.getDisplayDate(liveOutDate));
						liveInWeekView.setText(DateUtils
								.getWeek(liveInDate));
						liveOutWeekView.setText(DateUtils
								.getWeek(liveOutDate));
						queryParams.put("arrivalDate",
								liveInDate);
						queryParams.put("departureDate",
								liveOutDate);
						if (popDialog != null) {
							popDialog.getNightsView()
									.setText(
											"共"
													+ DateUtils
															.getDaysBetween(liveInDate,
																	liveOutDate)
													+ "晚");
							popDialog.getDateView().setText(
									DateUtils
											.getDisplayDate(liveInDate));
							popDialog.getNightsView().setTag(liveInDate);
							popDialog.getDateView().setTag(liveOutDate);
							popDialog.setParams(queryParams);
						}
						loadRooms(false);
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Returns true for every key, so all key events are consumed. Only the first back press, with
	 * repeat count 0, sends the result when requested and finishes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			if (hasSetResult) {
				returnResult();
			}
			activity.finish();
		}
		return true;
	}

	/**
	 * Sends the current dates back with result code 4369, inside a nested "bundle" extra, the same
	 * shape the calendar reply is read in.
	 */
	final void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("liveIn", liveInDate);
		bundle.putString("liveOut", liveOutDate);
		intent.putExtra("bundle", bundle);
		activity.setResult(4369, intent);
	}

}
