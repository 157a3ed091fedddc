/*
 * Shows the pass codes of one order or order item as swipeable pages, with a share button.
 * onCreate reads productId, from and passCodeId and closes the activity when the arguments or
 * productId are missing, then builds the title bar. onCreateView inflates the layout, adds a new
 * pager indicator to the top area and requests the details through the loading layout. The
 * endpoint and parameters depend on from. requestFinished parses a response and fills the adapter
 * and pager, or shows the empty message.
 */
package com.tellevio.android.mine.qrcode.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.mine.qrcode.bean.QRCodeItemModel;
import com.tellevio.android.mine.qrcode.bean.QRCodeListModel;
import com.tellevio.android.mine.qrcode.ui.adapter.QRCodeDetailCodeAdapter;
import com.tellevio.android.mine.qrcode.ui.adapter.QRCodeViewPagerIndicator;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.constant.ProductTypes;
import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.PageTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.share.model.ShareWhich;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.List;

/**
 * 我的电子票详情
 */
public class QRCodeDetailFragment extends LvmmBaseFragment {

	private QRCodeViewPagerIndicator pagerIndicator;
	LinearLayout topLayout;
	QRCodeDetailCodeAdapter adapter;
	private LoadingLayout1 loadingLayout;

	private Bundle arguments;
	private String productId;
	//区分从哪入的详情，可能是qrcodelist，也可能是ticketorderdetail，二者传入的参数有区别
	private String from = null;
	private String passCodeId = null;//表示二维码的主键Id

	private ApiEndpoints.ApiEndpoint requestType = null;//区分请求类型
	String requestUrl = null;//区分请求类型
	/**
	 * Built during construction, so it binds to the Looper of the thread that constructs the
	 * fragment, and it is given this fragment.
	 */
	Handler handler = new DetailHandler(this);
	private TitleBar titleBar;
	private TextView detailButton;
	ShareUtils shareUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PageTracker.trackPage(getActivity(), CmViews.QRCODEDETAILFRAGMENT);

		readArguments();
		initTitleBar();
	}

	private void readArguments(){
		arguments = getArguments();

		// finish() only schedules the activity to close; onCreate still goes on to build the title
		// bar afterwards.
		if(arguments == null){
			getActivity().finish();
		}else{
			productId = arguments.getString("productId");

			LogUtil.debug("...qrcodedetail...orderItemId:"+productId);

			if(StringUtils.isEmpty(productId)){
				getActivity().finish();
			}else{
				from = arguments.getString("from");
				passCodeId = arguments.getString("passCodeId");

				LogUtil.debug("...qrcodedetail...fromwhere:"+from+",,passCodeId:"+passCodeId);
			}
		}
	}

	private void initTitleBar(){
		titleBar = new TitleBar((LvmmBaseActivity)getActivity(), true);
		titleBar.setup();
		titleBar.getTitleView().setText("我的电子票");
		// The right button shows the share icon and sends clicks to DetailShareClickListener with
		// this fragment.
		DisplayUtils.setBackground(titleBar.getRightButton(),getResources().getDrawable(R.drawable.v7_share_bar));
		titleBar.getRightButton().setOnClickListener(new DetailShareClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v7qrcode_detail_layout,null);

		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);
		topLayout = (LinearLayout) view.findViewById(R.id.qrcode_detail_top);
		detailButton = (TextView) view.findViewById(R.id.qrcode_detail_btntv);

		detailButton.setOnClickListener(new ShareButtonListener());
		// Passing the layout explicitly selects the two-argument constructor, which inflates that
		// layout and looks up the pager and the dots.
		pagerIndicator = new QRCodeViewPagerIndicator(getActivity(), R.layout.qrcode_viewpager_indicator_layout);

		adapter = new QRCodeDetailCodeAdapter(getActivity());
		topLayout.addView(pagerIndicator);

		// The request starts before the view is returned, so loadingLayout and pagerIndicator must
		// already be set above.
		requestDetail();

		return view;
	}
	private class ShareButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Each click records the event and starts a new thread, so repeated clicks start
			// several tasks.
			EventTracker.trackEvent(getActivity(), "WD092");
			startBackgroundTask();
		}

	}

	private Bundle buildShareBundle(QRCodeItemModel item) {
		// Records a share event on every call. It packs the item's share URL, title and message
		// together with a fixed logo image URL and the ticket product type code.
		PageTracker.trackEvent(getActivity(),EventIdsVo.WD182);
		Bundle bundle = new Bundle();
		bundle.putString("productURL", item.shareUrl);
		bundle.putString("shareTitle", item.shareTitle);
		bundle.putString(ShareWhich.ShareMessage.name(), item.msgContent);
		bundle.putString("shareImage_url", "http://pic.travel.example/img//mobile/touch/img/app_logo.png");
		bundle.putString("productType", ProductTypes.ProductType.TICKET.getCode());
		return bundle;
	}


	private void addRequestParams(RequestParams params){
		// TICKETORDER treats productId as an order id. QRCODELIST treats it as an order item id
		// and adds passCodeId; for example productId "42" with passCodeId "7" sends orderItemId=42
		// and passCodeId=7 to MINE_QRCODE_DETAILTURL. Any other value of from leaves params empty
		// and sets both requestType and requestUrl to null.
		if("TICKETORDER".equals(from)){

			params.put("orderId",productId);

			requestType = ApiEndpoints.ApiEndpoint.MINE_ORDER_VST_PASS;
			this.requestUrl = requestType.getUrl();
		}else if("QRCODELIST".equals(from)){

			params.put("orderItemId",productId);
			params.put("passCodeId",passCodeId);


			requestType = ApiEndpoints.ApiEndpoint.MINE_QRCODE_DETAILTURL;
			this.requestUrl = requestType.getUrl();

		}else{
			requestType = null;
			this.requestUrl = null;
		}
	}
	/**
	 * 请求电子票详情
	 */
	private void requestDetail() {

		RequestParams params = new RequestParams();

		addRequestParams(params);
		loadingLayout.request(requestType, params,
				new DetailResponseCallback(this));
	}


	public void requestFinished(String response,String requestUrl){

		LogUtil.debug("...qrcodedetail...response:"+response);
		// The requestUrl parameter shadows the field. Only the URLs of the two detail endpoints
		// are handled, and any other URL is ignored.
		if(requestUrl.equals(ApiEndpoints.ApiEndpoint.MINE_QRCODE_DETAILTURL.getUrl())
				|| requestUrl.equals(ApiEndpoints.ApiEndpoint.MINE_ORDER_VST_PASS.getUrl())){
			QRCodeListModel qrcode = JsonUtil.fromJson(response,QRCodeListModel.class);
			// Success needs a parsed model, the code "1" and non-null data; anything else shows
			// the empty message.
			if(qrcode != null && qrcode.getCode().equals("1") && qrcode.getData() != null){

				List<QRCodeItemModel> list = qrcode.getData().getList();

				if(list != null && list.size() > 0){
					LogUtil.debug("qrcodedetail...000:"+list.size());

					adapter.setItems(list);
					// The offscreen limit equals the item count, so with 4 items a limit of 4
					// keeps every page built while swiping.
					pagerIndicator.getPager().setOffscreenPageLimit(adapter.getCount());
					pagerIndicator.setAdapter(adapter);
				}else{
					showNoData();
				}

				// This runs after both the filled branch and the empty-list branch.
				adapter.notifyDataSetChanged();
			}else{
				showNoData();
			}
		}
	}

	public void requestFailure(Throwable error) {

		// Only logs the trace and shows a network toast; the loading layout is not switched to its
		// empty view here.
		error.printStackTrace();
		ToastUtil.showNetworkError(getActivity());
	}

	/**
	 * 给个背景提示
	 */
	private void showNoData(){
		// Does nothing when called before onCreateView has set loadingLayout.
		if(loadingLayout != null){
			LogUtil.debug("noDataNotifiy()...");
			loadingLayout.showEmpty("还没有任何电子票哦");
		}
	}

	private void startBackgroundTask() {
		// The task gets this fragment and runs on its own new thread, off the UI thread.
		DetailBackgroundTask task = new DetailBackgroundTask(this);
		new Thread(task).start();

	}


}
