/*
 * Lists pass codes page by page in a pull-to-refresh list and hands the loading to
 * QRCodePresenter, which is given this fragment as its view. The first page is loaded into the
 * loading layout when the view is created. Pulling down reloads the first page and replaces the
 * items, while pulling up asks for a later page and appends it. pageIndex changes only when
 * results arrive. The destroyed flag set in onDestroy is reported to the PDF download helper
 * through onActivityFinish.
 */
package com.tellevio.android.mine.qrcode.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.DownloadPdfFileUtil;
import com.tellevio.android.mine.base.view.MineBaseFragment;
import com.tellevio.android.mine.qrcode.bean.QRCodeItemModel;
import com.tellevio.android.mine.qrcode.presenter.QRCodePresenter;
import com.tellevio.android.mine.qrcode.ui.adapter.QRCodeListAdapter;
import com.tellevio.android.mine.qrcode.ui.view.IQRCodeView;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.LvmmToolBarView;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.util.LogUtil;

import java.util.List;

/**
 * 我的电子票列表
 */
public class QRCodeListFragment extends MineBaseFragment implements
		DownloadPdfFileUtil.OnActivityFinishListener, IQRCodeView, PullToRefreshBase.OnRefreshListener2<ListView> {


	private PullToRefreshListView listView;
	private Context appContext;
	QRCodeListAdapter adapter;
	private LoadingLayout1 loadingLayout;
	/**
	 * Set to 1 by showQRCodeHistory and increased by one in each showQRCodeList call.
	 */
	private int pageIndex = 1;
	private boolean destroyed;

	private QRCodePresenter presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageTracker.trackPage(getActivity(), CmViews.QRCODELISTFRAGMENT);

		// The presenter is given the application context rather than the activity.
		appContext = getActivity().getApplicationContext();
		presenter = new QRCodePresenter(appContext, this);
	}

	private AdapterView.OnItemClickListener itemClickListener = new ListItemClickListener(
			this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v7qrcode_list_layout, null);

		initToolBar(view);
		initListView(view);
		requestFirstPage();

		return view;
	}

	private void initToolBar(View view) {
		LvmmToolBarView lvmmToolBarView = (LvmmToolBarView) view
				.findViewById(R.id.toolBar);
		lvmmToolBarView.setTitle("电子票");
	}

	private void initListView(View view) {
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
		listView = (PullToRefreshListView) view
				.findViewById(R.id.qrcode_listview);

		adapter = new QRCodeListAdapter(getActivity());

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(this);
		// BOTH enables pulling down and pulling up, so either refresh callback below can fire.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	private void requestFirstPage() {

		// The page size is 10 here and in both refresh requests.
		presenter.loadIntoLayout(loadingLayout, 10L);
	}

	private void downloadPdf(QRCodeItemModel item) {
		// This fragment is passed both as the host and as the finish listener; the file is
		// requested by the item's fileId.
		PdfDownloadTask task = new PdfDownloadTask(this, getActivity(), this, item);
		task.download(ApiEndpoints.ApiEndpoint.MINE_QRCODE_GET_PDF, item.fileId);
	}

	@Override
	public void onDestroy() {
		// Set before super.onDestroy, so from this point onActivityFinish reports true.
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public boolean onActivityFinish() {
		return destroyed;
	}

	@Override
	public void showQRCodeList(List<QRCodeItemModel> items) {
		// Appends to the items already shown and advances pageIndex, for example from 1 to 2, then
		// ends the pull's refresh state.
		adapter.getItems().addAll(items);
		adapter.notifyDataSetChanged();
		pageIndex++;
		listView.onRefreshComplete();
	}

	@Override
	public void showQRCodeHistory(List<QRCodeItemModel> items) {
		// Clears the old items so the result replaces them, and pageIndex goes back to 1.
		if (adapter != null && adapter.getItems() != null
				&& adapter.getItems().size() > 0) {
			adapter.getItems().clear();
		}

		adapter.getItems().addAll(items);
		adapter.notifyDataSetChanged();
		pageIndex = 1;
		listView.onRefreshComplete();
	}

	@Override
	public void showNoData() {
		// Shows the empty message and still ends any refresh that is in progress.
		if (loadingLayout != null) {
			LogUtil.debug("noDataNotifiy()...");
			loadingLayout.showEmpty("还没有任何电子票哦");
		}

		listView.onRefreshComplete();
	}

	@Override
	public void hideLoading() {
		// Marks the list as having no more data.
		listView.setNoMoreData(true);
	}

	@Override
	public void showEmptyState() {
		// Clears the no-more-data mark that hideLoading sets.
		listView.setNoMoreData(false);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks the presenter for the first page again, with a page size of 10.
		presenter.loadFirstPage(10L);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageIndex is increased when the page arrives, so the request asks for the page after the
		// current one.
		presenter.loadList(pageIndex + 1, 10L);
	}

}
