/*
 * Shows the detail screen for a sale or flash-sale product and drives booking from it. parseIntent
 * reads the ids from the "bundle" extra, and requestDetail posts them. onDetailResponse stores the
 * returned GroupBuyDetail and then builds the buy button, the image pager, the header and content
 * fragments, the cruise bottom entries and the mid tabs, in that order. Tab selection goes through
 * switchTab, which maps a title in tabTitles to a held fragment and hides or shows it inside
 * R.id.mid_fragment. The buy area goes through handleBuyClick, which either toggles a start
 * reminder or checks live status before bookSale. Package and departure choices rewrite fields of
 * the shared groupBuyDetail in place, and most handlers read that object without a null check.
 */
package com.tellevio.android.groupon.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.R;
import com.tellevio.android.groupon.fragment.SpecialComboContainFragment;
import com.tellevio.android.groupon.fragment.SpecialCostFragment;
import com.tellevio.android.groupon.fragment.SpecialDetailBaseMidFragment;
import com.tellevio.android.groupon.fragment.SpecialDetailFragment;
import com.tellevio.android.groupon.fragment.SpecialGuessLikeFragment;
import com.tellevio.android.groupon.fragment.SpecialRouteDetailFragment;
import com.tellevio.android.groupon.fragment.SpecialShipDetailFragment;
import com.tellevio.android.groupon.fragment.SpecialTicketDetailFragment;
import com.tellevio.android.groupon.fragment.SpecialTicketFeatureFragment;
import com.tellevio.android.groupon.model.GifSnapshotListModel;
import com.tellevio.android.groupon.model.GroupStatus;
import com.tellevio.android.groupon.model.RopGifSnapshot;
import com.tellevio.android.groupon.model.SpecialComboModel;
import com.tellevio.android.groupon.model.SpecialDetailModel;
import com.tellevio.android.groupon.util.GroupOnUMetc;
import com.tellevio.android.groupon.util.SetOrCancelAlarm;
import com.tellevio.android.groupon.util.SpecialSaleBook;
import com.tellevio.android.groupon.view.HorizontalChoiceView;
import com.tellevio.android.groupon.view.SpecialDetailMidTab;
import com.tellevio.android.holiday.fragment.HolidayNoticeFragment;
import com.tellevio.android.holiday.fragment.HolidayTravelFragment;
import com.tellevio.android.holiday.fragment.HolidayWebviewFragment;
import com.tellevio.android.holiday.model.v6.GroupbuyDepartureInfo;
import com.tellevio.android.holiday.utils.Utils;
import com.tellevio.android.travel.utils.OfflineTravelDBUtils;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.adapter.MyPageAdapter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.client.ClientRouteProductVo.ClientProdProductPropBaseVos;
import com.alsaria.base.bean.GroupDateVoInFive;
import com.alsaria.base.collector.AnalyticsCollector;
import com.alsaria.base.fragment.ProductDetailViewPageHeadFragment;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.JsonHttpResponseHander;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.http.YesJsonResponse;
import com.alsaria.base.user.session.LoginUtil;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.business.FavoriteUtil;
import com.alsaria.base.util.LocationUtils;
import com.alsaria.base.util.ProductRecordUtil;
import com.alsaria.base.util.RequestSignUtil;
import com.alsaria.base.view.DetailDialog;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.MyScrollView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.comment.fragment.ProductDetailCommentFragment;
import com.alsaria.share.util.ShareUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class SpecialDetailBaseActivity  extends LvmmBaseActivity {
	
	/**
	 * Assigned only in onDetailResponse, then changed in place by handleBuyClick (remindStatus)
	 * and loadAllPackageSnapshots (suppGoodsId, branchType, seckillStatus, images). It therefore
	 * holds the current screen state, not just the server copy. It is also passed as the
	 * Serializable "data" argument to every fragment and child activity.
	 */
	SpecialDetailModel.GroupBuyDetail groupBuyDetail;
	
	/**
	 * Copied from the launch bundle by parseIntent and sent unchanged in requestDetail; groupId
	 * goes out as fromPlaceId and is also handed to fragments and to the alarm helper.
	 */
	String productId;
	private String suppGoodsId;
	private String branchType;
	private String groupId;

	/**
	 * Only the value "AlarmReceiver" matters: onNewIntent tears down the fragments and reloads the
	 * detail when it sees it.
	 */
	private String fromClass;
	private String tailCode;
	
	private TopBarHelper titleBar;
	
	/**
	 * Whichever fragment currently fills R.id.mid_fragment; switchTab hides it before showing the
	 * next one, and setupFragments resets it to the default tab of the product type.
	 */
	private LvmmBaseFragment currentFragment;//当前fragment，用于切换

	/**
	 * These three are created once with the activity and reused across tab switches and reloads;
	 * switchTab adds them on first use and only hides or shows them afterwards.
	 */
	HolidayTravelFragment holidayTravelFragment = new HolidayTravelFragment();
	HolidayNoticeFragment holidayNoticeFragment = new HolidayNoticeFragment();
	private HolidayWebviewFragment holidayWebviewFragment = new HolidayWebviewFragment(); // 跟团游产品详情
	
	private SpecialTicketDetailFragment ticketDetailFragment; // 景点门票顶部信息
	private SpecialRouteDetailFragment routeDetailFragment; // 跟团游顶部信息
	private SpecialShipDetailFragment shipDetailFragment;
	private SpecialDetailFragment detailFragment; // 邮轮详情
	
	private SpecialTicketFeatureFragment ticketFeatureFragment; // 景点详情
	private SpecialCostFragment costFragment = new SpecialCostFragment(); // 费用
	private ProductDetailCommentFragment productCommentFragment = new ProductDetailCommentFragment(); // 点评
	/**
	 * Replaced by a new instance in setupFragments for ROUTE products, so any reference taken
	 * earlier may point to a detached fragment.
	 */
	SpecialComboContainFragment comboContainFragment = new SpecialComboContainFragment(); // 套餐包含
	private SpecialGuessLikeFragment guessLikeFragment; // 猜你喜欢
	
	private LoadingLayout1 loadingLayout;
	private DetailDialog callDialog = null; // 400电话
	
	private TextView productText;
	LinearLayout bottomTab1,bottomTab2,bottomTab3,bottomTab4;
	
	private LinearLayout holidayDateLayout; // 出行价格日历
	private TextView dateText;
	private TextView day1Text, day2Text, day3Text, day4Text, day5Text;
	HorizontalChoiceView midChoice, bottomChoice; // 底部，中部tab
	private TextView choiceText; // 更多
	SpecialDetailMidTab midTab, mid2topTab;//门票详情中门票特色和顶部tab
	private TextView commentText;
	private View commentLine;
	private FrameLayout commentFragmentContainer;
	
	public RelativeLayout buyLayout;
	public TextView buyButton; // 立即预订或开团提醒
	public TextView callButton;
	public ImageView dateTurnRight;
	public View dateSelectView;
	
	ShareUtils shareUtils;
	
	/**
	 * Matched in onActivityResult so that only the login started by startLoginIfNeeded leads to an
	 * automatic booking; a login started elsewhere with startActivity never comes back here.
	 */
	private int requestCode = 0X1111; // 登录请求

	/**
	 * Reused by the scroll listener on every scroll event to avoid allocating; index 1 holds the
	 * on-screen y coordinate that is compared.
	 */
	int[] topLocation = new int[2],bottomLocation = new int[2];
	
	/**
	 * setupTabs posts what=0 here two seconds after showing the package choices; the message
	 * content is ignored and bottomChoice decides from index 1 whether to show its prompt.
	 */
	private Handler delayHandler = new Handler() { // 延迟消息
		public void handleMessage(Message msg) {
			if (bottomChoice.isNeedPrompt(1)) {
				bottomChoice.showPrompt();
			}
		};
	};
	
	private List<String> tabTitles = new ArrayList<String>();
	private List<String> departureNames = new ArrayList<String>();
	
	/**
	 * msg.what carries the package index chosen in either choice view, so it must be a valid index
	 * into getRopSellPackageShort(). The departure city name of that package becomes the label and
	 * is passed on, since loadAllPackageSnapshots resolves names to ids itself.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			choiceText.setText(String.format("出发地:"+groupBuyDetail.getRopSellPackageShort().get(msg.what)
					.departFromCityName));
			loadAllPackageSnapshots(groupBuyDetail.getRopSellPackageShort().get(msg.what)
					.departFromCityName);
		}
	};
	
	/**
	 * Beyond the superclass, the only work here is printing the AntilazyLoad class when
	 * ClassVerifier.enabled is set.
	 */
	public SpecialDetailBaseActivity() {
		if (ClassVerifier.enabled) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound before parseIntent and requestDetail because requestDetail immediately
		// hides the comment views and issues its request through loadingLayout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_detail_base);
		initViews();
		bindViews();
		parseIntent();
		requestDetail();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent replaces the old one so that parseIntent and later getIntent calls read
		// the new bundle; all id fields are overwritten.
		super.onNewIntent(intent);
		LogUtil.d("SpecialDetailBaseActivity...onNewIntent()...");
		setIntent(intent);
		parseIntent();
		// Only a launch from the alarm reloads the page. Every known fragment is removed in one
		// transaction so the rebuild in onDetailResponse starts from empty containers. For any
		// other source, only the fields change and the screen keeps showing the old product.
		if ("AlarmReceiver".equals(fromClass)) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			if (holidayTravelFragment != null) {
				ft.remove(holidayTravelFragment);
			}
			if (holidayNoticeFragment != null) {
				ft.remove(holidayNoticeFragment);
			}
			if (costFragment != null) {
				ft.remove(costFragment);
			}
			if (productCommentFragment != null) {
				ft.remove(productCommentFragment);
			}
			if (comboContainFragment != null) {
				ft.remove(comboContainFragment);
			}
			if (currentFragment != null) {
				ft.remove(currentFragment);
			}
			if (guessLikeFragment != null) {
				ft.remove(guessLikeFragment);
			}
			// commitAllowingStateLoss avoids the IllegalStateException a plain commit throws if
			// this runs after the activity state was saved.
			ft.commitAllowingStateLoss();
			requestDetail();
		}
	}
	
	
	private void initViews() {
		titleBar = new TopBarHelper(this, true);
		titleBar.init();
		// The title stays blank until onDetailResponse chooses between the flash-sale and sale
		// titles from ifSeckill.
		titleBar.getTitleView().setText("");
	}
	
	private void bindViews() {
		loadingLayout = (LoadingLayout1) findViewById(R.id.load_view);
		productText = (TextView) findViewById(R.id.special_detail_product);
		bottomTab1 = (LinearLayout) findViewById(R.id.special_detail_bottom_tab1);
		bottomTab2 = (LinearLayout) findViewById(R.id.special_detail_bottom_tab2);
		bottomTab3 = (LinearLayout) findViewById(R.id.special_detail_bottom_tab3);
		bottomTab4 = (LinearLayout) findViewById(R.id.special_detail_bottom_tab4);
		
		holidayDateLayout = (LinearLayout) findViewById(R.id.holiday_date_layout_include);
		dateSelectView = (View) findViewById(R.id.detail_dateselect);
		dateText = (TextView) findViewById(R.id.fragment_detail_date_tv);
		day1Text = (TextView) findViewById(R.id.day1);
		day2Text = (TextView) findViewById(R.id.day2);
		day3Text = (TextView) findViewById(R.id.day3);
		day4Text = (TextView) findViewById(R.id.day4);
		day5Text = (TextView) findViewById(R.id.day5);
		dateTurnRight = (ImageView) findViewById(R.id.date_turn_right);
		
		bottomChoice = (HorizontalChoiceView) findViewById(R.id.bottom_choice);
		midChoice = (HorizontalChoiceView) findViewById(R.id.mid_choice);
		
		// Both choice views forward the tapped index to the same handler, so a choice in either
		// one has the same effect.
		bottomChoice .setCallBack(new com.tellevio.android.groupon.view.HorizontalChoiceView.HvChoiceViewCallBack() {
			
			@Override
			public void onClick(int index) {
				handler.obtainMessage(index).sendToTarget();
			}
		});
		
		midChoice.setCallBack(new com.tellevio.android.groupon.view.HorizontalChoiceView.HvChoiceViewCallBack() {
			
			@Override
			public void onClick(int index) {
				handler.obtainMessage(index).sendToTarget();
			}
		});
		
		choiceText = (TextView) findViewById(R.id.choice_text);
		commentText = (TextView) findViewById(R.id.comment_text);
		commentLine = (View) findViewById(R.id.comment_line);
		commentFragmentContainer = (FrameLayout) findViewById(R.id.comment_fragment);
		
		bindButtons();
		
		initMidTabs();
	}
	
	/**
	 * Binds the call entry, which opens the phone dialog, and the buy area, whose clicks feed
	 * handleBuyClick.
	 */
	private void bindButtons() {
		callButton = (TextView) findViewById(R.id.special_detail_call);
		callButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgress();
			}
		});
		
		buyButton = (TextView) findViewById(R.id.special_detail_buy);
		buyLayout = (RelativeLayout) findViewById(R.id.special_detail_buy_layout);
		buyLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) { // 立即预订或开团提醒
				// The first argument is the buy layout's own tag, compared with "buy". The second
				// is the button's tag, which is "date" only while showDateList simulates a click
				// from the date row.
				handleBuyClick((String) v.getTag(), (String) buyButton.getTag());
			}
		});
	}
	
	/**
	 * Does nothing at all when displayFirstBuyFlg is set. Otherwise the reminder state chooses the
	 * branch: "5" with SECKILL_BEFORE cancels the reminder, "1" with SECKILL_BEFORE sets one, and
	 * every other combination checks live status and books. In both reminder branches a tap that
	 * came from the date row is ignored.
	 */
	final void handleBuyClick(String action, String tag) {
		if (!groupBuyDetail.displayFirstBuyFlg) {
			if ("5".equals(groupBuyDetail.remindStatus) && "SECKILL_BEFORE".equals(groupBuyDetail.seckillStatus)) { // 取消提醒,已设置提醒
				if (!"date".equals(tag)) {
					ToastUtil.show(this, R.drawable.face_fail, "开抢提醒已取消，您可能会抢不到哦！！！", 0);
					
					// The local state is switched first (button look, header fragment,
					// remindStatus "1", alarm cancelled) and the server is told afterwards. The
					// empty callbacks mean a failed delete leaves the screen and server out of
					// step without notice.
					trackEvent("c_remind");
					showSetRemind();
					
					// getFragmentByType returns only the ticket, route or ship header, so this
					// needs one of those product types.
					getFragmentByType(groupBuyDetail.productType).showSeckillRemind();
					
					groupBuyDetail.remindStatus = "1";//未设置提醒
					SetOrCancelAlarm.cancelAlarm(this, groupBuyDetail, groupId);
					RequestParams params = new RequestParams();
					params.put("userId", OfflineTravelDBUtils.getUserId(this));
					params.put("ruleId", groupBuyDetail.seckillPk);
					RequestManager.post(this, ApiPaths.RequestType.SALE_DELETE_REMIND_STATUS,params, new JsonHttpResponseHander() {
						@Override
						public void onSuccess(Object arg0) {
						}
						@Override
						public void onExceptionRetry(Call<ResponseBody> call, Throwable t){
						}
					});
				}
				
			} else if ("1".equals(groupBuyDetail.remindStatus) && "SECKILL_BEFORE".equals(groupBuyDetail.seckillStatus)) { // 设置提醒
				if (LoginUtil.isLogin(this)) {
					if (!"date".equals(tag)) {
						trackEvent("k_remind");
						// The minutes are (seckillMillis minus reminSeconds parsed as a long)
						// divided by 60 with integer division, so 600 and "300" show 5. A
						// non-numeric reminSeconds throws NumberFormatException before any state
						// changes.
						ToastUtil.show(this, R.drawable.face_success, "开抢提醒设置成功，小助手会在开抢前" + ((groupBuyDetail.seckillMillis - Long.parseLong(groupBuyDetail.reminSeconds)) / 60) + "分钟提醒您，记得来抢哦！！！", 0);
						
						showCancelRemind();
						
						getFragmentByType(groupBuyDetail.productType).showCancelRemind();
						
						// Set before the request is sent, so a second tap immediately takes the
						// cancel branch even if the update request later fails.
						groupBuyDetail.remindStatus = "5"; // 已经设置了提醒
						SetOrCancelAlarm.setAlarm(this, groupBuyDetail, groupId);
						RequestParams params = new RequestParams();
						params.put("productId", groupBuyDetail.productId);
						params.put("suppGoodsId", groupBuyDetail.suppGoodsId);
						params.put("branchType", groupBuyDetail.branchType);
						params.put("ruleId", groupBuyDetail.seckillPk);
						params.put("userId", OfflineTravelDBUtils.getUserId(this));
						params.put("fromPlaceId", groupId);
						RequestManager.post(this, ApiPaths.RequestType.SALE_UPDATE_REMIND_STATUS,params, new JsonHttpResponseHander() {
							@Override
							public void onSuccess(Object arg0) {

							}
							@Override
							public void onExceptionRetry(Call<ResponseBody> arg0, Throwable arg1) {
							}
						});
					}
				
				} else { // 登录
					// Started without a request code, so onActivityResult does not react. After
					// logging in the user must tap again to set the reminder.
					Intent loginIntent = new Intent(this, LoginActivity.class);
					startActivity(loginIntent);
				}
			} else { // 没提醒时按钮值
				// Tracks "buy" when the layout's tag is "buy", otherwise "date" when the tap came
				// from the date row. The loading dialog shown next is dismissed on every path: in
				// bookSale, or in the offline and network-error branches.
				if ("buy".equals(action)) {
					trackEvent("buy");
				} else if ("date".equals(tag)) {
					trackEvent("date");
				}

				showLoadingDialog(true);
            
				RequestParams params = new RequestParams();
				// A positive combProductId takes precedence over productId, the same rule that
				// picks the product number shown in onDetailResponse.
				if (groupBuyDetail.combProductId > 0) {
					params.put("productId", groupBuyDetail.combProductId);
				} else {
					params.put("productId", groupBuyDetail.productId);
				}
				params.put("suppGoodsId", groupBuyDetail.suppGoodsId);
				params.put("branchType", groupBuyDetail.branchType);
				params.put("fromPlaceId", groupBuyDetail.fromPlaceId);
				// Sale and flash-sale products check different status endpoints, but both parse a
				// GroupStatus and continue to bookSale only when isGroupBeing() is true. A null
				// parse result counts as offline.
				if (!groupBuyDetail.ifSeckill) {
					RequestManager.post(this, ApiPaths.RequestType.SALE_GROUP_BUY_STATUS,params, new JsonHttpResponseHander() {
						@Override
						public void onSuccess(Object arg0) {

							GroupStatus status = JsonUtil.fromJson((String)arg0,GroupStatus.class);
							if (status != null && status.isGroupBeing()) {
								bookSale(); // 预订
							} else {
								dismissLoadingDialog();
								ToastUtil.show(SpecialDetailBaseActivity.this, R.drawable.face_fail, "不好意思，已经下线啦！", Toast.LENGTH_SHORT);
							}
						}
						@Override
						public void onExceptionRetry(Call<ResponseBody> arg0, Throwable arg1) {
							dismissLoadingDialog();
							ToastUtil.show(SpecialDetailBaseActivity.this, R.drawable.face_fail, "哎呀，网络不给力，请稍后再试试吧", Toast.LENGTH_SHORT);

						}
					});	
				} else {
					RequestManager.post(this, ApiPaths.RequestType.SALE_SECK_STATUS,params,new JsonHttpResponseHander() {
						@Override
						public void onSuccess(Object arg0) {

							GroupStatus status = JsonUtil.fromJson((String)arg0,GroupStatus.class);
							if (status != null && status.isGroupBeing()) {
								bookSale(); // 秒杀
							} else {
								dismissLoadingDialog();
								ToastUtil.show(SpecialDetailBaseActivity.this, R.drawable.face_fail, "不好意思，已经下线啦！", Toast.LENGTH_SHORT);
							}
						}
						@Override
						public void onExceptionRetry(Call<ResponseBody> arg0, Throwable arg1) {
							dismissLoadingDialog();
							ToastUtil.show(SpecialDetailBaseActivity.this, R.drawable.face_fail, "哎呀，网络不给力，请稍后再试试吧", Toast.LENGTH_SHORT);

						}
					});
				}
				
			}
		}
	}
	
	/**
	 * Creates the dialog on first use and reuses it afterwards, anchored to loadingLayout. Its
	 * cancel and confirm ids are handled in onClick, which closes this same instance.
	 */
	final void showProgress() {
		if (callDialog == null) {
			callDialog = new DetailDialog(this) {
			};
		}
		callDialog.showAt(loadingLayout);
		
	}
	
	/**
	 * Wrapped in NBSEventTraceEngine enter and exit calls so the click is traced. Only the cancel
	 * and confirm ids act, and both require callDialog to exist. On Android, ACTION_CALL needs the
	 * CALL_PHONE permission.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.cancel:
			callDialog.close();
			break;
		case R.id.confirm:
			startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000")));
			callDialog.close();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Returns true when the login screen was started, in which case the caller must not book now;
	 * booking resumes in onActivityResult once the login returns.
	 */
	private boolean startLoginIfNeeded() {
		boolean startLogin = false;
		if (!LoginUtil.isLogin(this)) {
			// 执行授权登录
			Intent loginIntent = new Intent(this, LoginActivity.class);
			startActivityForResult(loginIntent, requestCode);
			startLogin = true;
		}
		return startLogin;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Books only when the result belongs to this screen's login request and the user is now
		// logged in; a cancelled login therefore does nothing.
		if (requestCode == this.requestCode && LoginUtil.isLogin(this)) {
			SpecialSaleBook.bookProduct2(this, groupBuyDetail);
		}
	}
		
	/**
	 * ROUTE products book the selected sell package, which depends on sellPackageList from a
	 * completed loadSellPackageInfo; until that arrives the network toast is shown. Every other
	 * type needs a logged-in user and books the product directly.
	 */
	final void bookSale() { 
		if ("ROUTE".equals(groupBuyDetail.productType)) {
			dismissLoadingDialog();
			
			if (sellPackageList != null) {
				SpecialSaleBook.bookSellPackage(this, sellPackageList, groupBuyDetail);
			} else {
				ToastUtil.show(SpecialDetailBaseActivity.this, R.drawable.face_fail, "哎呀，网络不给力，请稍后再试试吧", Toast.LENGTH_SHORT);
			}
			
		} else {
			dismissLoadingDialog();
			
			if (!startLoginIfNeeded()) {
				SpecialSaleBook.bookProduct2(this, groupBuyDetail);
			}
		}
	}
	
	/**
	 * Null until the first successful sell-package response, then replaced by each later one;
	 * bookSale reads it for ROUTE products.
	 */
	SpecialComboModel.SellPackageList sellPackageList;
	/**
	 * index chooses the package in getRopSellPackageShort(). When selected is true, booking starts
	 * as soon as the list arrives, and the package contents are shown in both cases. In this class
	 * it is only called with index 0 and false.
	 */
	private void loadSellPackageInfo(int index, final boolean selected) {
		RequestParams params = new RequestParams();
		params.put("productId", groupBuyDetail.productId);
		params.put("lineRouteId", groupBuyDetail.getRopSellPackageShort().get(index).lineRouteId);
		params.put("tntSellPackageId", groupBuyDetail.getRopSellPackageShort().get(index).tntSellPackageId);
		params.put("suppGoodsId", groupBuyDetail.suppGoodsId);
		params.put("branchType", groupBuyDetail.branchType);
		params.put("fromPlaceId", groupBuyDetail.fromPlaceId);
		params.put("userid", OfflineTravelDBUtils.getUserId(this));
		
		RequestManager.post(SpecialDetailBaseActivity.this, ApiPaths.RequestType.SALE_SELL_PACKAGE_INFO,params, new JsonHttpResponseHander() {
			@Override
			public void onSuccess(Object arg0) {
				// The body is parsed twice: first as YesJsonResponse to detect a server outage,
				// then its text is parsed again as SpecialComboModel. Only code "1" with a
				// non-null list is used; every other outcome, including network failure, is
				// dropped silently.
				YesJsonResponse response = JsonUtil.fromJson((String)arg0,YesJsonResponse.class);
				SpecialComboModel model = null;
				if (!response.isServerDown()) {
					model = JsonUtil.fromJson(response.toString(), SpecialComboModel.class);
					if (model != null) {
						if ("1".equals(model.getCode()) && model.sellPackageList != null) {
							sellPackageList = model.sellPackageList;
							if (selected) {
								SpecialSaleBook.bookSellPackage(SpecialDetailBaseActivity.this, sellPackageList, groupBuyDetail);
								comboContainFragment.showSellPackageList(sellPackageList, groupBuyDetail);
							} else {
								comboContainFragment.showSellPackageList(sellPackageList, groupBuyDetail);
							}
						}
					}
				}
			}
			@Override
			public void onExceptionRetry(Call<ResponseBody> arg0, Throwable arg1) {
			}
		});
	}

	
	/**
	 * Keeps two copies of the tab strip, the one in the content and a sticky one at the top. A
	 * selection in either switches content and mirrors the index onto the other, so both always
	 * show the same tab.
	 */
	private void initMidTabs() {
		mid2topTab = (SpecialDetailMidTab) findViewById(R.id.special_detail_mid2top_tab);
		mid2topTab.selectTab(0);
		mid2topTab.setVisibility(View.GONE);
		mid2topTab.setTabChangeListener(new SpecialDetailMidTab.TabChangeListener() {
			
			@Override
			public void onTabChanged(int index) {
				switchTab(index);
				midTab.selectTab(index);
			}
		});
		mid2topTabLine = findViewById(R.id.mid2top_tab_line);

		midTab = (SpecialDetailMidTab) findViewById(R.id.special_detail_mid_tab);
		midTab.selectTab(0);
		midTab.setTabChangeListener(new SpecialDetailMidTab.TabChangeListener() {
			
			@Override
			public void onTabChanged(int index) {
				switchTab(index);
				mid2topTab.selectTab(index);
				
			}
		});
		
		MyScrollView myScrollView = (MyScrollView) findViewById(R.id.special_detail_scroll);
		
		// 中部tab滚动到顶部时显示吸顶tab
		myScrollView.setOnScrollListener(new MyScrollView.ScrollViewListener() {
			
			@Override
			public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
				if (scrollView != null) {
					scrollView.getLocationOnScreen(topLocation);
				}
				
				// When the in-content tab strip reaches or passes the scroll view's top edge, the
				// sticky copy appears. For example, a scroll view top of 200 and a tab strip at
				// 180 give -20, which shows it; a strip at 260 gives 60, which hides it.
				midTab.getLocationOnScreen(bottomLocation);
				
				if (bottomLocation[1] - topLocation[1] <= 0) {
					mid2topTab.setVisibility(View.VISIBLE);
					mid2topTabLine.setVisibility(View.VISIBLE);
				} else {
					mid2topTab.setVisibility(View.GONE);
					mid2topTabLine.setVisibility(View.GONE);
				}
			}
		});
	}

	View mid2topTabLine;
	
	/**
	 * i must be a valid index into tabTitles as last set by setupTabs. Fragments are added on
	 * first use with their arguments and only hidden or shown after that, so arguments given on a
	 * first add are never refreshed by later calls.
	 */
	private void switchTab(int i) {
		trackEvent("tab"+i);
		Bundle data = new Bundle();
		data.putSerializable("data", groupBuyDetail);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		
		LvmmBaseFragment newFragment = null;
		
		// Titles are compared as literal strings. When none matches, or the detail tab has no
		// fragment for the product type, newFragment stays null and the transaction is never
		// committed, so the current fragment stays visible.
		if ("行程".equals(tabTitles.get(i))) {
			newFragment = holidayTravelFragment;
		} else if ("须知".equals(tabTitles.get(i))) {
			newFragment = holidayNoticeFragment;
		} else if ("详情".equals(tabTitles.get(i))){
			if ("CRUISE".equals(groupBuyDetail.productType)) { // 邮轮
				newFragment = detailFragment;
			} else if ("ROUTE".equals(groupBuyDetail.productType)) { // 跟团游
				newFragment = holidayWebviewFragment;
				// The route detail tab loads the "feature" URL found by parseProductProps, so that
				// must run before the tab is first opened.
				data.putString("url", featureUrl);
				data.putString("title", "产品详情");
			}
			
		} else if ("费用".equals(tabTitles.get(i))) {
			newFragment = costFragment;
		} else if ("特色".equals(tabTitles.get(i))) {
			newFragment = ticketFeatureFragment;
		} else if ("套餐包含".equals(tabTitles.get(i))) {
			newFragment = comboContainFragment;
		} else if (tabTitles.get(i).contains("点评")) {
			newFragment = productCommentFragment;
			data.putString("productId", groupBuyDetail.productId);
			if (groupBuyDetail.clientDestVo != null && groupBuyDetail.clientDestVo.getClientDestContentVo() != null && groupBuyDetail.clientDestVo.getClientDestContentVo().getDestId() != null) {
				data.putString("dest_id", groupBuyDetail.clientDestVo.getClientDestContentVo().getDestId());
			}
			data.putString("commentScore", groupBuyDetail.commentObjectId);
			if ("TICKET".equals(groupBuyDetail.productType)) {
				data.putString("commentType", "SPECIALPLACE");
			} else if ("ROUTE".equals(groupBuyDetail.productType)) {
				data.putString("commentType", "SPECIALROUTE");
			} else if ("CRUISE".equals(groupBuyDetail.productType)) {
				data.putString("commentType", "SPECIALCOM_SHIP");
			}
			data.putString("subCategoryId", groupBuyDetail.subCategoryId);
			data.putString("categoryId", groupBuyDetail.bizCategoryId+"");
			data.putString("bu", groupBuyDetail.bu);
			data.putString("buName", groupBuyDetail.buName);
		}
		
		if (newFragment != null) {
			if (newFragment.isAdded()) {
				LogUtil.d("changeFragment show");
				ft.show(newFragment);
			} else {
				// Route day details and the important notice are pushed into the shared fragments
				// whenever any fragment is first added for a ROUTE product, so they are filled
				// before their tabs are opened.
				if ("ROUTE".equals(groupBuyDetail.productType)) {
					holidayTravelFragment.setRouteDetails(groupBuyDetail.prodLineRouteDetailVoList, null);
					holidayNoticeFragment.setImportantNotice(groupBuyDetail.getPropertiesV2().getImportantNotice());
				}
				ft.add(R.id.mid_fragment, newFragment);
				// Setting arguments after add but before the commit is allowed because the
				// fragment is not attached until the transaction runs.
				newFragment.setArguments(data);
			}
			currentFragment = newFragment;
			
			ft.commitAllowingStateLoss();
			
			// The comment fragment gets a visible hint after its first show so that it starts its
			// own load; once isLoaded is true the hint is not sent again.
			if (newFragment instanceof ProductDetailCommentFragment && !productCommentFragment.isLoaded) {
				productCommentFragment.setUserVisibleHint(true);
			}
		}
		
	}

	/**
	 * 解析启动Activity的Intent
	 */
	private void parseIntent() {
		// The activity closes when the bundle is missing or branchType is empty. Other fields may
		// stay null and are sent as they are.
		Bundle b = getIntent().getBundleExtra("bundle");
		if (b == null) {
			finish();
			return;
		}
		
		fromClass = b.getString("fromClass");
		productId = b.getString("productId");
		suppGoodsId = b.getString("suppGoodsId");
		branchType = b.getString("branchType");
		groupId = b.getString("groupId");
		if (StringUtils.isEmpty(branchType)) {
			finish();
			return;
		}
		tailCode = b.getString("tailCode");
		
		LogUtil.d("GrouponDetailActivity productid: " + productId
				+ ",,,goodsid: " + suppGoodsId + ",,,branchtype: " + branchType);
	}
	
    /**
     * 相关设置-收藏
     */
    private void setupFavorite() {
        // Skipped entirely before a detail has arrived. The share button uses the detail's
        // shareInfo; the favorite button gets a FavoriteUtil with the object fields below.
        if (groupBuyDetail != null) {
            titleBar.getShareView().setVisibility(View.VISIBLE);
            DisplayUtils.setBackground(titleBar.getShareView(), getResources().getDrawable(R.drawable.v7_share_bar));
            titleBar.getShareView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareUtils = new ShareUtils(SpecialDetailBaseActivity.this);
                    shareUtils.setShareInfo(groupBuyDetail.shareInfo);
                    shareUtils.showPopWindowCommon(view);

                    trackEvent("share");
                }
            });

            LogUtil.d("GrouponDetailFragment Favorite bool: "
                    + groupBuyDetail.favorite);
            LogUtil.d("GrouponDetailFragment grouponInfo.branchType: "
                    + groupBuyDetail.branchType);

            trackEvent("keep");
            FavoriteUtil favoriteHelper = new FavoriteUtil(this,
            		titleBar.getFavoriteView(), groupBuyDetail.favorite, -1, -1);
            Map<String, String> params = new HashMap<String, String>();
            params.put("objectId", RequestSignUtil.buildObjectId(
                    groupBuyDetail.branchType, groupBuyDetail.productId,
                    groupBuyDetail.suppGoodsId));
            params.put("objectType", RequestSignUtil.select(groupBuyDetail.isSeckill,
                    FavoriteUtil.ObjectType.TUANGOU.getCode(),
                    FavoriteUtil.ObjectType.SECKILL.getCode()));
            // productName, sellPriceYuan and marketPriceYuan must be non-null, because trim() is
            // called on each.
            params.put("objectName", groupBuyDetail.productName.trim());
            List<String> imageList = groupBuyDetail.imageList;
            // Only the first image is sent; an absent or empty image list sends an empty string.
            params.put("objectImageUrl", (imageList != null && imageList.size()>0) ? AppInfoUtil.getImageUrl(imageList.get(0)) : "");
            params.put("sellPrice", groupBuyDetail.sellPriceYuan.trim());
            params.put("marketSellPrice", groupBuyDetail.marketPriceYuan
                    .trim());

            params.put("branchType", groupBuyDetail.branchType);

            LogUtil.d("GrouponDetailFragment addOrCancelFavorite()...params: "
                    + params);

            favoriteHelper.setParams(params);

            titleBar.getFavoriteView().setOnClickListener(favoriteHelper);
        }
    }
	
	private void requestDetail() {
		// The comment block stays hidden until requestCommentCount decides there is something to
		// show.
		commentLine.setVisibility(View.GONE);
		commentText.setVisibility(View.GONE);
		commentFragmentContainer.setVisibility(View.GONE);
		
		RequestParams params = new RequestParams();
		params.put("productId", productId);
		params.put("suppGoodsId", suppGoodsId);
		params.put("branchType", branchType);
		params.put("fromPlaceId", groupId);
		params.put("fromPlaceName", LocationUtils.getCurrentCity(this).getName());
		loadingLayout.request(ApiPaths.RequestType.SALE_GROUPBUY_SECKILL_DETAIL, params, new HttpCallBack() {
			@Override
			public void onSuccess(Object obj, String json, String code) {
				onDetailResponse(obj.toString(), ApiPaths.RequestType.SALE_GROUPBUY_SECKILL_DETAIL.getMethod());
			}
		});
	}
	
	
	protected void onDetailResponse(String response, String url) {
		LogUtil.d("GrouponDetailActivity...response: " + response);
		
		// The second argument carries the method name passed from requestDetail. Only a match with
		// the detail request's method name is handled; any other value is dropped without a
		// message.
		if (url.equals(ApiPaths.RequestType.SALE_GROUPBUY_SECKILL_DETAIL.getMethod())) {
			SpecialDetailModel model = JsonUtil.fromJson(response, SpecialDetailModel.class);
			if (model != null) {
				// Code "1" with data is success; any other code shows the server's message and
				// leaves the loading state as it is.
				if (model.getCode().equals("1") && model.data != null) {
					groupBuyDetail = model.data.getGroupBuyDetail();
					
					if (groupBuyDetail != null) {
						long subCategory = 0;
						// An empty subCategoryId is tracked as 0; a non-numeric one throws
						// NumberFormatException.
						if (!StringUtils.isEmpty(groupBuyDetail.subCategoryId)) {
							subCategory = Long.parseLong(groupBuyDetail.subCategoryId);
						}
						AnalyticsCollector.trackPage(
								Utils.buildPageCode(groupBuyDetail.routeBizType,
										groupBuyDetail.bizCategoryId, subCategory,
										productId, ""), "forward", "3XagQ");
					}

					// A detail without a productId is treated as an offline product, and the
					// screen shows the error state instead.
					if (groupBuyDetail == null || groupBuyDetail.productId == null) {
						showOffline();
						return;
					}
					
					// The order matters: parseProductProps fills featureUrl before any tab can use
					// it, and setupFragments resets the tab strips to index 0 before setupTabs
					// gives them their titles.
					parseProductProps();
					setupFavorite();
					
					if (groupBuyDetail.ifSeckill) {
						titleBar.getTitleView().setText("秒杀详情");
					} else {
						titleBar.getTitleView().setText("特卖详情");
					}
					
					if (!StringUtils.isEmpty(groupBuyDetail.productId)) {
						productText.setVisibility(View.VISIBLE);
						if (groupBuyDetail.combProductId > 0) {
							productText.setText("产品编号：" + groupBuyDetail.combProductId);
						} else {
							productText.setText("产品编号：" + groupBuyDetail.productId);
						}
					}

					callButton.setVisibility(View.GONE);
					// The call button is shown for cruises and for routes whose routeBizType is
					// OUTBOUNDLINE (case-insensitive) or INBOUNDLINE (exact case); it is hidden
					// otherwise.
					if (groupBuyDetail.productType != null && "CRUISE".equals(groupBuyDetail.productType)) {
						callButton.setVisibility(View.VISIBLE);
					}
					
					if (groupBuyDetail.routeBizType != null && ("OUTBOUNDLINE".equalsIgnoreCase(groupBuyDetail.routeBizType) || 
							"INBOUNDLINE".equals(groupBuyDetail.routeBizType))) {
						callButton.setVisibility(View.VISIBLE);
					}
					updateBuyButton(groupBuyDetail);
					
					setupTopPager(groupBuyDetail);
					setupFragments();
					updateCruiseViews(groupBuyDetail);
					setupTabs(groupBuyDetail);
					
					GroupOnUMetc.trackProductView(this, groupBuyDetail);
					loadingLayout.finishLoading();
					
					// Viewed products are recorded by productId for PROD and by suppGoodsId for
					// BRANCH; other branch types are not recorded.
					if (branchType.equals("PROD")) {
						ProductRecordUtil.record(this, productId);
					} else if (branchType.equals("BRANCH")) {
						ProductRecordUtil.record(this, suppGoodsId);
					}
				} else {
					ToastUtil.show(SpecialDetailBaseActivity.this, R.drawable.face_fail, model.getMessage(), Toast.LENGTH_LONG);
				}
			} else {
				showOffline();
			}
		}
	}
	
	
	private void showOffline() {
		loadingLayout.showError("该产品已下线");
	}
	
	/**
	 * The reminder states take precedence over buttonText and the status colors.
	 * displayFirstBuyFlg is checked last and overrides everything: for example, remindStatus "5"
	 * with SECKILL_BEFORE and the flag set ends as the grey first-order label with no icon.
	 */
	private void updateBuyButton(SpecialDetailModel.GroupBuyDetail detail) {
		if ("5".equals(detail.remindStatus) && "SECKILL_BEFORE".equals(detail.seckillStatus)) { // 已设置
			showCancelRemind();
		} else if ("1".equals(detail.remindStatus) && "SECKILL_BEFORE".equals(detail.seckillStatus)){ // 未设置
			showSetRemind();
		} else {
			if (!StringUtils.isEmpty(detail.buttonText)) {
				buyButton.setText(detail.buttonText);
			}
			if ("SECKILL_BEING".equals(detail.seckillStatus) || "GROUPBUY_BEING".equals(detail.groupbuyStatus)){
				buyLayout.setBackgroundColor(getResources().getColor(R.color.color_d30775)); // 立即预订
				buyButton.setTextColor(getResources().getColor(R.color.color_ffffff));
				buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				
			} else {
				buyLayout.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
				buyButton.setTextColor(getResources().getColor(R.color.color_ffffff));
				buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		
		if(detail.displayFirstBuyFlg) {
			buyButton.setText("首单专享");
			buyLayout.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
			buyButton.setTextColor(getResources().getColor(R.color.color_ffffff));
			buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
	}
	
	private void updateCruiseViews(SpecialDetailModel.GroupBuyDetail detail) { // 邮轮底部tab
		// All four bottom entries are hidden first, so a reload never leaves stale ones. Only the
		// first two can become visible here, and only for cruises.
		bottomTab1.setVisibility(View.GONE);
		bottomTab2.setVisibility(View.GONE);
		bottomTab3.setVisibility(View.GONE);
		bottomTab4.setVisibility(View.GONE);
		
		if ("CRUISE".equals(groupBuyDetail.productType)) {
			if (!StringUtils.isEmpty(groupBuyDetail.shipName)) { // 邮轮简介
				bottomTab1.setVisibility(View.VISIBLE);
				TextView tv1 = (TextView) bottomTab1.findViewById(R.id.text);
				tv1.setText(groupBuyDetail.shipName + "简介");
				tv1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ship_detail_intraduce_icon, 0, 0, 0);
				
				bottomTab1.setOnClickListener(new OnClickListener() { // 点击事件
					@Override
					public void onClick(View v) {
						Intent shipInfoIntent = new Intent(SpecialDetailBaseActivity.this, SpecialShipInfoActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("data", groupBuyDetail);
						b.putString("groupDateId", "");
						shipInfoIntent.putExtra("bundle", b);
						startActivity(shipInfoIntent);
					}
				});
			}
			
			if (groupBuyDetail.visa && !StringUtils.isEmpty(groupBuyDetail.visaUrl)) { // 签证/签注
				setupInfoLayout(bottomTab2, "签证/签注", R.drawable.visa, groupBuyDetail.visaUrl, 2);
			}
		}
	}
	
	/**
	 * type picks the analytics event: 1, 2 and 3 each have one, and any other value tracks
	 * nothing. The entry opens SpecialCruiseInfoActivity with the detail, title, URL and type in a
	 * "bundle" extra.
	 */
	protected void setupInfoLayout(LinearLayout layout, final String text, int resid, final String url, final int type) {
		layout.setVisibility(View.VISIBLE);
		TextView tv = (TextView) layout.findViewById(R.id.text);
		tv.setText(text);
		tv.setCompoundDrawablesWithIntrinsicBounds(resid, 0, 0, 0);
		
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == 1) {
					trackEvent("tab2_astrict");
				} else if (type == 2) {
					trackEvent("tab3_wifi");
				} else if (type == 3) {
					trackEvent("tab4_cabinInformation");
				}
				
				Bundle b = new Bundle();
				b.putSerializable("data", groupBuyDetail);
				b.putString("title", text);
				b.putString("url", url);
				b.putInt("type", type);
				Intent infoIntent = new Intent(SpecialDetailBaseActivity.this, SpecialCruiseInfoActivity.class);
				infoIntent.putExtra("bundle", b);
				startActivity(infoIntent);
			}
		});
	}
	
	/**
	 * Filled by parseProductProps from the product's property list.
	 */
	String extraUrl, recommendedItemsUrl, shoppingHelpUrl, trafficUrl;
	private String featureUrl;
	private void parseProductProps() {
		// All URLs are cleared first so values from a previously loaded product do not carry over.
		// Codes are matched exactly, and when a code appears more than once the last URL wins.
		extraUrl = featureUrl = recommendedItemsUrl = shoppingHelpUrl = trafficUrl = null;
		if (groupBuyDetail != null && groupBuyDetail.getClientProdProductPropBaseVos() != null && groupBuyDetail.getClientProdProductPropBaseVos().size() > 0) {
			for (ClientProdProductPropBaseVos propBaseVo: groupBuyDetail.getClientProdProductPropBaseVos()) {
				if (propBaseVo != null && !StringUtils.isEmpty(propBaseVo.getCode())) {
					if (propBaseVo.getCode().equals("feature")) {
						featureUrl = propBaseVo.getUrl();
					} else if (propBaseVo.getCode().equals("recommended_items")) {
						recommendedItemsUrl = propBaseVo.getUrl();
					} else if (propBaseVo.getCode().equals("shopping_help")) {
						shoppingHelpUrl = propBaseVo.getUrl();
					} else if (propBaseVo.getCode().equals("traffic")) {
						trafficUrl = propBaseVo.getUrl();
					}
				}
			}
		}
	}
	
	private void setupFragments() { // 底层fragment
		// Each response creates new header and content fragments and replaces the old ones.
		// mid_view holds the product-type header, and mid_fragment holds the default tab content
		// that currentFragment then points to.
		Bundle data = new Bundle();
		data.putSerializable("data", groupBuyDetail);
		data.putString("groupId", groupId);
		data.putString("tailCode", tailCode);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Both tab strips are reset to index 0 to match the default content being installed.
		mid2topTab.selectTab(0);
		midTab.selectTab(0);
		if ("TICKET".equals(groupBuyDetail.productType)) { // 景点
			ticketDetailFragment = new SpecialTicketDetailFragment();
			ft.replace(R.id.mid_view, ticketDetailFragment);
			ticketDetailFragment.setArguments(data);
			
			ticketFeatureFragment = new SpecialTicketFeatureFragment();
			ft.replace(R.id.mid_fragment, ticketFeatureFragment);
			ticketFeatureFragment.setArguments(data);
			
			currentFragment = ticketFeatureFragment;
		} else if ("ROUTE".equals(groupBuyDetail.productType)) { // 跟团游
			routeDetailFragment = new SpecialRouteDetailFragment();
			ft.replace(R.id.mid_view, routeDetailFragment);
			routeDetailFragment.setArguments(data);
			
			comboContainFragment = new SpecialComboContainFragment();
			data.putSerializable("data", groupBuyDetail);
			ft.replace(R.id.mid_fragment, comboContainFragment);
			comboContainFragment.setArguments(data);
			
			currentFragment = comboContainFragment;
		} else if ("CRUISE".equals(groupBuyDetail.productType)) { // 邮轮
			shipDetailFragment = new SpecialShipDetailFragment();
			ft.replace(R.id.mid_view, shipDetailFragment);
			shipDetailFragment.setArguments(data);
			
			detailFragment = new SpecialDetailFragment();
			ft.replace(R.id.mid_fragment, detailFragment);
			detailFragment.setArguments(data);
			
			currentFragment = detailFragment;
		}
		
		// 猜你喜欢
		guessLikeFragment = new SpecialGuessLikeFragment();
		ft.replace(R.id.fragment_guess_like, guessLikeFragment);
		guessLikeFragment.setArguments(data);
		
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Only ROUTE products get the comment block. commentCount must be a numeric string, since it
	 * goes through Integer.parseInt. A positive own count shows the block at once; otherwise the
	 * related-comment count is fetched, and the block appears only when that count is positive.
	 */
	private void requestCommentCount() {
		if ("ROUTE".equals(groupBuyDetail.productType)) {
			if (Integer.parseInt(groupBuyDetail.commentCount) > 0) { 
				showCommentFragment(0);
				
			} else { // 请求关联点评数量
				RequestParams param = new RequestParams();
				param.put("productId", productId);
				param.put("categoryId", groupBuyDetail.bizCategoryId);
				param.put("subCategoryId", groupBuyDetail.subCategoryId);
				param.put("bu", groupBuyDetail.bu);
				
				HttpCallBack callback = new HttpCallBack() {
					@Override
					public void onSuccess(Object model, String url, String code) {
						if(null != model){
							// The callback assumes the RELATED_COMMENT_COUNT model is an Integer;
							// any other type would throw ClassCastException here.
							int totalcount = (Integer) model;
							if (totalcount > 0) {
								showCommentFragment(totalcount);
								
							}
						}
					}

				};
				RequestManager.get(SpecialDetailBaseActivity.this, ApiPaths.RequestType.RELATED_COMMENT_COUNT, param, callback);
			}
		}
	}
	
	private void showCommentFragment(int totalcount) {
		commentLine.setVisibility(View.VISIBLE);
		commentText.setVisibility(View.VISIBLE);
		commentFragmentContainer.setVisibility(View.VISIBLE);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		Bundle data = new Bundle();
		data.putSerializable("data", groupBuyDetail);
		data.putString("groupId", groupId);
		
		// An own count above 999 is capped to "999+". When the own count is 0, the related count
		// is shown instead: for example, "0" with totalcount 1500 shows "相关点评(999+)".
		String commentText1 = "点评(" + groupBuyDetail.commentCount + ")";
		if (Integer.parseInt(groupBuyDetail.commentCount) > 999) {
			commentText1 = "点评(999+)";
		} 
		
		String commentText2 = "相关点评("+(totalcount > 999 ? "999+" : totalcount) + ")";
		
		if (Integer.parseInt(groupBuyDetail.commentCount) == 0) {
			commentText.setText(commentText2);
		} else { 
			commentText.setText(commentText1);
		}
		
		// The same productCommentFragment instance that switchTab uses for a comment tab goes
		// here. That does not clash, because the tab titles set for ROUTE products contain no
		// comment tab.
		ft.add(R.id.comment_fragment, productCommentFragment);
		data.putString("productId", groupBuyDetail.productId);
		if (groupBuyDetail.clientDestVo != null && groupBuyDetail.clientDestVo.getClientDestContentVo() != null && groupBuyDetail.clientDestVo.getClientDestContentVo().getDestId() != null) {
			data.putString("dest_id", groupBuyDetail.clientDestVo.getClientDestContentVo().getDestId());
		}
		data.putInt("pageSize", 1);
		data.putString("commentScore", groupBuyDetail.commentObjectId);
		data.putString("commentType", "SPECIALROUTE");
		data.putString("subCategoryId", groupBuyDetail.subCategoryId);
		data.putString("categoryId", groupBuyDetail.bizCategoryId+"");
		data.putString("bu", groupBuyDetail.bu);
		productCommentFragment.setArguments(data);
		
		ft.commitAllowingStateLoss();
		
		productCommentFragment.setUserVisibleHint(true);
	}
	
	
	/**
	 * Replaces the header image pager with a new one each time, built from the detail's image
	 * list, with its indicator placed at the bottom.
	 */
	private void setupTopPager(SpecialDetailModel.GroupBuyDetail groupbuyInfo) {
		MyPageAdapter pagerAdapter = new MyPageAdapter();
		LogUtil.d("GrouponDetailActivity...grouponInfo.imageList..." + groupbuyInfo.imageList);
		
		pagerAdapter.setImages(this, groupbuyInfo.imageList);
		ProductDetailViewPageHeadFragment productviewPageFragment = new ProductDetailViewPageHeadFragment(pagerAdapter);
		
		Bundle data = new Bundle();
		data.putInt("gravity", Gravity.BOTTOM);
		productviewPageFragment.setArguments(data);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.replace(R.id.top_view, productviewPageFragment);
		ft.commitAllowingStateLoss();	
	}
	
	/**
	 * Returns the header fragment for the product type, or null for any type other than TICKET,
	 * ROUTE or CRUISE.
	 */
	private SpecialDetailBaseMidFragment getFragmentByType(String productType) {
		if ("TICKET".equals(productType)) {
			return ticketDetailFragment;
		} else if("ROUTE".equals(productType)) {
			return routeDetailFragment;
		} else if ("CRUISE".equals(productType)) {
			return shipDetailFragment;
		}
		return null;
	}
	
	
	/**
	 * A running sale or flash sale enables the date row and uses the pink buy background; any
	 * other state disables the row and turns the buy area grey.
	 */
	private void updateBuyStatus(String seckState) {
		// 出行价格日历
		if ("SECKILL_BEING".equals(seckState) || "GROUPBUY_BEING".equals(seckState)) {
			dateTurnRight.setVisibility(View.VISIBLE);
			dateSelectView.setClickable(true);
			
			buyLayout.setBackgroundColor(getResources().getColor(R.color.color_d30775));
		} else {
			dateTurnRight.setVisibility(View.GONE);
			dateSelectView.setClickable(false);
			
			buyLayout.setBackgroundColor(getResources().getColor(R.color.color_aaaaaa));
		}
	}
	
	/**
	 * Each entry with a non-empty departureDate takes the next of the five day views, so there
	 * must be at most five such entries. An empty or null list hides the whole date row.
	 */
	protected void showDateList(List<GroupDateVoInFive> groupDateVoList) {
		if (groupDateVoList != null && groupDateVoList.size() > 0) {
			holidayDateLayout.setVisibility(View.VISIBLE);
			dateSelectView.setVisibility(View.VISIBLE);
			
			TextView[] dayText = new TextView[] { day1Text, day2Text, day3Text, day4Text, day5Text };
			day1Text.setVisibility(View.GONE);
			day2Text.setVisibility(View.GONE);
			day3Text.setVisibility(View.GONE);
			day4Text.setVisibility(View.GONE);
			day5Text.setVisibility(View.GONE);
			
			dateText.setText("出行价格日历");
			holidayDateLayout.setVisibility(View.VISIBLE);
			dateSelectView.setVisibility(View.VISIBLE);
			int index = 0;
			
			for (GroupDateVoInFive groupDateVo : groupDateVoList) {
				if (!StringUtils.isEmpty(groupDateVo.departureDate)) {
					// Hyphens become slashes and only the last five characters are kept, which is
					// the month and day of a yyyy-MM-dd value.
					String departureDate = groupDateVo.departureDate.replaceAll("-", "/");
					
					dayText[index].setText(departureDate.substring(departureDate.length() - 5, departureDate.length()));
					dayText[index].setTextColor(getResources().getColor(R.color.color_666666));
					dayText[index].setVisibility(View.VISIBLE);
					index++;
				}
			}
			
			// The row is disabled for a flash sale whose status is set but not running, or for a
			// sale whose status is set but not running. It is enabled otherwise, including when
			// both statuses are empty.
			if (groupBuyDetail.ifSeckill && !StringUtils.isEmpty(groupBuyDetail.seckillStatus)
					&& !"SECKILL_BEING".equals(groupBuyDetail.seckillStatus)) {
				dateTurnRight.setVisibility(View.GONE);
				dateSelectView.setClickable(false);
			} else if (!StringUtils.isEmpty(groupBuyDetail.groupbuyStatus)
					&& !"GROUPBUY_BEING".equals(groupBuyDetail.groupbuyStatus)) {
				dateTurnRight.setVisibility(View.GONE);
				dateSelectView.setClickable(false);
			} else {
				dateTurnRight.setVisibility(View.VISIBLE);
				dateSelectView.setClickable(true);
			}
			
			dateSelectView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag is set only for the duration of the synchronous performClick, so
					// handleBuyClick sees "date" from this row, and the tag is cleared before any
					// real tap can read it.
					buyButton.setTag("date");
					buyLayout.performClick();
					buyButton.setTag(null);
				}
			});
		} else {
			holidayDateLayout.setVisibility(View.GONE);
			dateSelectView.setVisibility(View.GONE);
		}
	}	

	private void setupTabs(SpecialDetailModel.GroupBuyDetail detail) {
		// ROUTE products need a non-null package list. The choice views appear only with more than
		// one package, and the first package's sell info is always requested when one exists. The
		// four titles are fixed and match the tab branches in switchTab.
		if ("ROUTE".equals(detail.productType)) { // 跟团游
			int size = detail.getRopSellPackageShort().size();
			if (size > 1) {
				choiceText.setVisibility(View.VISIBLE);
				bottomChoice .setChoices(size, detail.getRopSellPackageShort());
				midChoice .setChoices(size, detail.getRopSellPackageShort());
				bottomChoice .setVisibility(View.GONE);
				midChoice.setVisibility(View.VISIBLE);
				
				delayHandler.sendEmptyMessageDelayed(0, 2000);
			} else { // 隐藏
				choiceText.setVisibility(View.GONE);
				bottomChoice .setVisibility(View.GONE);
				midChoice.setVisibility(View.GONE);
			}
			
			if (!productCommentFragment.isAdded()) {
				requestCommentCount(); // 请求点评tab
			}
			
			if (size > 0) {
				loadSellPackageInfo(0, false); // 默认展示第一个
			}
			
			tabTitles.clear(); 
			tabTitles.add("套餐包含");
			tabTitles.add("详情");
			tabTitles.add("行程");
			tabTitles.add("须知");
			
		} else { // 邮轮、门票
			choiceText.setVisibility(View.GONE);
			bottomChoice .setVisibility(View.GONE);
			midChoice.setVisibility(View.GONE);
			
			// Cruise and ticket products get the date row, and the shared route and notice
			// fragments are filled at once, because no ROUTE add path in switchTab will do it for
			// them.
			showDateList(detail.prodGroupDateVoList); // 日历提示
			holidayTravelFragment.setRouteDetails(detail.getProdLineRouteDetailVoList(), null);
			holidayNoticeFragment.setImportantNotice(detail.getPropertiesV2().getImportantNotice());
			
			tabTitles.clear();
			if ("TICKET".equals(detail.productType)) { // 门票去掉详情
				tabTitles.add("特色");
				tabTitles.add("须知");
				tabTitles.add("费用");
				tabTitles.add("点评");
				
			} else { // 邮轮
				tabTitles.addAll(0, Arrays.asList(getResources().getStringArray(R.array.comm_mid_titles)));
			}
			// Removes the fourth title, which for tickets is the bare comment title, and a counted
			// one is appended below. For example, commentCount "1200" gives "点评(999+)" and an
			// empty count gives "点评(0)".
			tabTitles.remove(3);
			
			
			int commentCount = 0;
			if (!StringUtils.isEmpty(detail.commentCount)) {
				commentCount = Integer.parseInt(detail.commentCount);
			}
			
			String commentText = "点评(" + commentCount + ")";
			if (commentCount > 999) {
				commentText = "点评(999+)";
			} 
			tabTitles.add(commentText);
		}
		
		// Both strips always get the same list, which keeps the indices that switchTab receives
		// aligned with tabTitles.
		mid2topTab.setTitles(tabTitles);
		midTab.setTitles(tabTitles);
	}
	
	/**
	 * 取消提醒按钮
	 */
	public void showCancelRemind() {
		buyButton.setText("取消提醒");
		buyButton.setTextColor(getResources().getColor(R.color.lightgreen));
		buyLayout.setBackgroundResource(R.drawable.border_for_notice_on);
		buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.knock_green, 0, 0,0);
	}
	
	/**
	 * 设置提醒按钮
	 */
	public void showSetRemind() {
		buyButton.setText("开抢提醒");
		buyButton.setTextColor(getResources().getColor(R.color.color_ffffff));
		buyLayout.setBackgroundResource(R.drawable.border_for_notice_off);
		buyButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.knock_white, 0, 0,0);
	}
	
	
	/**
	 * Every event carries whatever groupBuyDetail holds at the time, which is null before the
	 * first detail response.
	 */
	protected void trackEvent(String action) { 
		GroupOnUMetc.trackButtonClick(this, action, groupBuyDetail);
	}
	
	/**更多出发地**/
	public void more_choice(View v) {
		
		departureNames.clear();
		for(GroupbuyDepartureInfo departure : groupBuyDetail.getDepartures()) {
			departureNames.add(departure.name);
		}
		new DepartureChoicePopup(this, departureNames, "更多出发地").show(v);
	}
	
	/**
	 * Linear search by exact name; the first match wins, and null is returned when nothing
	 * matches.
	 */
	private String getDepartureId(String name) {
		for (GroupbuyDepartureInfo departure : groupBuyDetail.getDepartures()) {
			if (name.equals(departure.name)) {
				return departure.id;
			}
		}
		return null;
	}
	
	/**
	 * The argument is a departure name, turned into an id through getDepartureId and also used as
	 * the new label. lineRouteId always comes from the first package, whichever package was
	 * tapped.
	 */
	final void loadAllPackageSnapshots(final String departureId) {
		showLoadingDialog(true);
		
		RequestParams params = new RequestParams();
		if (groupBuyDetail.getRopSellPackageShort() != null && groupBuyDetail.getRopSellPackageShort().size() > 0) {
			params.put("lineRouteId", groupBuyDetail.getRopSellPackageShort().get(0).lineRouteId);
		}
		params.put("productId", productId);
		params.put("departureId", getDepartureId(departureId));
		if (groupBuyDetail.ifSeckill) {
			params.put("groupbuyType", "seckill");
		} else {
			params.put("groupbuyType", "groupbuy");
		}
		
		HttpCallBack callback = new HttpCallBack() {
			@Override
			public void onSuccess(Object model, String url, String code) {
				dismissLoadingDialog();
				if(model != null) {
					GifSnapshotListModel fareGroupList = (GifSnapshotListModel) model;
					
					// Only the first snapshot is used. Its gifBranchNo must be numeric, and
					// branchType becomes "BRANCH", so later buy and reminder requests target that
					// branch. A failing code or empty data only dismisses the loading dialog.
					if ("1".equals(fareGroupList.getCode()) && fareGroupList.data.size() > 0) {
						RopGifSnapshot ropSellPackageSnapshot = fareGroupList.data.get(0);
						groupBuyDetail.groupbuyActivityTitle = ropSellPackageSnapshot.groupbuyActivityTitle;
						groupBuyDetail.groupbuyActivityDesc = ropSellPackageSnapshot.groupbuyActivityDesc;
						
						groupBuyDetail.gifPackageExists = ropSellPackageSnapshot.gifPackageExists;
						groupBuyDetail.suppGoodsId = Long.parseLong(ropSellPackageSnapshot.gifBranchNo);
						groupBuyDetail.branchType = "BRANCH";
						groupBuyDetail.seckillStatus = ropSellPackageSnapshot.seckillStatus;
						
						choiceText.setText(String.format("出发地:"+departureId));
						updateBuyButton(groupBuyDetail);
						
						if (ropSellPackageSnapshot.ropProductImages != null && ropSellPackageSnapshot.ropProductImages.size() > 0) {
							ArrayList<String> pics = new ArrayList<String>();
							for (int i = 0; i < ropSellPackageSnapshot.ropProductImages.size(); i++) {
								pics.add(ropSellPackageSnapshot.ropProductImages.get(i).realUrlPath);
							}
							
							// 切换主图
							groupBuyDetail.imageList.clear();
							groupBuyDetail.imageList.addAll(pics);
						}
					}
				} else {
					Toast.makeText(SpecialDetailBaseActivity.this, "连接错误！", Toast.LENGTH_SHORT).show();
				}
			}
		};
		RequestManager.get(this, ApiPaths.RequestType.SALE_GET_ALL_PACKAGE_SNAPSHOTS, params, callback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AnalyticsCollector.trackBack("3XagQ");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page is tracked again on each resume once a detail exists, with the same code as in
		// onDetailResponse. The first view is tracked there because the detail is still null on
		// the first resume.
		if (groupBuyDetail != null) {
			long subCategory = 0;
			if (!StringUtils.isEmpty(groupBuyDetail.subCategoryId)) {
				subCategory = Long.parseLong(groupBuyDetail.subCategoryId);
			}
			AnalyticsCollector.trackPage(
					Utils.buildPageCode(groupBuyDetail.routeBizType,
							groupBuyDetail.bizCategoryId, subCategory,
							productId, ""), "forward", "3XagQ");
		}
	}
}
