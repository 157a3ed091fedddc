/*
 * Drives a deposit-account top-up screen: it requests the available amounts and payment channels,
 * builds a grid of amount buttons and a list of payment rows, then on confirmation commits the
 * payment and hands off to Alipay or UnionPay. Every network reply, whether from LoadingLayout1 or
 * RequestManager, is routed into requestFinished by a method-name string, so the flow runs payment
 * target, then commit, then an "apppay" or "unimpay" step. The chosen amount and channel are saved
 * in SharedPrefsUtil under "moneybtn" and "pay_state" and restored on the next visit. A UnionPay
 * result returns through onActivityResult, where isPhoneOpay decides whether it is honoured.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tellevio.android.R;
import com.tellevio.android.activity.BonusChongzhiSuccessActivity;
import com.tellevio.android.model.BonusCunkuanChongzhiModel;
import com.tellevio.android.orderpay.model.UminPayModel;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.unionpay.UPPayAssistEx;

import java.util.List;

/**
 * 存款账户充值支付
 * 选择金额，选择支付方式，点击充值，跳转第三方支付
 */
public class BonusCunkuanChongzhiFragment extends LvmmBaseFragment {

    private LayoutInflater inflater;
    private LoadingLayout1 loadingLayout;
    private LinearLayout moneyButtonLayout;
    private LinearLayout paymentLayout;
    /**
     * Channel code for the current selection; resolvePayCode sets it from payMethodCode and leaves
     * it unchanged for codes outside 1 to 5, so it can stay empty.
     */
    String payCode = "";
    TextView  bottomMoney;
    /**
     * Amount marked as default by the payment target response; handler message 100 shows it when
     * no amount was stored earlier.
     */
    String defaultMoney;
    /**
     * Amount button currently highlighted; the next click resets its background before
     * highlighting the clicked one.
     */
    RadioButton selectedRadio;
    private String[]  moneyOptions;
    private List<BonusCunkuanChongzhiModel.PayMent> payList;
    /**
     * checkedImgView is the check icon of the payment row shown as selected; wait_Check_ImgView
     * holds the icon of the row built at index 0 and serves as the fallback selection when no row
     * matched payMethodCode.
     */
    private ImageView checkedImgView, wait_Check_ImgView;
    /**
     * Code derived from the first payment entry (1, 3, 4 or 5); showPayMethods adopts it only when
     * no row was checked.
     */
    private int defaultPayMethodCode=0;
    /**
     * URL prefixes taken from the ALIPAY_APP and UPOMP1_5 entries; the commit response's recharge
     * URL is appended to them, and an empty prefix makes the request step only dismiss the loading
     * dialog.
     */
    private String alipayAppUrl="";
    private String unionpayUnsign="";
    /**
     * 1 is Alipay app, 2 Alipay WAP, 3 Tenpay WAP, 4 UnionPay and 5 cash card; 0 means not yet
     * resolved, which makes resolvePayCode read the saved value.
     */
    private int payMethodCode=0; //用户选择支付方式
    /**
     * Set only by startUnionPay and cleared when onActivityResult consumes a result, so each
     * launch has at most one result acted on.
     */
    private boolean isPhoneOpay = false; // 是否已经调取第三方支付
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Records a page view for analytics each time the fragment is created.
        EventTracker.trackPageView(getActivity(), CmViews.MINEWALLET_MONEY_PAV750);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        LogUtil.debug("BonusCunkuanChongzhiFragment code1:" + requestCode + ",,code2:" + resultCode + ",,data:" + data);
        if(data!=null){
            try{
                Bundle bundle = data.getExtras();
                String result = bundle.getString("pay_result");
                // A result is honoured only while isPhoneOpay is set; any other return, including
                // an empty result, shows the generic failure dialog. For example "cancel" shows
                // the cancelled message, while an unrecognised value falls to the failure text.
                if (!StringUtils.isEmpty(result) && isPhoneOpay) {
                    isPhoneOpay = false;
                    if("success".equals(result)){
                        openSuccessPage();
                    }else if("fail".equals(result)){
                        showMessageDialog("支付失败，请重试");
                    }else if("cancel".equals(result)){
                        showMessageDialog("用户取消了支付");
                    }else {
                        showMessageDialog("支付失败，请重试");
                    }
                } else {
                    showMessageDialog("支付失败，请重试");
                }
            }catch(Exception e){
                DialogUtil.showErrorDialog(getActivity(), "支付失败，请重试");
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater is kept because the money grid, its adapter and the payment rows inflate
        // views long after this method returns.
        this.inflater = inflater;
        loadingLayout = (LoadingLayout1) this.inflater.inflate(R.layout.bonus_cunkuan_chongzhi,container,false);
        initTitleBar();
        // Views must be bound before loadPaymentTarget runs, since its response writes into
        // moneyButtonLayout and paymentLayout.
        initViews();
        loadPaymentTarget();
        return loadingLayout;
    }

    /**
     * 标题栏
     */
    private void initTitleBar(){
        TopBarHelper topBarHelper = new TopBarHelper((LvmmBaseActivity) getActivity(), true);
        topBarHelper.getLeftButton();
        topBarHelper.getTitleView().setText("存款账户充值支付");
        topBarHelper.getRightButton().setVisibility(View.INVISIBLE);
        topBarHelper.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitPage();
            }
        });

        // Cleared so that a result arriving before any UnionPay launch is treated as a failure.
        isPhoneOpay = false;
    }

    private void initViews(){
        moneyButtonLayout = (LinearLayout) loadingLayout.findViewById(R.id.bonus_chongzhi_moneybtn_layout);
        paymentLayout = (LinearLayout) loadingLayout.findViewById(R.id.bonus_chongzhi_payment_layout);
        Button buttButton = (Button) loadingLayout.findViewById(R.id.bonus_chongzhi_bottom_buttOK);
        bottomMoney = (TextView) loadingLayout.findViewById(R.id.bonus_chongzhi_bottom_money);
        buttButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes payCode from the current selection; for Tenpay (code 3) no commit
                // request is made, so the button has no effect.
                resolvePayCode();
                if (!"TENPAY_WAP".equals(payCode)) {
                    // The commit request carries no parameters; its response comes back through
                    // requestFinished under the MINE_COMMITPAYMENT method name and leads to
                    // startPayment.
                    loadingLayout.loadData(ApiPaths.RequestType.MINE_COMMITPAYMENT, null, new LoadingLayout1.ResponseListener() {
                        @Override
                        public void requestFinished(String response, String methodName) {
                            BonusCunkuanChongzhiFragment.this.requestFinished(response, methodName);
                        }

                        @Override
                        public void requestFailure(Throwable throwable) {
                            BonusCunkuanChongzhiFragment.this.requestFailure(throwable);
                        }
                    });
                }
            }
        });
    }

    /**
     * 根据选择的支付方式，设置paycode
     */
    final void resolvePayCode() {
        // Falls back to the code saved by selectPayMethod, then to 1. Example: a stored 4 resolves
        // to UPOMP1_5, and nothing stored resolves to ALIPAY_APP.
        if (payMethodCode == 0) {
            payMethodCode = SharedPrefsUtil.getInt(getActivity(), "pay_state");
            if (payMethodCode == 0) {
                payMethodCode = 1;
            }
        }
        if (payMethodCode==1) {
            payCode = "ALIPAY_APP";
        } else if (payMethodCode==2) {
            payCode = "ALIPAY_WAP";
        } else if (payMethodCode==3) {
            payCode = "TENPAY_WAP";
        } else if (payMethodCode==4) {//银联支付
            payCode = "UPOMP1_5";
        } else if (payMethodCode==5) {
            // Cash card (5) commits under the same channel code as UnionPay (4); startPayment
            // routes both to requestUnionPay.
            payCode = "UPOMP1_5";
        }
    }

    /**
     * 实体健按下事件 返回键退出页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is consumed (repeat count 0); held-down repeats fall through
        // to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            exitPage();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 退出页面
     */
    final void exitPage() {
        // Drops a queued message 101 so the stored amount is not written into bottomMoney after
        // the page is closed.
        handler.removeMessages(101);
        getActivity().finish();
    }


    /**
     * 加载支付方式接口
     */
    private void loadPaymentTarget(){
        // Fetches amounts and payment channels; the reply is handled by the first branch of
        // requestFinished.
        loadingLayout.loadData(ApiPaths.RequestType.MINE_BONUS_PAYMENTTARGET,null,new LoadingLayout1.ResponseListener() {
            @Override
            public void requestFinished(String response,String methodName) {
                BonusCunkuanChongzhiFragment.this.requestFinished(response, methodName);
            }

            @Override
            public void requestFailure(Throwable throwable) {
                BonusCunkuanChongzhiFragment.this.requestFailure(throwable);
            }
        });
    }

    /**
     * 请求结果回调，按接口名分发
     */
    public void requestFinished(String response,String methodName)  {
        // Branches are chosen by methodName; "apppay" and "unimpay" are labels supplied by the
        // RequestManager callbacks in this class, not names coming from LoadingLayout1.
        if(methodName.equals(ApiPaths.RequestType.MINE_BONUS_PAYMENTTARGET.getMethodName())){
            try {
                BonusCunkuanChongzhiModel model = JsonUtil.fromJson(response, BonusCunkuanChongzhiModel.class);
                if(model!=null&&model.getCode()==1&&model.getData()!=null){
                    BonusCunkuanChongzhiModel.ChongZhiData  chongData = model.getData();
                    // A null money array throws on this length check; the catch swallows it, so
                    // neither amounts nor payment channels are shown.
                    if(chongData.getMoney().length>=0){
                        moneyOptions = chongData.getMoney();
                    }
                    showMoneyOptions(moneyOptions);
                    if(chongData.getPayList()!=null){
                        //去掉ALIPAY_WAP支付方式
                        int count = chongData.getPayList().size();
                        // Only the first ALIPAY_WAP entry is removed, compared case-insensitively;
                        // breaking right after remove keeps the loop from indexing past the
                        // shortened list.
                        for(int i = 0;i<count;i++) {
                            if(chongData.getPayList().get(i).getPaymentCode().toUpperCase().equals("ALIPAY_WAP")){
                                chongData.getPayList().remove(i);
                                break;
                            }
                        }
                        payList = chongData.getPayList();
                        showPayMethods(payList);
                    }
                    // If parsing failed earlier in this block, defaultMoney stays unset and no
                    // amount is preselected from it.
                    defaultMoney = chongData.getDefaultMoney();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(methodName.equals(ApiPaths.RequestType.MINE_COMMITPAYMENT.getMethodName())){
            try {
                BonusCunkuanChongzhiModel toPayModel = JsonUtil.fromJson(response,BonusCunkuanChongzhiModel.class);
                if(toPayModel!=null&&toPayModel.getCode()==1&&toPayModel.getData()!=null){
                    // The trimmed recharge URL is appended to a channel prefix in requestAlipayPay
                    // or requestUnionPay.
                    startPayment(toPayModel.getData().getRechargeUrl().trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(methodName.equals("apppay")){
            try {
                // A reply containing "code" is treated as an error envelope and its message
                // toasted; any other body is taken as the Alipay order string handed to PayTask.
                if(response.contains("code")) {
                    BaseModel baseModel = JsonUtil.fromJson(response, BaseModel.class);
                    dismissLoadingDialog();
                    if(baseModel != null) {
                        ToastUtil.showToast(getActivity(), R.drawable.failure, baseModel.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    if (methodName.equals("apppay")) {
                        requestAppPay(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(methodName.equals("unimpay")){
            dismissLoadingDialog();
            UminPayModel model = JsonUtil.fromJson(response, UminPayModel.class);
            // Success needs code 1, data present, success equal to "true" and a non-empty
            // transaction number tn; every other case with a parsed model shows the server message
            // in a dialog.
            if(model != null && model.getCode() == 1 && model.getData() != null) {
                UminPayModel.UminPaySuccess umSuccess = model.getData();
                if("true".equals(umSuccess.success)) {
                    //银联支付
                    if(!StringUtils.isEmpty(umSuccess.tn)){
                        startUnionPay( umSuccess.tn);
                    }else{
                        DialogUtil.showMessageDialog(getActivity(), model.getMessage());
                    }
                } else {
                    DialogUtil.showMessageDialog(getActivity(), model.getMessage());
                }
            }else if(model != null){
                DialogUtil.showMessageDialog(getActivity(), model.getMessage());
            }
        }
    }

    /**
     * 按用户选择的支付方式发起支付
     */
    private void startPayment(String paymentURL){
        // Code 3 only closes the loading dialog, codes 4 and 5 both go to UnionPay, and 2 or any
        // other value does nothing.
        if(payMethodCode==1){//支付宝alipay
            requestAlipayPay(paymentURL);

        }else if(payMethodCode==3){

            dismissLoadingDialog();
        }else if(payMethodCode==4||payMethodCode==5){//银联支付
            requestUnionPay(paymentURL);
        }
    }

    private void requestUnionPay(String paymentURL) {
        if(!StringUtils.isEmpty(unionpayUnsign) && !StringUtils.isEmpty(paymentURL)){
            // The request URL is the UPOMP1_5 prefix with the recharge URL appended directly, with
            // no separator added.
            String unimpayURL = unionpayUnsign + paymentURL ;
            RequestManager.request(getActivity(), unimpayURL, null, new RequestManager.ResponseListener(false) {
                @Override
                public void requestFailure(Throwable error) {
                    BonusCunkuanChongzhiFragment.this.requestFailure(error);
                }

                @Override
                public void requestFinished(String response) {
                    // The reply is fed back into requestFinished under the label "unimpay".
                    BonusCunkuanChongzhiFragment.this.requestFinished(response, "unimpay");
                }

            });
        }else{
            dismissLoadingDialog();
        }
    }

    /**
     * 支付宝支付
     */
    private void requestAlipayPay(String paymentURL) {
        if(!StringUtils.isEmpty(alipayAppUrl) && !StringUtils.isEmpty(paymentURL)){
            // Same pattern as UnionPay: the ALIPAY_APP prefix plus the recharge URL, with the
            // reply routed under "apppay".
            String appURL = alipayAppUrl + paymentURL ;
            RequestManager.request(getActivity(), appURL, null, new RequestManager.ResponseListener(false) {
                @Override
                public void requestFailure(Throwable error) {
                    BonusCunkuanChongzhiFragment.this.requestFailure(error);
                }

                @Override
                public void requestFinished(String response) {
                    BonusCunkuanChongzhiFragment.this.requestFinished(response, "apppay");
                }

            });
        }else{
            dismissLoadingDialog();
        }
    }

    /**
     * 调用银联支付
     * @param tn 交易流水号
     */
    protected void startUnionPay(String tn) {
        dismissLoadingDialog();
        // Must be set before launching so that onActivityResult accepts the returned result.
        isPhoneOpay = true;

        LogUtil.debug("银联支付 接口返回 交易流水号:" + tn);

        try {
            // Starts the UnionPay plugin with the transaction number; its outcome returns through
            // onActivityResult as a "pay_result" extra.
            UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");

        } catch (Exception e) {
            DialogUtil.showErrorDialog(getActivity(), "支付服务有问题，请重试");
        }
    }


    private void requestAppPay(final String response) {
        if(StringUtils.isEmpty(response)) {
            dismissLoadingDialog();
        } else {
            LogUtil.debug("requestFinishAppPay: " + response);
            Runnable payRunnable = new Runnable(){
                @Override
                public void run() {
                    PayTask alipay = new PayTask(getActivity());
                    // The returned string is compared exactly with "支付成功" on the UI thread; any
                    // other text shows the failure dialog, whose confirm button closes the page.
                    final String result = alipay.pay(response);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //支付成功，跳转支付成功页面，否则提示支付异常，点确定关闭页面
                            if(result.equals("支付成功")) {
                                openSuccessPage();
                            }else{
                                showPayFailDialog();
                            }
                        }
                    });
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
            // When the Alipay wallet package is absent, a hidden WebView is created and
            // resumeTimers is called, which resumes WebView timers for the whole process.
            if(!AppUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                WebView webview = new WebView(getActivity());
                webview.setVisibility(View.GONE);
                webview.resumeTimers();
            }
            // The loading dialog closes as soon as the thread starts, not when payment finishes.
            dismissLoadingDialog();
        }
    }

    /**
     * 支付成功跳转页面
     */
    final void openSuccessPage() {
        // The amount shown in bottomMoney is passed as "moneys" inside a bundle extra named
        // "ChongMoney", and FLAG_ACTIVITY_CLEAR_TOP is set on the intent.
        Intent i = new Intent(getActivity(), BonusChongzhiSuccessActivity.class);
        Bundle bundle= new Bundle();
        bundle.putString("moneys",bottomMoney.getText().toString().trim());
        i.putExtra("ChongMoney", bundle);
        i.setFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(i);
    }

    /**
     * 支付失败提示框
     */
    final void showPayFailDialog() {
        // Skipped when the fragment has no activity; the dialog cannot be cancelled, so the user
        // must confirm, which finishes the activity.
        if(getActivity() != null) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), "支付失败，请重试", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getTitleView().setText("提示");
            dialog.getConfirmButton().setText("我知道了");
            dialog.show();
        }
    }

    private void showMessageDialog(String text) {
        if(getActivity() != null) {
            // Empty listener: confirming leaves the user on this page, unlike showPayFailDialog.
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), text, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.getTitleView().setText("提示");
            dialog.getConfirmButton().setText("我知道了");
            dialog.show();
        }
    }

    /**
     * Shared by every request in this class; the error is only logged and the loading dialog
     * closed, with no message to the user.
     */
    public void requestFailure(Throwable error) {
        error.printStackTrace();
        dismissLoadingDialog();
    }

    /**
     * 动态生成选择地金额按钮
     * @param moneys
     */
    private void showMoneyOptions(String[] moneys){
        // Each call appends a new grid to moneyButtonLayout without removing earlier ones.
        LinearLayout  linearLayout = (LinearLayout) inflater.inflate(R.layout.bonus_cunkuan_chongzhi_gridview, null);
        GridView   gridView = (GridView) linearLayout.findViewById(R.id.bonus_cunkuan_chzhi_gridview);
        MoneyOptionAdapter  adapter = new MoneyOptionAdapter(moneys);
        gridView.setAdapter(adapter);
        moneyButtonLayout.addView(linearLayout);
    }

    class MoneyOptionAdapter extends BaseAdapter {
        private String[] moneys;

        public MoneyOptionAdapter(String[] additmp){
            this.moneys  =   additmp;
        }

        @Override
        public int getCount() {
            // Returns the array length; a null array throws here.
            return moneys.length>=0?moneys.length:0;
        }

        @Override
        public Object getItem(int position) {
            return moneys.length >= 0?moneys[position]:null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder  viewHolder;
            if(convertView==null){
                convertView = inflater.inflate(R.layout.bonus_cunkuan_chongzhi_gridview_item,null);
                viewHolder = new ViewHolder();
                viewHolder.radioButton = (RadioButton) convertView.findViewById(R.id.bonus_cunkuan_chongzhi_grid_radiobtn);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Preselection prefers the amount stored under "moneybtn"; only when nothing is stored
            // does the server default apply. The stored match is taken once, while selectedRadio
            // is still null, and the bottom text is set later through the handler.
            if(moneys.length>=0){
                viewHolder.radioButton.setText(moneys[position]);
                String moneyKey = SharedPrefsUtil.getString(getActivity(),"moneybtn");
                if(!StringUtils.isEmpty(moneyKey)){
                    if(moneyKey.equals(moneys[position])){
                        if(selectedRadio==null){
                            selectedRadio = viewHolder.radioButton;
                            DisplayUtils.setBackground(selectedRadio,getActivity().getResources().getDrawable(R.drawable.bonus_chongzhi_press));
                            handler.sendEmptyMessage(101);
                        }
                    }
                }else{
                    if(defaultMoney != null && defaultMoney.equals(moneys[position])){
                        selectedRadio = viewHolder.radioButton;
                        DisplayUtils.setBackground(selectedRadio,getActivity().getResources().getDrawable(R.drawable.bonus_chongzhi_press));
                        handler.sendEmptyMessage(100);
                    }
                }

                //点击事件和确定按钮事件联动
                viewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(selectedRadio!=null){
                            DisplayUtils.setBackground(selectedRadio,getActivity().getResources().getDrawable(R.drawable.bonus_chongzhi_normal));
                        }
                        selectedRadio = (RadioButton)v;
                        DisplayUtils.setBackground(selectedRadio,getActivity().getResources().getDrawable(R.drawable.bonus_chongzhi_press));
                        bottomMoney.setText(selectedRadio.getText());
                        SharedPrefsUtil.putString(getActivity(),"moneybtn",bottomMoney.getText().toString());
                    }
                });
            }

            return convertView;
        }

        class ViewHolder{
            RadioButton  radioButton;
        }

    }

    /**
     * 动态生成支付方式
     * @param payList
     */
    private void showPayMethods(List<BonusCunkuanChongzhiModel.PayMent>  payList){
        // payMethodCode is resolved first so each row can be checked against the saved choice; URL
        // prefixes and rows are rebuilt from scratch on every call.
        if(payList.size()>=0){
            resolvePayCode();
            alipayAppUrl = "";
            unionpayUnsign = "";
            paymentLayout.removeAllViews();
            for(int i=0;i<payList.size();i++){
                BonusCunkuanChongzhiModel.PayMent payMent = payList.get(i);
                //支付宝支付
                if(payMent.getPaymentCode().equals("ALIPAY_APP")){
                    alipayAppUrl = payMent.getPaymentUrl();
                    addPayMethodView(inflater,payMent,R.drawable.v7app_payicon,i,alipayParam);
                }else if(payMent.getPaymentCode().equals("UPOMP1_5")){
                    //银联支付
                    unionpayUnsign = payMent.getPaymentUrl();
                    addPayMethodView(inflater,payMent,R.drawable.v7union_payicon,i,unionpayParam);
                }else if(payMent.getPaymentCode().equals("UPOMP_OTHER")) {
                    addPayMethodView(inflater, payMent, R.drawable.v7cashcard_payicon, i, cashcardParam);
                }
            }
            //如果没有选择支付方式则默认选第一种
            if(checkedImgView==null){
                // Reached when no row matched payMethodCode; the index-0 row is checked and its
                // code adopted. Example: a saved 3 with no Tenpay row leaves every row unchecked,
                // so the first row (say Alipay) is checked and payMethodCode becomes 1.
                checkedImgView = wait_Check_ImgView;
                DisplayUtils.setBackground(checkedImgView,getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
                payMethodCode = defaultPayMethodCode;
            }
        }

    }

    private  void addPayMethodView(LayoutInflater inflater,BonusCunkuanChongzhiModel.PayMent payMent,int imgRID,int count,View.OnClickListener listener){
        View payMentView = inflater.inflate(R.layout.pay_method_layout, null);
        RelativeLayout  payLayout = (RelativeLayout) payMentView.findViewById(R.id.payLayout);
        ImageView payIcon = (ImageView) payMentView.findViewById(R.id.payIcon);
        TextView payTitle = (TextView) payMentView.findViewById(R.id.payTitle);
        TextView payRecomment = (TextView) payMentView.findViewById(R.id.payRecomment);
        ImageView payCheck = (ImageView) payMentView.findViewById(R.id.payCheck);
        View line = payMentView.findViewById(R.id.line);

        DisplayUtils.setBackground(payIcon,getActivity().getResources().getDrawable(imgRID));
        payTitle.setText(payMent.getPaymentName());
        if(payMent.isRecommend()){
            payRecomment.setVisibility(View.VISIBLE);
        }else{
            payRecomment .setVisibility(View.GONE);
        }
        // Hides the divider on the last entry: with 3 entries, the row at index 2 gets none.
        if( count>=payList.size()-1){
            line.setVisibility(View.GONE);
        }else{
            line.setVisibility(View.VISIBLE);
        }
        if(count==0){//默认选中第一个选项
            wait_Check_ImgView = payCheck;
            //默认选中支付方式
            if(payMent.getPaymentCode().equals("ALIPAY_APP")){
                defaultPayMethodCode = 1;
            }else if(payMent.getPaymentCode().equals("ALIPAY_WAP")){
                payMethodCode = 2;
            }else if(payMent.getPaymentCode().equals("TENPAY_WAP")){
                defaultPayMethodCode = 3;
            }else if(payMent.getPaymentCode().equals("UPOMP1_5")){
                defaultPayMethodCode = 4;
            }else if(payMent.getPaymentCode().equals("UPOMP_OTHER")){
                defaultPayMethodCode = 5;
            }
        }
        //这里只根据用户选中的支付类型来判断
        if(((payMethodCode > 0) && (payMethodCode!=1)) || !payMent.getPaymentCode().equals("ALIPAY_APP")){
            if(payMethodCode == 2 && payMent.getPaymentCode().equals("ALIPAY_WAP")){
                DisplayUtils.setBackground(payCheck,getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
                checkedImgView = payCheck;
            }else if(payMethodCode == 3 && payMent.getPaymentCode().equals("TENPAY_WAP")){
                DisplayUtils.setBackground(payCheck,getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
                checkedImgView = payCheck;
            }else if(payMethodCode == 4 && payMent.getPaymentCode().equals("UPOMP1_5")){
                DisplayUtils.setBackground(payCheck,getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
                checkedImgView = payCheck;
            }else if(payMethodCode == 5 && payMent.getPaymentCode().equals("UPOMP_OTHER")){
                DisplayUtils.setBackground(payCheck,getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
                checkedImgView = payCheck;
            }else{
                DisplayUtils.setBackground(payCheck,getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
            }
        }else{
            DisplayUtils.setBackground(payCheck,getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
            checkedImgView = payCheck;
        }

        // Every call in this class passes a listener; the check keeps a null one from being set.
        if(listener != null) {
            payLayout.setOnClickListener(listener);
        }

        paymentLayout.addView(payMentView);
    }

    /**
     * 选择支付方式
     */
    private void selectPayMethod(int payType, View view) {
        // Saved under "pay_state", which resolvePayCode reads whenever payMethodCode is still 0.
        payMethodCode = payType;
        ImageView payCheck = (ImageView)view.findViewById(R.id.payCheck);
        // Tapping the row already checked only saves the choice again.
        if(checkedImgView!=payCheck ){
            if(checkedImgView!=null){
                DisplayUtils.setBackground(checkedImgView,getActivity().getResources().getDrawable(R.drawable.pay_choose_nocheck));
            }
            DisplayUtils.setBackground(payCheck,getActivity().getResources().getDrawable(R.drawable.pay_choose_ischeck));
            checkedImgView = payCheck;
        }

        SharedPrefsUtil.putInt(getActivity(), "pay_state", payMethodCode);
    }

    // 100：显示默认金额；101：显示上次选择的金额
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 100:
                    bottomMoney.setText(defaultMoney);
                    break;
                case 101:
                    bottomMoney.setText(SharedPrefsUtil.getString(getActivity(),"moneybtn"));
                    break;
            }
            return false;
        }
    });

    /**
     * Each row listener maps its row to a payment code; the Alipay row selects 1, UnionPay 4 and
     * cash card 5.
     */
    private View.OnClickListener alipayParam = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPayMethod(1, v);
        }
    };

    private View.OnClickListener tenpayParam = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPayMethod(3, v);
        }
    };

    private View.OnClickListener unionpayParam = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPayMethod(4, v);
        }
    };

    private View.OnClickListener cashcardParam = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            selectPayMethod(5, v);
        }
    };



}
