/*
 * Shows a paged list of invoices for one tab, narrowed by an order id, with per-row actions chosen
 * by each invoice's operatorStrategy. onViewCreated reads the tab flag and builds the list,
 * adapter and loading view. After that, setOrderId, pull-to-refresh, retry, scrolling to the end,
 * a successful cancel or a returning detail screen all call requestInvoiceList. It sends pageNum,
 * pageSize, tabFlag and orderId, filters the rows by tourType, then replaces or appends them and
 * advances pageNum. setOrderId must run after onViewCreated, because the request uses views that
 * initViews assigns.
 */
package com.alsaria.comminfo.invoice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.comminfo.pbc.bean.InvoiceAddressVo;
import com.alsaria.android.comminfo.pbc.bean.InvoiceItem;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.base.ComminfoUrls;
import com.alsaria.comminfo.bean.InvoiceListResponseVo;
import com.alsaria.comminfo.bean.InvoiceSituationModel;
import com.alsaria.comminfo.bean.QueryInvoiceSearchListModel;

import java.util.List;

/**
 * Serves as a SpringView refresh listener: onRefresh reloads from page 1, while further pages come
 * from the RecyclerView's own load-more listener.
 */
public class MyInvoiceSearchFragment extends LvmmBaseFragment implements SpringView.OnRefreshListener{
    private LoadMoreRecyclerView recyclerView;
    private LoadingLayout1 loadingLayout;

    private BaseRVAdapter<InvoiceListResponseVo> adapter;
    /**
     * Next page to request, starting at 1; it is reset to 1 to reload from the top and advanced by
     * one after each accepted successful response.
     */
    private int pageNum = 1;
    /**
     * Fixed page size, sent as pageSize with every list request.
     */
    private int pageSize = 10;
    /**
     * Tab flag from the fragment arguments. It is sent as invoiceTabFlag, used to keep only rows
     * whose tourType equals it, passed to child screens as invoiceStatus, and sent as invoiceType
     * when cancelling.
     */
    private String tabFlag;
    /**
     * Order filter sent with every list request; it stays null until setOrderId stores one.
     */
    private String orderId;
    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment; all
     * setup happens in the lifecycle callbacks.
     */
    public MyInvoiceSearchFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invoice_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are optional; without them tabFlag stays null.
        if(getArguments()!=null){
            tabFlag = getArguments().getString("invoiceTabFlag");
        }
        initViews(view);
    }
    /**
     * Left empty: further pages are requested through the RecyclerView's load-more listener set in
     * initViews.
     */
    @Override
    public void onLoadMore() {
    }
    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.holiday_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {

                // Gives every item a 10dp gap above it and no side or bottom inset.
                outRect.set(0, DisplayUtils.dpToPx(10), 0, 0);   // 为recyclerview的每个item设置边框

            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
            {

                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // Reaching the end requests pageNum, which already points at the next page after the
        // previous success.
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestInvoiceList();
            }
        });


        // Binds one invoice per row. Every click listener closes over the row's item, so a click
        // acts on the invoice that was bound to that row.
        adapter = new BaseRVAdapter<InvoiceListResponseVo>(getActivity(), R.layout.my_invoice_list_item) {
            @Override
            public void bind(final CommonViewHolder holder, int position, final InvoiceListResponseVo item) {
                TextView title = (TextView) holder.findView(R.id.invoice_title);
                TextView btnInvoice1 = (TextView) holder.findView(R.id.btn_invoice_1);
                TextView btnInvoice2 = (TextView) holder.findView(R.id.btn_invoice_2);
                TextView btnInvoice3 = (TextView) holder.findView(R.id.btn_invoice_3);
                TextView invoiceAmount = (TextView) holder.findView(R.id.invoice_amount);
                TextView invoiceOrderId = (TextView) holder.findView(R.id.invoice_order_id);

                //title--
                if(item.getTitle()!=null&& "2".equals(item.getTitle().titleNum)){
                    // titleNum "2" shows the company name with the company icon and "1" shows the
                    // person name with the person icon. Any other value or a null title clears
                    // both the text and the icon, so a recycled row keeps nothing from its
                    // previous item.
                    title.setText(item.getTitle().companyName);
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_company,0,0,0);
                }else if(item.getTitle()!=null&& "1".equals(item.getTitle().titleNum)){
                    title.setText(item.getTitle().personName);
                    title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_person,0,0,0);
                }else{
                    title.setText("");
                    title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }
                holder.setText2(R.id.invoice_situation,item.invoiceStatusDesc);
                holder.setText2(R.id.invoice_item_name,"开票项目："+item.invoiceProject);
                if(!StringUtils.isEmpty(item.balance)){
                    // balance is parsed as an integer and divided by 100 with truncation; for
                    // example, "12345" gives 123, and the text becomes the label followed by ¥123.
                    int length = Integer.parseInt(item.balance)/100;
                    // The span starts at index 5, the ¥ after the five-character label, and ends
                    // at 6 plus the digit count. For 123 it covers indices 5 to 9, which is
                    // "¥123", at size 14 in the orange color.
                    TextSpanHelper.getInstance().setSizeAndColorSpan(invoiceAmount, "开票金额：\u00a5"+length, 5,
                            6+String.valueOf(length).length(), 14, ContextCompat.getColor(getActivity(), R.color.color_ff8800));
                }else{
                    // Without a balance, the row says the amount follows the actual payment and
                    // uses a smaller size of 12.
                    invoiceAmount.setText("开票金额：以您实付金额为准");
                    invoiceAmount.setTextSize(12);
                }
                if(item.getInvoiceTypeVo()!=null){
                    holder.setText2(R.id.invoice_type,"开票类型："+item.getInvoiceTypeVo().invoiceTypeName);
                }else{
                    holder.setText2(R.id.invoice_type,"开票类型：");
                }
                if(CollectionUtils.isNotEmpty(item.getOrderId())){
                    // Joins all order ids with the 、 separator, so [A, B] becomes A、B.
                    StringBuilder stringBuilder = new StringBuilder();
                    for(String orderId:item.getOrderId()){
                        stringBuilder.append(orderId).append("、");
                    }
                    // Removes the trailing separator the loop leaves; the list is non-empty in
                    // this branch, so there is always one to remove.
                    stringBuilder.delete(stringBuilder.length()-1, stringBuilder.length());
                    invoiceOrderId.setText(stringBuilder.toString());
                }else{
                    invoiceOrderId.setText("");
                }
                //底部按钮--
                if("0".equals(item.operatorStrategy)){
                    // operatorStrategy picks the bottom actions: "0" shows none, "1" shows edit
                    // and cancel, "2" shows reapply, "3" shows the electronic invoice link and "4"
                    // shows only the third button.
                    btnInvoice1.setVisibility(View.GONE);
                    btnInvoice2.setVisibility(View.GONE);
                    btnInvoice3.setVisibility(View.GONE);
                }else if("1".equals(item.operatorStrategy)){
                    btnInvoice1.setVisibility(View.VISIBLE);
                    btnInvoice2.setVisibility(View.VISIBLE);
                    btnInvoice3.setVisibility(View.GONE);
                    btnInvoice1.setText("修改发票");
                    btnInvoice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Starts from empty objects, so missing address, bank or title data
                            // just leaves those fields unset in the fill-in screen.
                            InvoiceAddressVo vo = new InvoiceAddressVo();
                            if(item.getInvoiceAddress()!=null){
                                vo.province = item.getInvoiceAddress().province;
                                vo.city = item.getInvoiceAddress().city;
                                vo.district = item.getInvoiceAddress().district;
                                vo.street = item.getInvoiceAddress().street;
                                vo.postCode = item.getInvoiceAddress().postCode;
                                vo.receiverName = item.getInvoiceAddress().receiverName;
                                vo.receiverPhone = item.getInvoiceAddress().receiverPhone;
                            }
                            InvoiceItem invoiceItem = new InvoiceItem();
                            if(item.getBankAccountVo()!=null){
                                invoiceItem.setRegisterAddress(item.getBankAccountVo().registryAddress);
                                invoiceItem.setRegisterPhone(item.getBankAccountVo().registryPhone);
                                invoiceItem.setBank(item.getBankAccountVo().bankAccount);
                                invoiceItem.setAccount(item.getBankAccountVo().accountBankAccount);
                            }
                            if(item.getTitle()!=null){
                                invoiceItem.setTaxNumber(item.getTitle().taxNum);
                                // The title text follows the title type, as in the row display:
                                // the person name for "1" and the company name for "2".
                                if("1".equals(item.getTitle().titleNum)){
                                    invoiceItem.setTitle(item.getTitle().personName);
                                }else if("2".equals(item.getTitle().titleNum)){
                                    invoiceItem.setTitle(item.getTitle().companyName);
                                }
                                invoiceItem.setTitleType(item.getTitle().titleNum);
                            }
                            Intent intent = new Intent(getActivity(), FillInInvoiceActivity.class);
                            intent.putExtra("invoiceId", item.invoiceId);
                            intent.putExtra("invoiceAddress", vo);
                            intent.putExtra("invoiceItem", invoiceItem);
                            intent.putExtra("invoiceTypeVo", item.getInvoiceTypeVo());
                            // Only the first order id is passed on, or an empty string when the
                            // invoice has none.
                            intent.putExtra("invoiceOrderId", CollectionUtils.isNotEmpty(item.getOrderId())?item.getOrderId().get(0):"");
                            intent.putExtra("invoiceStatus", tabFlag);
                            intent.putExtra("invoiceCategoryId", item.categoryId);
                            // update marks an edit of this existing invoice, unlike the save mode
                            // used by reapply.
                            intent.putExtra("invoiceUsedFor", "update");
                            intent.putExtra("invoiceContent", item.invoiceProject);
                            startActivity(intent);
                        }
                    });
                    btnInvoice2.setText("取消申请");
                    btnInvoice2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel asks for confirmation in a popup before sending the cancel
                            // request.
                            showCancelPopup(item.invoiceId, CollectionUtils.isNotEmpty(item.getOrderId())?item.getOrderId().get(0):"");
                        }
                    });
                }else if("2".equals(item.operatorStrategy)){
                   // Reapply opens the same fill-in screen in save mode, with the invoice id,
                   // type, category and content but no prefilled address or invoice item.
                   btnInvoice1.setVisibility(View.VISIBLE);
                    btnInvoice2.setVisibility(View.GONE);
                    btnInvoice3.setVisibility(View.GONE);
                    btnInvoice1.setText("重新申请");

                    btnInvoice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), FillInInvoiceActivity.class);
                            intent.putExtra("invoiceId", item.invoiceId);
                            intent.putExtra("invoiceTypeVo", item.getInvoiceTypeVo());
                            intent.putExtra("invoiceOrderId", CollectionUtils.isNotEmpty(item.getOrderId())?item.getOrderId().get(0):"");
                            intent.putExtra("invoiceStatus", tabFlag);
                            intent.putExtra("invoiceCategoryId", item.categoryId);
                            intent.putExtra("invoiceUsedFor", "save");
                            intent.putExtra("invoiceContent", item.invoiceProject);
                            startActivity(intent);
                        }
                    });
                } else if("3".equals(item.operatorStrategy)){
                    btnInvoice1.setVisibility(View.VISIBLE);
                    btnInvoice2.setVisibility(View.GONE);
                    btnInvoice3.setVisibility(View.GONE);
                    btnInvoice1.setText("查看电子发票");
                    btnInvoice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            // Opens the invoice's electronic invoice URL in the hybrid web view,
                            // with no action bar but with a close button.
                            intent.putExtra("url", item.elecInvoiceUrl);
                            intent.putExtra("isShowActionBar", false);
                            intent.putExtra("isShowCloseView", true);
                            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                            // Runs right after the launch, so the web view slides in from the
                            // bottom while this screen fades out.
                            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                        }
                    });
                }else if("4".equals(item.operatorStrategy)){
                    btnInvoice1.setVisibility(View.GONE);
                    btnInvoice2.setVisibility(View.GONE);
                    // Only the third button shows here; it opens the order payment screen with the
                    // first order id and the INVOICE_FEE query type inside a nested bundle.
                    btnInvoice3.setVisibility(View.VISIBLE);
                    btnInvoice3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId", CollectionUtils.isNotEmpty(item.getOrderId())?item.getOrderId().get(0):"");
                            bundle.putString("queryType", "INVOICE_FEE");
                            intent.putExtra("bundle",bundle);
                            SchemaRouter.openSchemaWithIntent(getActivity(), "orderpay/BookOrderPayVSTActivity", intent);
                        }
                    });
                }


                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows whose invoiceStatusCode is "2" do not open the detail screen.
                        if(!"2".equals(item.invoiceStatusCode)) {
                            Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                            intent.putExtra("invoiceId", item.invoiceId);
                            intent.putExtra("invoiceOrderId", CollectionUtils.isNotEmpty(item.getOrderId())?item.getOrderId().get(0):"");
                            intent.putExtra("invoiceCategoryId", item.categoryId);
                            intent.putExtra("invoiceStatus", tabFlag);
                            // onActivityResult matches 22019 and reloads from page 1 when the
                            // detail screen returns RESULT_OK.
                            startActivityForResult(intent, 22019);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        // Retry from the error or empty state requests the current pageNum again.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestInvoiceList();
            }
        });
    }
    public void setOrderId(String orderId){
        // Reloads from page 1 when no order id is stored yet or when the new one differs; passing
        // the same id again does nothing.
        if(!StringUtils.isNotEmpty(this.orderId)||!this.orderId.equals(orderId)){
            this.orderId = orderId;
            pageNum = 1;
            requestInvoiceList();
        }
    }
    private void requestInvoiceList() {
        // Only the first page takes over the screen with the loading view; later pages rely on the
        // list's load-more footer.
        if(pageNum==1) {
            loadingLayout.showLoading();
        }
        // Captures the page being requested, so the callback can tell whether pageNum changed
        // while the request was in flight.
        final int requestPage = pageNum;
        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logError("onSuccess() response getInvoiceList");

                // Runs before the staleness check, so the load-more state ends even when the
                // response is then ignored.
                recyclerView.loadMoreComplete();
                // Drops the response if pageNum has moved on. For example, if a refresh reset it
                // to 1 while page 3 was loading, the page-3 rows never land in the new list.
                if(requestPage != pageNum){
                    return;
                }
                QueryInvoiceSearchListModel model = JsonUtils.fromJson(response, QueryInvoiceSearchListModel.class);
                // Success needs a parsed model, code 1 and non-null data; anything else is handled
                // like a failure.
                if(model!=null&&model.getCode() == 1&&model.getData()!=null){
                    loadingLayout.hideLoading();
                    // Load-more stays enabled while the server returns any rows, judged before the
                    // tab filter removes any of them.
                    recyclerView.setLoadMoreEnabled(CollectionUtils.isNotEmpty(model.getData()));
                    if(CollectionUtils.isNotEmpty(model.getData())){
                        //只保留当前标签页类型的发票
                        List<InvoiceListResponseVo> invoiceTabData = model.getData();
                        // Walks backwards so that removing an entry does not shift the indices
                        // still to be visited. Rows whose tourType differs from tabFlag are
                        // removed from the response list in place.
                        for(int i=invoiceTabData.size()-1;i>=0;i--){
                            if(!tabFlag.equals(invoiceTabData.get(i).tourType)){
                                invoiceTabData.remove(invoiceTabData.get(i));
                            }
                        }
                    }
                    // Checked again after filtering, so a page whose rows were all removed counts
                    // as empty.
                    if(CollectionUtils.isNotEmpty(model.getData())){
                        if(pageNum ==1) {
                            // Page 1 replaces the adapter's contents; later pages are appended.
                            adapter.replaceAll2(model.getData());
                        }else{
                            adapter.addAll(model.getData());
                        }
                    }else{
                        if(pageNum ==1) {
                            // The empty-state message appears only for page 1; an empty later page
                            // just adds nothing.
                            loadingLayout.showMessageWithIcon("亲，暂无发票记录哦~", R.drawable.bg_none_bill);
                        }
                    }
                    // Advanced after every accepted success, empty pages included, so the next
                    // request asks for the following page.
                    pageNum++;
                }else {
                    if(pageNum == 1) {
                        loadingLayout.showError((Throwable) null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                // Errors take over the screen only on page 1. A failed later page just ends the
                // load-more state and leaves pageNum unchanged, so the next attempt asks for the
                // same page.
                if(pageNum == 1) {
                    loadingLayout.showError((Throwable) null);
                }
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onIntercept() {
                AppLogger.logError("onIntercept() response getInvoiceList");
                if(pageNum == 1) {
                    loadingLayout.showError((Throwable) null);
                }
                recyclerView.loadMoreComplete();
            }
        };
        HttpRequestParams requestParams = new HttpRequestParams();
        // The server pages by page and pageSize, and the tab flag and order id narrow the results.
        requestParams.addIntParam("pageSize", pageSize);
        requestParams.addIntParam("page", pageNum);
        requestParams.addParam("invoiceTabFlag", tabFlag);
        requestParams.addParam("orderId", orderId);
        ApiProvider.requestUrl(getActivity(), ComminfoUrls.GET_INVOICE_DETAIL_BY_PAGE, requestParams, apiCallback);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over from page 1, and the response replaces the list.
        pageNum = 1;
        requestInvoiceList();
    }
    //取消弹出层--
    private void showCancelPopup(final String invoiceId, final String orderId){
        // Full-screen popup whose background layout dismisses it when tapped.
        final PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.comminfo_invoice_cancel_pop, null);
        ((RelativeLayout)popView.findViewById(R.id.invoice_pop_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭;
                popupWindow.dismiss();
            }
        });
        popView.findViewById(R.id.invoice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消发票;
                cancelInvoice(invoiceId, orderId);
                // The popup closes right away; the cancel result is reported later by toast.
                popupWindow.dismiss();
            }
        });

        // Translucent black backdrop. Outside touch and focus let a tap outside or the back key
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(popView);
        popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
        // Centered over the activity's decor view, so it covers the whole window.
        popupWindow.showAtLocation (getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void cancelInvoice(String invoiceId, String orderId){
        // The progress dialog is dismissed in onSuccess and onFailure.
        dialogShow();
        HttpRequestParams requestParams = new HttpRequestParams();
        requestParams.addParam("invoiceId", invoiceId);
        requestParams.addParam("orderId", orderId);
        // tabFlag is sent as the invoiceType of the cancel request.
        requestParams.addParam("invoiceType", tabFlag);
        ApiProvider.requestUrl(getActivity(), ComminfoUrls.CANCEL_INVOICE, requestParams, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                InvoiceSituationModel model = JsonUtils.fromJson(response, InvoiceSituationModel.class);

                // A toast appears only when code is 1. A true success flag also reloads from page
                // 1 to show the changed status, and a false flag shows the failure toast. Other
                // codes or missing data show nothing.
                if(model!=null&&model.getData()!=null){
                    if(model.getCode()==1){
                        if(model.getData().success) {
                            AppToast.showShort(getActivity(), "取消成功");
                            pageNum =1;
                            requestInvoiceList();
                        }else{
                            AppToast.showLong(getActivity(),"取消失败");
                        }
                    }
                }
            }
            @Override
            public void onFailure(int statusCode, Throwable throwable) {
                dialogDismiss();
                AppToast.showLong(getActivity(),"取消失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the detail screen opened with 22019 that returns RESULT_OK triggers a reload from
        // page 1.
        if (Activity.RESULT_OK == resultCode &&22019== requestCode) {
            pageNum = 1;
            requestInvoiceList();
        }
    }
}
