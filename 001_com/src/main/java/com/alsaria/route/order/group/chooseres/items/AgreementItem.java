/*
 * Shows the agreement section: a check box, a description and a flowing row of links, with one
 * link per agreement plus an optional cost statement link. Values arrive through the setters and
 * take effect when getRootView builds the view. initViews clears and rebuilds the links, so it
 * depends on getRootView having run first. Agreement links that have a URL open a web page, and
 * the cost statement link opens the booking info screen. checkAgreed reports whether the box is
 * ticked and shows a toast when it is not.
 */
package com.alsaria.route.order.group.chooseres.items;

import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientCostStatementInnerVo;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.order.group.bookinginfo.HolidayGroupBookingInfoActivity;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 费用说明与协议
 */

public class AgreementItem extends BaseChooseResPresenter implements View.OnClickListener {
    /**
     * Initial state only; checkAgreed reads the live state from cb_check.
     */
    private boolean checked;

    private String agreementDesc;

    private List<RopTicketCountPriceResponse.Xieyi> agreements;

    /**
     * When non-null, an extra link is added after the agreements, and onClick opens the booking
     * info screen with this value.
     */
    private ClientCostStatementInnerVo costStatement;

    private CheckBox cb_check;
    private FlowLayout agreement_container;

    public AgreementItem(ChooseResHostView host) {
        super(host);
    }

    @Override
    public View getRootView() {
        View view = inflateItemView();
        cb_check = (CheckBox) findChildView(view, R.id.cb_check);
        agreement_container = (FlowLayout) findChildView(view, R.id.agreement_container);
        TextView tv_agree_desc = (TextView) findChildView(view, R.id.tv_agree_desc);

        cb_check.setChecked(checked);
        tv_agree_desc.setText(agreementDesc);

        loadAgreements();

        return view;
    }

    /**
     * Every agreement except the last passes through the map step, then the last one is appended
     * from the field, so the list order is kept. No scheduler is given, so the whole chain runs
     * synchronously before this method returns. With no agreements, only the cost statement link
     * is added.
     */
    private void loadAgreements() {
        if (CollectionUtils.isNotEmpty(agreements)) {
            Observable.from(agreements).skipLast(1).map(new Func1<RopTicketCountPriceResponse.Xieyi, RopTicketCountPriceResponse.Xieyi>() {
                @Override
                public RopTicketCountPriceResponse.Xieyi call(RopTicketCountPriceResponse.Xieyi xieyi) {
                    xieyi.setName(xieyi.getName() + "");
                    return xieyi;
                }
            }).toList().subscribe(new Action1<List<RopTicketCountPriceResponse.Xieyi>>() {
                @Override
                public void call(List<RopTicketCountPriceResponse.Xieyi> agreements) {
                    // The last element is read from the field because skipLast left it out of the
                    // emitted list.
                    RopTicketCountPriceResponse.Xieyi xieyi = AgreementItem.this.agreements.get(AgreementItem.this.agreements.size() - 1);

                    if (costStatement != null) {
                        xieyi.setName(xieyi.getName() + "");
                    }
                    agreements.add(xieyi);

                    Observable.from(agreements).subscribe(new Action1<RopTicketCountPriceResponse.Xieyi>() {
                        @Override
                        public void call(final RopTicketCountPriceResponse.Xieyi agreement) {
                            // Each agreement becomes a 12dp text view added to the flow layout in
                            // list order.
                            TextView textView = new TextView(context);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
                            if (TextUtils.isEmpty(agreement.getName())) {
                                agreement.setName("");
                            }
                            textView.setText(agreement.getName());
                            agreement_container.addView(textView);

                            // An agreement without a URL still shows its name but is not
                            // clickable.
                            if (!StringUtils.isEmpty(agreement.getUrl())) {
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A relative URL gets a fixed base prefixed and is written
                                        // back into the agreement. Later clicks then see an
                                        // absolute URL and do not add the prefix again.
                                        if (!agreement.getUrl().startsWith("http")) {
                                            agreement.setUrl("http://api3g.travel.example/clutter/" + agreement.getUrl());
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("url", agreement.getUrl());
                                        intent.putExtra("title", agreement.getName());
                                        intent.putExtra("isZoom", true);
                                        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                                    }
                                });
                            }
                        }
                    });

                    // The cost statement link always comes after all agreement links.
                    addCostStatementLink();
                }
            });
        } else {
            addCostStatementLink();
        }
    }

    private void addCostStatementLink() {
        if (costStatement != null) {
            TextView tv_cost_statement = new TextView(context);
            tv_cost_statement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv_cost_statement.setTextColor(context.getResources().getColor(R.color.color_333333));
            tv_cost_statement.setText("");
            tv_cost_statement.setOnClickListener(this);
            agreement_container.addView(tv_cost_statement);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cost statement link uses this listener, and it is only created when
        // costStatement is non-null.
        if (costStatement != null) {
            Intent intent = new Intent(context, HolidayGroupBookingInfoActivity.class);
            intent.putExtra("costStatement", costStatement);
            context.startActivity(intent);
        }
    }

    @Override
    public void initViews() {
        // Clearing first keeps links from being duplicated, because loadAgreements only adds
        // views.
        agreement_container.removeAllViews();
        loadAgreements();
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_agreement;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setAgreementDesc(String agreementDesc) {
        this.agreementDesc = agreementDesc;
    }

    public void setAgreements(List<RopTicketCountPriceResponse.Xieyi> agreements) {
        this.agreements = agreements;
    }

    public void setCostStatement(ClientCostStatementInnerVo costStatement) {
        this.costStatement = costStatement;
    }

    /**
     * Must be called after getRootView, since cb_check is only assigned there.
     */
    public boolean checkAgreed() {
        if (!cb_check.isChecked()) {
            AppToast.showLong(context, "你需要同意全部合同/协议才能预订哦");
        }
        return cb_check.isChecked();
    }

    @Override
    public ViewGroup getContainer() {
        return null;
    }
}
