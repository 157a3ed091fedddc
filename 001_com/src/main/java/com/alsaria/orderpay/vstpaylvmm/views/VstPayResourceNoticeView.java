/*
 * A notice panel that initView inflates and then hides its top section, bottom section and fourth
 * line, so it shows nothing until a caller picks a state. The showCancelledNotice method shows a
 * cancelled-or-rejected message, and showReviewNotice shows a pending-review message with three
 * lines of text and a fourth visible line.
 */
package com.alsaria.orderpay.vstpaylvmm.views;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

/**
 * 资源提示View(支付提示等)
 */
public class VstPayResourceNoticeView extends VstPayBaseView {
    public VstPayResourceNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();
        inflate(getContext(), R.layout.vstpaytolvmm_resource_notice_layout, this);
        noticeTopLayout=findView(this,R.id.resource_notice_top);
        payNoticeLayout=findView(this,R.id.pay_notice_layout);
        payNoticeImage=findView(this,R.id.pay_notice_image);
        payNoticeText=findView(this,R.id.pay_notice_tv);
        trainNoticeLayout=findView(this,R.id.resource_notice_train);
        bottomNoticeLayout=findView(this,R.id.resource_notice_bottom);
        noticeOneText=findView(this,R.id.pay_notice_one);
        noticeTwoText=findView(this,R.id.pay_notice_two);
        noticeThreeText=findView(this,R.id.pay_notice_three);
        noticeFourText=findView(this,R.id.pay_notice_four);

        // These defaults keep the panel empty until showCancelledNotice or showReviewNotice is
        // called.
        noticeTopLayout.setVisibility(View.GONE);
        bottomNoticeLayout.setVisibility(View.GONE);
        noticeFourText.setVisibility(View.GONE);
    }

    private RelativeLayout noticeTopLayout;     //资源提示顶层Layout       默认隐藏
    private RelativeLayout payNoticeLayout;     //支付提醒layout
    private ImageView payNoticeImage;           //支付提醒的小图标 icon
    private TextView payNoticeText;             //支付提醒文字
    private RelativeLayout trainNoticeLayout;   //火车票资源提示
    private RelativeLayout bottomNoticeLayout;  //底部提示     默认隐藏
    private TextView noticeOneText,noticeTwoText,noticeThreeText,noticeFourText;  //提示（最多四行）


    /**对外提供的操作**/

    //展示 订单已取消或未审核通过
    public void showCancelledNotice(){
        // The cancelled state shows the top section and the pay-notice row with its icon hidden,
        // and hides the train notice, the bottom lines and the fourth line.
        noticeTopLayout.setVisibility(View.VISIBLE);
        payNoticeLayout.setVisibility(View.VISIBLE);
        payNoticeImage.setVisibility(View.GONE);
        payNoticeText.setText("抱歉，订单已取消或未审核通过");
        trainNoticeLayout.setVisibility(View.GONE);
        bottomNoticeLayout.setVisibility(View.GONE);
        noticeFourText.setVisibility(View.GONE);
    }

    //展示 客服审核中
    public void showReviewNotice(){
        // The review state does not touch payNoticeImage, payNoticeText or trainNoticeLayout. If
        // it is called after showCancelledNotice, the icon stays hidden and the cancelled text
        // stays in place.
        noticeTopLayout.setVisibility(View.VISIBLE);
        payNoticeLayout.setVisibility(View.VISIBLE);
        bottomNoticeLayout.setVisibility(View.VISIBLE);
        noticeOneText.setText("客服审核中");
        noticeTwoText.setText("审核结果会尽快以短信方式通知到您");
        // Html.fromHtml turns the font tags into colour spans, so the middle phrase is drawn in a
        // different colour from the text around it.
        String html = "<font color='#666666'>审核通过后请到</font><font color='#D30775'> 我的订单 </font><font color='#666666'>页面进行支付</font>";
        Spanned spanned = Html.fromHtml(html);
        noticeThreeText.setText(spanned);
        // The fourth line's text is never set in this class, so it shows whatever text the layout
        // gives it.
        noticeFourText.setVisibility(View.VISIBLE);
    }
}
