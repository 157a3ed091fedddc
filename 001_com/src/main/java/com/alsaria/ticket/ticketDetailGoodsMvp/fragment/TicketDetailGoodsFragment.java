/*
 * Shows a product's ticket goods as an expandable list inside TicketDetailActivity. The list has a
 * footer that holds the gentuan price, comments, booking notices, nearby links and recommendation
 * cards. beforePresenterCreate reads the arguments and builds presenter2 and the coordinate, and
 * initViews initialises the model and asks the presenter to load goods. Results come back through
 * the Display callbacks: onGoodsLoaded fills the list, builds the footer and requests
 * recommendations, which onRecommendLoaded lays out as two-column cards. bookGoods opens the order
 * form, or first detours through login and resumes in onActivityResult.
 */
package com.alsaria.ticket.ticketDetailGoodsMvp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.base.core.ui.mvp.BaseMvpFragment;
import com.alsaria.base.core.ui.mvp.Presenter;
import com.alsaria.base.member.login.LoginUserStore;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.SimpleExpandableListView;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.dest.ClientComCoordinateVo;
import com.alsaria.resource.holiday.RopRouteSearchResponse;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.ticket.ClientTicketCombProductVo;
import com.alsaria.resource.ticket.ClientTicketGoodsItemVo;
import com.alsaria.resource.ticket.ClientTicketGoodsVo;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.ticket.R;
import com.alsaria.ticket.helper.TicketTagHelper;
import com.alsaria.ticket.activity.TicketDetailActivity;
import com.alsaria.ticket.activity.TicketOrderFillActivity;
import com.alsaria.ticket.adapter.TicketGoodsAdapter;
import com.alsaria.ticket.bean.ClientSuppGoodsVoResponse;
import com.alsaria.ticket.bean.RopHotelVo;
import com.alsaria.ticket.bean.RopTicketSearchVo;
import com.alsaria.ticket.ticketDetailGoodsMvp.TicketDetailGoodsHelper;
import com.alsaria.ticket.ticketDetailGoodsMvp.contract.TicketDetailGoodsContract;
import com.alsaria.ticket.ticketDetailGoodsMvp.model.TicketDetailGoodsModel;
import com.alsaria.ticket.ticketDetailGoodsMvp.presenter.TicketDetailGoodsPresenter;
import com.alsaria.ticket.view.TicketCommentView;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TicketDetailGoodsFragment extends BaseMvpFragment implements TicketDetailGoodsContract.Display {
	private LoadingLayout1 loadingLayout;
	private SimpleExpandableListView ticketListView;
	private ViewGroup commentLayout;
	private LinearLayout bookLayout;
	private TextView gentuanPriceView;
	private LinearLayout noticeLayout;
	private View recommendLayout;
	private FlexboxLayout recommendView;
	private View aroundLayout;
	TicketGoodsAdapter ticketAdapter;

	TicketDetailGoodsHelper presenter2;

	String productId;
	private boolean fromTicketDetail;
	ClientTicketProductVo productVo;
	ClientComCoordinateVo coordinateVo;
	private ArrayList<ClientTicketGoodsItemVo<ClientTicketCombProductVo>> goodsItems;
	/**
	 * Becomes true once a goods response with data arrives and is never reset; isDataLoaded
	 * reports it.
	 */
	private boolean dataLoaded;


	public TicketDetailGoodsFragment() {
	}

	@Override
	public Presenter createPresenter() {
		return newPresenter();
	}

	@Override
	public void beforePresenterCreate() {
		Bundle arguments = getArguments();
		// Assumes the arguments bundle is present; a missing flag reads as false.
		fromTicketDetail = arguments.getBoolean(TravelConstant.loscFlagKey);
		productId = arguments.getString("productId");
		productVo = (ClientTicketProductVo) arguments.getSerializable("ticket_detail");

		presenter2 = TicketDetailGoodsHelper.create(getArguments());
		// updateViews uses this coordinate to decide whether the nearby section is shown.
		coordinateVo = presenter2.getCoordinate(productVo);
	}

	@Override
	public int getLayoutId() {
		return R.layout.ticket_detail_foot_ticket_fragment;
	}

	public TicketDetailGoodsPresenter newPresenter() {
		return new TicketDetailGoodsPresenter();
	}

	@Override
	protected void initViews(View rootView) {
		loadingLayout = (LoadingLayout1) findView(rootView, R.id.loading_layout);
		ticketListView = (SimpleExpandableListView) findView(rootView, R.id.tickItemView);
		// Created before loadGoods so onGoodsLoaded can clear it. The adapter later receives this
		// same list instance, so changes to it are what the list displays.
		goodsItems = new ArrayList<>();

		((TicketDetailGoodsModel) ((TicketDetailGoodsPresenter) presenter).getModel()).init(loadingLayout, getArguments());

		((TicketDetailGoodsPresenter) presenter).loadGoods();
	}

	/**
	 * Separates the login result from the order result (orderRequestCode) in onActivityResult.
	 */
	private int loginRequestCode = 4369;
	private boolean redirectToLoginIfNeeded(String goodsType) {
		// Only special-sale goods types require login. When the user is logged out, the login
		// screen opens and true tells the caller to keep the booking pending.
		if (RopTicketSearchBean.TICKET_PRODUCT_TYPE.isSpecialSale(goodsType) && !LoginUserStore.isLoggedIn(context)) {
			startActivityForResult(new Intent(context, LoginActivity.class), loginRequestCode);
			return true;
		}
		return false;
	}

	private ClientTicketGoodsItemVo<ClientTicketGoodsVo> pendingItem;
	private ClientTicketGoodsVo pendingGoods;

	/**
	 * While login is needed, the item and goods are stored, and onActivityResult replays this call
	 * after a successful login. Otherwise presenter2 decides isSpecial once, and both the goods
	 * extras and the price extras use that same value.
	 */
	private void bookGoods(final ClientTicketGoodsItemVo<ClientTicketGoodsVo> item, ClientTicketGoodsVo goods) {
		String productType = goods.getClientGoodType();
		if (redirectToLoginIfNeeded(productType)) {
			pendingItem = item;
			pendingGoods = goods;
		} else {
			CmViewTracker.trackEvent(context, CmViews.BOOKNOW_BTN794, "门票_立即预订_" + productId);
			Intent intent = new Intent(context, TicketOrderFillActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("productId", productId);

			boolean isSpecial = presenter2.isSpecialBooking(item, goods);
			presenter2.putGoodsExtras(bundle, productType, goods, isSpecial);
			presenter2.putPriceExtras(bundle,goods,isSpecial);

			bundle.putBoolean("dsnTicket", goods.getDisneyShowFlag());
			bundle.putString("bizCategoryId", productVo.getBizCategoryId());
			bundle.putString("clientGoodsType", goods.getClientGoodType());
			bundle.putString("productName", productVo.getProductName());
			// True for any pay target other than exactly "PAY", including null.
			bundle.putBoolean("payTarget", !"PAY".equals(goods.getPayTarget()));
			bundle.putBoolean(TravelConstant.loscFlagKey,fromTicketDetail);
			intent.putExtra("bundle", bundle);
			startActivityForResult(intent, orderRequestCode);
		}
	}

	final View.OnClickListener newBookClickListener() {
		return new BookClickListener(this);
	}

	private View.OnClickListener newGoodsClickListener() {
		return new GoodsClickListener(this);
	}

	private View.OnClickListener newMoreNoticeClickListener() {
		return new MoreNoticeClickListener(this);
	}

	private View.OnClickListener newGentuanClickListener() {
		return new GentuanClickListener(this);
	}

	private void initHeaderViews(View headerView) {
		View ticketGentuanLayout = findView(headerView, R.id.ticket_gentuan_layout);
		gentuanPriceView = (TextView) findView(headerView, R.id.gentuan_price);
		commentLayout = (ViewGroup) findView(headerView, R.id.comment_layout);
		bookLayout = (LinearLayout) findView(headerView, R.id.ticket_book);
		noticeLayout = (LinearLayout) findView(headerView, R.id.notice_layout);
		recommendLayout = findView(headerView, R.id.ticket_recommend_layout);
		recommendView = (FlexboxLayout) findView(headerView, R.id.ticket_recommend_view);
		aroundLayout = findView(headerView, R.id.around_layout);

		findView(headerView, R.id.more_notice).setOnClickListener(newMoreNoticeClickListener());

		// The gentuan row appears only for products with freeness info. Only then is the price
		// requested that onPriceLoaded writes into gentuanPriceView.
		if (!productVo.isHasFreenes()) {
			ticketGentuanLayout.setVisibility(View.GONE);
		} else {
			ticketGentuanLayout.setVisibility(View.VISIBLE);
			ticketGentuanLayout.setOnClickListener(newGentuanClickListener());
			((TicketDetailGoodsPresenter) presenter).loadFreenessInfo();
		}
	}

	/**
	 * The footer is added to the list before initHeaderViews, because every footer field is looked
	 * up inside that inflated view. If the first group is PROMOTESALE, both it and the next group
	 * (when present) are expanded; otherwise only group 0 is. Example: groups [PROMOTESALE, ADULT]
	 * both open, while [ADULT, CHILD] opens only ADULT.
	 */
	private void setupList() {
		ticketListView.setAdapter(ticketAdapter = new TicketGoodsAdapter(context, goodsItems,	newBookClickListener(), newGoodsClickListener()));
		View footerView = View.inflate(context, R.layout.ticket_detail_foot_layout, null);
		ticketListView.addItemView(footerView);
		initHeaderViews(footerView);
		if (!ticketAdapter.isEmpty() && "PROMOTESALE".equals(ticketAdapter.getGroup(0).getItemEnName())) {
			ticketListView.expandGroup(0);
			if (ticketAdapter.getGroupCount() >= 2) {
				ticketListView.expandGroup(1);
			}
		} else {
			ticketListView.expandGroup(0);
		}
		ticketListView.setGroupClickListener(new ScrollListener(this));
	}

	private View.OnClickListener newAroundClickListener() {
		return new AroundClickListener(this);
	}

	private void updateViews() {
		setupList();

		// The nearby section is hidden when there is no coordinate or when latitude and longitude
		// are both exactly 0. The row and its two inner views each get their own listener
		// instance.
		if (coordinateVo == null || (coordinateVo.getLatitude() == 0 && coordinateVo.getLongitude() == 0)) {
			aroundLayout.setVisibility(View.GONE);
		} else {
			aroundLayout.setVisibility(View.VISIBLE);
			aroundLayout.setOnClickListener(newAroundClickListener());
			findView(aroundLayout, R.id.around_ticket_view).setOnClickListener(newAroundClickListener());
			findView(aroundLayout, R.id.around_hotel_view).setOnClickListener(newAroundClickListener());
		}

		// Tags are written into noticeLayout, while bookLayout is the container whose visibility
		// follows hasTags.
		TicketTagHelper tagHelper = new TicketTagHelper(context, productVo, true);
		if (tagHelper.hasTags()) {
			bookLayout.setVisibility(View.VISIBLE);
			tagHelper.fillTags(noticeLayout);
		} else {
			bookLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onGoodsLoaded(String result) {
		// The list is cleared before parsing, so a failed or empty response leaves no goods and
		// shows the empty message.
		goodsItems.clear();
		// The type token from GoodsListType tells JsonUtils the generic shape to parse. model.data
		// is then cast to ClientSuppGoodsVoResponse.
		CommonModel model = JsonUtils.fromJson(result, new GoodsListType(this).getType());
		if (model != null && model.isDataExist()) {
			dataLoaded = true;
			goodsItems.addAll(((ClientSuppGoodsVoResponse) model.data).items);
			updateViews();
			((TicketDetailGoodsPresenter) presenter).onGoodsShown();
			((TicketDetailGoodsPresenter) presenter).loadRecommend(goodsItems);
			// This must run after updateViews, because commentLayout is found in the footer that
			// setupList inflates.
			new TicketCommentView(context, getArguments(), commentLayout);
			updateActivityLoading();
		} else {
			loadingLayout.showEmpty("没有找到相关门票");
		}
	}
	/**
	 * context is cast to TicketDetailActivity without a type check, unlike onError.
	 */
	private void updateActivityLoading() {
		if (context != null) {
			((TicketDetailActivity) context).setLoading(false);
		}
	}

	@Override
	public void onPriceLoaded(String result) {
		CommonModel model = JsonUtils.fromJson(result, new PriceType(this).getType());
		// Example: sellPrice "88" gives "¥88起", with ¥ at 10sp and 起 at 12sp while the digits keep
		// the view's own size.
		if (model != null && model.isDataExist() && !StringUtils.isEmpty(((RopRouteSearchResponse.RopRouteSearchData) model.data).sellPrice)) {
			SpannableStringBuilder ssb = new SpannableStringBuilder("¥" + ((RopRouteSearchResponse.RopRouteSearchData) model.data).sellPrice + "起");
			AbsoluteSizeSpan small = new AbsoluteSizeSpan(10, true);
			AbsoluteSizeSpan big = new AbsoluteSizeSpan(12, true);
			ssb.setSpan(small, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(big, ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			gentuanPriceView.setText(ssb);
		}
	}

	@Override
	public void onRecommendLoaded(String result) {
		// Rows are added in a fixed order: first row, second row, then hotels, or the third ticket
		// row only when there are no hotels. addRecommendItems takes at most two from each, so
		// there are up to six cards.
		CommonModel model = JsonUtils.fromJson(result, new TicketSearchType(this).getType());
		if (model != null && model.isDataExist()){
			RopTicketSearchVo data = (RopTicketSearchVo) model.data;
			if (data.firstRowTickList != null && !data.firstRowTickList.isEmpty()) {
				addRecommendItems(data.firstRowTickList);
			}
			if (data.secondRowTickList != null && !data.secondRowTickList.isEmpty()) {
				addRecommendItems(data.secondRowTickList);
			}
			if (data.hotelList != null && !data.hotelList.isEmpty()) {
				addRecommendItems(data.hotelList);
			} else if (data.thirdRowTickList != null && !data.thirdRowTickList.isEmpty()) {
				addRecommendItems(data.thirdRowTickList);
			}
			// Pad with an empty, invisible item so the two-column grid stays even
			if (recommendView.getChildCount() % 2 != 0) {
				addRecommendItems(Collections.singletonList(new RopTicketSearchBean()));
			}
		}
	}
	@Override
	public void onError(String errorMsg) {
		if (context instanceof TicketDetailActivity) {
			((TicketDetailActivity) context).showError(errorMsg);
		}
	}

	@Override
	public void onEmpty() {
	}

	private View.OnClickListener newRecommendClickListener(String detailUrl, RopTicketSearchBean bean) {
		return new RecommendClickListener(this, detailUrl, bean);
	}

	/**
	 * Only the first two entries of each list are used. Hotels are converted to
	 * RopTicketSearchBean, tagged 酒店 and linked to the hotel detail URL. Ticket beans are tagged
	 * 门票 with a null URL, and entries of any other type are skipped.
	 */
	private <T> void addRecommendItems(List<T> list) {
		String detailUrl;
		for (int i = 0; i < list.size(); i++) {
			if (i >= 2) break;
			T item = list.get(i);
			if (item instanceof RopHotelVo) {
				RopHotelVo vo = (RopHotelVo) item;
				RopTicketSearchBean bean = new RopTicketSearchBean();
				if (vo.images != null) {
					bean.setMiddleImage(vo.images);
				}
				bean.setStage("酒店");
				bean.setProductName(vo.name);
				bean.setCmtStarts(vo.commentScore);
				bean.setSellPrice(vo.sellPrice);
				detailUrl = vo.hotelDetailUrl;
				item = (T) bean;
			} else {
				detailUrl = null;
				if (item instanceof RopTicketSearchBean) {
					((RopTicketSearchBean) item).setStage("门票");
				}
			}

			if (item instanceof RopTicketSearchBean) {
				addRecommendItem(detailUrl, (RopTicketSearchBean) item);
			}
		}
	}

	private void addRecommendItem(String detailUrl, RopTicketSearchBean item) {
		recommendLayout.setVisibility(View.VISIBLE);
		// Inflating with recommendView as root attaches the card, which is why the new card is
		// fetched below as the last child.
		View.inflate(context, R.layout.ticket_detail_recommend_item, recommendView);
		// Each card takes half the screen width after 30dp is subtracted, and its picture is 3/4
		// as tall. Example: on a 1080px screen at 3x density, (1080 − 90) / 2 = 495px wide, with a
		// picture 371px high.
		int childWidth = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(30)) / 2f);

		View recommendItemView = recommendView.getChildAt(recommendView.getChildCount() - 1);
		// A nameless bean (the padding item) stays INVISIBLE rather than GONE, so it still holds
		// its grid slot.
		if (StringUtils.isEmpty(item.getProductName())) {
			recommendItemView.setVisibility(View.INVISIBLE);
		} else {
			ImageView picView = (ImageView) findView(recommendItemView, R.id.pic_view);
			TextView tagView = (TextView) findView(recommendItemView, R.id.tag_view);
			TextView nameView = (TextView) findView(recommendItemView, R.id.name_view);
			TextView scoreView = (TextView) findView(recommendItemView, R.id.score_view);
			TextView minPriceView = (TextView) findView(recommendItemView, R.id.min_price_view);
			picView.getLayoutParams().height = childWidth * 3 / 4;
			ImageLoader.displayImage(item.getMiddleImage(), picView, R.drawable.coverdefault_any);
			if (!StringUtils.isBlank(item.getStage())) tagView.setText(item.getStage());
			else tagView.setVisibility(View.GONE);
			nameView.setText(item.getProductName());
			if (!StringUtils.isEmpty(item.getCmtStarts())) {
				DisplayUtils.setText(scoreView, item.getCmtStarts() + "分");
			} else {
				scoreView.setVisibility(View.INVISIBLE);
			}
			if (!StringUtils.isEmpty(item.getSellPrice())) {
				SpannableStringBuilder ssb = new SpannableStringBuilder("¥" + item.getSellPrice() + "起");
				ssb.setSpan(new AbsoluteSizeSpan(9, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ssb.setSpan(new AbsoluteSizeSpan(10, true), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				// ¥ is shrunk to 9sp, and 起 is drawn at 10sp in grey; the price digits keep the
				// view's style.
				ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				minPriceView.setText(ssb);
			} else {
				minPriceView.setVisibility(View.GONE);
			}
			recommendItemView.setOnClickListener(newRecommendClickListener(detailUrl, item));
		}
	}

	/**
	 * presenter2 measures each scroll offset from the list, the comment block or the booking
	 * block.
	 */
	public int getTicketListOffset() {
		return presenter2.getOffset(ticketListView);
	}

	public int getCommentOffset() {
		return presenter2.getOffset(commentLayout);
	}

	public int getBookOffset() {
		return presenter2.getOffset(bookLayout);
	}

	int orderRequestCode = 4370;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A pending booking resumes only if the login screen returned with the user now logged in.
		// A successful order instead reloads the whole detail activity.
		if (requestCode == loginRequestCode && LoginUserStore.isLoggedIn(context) && pendingItem != null && pendingGoods != null) {
			// Resume the booking that was interrupted by the login screen
			bookGoods(pendingItem, pendingGoods);
		}else if (requestCode==orderRequestCode&&resultCode==Activity.RESULT_OK){
			((TicketDetailActivity)context).reload();
		}
	}

	public boolean isDataLoaded(){
		return dataLoaded;
	}
}
