/*
 * Shows a ticket product's booking tips and its list of bookable goods, and opens an order screen
 * when a goods row is tapped. onCreate reads the product from the arguments, and onViewCreated
 * binds the views and sets activityCreated before calling loadData. loadData runs only once, when
 * the view exists and the fragment is visible. It then shows the tips and requests goods, and the
 * response fills goodsItems through a TicketDetailGoodsAdapter. hasContent gathers whether tips,
 * goods or spec views exist, and that decides the no-data message. Taps on spec rows and item rows
 * both go through openGoodsOrder, which picks the special-offer detail screen or the order-fill
 * screen.
 */
package com.tellevio.android.ticket.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.fragment.ScrollableContainerFragment;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.recomment.view.ProductDetailRecommentView;
import com.tellevio.android.ticket.activity.TicketOrderFillActivity;
import com.tellevio.android.ticket.adapter.TicketDetailGoodsAdapter;
import com.tellevio.android.ticket.model.goods.ClientSuppGoodsVoResponse;
import com.tellevio.android.ticket.model.goods.ClientTicketGoodsItemVo;
import com.tellevio.android.ticket.model.product.ClientTicketProductVo;
import com.tellevio.android.ticket.model.response.RopTicketSearchBean;
import com.tellevio.android.view.DtDetailBookView;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.BaseStatisticsConstant;
import com.alsaria.base.bean.ClientTicketCombProductVo;
import com.alsaria.base.bean.CmViews;
import com.alsaria.ticket.bean.ClientTicketGoodsVo;
import com.alsaria.base.common.NoDoubleClickListener;
import com.alsaria.base.http.ResponseHandler;
import com.alsaria.base.http.Urls.ApiEndpointType;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyExpandableListView;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;

/**
 * 新门票详情中的门票
 */
@SuppressLint("ValidFragment")
public class TicketDetailFootBranchesFragment extends ScrollableContainerFragment {

	/**
	 * Root view saved in onViewCreated and returned by getContentView.
	 */
	private View rootView3;
	String productId;
	private ClientTicketProductVo productVo;
	private LoadingLayout1 loadingLayout;
	TextView ticketBookDetail;
	ImageView bookMoreImage;

	/** 门票列表数据适配器 */
	TicketDetailGoodsAdapter goodsAdapter = null;

	/**
	 * Backing list shared with the adapter; onGoodsLoaded clears and refills it on each response.
	 */
	private ArrayList<ClientTicketGoodsItemVo<ClientTicketCombProductVo>> goodsItems;

	private String orderTips;

	private LinearLayout commentLayout, ticketBookLayout, goodsSpecLayout;
	private MyExpandableListView itemListView;
	/**
	 * Set by non-empty tips, returned goods or a non-empty spec layout. It gates the no-data
	 * message and the booking-tips click.
	 */
	private boolean hasContent = false;
	/**
	 * Set only on the supplier-package path of openGoodsOrder, so it stays null until such a goods
	 * row is opened.
	 */
	private String packageProductId;
	/**
	 * Read from the arguments and passed on unchanged into the order-fill bundle.
	 */
	private boolean dataFlag;
	DtDetailBookView bookView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initArguments();
	}

	/**
	 * Reads the product id and serialized product from the arguments, and finishes the host
	 * activity when either is missing.
	 */
	private void initArguments() {

		Bundle b = getArguments();
		dataFlag = b.getBoolean(BaseStatisticsConstant.Keys.DATA_FLAG);
		productId = b.getString("productId");
		productVo = (ClientTicketProductVo) b.getSerializable("ticket_detail");
		orderTips = productVo.getOrderTips();
		if (StringUtils.isEmpty(productId) || productVo == null) {
			getActivity().finish();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ticket_detail_foot_ticket_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		rootView3 = view;
		loadingLayout = (LoadingLayout1) rootView3.findViewById(R.id.loading_layout);

		ticketBookDetail = (TextView) loadingLayout.findViewById(R.id.ticket_book_detail);
		bookMoreImage = (ImageView) loadingLayout.findViewById(R.id.ticket_book_more);
		DisplayUtils.setBackground(bookMoreImage, getResources().getDrawable(R.drawable.v7_bottom_sanjiaoxing));
		commentLayout = (LinearLayout) loadingLayout.findViewById(R.id.comment_layout);
		ticketBookLayout = (LinearLayout) loadingLayout.findViewById(R.id.ticket_book);
		goodsSpecLayout = (LinearLayout) loadingLayout.findViewById(R.id.ticket_goods_spec_layout);
		itemListView = (MyExpandableListView) loadingLayout.findViewById(R.id.tickItemView);
		// Created before loadData can trigger requestGoods, so onGoodsLoaded always has a list to
		// clear.
		goodsItems = new ArrayList<ClientTicketGoodsItemVo<ClientTicketCombProductVo>>();
		// 没有跟团游
		if (!productVo.isHasTeamTravel()) {
			loadingLayout.findViewById(R.id.freedom_gentuan_layout).setVisibility(View.GONE);
			loadingLayout.findViewById(R.id.gentuan_line).setVisibility(View.GONE);
		} else {// 有跟团游
			loadingLayout.findViewById(R.id.ticket_gentuan_layout).setOnClickListener(teamTravelClickListener);
		}

		// Marks the view as ready. loadData proceeds only if the inherited userVisible flag is
		// already true too.
		activityCreated = true;
		loadData();
	}

	@Override
	protected void onInvisible() {
	}

	@Override
	protected void loadData() {

		// Requires the view to exist, the fragment to be visible and no earlier load. Setting
		// loaded before the request stops a second request.
		if (activityCreated && userVisible && !loaded) {

			if (loaded) {
				return;
			}
			loaded = true;

			// Empty tips hide the booking-tips row. Non-empty tips count as content even if no
			// goods come back.
			if (StringUtils.isEmpty(orderTips)) {
				ticketBookLayout.setVisibility(View.GONE);
			} else {
				hasContent = true;
				ticketBookLayout.setVisibility(View.VISIBLE);
			}
			ticketBookDetail.setText(orderTips);
			ticketBookDetail.post(new Runnable() {
				@Override
				public void run() {
				}
			});

			ticketBookLayout.setOnClickListener(bookClickListener);

			// The request is asynchronous, and its result arrives in onGoodsLoaded.
			requestGoods();

			// 猜你喜欢
			new ProductDetailRecommentView(getActivity(), getArguments(), commentLayout);
		}
	}

	/**
	 * Sends the product id with the package type, supplier goods id list and category taken from
	 * productVo.
	 */
	private void requestGoods() {
		if (StringUtils.isEmpty(productId)) {
			getActivity().finish();
		} else {
			RequestParams params = new RequestParams();
			params.put("productId", productId);
			params.put("packageType", productVo.getPackageType());
			params.put("suppGoodsIdList", productVo.getSuppGoodsIdList());
			params.put("bizCategoryId", productVo.getBizCategoryId());
			loadingLayout.requestData(ApiEndpointType.TICKET_GOODS_GOODS, params, new ResponseHandler<String>() {
				@Override
				public void requestFailure(Throwable error, String content) {
					TicketDetailFootBranchesFragment.this.requestFailure(error);
				}

				@Override
				public void requestSuccess(String json) {
					onGoodsLoaded(json);
				}

			});
		}
	}

	public void onGoodsLoaded(String json) {

		// The response can arrive after the fragment is detached. getActivity is then null, so
		// nothing touches the views.
		if (getActivity() == null) {
			return;
		}

		ClientSuppGoodsVoResponse response = (ClientSuppGoodsVoResponse) (JsonUtil.fromJsonByType(json,
				new TypeToken<ClientSuppGoodsVoResponse>() {
				}.getType()));

		// Cleared before the response is checked, so a failed or empty response leaves the list
		// empty.
		goodsItems.clear();

		// An unparsable response, a code other than 1, missing data or an empty item list all skip
		// the adapter and leave hasContent unchanged.
		if (response == null || response.getCode() != 1 || response.data == null || response.data.items == null
				|| response.data.items.size() <= 0) {
		} else {
			hasContent = true;
			goodsItems.addAll(response.data.items);

			// A new adapter is built for each successful response and gets both row listeners.
			goodsAdapter = new TicketDetailGoodsAdapter(getActivity(), goodsItems, specClickListener,
					goodsItemClickListener);
			itemListView.setAdapter(goodsAdapter);
			// Expands every group so all goods show at once.
			for (int i = 0; i < goodsAdapter.getGroupCount(); i++) {
				itemListView.expandGroup(i);
			}

			// Returning true consumes group clicks, so the groups cannot be collapsed.
			itemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
					return true;
				}
			});
		}

		// For example, empty tips, no items and an empty spec layout leave hasContent false and
		// show the no-data message.
		if (goodsSpecLayout.getChildCount() > 0) {
			hasContent = true;
		}
		if (!hasContent) {
			loadingLayout.showNoData("没有找到相关门票");
		}
	}

	public void requestFailure(Throwable error) {
	}

	/**
	 * Each goods row carries its item VO as its view tag.
	 */
	private View.OnClickListener goodsItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ClientTicketGoodsItemVo<ClientTicketGoodsVo> itemVo = (ClientTicketGoodsItemVo<ClientTicketGoodsVo>) v
					.getTag();
			ClientTicketGoodsVo goodsVo = itemVo.getGoodsVo();
			openGoodsOrder(itemVo, goodsVo);

		}
	};

	private void openGoodsOrder(ClientTicketGoodsItemVo<ClientTicketGoodsVo> itemVo, ClientTicketGoodsVo goodsVo) {

		String clientGoodType = goodsVo.getClientGoodType();
		// The click is logged with the goods type and product id joined by an underscore, e.g.
		// "SECKILL_123". Seckill or tuangou goods then open the special-offer detail screen, and
		// all others open order fill.
		EventTracker.trackCmClick(getActivity(), CmViews.TICKETDETAIL_FOOTBRAN_BTN, clientGoodType + "_"
				+ productId);
		// 如果商品类型是团购或者秒杀
		if (!StringUtils.isEmpty(clientGoodType)
				&& (RopTicketSearchBean.TICKET_PRODUCT_TYPE.SECKILL.name().equals(clientGoodType) || (RopTicketSearchBean.TICKET_PRODUCT_TYPE.TUANGOU
						.name().equals(clientGoodType)))) {

			// 打开团购或者秒杀详情页
			final Intent intent = new Intent(getActivity(), SpecialDetailBaseActivity.class);
			// The detail screen gets the goods' own product and supplier goods ids, not the
			// fragment's productId.
			Bundle bundle = new Bundle();
			bundle.putString("productId", goodsVo.getProductId());
			bundle.putString("suppGoodsId", goodsVo.getSuppGoodsId());
			// A combined supplier package gets BRANCH plus supplier_type=true, other combined
			// goods get PROD, and single goods get BRANCH.
			if (itemVo.getComb()) {// 组合
				if ("SUPPLIER".equals(((ClientTicketCombProductVo) goodsVo).getPackageType())) {// 供应商打包
					bundle.putString("branchType", "BRANCH");
					bundle.putBoolean("supplier_type", true);
				} else {
					bundle.putString("branchType", "PROD");
				}
			} else {// 非组合
				bundle.putString("branchType", "BRANCH");
			}

			intent.putExtra("bundle", bundle);
			startActivity(intent);

		} else {
			// Order-fill path, for any type other than seckill or tuangou, including an empty
			// type.
			final Intent intent = new Intent(getActivity(), TicketOrderFillActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putBoolean("dsnTicket", goodsVo.getDisneyShowFlag());
			// This is the default product id. The supplier-package branch below overwrites it with
			// the package's own id.
			bundle.putString("productId", productId);
			bundle.putString("bizCategoryId", productVo.getBizCategoryId());
			bundle.putBoolean("allowUnLogin", true);
			ArrayList<String> superGoodIdList = new ArrayList<String>();
			// A supplier package sends its single supplier goods id and records packageProductId.
			// Other combined goods send combProductId plus every nested goods' supplier goods id.
			// Single goods send only their own id.
			if (itemVo.getComb()) { // 组合商品
				ClientTicketCombProductVo clientCombProduct = (ClientTicketCombProductVo) goodsVo;
				if ("SUPPLIER".equals(clientCombProduct.getPackageType())) {// 供应商打包

					bundle.putString("productId", packageProductId = clientCombProduct.getProductId()); // 打包产品ID
					superGoodIdList.add(clientCombProduct.getSuppGoodsId());
					bundle.putSerializable("goodsId", superGoodIdList);
				} else {
					bundle.putString("combProductId", clientCombProduct.getProductId()); // 打包产品ID
					// goodsId
					for (ClientTicketCombProductVo vo : clientCombProduct.getClientTicketGoodsVos()) {
						superGoodIdList.add(vo.getSuppGoodsId());
					}
					bundle.putSerializable("goodsId", superGoodIdList);
				}
			} else {
				superGoodIdList.add(goodsVo.getSuppGoodsId());
				bundle.putSerializable("goodsId", superGoodIdList);
			}

			bundle.putString("clientGoodsType", goodsVo.getClientGoodType());
			bundle.putString("productName", productVo.getProductName());
			bundle.putString("from", "from_ticket");
			// True whenever the pay target is not exactly "PAY", including when it is null.
			bundle.putBoolean("payTarget", !"PAY".equals(goodsVo.getPayTarget()));
			bundle.putBoolean(BaseStatisticsConstant.Keys.DATA_FLAG, dataFlag);
			intent.putExtra("bundle", bundle);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * Taps on the booking-tips row do nothing until some content has been found.
	 */
	private View.OnClickListener bookClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (hasContent)
				createClickListener(null, null, "BOOKTIPS").onClick(v);
		}
	};

	/** 查看套票规格 */
	View.OnClickListener specClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ClientTicketGoodsItemVo<ClientTicketGoodsVo> itemVo = (ClientTicketGoodsItemVo<ClientTicketGoodsVo>) v
					.getTag();
			ClientTicketGoodsVo goodsVo = itemVo.getGoodsVo();

			openGoodsOrder(itemVo, goodsVo);
		}
	};

	/** 门票-团队游 */
	private View.OnClickListener teamTravelClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	final NoDoubleClickListener createClickListener(
			final ClientTicketGoodsItemVo<ClientTicketCombProductVo> clientTicketItemVo,
			final ClientTicketCombProductVo clientTicketCombProductVo, final String companyType) {
		return new NoDoubleClickListener() {
			@Override
			protected void onNonDoubleClick(View v) {
			}

		};
	}

	/**
	 * Returns the package product id from the last supplier-package order, or null if none has
	 * been opened.
	 */
	public String getPackageProductId() {
		return packageProductId;
	}

	@Override
	public View getContentView() {

		return rootView3;
	}
}
