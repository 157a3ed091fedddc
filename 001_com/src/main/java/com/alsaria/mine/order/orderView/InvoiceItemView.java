/*
 * Builds and fills one invoice row from an inflated layout. inflate2 must run first: it stores
 * every child view in the fields and installs click handlers that report to the given
 * InvoiceItemListener with the row position, a click code and the bean captured at inflate time.
 * The row is then put in one of two states: showApplyPrompt for the placeholder row, or
 * bindInvoice for an existing invoice. Both store the position as the title button's tag, which
 * the title click handler reads back. Click code 1 is sent when the title shows the apply label, 2
 * for any other title text, and 3 for the pay row.
 */
package com.alsaria.mine.order.orderView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.order.model.InvoiceBasicInfoVoListBean;
import com.alsaria.mine.order.ui.view.InvoiceItemListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Not itself a View; it only holds references into the layout that inflate2 returns, so each
 * instance serves exactly one inflated row.
 */
public class InvoiceItemView {
    private LinearLayout titleButton;
    private LinearLayout gainLayout;
    private LinearLayout moneyLayout;
    private LinearLayout progressLayout;
    private LinearLayout taxpayerLayout;
    private LinearLayout typeLayout;
    private LinearLayout courierLayout;
    private LinearLayout payLayout;
    private LinearLayout addressLayout;
    private TextView titleText;
    private TextView unpublishedText;
    private TextView gainText;
    private TextView moneyText;
    private TextView progressText;
    private TextView typeText;
    private TextView courierText;
    private TextView addressText;
    private TextView taxpayerText;
    private ImageView gainIcon;
    private View divider;
    /**
     * Set by inflate2. The handlers read this field at click time, and when it is null a click is
     * only tracked.
     */
    private InvoiceItemListener listener;

    /**
     * Inflates with a null parent, so the root gets its layout params only when the caller adds
     * it. bean may be null, as the placeholder row passes; it is only captured for the listener
     * and is not read here.
     */
    public View inflate2(Context context, InvoiceItemListener listener, final InvoiceBasicInfoVoListBean bean) {
        this.listener = listener;
        View inflate = LayoutInflater.from(context).inflate(R.layout.orderdetail_invoiceview_itemlayout, null);
        titleButton = inflate.findViewById(R.id.orderDetailInvoiceTitleBtnLayout);

        gainLayout = inflate.findViewById(R.id.orderDetailInvoiceGain);
        moneyLayout = inflate.findViewById(R.id.orderDetailInvoiceMoney);
        progressLayout = inflate.findViewById(R.id.orderDetailInvoiceProgress);
        titleText = inflate.findViewById(R.id.orderDetailInvoiceTitleBtnTv);
        unpublishedText = inflate.findViewById(R.id.orderDetailInvoiceUnpublished);
        gainText = inflate.findViewById(R.id.orderDetailInvoiceGainTv);
        moneyText = inflate.findViewById(R.id.orderDetailInvoiceMoneyTv);
        progressText = inflate.findViewById(R.id.orderDetailInvoiceProgressTv);
        gainIcon = inflate.findViewById(R.id.orderDetailInvoiceGainIv);
        divider = inflate.findViewById(R.id.orderDetailInvoiceDivider);

        taxpayerLayout = inflate.findViewById(R.id.orderDetailInvoiceTaxpayerNumber);
        taxpayerText = inflate.findViewById(R.id.orderDetailInvoiceTaxpayerTv);
        typeLayout = inflate.findViewById(R.id.orderDetailInvoiceType);
        typeText = inflate.findViewById(R.id.orderDetailInvoiceTypeTv);
        courierLayout = inflate.findViewById(R.id.orderDetailInvoiceCourierFees);
        courierText = inflate.findViewById(R.id.orderDetailInvoiceCourierFeesTv);
        addressLayout = inflate.findViewById(R.id.orderDetailInvoiceAddress);
        addressText = inflate.findViewById(R.id.orderDetailInvoiceAddressTv);
        payLayout = inflate.findViewById(R.id.orderDetailInvoicePay);
        // bindInvoice sets this row's tag only in the branch that makes the row visible.
        payLayout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (InvoiceItemView.this.listener != null) {
                    // The tag must already hold an Integer, so bindInvoice or showApplyPrompt has
                    // to run before the row is clicked.
                    int position = (int) v.getTag();
                    InvoiceItemView.this.listener.onInvoiceClick(v, position, 3, bean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (InvoiceItemView.this.listener != null) {
                    int position = (int) v.getTag();
                    String text = titleText.getText().toString().trim();
                    // The click code is chosen from the label on screen. showApplyPrompt writes
                    // this exact literal and bindInvoice writes a different one, so the label
                    // doubles as the row state. Changing one literal without the other would send
                    // apply clicks down the view path.
                    if ("申请发票".equals(text)) {
                        InvoiceItemView.this.listener.onInvoiceClick(v, position, 1, bean);
                    } else {
                        InvoiceItemView.this.listener.onInvoiceClick(v, position, 2, bean);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return inflate;
    }

    public void setUnpublishedVisible(boolean unpublishedVisible) {
        unpublishedText.setVisibility(unpublishedVisible ? View.VISIBLE : View.GONE);
    }

    public void setDividerVisible(boolean dividerVisible) {
        divider.setVisibility(dividerVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Placeholder state: hides the gain, amount, progress and address rows, shows the unpublished
     * marker and hides the divider. The taxpayer, type, courier and pay rows are left as inflated.
     */
    public void showApplyPrompt(int position) {
        titleButton.setTag(position);
        setUnpublishedVisible(true);
        gainLayout.setVisibility(View.GONE);
        moneyLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        addressLayout.setVisibility(View.GONE);
        titleText.setText("申请发票");
        setDividerVisible(false);
    }

    /**
     * size is the full list length and position this bean's index; they are used only for the tag,
     * the pay tag and the final divider rule. Each optional row is switched either way, VISIBLE or
     * GONE, from its field.
     */
    public void bindInvoice(int size, int position, InvoiceBasicInfoVoListBean bean) {
        titleButton.setTag(position);
        // A purchaseWay other than these two values leaves the icon as the layout defines it.
        if ("personal".equals(bean.purchaseWay)) {
            DisplayUtils.setImageResource(gainIcon, R.drawable.orderdetail_invoice_attr_person);
        } else if ("company".equals(bean.purchaseWay)) {
            DisplayUtils.setImageResource(gainIcon, R.drawable.orderdetail_invoice_attr_company);
        }
        String title = bean.title;
        gainText.setText(title);

        String taxNumber = bean.taxNumber;
        if (!TextUtils.isEmpty(taxNumber)) {
            taxpayerLayout.setVisibility(View.VISIBLE);
            taxpayerText.setText(taxNumber);
        } else {
            taxpayerLayout.setVisibility(View.GONE);
        }

        String invoiceType = bean.invoiceType;
        if (!TextUtils.isEmpty(invoiceType)) {
            typeLayout.setVisibility(View.VISIBLE);
            // Codes "1" and "2" map to fixed labels. Any other non-empty code is shown raw; for
            // example, "3" appears as 3.
            if ("1".equals(invoiceType)) {
                typeText.setText("普通发票");
            } else if ("2".equals(invoiceType)) {
                typeText.setText("电子发票");
            } else {
                typeText.setText(invoiceType);
            }
        } else {
            typeLayout.setVisibility(View.GONE);
        }

        // Zero or negative amounts show a fixed fallback text instead of a price, so 0.0 is never
        // shown as a formatted zero.
        if (bean.amountYuan > 0) {
            moneyText.setText(PayNavigationHelper.formatPriceYuan(bean.amountYuan));
        } else {
            moneyText.setText("以您实付金额为准");
        }

        double expressFee = bean.expressAmountYuan;
        if (expressFee > 0) {
            courierLayout.setVisibility(View.VISIBLE);
            courierText.setText(PayNavigationHelper.formatPriceYuan(expressFee));
        } else {
            courierLayout.setVisibility(View.GONE);
        }
        String statusCnName = bean.statusCnName;
        // A missing status shows a fixed placeholder text.
        progressText.setText(!TextUtils.isEmpty(statusCnName) ? statusCnName : "暂无");

        // Name and mobile are separated by a space, followed by a line break and the region parts
        // joined with no separator. For example, name A, mobile 123 and parts X, Y, null, Z give
        // "A 123\nXYZ". With an empty mobile the break is omitted too, giving "A XYZ".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bean.fullName)) {
            sb.append(bean.fullName).append(" ");
        }
        if (!TextUtils.isEmpty(bean.mobile)) {
            sb.append(bean.mobile).append("\n");
        }
        // Each non-null part is appended through its string form; null parts are skipped.
        for (Object part : new Object[]{bean.province, bean.city, bean.district, bean.street}) {
            if (part != null) {
                sb.append(part);
            }
        }
        addressText.setText(sb.toString());

        titleText.setText("查看发票");

        // Only an UNPAY status shows the pay row, and only then is the tag set that its click
        // handler unboxes.
        if ("UNPAY".equals(bean.status)) {
            payLayout.setTag(position);
            payLayout.setVisibility(View.VISIBLE);
        } else {
            payLayout.setVisibility(View.GONE);
        }

        // the last item has no divider
        if (position >= (size - 1)) {
            // With size 3, positions 2 and above hide the divider, while size 0 or 1 makes every
            // position match. The divider is only hidden here, so the caller sets its visibility
            // beforehand.
            setDividerVisible(false);
        }
    }
}
