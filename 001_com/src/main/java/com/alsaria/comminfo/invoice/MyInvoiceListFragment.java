/*
 * Shows one paged invoice list for the tab named by the invoiceTabFlag argument. It fetches pages
 * of ten from QUERY_INVOICE_LIST and binds each invoice into a card whose buttons depend on
 * operatorStrategy. pageNum is the shared cursor: loadInvoiceList sends it, an accepted reply
 * increments it, and pull refresh, a successful cancel or a RESULT_OK return for request code
 * 22019 reset it to 1 before reloading. Page 1 drives the LoadingLayout1 states (loading, empty
 * message, error), while later pages only end the load-more footer. Card buttons open the fill-in,
 * detail, web-view or payment screens, or a confirm popup that leads to cancelInvoice.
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
import android.widget.LinearLayout;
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
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.base.view.ptr.spring.SpringView;
import com.alsaria.android.ui.recyclerview.LoadMoreRecyclerView;
import com.alsaria.comminfo.R;
import com.alsaria.comminfo.base.ComminfoUrls;
import com.alsaria.comminfo.bean.InvoiceListResponseVo;
import com.alsaria.comminfo.bean.InvoiceSituationModel;
import com.alsaria.comminfo.bean.QueryInvoiceListModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MyInvoiceListFragment extends LvmmBaseFragment implements SpringView.OnRefreshListener {

    private LoadMoreRecyclerView recyclerView;
    /**
     * Next page to request, counted from 1. It is incremented only after an accepted reply, so a
     * failed page is asked for again with the same number.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private LoadingLayout1 loadingLayout;
    private BaseRVAdapter adapter;

    /**
     * Tab flag read from the arguments, "1" or "2" as set by the hosting activity, or null when no
     * arguments were given. It is sent as invoiceTabFlag in list requests, as invoiceType in
     * cancel requests and as invoiceStatus to the screens opened from a card.
     */
    private String tabFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_invoice_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            tabFlag = getArguments().getString("invoiceTabFlag");
        }

        // initViews must run before loadInvoiceList, because loading uses the recyclerView,
        // loadingLayout and adapter that initViews creates.
        initViews(view);
        loadInvoiceList();
    }

    private void initViews(View view){

        recyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.holiday_recylerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds a 10dp gap above every item, the first one included.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, DisplayUtils.dp2px(10), 0, 0);
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }
        });
        // Reaching the end of the list requests whatever page pageNum points at, which is the page
        // after the last accepted one.
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadInvoiceList();
            }
        });
        adapter = new BaseRVAdapter<InvoiceListResponseVo>(getActivity(), R.layout.my_invoice_list_item) {
            @Override
            public void bind(CommonViewHolder holder, final int position, final InvoiceListResponseVo data) {

                TextView invoiceTitle = (TextView) holder.findView(R.id.invoice_title);
                TextView btnInvoice1 = (TextView) holder.findView(R.id.btn_invoice_1);
                TextView btnInvoice2 = (TextView) holder.findView(R.id.btn_invoice_2);
                TextView btnInvoice3 = (TextView) holder.findView(R.id.btn_invoice_3);
                TextView invoiceAmount = (TextView) holder.findView(R.id.invoice_amount);
                TextView invoiceOrderId = (TextView) holder.findView(R.id.invoice_order_id);

                // Each title branch sets both the text and the icon, the fallback included, so a
                // recycled card never keeps the previous item's title. titleNum "2" shows the
                // company name and "1" shows the person name.
                if (data.getTitle()!= null && "2".equals(data.getTitle().titleNum)) {
                    invoiceTitle.setText(data.getTitle().companyName);
                    invoiceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_company,0,0,0);
                } else if(data.getTitle() != null && "1".equals(data.getTitle().titleNum)) {
                    invoiceTitle.setText(data.getTitle().personName);
                    invoiceTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.comminfo_invoice_attr_person,0,0,0);
                } else {
                    invoiceTitle.setText("");
                    invoiceTitle.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                }

                holder.setText2(R.id.invoice_situation, data.invoiceStatusDesc);
                holder.setText2(R.id.invoice_item_name, "开票项目：" + data.invoiceProject);

                if (!StringUtils.isEmpty(data.balance)) {
                    // balance is parsed as an integer and divided by 100 with integer division, so
                    // "12345" shows 123. A non-numeric balance makes parseInt throw
                    // NumberFormatException.
                    int val = Integer.parseInt(data.balance) / 100;
                    // The span runs from index 5 to 6 plus the digit count. The five-character
                    // label ends at index 4 and ¥ sits at index 5, so for 123 the range 5 to 9
                    // covers "¥123" and styles it at size 14 in color_ff8800.
                    TextSpanHelper.getInstance().setSizeAndColorSpan(invoiceAmount, "开票金额：¥" + val, 5, (6 + String.valueOf(val).length()), 14, ContextCompat.getColor(getActivity(), R.color.color_ff8800));
                } else {
                    // With no balance, a fixed note replaces the figure at text size 12.
                    invoiceAmount.setText("开票金额：以您实付金额为准");
                    invoiceAmount.setTextSize(12);
                }
                if (data.getInvoiceTypeVo() != null) {
                    holder.setText2(R.id.invoice_type, "开票类型：" + data.getInvoiceTypeVo().invoiceTypeName);
                } else {
                    holder.setText2(R.id.invoice_type, "开票类型：");
                }

                //拼装订单
                if (CollectionUtils.isNotEmpty(data.getOrderId())) {
                    // Joins the order ids with "、" and then deletes the trailing separator, so [A,
                    // B] becomes "A、B". The list is non-empty here, so there is always a separator
                    // to delete.
                    StringBuilder builder = new StringBuilder();
                    for (String orderId : data.getOrderId()) {
                        builder.append(orderId).append("、");
                    }
                    builder.delete(builder.length() - 1, builder.length());
                    invoiceOrderId.setText(builder.toString());
                } else {
                    invoiceOrderId.setText("");
                }
                //按钮的操作与隐藏
                if ("0".equals(data.operatorStrategy)) {
                    //不显示按钮
                    btnInvoice1.setVisibility(View.GONE);
                    btnInvoice2.setVisibility(View.GONE);
                    btnInvoice3.setVisibility(View.GONE);
                } else if ("1".equals(data.operatorStrategy)) {
                    //显示两个按钮；  修改发票；  取消申请
                    btnInvoice1.setVisibility(View.VISIBLE);
                    btnInvoice2.setVisibility(View.VISIBLE);
                    btnInvoice3.setVisibility(View.GONE);
                    //监听事件
                    btnInvoice1.setText("修改发票");
                    // Strategy "1": the edit button copies address, bank and title data into new
                    // InvoiceAddressVo and InvoiceItem objects for FillInInvoiceActivity, with
                    // invoiceUsedFor "update". A null source part leaves the matching object with
                    // its defaults.
                    btnInvoice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                             //修改发票
                            InvoiceAddressVo address = new InvoiceAddressVo();
                            if (data.getInvoiceAddress() != null) {
                                address.province = data.getInvoiceAddress().province;
                                address.city = data.getInvoiceAddress().city;
                                address.district = data.getInvoiceAddress().district;
                                address.street = data.getInvoiceAddress().street;
                                address.postCode = data.getInvoiceAddress().postCode;
                                address.receiverName = data.getInvoiceAddress().receiverName;
                                address.receiverPhone = data.getInvoiceAddress().receiverPhone;
                            }

                            InvoiceItem textInvoiceContent = new InvoiceItem();
                            if (data.getBankAccountVo() != null) {
                                textInvoiceContent.setRegisterAddress(data.getBankAccountVo().registryAddress);
                                textInvoiceContent.setRegisterPhone(data.getBankAccountVo().registryPhone);
                                textInvoiceContent.setBank(data.getBankAccountVo().bankAccount);
                                textInvoiceContent.setAccount(data.getBankAccountVo().accountBankAccount);
                            }

                            // The title text follows titleNum as on the card: person name for "1",
                            // company name for "2", otherwise unset. The tax number and titleType
                            // are copied for any title.
                            if (data.getTitle() != null) {
                                textInvoiceContent.setTaxNumber(data.getTitle().taxNum);
                                if ("1".equals(data.getTitle().titleNum)) {
                                    textInvoiceContent.setTitle(data.getTitle().personName);
                                } else if ("2".equals(data.getTitle().titleNum)) {
                                    textInvoiceContent.setTitle(data.getTitle().companyName);
                                }

                                textInvoiceContent.setTitleType(data.getTitle().titleNum);
                            }

                            Intent intent = new Intent(getActivity(), FillInInvoiceActivity.class);
                            intent.putExtra("invoiceId", data.invoiceId);
                            intent.putExtra("invoiceAddress", address);
                            intent.putExtra("invoiceItem", textInvoiceContent);
                            intent.putExtra("invoiceTypeVo", data.getInvoiceTypeVo());//开票方式信息
                            // Only the first order id is passed on, or an empty string when there
                            // is none.
                            intent.putExtra("invoiceOrderId", CollectionUtils.isNotEmpty(data.getOrderId()) ? data.getOrderId().get(0) : "");//订单
                            intent.putExtra("invoiceStatus", tabFlag);
                            intent.putExtra("invoiceCategoryId", data.categoryId);
                            intent.putExtra("invoiceUsedFor", "update");
                            intent.putExtra("invoiceContent", data.invoiceProject);
                            // 22019 is the request code that onActivityResult matches to reload
                            // the list from page 1 after a RESULT_OK return.
                            startActivityForResult(intent, 22019);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    btnInvoice2.setText("取消申请");
                    btnInvoice2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // The cancel button opens the confirm popup with the invoice id and
                            // the first order id, or an empty string when there is none.
                            showCancelPopup(data.invoiceId, CollectionUtils.isNotEmpty(data.getOrderId()) ? data.getOrderId().get(0) : "");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("2".equals(data.operatorStrategy)) {
                    //显示一个按钮；重新申请
                    btnInvoice1.setVisibility(View.VISIBLE);
                    btnInvoice2.setVisibility(View.GONE);
                    btnInvoice3.setVisibility(View.GONE);
                    btnInvoice1.setText("重新申请");
                    btnInvoice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {

                            //重新申请
                            Intent intent = new Intent(getActivity(), FillInInvoiceActivity.class);
                            // Strategy "2": reapply sends no address or InvoiceItem, only the id,
                            // type, first order, tab flag, category and project, with
                            // invoiceUsedFor "save" instead of "update".
                            intent.putExtra("invoiceId", data.invoiceId);
                            intent.putExtra("invoiceTypeVo", data.getInvoiceTypeVo());//开票方式信息
                            intent.putExtra("invoiceOrderId", CollectionUtils.isNotEmpty(data.getOrderId()) ? data.getOrderId().get(0) : "");//订单
                            intent.putExtra("invoiceStatus", tabFlag);
                            intent.putExtra("invoiceCategoryId", data.categoryId);
                            intent.putExtra("invoiceUsedFor", "save");
                            intent.putExtra("invoiceContent", data.invoiceProject);
                            startActivityForResult(intent, 22019);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("3".equals(data.operatorStrategy)){
                    //显示一个按钮；查看电子发票
                    btnInvoice1.setVisibility(View.VISIBLE);
                    btnInvoice2.setVisibility(View.GONE);
                    btnInvoice3.setVisibility(View.GONE);
                    btnInvoice1.setText("查看电子发票");
                    btnInvoice1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Strategy "3" opens elecInvoiceUrl through the router's hybrid web
                            // view, without an action bar but with a close view, and slides it in
                            // from the bottom.
                            intent.putExtra("url", data.elecInvoiceUrl);
                            intent.putExtra("isShowActionBar", false);
                            intent.putExtra("isShowCloseView", true);
                            SchemaRouter.openSchemaWithIntent(getActivity(), "hybrid/WebViewActivity", intent);
                            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else if ("4".equals(data.operatorStrategy)) {
                    //显示一个按钮；支付开票快递费
                    btnInvoice1.setVisibility(View.GONE);
                    btnInvoice2.setVisibility(View.GONE);
                    btnInvoice3.setVisibility(View.VISIBLE);
                    // Strategy "4" uses only the third button, which routes to the payment screen
                    // with expressOrderId and query type INVOICE_FEE packed inside a "bundle"
                    // extra.
                    btnInvoice3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("orderId",data.expressOrderId);
                            bundle.putString("queryType","INVOICE_FEE");
                            intent.putExtra("bundle", bundle);
                            SchemaRouter.openSchemaWithIntent(getActivity(),"orderpay/BookOrderPayVSTActivity", intent);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                //发票详情
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Tapping the card opens the detail screen for every status code except
                        // "2". The click is tracked either way.
                        if (!"2".equals(data.invoiceStatusCode)) {
                            Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                            intent.putExtra("invoiceId", data.invoiceId);//发票ID
                            intent.putExtra("invoiceOrderId", CollectionUtils.isNotEmpty(data.getOrderId()) ? data.getOrderId().get(0) : "");
                            intent.putExtra("invoiceCategoryId", data.categoryId);
                            intent.putExtra("invoiceStatus", tabFlag);
                            startActivityForResult(intent, 22019);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        loadingLayout = (LoadingLayout1) view.findViewById(R.id.loading_layout);
        // Retry reloads the current pageNum. After a failed first page that is still 1, since only
        // an accepted reply increments it.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                loadInvoiceList();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void loadInvoiceList(){
        recyclerView.setVisibility(View.VISIBLE);
        // The full-screen loading state appears only for the first page. Later pages rely on the
        // load-more footer.
        if (pageNum == 1) {
            loadingLayout.showLoading();
        }
        // Records which page this request is for, so the success handler can drop a reply that
        // arrives after pageNum has moved. For example, a page-3 reply that returns after a
        // refresh has reset pageNum to 1 is ignored.
        final int requestPage = pageNum;
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                AppLogger.logError("onSuccess() response getInvoiceList");
                // loadMoreComplete runs before the staleness check, so the footer is released even
                // when the reply is dropped.
                recyclerView.loadMoreComplete();
                if (requestPage != pageNum) {
                    return;
                }
                QueryInvoiceListModel model = JsonUtils.fromJson(response, QueryInvoiceListModel.class);
                // Only code 1 with non-null data counts as accepted. Any other reply shows the
                // error state when on page 1 and leaves pageNum unchanged.
                if (model != null && model.getCode() == 1 && model.getData()!= null) {
                    loadingLayout.hideLoading();
                    // A false hasNextPage turns off further load-more.
                    recyclerView.setNoMore(!model.getData().hasNextPage);
                    if (CollectionUtils.isNotEmpty(model.getData().getInvoiceVOList())) {
                        // Page 1 replaces the whole adapter list, so a refresh drops the old rows.
                        // Later pages append.
                        if (pageNum == 1) {
                            adapter.replaceAll2(model.getData().getInvoiceVOList());
                        } else {
                            adapter.addAll(model.getData().getInvoiceVOList());
                        }
                    } else {
                        // An empty first page shows the no-records message. An empty later page
                        // shows nothing but still advances pageNum.
                        if (pageNum == 1) {
                            loadingLayout.showMessageWithIcon("亲，暂无发票记录哦~", R.drawable.bg_none_bill);
                        }
                    }
                    ++pageNum;
                } else {
                    if (pageNum == 1) {
                        loadingLayout.showError(null);
                    }
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                // onFailure and onIntercept do not compare against requestPage. They decide on the
                // error state from the current pageNum.
                if (pageNum == 1) {
                    loadingLayout.showError(null);
                }
                recyclerView.loadMoreComplete();
            }

            @Override
            public void onIntercept() {
                AppLogger.logError("onIntercept() response getInvoiceList");
                if (pageNum == 1) {
                    loadingLayout.showError(null);
                }
                recyclerView.loadMoreComplete();
            }
        };

        HttpRequestParams params = new HttpRequestParams();
        // The request carries pageNum as it stands when sent, with a fixed page size of 10 rows.
        params.addIntParam("pageSize", pageSize);
        params.addIntParam("page", pageNum);
        params.addParam("invoiceTabFlag", tabFlag);
        ApiProvider.requestUrl(getActivity(), ComminfoUrls.QUERY_INVOICE_LIST, params, callback);
    }

    @Override
    public void onRefresh() {
        // Pull refresh restarts from page 1, whose reply then replaces the adapter contents.
        pageNum = 1;
        loadInvoiceList();
    }

    @Override
    public void onLoadMore() {

    }

    private void showCancelPopup(final String invoiceId, final String orderId) {
        final PopupWindow popupWindow;
        // Builds a full-screen popup, dimmed with a half-transparent black background, that asks
        // the user to confirm cancelling one invoice.
        popupWindow = new PopupWindow(getActivity());
        popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.comminfo_invoice_cancel_pop, null);

        RelativeLayout invoicePopLayout = (RelativeLayout) view.findViewById(R.id.invoice_pop_layout);
        // Tapping the outer layout closes the popup without cancelling.
        invoicePopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        view.findViewById(R.id.invoice_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Sends the cancel request, then closes the popup without waiting for the reply.
                cancelInvoice(invoiceId, orderId);
                popupWindow.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable with a background set lets a back press or an
        // outside touch dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.centerInCenterOutStyle);
        // Centered on the activity's decor view, so it covers the whole window.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void cancelInvoice(String invoiceNo, String orderNo) {
        // Shows a progress dialog, which each of the two callbacks dismisses first.
        dialogShow();
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("invoiceId", invoiceNo);
        params.addParam("orderId", orderNo);
        // The tab flag goes out under the name invoiceType here, unlike invoiceTabFlag in the list
        // request.
        params.addParam("invoiceType", tabFlag);
        ApiProvider.requestUrl(getActivity(), ComminfoUrls.CANCEL_INVOICE, params, new ApiCallback() {
            @Override
            public void onSuccess(String response) {
                dialogDismiss();
                InvoiceSituationModel model = JsonUtils.fromJson(response, InvoiceSituationModel.class);
                // A reply without code 1 or data just closes the dialog, with no toast. Only a
                // true success flag shows the toast and reloads from page 1.
                if (model != null && model.getData() != null && model.getCode() == 1) {
                    if (model.getData().success) {
                        AppToast.showShort(getActivity(), "取消成功");
                        pageNum = 1;
                        loadInvoiceList();
                    } else {
                        AppToast.showLong(getActivity(), "取消失败");
                    }
                }
            }

            @Override
            public void onFailure(int i, Throwable throwable) {
                dialogDismiss();
                AppToast.showLong(getActivity(), "取消失败");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return for request code 22019, from the fill-in or detail screen,
        // reloads from page 1. Other returns leave the list as it is.
        if (Activity.RESULT_OK == resultCode && 22019 == requestCode) {
            //申请；编辑成功，返回列表刷新
            pageNum = 1;
            loadInvoiceList();

        }
    }
}
