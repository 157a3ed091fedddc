/*
 * Shows the coupons a user can apply, with a header for typing a coupon code and an optional item
 * for exchanging points for a coupon. onCreate reads the route arguments, then onCreateView builds
 * the headers, decides from the points whether the exchange item shows, and asks CouponPresenter
 * to load coupons. Results come back through the CouponView methods, which fill the list, show the
 * empty or error state, or finish with a chosen coupon. Clicks go through inner listener classes
 * that either send a request through the presenter or cancel the selection locally, keeping
 * usedCouponCode, editCoupon and operateCoupon in step. Both exits, finishWithResult and
 * finishWithCoupon, set result code 104 and finish the host activity.
 */
package com.alsaria.mine.coupon.ui.fragment;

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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.BasisModel;
import com.alsaria.base.bean.coupon.ParameterForUseCoupon;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.android.ui.ptr.PullToRefreshBase;
import com.alsaria.android.ui.ptr.PullToRefreshListView;
import com.alsaria.mine.R;
import com.alsaria.mine.base.view.MineBaseFragment;
import com.alsaria.mine.coupon.presenter.CouponPresenter;
import com.alsaria.mine.coupon.bean.MineCouponInfo;
import com.alsaria.mine.coupon.ui.adapter.CouponListAdapter2;
import com.alsaria.mine.coupon.ui.view.CouponView;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用优惠券
 */
public class UseCouponFragment extends MineBaseFragment implements PullToRefreshBase.OnRefreshListener2, CouponView {

	/**
	 * 优惠券对象列表
	 */
	private List<MineCouponInfo.MineCouponBean> couponList = new ArrayList<MineCouponInfo.MineCouponBean>();
	/**
	 * 用户选择的优惠券 Code
	 */
	public String usedCouponCode = "";
	/**
	 * 用户编辑优惠券Code
	 */
	public boolean editCoupon = false;

	// 分路由参数
	private static ParameterForUseCoupon couponParam;
	// 公共请求参数
	private RequestParams requestParams;

	private DisplayMetrics displayMetrics;

	private Button useButton;
	/**
	 * True only when the exchange price is a positive number and the user's points reach it; it
	 * decides whether the point-exchange item is shown and whether the loading layout's empty view
	 * is enabled.
	 */
	private boolean hasEnoughPoints;
	/**
	 * Public so the inner listeners and restoreCouponInput can read and fill it; the 100002 path
	 * rereads its text at click time.
	 */
	public EditText couponEdit;
	private Button dontUseButton;

	// 优惠券列表适配器
	private CouponListAdapter2 couponAdapter;

	private LinearLayout pointExchangeLayout;

	ListView listView;

	private Context context;

	private LoadingLayout1 loadingLayout;
	private LinearLayout headerLayout;

	/**
	 * 优惠券列表
	 */
	private PullToRefreshListView pullListView;

	private LayoutInflater inflater;
	/**
	 * Sent with every useCoupon request, together with fromSource and requestParams.
	 */
	private String sellPackageId;
	/**
	 * createPointExchangeItem sets its background to mark the exchange item as selected or not, so
	 * it must be inflated before that method runs.
	 */
	LinearLayout couponItemLayout;

	/**
	 * 是否操作过
	 */
	private boolean operateCoupon;
	private String fromSource;

	private LinearLayout couponHeaderView;

	private CouponPresenter couponPresenter;

	/**
	 * Starts empty and is filled from the point value of the model passed to onCouponChosen.
	 */
	public String userPoint = "";

	/**
	 * Reads the arguments here so couponParam and the request fields are set before onCreateView
	 * reads them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		initData();
	}

	/**
	 * 初始化
	 */
	private void initData() {
		couponPresenter = new CouponPresenter(getActivity(), this);
		Bundle bundle = this.getArguments();
		// couponParam is static, so this assignment replaces the value seen by every instance and
		// by the inner listeners, which read it directly; onCreateView uses it straight away, so
		// the bundle must carry this key.
		couponParam = bundle.getParcelable("parameterForUseCoupon");
		requestParams = bundle.getParcelable("requestParams");
		sellPackageId = bundle.getString("tntSellPackageId");
		// Starts from the caller's flag, becomes true on any local cancel or returned coupon, and
		// is sent back in the result.
		operateCoupon = bundle.getBoolean("operateCoupon");
		fromSource = bundle.getString("from");
	}

	/**
	 * Builds two header views, decides whether to show the point-exchange item, then starts
	 * loading; the list itself is attached to the loading layout later, in showList.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;

		View couponView = inflater.inflate(R.layout.use_coupon_layout, container, false);
		loadingLayout = (LoadingLayout1) couponView.findViewById(R.id.load_view);

		couponHeaderView = (LinearLayout) inflater.inflate(R.layout.coupon_list_head_layout, null);
		dontUseButton = (Button) couponHeaderView.findViewById(R.id.btn_dont_use);
		dontUseButton.setOnClickListener(new DontUseClickListener());
		couponEdit = (EditText) couponHeaderView.findViewById(R.id.coupon_edt);
		couponEdit.clearFocus();
		useButton = (Button) couponHeaderView.findViewById(R.id.btn_use);
		// The text captured here is empty at creation, but the 100002 branch rereads couponEdit on
		// click, so the code typed at that moment is what gets sent.
		useButton.setOnClickListener(new UseCouponClickListener(getActivity(), couponEdit.getText().toString(), "100002", this));
		// Starts as the code already applied, so a first tap on that coupon in the list cancels it
		// instead of sending a request.
		usedCouponCode = couponParam.getUsedCouponId();

		if (couponParam.getIsEditCoupon() && couponParam.getUsedCouponId() != null && couponParam.getUsedCouponId().trim().length() > 0) {
		}
		headerLayout = (LinearLayout) inflater.inflate(R.layout.use_coupon_header, null);
		// Must exist before addPointExchangeArea runs, because createPointExchangeItem sets its
		// background.
		couponItemLayout = (LinearLayout) inflater.inflate(R.layout.use_coupon_item, null);
		addPointExchangeArea(headerLayout);

		// 如果有积分
		if ((couponParam.getCouponPoint() != null && couponParam.getCouponPoint().trim().length() > 0)
				&& (Double.parseDouble(couponParam.getCouponPoint()) > 0)
				&& (Double.parseDouble(couponParam.getUserpoint()) >= Double.parseDouble(couponParam.getCouponPoint()))) {
			// For example, couponPoint "50" and userpoint "80" give 80 >= 50, so true; a
			// couponPoint of "0" or blank gives false. Both values must parse as numbers, since
			// Double.parseDouble throws NumberFormatException otherwise.
			hasEnoughPoints = true;
		} else {
			hasEnoughPoints = false;
		}

		// Needs couponHeaderView and headerLayout already inflated, since both are added as list
		// headers.
		initListView(headerLayout);

		// 判定是否满足积分要求
		if (hasEnoughPoints) {
			pointExchangeLayout.setVisibility(View.VISIBLE);
			// The empty view is disabled while the exchange item is visible and enabled otherwise,
			// so showEmpty can display its message only when there is no exchange item.
			loadingLayout.setEmptyViewEnabled(false);
		} else {
			pointExchangeLayout.setVisibility(View.GONE);
			loadingLayout.setEmptyViewEnabled(true);
		}
		loadCoupons();
		return couponView;
	}

	/**
	 * 增加积分兑换区域
	 * 
	 * @param headerLayout
	 */
	private void addPointExchangeArea(View headerLayout) {
		// pointExchangeLayout is assigned here and toggled later in onCreateView, so this call has
		// to come before that visibility check.
		pointExchangeLayout = (LinearLayout) headerLayout.findViewById(R.id.point_exchange_area);
		LinearLayout pointExchangeItem = createPointExchangeItem();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pointExchangeLayout.addView(pointExchangeItem, lp);
	}

	/**
	 * 创建积分兑换优惠券
	 * 
	 * @return
	 */
	private LinearLayout createPointExchangeItem() {
		LinearLayout pointExchangeItem = (LinearLayout) inflater.inflate(R.layout.use_coupon_item2, null);
		TextView pointTextView = (TextView) pointExchangeItem.findViewById(R.id.couponnum);
		// 标签
		pointTextView.setText("积分换优惠券");
		TextView exchangepointTextView = (TextView) pointExchangeItem.findViewById(R.id.title);
		// 标题
		exchangepointTextView
				.setText(Html.fromHtml(couponParam.getCouponPoint() + "积分兑换" + "<font color=\"#f3007a\">" + "¥" + couponParam.getExchangeMoney() + "</font>"
						+ "元优惠券"));
		LinearLayout dynamicLayout = (LinearLayout) pointExchangeItem.findViewById(R.id.detail_area);
		dynamicLayout.setVisibility(View.GONE);
		// 副标题
		TextView exchangepointValidityTextView = (TextView) pointExchangeItem.findViewById(R.id.coupon_term_validity);
		exchangepointValidityTextView.setText("您当前的积分为" + couponParam.getUserpoint() + "分");

		// 使用
		TextView exchangeUseTextView = (TextView) pointExchangeItem.findViewById(R.id.usecoupon);
		RelativeLayout btnUseCouponLayout = (RelativeLayout) pointExchangeItem.findViewById(R.id.usecoupon_area);

		// Picks the label: cancel when the already used code equals the exchange coupon's code,
		// and use otherwise, including when the used code is null or blank.
		if (couponParam.getUsedCouponId() != null && couponParam.getUsedCouponId().trim().length() > 0) {
			if (couponParam.getUsedCouponId().equals(couponParam.getIntro_couponCode())) {

				exchangeUseTextView.setText("取消使用");
				Drawable drawable = getResources().getDrawable(R.drawable.use_coupon_cancel);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

			} else {
				exchangeUseTextView.setText("使用");
				Drawable drawable = getResources().getDrawable(R.drawable.use_coupon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

			}
		} else {
			exchangeUseTextView.setText("使用");
			Drawable drawable = getResources().getDrawable(R.drawable.use_coupon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		}

		// The listeners follow the label chosen above: use sends an exchange request through
		// action 100001 from both the text and its surrounding area, while cancel clears the
		// choice locally.
		if (exchangeUseTextView.getText().toString().equals("使用")) {
			DisplayUtils.setBackground(couponItemLayout, null);
			exchangeUseTextView.setOnClickListener(new UseCouponClickListener(getActivity(), couponParam.getIntro_couponCode(), "100001", this));

			btnUseCouponLayout.setOnClickListener(new UseCouponClickListener(getActivity(), couponParam.getIntro_couponCode(), "100001", this));
		} else if (exchangeUseTextView.getText().toString().equals("取消使用")) {
			couponItemLayout.setBackgroundResource(R.drawable.coupon_checked);
			exchangeUseTextView.setOnClickListener(new ReselectCouponClickListener());

			btnUseCouponLayout.setOnClickListener(new ReselectCouponClickListener());
		}

		return pointExchangeItem;
	}

	@Override
	public void showList() {
		// Checking the parent means the list is wired and added to the loading layout only once,
		// since adding a view that already has a parent throws IllegalStateException.
		if (pullListView.getParent() != loadingLayout) {
			listView.setAdapter(couponAdapter);
			listView.setOnItemClickListener(new CouponItemClickListener(this));
			loadingLayout.addView(pullListView);
		}
	}

	@Override
	public void showCoupons(List<MineCouponInfo.MineCouponBean> coupons, boolean isRefresh) {
		// A refresh replaces the held coupons; otherwise new ones are appended, so 5 held plus 3
		// new gives 8.
		if (isRefresh) {
			couponList.clear();
		}
		couponList.addAll(coupons);
		couponAdapter.setCouponList(couponList);
		couponAdapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
	}

	@Override
	public void showEmpty() {
		loadingLayout.showEmptyView("您的当前账户没有可用优惠券");
	}

	/**
	 * 返回前次输入的优惠券
	 * 
	 * @param resetCoupon
	 */
	@Override
	public void restoreCouponInput(boolean resetCoupon) {
		// Runs only when no reset is asked for and a code was used before: the code goes back into
		// the box and the button becomes a cancel button.
		if (!resetCoupon && !StringUtils.isEmpty(couponParam.getUsedCouponId())) {
			editCoupon = true;
			couponEdit.setText(couponParam.getUsedCouponId());
			useButton.setText("取消");
			useButton.setOnClickListener(new CancelCouponClickListener(this));
			// The watcher is added after setText, so restoring the code does not trigger it; any
			// later edit turns the button back into a use button for the new text.
			couponEdit.addTextChangedListener(new CouponTextWatcher(getActivity()));
		}
	}

	/**
	 * 点击我不要优惠券
	 * 
	 */
	class DontUseClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clears the selection locally, then returns the empty code through finishWithResult.
			clearCouponSelection();

			// 返回
			finishWithResult();

		};
	}

	/**
	 * 清空选择的优惠券
	 */
	private void clearCouponSelection() {
		// Records that the user changed the selection, so the result reports operateCoupon as
		// true.
		operateCoupon = true;

		setUsedCouponCode("");

		// 取消选中样式
		if (couponAdapter != null) {
			// The null check covers calls made before initListView creates the adapter.
			couponAdapter.setUsedCouponId("");
		}

	}

	/**
	 * 点击列表中的优惠券：已选中的取消，否则使用该优惠券
	 * 
	 * @param position
	 */
	private void onCouponItemClick(int position) {
		String code = couponList.get(position).code;
		// Tapping the coupon already in use cancels it locally without a server request; any other
		// coupon goes to the presenter as a list choice, so editCoupon becomes false.
		if (usedCouponCode != null && usedCouponCode.equals(code)) {
			clearCouponSelection();
			ToastUtil.show(getActivity(), R.drawable.face_success, "已成功取消使用该优惠券", 1);
			couponAdapter.notifyDataSetChanged();
		} else {
			couponPresenter.useCoupon(code, sellPackageId, fromSource, requestParams);
			editCoupon = false;
		}
	}

	/**
	 * 列表项点击事件
	 */
	class CouponItemClickListener implements AdapterView.OnItemClickListener {
		private UseCouponFragment fragment;

		public CouponItemClickListener(UseCouponFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 去掉列表表头的数量
			int index = position - fragment.listView.getHeaderViewsCount();
			if (index >= 0 && index < fragment.couponList.size()) {
				fragment.onCouponItemClick(index);
			}
		}
	}

	public class CouponTextWatcher implements TextWatcher {

		private Context context;

		public CouponTextWatcher(Context context) {
			this.context = context;
		}

		@Override
		public void afterTextChanged(Editable arg0) {
			// Any edit, including clearing the box, resets the button to use with action 100002.
			useButton.setText("使用");
			useButton.setOnClickListener(new UseCouponClickListener(context, couponEdit.getText().toString(), "100002", UseCouponFragment.this));
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		}
	}

	/**
	 * 使用优惠券事件
	 * 
	 * 
	 */
	public class UseCouponClickListener implements View.OnClickListener {

		/**
		 * 优惠券的编号
		 */
		private String couponCode;
		/**
		 * control code.
		 */
		private String actionCode;
		private Context context;
		private UseCouponFragment fragment;

		/**
		 * UseCouponClickListener 构造
		 * 
		 * @param couponCode
		 * @param flag
		 */
		public UseCouponClickListener(Context context, String couponCode, String flag, UseCouponFragment fragment) {
			super();
			this.couponCode = couponCode;
			this.actionCode = flag;
			this.context = context;
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// The action code picks the request: 100002 sends the typed code and sets editCoupon,
			// 100001 asks the presenter for a point exchange with couponParam and does not read
			// couponCode, and any other code sends the stored couponCode.
			if (actionCode.equals("100002")) {
				couponCode = couponEdit.getText().toString();
				if (couponCode != null && couponCode.trim().length() > 0) {
					couponPresenter.useCoupon(couponCode, sellPackageId, fromSource, requestParams);// 使用编辑的优惠券
					fragment.editCoupon = true;
				} else {
					// Blank input only shows a toast and sends no request.
					ToastUtil.show(context, R.drawable.face_fail, "请输入优惠券代码", 1);
				}
			} else if (actionCode.equals("100001")) {
				// 如果是积分兑换，则直接调用
				couponPresenter.exchangeCoupon(couponParam);
				fragment.editCoupon = false;
			} else {
				couponPresenter.useCoupon(couponCode, sellPackageId, fromSource, requestParams);// 使用选择的优惠券
				fragment.editCoupon = false;
			}
		}
	}

	/**
	 * 再次选择优惠券点击事件
	 * 
	 * 
	 */
	public class ReselectCouponClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Cancels the exchange coupon locally without a server request, then turns the clicked
			// control back into a use control in exchange mode.
			operateCoupon = true;

			setUsedCouponCode("");
			// 如果是取消操作，不需要请求服务器，在本地直接取消已选优惠券
			ToastUtil.show(getActivity(), R.drawable.face_success, "已成功取消使用该优惠券", 1);

			TextView textView = (TextView) v;
			textView.setText("使用");
			Drawable drawable = getResources().getDrawable(R.drawable.use_coupon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

			v.setOnClickListener(new UseCouponClickListener(getActivity(), couponParam.getUsedCouponId(), "100001", UseCouponFragment.this));
		}
	}

	public class CancelCouponClickListener implements View.OnClickListener {
		private UseCouponFragment fragment;

		public CancelCouponClickListener(UseCouponFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			clearCouponSelection();

			ToastUtil.show(fragment.getActivity(), R.drawable.face_success, "已成功取消使用该优惠券", 1);

			// An ImageView is reset to the unchecked icon, and its next click sends the used code
			// through the default branch of UseCouponClickListener; a TextView labelled cancel has
			// its box cleared and becomes a use button.
			if (v instanceof ImageView) {
				ImageView checkImageView = (ImageView) v;
				checkImageView.setImageResource(R.drawable.pay_choose_nocheck);
				v.setOnClickListener(fragment.new UseCouponClickListener(fragment.getActivity(), couponParam.getUsedCouponId(),
						"100003", fragment));
			} else if (v instanceof TextView) {
				TextView textView = (TextView) v;
				if (textView.getText().toString().equals("取消")) {
					if (couponEdit != null) {
						// Clearing the box also fires CouponTextWatcher if restoreCouponInput
						// attached it, which sets the use label and listener as well; the lines
						// below do the same for the case without a watcher.
						couponEdit.setText("");
					}
					Button btn = (Button) v;
					btn.setText("使用");
					v.setOnClickListener(fragment.new UseCouponClickListener(fragment.getActivity(), fragment.couponEdit.getText().toString(), "100002",
							fragment));
				}
			}
		}
	}

	@Override
	public void finishWithCoupon(Intent intent) {
		// When the intent has extras, the current editCoupon flag is added to them and the
		// returned code is recorded before finishing with result code 104; without extras the
		// intent is returned unchanged.
		operateCoupon = true;
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			bundle.putBoolean("isEditCoupon", editCoupon);
			usedCouponCode = bundle.getString("sendCouponCode");
			intent.putExtras(bundle);
		}
		// 返回
		getActivity().setResult(104, intent);
		getActivity().finish();
	}

	/**
	 * 执行点击优惠券行为
	 * 
	 * @param model
	 */
	@Override
	public void onCouponChosen(BasisModel model) {
		// Sends the chosen model's code through the same useCoupon path as a list tap and keeps
		// its point value in userPoint.
		couponPresenter.useCoupon(model.data.code, sellPackageId, fromSource, requestParams);
		userPoint = model.data.point;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {

	}

	/**
	 * 设置已选择优惠券编码
	 * 
	 * @param usedCouponCode
	 */
	public void setUsedCouponCode(String usedCouponCode) {
		this.usedCouponCode = usedCouponCode;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.log("onkeydown.....click......" + keyCode);
		// Back and Home both finish with the current selection and consume the event; other keys
		// go to the base class.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
				finishWithResult();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回前次输入情况
	 */
	public void finishWithResult() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// isBack is always true here; finishWithCoupon does not add it itself.
		bundle.putString("sendCouponCode", usedCouponCode);
		bundle.putBoolean("isEditCoupon", editCoupon);
		bundle.putBoolean("isBack", true);
		bundle.putBoolean("operateCoupon", operateCoupon);

		data.putExtras(bundle);
		getActivity().setResult(104, data);
		getActivity().finish();
	}

	/**
	 * 加载优惠券
	 */
	private void loadCoupons() {
		// The presenter holds this fragment as its CouponView, so results can come back through
		// showList, showCoupons, showEmpty and showError.
		couponPresenter.loadCoupons(loadingLayout, fromSource, requestParams, couponParam.getUsedCouponId());
	}

	private void initListView(View headerView) {
		displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		/*
		 * 生成adapter时将已选优惠券传入
		 */

		couponAdapter = new CouponListAdapter2(getActivity(), couponParam.getUsedCouponId(), this);
		pullListView = (PullToRefreshListView) inflater.inflate(R.layout.pulllistview2, null);
		listView = (ListView) pullListView.getRefreshableView();
		// The code-entry header goes in first so it sits above the point-exchange header; the
		// number of headers also sets the offset that CouponItemClickListener subtracts.
		listView.addHeaderView(couponHeaderView);
		listView.setDividerHeight(0);
		// 添加优惠券列表表头
		listView.addHeaderView(headerView);
		listView.setVerticalScrollBarEnabled(true);

	}

	@Override
	public void showError(String string) {
		ToastUtil.show(context, R.drawable.face_fail, string, 1);
	}

	@Override
	public void loadMore() {
		// Shows the base class loading dialog; refresh below dismisses it.
		showLoadingDialog();
	}

	@Override
	public void refresh() {
		dismissLoadingDialog();
	}

}
