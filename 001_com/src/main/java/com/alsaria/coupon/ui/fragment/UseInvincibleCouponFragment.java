/*
 * Lets the user pick up to five "invincible" coupons from a list loaded by UseCouponPresenter,
 * shows unusable coupons in a paged list below, and hands the choice back to the calling activity
 * with result code 104. onCreate reads the arguments into couponParameter and initialCodes.
 * onCreateView inflates a header holding the usable list, the code field and the titles, and adds
 * it above the unusable LoadMoreRecyclerView. onViewCreated starts the load, and the presenter
 * reports back through the CouponListView callbacks. The coupons list, selectedCount and
 * submitCodes are shared by the selection, marking and submit steps.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alsaria.coupon.ui.callback.CouponListView;
import com.alsaria.comminfo.widget.CommonLoadingLayout;
import com.alsaria.base.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 无敌券选券
 **/

public class UseInvincibleCouponFragment extends CouponBaseFragment implements CouponListView {
    /**
     * Comes from the "requestParams" argument; every loadCoupons call adds
     * couponCategory=INVINCIBLE to this same object before passing it to the presenter.
     */
    private HttpRequestParams requestParams;
    private View rootView;
    /**
     * Inflated separately and later added as the unusable list's header, so the usable section and
     * the unusable items scroll as one list.
     */
    private View headView;
    private CommonLoadingLayout loadingLayout;
    private CommonLoadingLayout couponsLoadingLayout;
    private BaseRVAdapter<MineCouponInfo.MineCouponBean> usableAdapter;
    private BaseRVAdapter<MineCouponInfo.MineCouponBean> unusableAdapter;
    /**
     * Number of usable coupons marked selected; toggleSelect keeps it at 5 or below, and
     * markSelected recounts it from the flags.
     */
    private int selectedCount = 0;
    private ParameterForUseCoupon couponParameter;
    /**
     * The usable beans loaded so far; these are the same objects given to usableAdapter, so flags
     * set here show up when rows bind.
     */
    private List<MineCouponInfo.MineCouponBean> coupons = new ArrayList<MineCouponInfo.MineCouponBean>();
    private TextView usableTitle;
    private TextView unusableTitle;
    private Context context;
    private LoadMoreRecyclerView unusableList;
    private UseCouponPresenter presenter;
    private String fromPage;
    private EditText couponCodeEdit;
    private String editedCouponCode;
    private TextView useCouponCodeButton;
    private String tntSellPackageId;
    private String discountFlag;
    private TextView submitButton;
    private SlideAnimPopupWindow detailPopup;
    private View detailView;
    /**
     * Returned by finishWithResult(boolean); this class assigns it only in initParams, so taps
     * made on the screen are not reflected in it.
     */
    public String[] invincibleCodes = new String[0];
    /**
     * Set to true by collectSelectedCodes when the code field holds non-blank text, and sent back
     * in both result bundles.
     */
    public boolean isEditCoupon = false;
    /**
     * Codes pre-selected each time a batch of usable coupons arrives; it stays an empty array
     * unless the arguments supply codes.
     */
    private String[] initialCodes = new String[0];
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // initParams reads getArguments() without a null check, so the fragment must be given
        // arguments before it is created.
        initParams();
    }

    private void initParams() {
        presenter = new UseCouponPresenter(this.getActivity(), this);
        Bundle args = getArguments();
        couponParameter = new ParameterForUseCoupon();
        couponParameter.setUsedCouponId(args.getString("usedCouponId", ""));
        // getStringArray returns null when the key is absent, which the check below handles.
        couponParameter.setInvincibleCodes(args.getStringArray("invincibleCouponIds"));
        couponParameter.setIsEditCoupon(args.getBoolean("isEditCoupon", false));
        couponParameter.setVisitTime(args.getString("visitTime", ""));
        // loadCoupons calls addParam on this value, so the "requestParams" argument has to be
        // present.
        requestParams = (HttpRequestParams) args.getParcelable("requestParams");
        tntSellPackageId = args.getString("tntSellPackageId");
        discountFlag = args.getString("discountFlag");
        fromPage = args.getString("from");

        // Only a non-empty passed array replaces the empty defaults, so a null or empty one leaves
        // both fields as zero-length arrays rather than null.
        if (couponParameter.getInvincibleCodes()!= null && couponParameter.getInvincibleCodes().length != 0) {
            initialCodes = couponParameter.getInvincibleCodes();
            // Both fields now point to the same array object.
            invincibleCodes=initialCodes;
        }

    }

    public void handleIntent(Intent intent) {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ADJUST_PAN makes the window pan rather than resize when the keyboard opens for the code
        // field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        context = getActivity();
        rootView = inflater.inflate(R.layout.invicible_coupon_layout, container, false);
        // Not attached here; initUnusableList adds it to the unusable list as a header.
        headView = inflater.inflate(R.layout.invincible_coupon_head_layout, container, false);
        // initViews must run first because both list setups use the header and the views it finds.
        initViews();
        initUsableList();

        initUnusableList();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading starts only after onCreateView has built the views, since loadCoupons calls
        // loadingLayout.showLoading.
        loadCoupons();
    }

    private void initViews() {
        loadingLayout = (CommonLoadingLayout) rootView.findViewById(R.id.loading_layout);
        // The retry button on the error state repeats the same load.
        loadingLayout.getRefreshButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons();
            }
        });

        couponsLoadingLayout = (CommonLoadingLayout) headView.findViewById(R.id.loading_layout_coupons);
        usableTitle = (TextView) headView.findViewById(R.id.usable_title);
        unusableTitle = (TextView) headView.findViewById(R.id.unusable_title);

        useCouponCodeButton = (TextView) headView.findViewById(R.id.tv_use_coupon_code);
        // The use-code button starts disabled and half transparent (alpha 128 of 255); CodeWatcher
        // switches it on once the field holds text.
        useCouponCodeButton.setClickable(false);
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same background resource.
        useCouponCodeButton.getBackground().mutate().setAlpha(128);

        couponCodeEdit = (EditText) headView.findViewById(R.id.et_edit_coupon_code);
        couponCodeEdit.addTextChangedListener(new CodeWatcher());
        couponCodeEdit.clearFocus();

        submitButton = (TextView) rootView.findViewById(R.id.tv_submit_invincible_coupon);
        submitButton.setOnClickListener(new SubmitClickListener(context));
    }

    /**
     * Scratch counter used by both markSelected and collectSelectedCodes.
     */
    private int tempSelectedCount;
    /**
     * Returned as need_refresh by finishWithResult(boolean).
     */
    private boolean needRefresh = false;
    /**
     * Marks every loaded coupon whose code is in codes. Each code marks at most the first matching
     * coupon. Nothing changes when codes is null or empty or no coupons are loaded.
     * selectedCount is then set to the number of loaded coupons that are selected.
     */
    private void markSelected(String[] codes){
        if(codes == null || codes.length == 0 || coupons.isEmpty()){
            return ;
        }
        // Example: codes {"A","B"} against coupons with codes A, C, B marks the first and third
        // coupons.
        tempSelectedCount = 0;
        for(int i=0;i<codes.length;i++){
            for (int j=0; j<coupons.size();j++){
                if(codes[i].equals(coupons.get(j).code)){
                    coupons.get(j).setSelect(true);
                    break;
                }
            }
        }
        // Counts every selected flag, so coupons the user already tapped are included along with
        // the ones just marked.
        for (int j=0; j<coupons.size();j++){
            if(coupons.get(j).isSelect()){
                tempSelectedCount++;
            }
        }
        selectedCount = tempSelectedCount;
    }
    private String []submitCodes;

    /**
     * Builds submitCodes from the selected coupons, in list order. With no coupons loaded it
     * reads the code field and builds an empty submitCodes.
     */
    private void collectSelectedCodes(){
        // Trimmed text is used, so a field holding only spaces leaves isEditCoupon and
        // editedCouponCode untouched.
        if(!StringUtils.isEmpty(couponCodeEdit.getText().toString().trim())){
            isEditCoupon = true;
            editedCouponCode = couponCodeEdit.getText().toString().trim();
        }
        // Even on this early exit a typed code has already been recorded above.
        if(coupons.size() == 0){
            submitCodes = new String[0];
            return;
        }
        tempSelectedCount = selectedCount;
        // The array length is selectedCount capped at 5; with 3 selected it holds 3 slots.
        submitCodes = new String[tempSelectedCount< 5?tempSelectedCount:5];
        int index = 0;
        for (int i=0;i<coupons.size();i++){
            // Fills slots in list order; index is the next free slot.
            if((coupons.get(i).isSelect()) && (index<=5)){
                submitCodes[index]=coupons.get(i).code;
                index++;
            }
        }
    }

    private void loadCoupons() {
        loadingLayout.showLoading();
        // The presenter answers through showUsableCoupons, showEmptyState, showLoadError and the
        // unusable-list callbacks.
        requestParams.addParam("couponCategory","INVINCIBLE");
        presenter.loadUsableCoupons(fromPage, requestParams);

    }

    @Override
    public void showUsableCoupons(List<MineCouponInfo.MineCouponBean> couponBeans, boolean isAllCoupons) {


        // isAllCoupons means a full replacement, so both the adapter and the shared list are
        // emptied; otherwise the batch is appended.
        if (isAllCoupons) {
            usableAdapter.clear();
            coupons.clear();
        }
        coupons.addAll(couponBeans);
        // Marking runs before the beans reach the adapter and on every batch, so pre-selected rows
        // bind with the selected icon.
        markSelected(initialCodes);
        usableAdapter.addAll(couponBeans);
        usableAdapter.notifyDataSetChanged();
        loadingLayout.hide();
        showUsableTitle();

    }

    @Override
    public void showEmptyState() {
        // With nothing to show, submitting is hidden and the header's loading layout shows the
        // empty message.
        submitButton.setVisibility(View.GONE);
        usableTitle.setVisibility(View.GONE);
        unusableTitle.setVisibility(View.GONE);
        loadingLayout.hide();
        couponsLoadingLayout.showLoadingMessage("暂无优惠券", 150);

    }

    public void restoreInvincibleCodes() {
        // Non-empty passed codes reset initialCodes for the next showUsableCoupons call; otherwise
        // the usable section title is hidden.
        if(couponParameter.getInvincibleCodes().length!=0){
            initialCodes = couponParameter.getInvincibleCodes();
        }else{
            clearUsableCoupons();
        }
    }

    @Override
    public void showFailToast(String message) {
        ToastUtils.showToast(context, R.drawable.comm_face_fail, message, Toast.LENGTH_LONG);
    }

    @Override
    public void showLoadError() {
        loadingLayout.showError(null);
    }

    @Override
    public void showNoMoreData() {
        // Stops the unusable list from asking for further pages.
        unusableList.setNoMoreData(true);
    }

    @Override
    public void setUnusableCoupons(List<MineCouponInfo.MineCouponBean> moreCoupons) {
        // A null or empty first page hides the unusable title instead of showing an empty section.
        if(moreCoupons == null || moreCoupons.size()< 1){
            showEmptyUnusable();
            return;
        }
        unusableTitle.setVisibility(View.VISIBLE);
        // The first page replaces the adapter contents via replaceAll2, and loadMoreComplete lets
        // the list take the next load-more.
        unusableAdapter.replaceAll2(moreCoupons);
        loadingLayout.hide();
        unusableList.loadMoreComplete();
    }

    @Override
    public void appendUnusableCoupons(List<MineCouponInfo.MineCouponBean> couponBeans) {
        // Later pages are appended after those already shown.
        unusableAdapter.addAll(couponBeans);
        loadingLayout.hide();
        unusableList.loadMoreComplete();
    }



    public void showUsableTitle(){

        usableTitle.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearUnusableCoupons() {
        unusableTitle.setVisibility(View.GONE);
    }

    @Override
    public void clearUsableCoupons() {
        usableTitle.setVisibility(View.GONE);
        loadingLayout.hide();
    }

    @Override
    public void showEmptyUnusable() {
        unusableTitle.setVisibility(View.GONE);
        loadingLayout.hide();
    }

    @Override
    public void showLoadMoreError() {
        unusableList.setLoadMoreError(true);
    }

    /** An applied coupon's result (code 104, as every exit of this screen). */
    @Override
    public void finishWithResult(Intent data) {
        getActivity().setResult(104, data);
        getActivity().finish();
    }

    @Override
    public void resetLoadState() {
        unusableList.loadMoreComplete();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AppLogger.logInfo("onkeydown.....click......" + keyCode);
        // Back and home both leave with isAutoUse false, so the result carries isBack true;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            this.finishWithResult(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    public void finishWithResult(boolean isAutoUse) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Carries the passed-in codes rather than the current tap selection.
        bundle.putStringArray("invincibleCouponIds",invincibleCodes);
        bundle.putBoolean("isEditCoupon",isEditCoupon);
        bundle.putBoolean("need_refresh", needRefresh);
        // isBack is the inverse of isAutoUse.
        bundle.putBoolean("isBack",!isAutoUse);
        intent.putExtras(bundle);
        getActivity().setResult(104, intent);
        getActivity().finish();
    }

    private void initUsableList() {
        RecyclerView usableList = (RecyclerView) headView.findViewById(R.id.rv_usable_invicible_coupon_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        usableList.setHasFixedSize(true);
        usableList.setLayoutManager(layoutManager);
        usableAdapter = new BaseRVAdapter<MineCouponInfo.MineCouponBean>(context, R.layout.use_coupon_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, MineCouponInfo.MineCouponBean item) {

                holder.setText2(R.id.tv_coupon_expired_date, item.handledExpireDate);

                // Shows the amount as "¥" plus the converted, formatted price, with the first
                // character drawn smaller.
                TextSpanHelper.getInstance().setFirstCharSmall((TextView) holder.findView(R.id.tv_discount_amount),
                        "¥" + StringUtils.formatPrice(AmountConverter.convert(item.discountAmount)));

                    ImageView selectedIV = (ImageView) holder.findView(R.id.iv_use_coupon);
                    // The icon is set on every bind because row views are recycled and may still
                    // show another coupon's state.
                    if (item.isSelect()) {
                        selectedIV.setImageResource(R.drawable.comm_selected_icon);
                    } else {
                        selectedIV.setImageResource(R.drawable.coupon_not_check);
                    }
                    // A fresh listener per bind ties the tap to this row's bean and icon,
                    // replacing whatever the recycled view held.
                    CouponSelectListener listener = new CouponSelectListener(item, selectedIV);
                    holder.findView(R.id.iv_use_coupon).setOnClickListener(listener);

                holder.setText2(R.id.tv_coupon_name, item.name);

                // Tapping the coupon's left area opens the detail popup.
                holder.findView(R.id.coupon_item_left_layout).setOnClickListener(new DetailClickListener(item));
            }

        };

        usableList.setAdapter(usableAdapter);
    }

    private void initUnusableList() {
        unusableList = (LoadMoreRecyclerView) rootView.findViewById(R.id.lmrv_unusable_invicible_coupon_list);
        // The header holds the whole usable section, so it sits above the unusable items.
        unusableList.addHeaderView(headView);
        unusableList.setHasFixedSize(true);
        unusableList.setLayoutManager(new LinearLayoutManager(context));
        unusableList.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Further pages arrive through appendUnusableCoupons, showNoMoreData or
                // showLoadMoreError.
                presenter.loadMore();
            }
        });

        unusableAdapter = new BaseRVAdapter<MineCouponInfo.MineCouponBean>(context, R.layout.unusable_coupon_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, MineCouponInfo.MineCouponBean item) {
                holder.setText2(R.id.tv_coupon_expired_date, item.handledExpireDate);
                holder.setText2(R.id.tv_discount_amount, item.discountAmount);
                // Discount coupons show discountAmount as given with the last character resized;
                // others use the same currency format as the usable list.
                if (item.isDiscount) {
                    TextSpanHelper.getInstance().setLastCharSize((TextView) holder.findView(R.id.tv_discount_amount), item.discountAmount);
                } else {
                    TextSpanHelper.getInstance().setFirstCharSmall((TextView) holder.findView(R.id.tv_discount_amount),
                            "¥" + StringUtils.formatPrice(AmountConverter.convert(item.discountAmount)));
                }
                holder.setText2(R.id.tv_coupon_type, item.couponType);
                holder.setText2(R.id.tv_coupon_name, item.name);

                holder.findView(R.id.coupon_item_left_layout).setOnClickListener(new DetailClickListener(item));
            }

        };

        unusableList.setAdapter(unusableAdapter);

    }

    private void showDetail(MineCouponInfo.MineCouponBean item) {
        if (item == null)
            return;
        // fillDetail runs first because it creates detailView, which the popup is built around.
        fillDetail(item);
        // The popup is built once and reused for later items.
        if (detailPopup == null) {
            detailPopup = new SlideAnimPopupWindow(getActivity(), detailView);
        }
        // Anchored through headView, sliding in at the bottom of the window.
        detailPopup.showAtLocation(headView, Gravity.BOTTOM,0, 0);
    }

    /**
     * Detail view references, looked up once when detailView is first inflated and reused for
     * every item.
     */
    TextView detailNameView = null;
    TextView detailPriceView = null;
    TextView detailExpiredDateView = null;
    TextView detailUseScopeView = null;
    TextView detailPlatformView = null;
    TextView detailCodeView = null;
    LinearLayout useScopeLayout = null;

    private void fillDetail(MineCouponInfo.MineCouponBean item) {
        if (item == null)
            return;
        // Inflated lazily on the first detail request only.
        if (detailView == null) {
            detailView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_coupon_detail, null);
            detailView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // detailPopup exists by the time this can be tapped, since showDetail creates
                    // it right after the first fillDetail.
                    detailPopup.dismiss();
                }
            });
            detailNameView = (TextView) detailView.findViewById(R.id.tv_coupon_name);
            detailPriceView = (TextView) detailView.findViewById(R.id.tv_coupon_price);
            detailExpiredDateView = (TextView) detailView.findViewById(R.id.tv_coupon_expired_date);
            detailUseScopeView = (TextView) detailView.findViewById(R.id.tv_coupon_use_scope);
            detailPlatformView = (TextView)detailView.findViewById(R.id.tv_coupon_platform);
            detailCodeView = (TextView) detailView.findViewById(R.id.tv_coupon_code);
            useScopeLayout = (LinearLayout) detailView.findViewById(R.id.ll_use_scope);
        }

        detailNameView.setText(item.name);
        detailPriceView.setText(item.couponType);
        detailPlatformView.setText(item.platform);
        detailCodeView.setText(item.code);

        // A maximum is appended in parentheses, e.g. type "X" with maxCoupon "Y" shows "X(Y)".
        if (!TextUtils.isEmpty(item.maxCoupon)) {
            detailPriceView.setText(item.couponType + "(" + item.maxCoupon + ")");
        }
        // The use limit is appended to the expiry text only when it is non-empty.
        detailExpiredDateView.setText(item.expiredDate + (TextUtils.isEmpty(item.useLimit) ? "" : item.useLimit) + "");
        // The use-scope row is hidden when the coupon has no scope text.
        if (TextUtils.isEmpty(item.useScope)) {
            useScopeLayout.setVisibility(View.GONE);
        } else {
            useScopeLayout.setVisibility(View.VISIBLE);
            detailUseScopeView.setText(item.useScope);
        }

        // The platform row is likewise hidden when the platform text is empty.
        if(TextUtils.isEmpty(item.platform)){
            detailView.findViewById(R.id.coupon_platform_layout).setVisibility(View.GONE);
        } else {
            detailView.findViewById(R.id.coupon_platform_layout).setVisibility(View.VISIBLE);
        }
    }



    /**
     * Holds the bean of the row it was made for, so the popup shows that coupon.
     */
    private class DetailClickListener implements View.OnClickListener {
        private MineCouponInfo.MineCouponBean item;

        public DetailClickListener(MineCouponInfo.MineCouponBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            showDetail(item);
        }
    }

    /**
     * Keeps the bean and the icon so a tap can flip the flag and redraw the icon without rebinding
     * the row.
     */
    private class CouponSelectListener implements View.OnClickListener {

        private MineCouponInfo.MineCouponBean _bean;
        private ImageView _iv;

        CouponSelectListener(MineCouponInfo.MineCouponBean bean, ImageView iv) {
            _bean = bean;
            _iv = iv;
        }

        @Override
        public void onClick(View v) {
            toggleSelect(_bean, _iv);
        }

        private void toggleSelect(MineCouponInfo.MineCouponBean item, ImageView iv) {
            //取消选择
            if (item.isSelect()) {
                iv.setImageResource(R.drawable.coupon_not_check);
                // Deselecting always succeeds and frees one of the five slots.
                selectedCount--;
                item.setSelect(!item.isSelect());
            } else if(!item.isSelect()){
                //选择无敌券（不超过5张）
                if (selectedCount < 5) {
                    // Selection only happens while fewer than 5 are selected: at 4 a tap makes 5,
                    // and at 5 the limit dialog shows and the coupon stays unselected.
                    iv.setImageResource(R.drawable.comm_selected_icon);
                    selectedCount++;
                    item.setSelect(!item.isSelect());
                }else {
                    //已达5张上限
                    showLimitDialog("1个订单最多使用5张无敌券，本单使用券数已达上限。");
                }
            }
        }

        /**
         * A one-button notice: the negative button is hidden and the positive button's handler
         * does nothing extra.
         */
        private void showLimitDialog(String msg) {
            ConfirmDialog dialog = new ConfirmDialog(context, msg, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            dialog.setPositiveText("知道了");
            dialog.getNegativeButton().setVisibility(View.GONE);
            dialog.show();
        }
    }


    public class SubmitClickListener implements View.OnClickListener {
        private Context context;

        SubmitClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {

            // Must run first so submitCodes, editedCouponCode and isEditCoupon reflect the current
            // selection and field.
            collectSelectedCodes();
            Bundle codesBundle = new Bundle();
            codesBundle.putStringArray("invincibleCouponIds",submitCodes);
            // Stays null when the field never held non-blank text.
            codesBundle.putString("sendCouponCodeEdit",editedCouponCode);
            codesBundle.putBoolean("isEditCoupon",isEditCoupon);
            Intent intent = new Intent();
            intent.putExtras(codesBundle);
            // The caller receives the collected codes plus the typed code under result code 104.
            getActivity().setResult(104,intent);
            getActivity().finish();
        }
    }

    class CodeWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enabled state follows the trimmed text: blank text dims the button to alpha 128 and
            // disables it, any other text restores full alpha.
            if(StringUtils.isEmpty(couponCodeEdit.getText().toString().trim())){
                useCouponCodeButton.getBackground().mutate().setAlpha(128);
                useCouponCodeButton.setClickable(false);
            }else{
                useCouponCodeButton.getBackground().mutate().setAlpha(255);
                useCouponCodeButton.setClickable(true);
                // Each non-blank edit sets a new submit listener, so the use-code button returns
                // the same bundle as the submit button, including the typed code.
                useCouponCodeButton.setOnClickListener(new SubmitClickListener(context));
            }
        }
    }
}
