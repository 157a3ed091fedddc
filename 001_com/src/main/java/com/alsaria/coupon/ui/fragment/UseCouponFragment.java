/*
 * Lets the user pick, type or decline a coupon for an order and hands the choice back to the host
 * activity. The presenter loads coupons and reports back through the CouponListView callbacks.
 * Usable coupons go to a ListView inside the header of a load-more RecyclerView, and unusable
 * coupons fill the RecyclerView rows below it. onCreate must read the arguments before
 * onCreateView uses them, and loading starts in onViewCreated once the views exist. Each exit path
 * sets result code 104 and finishes the activity, reporting the shared fields sendCouponCode,
 * isEditCoupon, operateCoupon and needRefresh.
 */
package com.alsaria.coupon.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.popup.SlideAnimPopupWindow;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.coupon.R;
import com.alsaria.coupon.base.util.AmountConverter;
import com.alsaria.coupon.base.view.CouponBaseFragment;
import com.alsaria.coupon.bean.MineCouponInfo;
import com.alsaria.coupon.bean.ParameterForUseCoupon;
import com.alsaria.coupon.presenter.UseCouponPresenter;
import com.alsaria.coupon.ui.adapter.UseCouponAdapter;
import com.alsaria.coupon.ui.callback.CouponListView;
import com.alsaria.comminfo.widget.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠用券Fragment
 */
public class UseCouponFragment extends CouponBaseFragment implements CouponListView {
    /**
     * Read at click time by ApplyClickListener, so the code sent is whatever the box holds when
     * "使用" is tapped.
     */
    public EditText couponEdit;
    private View rootView;
    private View detailView;              //优惠券详情
    private TextView useButton;
    /**
     * Starts as the previously used coupon id in onCreateView. It is then overwritten by an apply
     * click, by resetCouponCode, or by the extras of a presenter-supplied intent.
     */
    public String sendCouponCode = "";        //优惠券编号
    /**
     * Chooses the result key: true sends the code under "sendCouponCodeEdit", false under
     * "sendCouponCode".
     */
    public boolean isEditCoupon = false;  //是否是编辑状态
    private LoadMoreRecyclerView couponListView; //优惠券列表
    private BaseRVAdapter<MineCouponInfo.MineCouponBean> unusableAdapter;
    private LinearLayout headView;
    private HttpRequestParams requestParams;
    private ParameterForUseCoupon parameters;
    private UseCouponAdapter usableAdapter; //优惠券适配器
    private Context context;
    private UseCouponPresenter couponPresenter;
    private View unusableTitleView;
    private View usableTitleView;
    private CommonLoadingLayout couponListLoadingLayout;
    private CommonLoadingLayout loadingLayout;
    private SlideAnimPopupWindow detailPopup;
    private View notUseView;
    /**
     * Usable coupons collected across refreshes. It is the same list handed to usableAdapter, so
     * an item-click position indexes straight into it.
     */
    private List<MineCouponInfo.MineCouponBean> coupons = new ArrayList<>();
    private String tntSellPackageId;
    /**
     * Starts from the "operateCoupon" argument (false if absent). It becomes true when the user
     * clears the coupon or the presenter finishes with a result.
     */
    private boolean operateCoupon;
    /**
     * Set only by the "not use" click. It is returned as "need_refresh", separately from the
     * boolean parameter of finishWithResult.
     */
    private boolean needRefresh;
    /**
     * 详情
     */
    TextView couponNameView = null;
    /**
     * These detail views stay null until fillCouponDetail inflates the detail layout for the first
     * time.
     */
    TextView couponPriceView = null;
    TextView expiredDateView = null;
    TextView useScopeView = null;
    TextView platformView = null;
    TextView codeView = null;
    TextView limitTimeView = null;

    TextView limitChannelView = null;
    LinearLayout useScopeLayout = null;
    LinearLayout limitTimeLayout = null;
    LinearLayout limitChannelLayout = null;
    private String discountFlag;
    private String from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the adapters, the text watcher and toasts, which are created later in
        // onCreateView.
        context = getActivity();
        initArguments();
    }

    /**
     * Assumes getArguments() is non-null. requestParams must also be present, because loadCoupons
     * calls addParam on it without a check.
     */
    private void initArguments() {
        //初始化参数
        couponPresenter = new UseCouponPresenter(getActivity(), this);
        Bundle bundle = getArguments();
        parameters = new ParameterForUseCoupon();
        parameters.setUsedCouponId(bundle.getString("usedCouponId", ""));
        parameters.setIsEditCoupon(bundle.getBoolean("isEditCoupon", false));
        parameters.setVisitTime(bundle.getString("visitTime", ""));
        requestParams = bundle.getParcelable("requestParams");
        tntSellPackageId = bundle.getString("tntSellPackageId");
        operateCoupon = bundle.getBoolean("operateCoupon");
        discountFlag = bundle.getString("discountFlag");
        from = bundle.getString("from");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.use_coupon_layout, container, false);
        loadingLayout = (CommonLoadingLayout) rootView.findViewById(R.id.loading_layout);
        // The retry button on the loading layout repeats the whole initial load.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons();
            }
        });


        // Inflated without a parent because the header is attached later through
        // couponListView.addHeaderView.
        headView = (LinearLayout) inflater.inflate(R.layout.coupon_list_head_layout, null);
        couponListLoadingLayout = (CommonLoadingLayout) headView.findViewById(R.id.loading_layout_coupons);
        couponEdit = (EditText) headView.findViewById(R.id.coupon_edt);
        couponEdit.addTextChangedListener(new CouponCodeWatcher(context));
        couponEdit.clearFocus();

        useButton = (TextView) headView.findViewById(R.id.btn_use);
        // The button starts disabled at half opacity (128 of 255). mutate() gives this view its
        // own drawable state, so the alpha change does not spread to other views sharing that
        // drawable.
        useButton.setClickable(false);
        useButton.getBackground().mutate().setAlpha(128);

        // Seeds the result with the previously used coupon, so backing out without a change
        // returns the same code.
        sendCouponCode = parameters.getUsedCouponId();

        unusableTitleView = headView.findViewById(R.id.unusable_title);
        usableTitleView = headView.findViewById(R.id.usable_title);

        //不使用优惠券按钮的初始化
        notUseView = headView.findViewById(R.id.not_use_layout);
        ImageView dontUseIcon = (ImageView) headView.findViewById(R.id.btn_dont_use);
        notUseView.setOnClickListener(new NotUseClickListener());
        // With no previously used coupon, the "not use" option is drawn as already selected.
        if (TextUtils.isEmpty(parameters.getUsedCouponId())) {
            dontUseIcon.setImageResource(R.drawable.comm_circle_selected_icon);
        }
        // 优惠券列表
        usableAdapter = new UseCouponAdapter(getActivity(), parameters.getUsedCouponId(), this);
        ListView usableLv = (ListView) headView.findViewById(R.id.can_use_coupon_list);
        usableLv.setDividerHeight(0);
        usableLv.setAdapter(usableAdapter);


        // Position i maps directly into coupons because usableAdapter is fed that same list in
        // showUsableCoupons.
        usableLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showCouponDetail(coupons.get(i));
            }
        });


        // The header (code input, "not use" row, usable list) scrolls together with the unusable
        // rows beneath it.
        couponListView = (LoadMoreRecyclerView) rootView.findViewById(R.id.can_not_use_coupon_list);
        couponListView.addHeaderView(headView);
        couponListView.setHasFixedSize(true);
        couponListView.setLayoutManager(new LinearLayoutManager(context));
        couponListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is delegated to the presenter, which reports back through this fragment's
                // callbacks.
                couponPresenter.loadMore();//加载更多优惠券
            }
        });

        unusableAdapter = new BaseRVAdapter<MineCouponInfo.MineCouponBean>(context, R.layout.unusable_coupon_item) {
            @Override
            public void bind(CommonViewHolder helper, int position, MineCouponInfo.MineCouponBean bean) {
                //有效日期
                helper.setText(R.id.tv_coupon_expired_date, bean.handledExpireDate);

                //优惠金额
                helper.setText(R.id.tv_discount_amount, bean.discountAmount);
                // For a discount coupon the amount is shown as given, with its last character
                // resized. Otherwise it goes through AmountConverter and formatNumber, gets a "¥"
                // prefix, and its first character is drawn small.
                if (bean.isDiscount) {
                    TextSpanHelper.getInstance().setLastCharSize(
                            ((TextView) helper.findView(R.id.tv_discount_amount)), bean.discountAmount);
                } else {
                    TextSpanHelper.getInstance().setFirstCharSmall(
                            ((TextView) helper.findView(R.id.tv_discount_amount)),
                            "¥" + StringUtils.formatNumber(AmountConverter.convert(bean.discountAmount)));
                }


                //优惠券类型 & 优惠券名称
                helper.setText(R.id.tv_coupon_type, bean.couponType);
                helper.setText(R.id.tv_coupon_name, bean.name);

                //点击查看优惠券详情
                CouponDetailClickListener listener = new CouponDetailClickListener(bean);
                helper.findView(R.id.coupon_left).setOnClickListener(listener);
                helper.findView(R.id.coupon_middle).setOnClickListener(listener);
                helper.findView(R.id.coupon_right).setOnClickListener(listener);
            }
        };
        couponListView.setAdapter(unusableAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts here rather than in onCreate because loadCoupons touches loadingLayout,
        // which exists only after onCreateView.
        loadCoupons();
    }

    private class CouponDetailClickListener implements View.OnClickListener {

        private MineCouponInfo.MineCouponBean coupon;

        public CouponDetailClickListener(MineCouponInfo.MineCouponBean coupon) {
            this.coupon = coupon;
        }

        @Override
        public void onClick(View view) {
            showCouponDetail(coupon);
        }
    }

    @Override
    public void showUsableCoupons(List<MineCouponInfo.MineCouponBean> coupons, boolean needRefresh) {
        //清空优惠券列表
        if (needRefresh) {
            this.coupons.clear();
        }
        this.coupons.addAll(coupons);
        usableAdapter.setBeans(this.coupons);
        usableAdapter.notifyDataSetChanged();
        loadingLayout.hide();
        showUsableTitle();
    }

    @Override
    public void showEmptyState() {
        notUseView.setVisibility(View.GONE);
        //没有数据时隐藏标题并显示“暂无优惠券”文字
        usableTitleView.setVisibility(View.GONE);
        unusableTitleView.setVisibility(View.GONE);
        loadingLayout.hide();
        couponListLoadingLayout.showLoadingMessage("暂无优惠券", 150);
    }

    /**
     * Putting the used id into the edit box fires CouponCodeWatcher, which enables the "使用" button
     * for that code.
     */
    public void showEditedCode() {
        if (!StringUtils.isNullOrEmpty(parameters.getUsedCouponId())) {
            isEditCoupon = true;
            couponEdit.setText(parameters.getUsedCouponId());
        }
    }

    @Override
    public void showApplying() {
        dialogShow();
    }

    @Override
    public void hideApplying() {
        dialogDismiss();
    }

    @Override
    public void showNoMoreData() {
        couponListView.setNoMoreData(true);
    }

    @Override
    public void finishWithResult(Intent data) {
        // The presenter's intent is forwarded with isEditCoupon added, and sendCouponCode is
        // synced from its extras. An intent without extras is forwarded unchanged.
        operateCoupon = true;
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            bundle.putBoolean("isEditCoupon", isEditCoupon);
            sendCouponCode = bundle.getString("sendCouponCode");
            data.putExtras(bundle);
        }
        getActivity().setResult(104, data);
        getActivity().finish();
    }

    public void showError(String msg) {
        ToastUtils.showToast(context, R.drawable.comm_face_fail, msg, 1);
    }

    @Override
    public void showLoadError() {
        loadingLayout.showError(null);
    }

    @Override
    public void showLoadMoreError() {
        couponListView.setLoadMoreError(true);
    }

    @Override
    public void setUnusableCoupons(List<MineCouponInfo.MineCouponBean> coupons) {
        // A null or empty list only hides the unusable title and the loading layout. It returns
        // before the adapter is touched.
        if (coupons == null || coupons.size() < 1) {
            showEmptyUnusable();
            return;
        }
        clearUnusableCoupons();
        unusableAdapter.replaceAll(coupons);
        unusableTitleView.setVisibility(View.VISIBLE);
        loadingLayout.hide();
        couponListView.loadMoreComplete();
    }

    @Override
    public void appendUnusableCoupons(List<MineCouponInfo.MineCouponBean> coupons) {
        unusableAdapter.addAll(coupons);
        loadingLayout.hide();
        couponListView.loadMoreComplete();
    }

    @Override
    public void clearUsableCoupons() {
        usableTitleView.setVisibility(View.GONE);
        // The "not use" row is hidden only when a user is logged in.
        if (UserManager.isLoggedIn(context)) {
            notUseView.setVisibility(View.GONE);
        }
        loadingLayout.hide();
    }

    @Override
    public void showEmptyUnusable() {
        unusableTitleView.setVisibility(View.GONE);
        loadingLayout.hide();
    }

    @Override
    public void resetLoadState() {
        couponListView.loadMoreComplete();
    }

    public void showUsableTitle() {
        usableTitleView.setVisibility(View.VISIBLE);
        notUseView.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearUnusableCoupons() {
        unusableTitleView.setVisibility(View.GONE);
    }

    private void loadCoupons() {
        loadingLayout.showLoading();
        // This parameter is added to the shared requestParams on every call, including retries
        // from the refresh button.
        requestParams.addParam("couponCategory", "ACTIVITY");
        couponPresenter.loadUsableCoupons(from, requestParams);
    }

    /**
     * Returns true for exactly the four listed sources, and false for null or anything else. For
     * these sources an apply click returns the code directly instead of going through the
     * presenter.
     */
    private boolean isPackageSource(String from) {
        if (from == null) {
            return false;
        }
        switch (from) {
            case "from_ticket":
            case "from_group_holiday":
            case "from_holiday_auto_pack_transport":
            case "from_holiday":
                return true;
            default:
                return false;
        }
    }

    /**
     * Clears the chosen code both in the result field and in the adapter's selection mark, and
     * flags that the coupon was changed.
     */
    private void resetCouponCode() {
        operateCoupon = true;
        setCouponCode("");
        if (usableAdapter != null) {
            usableAdapter.setSelectedCode("");
        }
    }

    /**
     * 设置 编号
     */
    public void setCouponCode(String couponCode) {
        this.sendCouponCode = couponCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.logInfo("onkeydown.....click......" + keyCode);
        //返回返回结果
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回结果
     */
    public void finishWithResult(boolean needRefresh) {
        //带结果返回
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 判断是编辑过的优惠券，还是选择的优惠券
        if (isEditCoupon) {
            bundle.putString("sendCouponCodeEdit", sendCouponCode);
        } else {
            bundle.putString("sendCouponCode", sendCouponCode);
        }

        bundle.putBoolean("isEditCoupon", isEditCoupon);

        bundle.putBoolean("need_refresh", this.needRefresh);
        //是否返回填写订单页面 true 表示直接点击手机返回键或物理键，false表示点击不用优惠券按钮或使用优惠券等下一步
        bundle.putBoolean("isBack", !needRefresh);
        bundle.putBoolean("operateCoupon", operateCoupon);

        intent.putExtras(bundle);
        getActivity().setResult(104, intent);
        getActivity().finish();
    }

    /**
     * 使用优惠券输入框内容监听器
     */
    public class CouponCodeWatcher implements TextWatcher {
        private Context context;

        CouponCodeWatcher(Context context) {
            this.context = context;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {//不做操作
        }

        @Override
        public void afterTextChanged(Editable edit) {
            String code = couponEdit.getText().toString();
            //输入框有值
            if (!StringUtils.isBlank(code)) {
                useButton.getBackground().mutate().setAlpha(255);
                useButton.setText("使用");
                // Action code "100002" sends the click into the typed-code branch of
                // ApplyClickListener.
                useButton.setOnClickListener(new ApplyClickListener(context, code, null, "100002"));
                useButton.setClickable(true);
            } else {
                //输入框无值
                useButton.getBackground().mutate().setAlpha(128);
                useButton.setClickable(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {//不做操作
        }

    }

    /**
     * 点击事件监听
     */
    private class NotUseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ImageView dontUseIcon = (ImageView) headView.findViewById(R.id.btn_dont_use);
            dontUseIcon.setImageResource(R.drawable.comm_circle_selected_icon);

            resetCouponCode();
            needRefresh = true;
            finishWithResult(true);
        }
    }

    /**
     * Action code "100002" handles a typed code. Any other value treats couponCode and amount as a
     * coupon chosen from a list.
     */
    public class ApplyClickListener implements View.OnClickListener {
        private String couponCode;
        private String actionCode; //操作code码
        private String amount;
        private Context context;

        public ApplyClickListener(Context context, String couponCode, String amount, String actionCode) {
            this.couponCode = couponCode;
            this.actionCode = actionCode;
            this.context = context;
            this.amount = amount;
        }

        @Override
        public void onClick(View v) {
            switch (actionCode) {
                //编辑框中点击使用
                case "100002":
                    // Rereads the box at click time instead of using the constructor's snapshot. A
                    // whitespace-only entry still updates sendCouponCode but triggers nothing
                    // else.
                    couponCode = couponEdit.getText().toString();
                    sendCouponCode = couponCode;
                    if (couponCode.trim().length() > 0) {
                        isEditCoupon = true;

                        // For package sources the typed code is returned unchecked under
                        // "sendCouponCodeEdit". Otherwise the presenter is asked to apply it with
                        // the stored request params, package id and discount flag.
                        if (isPackageSource(from)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("sendCouponCodeEdit", sendCouponCode);
                            bundle.putBoolean("isEditCoupon", isEditCoupon);
                            Intent intent = new Intent();
                            intent.putExtras(bundle);
                            getActivity().setResult(104, intent);
                            getActivity().finish();

                        } else {
                            couponPresenter.applyCoupon(couponCode, tntSellPackageId, isEditCoupon, from, requestParams, discountFlag);
                        }
                    }
                    break;
                default:
                    // Any other action code is a list selection, so it clears the edit state and,
                    // for package sources, also returns the amount.
                    isEditCoupon = false;
                    sendCouponCode = couponCode;
                    if (isPackageSource(from)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("sendCouponCode", sendCouponCode);
                        bundle.putString("sendCouponAmount", amount);
                        bundle.putBoolean("isEditCoupon", isEditCoupon);

                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        getActivity().setResult(104, intent);
                        getActivity().finish();
                    } else {
                        couponPresenter.applyCoupon(couponCode, tntSellPackageId, isEditCoupon, from, requestParams, discountFlag);
                    }

                    break;
            }
        }
    }

    private void showCouponDetail(MineCouponInfo.MineCouponBean couponBean) {
        if (couponBean == null) {
            return;
        }
        // Filling comes first because it creates detailView on the first call, and the popup needs
        // that view when it is constructed just below.
        fillCouponDetail(couponBean);

        // The popup is built once and reused, showing whatever the latest fill wrote into the
        // shared detail view.
        if (detailPopup == null) {
            detailPopup = new SlideAnimPopupWindow(getActivity(), detailView);
        }
        detailPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    private void fillCouponDetail(MineCouponInfo.MineCouponBean couponBean) {
        if (couponBean == null) {
            return;
        }

        // The detail layout is inflated once and its child views are cached in fields. Later calls
        // only rewrite their text and visibility.
        if (detailView == null) {
            detailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_detail, null);

            detailView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // detailPopup is non-null by the time this runs, because showCouponDetail
                    // creates it right after the first fill, before any tap is possible.
                    detailPopup.dismiss();
                }
            });

            couponNameView = (TextView) detailView.findViewById(R.id.tv_coupon_name);
            couponPriceView = (TextView) detailView.findViewById(R.id.tv_coupon_price);
            expiredDateView = (TextView) detailView.findViewById(R.id.tv_coupon_expired_date);
            useScopeView = (TextView) detailView.findViewById(R.id.tv_coupon_use_scope);
            platformView = (TextView) detailView.findViewById(R.id.tv_coupon_platform);
            codeView = (TextView) detailView.findViewById(R.id.tv_coupon_code);
            useScopeLayout = (LinearLayout) detailView.findViewById(R.id.ll_use_scope);
            limitTimeView = (TextView) detailView.findViewById(R.id.tv_coupon_limit_time);
            limitChannelView = (TextView) detailView.findViewById(R.id.tv_coupon_limit_channel);
            limitTimeLayout = (LinearLayout) detailView.findViewById(R.id.ll_coupon_limit_time);
            limitChannelLayout = (LinearLayout) detailView.findViewById(R.id.ll_coupon_limit_channel);
        }

        couponNameView.setText(couponBean.name);
        couponPriceView.setText(couponBean.couponType);

        platformView.setText(couponBean.platform);
        codeView.setText(couponBean.code);

        if (StringUtils.isNotEmpty(couponBean.useChannel)) {
            limitChannelLayout.setVisibility(View.VISIBLE);
            limitChannelView.setText(couponBean.useChannel);
        } else {
            limitChannelLayout.setVisibility(View.GONE);
        }

        // The visit-date line appears only when both ends are present, each trimmed by formatDate.
        if (StringUtils.isNotEmpty(couponBean.visitStartTime) && StringUtils.isNotEmpty(couponBean.visitEndTime)) {
            limitTimeLayout.setVisibility(View.VISIBLE);
            limitTimeView.setText("仅限游玩日期在" + formatDate(couponBean.visitStartTime) + "-" + formatDate(couponBean.visitEndTime) + "期间的订单使用");
        } else {
            limitTimeLayout.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(couponBean.maxCoupon)){
            couponPriceView.setText(couponBean.couponType +"("+ couponBean.maxCoupon + ")");
        }

        // The use limit is appended directly after the expiry text with no separator.
        expiredDateView.setText(couponBean.expiredDate + (TextUtils.isEmpty(couponBean.useLimit) ? "" : couponBean.useLimit));
        if (TextUtils.isEmpty(couponBean.useScope)) {
            useScopeLayout.setVisibility(View.GONE);
        } else {
            useScopeLayout.setVisibility(View.VISIBLE);
            useScopeView.setText(couponBean.useScope);
        }

        if (TextUtils.isEmpty(couponBean.platform)) {
            detailView.findViewById(R.id.coupon_platform_layout).setVisibility(View.GONE);
        } else {
            detailView.findViewById(R.id.coupon_platform_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inputs longer than 10 characters keep only their first 10, and every "-" becomes ".". For
     * example, "yyyy-MM-dd HH:mm" becomes "yyyy.MM.dd". Input must be non-null, which the caller
     * guarantees through its isNotEmpty checks.
     */
    private String formatDate(String inputDate){
        String formatDate = "";
        if(inputDate.length() > 10){
            formatDate = inputDate.substring(0, 10);
            formatDate = formatDate.replaceAll("-", ".");
        }else{
            formatDate = inputDate.replaceAll("-", ".");
        }
        return formatDate;
    }
}
