/*
 * Shows the e-tickets of one order or one ticket item in a swipeable pager. onCreate reads
 * productId, "from" and passCodeId from the arguments, and finishes the host activity when there
 * are no arguments or no productId. onCreateView builds the views and starts a request whose
 * endpoint and parameters depend on the "from" value. requestFinished parses the reply into
 * QRCodeListModel, fills QRCodeDetailCodeAdapter and attaches it to the QRCodeViewPagerIndicator,
 * or else shows an empty message. requestFailure shows a network error instead.
 */
package com.tellevio.android.qrcode.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.Logger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.base.http.Urls;
import com.tellevio.android.fragment.BaseFragment;
import com.tellevio.android.order.util.OrderUtils;
import com.tellevio.android.qrcode.adapter.QRCodeDetailCodeAdapter;
import com.tellevio.android.qrcode.adapter.QRCodeViewPagerIndicator;
import com.tellevio.android.qrcode.model.QRCodeItemModel;
import com.tellevio.android.qrcode.model.QRCodeListModel;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.vo.CmViews;
import com.loopj.android.http.RequestParams;

import java.util.List;

// 电子票详情
public class QRCodeDetailFragment
extends BaseFragment
{
    private ActionBarView actionBar;
    private LoadingLayout1 loadingLayout;
    LinearLayout container;
    private TextView retryButton;
    private QRCodeDetailCodeAdapter codeAdapter;
    private Bundle arguments;
    private String productId;
    private String fromWhere = null;	//"TICKETORDER"表示从ORDER跳转，"QRCODELIST"表示从LIST跳转
    private String passCodeId = null;
    private Urls.UrlEnum urlEnum = null;
    String url = null;
    private QRCodeViewPagerIndicator indicator;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Utils.recordPageView(getActivity(), CmViews.QRCODEDETAILFRAGMENT);
        loadArguments();
        initActionBar();
    }
    
    private void loadArguments()
    {
        arguments = getArguments();
        if (arguments == null) {
            // With no arguments, or with an empty productId below, the host activity is finished
            // and both fromWhere and passCodeId stay null.
            getActivity().finish();
        } else {
            productId = arguments.getString("productId");
            Logger.debug("...qrcodedetail...orderItemId:"+productId);
            if (StringUtils.isEmpty(productId)) {
                getActivity().finish();
            }else{
            	fromWhere = arguments.getString("from");
            	passCodeId = arguments.getString("passCodeId");
            	Logger.debug("...qrcodedetail...fromwhere:"+fromWhere+",,passCodeId:"+passCodeId);
            }
        }
    }
    
    private void initActionBar()
    {
        actionBar = new ActionBarView((BaseFragMentActivity)getActivity(), true);
        actionBar.init();
		actionBar.getTitleView().setText("我的电子票");
		actionBar.getFirstIcon().setVisibility(View.INVISIBLE);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_qrcode_detail, null);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading);
        this.container = (LinearLayout) view.findViewById(R.id.code_container);
        retryButton = (TextView) view.findViewById(R.id.retry);
        retryButton.setOnClickListener(new RetryClickListener(this));

        // The pager is built in code from the second indicator layout and added to code_container.
        // The adapter is attached only after data arrives.
        indicator = new QRCodeViewPagerIndicator(getActivity(), R.layout.qrcode_detail_viewpager_indicator2);
        codeAdapter = new QRCodeDetailCodeAdapter(getActivity());
        
        this.container.addView(indicator);
        requestData();
        return view;
    }
    
    private void putRequestParams(RequestParams params) {
    	// The endpoint and parameters depend on the origin. "TICKETORDER" sends productId as
    	// orderId to the order pass URL. "QRCODELIST" sends productId as orderItemId, plus
    	// passCodeId, to the detail URL. Any other origin, null included, leaves urlEnum null and
    	// adds no parameters.
    	if ("TICKETORDER".equals(fromWhere)) {
    		params.put("orderId", productId);
    		urlEnum = Urls.UrlEnum.MINE_ORDER_VST_PASS;
    		url = urlEnum.getRawPath();
    	} else if ("QRCODELIST".equals(fromWhere)) {
    		params.put("orderItemId", productId);
			params.put("passCodeId", passCodeId);
			urlEnum = Urls.UrlEnum.MINE_QRCODE_DETAILTURL;
			url = urlEnum.getRawPath();
    	} else {
    		urlEnum = null;
    		url = null;
    	}
	}
    
    private void requestData()
    {
        RequestParams params = new RequestParams();
        putRequestParams(params);
        // urlEnum holds whatever putRequestParams has just chosen, so this call must come after
        // it.
        loadingLayout.loadData(urlEnum, params, new DetailRequestCallback(this));
    }
    
    public void requestFinished(String jsonResult, String url)
    {
    	Logger.debug("...qrcodedetail...response:"+jsonResult);
        // Only replies from the two endpoints this fragment can request are handled; a reply from
        // any other url is ignored.
        if (url.equals(Urls.UrlEnum.MINE_QRCODE_DETAILTURL.getRawPath()) || url.equals(Urls.UrlEnum.MINE_ORDER_VST_PASS.getRawPath()))
        {
            QRCodeListModel result = 
            		JsonUtil.fromJson(jsonResult, QRCodeListModel.class);
            // A reply counts as success only when parsing yields a model whose code is "1". A
            // failed parse, any other code, a null data block or an empty list each ends in the
            // empty message.
            if (result != null && result.getCode().equals("1")) {
            	if (result.getData() == null) {
            		// 显示为空
    				showEmpty();
				}else{
					List<QRCodeItemModel> items = result.getData().getList();
	        		if (items != null && items.size() > 0) {
	        		    Logger.debug("qrcodedetail...000:" +items.size());
	            		// setItems must come before setAdapter, because the indicator reads the
	            		// page count once, at attach time. For example, 2 items show the dots and
	            		// 1 item hides them.
	            		codeAdapter.setItems(items);
	            		indicator.setAdapter(codeAdapter);
	            	}else{
	    				showEmpty();
	            	}
	        		codeAdapter.notifyDataSetChanged();
				}
            	
            } else {
				showEmpty();
            }
        }
    }

    public void requestFailure(Throwable error)
    {
        error.printStackTrace();
        // No empty message is shown here, only the network error from OrderUtils.
        OrderUtils.showNetworkError(getActivity());
    }
    
	// 显示电子票为空
	private void showEmpty() {
		// The check is needed because loadingLayout is assigned only in onCreateView.
		if (loadingLayout != null) {
			Logger.debug("noDataNotifiy()...");
			loadingLayout.showEmptyMessage("还没有任何电子票哦");
		}
	}
    
    final void startWorker() {
        DetailWorker worker;
        worker = new DetailWorker(this);
        new Thread(worker).start();
    }
    
    Handler handler = new DetailHandler(this);
}
