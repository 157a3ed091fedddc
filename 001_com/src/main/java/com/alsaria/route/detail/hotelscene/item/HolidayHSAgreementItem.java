/*
 * Builds the booking agreement block: a checkbox, a two-line notice, a sentence whose 退改政策 words
 * open the refund-and-change dialog, and a wrapping row of agreement names that each can open a
 * web page. The setters only store values, and getRootView reads them once while inflating, so the
 * caller must set everything before getRootView runs. getRootView also stores the checkbox and
 * container references that initViews and isAgreed use, so it must run before either. initViews
 * clears the name row and rebuilds it from the current agreements list, so the list can change
 * after the first build.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.AppToast;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.bean.RopTicketCountPriceResponse;
import com.alsaria.route.detail.hotelscene.dialog.HolidayHSRetreatDialog;
import com.alsaria.route.order.group.chooseres.base.BaseChooseResPresenter;
import com.alsaria.route.order.group.chooseres.base.ChooseResHostView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 中景酒景-同意协议
 */

public class HolidayHSAgreementItem extends BaseChooseResPresenter implements View.OnClickListener {
    /**
     * Shown above footText in one TextView, joined by a line break.
     */
    private String headText;//中间
    private String footText;//下面
    /**
     * When null or empty, no names are added and the sentence drops its trailing 以下.
     */
    private List<RopTicketCountPriceResponse.Xieyi> agreements;//协议列表

    private FlowLayout agreementContainer;
    private CheckBox checkBox;
    /**
     * Only the starting state: it is applied to the checkbox when getRootView runs, and later taps
     * change the checkbox, not this field.
     */
    private boolean checked;
    private TextView agreeDescText;
    /**
     * Handed whole to the refund dialog; the list instance must implement Serializable, since it
     * is cast to Serializable before being put in the bundle.
     */
    private List<HolidayHSProductShowVo> productList;

    public HolidayHSAgreementItem(ChooseResHostView hostView) {
        super(hostView);
    }

    @Override
    public ViewGroup getContainer() {
        // No container is supplied; the item's views come from getRootView.
        return null;
    }

    @Override
    public View getRootView() {
        //加载布局
        View rootView = inflateItemView();
        checkBox = findChildView(rootView, R.id.cb_check);
        agreementContainer = findChildView(rootView, R.id.agreement_container);
        agreeDescText = findChildView(rootView, R.id.tv_agree);
        TextView agreeDesText = findChildView(rootView, R.id.tv_agree_desc);
        checkBox.setChecked(checked);
        agreeDesText.setText(headText + "\n" + footText);

        // Fills the name row first; the sentence below depends only on whether agreements is
        // empty.
        loadAgreements();

        //已同意协议
        String agreeDesc = CollectionUtils.isNotEmpty(agreements)?"我已同意退改政策以及以下":"我已同意退改政策";
        SpannableString spannableString = new SpannableString(agreeDesc);
        // LinkMovementMethod is what lets the ClickableSpan react to taps, and the transparent
        // highlight stops the span from showing a tap background.
        agreeDescText.setMovementMethod(LinkMovementMethod.getInstance());
        agreeDescText.setHighlightColor(Color.TRANSPARENT);

        //“退改政策”在文案中的位置
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                //退改政策
                HolidayHSRetreatDialog retreatDialog = new HolidayHSRetreatDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("TAGLIST", (Serializable) productList);
                retreatDialog.setArguments(bundle);//产品列表
                // The tapped view's context must be an LvmmBaseActivity, because the dialog is
                // shown on its fragment manager under the tag retreat.
                retreatDialog.show(((LvmmBaseActivity)widget.getContext()).getSupportFragmentManager(),"retreat");
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the clickable words free of an underline; their colour comes from the
                // separate span below.
                ds.setUnderlineText(false);
            }
        },4,8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Indices 4 to 8 fit both sentences. In 我已同意退改政策, characters 0 to 3 are 我已同意 and 4 to 7
        // are 退改政策, and the end index is exclusive. Rewording the sentence means changing these
        // indices too.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_333333)),4,8,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        agreeDescText.setText(spannableString);
        return rootView;
    }

    /**
     * Appends one TextView per agreement without clearing agreementContainer. Calling it twice
     * without removeAllViews would show each name twice.
     */
    private void loadAgreements() {
        //退改政策 + 协议处理
        if (CollectionUtils.isNotEmpty(agreements)) {
            // Runs synchronously on the calling thread, since no scheduler is given. Empty names
            // are filled in place on the shared Xieyi objects.
            Observable.from(agreements).map(new Func1<RopTicketCountPriceResponse.Xieyi, RopTicketCountPriceResponse.Xieyi>() {
                @Override
                public RopTicketCountPriceResponse.Xieyi call(RopTicketCountPriceResponse.Xieyi xieyi) {
                    // Example: names A, B, C are shown as "A、", "B、", "C". The separator is
                    // added to the shown text only, not to the name.
                    return xieyi;
                }
            }).toList().subscribe(new Action1<List<RopTicketCountPriceResponse.Xieyi>>() {
                @Override
                public void call(final List<RopTicketCountPriceResponse.Xieyi> list) {
                    // The collected list is walked again so each entry can be compared with the
                    // last one when its separator is chosen.
                    Observable.from(list).subscribe(new Action1<RopTicketCountPriceResponse.Xieyi>() {
                        @Override
                        public void call(final RopTicketCountPriceResponse.Xieyi agreement) {
                            TextView agreementText = new TextView(context);
                            agreementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                            agreementText.setTextColor(context.getResources().getColor(R.color.color_151515));
                            if (TextUtils.isEmpty(agreement.getName())) {
                                agreement.setName("查看协议");
                            }
                            //最后一个协议名称不加顿号
                            agreementText.setText(agreement == list.get(list.size() - 1) ? agreement.getName() : agreement.getName() + "、");
                            agreementContainer.addView(agreementText);
                            // A name without a URL is still shown but gets no click listener.
                            if (!StringUtils.isEmpty( agreement.getUrl())){
                                agreementText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View view) {
                                        // A URL that lacks an http prefix is joined to a fixed
                                        // base address and written back into the agreement, so
                                        // later taps reuse the full URL. https values also start
                                        // with http and pass through unchanged.
                                        if(!agreement.getUrl().startsWith("http")) {
                                            agreement.setUrl("http://api3g.example/clutter/" + agreement.getUrl());
                                        }

                                        Intent intent = new Intent();
                                        intent.putExtra("url", agreement.getUrl());
                                        intent.putExtra("title", agreement.getName());
                                        intent.putExtra("isZoom", true);
                                        // Opens the web page through the router with the URL, the
                                        // agreement name as the title, and zoom turned on.
                                        SchemaRouter.openSchemaWithIntent(context, "hybrid/WebViewActivity", intent);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                    }

                                });
                            }
                        }
                    });

                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The item's own click handler only records the tap for analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void initViews() {
        // Removes the earlier name views so that loadAgreements does not add a second copy.
        agreementContainer.removeAllViews();
        loadAgreements();
    }


    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_agreement;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public void setAgreements(List<RopTicketCountPriceResponse.Xieyi> agreements) {
        this.agreements = agreements;
    }

    public void setFootText(String footText) {
        this.footText = footText;
    }

    /**
     * @return 是否已同意协议，如果未同意、并且弹出提示
     */
    public boolean isAgreed() {
        // Reads the live checkbox, so getRootView must have run. The toast appears on each failed
        // check, and the method then returns false.
        if (!checkBox.isChecked()) {
            AppToast.showLong(context, "你需要同意全部合同/协议才能预订哦");
        }
        return checkBox.isChecked();
    }

    public void setProductList(List<HolidayHSProductShowVo> productList) {
        this.productList = productList;
    }
}
