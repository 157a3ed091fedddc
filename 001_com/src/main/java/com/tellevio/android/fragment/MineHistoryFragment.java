/*
 * Shows the user's browsing history as a list and opens the detail screen for a tapped entry.
 * onCreateView reads the stored history from AppInfoUtil, attaches the list to a
 * ViewHistoryListAdapter, and either fills the adapter or shows an empty message; it also sets up
 * the top bar with a clear button. OpenDetailClickListener reads the tapped item back from the
 * adapter and branches on its runtime type, and for saved favorites also on their objectType
 * string, to build a Bundle and start a ticket, route, hotel, group-buy, ship or visa screen or
 * open a web URL. historyList is read both by the view setup and by the Clear listener, and both
 * treat fewer than two entries as no history.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.mine.history.view.adapter.ViewHistoryListAdapter;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.bean.base.GrouponPageInfo;
import com.alsaria.base.bean.holiday.RopRouteSearchResponse;
import com.alsaria.base.bean.hotel.HotelListModel;
import com.alsaria.base.bean.ship.ShipList;
import com.alsaria.base.bean.ticket.ClientTicketProductVo;
import com.alsaria.base.bean.visa.VisaDetail;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.mine.base.bean.FavoriteData;
import com.alsaria.base.launcher.DetailLauncher;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.router.WebNavigator;
import com.alsaria.hotel.activity.HotelDetailActivity;
import com.alsaria.ship.activity.ShipDetailsFragmentActivity;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 浏览历史
 * 
 */
public class MineHistoryFragment extends LvmmBaseFragment {
    // 浏览历史的数据List
    List<Object> historyList;
    // 浏览历史的List适配器
    ViewHistoryListAdapter historyAdapter;

    //列表
    private ListView listView;
    //加载视图
    LoadingLayout1 loadingLayout;

    private TopBarHelper titleBar;

    public MineHistoryFragment() {
        super();
        // When ClassVerifier.PREVENT_VERIFY is true, the constructor prints AntilazyLoad's class
        // object, so constructing this class always references AntilazyLoad in that mode.
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate rather than onCreateView, so the page view is recorded once per
        // fragment instance, not again each time its view is rebuilt.
        EventTracker.trackView(getActivity(), CmViews.MINEHISTORY);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.debug("MineHistoryFragment  onCreateView");
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mine_history_layout,
                container, false);
        loadingLayout = (LoadingLayout1) layout.findViewById(R.id.load_view);
        // The list is reloaded from AppInfoUtil on every view creation, replacing the field that
        // the Clear listener also checks.
        historyList = AppInfoUtil.getHistoryList();
        initListView(layout, inflater);
        LogUtil.debug("MineHistoryFragment  onCreateView mineHistoryListData.size():"
                + (historyList == null ? 0 : historyList.size()));
        // Only more than one entry fills the list; null, empty or a single entry all show the
        // empty message instead, e.g. a stored list of size 1 displays no rows. Clear applies the
        // same threshold.
        if(historyList != null && historyList.size() > 1) {
            historyAdapter.setData(historyList);
            historyAdapter.notifyDataSetChanged();
        } else {
            loadingLayout.finishLoading();
            loadingLayout.showEmptyMessage("你浏览过的旅游产品（门票，度假线路等）会在这里显示哦");
        }
        // The host activity must be a LvmmBaseActivity, or this cast throws ClassCastException.
        titleBar = new TopBarHelper((LvmmBaseActivity)getActivity(), true);
        titleBar.init();
        titleBar.getTitleView().setText("浏览历史");
        TextView clearButton = titleBar.getRightButton();
        clearButton.setText("清空");
        // The clear listener gets this fragment plus the current layout and inflater, so it is
        // rebuilt with fresh views each time onCreateView runs.
        titleBar.getRightButton().setOnClickListener(new ClearClickListener(MineHistoryFragment.this, layout, inflater));
        return layout;
    }

    private void initListView(LinearLayout layout,LayoutInflater inflater) {
        listView = (ListView) layout.findViewById(R.id.mine_history_listview);
        listView.setVerticalScrollBarEnabled(false);
        // The adapter survives view recreation: a new ListView is attached to the same adapter
        // instance, which still holds any data set earlier.
        if (historyAdapter == null) {
            historyAdapter = new ViewHistoryListAdapter(getActivity());
        }
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new OpenDetailClickListener());
    }

    /**
     * 清空浏览历史
     */
    public class Clear implements View.OnClickListener {
        LayoutInflater inflater;
        LinearLayout layout;

        public Clear(LinearLayout layout,LayoutInflater inflater) {
            this.layout = layout;
            this.inflater = inflater;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            StatisticsUtil.onEvent(getActivity(), "WD126");

            // Same threshold as onCreateView: with zero or one entry a failure toast appears and
            // no confirmation dialog opens.
            if(historyList == null || historyList.size() <= 1) {
                ToastUtil.showToast(getActivity(), R.drawable.face_fail, "当前无浏览历史", 1);
            } else {
                // The actual clearing is left to ClearConfirmListener, which receives this Clear
                // instance and is invoked from the dialog's confirm button.
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "确定要删除浏览历史吗？", new ClearConfirmListener(this));
                confirmDialog.getTitleView().setText("提示");
                TextView cancelButton = confirmDialog.getCancelButton();
                cancelButton.setText("取消");
                TextView confirmButton = confirmDialog.getConfirmButton();
                confirmButton.setText("确定");
                confirmDialog.show();
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    /**
     * 点击事件
     */
    public class OpenDetailClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(itemView, position, this);

            // 打开详情
            ViewHistoryListAdapter adapter = (ViewHistoryListAdapter) parent.getAdapter();
            // The item is taken from the parent's adapter, i.e. the one actually attached to the
            // clicked list; a null item matches none of the type checks below, so nothing opens.
            Object object = adapter.getItem(position);
            openDetail(adapter, object, position);
            NBSEventTraceEngine.onItemClickExit();
        }

        private void openDetail(ViewHistoryListAdapter adapter, Object object, int position) {

            // Dispatch is by runtime type in a fixed order; an item of any other type falls
            // through every branch and the tap does nothing.
            if (object instanceof ClientTicketProductVo) {

                Bundle bundleProduct = new Bundle();
                bundleProduct
                        .putString("productId",
                                ((ClientTicketProductVo) adapter.getItem(position))
                                        .getProductId());

                DetailLauncher.openTicketDetail(MineHistoryFragment.this.getActivity(),
                        bundleProduct);

            } else if (object instanceof RopRouteSearchResponse.RopRouteSearchBean) {

                Bundle bundleProduct = new Bundle();
                RopRouteSearchResponse.RopRouteSearchBean route = (RopRouteSearchResponse.RopRouteSearchBean) adapter.getItem(position);

                // TextUtils.equals accepts a null origin. Group-buy and flash-sale routes open
                // SpecialDetailBaseActivity with an empty suppGoodsId and branchType "PROD"; every
                // other route opens the route detail with its destination id and small image.
                if (TextUtils.equals(route.getRouteDataFrom(), "TUANGOU")
                        || TextUtils.equals(route.getRouteDataFrom(), "SECKILL")) {

                    Intent groupIntent = new Intent();
                    groupIntent.setClass(MineHistoryFragment.this.getActivity(),
                            SpecialDetailBaseActivity.class);
                    bundleProduct.putString("productId", route.getProductId());
                    bundleProduct.putString("suppGoodsId", "");
                    bundleProduct.putString("branchType", "PROD");
                    groupIntent.putExtra("bundle", bundleProduct);
                    MineHistoryFragment.this.startActivity(groupIntent);

                } else {
                    bundleProduct.putString("productId", route.getProductId());
                    bundleProduct.putString("productDestId", route.getProductDestId());
                    bundleProduct.putString("shareImage_url", route.getSmallImage());
                    DetailLauncher.openRouteDetail(MineHistoryFragment.this.getActivity(),
                            bundleProduct);
                }
            } else if (object instanceof FavoriteData) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // productId and productDestId are put in the bundle before the type is examined,
                // so every favorite branch below carries them.
                String objectType = ((FavoriteData) object).objectType;

                bundle.putString("productId",
                        ((FavoriteData) adapter.getItem(position)).objectId);
                bundle.putString("productDestId",
                        ((FavoriteData) adapter.getItem(position)).productDestId);
                if ("PLACE".equals(objectType)) {

                    DetailLauncher.openTicketDetail(
                            MineHistoryFragment.this.getActivity(), bundle);
                    return;

                } else if ("PRODUCT".equals(objectType)) {

                    bundle.putString("shareImage_url",
                            ((FavoriteData) adapter.getItem(position)).objectImageUrl);
                    DetailLauncher.openRouteDetail(
                            MineHistoryFragment.this.getActivity(), bundle);
                    return;

                } else if ("HOTEL".equals(objectType)) {

                    String url =  ((FavoriteData) adapter.getItem(position)).getHotelDetailUrl();
                    // Without a detail URL the hotel opens natively with hotel_name and the
                    // productId set above; unlike the hotel-list branch below, no stay dates are
                    // passed.
                    if (StringUtils.isEmpty(url)) {
                         intent.setClass(MineHistoryFragment.this.getActivity(), HotelDetailActivity.class);
                         bundle.putString("hotel_name", ((FavoriteData) adapter.getItem(position)).objectName);
                    } else {
                        WebNavigator.openUrl(getActivity(), url, "", true);
                        return;
                    }

                } else if ("TUANGOU".equals(objectType) || "SECKILL".equals(objectType)) {

                    intent.setClass(MineHistoryFragment.this.getActivity(),
                            SpecialDetailBaseActivity.class);
                    bundle.putString("suppGoodsId",
                            ((FavoriteData) adapter.getItem(position)).suppGoodsId);
                    bundle.putString("branchType",
                            ((FavoriteData) adapter.getItem(position)).branchType);

                }else if ("SHIP".equals(objectType)) {
                    intent.setClass(MineHistoryFragment.this.getActivity(), ShipDetailsFragmentActivity.class);

                }
                else if ("VISA".equals(objectType)) {
                    // The visa screen takes the favorite's objectId under the key goodsId instead
                    // of productId.
                    bundle.putString("goodsId",
                            ((FavoriteData) adapter.getItem(position)).objectId);
                    DetailLauncher.openVisaDetail(MineHistoryFragment.this.getActivity(),
                            bundle);
                    return;
                }
                // Shared tail for the HOTEL-without-URL, TUANGOU/SECKILL and SHIP branches, each
                // of which set the intent's target class; the bundle is wrapped under the key
                // "bundle" as in the other branches.
                intent.putExtra("bundle", bundle);
                MineHistoryFragment.this.startActivity(intent);

            } else if (object instanceof HotelListModel.Hotels) { // 酒店列表

                // Hotels from the hotel list follow the same URL-or-native rule as hotel
                // favorites, but the native path builds its own bundle with name, id and dates.
                String url =  ((HotelListModel.Hotels) adapter.getItem(position)).getHotelDetailUrl();
                if (StringUtils.isEmpty(url)) {

                    // 没有url直接跳转活动
                    Intent intent = new Intent();
                    intent.setClass(MineHistoryFragment.this.getActivity(), HotelDetailActivity.class);

                    // The stay defaults to one night starting today: liveIn is
                    // DateUtils.getToday() and liveOut is DateUtils.getNextDay of that same value.
                    String liveInDate = DateUtils.getToday();
                    String liveOutDate = DateUtils.getNextDay(DateUtils.getToday());
                    Bundle bundle = new Bundle();
                    bundle.putString("hotel_name", ((HotelListModel.Hotels) adapter.getItem(position)).getName());
                    bundle.putString("productId", ((HotelListModel.Hotels) adapter.getItem(position)).getHotelId());
                    bundle.putString("liveIn", liveInDate);
                    bundle.putString("liveOut", liveOutDate);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);

                } else {

                    // 跳转链接
                    WebNavigator.openUrl(getActivity(), url, "", true);
                }

            } else if (object instanceof GrouponPageInfo.GrouponInfo) { // 团购
                Intent groupIntent = new Intent();
                groupIntent.setClass(MineHistoryFragment.this.getActivity(), SpecialDetailBaseActivity.class);
                // Unlike the route branch, group-buy entries pass their own suppGoodsId and
                // branchType instead of fixed values.
                GrouponPageInfo.GrouponInfo groupon = (GrouponPageInfo.GrouponInfo) object;
                Bundle bundleProduct = new Bundle();
                bundleProduct.putString("productId", groupon.productId);
                bundleProduct.putString("suppGoodsId", groupon.suppGoodsId);
                bundleProduct.putString("branchType", groupon.branchType);

                groupIntent.putExtra("bundle", bundleProduct);
                MineHistoryFragment.this.startActivity(groupIntent);
            }
            else if (object instanceof ShipList) {
                Intent groupIntent = new Intent();
                groupIntent.setClass(MineHistoryFragment.this.getActivity(),
                        ShipDetailsFragmentActivity.class);
                // The ship screen receives only the productId.
                ShipList  shiplist  = (ShipList) object;
                Bundle bundleProduct = new Bundle();
                bundleProduct.putString("productId",shiplist.productId);
                groupIntent.putExtra("bundle", bundleProduct);
                MineHistoryFragment.this.startActivity(groupIntent);
            }else if (object instanceof VisaDetail.VisaData) {
                // Visa entries pass goodsId directly from the stored visa data.
                VisaDetail.VisaData visa = (VisaDetail.VisaData) object;
                Bundle bundle = new Bundle();
                bundle.putString("goodsId",visa.goodsId);
                DetailLauncher.openVisaDetail(MineHistoryFragment.this.getActivity(),
                        bundle);
            }
        }
    }

}
