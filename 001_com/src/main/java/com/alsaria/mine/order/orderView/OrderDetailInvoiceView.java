/*
 * Shows an order's invoices as a vertical list of InvoiceItemView rows with a more toggle. The
 * host supplies orderId, categoryId and the fragment through setters, then calls renderInvoices
 * with the bean list or addPlaceholderItem for an apply prompt. Collapsed, only the first invoice
 * is shown; clicking the more row flips expanded and renders the stored list again. All rows share
 * one InvoiceItemListener, which maps the row click code to navigation: 1 opens the invoice form
 * for a result, 2 opens the invoice detail and raises needRefresh, and 3 opens an order payment
 * screen for the express fee.
 */
package com.alsaria.mine.order.orderView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.ui.view.InvoiceItemListener;
import com.alsaria.mine.order.ui.view.OrderCustomizeBaseView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class OrderDetailInvoiceView extends OrderCustomizeBaseView implements View.OnClickListener {
    private LinearLayout listLayout;
    private LinearLayout moreLayout;
    private TextView moreText;
    private ImageView moreIcon;
    /**
     * Starts collapsed. Only toggleExpanded changes it, and renderInvoices reads it to decide how
     * many rows to build.
     */
    private boolean expanded = false;
    private String orderId = "";
    private String categoryId = "";
    /**
     * The list last passed to renderInvoices, kept so toggling can rebuild the rows without the
     * host passing it again.
     */
    private List<InvoiceBasicInfoVoListBean> invoiceList;
    /**
     * Raised when a detail screen is opened. It is exposed only through the getter and setter, and
     * nothing in this class clears it.
     */
    private boolean needRefresh = false;
    private Fragment fragment;

    public OrderDetailInvoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public List<InvoiceBasicInfoVoListBean> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<InvoiceBasicInfoVoListBean> invoiceList) {
        this.invoiceList = invoiceList;
    }

    /**
     * Flips the state, swaps the arrow icon and label, then rebuilds every row. The stored list is
     * passed straight back in, so an earlier renderInvoices call must have stored one.
     */
    private void toggleExpanded() {
        if (!expanded) {
            this.expanded = true;
            DisplayUtils.setImageResource(moreIcon, R.drawable.orderlist_toolbar_type_up);
            moreText.setText("收起更多发票");
        } else {
            this.expanded = false;
            DisplayUtils.setImageResource(moreIcon, R.drawable.orderlist_toolbar_type_down);
            moreText.setText("查看更多发票");
        }
        renderInvoices(getInvoiceList());
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // Only the more row is wired to this listener in onInit; the id check makes any other view
        // skip the toggle.
        if (view.getId() == R.id.orderDetailInvoiceMoreView) {
            toggleExpanded();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private InvoiceItemListener invoiceListener = new InvoiceItemListener() {

        @Override
        public void onInvoiceClick(View view, int position, int clickId, InvoiceBasicInfoVoListBean bean) {
            // Code 1 comes from a row whose title holds the apply label. bean is not read here, so
            // the placeholder row with its null bean ends up on this path. The form is opened for
            // a result with request code 18 through the stored fragment, so setFragment must be
            // called before this click.
            if (clickId == 1) {//申请发票
                Intent intent = new Intent();
                intent.putExtra("invoiceOrderId", getOrderId());
                intent.putExtra("invoiceUsedFor", "submit");
                intent.putExtra("invoice", "save");
                intent.putExtra("from", "order_detail");
                intent.putExtra("invoiceCategoryId", getCategoryId());
                SchemaRouter.openSchemaForResult(getFragment(), "comminfo/FillInInvoiceActivity", intent, 18);
            } else if (clickId == 2) {//查看发票
                // Code 2 ignores null beans. The refresh flag is raised before navigation, whether
                // or not the detail screen changes anything.
                if (bean != null) {
                    setNeedRefresh(true);
                    Intent intent = new Intent();
                    intent.putExtra("invoiceOrderId", getOrderId());
                    intent.putExtra("invoiceId", bean.invoiceId);
                    intent.putExtra("invoiceStatus", bean.invoiceSourceType);
                    intent.putExtra("invoiceCategoryId", getCategoryId());
                    SchemaRouter.openSchemaWithIntent(getContext(), "comminfo/InvoiceDetailActivity", intent);
                }
            } else if (clickId == 3) {//去付快递费
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The express order id is used when present, otherwise the order's own id. For
                // example, an empty expressOrderId queries payment against orderId.
                bundle.putString("orderId", !TextUtils.isEmpty(bean.expressOrderId) ? bean.expressOrderId : getOrderId());
                bundle.putString("queryType", "INVOICE_FEE");
                bundle.putString("from", "mineorder_detail");
                intent.putExtra("bundle", bundle);
                SchemaRouter.openSchemaWithIntent(getContext(), "orderpay/BookOrderPayVSTActivity", intent);
            }
        }

    };

    @Override
    protected void onInit() {
        super.onInit();
        setOrientation(VERTICAL);
        // Inflates the layout as this view's children, then looks up the list container and the
        // more row. The more row starts hidden.
        inflate(getContext(), R.layout.orderdetail_invoiceview_layout, this);
        listLayout = findChild(this, R.id.orderDetailInvoiceListLayout);
        moreLayout = findChild(this, R.id.orderDetailInvoiceMoreView);
        moreText = findChild(this, R.id.orderDetailInvoiceMoreTv);
        moreIcon = findChild(this, R.id.orderDetailInvoiceMoreIv);
        moreLayout.setOnClickListener(this);
        setMoreVisible(false);
    }

    public void setMoreVisible(boolean visible) {
        moreLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Replaces every row with one apply prompt row at position 0. The null bean is not read on
     * this path, because an apply click (code 1) uses only the order and category ids.
     */
    public void addPlaceholderItem() {
        listLayout.removeAllViews();
        InvoiceItemView itemView = new InvoiceItemView();
        View item = itemView.inflate2(getContext(), invoiceListener, null);
        itemView.showApplyPrompt(0);
        listLayout.addView(item);
    }

    /**
     * Stores the list, clears old rows and builds new ones; the list must not be null. With three
     * invoices, collapsed builds only position 0 with no divider. Expanded builds positions 0 to 2
     * with dividers on 0 and 1, because bindInvoice hides the last one. Null beans are skipped but
     * keep their index, so a null first entry leaves the collapsed list empty.
     */
    public void renderInvoices(List<InvoiceBasicInfoVoListBean> invoiceList) {
        setInvoiceList(invoiceList);
        listLayout.removeAllViews();
        int total = invoiceList.size();
        // when collapsed only the first invoice is shown
        int shown = expanded ? total : Math.min(total, 1);
        for (int position = 0; position < shown; position++) {
            InvoiceBasicInfoVoListBean bean = invoiceList.get(position);
            if (bean == null) {
                continue;
            }
            InvoiceItemView itemView = new InvoiceItemView();
            View item = itemView.inflate2(getContext(), invoiceListener, bean);
            // Set before bindInvoice, which may only hide it again for the last position.
            if (expanded) {
                itemView.setDividerVisible(true);
            } else {
                itemView.setDividerVisible(false);
            }
            itemView.bindInvoice(total, position, bean);
            listLayout.addView(item);
        }
        // The more row is only ever shown here; with one invoice or none its visibility is left
        // unchanged.
        if (total > 1) {
            setMoreVisible(true);
        }
    }

}
