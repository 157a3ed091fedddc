/*
 * Shows the user's e-tickets in a paged pull-to-refresh list backed by a QRCodePresenter. The
 * fragment builds the presenter in onCreate, passing itself as the view, and asks for the first
 * page in onCreateView. The IQRCodeView methods replace or extend the adapter's items and stop the
 * refresh indicator. Pulling down asks for a reload, and pulling up asks for the page after
 * pageIndex. isDestroyed reports the flag set in onDestroy.
 */
package com.tellevio.android.mine.wealth.ui.fragment;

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
import com.tellevio.android.mine.wealth.bean.QRCodeItemModel;
import com.tellevio.android.mine.wealth.presenter.QRCodePresenter;
import com.tellevio.android.mine.wealth.ui.adapter.QRCodeListAdapter;
import com.tellevio.android.mine.wealth.ui.view.IQRCodeView;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.bean.CmViews;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.android.foundation.utils.AppLogger;

import java.util.List;

public class QRCodeListFragment extends MineBaseFragment implements DownloadPdfFileUtil.OnActivityFinishListener, IQRCodeView,
					PullToRefreshBase.OnRefreshListener2<ListView> {
    private PullToRefreshListView listView;
    QRCodeListAdapter adapter;

    private LoadingLayout1 loadingLayout;
    private TitleBar titleBar;
    /**
     * Set in onDestroy and reported by isDestroyed, so work that finishes late can check it before
     * touching the views.
     */
    private boolean destroyed;

    private Context context;
    private QRCodePresenter presenter;
    /**
     * Pages count from 1. setItems resets this to 1, and appendItems
     * advances it.
     */
    private int pageIndex=1;

    /**
     * Built during field initialisation with this fragment, then attached to the list in
     * initViews.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        EventTracker.trackView(getActivity(), CmViews.QRCODELISTFRAGMENT);

        initTitleBar();

        // The presenter gets the application context rather than the activity, together with this
        // fragment as its view.
        context=this.getActivity().getApplicationContext();
        presenter = new QRCodePresenter(context,this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    { 
        View v = inflater.inflate(R.layout.v7qrcode_list_layout, null); 
        initViews(v); 
        loadFirstPage();
        return v;
    }

    private void initTitleBar()
    {
        titleBar = new TitleBar((BaseActivity)getActivity(), true);
        titleBar.init();
        titleBar.getTitleView().setText("电子票");
        // INVISIBLE hides the right view but keeps its space in the bar.
        titleBar.getRightView().setVisibility(View.INVISIBLE);
    }

    private void initViews(View v)
    {
        loadingLayout = (LoadingLayout1)v.findViewById(R.id.load_view);
        listView = (PullToRefreshListView)v.findViewById(R.id.qrcode_listview);
        adapter=new QRCodeListAdapter(getActivity());
        listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(this);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through setOnRefreshListener(this).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void loadFirstPage()
    {
         // Loads through loadingLayout. The same 10L value is passed here, on reload and on each
         // next-page load.
         presenter.loadIntoLayout(loadingLayout, 10L);
    }



    /**
     * Executes a PdfDownloadTask built from this fragment, the activity and the item, with the PDF
     * endpoint type and the item's fileId as arguments.
     */
    private void downloadPdf(QRCodeItemModel item)
    {
        PdfDownloadTask task = new PdfDownloadTask(this, getActivity(),this, item);
        task.execute(CmsConstants.ApiEndpointType.MINE_QRCODE_GET_PDF,item.fileId);
    }

    @Override
    public void onDestroy() {
        // The flag is set before super.onDestroy, so it already reads true during the rest of
        // teardown.
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
	public void appendItems(List<QRCodeItemModel> items) {
        // Adds to the items the adapter already holds. After setItems, pageIndex is 1 and a
        // pull-up requests page 2. This call then moves pageIndex to 2, so the next pull-up asks
        // for page 3.
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
        pageIndex++;
        listView.onRefreshComplete();
	}

    @Override
	public void setItems(List<QRCodeItemModel> items) {
		// list、adapt可能已存在数据，需重置！
        if(adapter!=null && adapter.getItems()!=null && adapter.getItems().size()>0)
            adapter.getItems().clear();
        adapter.getItems().addAll(items);
        adapter.notifyDataSetChanged();
        // A fresh first page restarts the paging count, whatever page was loaded before.
        pageIndex = 1 ;
        listView.onRefreshComplete();
    }
    @Override
    public void showEmpty() {
        if(loadingLayout != null) {
            AppLogger.log("noDataNotifiy()...");
            loadingLayout.showNoDataMessage("还没有任何电子票哦");
        }
        // Every result path, the empty one included, ends the pull indicator so the list can be
        // pulled again.
        listView.onRefreshComplete(); 
    }
    
	@Override
	public void enableLoadMore() {
		listView.setNoMoreData(true);
	}

	@Override
	public void disableLoadMore() {
		listView.setNoMoreData(false);
	}
	
	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	       // Only asks the presenter to reload; pageIndex changes only when setItems or
	       // appendItems is called.
	       presenter.reload(10L);
	}

	// 上拉加载下一页
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	       // The request goes out for the page after the current
	       // one; appendItems advances the index once it arrives.
	       presenter.loadQRCodeList(pageIndex + 1, 10L);

	}
}
