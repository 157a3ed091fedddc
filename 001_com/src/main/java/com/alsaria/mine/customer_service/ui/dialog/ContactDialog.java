/*
 * Builds and shows a bottom-anchored, full-width dialog offering up to three ways to reach
 * customer service: online chat, a phone call and a weixin ID. Builder collects the values and
 * build() passes them to the private constructor, which creates the window and inflates the
 * content at once; each contact entry is made visible and clickable only when its data is present.
 * A click on any entry or on the close icon dismisses the dialog, runs that entry's action and
 * then reports a type string to the optional ContactCallback.
 */
package com.alsaria.mine.customer_service.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.mine.R;
import com.alsaria.mine.service.ContactService;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 联系客服弹窗
 */
public class ContactDialog implements View.OnClickListener {
    /**
     * The constructor casts the given context to Activity, so the builder must be given an
     * Activity; it supplies the display size, dials the phone and is passed to the online chat
     * start.
     */
    private Activity activity;
    private String   phoneNumber;
    private String   weixinId;
    private String   productId;
    /**
     * Null when no valid online parameters were set, which keeps the online entry hidden.
     */
    private OnlineParams onlineParams;
    private Dialog   dialog;
    /**
     * 0 when setIds was never called; both ids are passed to the online chat together with
     * bizType.
     */
    private long orderId;
    private long sourceId;
    private ContactService.ContactCallback contactCallback;
    private String bizType;

    /**
     * All fields are assigned before setupWindow because createContentView, called from it, reads
     * them to decide which entries to show.
     */
    private ContactDialog(@NonNull Context context, String bizType, String phoneNumber,
                          String productId, String weixinId,
                          OnlineParams onlineParams, ContactService.ContactCallback contactCallback, long orderId, long sourceId) {
        this.activity = (Activity) context;
        this.phoneNumber = phoneNumber;
        this.productId = productId;
        this.weixinId = weixinId;
        this.onlineParams = onlineParams;
        this.contactCallback = contactCallback;
        this.orderId = orderId;
        this.sourceId = sourceId;
        this.bizType = bizType;
        setupWindow(context);
    }

    private void setupWindow(@NonNull Context context) {
        dialog = new Dialog(context, R.style.DT_DIALOG_THEME);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = createContentView(context);
        dialog.setContentView(contentView);
        // The window width is set to the screen width in pixels from the activity's display, while
        // the height stays at the current attribute value.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.PushAnimation); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参值
        lp.gravity = Gravity.BOTTOM; // 显示在底部
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
        dialogWindow.setLayout(dm.widthPixels, lp.height);
        dialogWindow.setAttributes(lp);
        // Back presses and outside taps close the dialog without going through onClick, so the
        // callback is not told in those cases.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @NonNull
    private View createContentView(@NonNull Context context) {

        // Every entry and the close icon share this object as listener, so onClick tells them
        // apart by view id.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_contact, null, false);

        //设置关闭响应
        contentView.findViewById(R.id.iv_close).setOnClickListener(this);

        //如果有 在线客服参数就展示在线客服
        if(onlineParams != null){
            View view = contentView.findViewById(R.id.layout_online_customer);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        }

        //如果手机号码有值，就展示出手机联系入口
        if(!TextUtils.isEmpty(phoneNumber)){
            View view = contentView.findViewById(R.id.layout_phone_customer);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);

            //填充数据
            TextView tvPhone = (TextView) contentView.findViewById(R.id.tv_phone_number);
            TextView tvProductCode = (TextView) contentView.findViewById(R.id.tv_product_id);
            TextView tvDesc = (TextView) contentView.findViewById(R.id.tv_phone_desc);

            // phoneNumber is shown exactly as given; only the dial action strips characters from
            // it.
            tvPhone.setText("拨打" + phoneNumber +"（免长话费）");

            // Without a product id both the code line and the description are hidden; with one,
            // the description keeps the layout's default visibility.
            if(TextUtils.isEmpty(productId)){
                tvDesc.setVisibility(View.GONE);
                tvProductCode.setVisibility(View.GONE);
            }else{
                // The label before the id is five characters long, so the span from 5 to 5 +
                // length colors just the id; for id AB12 the colored range is 5 to 9.
                SpannableString ss = new SpannableString("产品编号：" + productId);
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 5, (5+ productId.length()),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvProductCode.setText(ss);
            }

        }

        //如果有微信id，就展示微信联系入口
        if(!TextUtils.isEmpty(weixinId)){
            View view = contentView.findViewById(R.id.layout_weixin_assistant);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
        }

        return contentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Dismissed first on every click, whichever entry was tapped.
        dialog.dismiss();

        // Stays empty only for a view id outside the four handled ones, and the callback still
        // receives it then.
        String type = "";
        if(v.getId() == R.id.iv_close){//关闭

             type = "close";

        }else if(v.getId() == R.id.layout_online_customer){//在线客服
            //在线客服
             type = "online";
            if(onlineParams != null){
                QiyuServiceImpl.startConsultWithProduct(activity,bizType,
                        onlineParams.customerId, onlineParams.productName,
                        onlineParams.productCode, onlineParams.sourceTag, onlineParams.sessionId,
                        orderId, sourceId);
            }

        }else if(v.getId() == R.id.layout_phone_customer){//拨打电话
             type = "phone";
            // Plus signs, spaces and hyphens are removed before dialing; for example +1 555-0100
            // becomes 15550100.
            String aim = phoneNumber.replace("+", "").replace(" ", "").replace("-", "").trim();
            DisplayUtils.callPhone(activity, aim);

        }else if(v.getId() == R.id.layout_weixin_assistant){//微信入口
             type = "weixin";
            WechatCopyHelper.copyToClipboardAndShow(activity, weixinId);
        }

        //回调响应点击事件
        if(contactCallback != null){
            contactCallback.onClick(type);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void show() {
        dialog.show();
    }

    /**
     * 在线客服送的参数
     */
    private static class OnlineParams{
        String customerId;
        //品类编号
        String category;
        String productName;
        String productCode;
        String sourceTag;
        String sessionId;
    }

    /**
     * 构建者模式
     */
    public static class Builder{
        /**
         * Must be an Activity, since the dialog's constructor casts it.
         */
        private Context  context;

        /**
         * An empty phone number hides the phone entry, and productId is only shown when a phone
         * number is set.
         */
        private String   phoneNumber;
        private String   weixinId;
        private String   productId;
        private OnlineParams onlineParams;
        private long orderId;
        private long sourceId;
        private ContactService.ContactCallback contactCallback;
        private String bizKey;
        /**
         * context
         * @param context
         */
        public Builder(Context context){
            this.context = context;
        }
        //具体设置
        public Builder setPhone(String phoneNumber, String productId){
            this.phoneNumber = phoneNumber;
            this.productId = productId;
            return this;
        }

        public Builder setWeixinId(String weixinId){
            this.weixinId = weixinId;
            return this;
        }

        /**
         * 在线客服参数，无品类id
         * @param customerId 客服id
         * @param productName 抵扣名称
         * @param productCode 产品编号
         * @param sourceTag 来源
         * @param sessionId 会话Id
         * @return ContactDialog.Builder
         */
        public Builder setOnlineParams(String customerId,  String productName,String productCode, String sourceTag,
                                       String sessionId){
            // With an empty customerId or sessionId the call changes nothing, leaving any online
            // parameters set earlier in place, or the online entry hidden if none were.
            if(TextUtils.isEmpty(customerId) || TextUtils.isEmpty(sessionId)){
                return this;
            }

            onlineParams = new OnlineParams();
            onlineParams.customerId = customerId;
            onlineParams.productName = productName;
            onlineParams.productCode = productCode;
            onlineParams.sourceTag = sourceTag;
            onlineParams.sessionId = sessionId;
            return this;
        }

        /**
         * 在线客服参数
         * @param customerId 客服id
         * @param category 品类编号
         * @param productName 抵扣名称
         * @param productCode 产品编号
         * @param sourceTag 来源
         * @param sessionId 会话Id
         * @return ContactDialog.Builder
         */
        public Builder setOnlineParams(String customerId, String category, String productName,String productCode, String sourceTag,
                                       String sessionId){
            // Same check as the five-argument form; this form also records category.
            if(TextUtils.isEmpty(customerId) || TextUtils.isEmpty(sessionId)){
                return this;
            }

            onlineParams = new OnlineParams();
            onlineParams.customerId = customerId;
            onlineParams.category = category;
            onlineParams.productName = productName;
            onlineParams.productCode = productCode;
            onlineParams.sourceTag = sourceTag;
            onlineParams.sessionId = sessionId;
            return this;
        }

        /**
         * 设置bizType
         * @param bizType 业务类型，
         * @return ContactDialog.Builder
         */
        public Builder setBizKey(String bizType){
            // Handed to the dialog as bizType for starting the online chat.
            this.bizKey = bizType;

            return this;
        }

        /**
         * 设置订单id 和产品id
         * @param orderId 订单id
         * @param sourceId productId或则自由行id
         * @return ContactDialog.Builder
         */
        public Builder setIds(long orderId, long sourceId){
            this.orderId = orderId;
            this.sourceId = sourceId;

            return this;
        }

        /**
         * 设置点击回调
         * @param callback
         * @return
         */
        public Builder setContactCallback(ContactService.ContactCallback callback){
            this.contactCallback = callback;
            return this;
        }
        /**
         * Each call creates a new dialog with its own window from the builder's current values;
         * nothing appears until show() is called.
         */
        public ContactDialog build(){

            return new ContactDialog(context, bizKey,phoneNumber, productId, weixinId,
                    onlineParams, contactCallback, orderId, sourceId);
        }

    }

}
