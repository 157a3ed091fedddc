/*
 * Shows the QR codes of one e-ticket order or order item in a swipeable pager. onCreate reads the
 * fragment arguments and builds the title bar with a share button. onCreateView inflates the
 * layout, creates the pager indicator and code adapter, then starts the load. The from argument
 * picks which endpoint and request keys are used. requestFinished accepts a response only when its
 * URL matches one of those two endpoints, and then either fills the adapter or shows the no-ticket
 * message. The action button starts a DetailWorker on a background thread.
 */
package com.tellevio.android.mine.wealth.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ShareUtils;
import com.tellevio.android.mine.wealth.bean.QRCodeItemModel;
import com.tellevio.android.mine.wealth.bean.QRCodeListModel;
import com.tellevio.android.mine.wealth.ui.adapter.QRCodeDetailCodeAdapter;
import com.tellevio.android.mine.wealth.ui.adapter.QRCodeViewPagerIndicator;
import com.tellevio.android.order.util.OrderUtils;
import com.loopj.android.http.RequestParams;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.base.http.CmsConstants.ApiEndpointType;
import com.alsaria.base.app.BaseActivity;
import com.alsaria.base.app.BaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.constants.ProductTypeConstants.ProductType;
import com.alsaria.base.tracking.ClickEventTracker;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TitleBar;
import com.alsaria.android.foundation.utils.AppLogger;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class QRCodeDetailFragment extends BaseFragment
{
    private Bundle arguments;
    private String productId; //orderId or orderItemId
    private String from = null; //从哪输入
    private String passCodeId = null; //PassCodeId

    /**
     * Set by addRequestParams from the from value; it stays null when from is neither of the two
     * known values.
     */
    private CmsConstants.ApiEndpointType detailUrlType = null;
    /**
     * URL of detailUrlType, set together with it and null in the same case.
     */
    String detailUrl = null;
    private LoadingLayout1 loadingLayout;
    ShareUtils shareUtils;
    private TitleBar titleBar;
    private TextView actionButton; //功能按钮

    LinearLayout topLayout;
    private QRCodeViewPagerIndicator pagerIndicator;
    QRCodeDetailCodeAdapter codeAdapter;

    /**
     * Created with this fragment as part of construction, before onCreate runs.
     */
    Handler handler = new DetailHandler(this);
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        EventTracker.trackView(getActivity(), CmViews.QRCODEDETAILFRAGMENT);

        readArguments();
        initTitleBar();
    }

    private void readArguments()
    {
        arguments = getArguments();
        // Both missing-input cases call finish() on the host activity and leave from and
        // passCodeId unset; onCreate carries on normally after this method returns.
        if (arguments == null)
            getActivity().finish();
        else{
            productId = arguments.getString("productId");
            AppLogger.log("...qrcodedetail...orderItemId:"+productId);
            if (StringUtils.isEmpty(productId))
                getActivity().finish();
            else
            {
                // from and passCodeId are optional here: a missing key gives null, which
                // addRequestParams treats like any unknown source.
                from = arguments.getString("from");
                passCodeId = arguments.getString("passCodeId");
                AppLogger.log("...qrcodedetail...fromwhere:"+from+",,passCodeId:"+ passCodeId );
            }
        }
    }

    /**
     * Packs the share link, title and message of one item into a Bundle, with a fixed logo image
     * and the ticket product type code. Each call also records a WD182 view event.
     */
    private Bundle buildShareBundle(QRCodeItemModel qrcodeItem){
        EventTracker.trackView(getActivity(), EventIdsVo.WD182);

        Bundle bundle = new Bundle();
        bundle.putString("productURL",qrcodeItem.shareUrl);
        bundle.putString("shareTitle",qrcodeItem.shareTitle);
        bundle.putString(ShareUtils.ShareWhich.ShareMessage.name(), qrcodeItem.msgContent);
        bundle.putString("shareImage_url", "http://pic.example/img//mobile/touch/img/app_logo.png");
        bundle.putString("productType", ProductType.TICKET.getCode());
        return bundle;
    }

    private void initTitleBar()
    {
        // The host must be a BaseActivity; otherwise this cast throws ClassCastException.
        titleBar = new TitleBar((BaseActivity)getActivity(), true);
        titleBar.init();
        titleBar.getTitleView().setText("我的电子票");
        // The right-hand title view becomes the share button: it gets the share drawable and a
        // ShareClickListener holding this fragment.
        DisplayUtils.setBackground(titleBar.getRightView(), getResources().getDrawable(R.drawable.v7_share_bar));
        titleBar.getRightView().setOnClickListener(new ShareClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with a null root, so the root's layout params are not resolved against
        // container.
        View v = inflater.inflate(R.layout.v7qrcode_detail_layout, null);

        loadingLayout = (LoadingLayout1) v.findViewById(R.id.load_view);
        topLayout = (LinearLayout)v.findViewById(R.id.qrcode_detail_top);
        actionButton = (TextView)v.findViewById(R.id.qrcode_detail_btntv);
        actionButton.setOnClickListener(new ActionClickListener());
        // The indicator is created here and added to topLayout. The adapter is attached to it only
        // once data arrives in requestFinished.
        pagerIndicator=new QRCodeViewPagerIndicator(getActivity(),R.layout.qrcode_viewpager_indicator_layout);
        codeAdapter=new QRCodeDetailCodeAdapter(getActivity());
        topLayout.addView(pagerIndicator);
        // Must run after loadingLayout is assigned, because loadDetail sends the request through
        // it.
        loadDetail();

        return v;
    }

    /**
     * Chooses the request keys and endpoint from from. For "TICKETORDER", productId is sent as
     * orderId to MINE_ORDER_VST_PASS. For "QRCODELIST", it is sent as orderItemId together with
     * passCodeId to MINE_QRCODE_DETAILTURL. Any other value, including null, adds no parameters
     * and clears both endpoint fields.
     */
    private void addRequestParams(RequestParams loadParams){
        if("TICKETORDER".equals(from)) {
            loadParams.put("orderId", productId );
            detailUrlType = ApiEndpointType.MINE_ORDER_VST_PASS;
            detailUrl = detailUrlType.getUrl();
        }
        else if("QRCODELIST".equals(from)) {
            loadParams.put("orderItemId",productId);
            loadParams.put("passCodeId", passCodeId);
            detailUrlType = ApiEndpointType.MINE_QRCODE_DETAILTURL;
            detailUrl = detailUrlType.getUrl();
        }
        else {//unknown from
            detailUrlType = null;
            detailUrl = null;
        }
    }

    private void loadDetail()
    {
        // Parameters start empty and are filled by addRequestParams, which also sets detailUrlType
        // before it is handed to requestData with a DetailLoadCallback.
        RequestParams loadParams = new RequestParams();
        addRequestParams(loadParams);
        loadingLayout.requestData(detailUrlType, loadParams, new DetailLoadCallback(this));
    }

    /**
     * The body is used only when requestUrl equals one of the two endpoint URLs; otherwise nothing
     * happens. A body that fails to parse, carries a code other than "1", or has no data shows the
     * no-ticket message.
     */
    public void requestFinished(String response, String requestUrl)
    {
        AppLogger.log("...qrcodedetail...response:" + response);
        if (requestUrl.equals(ApiEndpointType.MINE_QRCODE_DETAILTURL.getUrl()) || requestUrl.equals(ApiEndpointType.MINE_ORDER_VST_PASS.getUrl()))
        {
            QRCodeListModel responseModel = JsonUtil.fromJson(response, QRCodeListModel.class);
            if (responseModel != null && responseModel.getCode().equals("1") && responseModel.getData() != null)
            {
                List data=responseModel.getData().getList();
                if(data != null && data.size() > 0) {
                    AppLogger.log("qrcodedetail...000:" + data.size());
                    codeAdapter.setItems(data);
                    // Keeps every page alive: with 3 codes the limit is 3, so no page is destroyed
                    // and rebuilt while swiping.
                    pagerIndicator.getPager().setOffscreenPageLimit(codeAdapter.getCount());
                    pagerIndicator.setAdapter(codeAdapter);
                }
                else {
                    //数据列表为空
                    showNoData(); //显示：没有票呦。
                }
                // Runs whether or not the list was empty, as long as the response itself was
                // accepted.
                codeAdapter.notifyDataSetChanged();
            }
            else {
                //数据为空
                showNoData(); //显示：没有票呦。
            }
        }
    }

    /**
     * Does nothing before the view exists, since loadingLayout is only assigned in onCreateView.
     */
    private void showNoData(){
        if(loadingLayout != null) {
            AppLogger.log("noDataNotifiy()...");
            loadingLayout.showNoDataMessage("还没有任何电子票哦");
        }
    }

    /**
     * Logs the error and shows the network-error toast; the loading layout is not touched here.
     */
    public void requestFailure(Throwable arg3)
    {
        arg3.printStackTrace();
        OrderUtils.showNetworkErrorToast(getActivity());
    }

    /**
     * Each call builds a new DetailWorker around this fragment and runs it on a new plain Thread,
     * so every click starts its own thread.
     */
    private void startWorker(){
        DetailWorker worker = new DetailWorker(this);//传递当前fragment的实例
        Thread thread = new Thread(worker);
        thread.start();
    }
    /**
     * Records the WD092 click and then starts the worker, with the NBS enter and exit calls around
     * the handler body.
     */
    private class ActionClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            ClickEventTracker.trackClick(getActivity(), "WD092");

            startWorker();
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
