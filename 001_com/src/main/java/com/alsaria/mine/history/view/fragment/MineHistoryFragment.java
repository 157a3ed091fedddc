/*
 * Shows the browse history as a list and opens a matching detail screen when an entry is tapped.
 * onCreateView reads the history from AppInfo into historyList, builds the list and its adapter,
 * and shows either the entries or an empty state. ItemClickListener picks a destination screen
 * from the runtime type of the tapped item and, for favorite entries, from their objectType
 * string. The action bar's right button runs ClearClickListener, which asks for confirmation and
 * then clears the stored history, the adapter's items and the view. historyList, adapter and
 * loadingLayout are shared between onCreateView and these listeners.
 */
package com.alsaria.mine.history.view.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.navigation.UrlNavigator;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.util.AppInfo;
import com.alsaria.base.util.CmViewTracker;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.mine.R;
import com.alsaria.mine.history.view.adapter.ViewHistoryListAdapter;
import com.alsaria.resource.base.GrouponPageInfo.GrouponInfo;
import com.alsaria.resource.holiday.RopRouteSearchResponse.RopRouteSearchBean;
import com.alsaria.resource.hotel.HotelListModel;
import com.alsaria.resource.other.CmViews;
import com.alsaria.resource.other.MineFavoritePageInfo.FavoriteData;
import com.alsaria.resource.ship.ShipList;
import com.alsaria.resource.ticket.ClientTicketProductVo;
import com.alsaria.resource.visa.VisaDetail.VisaData;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 浏览历史页面
 * 
 */
public class MineHistoryFragment extends LvmmBaseFragment
{

	private ListView listView;
	private ActionBarView actionBar;
	/**
	 * Shared with DeleteConfirmListener, which switches it to the empty state after clearing.
	 */
	LoadingLayout1 loadingLayout;
	/**
	 * Created only when null in initListView, so the same adapter is kept if the view is rebuilt
	 * while the fragment lives.
	 */
	ViewHistoryListAdapter adapter;
	/**
	 * Read from AppInfo in each onCreateView call; ClearClickListener checks it to decide whether
	 * there is anything to clear.
	 */
	List<Object> historyList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Placed in onCreate rather than onCreateView, so the page view is recorded once per
		// fragment, not once per view rebuild.
		CmViewTracker.trackPageView(getActivity(), CmViews.MINEHISTORY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		LogUtil.debug("MineHistoryFragment  onCreateView");
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mine_history_layout, container, false);
		loadingLayout = (LoadingLayout1) layout.findViewById(R.id.load_view);
		historyList = AppInfo.getBrowseHistory();
		// Has to run before the branch below, because initListView is what creates adapter when it
		// is still null.
		initListView(layout, inflater);
		LogUtil.debug("MineHistoryFragment  onCreateView mineHistoryListData.size():" + (historyList == null ? 0 : historyList.size()));
		// A null list, or one with one entry or none, shows the empty message; for example, a list
		// of size 1 shows the empty message, not its single entry.
		if (historyList == null || historyList.size() <= 1)
		{
			loadingLayout.showLoadingView();
			loadingLayout.showEmpty("\u4f60\u6d4f\u89c8\u8fc7\u7684\u65c5\u6e38\u4ea7\u54c1\uff08\u95e8\u7968\uff0c\u5ea6\u5047\u7ebf\u8def\u7b49\uff09\u4f1a\u5728\u8fd9\u91cc\u663e\u793a\u54e6");
		} else
		{
			adapter.setItems(historyList);
			adapter.notifyDataSetChanged();
		}

		// 标题栏设置
		actionBar = new ActionBarView((LvmmBaseActivity) getActivity(), true);
		// init must run before getTitleView and getRightButton are used below.
		actionBar.init();
		actionBar.getTitleView().setText("\u6d4f\u89c8\u5386\u53f2");
		actionBar.getRightButton().setText("\u6e05\u7a7a");
		// The listener gets the inflated layout and inflater so it can reach this screen's views
		// later.
		actionBar.getRightButton().setOnClickListener(new ClearClickListener(layout, inflater));

		return layout;
	}

	/**
	 * 初始化列表界面
	 */
	@SuppressLint("ParserError")
	private void initListView(LinearLayout layout, final LayoutInflater inflater)
	{
		listView = (ListView) layout.findViewById(R.id.mine_history_listview);
		listView.setVerticalScrollBarEnabled(false);
		// Keeps an adapter that already exists instead of replacing it.
		if (adapter == null)
		{
			adapter = new ViewHistoryListAdapter(getActivity());
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 列表项点击
	 * 
	 * @ClassName: ItemClickListener
	 * 
	 */
	@NBSInstrumented
	public class ItemClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			NBSEventTraceEngine.onItemClickEnter(view, position, this);
			// Reads the item through the list's own adapter, so position is looked up in what is
			// currently shown.
			ViewHistoryListAdapter adapter = (ViewHistoryListAdapter) parent.getAdapter();
			Object object = adapter.getItem(position);
			handleItemClick(adapter, object, position);
			NBSEventTraceEngine.onItemClickExit();
		}

		@SuppressWarnings("static-access")
		private void handleItemClick(ViewHistoryListAdapter adapter, Object object, int position)
		{
			// Checks types in order and stops at the first match; an item of none of these types
			// does nothing on tap.
			if (object instanceof ClientTicketProductVo)
			{// 门票
				Bundle bundle = new Bundle();
				bundle.putString("productId", ((ClientTicketProductVo) adapter.getItem(position)).getProductId());
				BundleRouteUtils.gotoTicketDetail(getActivity(), bundle);

			} else if (object instanceof RopRouteSearchBean)
			{// 度假线路
				Bundle bundle = new Bundle();
				RopRouteSearchBean bean = (RopRouteSearchBean) adapter.getItem(position);
				// 团购和秒杀
				if (TextUtils.equals(bean.getRouteDataFrom(), "TUANGOU") || TextUtils.equals(bean.getRouteDataFrom(), "SECKILL"))
				{
					// Group-buy and flash-sale routes go to the special detail screen with an
					// empty suppGoodsId and branchType fixed to PROD. Other routes go to holiday
					// detail along with destination and image.
					Intent intent = new Intent();
					bundle.putString("productId", bean.getProductId());
					bundle.putString("suppGoodsId", "");
					bundle.putString("branchType", "PROD");
					intent.putExtra("bundle", bundle);
					IntentNavigator.navigate(getActivity(), "special/SpecialDetailBaseActivity", intent);
				} else
				{
					bundle.putString("productId", bean.getProductId());
					bundle.putString("productDestId", bean.getProductDestId());
					bundle.putString("shareImage_url", bean.getSmallImage());
					BundleRouteUtils.gotoHolidayDetail(getActivity(), bundle);
				}
			} else if (object instanceof FavoriteData)
			{ // 收藏列表转换
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// objectType decides the target. A type not matched below builds the bundle and
				// intent but starts nothing.
				String productType = ((FavoriteData) object).objectType;
				bundle.putString("productId", ((FavoriteData) adapter.getItem(position)).objectId);
				bundle.putString("productDestId", ((FavoriteData) adapter.getItem(position)).productDestId);
				// A PLACE favorite opens the ticket detail screen with objectId as productId.
				if ("PLACE".equals(productType))
				{ // 目的地
					BundleRouteUtils.gotoTicketDetail(getActivity(), bundle);
				} else if ("PRODUCT".equals(productType))
				{ // 产品
					bundle.putString("shareImage_url", ((FavoriteData) adapter.getItem(position)).objectImageUrl);
					BundleRouteUtils.gotoHolidayDetail(getActivity(), bundle);
				} else if ("HOTEL".equals(productType))
				{ // 酒店详情页
					// A non-empty hotel detail URL is opened directly. Otherwise the native hotel
					// screen is started with the hotel name added to the bundle.
					String detailUrl = ((FavoriteData) adapter.getItem(position)).getHotelDetailUrl();
					if (!StringUtils.isEmpty(detailUrl))
					{
						UrlNavigator.openUrl(getActivity(), detailUrl, "", true);
					} else
					{
						bundle.putString("hotel_name", ((FavoriteData) adapter.getItem(position)).objectName);
						intent.putExtra("bundle", bundle);
						IntentNavigator.navigate(getActivity(), "hotel/HotelDetailActivity", intent);
					}
				} else if ("TUANGOU".equals(productType) || "SECKILL".equals(productType))
				{ // 团购、秒杀等
					// Group-buy and flash-sale favorites pass their own suppGoodsId and
					// branchType, unlike the route case above, which uses fixed values.
					bundle.putString("suppGoodsId", ((FavoriteData) adapter.getItem(position)).suppGoodsId);
					bundle.putString("branchType", ((FavoriteData) adapter.getItem(position)).branchType);
					intent.putExtra("bundle", bundle);
					IntentNavigator.navigate(getActivity(), "special/SpecialDetailBaseActivity", intent);
				} else if ("SHIP".equals(productType))
				{ // 邮轮详情页
					intent.putExtra("bundle", bundle);
					IntentNavigator.navigate(getActivity(), "ship/ShipDetailActivity", intent);
				}else if("VISA".equals(productType)){//签证跳签证详情页
					// A visa favorite sends its objectId again under the key goodsId, which the
					// visa detail screen reads.
					bundle.putString("goodsId", ((FavoriteData) adapter.getItem(position)).objectId);
					BundleRouteUtils.startVisaDetail(getActivity(), bundle);
				}
			}else if(object instanceof HotelListModel.Hotels){//酒店

				// Uses the same URL-first rule as hotel favorites.
				String detailUrl = ((HotelListModel.Hotels) adapter.getItem(position)).getHotelDetailUrl();
				if (!StringUtils.isEmpty(detailUrl))
				{
					UrlNavigator.openUrl(getActivity(), detailUrl, "", true);
				} else
				{
					Intent intent = new Intent();
					// The stay defaults to one night: check-in is today and check-out is the day
					// after today.
					String liveIn = DateUtils.getToday();
					String liveOut = DateUtils.getNextDay(DateUtils.getToday());
					Bundle bun = new Bundle();
					bun.putString("hotel_name", ((HotelListModel.Hotels) adapter.getItem(position)).getName());
					bun.putString("productId", ((HotelListModel.Hotels) adapter.getItem(position)).getHotelId());
					bun.putString("liveIn", liveIn);
					bun.putString("liveOut", liveOut);
					intent.putExtra("bundle", bun);
					IntentNavigator.navigate(getActivity(), "hotel/HotelDetailActivity", intent);
				}
			}else if(object instanceof GrouponInfo){//团购
				// Group-buy history items carry their own suppGoodsId and branchType, so no fixed
				// values are used here.
				Intent intent = new Intent();
				GrouponInfo grouponInfo = (GrouponInfo) object;
				Bundle bundle = new Bundle();
				bundle.putString("productId", grouponInfo.productId);
				bundle.putString("suppGoodsId", grouponInfo.suppGoodsId);
				bundle.putString("branchType", grouponInfo.branchType);
				intent.putExtra("bundle", bundle);
				IntentNavigator.navigate(getActivity(), "special/SpecialDetailBaseActivity", intent);
			}else if(object instanceof ShipList){//邮轮

				Intent intent = new Intent();
				ShipList shipList = (ShipList) object;
				Bundle bundle = new Bundle();
				bundle.putString("productId", shipList.productId);
				intent.putExtra("bundle", bundle);
				IntentNavigator.navigate(getActivity(), "ship/ShipDetailActivity", intent);
			}else if(object instanceof VisaData){//签证

				VisaData visaData = (VisaData) object;
				Bundle bundle = new Bundle();
				bundle.putString("goodsId", visaData.goodsId);
				BundleRouteUtils.startVisaDetail(getActivity(), bundle);
			}

		}

	}

	/**
	 * 标题栏清空事件
	 * 
	 * @ClassName: ClearClickListener
	 * 
	 */
	@NBSInstrumented
	public class ClearClickListener implements View.OnClickListener
	{

		/**
		 * Stored from onCreateView's arguments.
		 */
		LinearLayout layout;
		LayoutInflater inflater;

		public ClearClickListener(LinearLayout layout, LayoutInflater inflater)
		{
			this.layout = layout;
			this.inflater = inflater;
		}

		@Override
		public void onClick(View v)
		{
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Logged before the emptiness check, so every tap counts, even when there is nothing
			// to clear.
			SortTracker.onEvent(getActivity(), "WD126");

			// Uses the same size threshold as onCreateView, so the button treats as empty exactly
			// what the list showed as empty.
			if (historyList == null || historyList.size() <= 1)
			{
				ToastUtil.showToast(getActivity(), R.drawable.face_fail, "\u5f53\u524d\u65e0\u6d4f\u89c8\u5386\u53f2", 1);
			} else
			{
				// Nothing is deleted here. Clearing happens only in DeleteConfirmListener once the
				// dialog reports a click.
				final ConfirmDialog dialog = new ConfirmDialog(getActivity(), "\u786e\u5b9a\u8981\u5220\u9664\u6d4f\u89c8\u5386\u53f2\u5417\uff1f", new DeleteConfirmListener());
				dialog.getTitleView().setText("\u63d0\u793a");
				dialog.getCancelButton().setText("\u53d6\u6d88");
				dialog.getConfirmButton().setText("\u786e\u5b9a");
				dialog.show();
			}
			NBSEventTraceEngine.onClickEventExit();
		}

		@NBSInstrumented
		class DeleteConfirmListener implements DialogInterface.OnClickListener
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Clears the stored history first, then empties the adapter's items and refreshes,
				// so the list and the store agree. The empty view is shown last, over the
				// now-empty list.
				AppInfo.clearBrowseHistory();
				ToastUtil.showToast(getActivity(), R.drawable.face_succeed, "浏览历史已清空", 1);
				adapter.getItems().clear();
				adapter.notifyDataSetChanged();
				loadingLayout.showEmpty("您近期还没有浏览过内容，快去逛逛吧");
			}

		}
	}
}
