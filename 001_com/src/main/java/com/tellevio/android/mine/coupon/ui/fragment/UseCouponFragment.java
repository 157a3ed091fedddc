/*
 * A fragment for picking the coupon to apply: the user picks one from a list, types a coupon code,
 * or trades points for a coupon, and the choice goes back to the host activity with result code
 * 104. onCreate reads the arguments into fields. onCreateView builds two list headers, decides
 * whether the point-exchange offer is shown, and asks the presenter to load the list. The
 * presenter is given this fragment as IUseCouponView and reports back through showCoupons,
 * setRefreshing, showBasisInfo, handleIntent and showFail. Click listeners send codes to the
 * presenter and update three flags: usedCouponCode, editCoupon and operateCoupon. returnResult or
 * handleIntent then write those flags out and finish the activity.
 */
package com.tellevio.android.mine.coupon.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.mine.base.view.MineBaseFragment;
import com.tellevio.android.mine.coupon.bean.MineCouponInfo;
import com.tellevio.android.mine.coupon.presenter.UseCouponPresenter;
import com.tellevio.android.mine.coupon.ui.adapter.UseCouponListAdapter;
import com.tellevio.android.mine.coupon.ui.view.IUseCouponView;
import com.alsaria.base.bean.BasisModel;
import com.alsaria.base.bean.coupon.ParameterForUseCoupon;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.networksdk.RequestParams;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员积分兑现优惠券
 * 
 */
public class UseCouponFragment extends MineBaseFragment implements IUseCouponView, PullToRefreshBase.OnRefreshListener2 {

	private DisplayMetrics displayMetrics;
	private UseCouponListAdapter adapter;
	private PullToRefreshListView mListView;
	private LoadingLayout1 loadingLayout;
	private Button useButton;
	private LayoutInflater inflater;
	ListView listView;
	/**
	 * Static, so every instance shares it. initArguments sets it, and onCreateView, the
	 * point-exchange row and the click listeners all read it.
	 */
	private static ParameterForUseCoupon parameterForUseCoupon;

	/**
	 * Worked out once in onCreateView from the coupon's point cost and the user's points.
	 */
	private boolean canExchangePoints=false;//是否能进行积分兑换
	
	/** 已填写的优惠券信息 */
	public EditText couponEdit;
	/** 已使用的优惠券码 */
	public String usedCouponCode = "";
	/** 是否通过输入优惠券码使用优惠券 */
	public boolean editCoupon = false;
	private String fromSource;
	private LinearLayout couponListHead;
	private RequestParams requestParams;
	private Context context;
	private String tntSellPackageId;
	/**积分兑换优惠券区域**/
	private LinearLayout pointExchangeArea;
	/**积分兑换的优惠券**/
	LinearLayout couponItemLayout;
	/**可用优惠券列表**/
	private List<MineCouponInfo.MineCouponBean> coupons = new ArrayList<MineCouponInfo.MineCouponBean>();
	private LinearLayout headerLayout;
	/**是否操作了优惠券，该标志位用于如果最后没有操作优惠券（选择或取消），退出界面时需要做特定处理**/
	private boolean operateCoupon;
	
	/** 积分 */
	public String point = "";
	/**不使用**/
	private Button dontUseButton;
	private UseCouponPresenter presenter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getActivity();
		// Must run before onCreateView, which reads parameterForUseCoupon straight away. The
		// fragment must have arguments; if getArguments() returns null, the getParcelable call
		// throws.
		initArguments();
	}

	private void initArguments() {
		presenter = new UseCouponPresenter(getActivity(), this);
		
		Bundle bundle = getArguments();
		parameterForUseCoupon = bundle.getParcelable("parameterForUseCoupon");
			requestParams = bundle.getParcelable("requestParams");
			tntSellPackageId = bundle.getString("tntSellPackageId");
			operateCoupon = bundle.getBoolean("operateCoupon");
			fromSource = bundle.getString("from");

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		this.inflater = inflater;
		View layout = inflater.inflate(R.layout.use_coupon_layout, container,false);
		loadingLayout = (LoadingLayout1) layout.findViewById(R.id.load_view);
		// Inflated with no parent. initListView later adds it as the first list header.
		couponListHead = (LinearLayout) inflater.inflate(R.layout.coupon_list_head_layout, null);
		//不使用
		dontUseButton = (Button) couponListHead.findViewById(R.id.btn_dont_use);
		dontUseButton.setOnClickListener(new DontUseClickListener());
		couponEdit = (EditText) couponListHead.findViewById(R.id.coupon_edt);
		couponEdit.clearFocus();
		useButton = (Button) couponListHead.findViewById(R.id.btn_use);
		
		// The code captured here is ignored. For type "100002", onClick reads the text box again
		// when the click happens.
		useButton.setOnClickListener(new UseCoupon(getActivity(), couponEdit.getText().toString(), "100002",this));
		// Seeded from the earlier choice, so reopening the screen keeps that coupon selected.
		usedCouponCode=parameterForUseCoupon.getUsedCouponId();
		// 判断可修改优惠券(优惠券已填写)
		if (parameterForUseCoupon.getIsEditCoupon()&& parameterForUseCoupon.getUsedCouponId() != null&& parameterForUseCoupon.getUsedCouponId().trim().length() > 0) {
			
		}
		headerLayout=(LinearLayout) inflater.inflate(R.layout.use_coupon_header, null);
		couponItemLayout=(LinearLayout) inflater.inflate(R.layout.use_coupon_item, null);
		//加入积分兑换优惠券区域
		addPointExchangeArea(headerLayout);
		// Worked example: cost "500" with user points "800" passes both checks, since 500 > 0 and
		// 800 >= 500. User points "300" fail. A null or blank cost stops the check before any
		// parsing. Any non-numeric string makes Double.parseDouble throw NumberFormatException.
		if(parameterForUseCoupon.getCouponPoint()!=null&&parameterForUseCoupon.getCouponPoint().trim().length()>0&&Double.parseDouble(parameterForUseCoupon.getCouponPoint())>0
				&&Double.parseDouble(parameterForUseCoupon.getUserpoint())>=Double.parseDouble(parameterForUseCoupon.getCouponPoint()))
		{
			canExchangePoints=true;
		}else
		{
			canExchangePoints=false;
		}
		// 显示优惠券列表
		initListView(headerLayout);
		//如果该类型商品不可以使用积分兑换优惠券，则隐藏积分兑换优惠券区域
		if(canExchangePoints)
		{
			pointExchangeArea.setVisibility(View.VISIBLE);
			loadingLayout.setShowEmpty(false);
		}else
		{
			pointExchangeArea.setVisibility(View.GONE);
			loadingLayout.setShowEmpty(true);
		}
		//加载可用优惠券
		loadCoupons();
		return layout;
	}

	/**
	 * 加入积分兑换优惠券区域
	 * @param view
	 */
	private void addPointExchangeArea(View view) {
		// The area is looked up inside the header that initListView adds to the list, not inside
		// the main layout.
		pointExchangeArea=(LinearLayout) view.findViewById(R.id.point_exchange_area);
		LinearLayout couponLayout=createPointExchangeView();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pointExchangeArea.addView(couponLayout,lp);
	}

	/**
	 * Builds the exchange row from parameterForUseCoupon. The label depends on whether the chosen
	 * coupon is the exchange coupon (getIntro_couponCode), and the click listener is then picked
	 * from that label.
	 */
	private LinearLayout createPointExchangeView() {
		LinearLayout couponLayout=(LinearLayout) inflater.inflate(R.layout.use_coupon_item2,null);
		((TextView)couponLayout.findViewById(R.id.couponnum)).setText("积分换优惠券");
		((TextView)couponLayout.findViewById(R.id.title)).setText(Html.fromHtml(parameterForUseCoupon.getCouponPoint()+"积分兑换<font color=\"#f3007a\">¥"
				+parameterForUseCoupon.getExchangeMoney()+"</font>元优惠券"));
		//隐藏优惠券详情
		((LinearLayout)couponLayout.findViewById(R.id.detail_area)).setVisibility(View.GONE);
		//显示当前积分
		((TextView)couponLayout.findViewById(R.id.coupon_term_validity)).setText("您当前的积分为"+parameterForUseCoupon.getUserpoint()+"分");
		TextView useCoupon=(TextView)couponLayout.findViewById(R.id.usecoupon);
		RelativeLayout linearLayout=(RelativeLayout)couponLayout.findViewById(R.id.usecoupon_area);
		//检测优惠券显示状态
		if(parameterForUseCoupon.getUsedCouponId() != null&& parameterForUseCoupon.getUsedCouponId().trim().length() > 0){
			//判断是否是使用积分兑换优惠券再次进入编辑页面
			if(parameterForUseCoupon.getUsedCouponId().equals(parameterForUseCoupon.getIntro_couponCode()))
			{
				// 已选中的优惠券为本优惠券
				useCoupon.setText("取消使用");
				Drawable usecoupon_cancel = getResources().getDrawable(R.drawable.use_coupon_cancel);
				usecoupon_cancel.setBounds(0, 0, usecoupon_cancel.getMinimumWidth(),usecoupon_cancel.getMinimumHeight());
			}else{
				useCoupon.setText("使用");
				Drawable usecoupon = getResources().getDrawable(R.drawable.use_coupon);
				usecoupon.setBounds(0, 0, usecoupon.getMinimumWidth(),usecoupon.getMinimumHeight());
			}
		} else {
			
			useCoupon.setText("使用");
			Drawable usecoupon = getResources().getDrawable(R.drawable.use_coupon);
			usecoupon.setBounds(0, 0, usecoupon.getMinimumWidth(),usecoupon.getMinimumHeight());
		}
		// This branch is keyed on the label text, so the strings set above must match these
		// literals exactly.
		if(useCoupon.getText().toString().equals("使用")) {
			//未选中
			DisplayUtils.setBackground(couponItemLayout, null);
			// The label and its surrounding area get matching listeners, so a tap on either one
			// starts the point exchange through presenter.changePoints.
			useCoupon.setOnClickListener(new UseCoupon(getActivity(), parameterForUseCoupon.getIntro_couponCode(), "100001",this));
			linearLayout.setOnClickListener(new UseCoupon(getActivity(), parameterForUseCoupon.getIntro_couponCode(), "100001",this));
			
		} else if (useCoupon.getText().toString().equals("取消使用")) {
			//已选中
			couponItemLayout.setBackgroundResource(R.drawable.coupon_checked);
			useCoupon.setOnClickListener(new CancelUseCouponForExChange());
			linearLayout.setOnClickListener(new CancelUseCouponForExChange());
		}
		return couponLayout;
	}
	
	/* 不使用优惠券 */
	class DontUseClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			resetUsedCoupon();
			returnResult();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	@Override
	public void showLoading3() {
		// Adds the list only once. Android throws IllegalStateException if a view that already has
		// a parent is added again.
		if (mListView.getParent() != loadingLayout) {
			// 列表尚未加入加载布局时才加入
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new BusItemClickListener2(this));
			loadingLayout.addView(mListView);
		}
	}
	public class EditTextWatcher implements TextWatcher {
		private Context context;

		public EditTextWatcher(Context context) {
			this.context = context;
		}

		/**
		 * Any edit turns the button back into "使用" with a fresh type-"100002" listener. This
		 * replaces the cancel listener that setRefreshing set up.
		 */
		public void afterTextChanged(Editable editer) {
			useButton.setText("使用");
			useButton.setOnClickListener(new UseCoupon(context, couponEdit.getText().toString(), "100002",UseCouponFragment.this));
		}

		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	}
	public class UseCoupon implements View.OnClickListener {
		private String couponCode;	// 优惠券代码
		private String type;		//类型：100001：积分兑换优惠券 100002:使用优惠券码100003:直接使用优惠券
		private Context context;
		private UseCouponFragment fragment;
		/**
		 * The type string picks the branch in onClick. couponCode is used only by the last branch.
		 */
		public UseCoupon(Context context, String couponCode, String type,UseCouponFragment fragment) {
			this.couponCode = couponCode;
			this.type=type;
			this.context = context;
			this.fragment=fragment;
		}
		@Override
		public void onClick(View v) {
			
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// A blank or whitespace-only entry shows a toast and sends no request.
			if(type.equals("100002"))
			{
				couponCode = couponEdit.getText().toString();
				if (couponCode != null&& couponCode.trim().length() > 0) {
					presenter.useCoupon(couponCode,tntSellPackageId,fromSource,requestParams);
					fragment.editCoupon = true;
				} else {
					ToastUtil.showToast(context, R.drawable.face_fail, "请输入优惠券代码", 1);
				}
			}else  if(type.equals("100001"))
			{
				// Sends the whole parameter object for the exchange. The code given at
				// construction is not read on this path.
				presenter.changePoints(parameterForUseCoupon);
				fragment.editCoupon = false;
			}else
			{
				// Any other type, such as "100003", applies the code captured at construction.
				presenter.useCoupon(couponCode,tntSellPackageId,fromSource,requestParams);
				fragment.editCoupon = false;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	/**使用积分兑换的优惠券  取消使用**/
	public class CancelUseCouponForExChange implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Unlike resetUsedCoupon, this does not clear the adapter's selected code. Only the
			// clicked view is rebound.
			operateCoupon = true;
			setUsedCouponCode("");
			ToastUtil.showToast(getActivity(), R.drawable.face_success,"已成功取消使用该优惠券", 1);
			((TextView)v).setText("使用");
			Drawable usecoupon = getResources().getDrawable(R.drawable.use_coupon);
			usecoupon.setBounds(0, 0, usecoupon.getMinimumWidth(),usecoupon.getMinimumHeight());
			// The code passed here is not used, because type "100001" calls changePoints instead.
			v.setOnClickListener(new UseCoupon(getActivity(), parameterForUseCoupon.getUsedCouponId(), "100001", UseCouponFragment.this));
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	public class CancelUseCouponClickListener implements View.OnClickListener {
		private UseCouponFragment fragment;

		public CancelUseCouponClickListener(UseCouponFragment f) {
			fragment = f;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// After the reset, the clicked view is restored according to its kind. An ImageView
			// gets the unchecked image and a type-"100003" listener. A TextView labelled "取消"
			// (Button is a TextView) clears the text box and gets a type-"100002" listener.
			resetUsedCoupon();
			ToastUtil.showToast(fragment.getActivity(), R.drawable.face_success,"已成功取消使用该优惠券", 1);
			
			if (v instanceof ImageView) {
				((ImageView) v).setImageResource(R.drawable.pay_choose_nocheck);
				v.setOnClickListener(fragment.new UseCoupon(fragment.getActivity(), parameterForUseCoupon.getUsedCouponId(), "100003", fragment));
			} else if (v instanceof TextView) {
				if (((TextView) v).getText().toString().equals("取消")) {
					if (couponEdit != null) {
						couponEdit.setText("");
					}
					((Button) v).setText("使用");
					v.setOnClickListener(fragment.new UseCoupon(fragment.getActivity(), fragment.couponEdit.getText().toString(),"100002", fragment));
				}
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	@Override
	public void showCoupons(List<MineCouponInfo.MineCouponBean> data,boolean isRefresh) {
		// A refresh replaces the list; otherwise new items are appended. Example: 5 coupons shown
		// plus 3 non-refresh items gives 8.
		if(isRefresh)
		{
			coupons.clear();
		}
		coupons.addAll(data);
		// The adapter is given the same list object that this method changes.
		adapter.setBeans(coupons);
		adapter.notifyDataSetChanged();
		mListView.onRefreshComplete();
	}

	@Override
	public void onBack() {
		loadingLayout.showEmpty("您的当前账户没有可用优惠券");
	}

	@Override
	public void setRefreshing(boolean isRefresh) {
		//如果该商品可用积分兑换的优惠券是之前识别为优惠券码的可编辑优惠券,则进行处理
		if(!isRefresh&&!StringUtils.isEmpty(parameterForUseCoupon.getUsedCouponId()))
		{
			editCoupon = true;
			couponEdit.setText(parameterForUseCoupon.getUsedCouponId());
			useButton.setText("取消");
			useButton.setOnClickListener(new CancelUseCouponClickListener(this));
			// The watcher is added after setText, so filling the box here does not set the button
			// back to "使用".
			couponEdit.addTextChangedListener(new EditTextWatcher(getActivity()));
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void showLoading() {
		showLoadingDialog();
	}

	@Override
	public void hideLoading() {
		hideLoadingDialog();
	}
	
	@Override
	public void handleIntent(Intent intent) {
		//不能只在"不使用"那里才标识优惠券操作，有可能一开始进入优惠券列表时已经"选择"了优惠券，但是这个时候直接点击"确定"，这个情况也是一种操作了优惠券的情况
		operateCoupon = true;
		// usedCouponCode is taken from the extras the presenter supplies. isEditCoupon is added so
		// the caller can tell a typed code from a list pick.
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			bundle.putBoolean("isEditCoupon", editCoupon);
			usedCouponCode = bundle.getString("sendCouponCode");
			intent.putExtras(bundle);
		}
		// Uses result code 104, the same as returnResult, so both exit paths look alike to the
		// caller.
		getActivity().setResult(104, intent);
		getActivity().finish();
	}
	
	@Override
	public void showBasisInfo(BasisModel basisModel) {
		// After a point exchange, the returned coupon code is applied through the same useCoupon
		// call as a list pick, and the new point balance is kept in point.
		presenter.useCoupon(basisModel.data.code,tntSellPackageId,fromSource,requestParams);
		point = basisModel.data.point;
	}
	
	@Override
	public void showFail(String errorMessage) {
		ToastUtil.showToast(context, R.drawable.face_fail, errorMessage, 1);
	}
		
	private void initListView(View view) {
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The adapter starts out marking the coupon chosen before.
		adapter = new UseCouponListAdapter(getActivity(), parameterForUseCoupon.getUsedCouponId(), this);
		mListView = (PullToRefreshListView) inflater.inflate(R.layout.pulllistview2, null);
		listView = (ListView) mListView.getRefreshableView();
		// couponListHead goes in first, so the text-box row sits above the point-exchange header.
		listView.addHeaderView(couponListHead);
		listView.setDividerHeight(0);
		listView.addHeaderView(view);
		listView.setVerticalScrollBarEnabled(true);
	}

	private void loadCoupons() {
		presenter.loadCouponList(loadingLayout,fromSource,requestParams,parameterForUseCoupon.getUsedCouponId());
	}

	// 取消。不使用
	private void resetUsedCoupon() {
		operateCoupon =true;
		setUsedCouponCode("");
		if(adapter!=null)
		{
			adapter.setSelectedCode("");
		}
	}

	// 选择一张优惠券，点击已选中的优惠券则取消使用
	private void selectCoupon(int position) {
		// position indexes coupons directly. Example: if coupon 2 is already the chosen one,
		// tapping it again cancels it. Tapping any other coupon asks the presenter to apply it.
		String code = coupons.get(position).code;
		if (usedCouponCode != null && usedCouponCode.equals(code)) {
			// 已选中的优惠券（点击同一优惠券则为取消）
			resetUsedCoupon();
			ToastUtil.showToast(getActivity(), R.drawable.face_success,"已成功取消使用该优惠券", 1);
			adapter.notifyDataSetChanged();
		} else {
			presenter.useCoupon(code,tntSellPackageId,fromSource,requestParams);
			// A coupon picked from the list is never counted as a typed code.
			editCoupon = false;
		}
	}

	public void setUsedCouponCode(String code) {
		this.usedCouponCode = code;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.debug("onkeydown.....click......"+keyCode);
		// Back and Home both return the current choice. Every other key falls through to the
		// default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
			return super.onKeyDown(keyCode,event);
		}
		returnResult();
		return true;
	}
	
	public void returnResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// These four extras are what the caller reads.
		bundle.putString("sendCouponCode", usedCouponCode);
		bundle.putBoolean("isEditCoupon", editCoupon);
		bundle.putBoolean("isBack", true);
		bundle.putBoolean("operateCoupon", operateCoupon);
		intent.putExtras(bundle);
		getActivity().setResult(104, intent);
		getActivity().finish();
	}


}
