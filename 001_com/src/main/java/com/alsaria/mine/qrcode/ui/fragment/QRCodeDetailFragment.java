/*
 * Shows the QR codes of one order or order item as swipeable pages, lets the user share the
 * current page's code, and saves a capture of the pages. onCreate reads the product id, source and
 * pass code id from the arguments, and closes the activity when the bundle or id is absent.
 * onCreateView builds the pager indicator and adapter, then starts the request. fillRequestParams
 * picks the endpoint and parameters from the source, and its stored method name routes the
 * response in handleResponse. A successful list fills the adapter behind the pager, and the share
 * button reads whichever item the adapter reports as current.
 */
package com.alsaria.mine.qrcode.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.archmage.runtime.ServiceLocator;
import com.alsaria.android.foundation.business.constant.PRODUCTYPE;
import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.statistic.umeng.Analytics;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.ScreenshotUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.mine.R;
import com.alsaria.mine.base.MineUrls;
import com.alsaria.mine.qrcode.bean.QRCodeItemModel;
import com.alsaria.mine.qrcode.bean.QRCodeListModel;
import com.alsaria.mine.qrcode.ui.adapter.QRCodeDetailCodeAdapter;
import com.alsaria.mine.qrcode.ui.adapter.QRCodeViewPagerIndicator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.EnumSet;
import java.util.List;

public class QRCodeDetailFragment extends LvmmBaseFragment{
	
	private LoadingLayout1 loadingLayout;
	private LinearLayout topLayout;
	private QRCodeViewPagerIndicator pagerIndicator;
	private QRCodeDetailCodeAdapter codeAdapter;

	private ShareProvider shareHelper = null;

	private String productId;
	private String fromSource = null;
	private String passCodeId = null; 

	private ApiEndpoint requestUrl = null;
	private String requestMethod = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readArguments();
		setupActionBar();
	}
	
	/**
	 * A missing bundle or an empty product id finishes the host activity and leaves the other
	 * fields null.
	 */
	private void readArguments(){
		Bundle bundle = getArguments();
		if(bundle == null){
			getActivity().finish();
			return ;
		}
		
		productId = bundle.getString("productId");
		AppLogger.logInfo("...qrcodedetail...orderItemId:" + productId);
		
		if( StringUtils.isEmpty(productId)){
			getActivity().finish();
			return ;
		}
		
		fromSource = bundle.getString("from");
		passCodeId = bundle.getString("passCodeId");
		AppLogger.logInfo("...qrcodedetail...fromwhere:" + fromSource + ",,passCodeId:" + passCodeId);
	}
	
	private void setupActionBar() {
		ActionBarView actionBarView = new ActionBarView((LvmmBaseActivity)getActivity(),true);
		actionBarView.showIcon();
		actionBarView.showTitle().setText("");
		
		DisplayUtils.setBackground(actionBarView.showMenuOne() ,getResources().getDrawable(R.drawable.comm_share_bar));
		actionBarView.showMenuOne().setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				
				// Every exit from this listener, including the early returns, reports the click to
				// the tracking helper first.
				if(codeAdapter == null || codeAdapter.getCurrentItem() == null) {
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				
				QRCodeItemModel itemModel = codeAdapter.getCurrentItem();
				if(shareHelper == null){
					shareHelper = ServiceLocator.getService(ShareProvider.class);
				}
				EventTracker.trackEvent(getActivity(), EventIdsVo.WD182);
				EnumSet<ShareWhich> channels;
				// An empty share URL allows only the message channel; any other value adds WeChat
				// as well.
				try {
					if (StringUtils.isEmpty(itemModel.shareUrl)) {
						channels = EnumSet.of(ShareWhich.ShareMessage);
					} else {
						channels = EnumSet.of(ShareWhich.ShareWeixin,
								ShareWhich.ShareMessage);
					}
				}catch (Exception e){
					AppLogger.logInfo("mShareUtils "+e.getMessage());
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
					return;
				}
				ShareProvider.ShareBuilder builder = new ShareProvider.ShareBuilder(getActivity());
				// 分享到微信的链接
				// 分享标题
				builder.addChannels(channels)
						.setQrUrl(itemModel.shareUrl)
						.setTitle(itemModel.shareTitle)
						.setWxMomentsContent(itemModel.msgContent)
						// 分享的图片
						.setImageUrl("https://images.example/mobile/img/app/icon/app_logo.png")
						.setThumbUrl(PRODUCTYPE.TICKET.getCnName());
				shareHelper.shareWithParams(builder);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.v7qrcode_detail_layout,null);
		
		loadingLayout = (LoadingLayout1) v.findViewById(R.id.load_view);
		topLayout = (LinearLayout) v.findViewById(R.id.qrcode_detail_top);
		TextView textView = (TextView) v.findViewById(R.id.qrcode_detail_btntv);
		textView.setOnClickListener(new SaveClickListener());
		
		pagerIndicator = new QRCodeViewPagerIndicator(getActivity(), R.layout.qrcode_viewpager_indicator_layout);
		codeAdapter = new QRCodeDetailCodeAdapter(getActivity());
		
		// The indicator sits inside topLayout, so saveQrCode's capture of topLayout includes the
		// pager.
		topLayout.addView(pagerIndicator);
		
		// Runs after the adapter and indicator exist, because the response handler writes into
		// both.
		loadDetail();
		return v;
	}
	
	/**
	 * "TICKETORDER" sends the id as orderId to the order pass endpoint. "QRCODELIST" sends it as
	 * orderItemId plus passCodeId to the code detail endpoint. Any other source clears both the
	 * URL and the method name. The method name is kept in a field so the success callback can
	 * route the response by it.
	 */
	private void fillRequestParams(HttpRequestParams params){
		
		if("TICKETORDER".equals(fromSource)){
			params.addParam("orderId", productId);
			
			requestUrl = MineUrls.MINE_ORDER_VST_PASS;
			requestMethod = MineUrls.MINE_ORDER_VST_PASS.getMethod();
		}else if("QRCODELIST".equals(fromSource)){
			params.addParam("orderItemId", productId);
			params.addParam("passCodeId", passCodeId);
			
			requestUrl = MineUrls.MINE_QRCODE_DETAILTURL;
			requestMethod = MineUrls.MINE_QRCODE_DETAILTURL.getMethod();
		}else {
			requestUrl = null;
			requestMethod = null;
		}
	}
	
	private void loadDetail(){
		
		HttpRequestParams params  = new HttpRequestParams();
		fillRequestParams(params);
		
		// The loading layout performs the request. onSuccess passes the method name that
		// fillRequestParams stored as the tag.
		loadingLayout.postData(requestUrl, params, new ApiCallback(){

			@Override
			public void onSuccess(String s) {
				handleResponse(s, requestMethod);
			}

			@Override
			public void onFailure(int i, Throwable throwable) {
				handleError(throwable);
			}
		});
	}
		
	/**
	 * Parses only responses whose tag matches one of the two endpoints' method names. A null parse
	 * result, a code other than "1", or missing data shows the empty message. A non-empty list
	 * goes to the adapter and then to the pager.
	 */
	public void handleResponse(String response , String tag) {
		AppLogger.logInfo("...qrcodedetail...response:" + response);
		
		QRCodeListModel llist;
		List<QRCodeItemModel> items;
		
		if(tag.equals(MineUrls.MINE_QRCODE_DETAILTURL.getMethod()) ||
				tag.equals(MineUrls.MINE_ORDER_VST_PASS.getMethod())){
			llist = JsonUtils.fromJson(response, QRCodeListModel.class);
			if(llist== null || !llist.getCode().equals("1") || llist.getData() == null){
				showEmpty();
				return ;
			}
			
			items = llist.getData().getList();
			if(items == null || items.size() <= 0){
				showEmpty();
			}else {
				AppLogger.logInfo("qrcodedetail...000:" + items.size());
				codeAdapter.setItems(items);
				
				// The offscreen limit equals the item count, so all pages stay created while
				// swiping; for example, three codes give a limit of three.
				pagerIndicator.getPager().setOffscreenPageLimit(codeAdapter.getCount());
				pagerIndicator.setAdapter(codeAdapter);
			}
			
			// Runs on both the empty-list path and the filled-list path.
			codeAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Prints the failure's stack trace and shows a network error toast; no retry is started here.
	 */
	public void handleError(Throwable error) {
		error.printStackTrace();
		
		ToastUtils.showNetworkError(getActivity());
	}

	/**
	 * Skips the message when the loading layout has not been bound yet.
	 */
	private void showEmpty(){
		if(loadingLayout != null){
			AppLogger.logInfo("noDataNotifiy()...");
			loadingLayout.showMessage("还没有任何电子票哦");
		}
	}
	
	private class SaveClickListener implements View.OnClickListener {

		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			Analytics.logEvent(getActivity(),"");
			saveQrCode();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	}

	/**
	 * Captures topLayout, which holds the pager, and hands it to the screenshot utility to store.
	 */
	private void saveQrCode(){
		ScreenshotUtil.saveView(getActivity(), topLayout);
	}

}
