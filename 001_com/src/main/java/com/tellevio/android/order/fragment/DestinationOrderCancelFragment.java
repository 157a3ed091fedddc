/*
 * Runs the screen for cancelling a destination order. It reads the order id from the arguments,
 * loads the possible cancel reasons into a single-choice RequestRefundAdapter, and on submit sends
 * the order id with a comma-joined reason text. onCreate (tracking, arguments, title bar) runs
 * before onCreateView (bind views, start loading), so orderId is set before the reasons request is
 * built. A successful cancel returns RESULT_OK to the host activity and closes it.
 */
package com.tellevio.android.order.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.tellevio.android.R;
import com.tellevio.android.order.adapter.RequestRefundAdapter;
import com.tellevio.android.order.model.RequestRefundModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;

import java.util.List;

public class DestinationOrderCancelFragment extends LvmmBaseFragment {

	private LoadingLayout1 loadingLayout;
	private WrapHeightListView reasonList;
	/**
	 * This field is static, so all instances share it. It is non-null only between bindViews and
	 * onDestroyView, which clears it.
	 */
	public static EditText reasonEdit;
	
	RequestRefundAdapter adapter;
	
	FragmentActivity activity;
	
	private String orderId;
	List<String> selectedReasons;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		EventTracker.trackView(activity,CmViews.MINEORDERREFUNDDETAIL,null,null,"OtherPath");
		EventTracker.trackEvent(activity,EventIdsVo.WD163);
		readArguments();
		setupTitleBar();
	}

	private void readArguments() {
		Bundle args = getArguments();
		// Missing arguments or an empty orderId finish the host activity. onCreate still goes on
		// to set up the title bar after this returns.
		if (args == null) {
			activity.finish();
			return;
		}
		orderId = args.getString("orderId");
		if (StringUtils.isEmpty(orderId)) {
			activity.finish();
			return;
		}
		LogUtil.log("RequestRefundFragment orderId:" + orderId);
	}

	private void setupTitleBar() {
		// The helper casts the host to LvmmBaseActivity, so this fragment must live in such an
		// activity.
		TopBarHelper helper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
		helper.getBackView().setOnClickListener(new BackClickListener(this));
		helper.getTitleView().setText("取消订单");
		helper.getRightView().setVisibility(View.INVISIBLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.destination_cancel_order, container, false);
		bindViews(rootView);
		loadCancelReasons();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		reasonEdit = null;
	}

	private void bindViews(View rootView) {
		loadingLayout = (LoadingLayout1) rootView.findViewById(R.id.destination_refund_loadingLayout);
		reasonList = (WrapHeightListView) rootView.findViewById(R.id.lv_destination_refund_reason);
		reasonEdit = (EditText) rootView.findViewById(R.id.edit_destination_refund_reason);
		Button submitButton = (Button)rootView.findViewById(R.id.btn_des_order_cancel);
		submitButton.setOnClickListener(new SubmitClickListener(this));
	}

	private void loadCancelReasons() {
		RequestParams options = new RequestParams();
		options.put("orderId", orderId);
		// The request carries this orderId, and the callback holds a reference to this fragment.
		loadingLayout.load(RequestType.MINE_DES_ORDER_CANCEL_REASONS, options, new LoadCancelReasonsCallback(this));
	}

	

	final  void submitCancel() {
		RequestParams options = new RequestParams();
		options.put("orderId", orderId);
		String reasons = "";
		// For example, selecting "A","其他","B" with typed text "late" first gives "late,", then
		// after 其他 is removed the loop builds "late,A,B". Selecting only 其他 gives just "late". A
		// null list or no selection sends an empty reason.
		if(selectedReasons!=null){
			// the "其他" choice is replaced by the text typed into the edit box
			if(selectedReasons.size()>0 && selectedReasons.contains("其他")){
				
				if(selectedReasons.size()<2){
					reasons +=reasonEdit.getText().toString();
				}else{
					reasons +=reasonEdit.getText().toString()+",";
				}
				// This removes 其他 from the selectedReasons list itself, so after a submit that
				// list no longer contains it.
				selectedReasons.remove("其他");
				
			}
			for(int i=0;i<selectedReasons.size();i++){
				if(i<selectedReasons.size()-1){
					reasons +=selectedReasons.get(i)+",";
				}else{
					reasons +=selectedReasons.get(i);
				}
			}
		}
		options.put("cancelReason", reasons);
		RequestManager.request(getActivity(), RequestType.MINE_ORDER_CANCEL, options, new SubmitCancelCallback(this));
	}

	private void handleResponse(String response, String url) {
		// Responses are told apart by comparing the request URL with each request type's URL.
		if (url.equals(RequestType.MINE_DES_ORDER_CANCEL_REASONS.getUrl())) {
			try {
				DisplayUtils.refresh(activity);
				RequestRefundModel model = JsonUtil.fromJson(response, RequestRefundModel.class);
				if (model == null) {
					return;
				}
				// Only a code of 1 with a non-null reason list installs an adapter. Otherwise the
				// list stays without reasons.
				if (model.getCode() == 1) {
					if (model.getData().getReasonList() != null) {
						adapter = new RequestRefundAdapter(getActivity(), model.getData().getReasonList(),false);
						reasonList.setAdapter(adapter);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (url.equals(RequestType.MINE_ORDER_CANCEL.getUrl())) {
			BaseModel model = JsonUtil.fromJson(response, BaseModel.class);
			if (model == null) {
				return;
			}
			if (model.getCode() == 1) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		}
	}

	/**
	 * A failed request prints the error and shows a generic error toast, and the screen stays
	 * open.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		ToastUtil.showError(activity);
	}
}
