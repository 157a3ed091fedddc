/*
 * Lists the user's ticket codes in a pull-to-refresh list, loaded through a presenter that calls
 * back into this fragment as its view. Pulling down asks for the first page, and showDetails
 * replaces the items. Pulling up asks for the next page, and showItems appends them, with the page
 * field tracking the last page shown. Tapping an item either downloads its PDF or opens the detail
 * screen. The destroyed flag, set in onDestroy, is what the PDF downloader sees through
 * isCancelled.
 */
package com.alsaria.mine.qrcode.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.base.view.MineBaseFragment;
import com.alsaria.mine.qrcode.presenter.QRCodeListPresenter;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.mine.qrcode.ui.activity.QRCodeDetailActivity;
import com.alsaria.mine.qrcode.ui.adapter.QRCodeListAdapter;
import com.alsaria.mine.qrcode.ui.view.QRCodeListView;
import com.alsaria.mine.utils.pdf.PdfDownloader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class QRCodeListFragment extends MineBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,QRCodeListView, PdfDownloader.CancelCheck {

	private LoadingLayout1 loadingLayout;
	private PullToRefreshListView listView;
	private Context context;
	private int page = 1;
	private boolean destroyed;
	
	private QRCodeListAdapter adapter;
	private QRCodeListPresenter presenter;
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		@SensorsDataInstrumented
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Analytics.logEvent(getActivity(),"");

			// Rejects positions beyond the item count. A position equal to the count is allowed
			// because the lookup below subtracts one: with five items, positions 1 to 5 map to
			// models 0 to 4. A null model ends the click without action.
			if(adapter == null || position < 0 || position > adapter.getCount()){
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				return ;
			}
			AppLogger.logInfo("itemClick position:" + position);
			
			QRCodeItemModel item = adapter.getModel(position - 1);
			if(item == null){
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
				return;
			}
			// When the PDF flag equals the compared literal, the item's file is downloaded;
			// otherwise the detail screen opens.
			if("".equals(item.codeImagePdfFlag)){
				downloadPdf(item);
			}else {
				Intent intent = new Intent(getActivity(),QRCodeDetailActivity.class);
				Bundle bundle = new Bundle();
				AppLogger.logInfo("itemClick itemID:" + item.orderItemId);
				// These keys match the ones QRCodeDetailFragment reads. "QRCODELIST" makes it
				// request the item detail with orderItemId and passCodeId.
				bundle.putString("productId", item.orderItemId);
				bundle.putString("passCodeId", item.passCodeId);
				bundle.putString("from", "QRCODELIST");
				intent.putExtra("bundle", bundle);
				
				startActivity(intent);
			}
			SensorsDataAutoTrackHelper.trackListView(parent, view, position);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The presenter is given the application context, not the activity.
		context = getActivity().getApplicationContext();
		presenter = new QRCodeListPresenter(context,this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v7qrcode_list_layout,null);
		
		setupToolBar(v);
		setupListView(v);
		loadData();
		return v;
	}
	
	private void setupToolBar(View view){
		LvmmToolBarView toolBar = (LvmmToolBarView)view.findViewById(R.id.toolBar);
		toolBar.setTitle("");
	}
	
	private void setupListView(View view){
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
		
		listView = (PullToRefreshListView) view.findViewById(R.id.qrcode_listview);
		adapter  = new QRCodeListAdapter(getActivity());
		
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(this );
        // Both directions are enabled: pulling down reloads from the first page, and pulling up
        // loads the next.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	private void loadData(){
		presenter.loadListInLayout(loadingLayout,10L);
	}

    /**
     * The downloader is given this fragment as its cancel check. The saved file is named after the
     * item's fileId, so "123" becomes "123.pdf".
     */
    private void downloadPdf(final QRCodeItemModel model){
        new PdfDownloader(getActivity(), this){
            @Override
            public String getFileName() {
                return model.fileId +".pdf";
            }
        }.download(MineUrls.MINE_QRCODE_GET_PDF, model.fileId);
    }
    @Override
	public void onDestroy() {
		// Set before super.onDestroy, so isCancelled reports true from this point on.
		destroyed = true;
		super.onDestroy();
	}
	
	@Override
	public boolean isCancelled() {
		return destroyed;
	}

	@Override
	public void showItems(List<QRCodeItemModel> qrcodeItems) {
		// Appends the page and advances the counter. Starting at 1, the first pull-up requests
		// page 2 and a successful append sets page to 2, so the next pull-up requests page 3.
		adapter.getItems().addAll(qrcodeItems);
		
		adapter.notifyDataSetChanged();
		page = page + 1;
		listView.onRefreshComplete();
	}

	@Override
	public void showDetails(List<QRCodeItemModel> qrcodeItems) {
		if(adapter != null && adapter.getItems() != null &&
				adapter.getItems().size() > 0)
			adapter.getItems().clear();
		
		adapter.getItems().addAll(qrcodeItems);
		adapter.notifyDataSetChanged();
		// Replacing the items restarts paging at 1, so the next pull-up requests page 2.
		page = 1;
		listView.onRefreshComplete();
	}

	@Override
	public void showLoading() {
		if(loadingLayout != null){
			AppLogger.logInfo("noDataNotifiy()...");
			loadingLayout.showMessage("还没有任何电子票哦");
		}
		
		// Also ends any refresh animation left running by a pull.
		listView.onRefreshComplete();
	}

	@Override
	public void hideLoading() {
		listView.setNoMoreData(true);
	}

	@Override
	public void showError() {
		listView.setNoMoreData(false);
	}

    @Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		presenter.loadFirstPage(10L);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		presenter.loadPage(page + 1, 10L);
	}
}
