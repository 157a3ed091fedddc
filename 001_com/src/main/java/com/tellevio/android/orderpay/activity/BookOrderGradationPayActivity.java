/*
 * Shows a staged payment screen for an order: the user types an amount no larger than the
 * remaining balance and picks Alipay, UnionPay or WeChat Pay. onCreate reads the order ids from
 * the intent bundle, then OrderGradationPayUtils requests the order and reports back through
 * onSuccess or onFailure. onSuccess either sends a fully paid order to DialogUtil.toPaySuccess or
 * runs dealOrderData2, which fills in prices, visit time, countdown and one row per channel. A
 * channel click runs choosePayMethod, then selectPayMethod, then onPayMethodChosen, which requests
 * the channel URL with the typed amount appended; requestFinished then starts the matching payment
 * SDK or shows the server's message. The flags payPending, comingToAlipay and payStarted carry
 * state between these steps and onResume or onActivityResult, where a return from another app
 * triggers reloadPayOrder.
 */
package com.tellevio.android.orderpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.order.util.PlayShowTicketView;
import com.tellevio.android.orderpay.model.UminPayModel;
import com.tellevio.android.orderpay.util.OrderGradationPayUtils;
import com.tellevio.android.orderpay.util.OrderPaymentUtils;
import com.tellevio.android.orderpay.util.PaymentChannelsView;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.bean.wxapi.WeixinPayInfoModel;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.ApiPaths.RequestType;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.TopBarHelper;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.unionpay.UPPayAssistEx;

import java.util.List;

/**
 * 分阶段支付界面
 */
public class BookOrderGradationPayActivity extends LvmmBaseActivity implements RequestCallback {
	
	private LayoutInflater layoutInflater;
	private LoadingLayout1 loadingLayout;
	/**
	 * Holds the typed amount; SearchInputWatcher keeps it to at most two decimals, and
	 * choosePayMethod reads it into inputMoney.
	 */
	private EditText searchEdit; // 支付金额
	private TextView toastText;
	TextView countdownText;
	private TextView productNameText; // 产品名字
	private TextView orderMoneyText; // 订单总额
	private TextView playTimeText; // 玩乐时间
	private TextView playTimeQipiaoText; // 警示气泡

	RelativeLayout goodNameLayout;
	RelativeLayout introduceLayout;
	RelativeLayout introduceLayoutNew;
	private RelativeLayout standAreasLayout; // 游览区域
	private LinearLayout payCheckLayout; // 创建支付方式

	private String orderId = ""; // 订单id
	String from = "";
	String productId = "";
	private String orderMainId="";
	private String queryType="";
	private OrderGradationPayUtils paymentUtils;
	RopBaseOrderResponse orderResponse; // 订单详情模型
	RopOrderItemBaseVo mainOrderItem; // 主订单项
	/**
	 * Code of the chosen channel: 1 Alipay, 4 UnionPay, 6 WeChat Pay, or -1 when the order lists
	 * no channels; onPayMethodChosen dispatches on it.
	 */
	private int selectedPayType=0; // 记录选择的支付方式

	/**
	 * Set when a channel is chosen and payment starts; onResume consumes it to reload the order
	 * after the user comes back.
	 */
	private boolean payPending = false;
	/**
	 * Set just before the UnionPay plugin starts; onActivityResult accepts a pay_result only while
	 * it is true and then clears it.
	 */
	private boolean payStarted = false;
	/**
	 * Channel base URLs from the order's payment channels; the typed amount is appended to form
	 * each request URL, and all three are cleared before the channel list is rebuilt.
	 */
	private String alipayUrl="";
	private String unionPayUrl="";
	private String weixinPayUrl="";
	
	/**
	 * Trimmed text of the amount field, captured on each channel click and later appended to the
	 * channel URL.
	 */
	private String inputMoney=null; // 输入支付的金额

	/**
	 * Check icon of the currently selected channel row, so a new selection can uncheck it and
	 * resetPayCheck can clear it after a failed request.
	 */
	private ImageView selectedCheckView = null; // 之前选择的check图标view
	boolean fromLvmmFragment = false; // 是否从lvmm详情页面过来
	/**
	 * Seconds left for payment, taken from the order response each time dealOrderData2 runs.
	 */
	int remainingSeconds = 0; // 秒数
	boolean destroyed = false; // 是否退出了

	/**
	 * Created once; startCountdown never starts a second thread while this is set.
	 */
	private Thread countdownThread = null;
	/**
	 * Passed to DialogUtil.recordPayOrder; false on the first load and true once onResume has
	 * reloaded after a payment attempt.
	 */
	private boolean reloadOnPay = false;
	/**
	 * Once launchAlipay sets this, onResume no longer reloads the order on return.
	 */
	boolean comingToAlipay = false; // 是否跳转到支付宝支付。
	
	Handler handler = new PayHandler(this);


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the bundle must be read and paymentUtils built before loadOrderData uses
		// them, and the views must exist before any callback fills them.
		super.onCreate(savedInstanceState);

		layoutInflater = getLayoutInflater();
		setContentView(R.layout.bookorder_payto_gradation);
		
		initParams11();
		initTitleBar();
		initViews();
		loadOrderData();
	}

	/**
	 * 取出传递过来的参数 订单号、从哪个界面过来
	 */
	private void initParams11() {

		// Either orderId or orderMainId is enough; the screen is closed only when the bundle is
		// missing or both ids are empty.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle == null) {
			finish();
		}else{
			orderId = bundle.getString("orderId");
			orderMainId=bundle.getString("orderMainId");
			if(StringUtils.isEmpty(orderId)&& StringUtils.isEmpty(orderMainId)){
				finish();
			}else{
				from = bundle.getString("from");
				productId = bundle.getString("productId");
				// True when opened from the detail flow; this changes what the back key and a
				// timed-out countdown do.
				fromLvmmFragment=bundle.getBoolean("ISGOGRADATION", false);
				queryType=bundle.getString("queryType");
				
				LogUtil.d("GradationPayActivity...initParams()...orderId: "+orderId+",,from: "+from+",,productId:"+productId+",,"+
				"isFromLvmmFragment:"+fromLvmmFragment+",,mainId:"+orderMainId+",,types:"+queryType);
				
				// The activity is passed both as context and as the RequestCallback that receives
				// the loaded order in onSuccess or onFailure.
				paymentUtils = new OrderGradationPayUtils(this, this);
				payStarted = false;
				comingToAlipay = false;
			}
		}
	}

	/**
	 * 初始化顶部栏 返回键、标题
	 */
	private void initTitleBar() {
		TopBarHelper topBarHelper = new TopBarHelper(this, true);
		topBarHelper.getBackView().setOnClickListener(new TopBackClickListener(this));
		TextView text=topBarHelper.getTitleView();
		text.setText("");
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.loadingLayout);
		searchEdit=(EditText)findViewById(R.id.gradation_seacher_edit);
		searchEdit.addTextChangedListener(new SearchInputWatcher());
		
		toastText=(TextView) findViewById(R.id.gradation_toasttv);
		countdownText=(TextView) findViewById(R.id.order_countdown);
		productNameText=(TextView)findViewById(R.id.additionalDetail_tv);
		orderMoneyText=(TextView)findViewById(R.id.orderMoney);
		playTimeText=(TextView)findViewById(R.id.order_playtime_tv);
		playTimeQipiaoText=(TextView)findViewById(R.id.order_playtime_qipiaotv); // 玩乐时间下的气泡
		goodNameLayout=(RelativeLayout)findViewById(R.id.order_goodname_layout);
		introduceLayout=(RelativeLayout) findViewById(R.id.introduce_layout);
		
		payCheckLayout=(LinearLayout)findViewById(R.id.pay_check_layout);
        Button button = (Button) findViewById(R.id.refushbtn);
        introduceLayout.setOnClickListener(new IntroduceClickListener(this));
        introduceLayoutNew=(RelativeLayout) findViewById(R.id.introduce_layout_new);
        introduceLayoutNew.setOnClickListener(new IntroduceNewClickListener(this));
        button.setOnClickListener(new RefreshClickListener(this));
		standAreasLayout=(RelativeLayout)findViewById(R.id.order_stand_areas);
	}

	// 填充订单数据
	private void loadOrderData() {
		// Starts the first order request, showing progress in loadingLayout; the result comes back
		// through onSuccess or onFailure.
		paymentUtils.loadPayChannels(orderId, orderMainId,queryType, loadingLayout, false);
	}

	final void reloadPayOrder() {
		// Used by onResume after a payment attempt to fetch the order again with the same three
		// ids.
		paymentUtils.loadGradationOrder(orderId, orderMainId,queryType);
	}

	@Override
	public void onSuccess(RequestType requestType, Object resObj) {
		// A null order, or one without an order id, shows an error; a cancelled order or one with
		// no main item shows an empty error and returns before dismissDialog.
		orderResponse = (RopBaseOrderResponse) resObj;
		if (orderResponse == null|| StringUtils.isEmpty(orderResponse.getOrderId())) {
			loadingLayout.showError("暂无订单数据！");
		} else{
			
			LogUtil.d("GradationPayActivity...onSuccess()...ViewOrderStatus:"+orderResponse.getViewOrderStatus());
			
			mainOrderItem = orderResponse.getMainClientOrderItemBaseVo();
			if (orderResponse.orderCancel()||mainOrderItem==null) {
				if (loadingLayout != null)
					loadingLayout.showError("");
				return;
			} else {
				hideLoading();
				
				String fatherCategoryCode=orderResponse.getFatherCategoryCode();
				// Presale orders are handled only for staged payment (payTypeNum 2): PAYED goes to
				// the success page and any other status is rendered; other pay types only hide the
				// loading view.
				if(AppUtil.isPreSale(fatherCategoryCode)){ //预售
					int payTypeNum=AppUtil.getPayTypeNum(orderResponse.getPayType()); //根据payType判断
					String preSellOrderStatus=orderResponse.getPreSellOrderStatus();
					
					LogUtil.d("GradationPayActivity...onSuccess()...PreSale...typenum:"+payTypeNum+",,preSellStatus:"+preSellOrderStatus);
					
					if(2==payTypeNum){ //分阶段支付
						if("PAYED".equals(preSellOrderStatus)){ //判断该订单已经支付完毕
							DialogUtil.toPaySuccess(this,from, orderResponse.getOrderId(), orderMainId,queryType);
						}else{
							dealOrderData2();
						}
					}
				}else{ //非预售
					// Non-presale with nothing left to pay (for example 0.0 yuan) counts as
					// settled, so the success page is shown instead of the form.
					if(orderResponse.getWaitPayAmoutYuan()<=0.0){ //待支付金额
						DialogUtil.toPaySuccess(this, from, orderResponse.getOrderId(), orderMainId,queryType);
					}else{
						dealOrderData2();
					}
				}
				
			}
		}

		// Reached on every path except the cancelled or missing-item return above.
		dismissDialog();
	}
	
	@Override
	public void onFailure(RequestType requestType) {
		hideLoading();
		dismissDialog();
	}
	
	public void hideLoading() {
		if (loadingLayout != null)
			loadingLayout.hide();
	}
	
	// 处理数据
	private void dealOrderData2(){
		
		// Fills the form from orderResponse: product and ticket area, the amount shown as the
		// order total, the payable cap in the hint, the countdown, and one row per supported
		// channel. Runs on the first load and on every reload.
		DialogUtil.recordPayOrder(this,orderResponse, reloadOnPay);
		
		String fatherCategoryCode=orderResponse.getFatherCategoryCode();
		String sonCode=orderResponse.getCategoryCode();
		String payTypeStr=orderResponse.getPayType();
		
		LogUtil.d("GradationPayActivity dealOrderData() fathercode:"+fatherCategoryCode+",,payTypeStr:"+payTypeStr);
		
		//显示游览区域
   		if(AppUtil.isShowTicket(fatherCategoryCode,sonCode)){
   			// Both branches set the product name; only ticket-type orders also replace the area
   			// with a fresh PlayShowTicketView, dropping any view from a previous load.
   			productNameText.setText(orderResponse.getProductNameForPay());
   			standAreasLayout.setVisibility(View.VISIBLE);
   			PlayShowTicketView playShowTicketView =new PlayShowTicketView(this, orderResponse.getOrderItemList(),true);
   			standAreasLayout.removeAllViews();
   			standAreasLayout.addView(playShowTicketView);
   		}else{
   			standAreasLayout.setVisibility(View.GONE);
   			productNameText.setText(orderResponse.getProductNameForPay());
   		}
		
		String waitPayAmount="";
		if(AppUtil.isPreSale(fatherCategoryCode)) // 预售
		{
			int typenum=AppUtil.getPayTypeNum(payTypeStr);
			// Prices arrive in cents and are converted to yuan, e.g. totalPrice 50000 becomes
			// 500.0.
			double paidPrices=(double) orderResponse.getPaidPrice()/(double) 100;
			double downPayments=(double) orderResponse.getDownPayment()/(double) 100;
			double totalPrices=(double)orderResponse.getTotalPrice()/(double)100;
			
			//预售
			String preSellOrderStatus=orderResponse.getPreSellOrderStatus();
			
			LogUtil.d("GradationPayActivity dealOrderData() typenum:"+typenum+",,paidPrices:"+paidPrices+",,downPayments:"+downPayments+",,totalPrices:"+totalPrices);
			
			double amount=0.0;
			// For typenum 0, amount becomes the cap shown in the hint and the order total is
			// overwritten. Example with total 500 and down 100: if the down payment is not yet
			// paid and paid is 30, amount is 100-30=70 and the total shown is 100; if it is paid
			// and paid is 130, amount is 500-130=370 and the total shown is 400.
			if(typenum==0) // 全款
			{
				if("PART_PAY".equals(preSellOrderStatus)){ //分阶段首付款
					
					//首款是否支付
					boolean isDownPayed=orderResponse.isPreSellDownHasPayed();
					if(isDownPayed){
						amount=totalPrices-paidPrices;
						orderResponse.setOughtAmountYuan(totalPrices-downPayments);
					}else{
						amount=downPayments-paidPrices;
						orderResponse.setOughtAmountYuan(downPayments);
					}
				}else if("UNPAY".equals(preSellOrderStatus)){ //未付款
					// With UNPAY, only the down payment is due, so both the cap and the total
					// shown are the down payment.
					orderResponse.setOughtAmountYuan(downPayments);
					amount=downPayments; //可支付金额
				}else{
					// Any other status: the cap is what remains of the total, and the total shown
					// equals that cap.
					amount=totalPrices-paidPrices;
					orderResponse.setOughtAmountYuan(amount);
				}
				
			}else if(2==typenum){ //分阶段支付
				// For staged payment, the cap is total minus paid once partly paid, otherwise the
				// full total; the total shown is the full total either way.
				if("PART_PAY".equals(preSellOrderStatus)){ //首款/尾款都一样，剩余差价
					amount=totalPrices-paidPrices;
				}else{
					amount=totalPrices;
				}
				orderResponse.setOughtAmountYuan(totalPrices);
			}
			
			// Presale hides the visit time; the cap is formatted from the computed amount, which
			// stays 0.0 for any other typenum.
			playTimeText.setVisibility(View.GONE);
			waitPayAmount=StringUtils.formatPrice(""+amount);
		} 
		else
		{
			playTimeText.setVisibility(View.VISIBLE);
			// For transfer orders: with no items the visit time comes from the order or its main
			// item; with exactly one item it shows that item's aperiodic date text or the order
			// visit time, plus a notUseTime bubble; with several items both texts are hidden.
			if(AppUtil.isTransfer(fatherCategoryCode))
			{ //交通接送任务
				List<RopOrderItemBaseVo> items=orderResponse.getOrderItemList();
				if(items==null||items.size()<=0)
				{
					if(!StringUtils.isEmpty(orderResponse.getVisitTime()))
					{
							playTimeText.setText(""+orderResponse.getVisitTime());
					}
					else
					{
						RopOrderItemBaseVo orderItem = orderResponse.getMainClientOrderItemBaseVo();
						if (orderItem != null)
							playTimeText.setText(""+ orderItem.getVisitTime());
					}
				}
				else
				{
					int size=orderResponse.getOrderItemList().size();
					for(int i=0;i<size;i++)
					{
						if(size==1)
						{
							playTimeText.setVisibility(View.VISIBLE);
							RopOrderItemBaseVo item=orderResponse.getOrderItemList().get(0);
							if(item!=null&&item.isHasTicketAperiodic())
							{
								playTimeText.setText(""+item.getTicketAperiodicDateDesc());
							}
							else
							{
								playTimeText.setText(""+ orderResponse.getVisitTime());
							}
							if(item!=null && !TextUtils.isEmpty(item.notUseTime)){
								playTimeQipiaoText.setVisibility(View.VISIBLE);
								playTimeQipiaoText.setText(item.notUseTime);
							}else{
								playTimeQipiaoText.setVisibility(View.GONE);
							}
						}
						else
						{
							//交通接送任务中有多个子单,无需展示子单游玩信息
							playTimeText.setVisibility(View.GONE);
							playTimeQipiaoText.setVisibility(View.GONE);
						}
					}
				}
			}
			else //非预售
			{
				String preString="";
				if(AppUtil.isShowTicket(fatherCategoryCode,sonCode)){
					preString="";
				}
				
				//游玩
				if(!StringUtils.isEmpty(orderResponse.getVisitTime()))
				{
					playTimeText.setText(preString+""+orderResponse.getVisitTime());
				}
				else
				{
					// Falls back to the main item's aperiodic date text; if that is empty too, the
					// text keeps its previous value.
					RopOrderItemBaseVo orderItem = orderResponse.getMainClientOrderItemBaseVo();
					if (orderItem != null&&!StringUtils.isEmpty(orderItem.getTicketAperiodicDateDesc()))
						playTimeText.setText(""+ orderItem.getTicketAperiodicDateDesc());
				}
			}

			// For non-presale orders the cap is the server's remaining amount.
			waitPayAmount=StringUtils.formatPrice(""+orderResponse.getWaitPayAmoutYuan());
		}
		
		//订单总额
		orderMoneyText.setText(StringUtils.formatPrice(""+orderResponse.getOughtAmountYuan()));
		//顶部提示
		String toastContent = ("本次支付不超过" + waitPayAmount + "").trim();
		// The hint shows waitPayAmount as the cap; choosePayMethod checks the typed amount against
		// getWaitPayAmoutYuan for every order type.
		toastText.setText(toastContent);
		
		// Reset on every load; the thread is started only once, so a reload only resets
		// remainingSeconds and the shown text.
		remainingSeconds = orderResponse.getSeconds();
		startCountdown();
		
		if (orderResponse.getPaymentChannels() != null && orderResponse.getPaymentChannels().size() > 0){
			payCheckLayout.setVisibility(View.VISIBLE);
			
			// Cleared so that a channel missing from a reloaded response leaves no old URL behind.
			alipayUrl="";
			unionPayUrl="";
			weixinPayUrl="";
			
			int length = orderResponse.getPaymentChannels().size();
			PaymentChannelsView paymentChannelsView = new PaymentChannelsView(this, length, payCheckLayout, false);
			// Old rows are removed before new ones are added, so a reload does not duplicate
			// channels.
			payCheckLayout.removeAllViews();
			
			RopOrderMobilePayment channelItem;
			
			// Only ALIPAY_APP, UPOMP1_5 and WEIXIN_APP get a row, tagged with types 1, 4 and 6;
			// any other code is skipped but still uses up its index i.
			for (int i = 0; i < length; i++){
				channelItem = orderResponse.getPaymentChannels().get(i);
				if (channelItem.getPaymentCode().equals("ALIPAY_APP")){
					alipayUrl=channelItem.getPaymentUrl();
					paymentChannelsView.addPaymentView(layoutInflater, channelItem, R.drawable.v7app_payicon, i, new PayMethodClickListener(1));
					continue;
				}
				
				if (channelItem.getPaymentCode().equals("UPOMP1_5")){
					unionPayUrl=channelItem.getPaymentUrl();
					paymentChannelsView.addPaymentView(layoutInflater, channelItem, R.drawable.v7union_payicon, i, new PayMethodClickListener(4));
					continue;
				}
				
				if (channelItem.getPaymentCode().equals("WEIXIN_APP")){
					weixinPayUrl=channelItem.getPaymentUrl();
					paymentChannelsView.addPaymentView(layoutInflater, channelItem, R.drawable.v7weixin_payicon, i, new PayMethodClickListener(6));
					continue;
				}
			}
		} else {
			payCheckLayout.setVisibility(View.GONE);
			// With no channels nothing can be selected; -1 matches no branch in onPayMethodChosen.
			selectedPayType=-1;
		}
	}
	
	@Override
	public void onResume(){
		
		super.onResume();
		
		LogUtil.d("GradationPayActivity onResume() isComingToAliapy:"+comingToAlipay);
		// 非等待支付才能恢复到onResume状态；
		if(!comingToAlipay){
			// 若是从其他app返回，那么支付界面需要重新加载
			if(payPending){
				// After a channel was chosen, and unless Alipay was launched, the order is
				// reloaded, and the next render passes reloadOnPay true to recordPayOrder.
				LogUtil.d("GradationPayActivity onResume() comingtoPay:");
				payPending = false;
				reloadOnPay = true;
				reloadPayOrder();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		// The back key is always consumed here, so handleBackPressed alone decides whether the
		// screen leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			handleBackPressed();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * From the detail flow with a loaded order: presale shows the leave dialog. For non-presale, 0
	 * < waitPay < total (e.g. 80 of 200) opens the order details, waitPay equal to total (200 of
	 * 200) shows the leave dialog, and any other case does nothing. Without a loaded order the
	 * leave dialog appears; from anywhere else the order details open.
	 */
	final void handleBackPressed(){
		if (fromLvmmFragment){
			if(orderResponse!=null){
				if(AppUtil.isPreSale(orderResponse.getFatherCategoryCode())){ //预售
					DialogUtil.showLeavePayDialog(this);
				}else{
					// 提示两种框： 1、部分支付提示； 2、未支付提示
					double waitPay=orderResponse.getWaitPayAmoutYuan();
					double total=orderResponse.getOughtAmountYuan();
					LogUtil.d(""+waitPay+",,ought:"+total);
					
					if(waitPay>0.0&&waitPay<total){
						DialogUtil.toOrderDetail(orderResponse, mainOrderItem, productId, this, from, true);
					}else if(waitPay>0.0&&waitPay==total){
						DialogUtil.showLeavePayDialog(this);
					}
				}
			}else{
				DialogUtil.showLeavePayDialog(this);
			}
		} else {
			DialogUtil.toOrderDetail(orderResponse, mainOrderItem, productId, this, from, true);
		}
	}

	// 倒计时，启动倒计时线程
	private void startCountdown()
	{
		// Shows the current value immediately, before the countdown thread exists or runs.
		countdownText.setText(DialogUtil.formatCountdown(remainingSeconds));

		// A runnable is built on every call but is only used when no thread exists yet.
		CountdownRunnable countdownRunnable = new CountdownRunnable(this); // 启动倒计时线程
		if (countdownThread == null)
		{
			countdownThread = new Thread(countdownRunnable);
			countdownThread.start();
		}
	}
	
	// 支付之前需要先判断输入金额是否合法
	private void choosePayMethod(int payType, View paymentChannelView){
		
		// The amount is read at click time, so it matches the value the request URL will carry.
		inputMoney=searchEdit.getText().toString().trim();
		LogUtil.d("choosePayMethod inputMoney:"+inputMoney);
		
		if(!StringUtils.isEmpty(inputMoney)){
			// Amounts with a dot are parsed as a double, others as a long; both must be above zero
			// and no more than the remaining amount, e.g. 12.50 against 10.0 remaining is refused.
			if(inputMoney.contains(".")){ // 若包含小数点
				double doumoney=Double.parseDouble(inputMoney);
				LogUtil.d("contains doumoney:"+doumoney);
				if(doumoney<=0){
					DialogUtil.showToast(this, "支付金额不能为0");
				}else if(doumoney>orderResponse.getWaitPayAmoutYuan()){
					DialogUtil.showToast(this, "支付金额不能超出剩余金额");
				}else{
					selectPayMethod(payType, paymentChannelView);
				}
			}else{ // 不包含小数点
				long longmoney=Long.parseLong(inputMoney);
				LogUtil.d("longmoney:"+longmoney);
				if(longmoney<=0){
					DialogUtil.showToast(this, "支付金额不能为0");
				}else if(longmoney>orderResponse.getWaitPayAmoutYuan()){
					DialogUtil.showToast(this, "支付金额不能超出剩余金额");
				}else{
					selectPayMethod(payType, paymentChannelView);
				}
			}
		}else{
			DialogUtil.showToast(this, "");
		}
	}
	
	private void selectPayMethod(int payType, View paymentChannelView)
	{
		ImageView payCheckView = (ImageView)paymentChannelView.findViewById(R.id.payCheck);
		// Clicking the row that is already checked skips re-checking and re-recording, but still
		// goes on to payment.
		if (selectedCheckView != payCheckView){
			selectedPayType = payType;
			
			if (selectedCheckView != null)
				DisplayUtils.setImageResource(selectedCheckView, R.drawable.pay_choose_nocheck);
				
			DisplayUtils.setImageResource(payCheckView, R.drawable.pay_choose_ischeck);
			selectedCheckView = payCheckView;
			DialogUtil.recordPayType(this, payType, orderResponse);
		}
		
		
		onPayMethodChosen();
	}
	
	
	private void onPayMethodChosen(){
		// Expiry is judged from the displayed countdown text; once it reads 00:00, a timeout
		// dialog replaces payment.
		if (countdownText != null && countdownText.getText().toString().trim().equals("00:00")){
			if (fromLvmmFragment) {
				DialogUtil.showPayTimeoutDialog(this);
			} else {
				DialogUtil.showOrderTimeout(orderResponse, mainOrderItem, productId, this, from);
			}
		} else {
			// Set before any request so onResume reloads the order when the user comes back.
			payPending = true;
			if(selectedPayType==1){ //支付宝支付
				payWithAlipay();
			}else if(selectedPayType==4){ //银联支付
				payWithUnionPay();
			}else if(selectedPayType==6){ //微信支付
				if(OrderPaymentUtils.checkWeixinPayAvailable(this, selectedPayType)){
				}else{
					payWithWeixin();
				}
			}
		}
	}
	
	// 支付，需要请求支付宝接口
	private void payWithAlipay(){
		
		// Needs a loaded order, an Alipay URL and a typed amount; otherwise nothing is requested
		// and no loading dialog appears.
		if(orderResponse!=null&&
				!StringUtils.isEmpty(alipayUrl)&&!StringUtils.isEmpty(inputMoney)){
			
			String url=alipayUrl+inputMoney;
			
			// The stored Alipay tokens are sent only when a refresh token exists; otherwise params
			// stays empty.
			String accessToken = SharedPrefsUtil.getString(this, "alipayAccessToken");
			String refreshToken=SharedPrefsUtil.getString(this,"alipayRefreshToken");
			RequestParams params = new RequestParams();
			if(StringUtils.isEmpty(refreshToken)){
			}else{
				params.put("alipayAccessToken",accessToken);
				params.put("refreshToken", refreshToken);
			}
			this.showLoadingDialog(true);
			RequestManager.request(this,url, params, new AlipayCallback(this, false));
		}
	}
	
	// 拉起支付宝
	private void launchAlipay(String result){
		// An empty order string only closes the loading dialog.
		if (StringUtils.isEmpty(result)){
			dismissDialog();
		} else {
			
			// Set before launching so that onResume will not reload the order while the user is in
			// Alipay.
			comingToAlipay = true;
			
			AlipayRunnable alipayRunnable = new AlipayRunnable(this, result);
			new Thread(alipayRunnable).start();
			
			// WebView.resumeTimers acts on all WebViews in the process, so a hidden new instance
			// is enough to call it.
			if (!AppUtil.isAppInstalled(this, "com.eg.android.AlipayGphone")){
				
				// 未安装支付宝客户端时，恢复WebView计时器
				WebView w = new WebView(this);
				w.setVisibility(View.GONE);
				w.resumeTimers();
			}
			
			dismissDialog();
		}
	}
	
	// 微信支付
	private void payWithWeixin(){
		// Same preconditions as Alipay: a loaded order, a WeChat URL and a typed amount.
		if(orderResponse!=null&&
				!StringUtils.isEmpty(weixinPayUrl)&&!StringUtils.isEmpty(inputMoney)){
			
			String url=weixinPayUrl+inputMoney;
			showLoadingDialog(true);
			RequestManager.request(this,  url, null, new WeixinCallback(this, false));
		}
	}
	
	// 银联支付
	private void payWithUnionPay(){
		// Same preconditions: a loaded order, a UnionPay URL and a typed amount.
		if (orderResponse!=null&&
					!StringUtils.isEmpty(unionPayUrl)&&!StringUtils.isEmpty(inputMoney)){
			
			String url=unionPayUrl+inputMoney;
			showLoadingDialog(true);
			RequestManager.request(this, url, null, new UnionPayCallback(this, false));
		}
	}
	
    /**
     * 启动银联支付
     */
    protected void startUnionPay(final String tn)
    {	
    	// Must be set before the plugin starts so that onActivityResult accepts its pay_result.
    	payStarted = true;
    	
    	LogUtil.d(""+tn);
		try{
			final String mode = "00";
			UPPayAssistEx.startPay(this, null, null, tn, mode);
		} catch(Exception e){
			DialogUtil.showPayFailed(this);
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// A pay_result is honoured only while payStarted is set; a missing result, a result
		// arriving without payStarted, or an exception while reading the extras shows the failure
		// dialog.
		if (data == null){ 
			
		} else {
			try {
				Bundle bundle = data.getExtras();
				String result = bundle.getString("pay_result");
				LogUtil.d(""+result);
				
				if (!StringUtils.isEmpty(result) && payStarted){
					
					payStarted = false;
					
					// success shows nothing here; fail and unknown values show the failure dialog,
					// and cancel shows a toast.
					if ("success".equals(result)){
						
					} else if ("fail".equals(result)){
						DialogUtil.showPayFailed(this);
					} else if ("cancel".equals(result)){
						DialogUtil.showToast(this,"您取消了本次交易！");
					} else {
						DialogUtil.showPayFailed(this);
					}
					
				} else {
					DialogUtil.showPayFailed(this);
				}
				
			} catch (Exception e) {
				DialogUtil.showPayFailed(this);
			}
			
		}
	}

	/**
	 * Dispatches on urlName. unimpay parses UminPayModel and starts UnionPay only when code is 1
	 * and success is "true" with a non-empty tn. apppay treats any reply containing "code" as an
	 * error body and otherwise passes the text to launchAlipay. weixinpay shows a message when one
	 * is present and otherwise parses WeixinPayInfoModel and starts WeChat Pay.
	 */
	public void requestFinished(String result, String urlName) {
		
		if(urlName.equals("unimpay")){ // 银联支付
			
			dismissDialog();
			
			UminPayModel uminData = JsonUtil.fromJson(result, UminPayModel.class);
			if (uminData != null && uminData.getCode() == 1 && uminData.getData() != null) {
				UminPayModel.UminPaySuccess success = uminData.getData();
				if ("true".equals(success.success) && !StringUtils.isEmpty(success.tn))
					startUnionPay(success.tn);
				else
					DialogUtil.showMessageDialog(this,uminData.getMessage());
			} else {
				if (uminData != null)
					DialogUtil.showMessageDialog(this,uminData.getMessage());
			}
			
		}else if(urlName.equals("apppay")){ // 支付宝支付
			
			LogUtil.d("GradationPayActivity...apppay/unimpay: "+result);
			// 后台返回错误信息，直接需要提示
			if(result.contains("code")){
				LogUtil.d("GradationPayActivity...apppay/unimpay...one:"+result);
				dismissDialog();
				BaseModel errormodel=JsonUtil.fromJson(result, BaseModel.class);
				if(errormodel!=null&&!StringUtils.isEmpty(errormodel.getMessage())){
					DialogUtil.showMessageDialog(this,errormodel.getMessage());
					resetPayCheck();
				}
			}else if(urlName.equals("apppay")){ // 支付宝支付
				launchAlipay(result);	
			}
		}else if(urlName.equals("weixinpay")){ // 微信支付
			LogUtil.d("GradationPayActivity...weixinpay..."+result);
			dismissDialog();
			
			// 后台返回message，有错误信息，直接需要提示
			if(result.contains("message")){
				LogUtil.d("GradationPayActivity...weixinpay...one:"+result);
				BaseModel errormodel=JsonUtil.fromJson(result, BaseModel.class);
				if(errormodel!=null&&!StringUtils.isEmpty(errormodel.getMessage())){
					DialogUtil.showMessageDialog(this,errormodel.getMessage());
					resetPayCheck();
					return;
				}
			}
			
			WeixinPayInfoModel payModel=JsonUtil.fromJson(result, WeixinPayInfoModel.class);
			DialogUtil.startWeixinPay(this, payModel,orderResponse.getOrderId(), from, true, orderMainId, queryType);
		}
	}

	/**
	 * A network failure on any channel request closes the dialog and unchecks the selected row.
	 */
	public void requestFailure(Throwable error) {
		dismissDialog();
		DialogUtil.showToast(this,
				"哎呀，网络不给力\n请稍后再试试吧");
		resetPayCheck();
	}

	private void resetPayCheck()
	{
		// Only resets the icon; selectedCheckView and selectedPayType stay set, so clicking the
		// same row again goes straight to payment.
		if (selectedCheckView != null)
			DisplayUtils.setImage(selectedCheckView, this, R.drawable.pay_choose_nocheck);
	}
	
	/**
	 * Each channel row gets one listener carrying its type; the clicked row view is passed on so
	 * that its payCheck icon can be found.
	 */
	private class PayMethodClickListener implements View.OnClickListener
	{
		int payType;

		PayMethodClickListener(int type) {
			payType = type;
		}

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			switch (payType) {
			case 1:
				choosePayMethod(1, view); //支付宝支付
				break;
			case 4:
				choosePayMethod(4, view); // 银联
				break;
			case 6:
				choosePayMethod(6, view); // 微信
				break;
			// Types other than 1, 4 and 6 ignore the click.
			default:
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}
	
	// 限制支付金额最多两位小数
	private class SearchInputWatcher implements TextWatcher  {

		@Override
		public void afterTextChanged(Editable s) {
			
			// Keeps the cursor at the end after every edit, including the edits onTextChanged
			// makes itself.
			Editable etable = searchEdit.getText();
			Selection.setSelection(etable, etable.length());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
				// More than two digits after the dot are cut off: 12.345 has three, so it becomes
				// 12.34. setText re-enters this watcher, which finds nothing left to trim and
				// stops.
				if(s.toString().trim().contains(".")){
					//两位数字
					if(s.length()-1-s.toString().trim().indexOf(".")>2){
						s = s.toString().subSequence(0, 
								s.toString().trim().indexOf(".") + 2+1);
						searchEdit.setText(s);
						searchEdit.setSelection(s.length()); //光标移至末位
					}
				}
				
				// A lone dot becomes 0. with the cursor placed after the dot.
				if (".".equals(s.toString().trim())) { 
					s = "0" + s;
					searchEdit.setText(s); 
					searchEdit.setSelection(2); 
				}

		}
	}

}
