/*
 * Loads the user's e-tickets and shows them in a ListView. onCreateView builds the views, resets
 * pageNum to 1 and requests the list endpoint. requestFinished parses the reply into
 * QRCodeListModel and appends its items to the adapter's list, clearing the list first on page 1,
 * and then advances pageNum. The empty message appears only on page 1. A failed request shows a
 * toast.
 */
package com.tellevio.android.qrcode.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.Logger;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.qrcode.adapter.QRCodeListAdapter;
import com.tellevio.android.qrcode.model.QRCodeItemModel;
import com.tellevio.android.qrcode.model.QRCodeListModel;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.CmViews;

import java.util.List;

public class QRCodeListFragment 
extends BaseFragment 
{  
	private ActionBarView actionBar;
    private LoadingLayout1 loadingLayout;
	private ListView listView;
	QRCodeListAdapter adapter;
	/**
	 * Starts at 1 and rises with each successful reply that carries a data block. On page 1, old
	 * rows are cleared and an empty result shows the empty message.
	 */
	private int pageNum = 1;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utils.recordPageView(getActivity(), CmViews.QRCODELISTFRAGMENT);
        initActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_qrcode_list, null);
        initViews(layout);
        // Reset so that the first reply after the view is built is treated as page 1.
        pageNum = 1;
        loadList();
        return layout;
    }
    
    private void initActionBar()
    {
        actionBar = new ActionBarView(
        		(BaseFragMentActivity)getActivity(), true);
        actionBar.init();
		actionBar.getTitleView().setText("电子票");
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
    }
    
    private void initViews(View view) {
    	loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading);
    	listView = (ListView) view.findViewById(R.id.list);
    	adapter = new QRCodeListAdapter(getActivity());
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(itemClickListener);
	}
    
    private void loadList() {
    	// No request parameters are sent; pageNum only controls how the reply is merged into the
    	// list.
    	loadingLayout.loadData(
		        Urls.UrlEnum.MINE_QRCODE_LISTURL, 
		        null, new ListRequestCallback(this));
	}
    
    public void requestFinished(String jsonResult, String url)
    {
        Logger.debug("requestQRCodeListData response:"+jsonResult);
        if (url.equals(Urls.UrlEnum.MINE_QRCODE_LISTURL.getRawPath()))
        {
            QRCodeListModel result = 
            		JsonUtil.fromJson(jsonResult, QRCodeListModel.class);
            if (result != null && result.getCode().equals("1")) {
            	if (result.getData() == null) {
            		// 显示为空
            		if (pageNum == 1) {
	    				showEmpty();
            		}
				}else{
					List<QRCodeItemModel> items = result.getData().getList();
	        		// Page 1 replaces the current rows, while later pages append. For example,
	        		// with pageNum 1 and 5 old rows, the list is cleared before the new items are
	        		// added; with pageNum 2, the new items follow the old ones.
	        		if (pageNum == 1 && adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0) {
						adapter.getItems().clear();
	        		}
	        		
	        		if (items != null && items.size() > 0) {
	        		    Logger.debug("requestQRCodeListData...000:" +items.size());
	        		    adapter.getItems().addAll(items);
	            	}else{
	            		Logger.debug("requestQRCodeListData...pageNum:" +pageNum);
	            		if (pageNum == 1) {
		    				showEmpty();
						}
	            	}
	        		adapter.notifyDataSetChanged();
	        		// Advances even when the reply had no items, so only the first reply that
	        		// carries a data block is treated as page 1.
	        		pageNum ++;
				}
            	
            } else {
            	// A failed parse or a code other than "1" shows the empty message only on page 1
            	// and leaves pageNum unchanged.
            	if (pageNum == 1) {
    				showEmpty();
				}
            }
            
        }
    }
    
	// 显示电子票为空
	private void showEmpty() {
		if (loadingLayout != null) {
			Logger.debug("noDataNotifiy()...");
			loadingLayout.showEmptyMessage("还没有任何电子票哦");
		}
	}
    
    public void requestFailure(Throwable error)
    {
        error.printStackTrace();
        // Existing rows are kept and pageNum does not change; only the toast is shown.
        Utils.showToast(getActivity(), R.drawable.icon,
                "哎呀，网络不给力\n请稍后再试试吧", 0);
    }
    
    // listView点击事件
    private AdapterView.OnItemClickListener itemClickListener = new QRCodeItemClickListener(this);
}
