/*
 * Loads a list of refund reasons, shows each as a checkbox row, and submits an online refund with
 * the chosen reason. The field refundRequest decides what loadData sends: resetState points it at
 * the reason-list type, and the submit click switches it to one of two refund types depending on
 * the "old_order" intent extra. requestFinished tells the two kinds of response apart by the type
 * string it receives. After a refund the server accepts, it closes the page with result code
 * 22134; for any other response it redraws the reasons. requestParams is the shared request body,
 * filled by the reason checkboxes and cleared before each reason load.
 */
package com.tellevio.android.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.model.OnLineBackMoneyModel;
import com.tellevio.android.model.OnLineBackMoneyReasaonModel;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshScrollView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线支付退款申请
 */
public class OnLineBackMoneyActivity extends LvmmBaseActivity implements PullToRefreshBase.OnRefreshListener2<MyScrollView> {
	
	private PullToRefreshScrollView scrollView = null;
	private LoadingLayout1 loadingLayout = null;
	private LinearLayout contentLayout = null;
	/**
	 * Request body for every loadData call. resetState empties it, so the reason-list request goes
	 * out with no parameters, and the checkbox listeners add the "reason" key that the submit
	 * request carries.
	 */
	Map<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Shared by the title bar, the submit button and the temp view of each reason row. The temp
	 * view's id matches neither case, so clicks there do nothing here.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
			// Submitting sends requestParams, including the chosen reason, with the refund
			// request type that matches the order kind.
			case R.id.submit:
				refundRequest = isOldOrder ? RequestType.MINE_CASH_ORD_REFUND_ONLINE : RequestType.MINE_CASH_REFUND_ONLINE;
				loadData(true);
				break;
			case R.id.leftbtn:
				finish();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_on_line_back_money_layout);
		init();
	}

	// 视图
	private View reasonView = null;
	CheckBox checkBox = null;
	// 请求类型
	ApiPaths.RequestType refundRequest;
	boolean isOldOrder;
	/**
	 * 初始化数据
	 */
	private void init(){
		initTitleBar();
		initViews();
		// resetState must run before loadData, because refundRequest starts out null. It sets the
		// reason-list type, so the first request fetches reasons.
		resetState();
		loadData(true);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar(){
		TopBarHelper titleBarHelper = new TopBarHelper(this, true);
		titleBarHelper.init();
		titleBarHelper.init().setOnClickListener(clickListener);
		titleBarHelper.getTitleView().setText("申请退款");
		titleBarHelper.getRightView().setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews(){
		// A missing extra defaults to false, which makes submit use MINE_CASH_REFUND_ONLINE.
		isOldOrder = getIntent().getBooleanExtra("old_order", false);
		
		// 刷新控件
		scrollView = (PullToRefreshScrollView)findViewById(R.id.scrollView);
		scrollView.setNoMoreData(true);
        scrollView.setOnRefreshListener(this);
        // 提交按钮
        TextView submitTextView = (TextView)findViewById(R.id.submit);
        submitTextView.setOnClickListener(clickListener);

        // 加载动画
		loadingLayout = (LoadingLayout1)findViewById(R.id.loadingLayout);
		contentLayout = (LinearLayout)findViewById(R.id.content);
	}
	
	/**
	 * 加载退款数据
	 * @param isShowLoading 是否显示加载动画
	 */
	private void loadData(boolean isShowLoading){
		// true goes through loadingLayout with its loading animation, and pull-down refresh passes
		// false to send directly through RequestManager. Both wrap a new RequestParams built from
		// requestParams at call time.
		if(isShowLoading)
			loadingLayout.requestWithLoading(refundRequest, new RequestParams(requestParams), new BackMoneyLoadingCallback(this));
		else
			RequestManager.request(this, refundRequest, new RequestParams(requestParams),new BackMoneyRefreshCallback(this));
	}
	
	public void requestFinished(String result, String type) {
		// Either refund type counts as a submission, and any other type string is parsed as the
		// reason list. A refund response with code 1 sets the result, shows a toast and finishes.
		// Any other code shows the server's message and keeps the page open. A response that fails
		// to parse shows nothing. The loading animation is dismissed in every case.
		if(type.equals(RequestType.MINE_CASH_REFUND_ONLINE.getValue()) || type.equals(RequestType.MINE_CASH_ORD_REFUND_ONLINE.getValue())){
			OnLineBackMoneyModel model = JsonUtil.fromJson(result, OnLineBackMoneyModel.class);
			if(model != null && model.getCode() == 1){
				setResult(22134, getIntent());
				ToastUtil.showWithIcon(OnLineBackMoneyActivity.this, R.drawable.face_success, model.getMessage(), Toast.LENGTH_SHORT);
				finish();
			} else if(model != null) {
				ToastUtil.showWithIcon(OnLineBackMoneyActivity.this, R.drawable.face_fail, model.getMessage(), Toast.LENGTH_SHORT);
			}
			dismissLoading();
		} else {
			OnLineBackMoneyReasaonModel reasonModel = JsonUtil.fromJson(result, OnLineBackMoneyReasaonModel.class);
			scrollView.onRefreshComplete();
			scrollView.setNoMoreData(true);
			if(reasonModel != null){
				renderReasons(reasonModel);
			}
		}
	}

	/**
	 * Both the loading animation and the pull indicator are cleared, since a failure can follow
	 * either loadData path.
	 */
	public void requestFailure(Throwable error) {
		error.printStackTrace();
		dismissLoading();
		scrollView.onRefreshComplete();
	}
	
	/**
	 * 显示退款原因列表
	 */
	private void renderReasons(OnLineBackMoneyReasaonModel model){
		// Clearing first keeps a reload from stacking a second copy of the rows.
		contentLayout.removeAllViews();
		List<String> reasonList = model.data.reasonList;
		for(int i = 0; i < reasonList.size(); i++){
			reasonView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_back_money_reason, null);
			View tempView = reasonView.findViewById(R.id.temp);
			tempView.setOnClickListener(clickListener);
			CheckBox box = (CheckBox)reasonView.findViewById(R.id.checkBox);
			box.setTag(reasonList.get(i));
			box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only check events write, so the last box checked decides the reason.
					// Unchecking a box leaves its reason in place, and several boxes can show as
					// checked at once.
					if(isChecked){
						String reason = (String)buttonView.getTag();
						requestParams.put("reason", reason);
					}
				}
			});
			TextView lable = (TextView)reasonView.findViewById(R.id.lable);
			lable.setText(reasonList.get(i));
			if(i == 0){
				// The first row is checked after its listener is attached, so its reason is stored
				// at once. For reasons ["A","B"], submit sends "A" unless B is checked.
				box.setChecked(true);
			}
			contentLayout.addView(reasonView);
		}
		// 隐藏最后一项的分隔线
		if(!reasonList.isEmpty()){
			// After the loop, reasonView holds the last row, so only its divider is hidden. The
			// isEmpty guard avoids touching a null row, or a row from an earlier render, when no
			// reasons came back.
			reasonView.findViewById(R.id.line).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 重置
	 */
	private void resetState(){
		// Dropping the old reason here means a pull-down reload starts again from the first
		// reason, which renderReasons re-checks.
		requestParams.clear();
		refundRequest = RequestType.MINE_CASH_ONLINE_BACK_MONEY_RESAN;
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		resetState();
		loadData(false);
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<MyScrollView> refreshView) {
		
	}

}
