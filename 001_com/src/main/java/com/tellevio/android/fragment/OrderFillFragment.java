/*
 * Runs an order-filling screen. It loads the bookable items for one product branch and visit date,
 * builds quantity rows for normal and additional items plus selectable express options, keeps a
 * running total, and lets the user pick coupons, a contact and a delivery address before moving on
 * to a contact screen or a payment screen. onCreate reads the arguments, onCreateView binds the
 * views, and onResume requests the product items; requestFinished routes each server reply by its
 * method name to handleProductResponse, renderBusinessCoupons or the submit flow. The maps keyed
 * by position in productItems are the shared state: buildProductViews fills them, recalcTotal
 * reads them to get counts and price, and getBranchItem turns them into the "branchId-quantity"
 * string sent with coupon checks and orders. The listener classes are built with this fragment and
 * call back into its static helpers.
 */
package com.tellevio.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.Utils.JsonUtil;
import com.tellevio.android.Utils.EventTracker;
import com.alsaria.util.LogUtil;
import com.tellevio.android.Utils.SDKUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.BaseFragMentActivity;
import com.tellevio.android.activity.BookOrderPayActivity;
import com.tellevio.android.activity.OrderContactActivity;
import com.tellevio.android.business.LvmmBusiness;
import com.tellevio.android.cache.PageDataCache;
import com.alsaria.android.foundation.bean.BaseModel;
import com.tellevio.android.model.BookOrderCommitResponse;
import com.tellevio.android.model.BookOrderProduceResponse;
import com.tellevio.android.model.BookOrderProduceResponse.CouponItem;
import com.tellevio.android.model.BookOrderProduceResponse.CouponPoint;
import com.tellevio.android.model.BookOrderProductItem;
import com.tellevio.android.model.CouponActionModel;
import com.tellevio.android.model.CouponActionModel.CouponActionItem;
import com.tellevio.android.model.OrderCheckModel;
import com.tellevio.android.model.OrderCheckModel.Item;
import com.alsaria.android.foundation.bean.PersonItem;
import com.tellevio.android.model.ProvinceCityModel;
import com.tellevio.android.model.ProvinceCityModel.CityItem;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.tellevio.android.view.ActionBarView;
import com.tellevio.android.view.LoadingLayout;
import com.tellevio.android.view.MyAlertDialog;
import com.tellevio.android.view.PopCitySelectWheel;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 填写订单页面
 */
@SuppressLint({"ValidFragment", "UseSparseArrays", "SimpleDateFormat"})
public class OrderFillFragment extends BaseFragment{

	// Keys are indexes into productItems for normal (non-additional) rows; recalcTotal and
	// getBranchItem parse each TextView's text as an int quantity.
	private Map<Integer,TextView> map=new HashMap<Integer,TextView>();//正常产品数量的TextView
	// Same index keys as productItems, but for additional rows; the quantity TextView is found
	// inside each row view by id when needed.
	private Map<Integer,View> map1=new HashMap<Integer, View>();//附加产品的视图
	// Normal items by productItems index; getBranchItem merges this with map3 so every counted row
	// has its item.
	private Map<Integer, BookOrderProductItem> produceMap=new HashMap<Integer, BookOrderProductItem>();//正常产品的map
	private Map<Integer, BookOrderProductItem> map3=new HashMap<Integer, BookOrderProductItem>();//附加产品的map
	// Set from the product response and overwritten by the traveller-validation response;
	// goToContact passes the latest value on.
	private boolean noEmergencyContact;//是否不需要紧急联系人
	// onResume requests product items only while this is true and then clears it; markNeedLoad
	// sets it again so the next resume reloads.
	boolean needLoad=true;//是否需要加载产品信息
	// When true and today's booking is not allowed, handleProductResponse shows the date prompt
	// instead of a date, then clears it; onResume sets it back when no check-in date is cached.
	private boolean resetDate=true;//是否重置为选择游玩日期
	String branchId="";//产品的子ID
	private String branchName="";//产品的子名称
	private String productId="";//产品的主ID
	String fromSource="";//从哪个页面跳转过来的
	// Read from the fragment arguments and sent as "todayOrder" with every product and coupon
	// request; when true the date arrow is hidden and a date is shown at once.
	boolean canOrderToday=false;
	ActionBarView actionBar;//标题栏
	private LayoutInflater inflater;
	private LinearLayout productContainer,additionalContainer;//正常产品的容器,附加产品的容器
	private View agreementLayout;//协议所在的布局
	// total is the amount on screen and may carry a coupon discount; originalPrice is the baseline
	// that resetPriceToOriginal restores after a coupon is dropped.
	double total,originalPrice;//总价,原价
	// Rebuilt by recalcTotal: ticketCount is the sum of normal quantities, personCount sums (adult
	// + child) times quantity over the normal rows.
	int personCount,ticketCount;//人数,票数
	// expressCount counts express rows built so far, so only the first becomes the default;
	// expressPrice is added once to the total; orderStatus becomes 1 after a successful product
	// response.
	int expressCount,expressPrice,orderStatus;//快递的数量,快递的价格,订单状态
	ImageView expressSelectedIcon;//选中的快递图标
	// Branch id of the chosen express option; getBranchItem appends it with quantity 1.
	String expressBranchId;//选中快递的子ID
	// Replaced on each product response and may be null after a failed parse, so the methods that
	// read it check for null.
	BookOrderProduceResponse orderResponse;//页面信息返回的json
	private TextView titleView;//产品的标题
	TextView orderTipsView,visitDateView,nearDateView;//提示内容,游玩时间,日期说明
	private TextView dateHintView;//选择游玩日期的提示
	LoadingLayout loadingLayout;//loading布局
	private LinearLayout dateSection;//选择日期的布局
	private LinearLayout couponSection;//优惠券的布局
	private LinearLayout expressSection;//附加产品的布局
	private TextView idCardHint;//身份证号码
	private ImageView dateArrowIcon,protocolCheckBox;//保存图标：1）日历 2）选择协议
	ImageView step1Icon,step2Icon,step3Icon,step1Arrow,step2Arrow;
	TextView step1Label,step2Label,step3Label;
	private Button submitButton;//提交按钮
	private List<PersonItem> personList;//联系人列表
	private List<BookOrderProductItem> productItems;//产品列表数据(正常产品和附加产品)
	// Traveller options from the validateTravellerInfo reply; their count is passed to the contact
	// screen as "sum".
	private List<Item> mlist;//保存游玩人信息的列表
	PopCitySelectWheel citySelect;/**城市选择滚轮*/
	/**
	 * 收货人信息
	 */
	EditText addressNameEdit,addressPhoneEdit,addressDetailEdit;
	TextView addressRegionText;
	// provinceName and cityName go into the address part of getPersonItem.
	String provinceName, cityName,addressCode;
	/**
	 * 页面数据缓存类
	 */
	private PageDataCache pageCache;
	/**
	 * 联系人信息
	 */
	EditText contactNameEdit,contactPhoneEdit,contactCertEdit;
	TextView couponDiscountText;/**优惠券的折扣*/
	LinearLayout couponPriceLayout;/**优惠券信息布局*/
	private TextView couponPointTitle;/**优惠券积分的标题*/
	private View addressLayout,couponPointLayout;
	private ImageView addressPickButton,contactPickButton;
	// Check icon of the coupon now selected, or null for none; its tag holds the coupon code sent
	// with orders and contact data.
	ImageView selectedCouponView;//选中的优惠券
	// Check icon inside the point-coupon layout, looked up in handleProductResponse; the coupon
	// result in onActivityResult stores the chosen code in its tag.
	ImageView  couponCheckView;
	private LinearLayout couponListContainer,businessCouponContainer;//优惠券列表布局,分销优惠券列表布局
	TextView priceView;//保存产品的总价
	// protocolChecked starts true in onCreate and is then set from the product response;
	// editingCoupon comes from the coupon result bundle.
	boolean protocolChecked,editingCoupon;//是否勾选了协议,是否点击了编辑优惠券
	// userPoint comes from the response's coupon point and is replaced by the "leavePoint" value
	// returned with a coupon result.
	String loginChannel,userPoint;//保存登录渠道,用户积分
	private TextView agreementText;//协议名称
	private TextView agreementButton;
	// Filled with three false entries in onCreateView, one per step tab.
	Map<Integer, Boolean> stepStates = new HashMap<Integer, Boolean>();
	int selectedIndex=0;

	// Each listener is created once with this fragment and reads or changes its state through the
	// fields and static helpers.
	private View.OnClickListener submitListener = new OrderFillSubmitListener(this);
	private View.OnClickListener protocolListener = new OrderFillProtocolListener(this);
	private View.OnClickListener contactPickListener = new OrderFillContactPickListener(this);
	/**
	 * 联系人信息文本框监听
	 */
	private TextWatcher textWatcher = new OrderFillContactWatcher(this);
	private View.OnClickListener agreementListener = new OrderFillAgreementListener(this);
	private View.OnClickListener dateListener = new OrderFillDateListener(this);
	View.OnClickListener tabClickListener = new OrderFillTabListener(this);

	/**
	 * 检查是否选择了游玩日期以及订购数量
	 */
	static boolean checkVisitDateAndCount(OrderFillFragment fragment) {
		// Checks run in order and only the first failure is toasted; visitDateView stays GONE
		// until a date is chosen, and ticketCount is the value from the last recalcTotal, so a
		// stale count passes or fails with it.
		boolean valid = false;
		if (fragment.visitDateView.getVisibility() == View.GONE) {
			Utils.showToast(fragment.getActivity(), 2130838288, "请选择游玩日期", Toast.LENGTH_SHORT);
		} else if (fragment.ticketCount <= 0) {
			Utils.showToast(fragment.getActivity(), 2130838288, "订购数量总数必须大于0", Toast.LENGTH_SHORT);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 跳转到填写联系人信息页面
	 */
	private void goToContact(int sum) {
		// All extras go into one Bundle under the "bundle" key of the intent, the same layout
		// goToPayment uses.
		Intent intent = new Intent(getActivity(), OrderContactActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("from", fromSource);
		bundle.putString("productId", productId);
		// Price is the current total, which may already include a coupon discount.
		bundle.putString("price", StringUtils.subZeroAndDot(total+""));
		bundle.putInt("sum", sum);
		bundle.putString("branchItemData", getBranchItem());
		// A coupon code is only sent when a coupon is selected and its icon carries a code tag.
		if(selectedCouponView != null && selectedCouponView.getTag() != null){
			bundle.putString("couponCode", selectedCouponView.getTag().toString());//优惠券的编码
		}
		bundle.putSerializable("list", (Serializable) mlist);
		bundle.putBoolean("noEmergencyContact", noEmergencyContact);
		bundle.putString("visitTime", getVisitTime());
		bundle.putBoolean("canOrderToday", canOrderToday);
		// Copies the on-screen contact fields into the first CONTACT person before the list is
		// serialized, so the next screen sees the user's edits; the break means later CONTACT
		// entries are left as they were.
		if (personList != null) {
			String contactName = contactNameEdit.getText().toString();
			String contactPhone = contactPhoneEdit.getText().toString();
			// An empty string stands in when the ID field has no text, so setCertNo never gets
			// null from here.
			String contactCert = null;
			if(contactCertEdit.getText()!=null){
				contactCert = contactCertEdit.getText().toString();
			}else{
				contactCert = "";
			}
			for (int i = 0; i < personList.size(); i++) {
				PersonItem item = personList.get(i);
				if (item.getPersonType().equals("CONTACT")) {
					//赋值联系人
					item.setReceiverName(contactName);
					item.setMobileNumber(contactPhone);
					// Cert type is fixed to ID_CARD whatever the server sent.
					item.setCertType("ID_CARD");
					item.setCertNo(contactCert);
					break;
				}
			}
		}
		bundle.putSerializable("persons", (Serializable) personList);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * 选中或取消选中优惠券,选中时向服务器校验优惠券
	 */
	static void toggleCoupon(OrderFillFragment fragment, ImageView view) {
		// Choosing a different icon only sends a validation request; the selection and price for
		// the new coupon are left to the validate handler, which is given the tapped view. An icon
		// with no tag sends nothing.
		String couponCode = null;
		if (fragment.selectedCouponView != view) {
			RequestParams params = new RequestParams();
			params.put("branchItem", fragment.getBranchItem());
			if (view != null && view.getTag() != null) {
				couponCode = view.getTag().toString();
			}
			if (couponCode != null) {
				params.put("couponCode", couponCode);
				params.put("visitTime", fragment.getVisitTime());
				// "true" asks the server to check this specific code, unlike
				// validateCouponForDate, which sends "false" to fetch business coupons and the
				// payable amount.
				params.put("validateCouponCode", "true");
				params.put("todayOrder", "" + fragment.canOrderToday);
				// A progress dialog is shown while the validation request runs.
				fragment.dialogShow();
				LvmmBusiness.sendRequest(fragment.getActivity(),
						"http://api.example/clutter/router/rest.do?method=api.com.order.validateCoupon", params,
						new OrderFillCouponValidateHandler(fragment, view));
			}
		} else if (fragment.selectedCouponView == view) {
			// Tapping the selected icon again deselects it, swaps its image back and restores
			// originalPrice, which drops any coupon discount from the shown total.
			fragment.selectedCouponView = null;
			view.setImageResource(2130838110);
			fragment.resetPriceToOriginal();
		}
	}

	/**
	 * 切换选项卡的选中状态
	 */
	static void selectTab(OrderFillFragment fragment, ImageView indicator, TextView label) {
		// Hides all three step indicators and resets all three labels to the same color, so
		// exactly one tab ends up highlighted whichever was active before.
		fragment.step1Icon.setVisibility(View.INVISIBLE);
		fragment.step2Icon.setVisibility(View.INVISIBLE);
		fragment.step3Icon.setVisibility(View.INVISIBLE);
		fragment.step1Label.setTextColor(fragment.getResources().getColor(2131230912));
		fragment.step2Label.setTextColor(fragment.getResources().getColor(2131230912));
		fragment.step3Label.setTextColor(fragment.getResources().getColor(2131230912));
		indicator.setVisibility(View.VISIBLE);
		label.setTextColor(fragment.getResources().getColor(2131230914));
		// The runnable is posted to the view's queue so it runs after the current UI work, once
		// the tab state above has been applied.
		fragment.orderTipsView.post(new OrderFillTabRunnable(fragment));
	}

	// Static bridge so helper classes outside this fragment can reach the private renderer.
	static void onBusinessCouponResponse(OrderFillFragment fragment, String json) {
		fragment.renderBusinessCoupons(json);
	}

	/**
	 * 根据校验优惠券返回的JSON,显示分销优惠券和应付金额
	 * @param json
	 */
	private void renderBusinessCoupons(String json) {
		// Old rows are removed first so repeated validation replies do not stack business coupons.
		if (businessCouponContainer != null) {
			businessCouponContainer.removeAllViews();
		}
		// A parse failure leaves the model null and the screen unchanged.
		CouponActionModel couponActionModel = null;
		try {
			couponActionModel = JsonUtil.parseJson(json, CouponActionModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (couponActionModel != null) {
			// Rows and section visibility change only when the reply has at least one business
			// coupon.
			if (couponActionModel.getData() != null &&couponActionModel.getData().getBusinessCouponInfoList() != null&& couponActionModel.getData().getBusinessCouponInfoList().size()>0) {
				List<CouponActionItem> list = couponActionModel.getData().getBusinessCouponInfoList();
				for (int i=0;i<list.size();i++) {
					CouponActionItem couponActionItem = list.get(i);
					if(couponActionItem != null){
						View view = inflater.inflate(2130903230, null);
						TextView couponDesc = (TextView) view.findViewById(2131100725);
						TextView couponTitle = (TextView) view.findViewById(2131099833);
						ImageView checkView = (ImageView) view.findViewById(2131100719);
						// The first row's divider is hidden only when there is no point coupon and
						// the coupon section is still hidden, i.e. nothing sits above it.
						if (!orderResponse.isCouponAble() && i == 0 && couponSection.getVisibility() == View.GONE) {
							//第一项隐藏横线
							View lineView = view.findViewById(2131099855);
							lineView.setVisibility(View.INVISIBLE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
							params.setMargins(0, 0, 0, 0);
						}
						// Business coupons are shown for information only; their check icon is
						// hidden and no click listener is set.
						checkView.setVisibility(View.GONE);//分销优惠券不能选择，隐藏图标
						couponDesc.setText(Html.fromHtml(couponActionItem.getDesc()));
						couponTitle.setText(couponActionItem.getTitle());
						businessCouponContainer.addView(view);
					}
				}
				couponSection.setVisibility(View.VISIBLE);
			}
			if (couponActionModel.getData() != null) {
				// The server's payable amount becomes both total and originalPrice, so a later
				// resetPriceToOriginal returns to this figure rather than the locally summed one.
				String price = couponActionModel.getData().getOughtPay();
				try {
					// If the amount fails to parse, total keeps its old value and originalPrice is
					// still set to it.
					total = Double.parseDouble(price);
				} catch (Exception e) {
					e.printStackTrace();
				}
				originalPrice = total;
				// The price label changes only when the server sent a non-empty amount.
				if (!StringUtils.equalsNullOrEmpty(price)) {
					priceView.setText("¥" + StringUtils.subZeroAndDot(price));
				}
			}
		}
	}
	
	/**
	 * 值发生变化的时候,重新计算总价,resetQuantity为false时把附加产品的数量重置为最小值
	 * @param resetQuantity
	 */
	private void recalcTotal(boolean resetQuantity) {
		// The three counters are rebuilt from scratch on each call from the quantity TextViews.
		total = 0;
		personCount = 0;
		ticketCount = 0;
		// Example for one normal row with 2 adults, 1 child, unit price 300 and quantity 2:
		// ticketCount becomes 2, personCount becomes 6 and total becomes 600.
		if (map != null) {
			Set<Integer> keys = map.keySet();
			if (keys != null && !keys.isEmpty()) {
				Iterator<Integer> iterator = keys.iterator(); 
				while(iterator!=null&&iterator.hasNext()) { 
				int key=iterator.next();
					if (productItems != null) {
						BookOrderProductItem orderItem = productItems.get(key);
						TextView quantityText=map.get(key);
						int count = Integer.parseInt(quantityText.getText().toString());
						ticketCount = ticketCount + count;
						personCount = personCount + (orderItem.getAdultQuantity() + orderItem.getChildQuantity()) * count;
						total = total+ orderItem.getSellPriceYuan() * count;
					}
				}
				// Additional rows, express price and originalPrice are handled only inside this
				// block, so with no normal rows total stays 0 and originalPrice is not changed.
				Set<Integer> k = map1.keySet();
				if (k != null && !k.isEmpty()) {
					Iterator<Integer> it = k.iterator();
					// First pass counts additional items of branch type FANGCHA and stops once a
					// second is seen; onlyOne stays true for zero or one such item.
					int upgradeCount=0;
					boolean onlyOne=true;
					while(it!=null&&it.hasNext()){
						int key=it.next();
						if (productItems != null) {
							BookOrderProductItem orderItem = productItems.get(key);
							if(orderItem.getBranchType()!=null&&orderItem.getBranchType().equals("FANGCHA")){
								upgradeCount++;
							}
							if(upgradeCount>1){
								onlyOne=false;
								break;
							}
						}
					}
					// Second pass sets each additional row's quantity and icons from personCount,
					// then adds its price.
					it=k.iterator();
					while(it!=null&&it.hasNext()){
						int key=it.next();
						if (productItems != null) {
							BookOrderProductItem orderItem = productItems.get(key);
							// EXPRESS items are skipped here; express cost enters the total only
							// through expressPrice.
							if(orderItem.getSubProductType().equals("EXPRESS")){
								continue;
							}
							View view2=map1.get(key);
							TextView quantityText=(TextView) view2.findViewById(2131099899);
							ImageView reduceIcon=(ImageView) view2.findViewById(2131099897);
							ImageView addIcon=(ImageView) view2.findViewById(2131099898);
							// With a single FANGCHA item and exactly one person the quantity is
							// locked to 1 and both buttons are disabled.
							if(orderItem.getBranchType()!=null&&orderItem.getBranchType().equals("FANGCHA")&&personCount==1&&onlyOne){
								//只有一个房差产品且只有一人
								setIconKeepPadding(reduceIcon, 2130837932);
								setIconKeepPadding(addIcon, 2130837934);
								quantityText.setText(personCount+"");
								reduceIcon.setEnabled(false);
								addIcon.setEnabled(false);
							}else{
								// On the initial load (resetQuantity false) any row with a branch
								// type is reset to its minimum and re-enabled; the reduce icon
								// changes when the minimum already reaches personCount.
								if(orderItem.getBranchType()!=null&&!resetQuantity){
									int min=orderItem.getMinimum();
									quantityText.setText(String.valueOf(min));
									reduceIcon.setEnabled(true);
									addIcon.setEnabled(true);
									if(min>=personCount){
										setIconKeepPadding(reduceIcon, 2130837932);
									}else{
										setIconKeepPadding(reduceIcon, 2130837933);
									}
									setIconKeepPadding(addIcon, 2130837934);
								}
								// "ALL" rows are forced to personCount; "ANY" rows keep 0 if at 0,
								// otherwise they are set to personCount, so an ANY row is either
								// off or covers every person.
								if(orderItem.getSaleNumType().equals("ALL")){
									quantityText.setText(""+personCount);
									//该产品必须全买
									setIconKeepPadding(reduceIcon, 2130837932);
									setIconKeepPadding(addIcon, 2130837934);
								}else if(orderItem.getSaleNumType().equals("ANY")){
									int value=Integer.parseInt(quantityText.getText().toString());
									if(value==0){
										if(personCount>value){
											setIconKeepPadding(reduceIcon, 2130837933);
										}else{
											setIconKeepPadding(reduceIcon, 2130837932);
										}
										setIconKeepPadding(addIcon, 2130837934);
									}else{
										quantityText.setText(""+personCount);
										setIconKeepPadding(reduceIcon, 2130837932);
										setIconKeepPadding(addIcon, 2130837935);
									}
								}
							}
							// The parsed value is the row's quantity after the adjustments above,
							// multiplied by the unit price.
							int price=Integer.parseInt(quantityText.getText().toString());
							total=total+orderItem.getSellPriceYuan()*price;
						}
					}
				}
				// The express price is added once, then saved as originalPrice so dropping a
				// coupon returns to this total.
				total = total + expressPrice;//加上快递的价格
				originalPrice = total;
			}
		}
	}

	/**
	 * 保持Padding距离
	 * @param view
	 * @param resId
	 */
	static void setIconKeepPadding(ImageView view, int resId) {
		// Padding is read before the image swap and reapplied after it, so the icon keeps its
		// original insets.
		int bottom = view.getPaddingBottom();
		int top = view.getPaddingTop();
		int left = view.getPaddingLeft();
		int right = view.getPaddingRight();
		view.setImageResource(resId);
		view.setPadding(left, top, right, bottom);
	}

	// Static bridge so the quantity listeners can trigger a recount.
	static void updateTotal(OrderFillFragment fragment, boolean resetQuantity) {
		fragment.recalcTotal(resetQuantity);
	}

	/**
	 * 到支付页面
	 * @param orderId
	 */
	private void goToPayment(String orderId) {
		// Only the source, product id and new order id are passed to the payment screen.
		Bundle bundle = new Bundle();
		bundle.putString("from",fromSource);
		bundle.putString("productId", productId);
		bundle.putString("orderId", orderId);
		Intent intent = new Intent(getActivity(), BookOrderPayActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}

	/**
	 * 根据省市数据弹出城市选择滚轮
	 */
	static void showCityWheel(OrderFillFragment fragment, String json) {
		// Flattens the province tree into a province array and a jagged city array sharing the
		// same index; a null province or a province without a city list leaves a null slot.
		CityItem[] provinces = null;
		ProvinceCityModel provinceCityModel = JsonUtil.parseJson(json, ProvinceCityModel.class);
		List<CityItem> tree;
		CityItem[][] cities;
		// If the reply does not parse or has no tree, both arrays are null and the wheel is built
		// with nothing to show.
		if (provinceCityModel != null && provinceCityModel.getData() != null && (tree = provinceCityModel.getData().getTree()) != null) {
			int size = tree.size();
			provinces = new CityItem[size];
			cities = new CityItem[size][];
			for (int i = 0; i < size; i++) {
				CityItem province = tree.get(i);
				if (province != null) {
					provinces[i] = province;
					List<CityItem> cityList = province.getList();
					if (cityList != null) {
						int cityCount = cityList.size();
						CityItem[] provinceCities = new CityItem[cityCount];
						for (int j = 0; j < cityCount; j++) {
							provinceCities[j] = cityList.get(j);
						}
						cities[i] = provinceCities;
					}
				}
			}
		} else {
			cities = null;
		}
		// A new wheel is built on every call, and its listener is set before it is shown.
		fragment.citySelect = new PopCitySelectWheel(fragment.getActivity(), fragment.loadingLayout, provinces, cities);
		fragment.citySelect.setOnCityChangedListener(new OrderFillCityChangedListener(fragment));
		fragment.citySelect.showWheel();
	}

	/**
	 * 处理产品信息的返回
	 */
	private void handleProductResponse(String json) {
		// The response is replaced even when parsing fails, so the later methods that read it see
		// null.
		orderResponse = JsonUtil.parseJson(json, BookOrderProduceResponse.class);
		if (orderResponse != null) {
			// A blank or missing tip falls back to the default text.
			String notice = "暂无";
			if (orderResponse.getOrderTips() != null && !orderResponse.getOrderTips().trim().equals("")) {
				notice = orderResponse.getOrderTips();
			}
			orderTipsView.setText(notice);
			// Posted so the runnable sees the tips view after the new text has been applied.
			orderTipsView.post(new OrderFillTipsRunnable(this));
		}
		// Everything below runs only for a reply with code 1.
		if (orderResponse != null && orderResponse.getCode() == 1) {
			orderStatus=1;
			noEmergencyContact=orderResponse.isNoEmergencyContact();
			LogUtil.print("noEmergencyContact is:"+noEmergencyContact);
			//是否需要选择日期
			if(!canOrderToday&&resetDate){
				resetDate=false;
				dateHintView.setVisibility(View.VISIBLE);
				dateHintView.setText("请选择游玩日期");
				visitDateView.setVisibility(View.GONE);
				nearDateView.setVisibility(View.GONE);
				priceView.setVisibility(View.INVISIBLE);
			}else{
				dateHintView.setVisibility(View.GONE);
				visitDateView.setVisibility(View.VISIBLE);
				nearDateView.setVisibility(View.VISIBLE);
				priceView.setVisibility(View.VISIBLE);
				// Both branches show the same date in the same color; they differ only in the
				// subtitle, which is the near date when isThreeDayAfter holds and the weekday
				// otherwise.
				if(StringUtils.isThreeDayAfter(orderResponse.getTimeHolder())){
					visitDateView.setText(orderResponse.getTimeHolder());
					visitDateView.setTextColor(getActivity().getResources().getColor(2131230914));
					nearDateView.setText(orderResponse.getNearDate());
				}else{
					visitDateView.setText(orderResponse.getTimeHolder());
					visitDateView.setTextColor(getActivity().getResources().getColor(2131230914));
					nearDateView.setText(orderResponse.getWeekOfDay());
				}
			}
			if(canOrderToday){
				dateArrowIcon.setVisibility(View.GONE);
			}else{
				dateArrowIcon.setVisibility(View.VISIBLE);
			}
			// The protocol checkbox state and background follow the server's default, overriding
			// the true set in onCreate.
			if (orderResponse.isProtocolChecked()) {
				protocolChecked = true;
				SDKUtil.setBackground(protocolCheckBox, this.getActivity().getResources().getDrawable(2130838097));
			} else {
				protocolChecked = false;
				SDKUtil.setBackground(protocolCheckBox, this.getActivity().getResources().getDrawable(2130838096));
			}
			// The agreement row is hidden when the server gives no agreement name.
			if (agreementText != null) {
				String xieyiName = orderResponse.getXieyiName();
				if (!StringUtils.equalsNullOrEmpty(xieyiName)) {
					agreementText.setText(" 我接受" + xieyiName);
					agreementLayout.setVisibility(View.VISIBLE);
				} else {
					agreementLayout.setVisibility(View.GONE);
				}
			}
			personList=orderResponse.getPersonList();
			//填充联系人信息
			for(PersonItem personItem:personList!=null?personList:new java.util.ArrayList<PersonItem>()){
				if(personItem!=null&&personItem.getPersonType().equals("CONTACT")){
					contactNameEdit.setText(personItem.getPersonName());
					contactPhoneEdit.setText(personItem.getPersonMobile());
					contactCertEdit.setText(personItem.getCertNo());
				}
			}
			//判断是否需要身份证
			if(orderResponse.isNeedIdCard()){
				contactCertEdit.setVisibility(View.VISIBLE);
				idCardHint.setVisibility(View.VISIBLE);
			}else{
				contactCertEdit.setVisibility(View.GONE);
				idCardHint.setVisibility(View.GONE);
			}
			//优惠券可用
			if(orderResponse.isCouponAble()){
				couponPointLayout.setVisibility(View.VISIBLE);
				couponCheckView = (ImageView)couponPointLayout.findViewById(2131100719);
				if(orderResponse.getCouponPoint()!=null){
					if(StringUtils.equalsNullOrEmpty(orderResponse.getCouponPoint().getTitle())){
						couponPointTitle.setVisibility(View.GONE);
					}else{
						couponPointTitle.setText(orderResponse.getCouponPoint().getTitle());//填充优惠券积分的标题
					}
				}
				CouponPoint couponPoint = orderResponse.getCouponPoint();
				if (couponPoint != null) {
					userPoint = couponPoint.getUserPoint();
				}
				couponPointLayout.setOnClickListener(new OrderFillCouponPointListener(this));
			}else{
				couponPointLayout.setVisibility(View.GONE);
			}
			//实物产品需要填写收货地址
			if (orderResponse.isPhysical()) {
				if (addressLayout != null) {
					addressLayout.setVisibility(View.VISIBLE);
					View addressTitleLayout = addressLayout.findViewById(2131100738);
					addressNameEdit = (EditText) addressLayout.findViewById(2131100736);
					addressPhoneEdit = (EditText) addressLayout.findViewById(2131100737);
					addressRegionText = (TextView) addressLayout.findViewById(2131100741);
					addressDetailEdit = (EditText) addressLayout.findViewById(2131100743);
					addressPickButton = (ImageView) addressLayout.findViewById(2131100735);
					addressPickButton.setOnClickListener(new OrderFillAddressContactListener(this));
					addressTitleLayout.setOnClickListener(new OrderFillAddressRegionListener(this));
				}
				LvmmBusiness.fetch(getActivity(),"http://api.example/clutter/router/rest.do?method=api.com.other.getProvinceTree",
						 null, new OrderFillProvinceTreeHandler(this));
			}
			// Order matters: buildProductViews fills the maps, recalcTotal derives total and
			// originalPrice from them, renderCoupons clears any selection, validateCouponForDate
			// may ask for a server amount, and resetPriceToOriginal shows the base price until
			// that reply arrives.
			buildProductViews();
			recalcTotal(false);
			renderCoupons();
			validateCouponForDate();
			resetPriceToOriginal();
		}
	}
	
	/**
	 * 获取联系人姓名
	 */
	private String getContactName(String idStr){
		// Looks up the contact by _id and returns the display name from the first row, or "" when
		// there is no row or the query throws; the cursor is closed in finally.
		Cursor cursor = null;
		String contactName = "";
		try {
			Uri uri = ContactsContract.Contacts.CONTENT_URI;
			cursor = getActivity().getContentResolver().query(uri, null, "_id=?", new String[] { idStr },null);
			if (cursor.moveToFirst()) {
				contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contactName;
	}
	
	/**
	 * 获取联系人电话
	 */
	private String getContactPhone(String idStr){
        // Walks the phone rows for the contact id and returns the first non-empty number, or ""
        // when none is found or the query throws.
        Cursor cursor = null;
        String phoneStr = "";
        try {
            cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,"contact_id = ?", new String[] { idStr }, null);
            if (cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!StringUtils.equalsNullOrEmpty(number)) {
                        phoneStr = number;
                        break;
                    }
                } while (cursor.moveToNext());
            }
        }catch (Exception e){
        	e.printStackTrace();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return phoneStr;
	}

	// The section is shown when there is a coupon list or a point coupon; otherwise it is hidden
	// and nothing is rebuilt.
	private void renderCoupons() {
		if(orderResponse!=null){
			if ((orderResponse.getCouponList() != null && orderResponse.getCouponList().size() > 0) || orderResponse.isCouponAble()) {
				//有优惠券信息或有积分数
				if (couponCheckView != null) {
					// The point coupon's code tag is cleared so a code from an earlier load is not
					// sent again.
					couponCheckView.setTag(null);
				}
				couponSection.setVisibility(View.VISIBLE);
				couponListContainer.removeAllViews();
				// The selection is cleared before the rows are rebuilt, so selectedCouponView
				// never points at a removed view.
				clearSelectedCoupon();
				for (int i=0;orderResponse.getCouponList()!=null&&i<orderResponse.getCouponList().size();i++) {
					CouponItem couponItem = (CouponItem) orderResponse.getCouponList().get(i);
					if (couponItem != null) {
						View view = inflater.inflate(2130903230, null);
						TextView couponDesc = (TextView) view.findViewById(2131100725);
						TextView couponTitle = (TextView) view.findViewById(2131099833);
						// Without a point-coupon row above it, the first coupon row hides its
						// divider and drops its margins.
						if (!orderResponse.isCouponAble() && i == 0) {
							//第一项隐藏横线
							View lineView = view.findViewById(2131099855);
							lineView.setVisibility(View.INVISIBLE);
							RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
							params.setMargins(0, 0, 0, 0);
						}
						ImageView checkView = (ImageView) view.findViewById(2131100719);
						// The code in the tag is what toggleCoupon, goToContact and the order
						// submit read back.
						checkView.setTag(couponItem.getCode());
						couponDesc.setText(couponItem.getDesc());
						couponTitle.setText(couponItem.getTitle());
						view.setOnClickListener(new OrderFillCouponItemListener(this, checkView));
						couponListContainer.addView(view);
					}
				}
			} else {
				couponSection.setVisibility(View.GONE);
			}
		}
	}

	// For a regular coupon only the icon and reference are reset; for the point coupon its tag is
	// also cleared and the price layout comes back in place of the discount text. total is not
	// changed here.
	final void clearSelectedCoupon() {
		if (selectedCouponView != null) {
			if (selectedCouponView != couponCheckView) {
				selectedCouponView.setImageResource(2130838110);
				selectedCouponView = null;
			} else {
				if (couponCheckView != null) {
					couponCheckView.setTag(null);
				}
				selectedCouponView.setImageResource(2130838110);
				selectedCouponView = null;
				couponPriceLayout.setVisibility(View.VISIBLE);
				couponDiscountText.setVisibility(View.GONE);
			}
		}
	}

	// Without business coupons only the base price is restored; otherwise a request goes out once
	// a date is chosen, i.e. the date prompt is hidden.
	final void validateCouponForDate() {
		if(orderResponse!=null){
			if (!orderResponse.isHasBusinessCoupon()) {
				resetPriceToOriginal();
			} else if (visitDateView != null && visitDateView.getText() != null) {
				String visitDate = visitDateView.getText().toString();
				if(dateHintView.getVisibility()!=View.VISIBLE){//未选择游玩日期时不校验
					boolean dateFormatAble = false;
					// The shown date is tried as yyyy-MM-dd; if it does not parse, the near-date
					// text is sent instead, and if that view is hidden no request is made.
					SimpleDateFormat simpleDate=new SimpleDateFormat("yyyy-MM-dd");
					try {
						simpleDate.parse(visitDate);
						dateFormatAble=true;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					if (!dateFormatAble) {
						if(nearDateView.getVisibility()==View.GONE){
							return;
						}
						visitDate = nearDateView.getText().toString();
					}
					String branchItemData = getBranchItem();
					// prepare is called before sendPreparedRequest; the reply goes to
					// OrderFillBusinessCouponHandler.
					LvmmBusiness.prepare(getActivity());
					RequestParams params = new RequestParams();
					params.put("visitTime", visitDate);
					params.put("validateCouponCode", "false");
					params.put("branchItem", branchItemData);
					params.put("todayOrder", canOrderToday+"");
					LvmmBusiness.sendPreparedRequest(getActivity(),"http://api.example/clutter/router/rest.do?method=api.com.order.validateCoupon",params,
							new OrderFillBusinessCouponHandler(this));
				}
			}
		}
	}

	final void resetPriceToOriginal() {
		// Shows originalPrice and sets total back to it, dropping any coupon discount.
		priceView.setText("¥" + StringUtils.subZeroAndDot(originalPrice+""));
		total = originalPrice;
	}

	/**
	 * 根据产品列表创建正常产品、附加产品和快递的视图
	 */
	private void buildProductViews() {
		// The four maps are cleared so their keys only refer to the current productItems; the
		// container views are emptied by onResume before the request that leads here.
		map1.clear();
		map.clear();
		map3.clear();
		produceMap.clear();
		if(orderResponse!=null){
			productItems = orderResponse.getDatas();
			if (productItems != null) {
				// Reset so the first express row of this build becomes the default choice.
				expressCount = 0;
				for (int i=0;i<productItems.size();i++) {
					BookOrderProductItem item = productItems.get(i);
					if(item!=null){
						// Additional EXPRESS items get a selectable express row and go into none
						// of the maps; their price and id reach the order only through
						// expressPrice and expressBranchId.
						if (item.isAdditional()&&item.getSubProductType().equals("EXPRESS")) {
							if (expressSection.getVisibility() == View.GONE) {
								expressSection.setVisibility(View.VISIBLE);
							}
							View view = inflater.inflate(2130903088, null);
							View viewWholeLinearLayout = view.findViewById(2131099890);//整个快递的布局
							TextView kdMessageTextView = (TextView) view.findViewById(2131099893);//快递信息的TextView
							TextView kdPriceTextView = (TextView) view.findViewById(2131099892);//快递价格的TextView
							ImageView iconExpress = (ImageView) view.findViewById(2131099891);
							View divider = view.findViewById(2131099855);
							kdMessageTextView.setText(item.getFullName());
							kdPriceTextView.setText("¥" + item.getSellPriceYuan());
							// The first express row is selected, its divider hidden, and its price
							// and branch id stored; later rows start unselected.
							if (expressCount == 0) {
								//默认选中第一个快递
								expressSelectedIcon = iconExpress;
								expressPrice = item.getSellPriceYuan();
								setIconKeepPadding(iconExpress, 2130838109);
								divider.setVisibility(View.GONE);
								expressBranchId = item.getBranchId();
							} else {
								//其它为未选中
								setIconKeepPadding(iconExpress, 2130838110);
							}
							// The listener gets the row's icon and item, so a tap can change
							// expressSelectedIcon, expressPrice and expressBranchId.
							viewWholeLinearLayout.setOnClickListener(new OrderFillExpressListener(this, iconExpress, item));
							expressCount++;
							additionalContainer.addView(view);
						}else{
							View view1=inflater.inflate(2130903089, null);
							TextView kdMessageTextView = (TextView) view1.findViewById(2131099894);//产品的名称TextView
							TextView kdPriceTextView=(TextView) view1.findViewById(2131099895);//产品的价格TextView
							TextView kdQuantity=(TextView) view1.findViewById(2131099899);//产品的数量TextView
							ImageView subQuantity=(ImageView) view1.findViewById(2131099897);//产品的减数量图标
							ImageView addQuantity=(ImageView) view1.findViewById(2131099898);//产品的加数量图标
							View divider = view1.findViewById(2131099855);
							// Additional "ALL" rows get their icons set at once, as recalcTotal
							// does, since their quantity follows personCount.
							if(item.isAdditional()&&item.getSaleNumType().equals("ALL")){
								//必须全买
								setIconKeepPadding(subQuantity, 2130837932);
								setIconKeepPadding(addQuantity, 2130837934);
							}
							subQuantity.setOnClickListener(new OrderFillQuantityReduceListener(this, item, kdQuantity, subQuantity, addQuantity));
							addQuantity.setOnClickListener(new OrderFillQuantityAddListener(this, item, kdQuantity, addQuantity, subQuantity));
							kdMessageTextView.setText(item.getShortName());
							kdPriceTextView.setText("¥" + item.getSellPriceYuan());
							// Every quantity row starts at the item's minimum.
							kdQuantity.setText(""+item.getMinimum());
							if(item.isAdditional()){
								if (expressSection.getVisibility() == View.GONE) {
									expressSection.setVisibility(View.VISIBLE);
								}
								// The divider is hidden only on the first additional row, i.e.
								// while map1 is still empty; the iterator checks amount to the
								// same emptiness test.
								Set<Integer> keys = map1.keySet();
								if(keys==null||keys.isEmpty()){
									divider.setVisibility(View.GONE);
								}else{
									Iterator<Integer> iterator = keys.iterator(); 
									if(iterator==null){
										divider.setVisibility(View.GONE);
									}else{
										if(!iterator.hasNext()){
											divider.setVisibility(View.GONE);
										}
									}
								}
								// Keys are the index i in productItems, so recalcTotal's
								// productItems.get(key) finds the same item.
								map1.put(i, view1);
								map3.put(i, item);
								additionalContainer.addView(view1);
							}else{
								map.put(i, kdQuantity);
								produceMap.put(i, item);
								productContainer.addView(view1);
							}
						}
					}
				}
			}
		}
	}

	// Sets needLoad so the next onResume reloads product items; always returns true.
	static boolean markNeedLoad(OrderFillFragment fragment) {
		fragment.needLoad = true;
		return true;
	}

	/**
	 * 离开页面前的确认对话框
	 */
	static void showLeaveDialog(OrderFillFragment fragment) {
		// The dialog's result is handled by OrderFillLeaveDialogListener; only the texts are set
		// here.
		MyAlertDialog dialog = new MyAlertDialog(fragment.getActivity(),
				"您的订单尚未完成，是否确定要离开当前页面？",
				new OrderFillLeaveDialogListener(fragment));
		dialog.getTitleView().setText("提示");
		dialog.getCancelButton().setText("取消");
		dialog.getConfirmButton().setText("离开");
		dialog.show();
	}

	public final String getBranchItem() {
		// Combines additional and normal items by productItems index; the keys do not clash
		// because each index is one or the other.
		Map<Integer, BookOrderProductItem> map2=new HashMap<Integer, BookOrderProductItem>();
		map2.putAll(map3);
		map2.putAll(produceMap);
		
		// This local map3 is a different map from the field of the same name: it maps each index
		// to its quantity TextView, taken from the row views for additional items and from map for
		// normal ones.
		Map<Integer,TextView> map3=new HashMap<Integer, TextView>();
		Set<Integer> keys = map1.keySet();
		if(keys!=null&&!keys.isEmpty()){
			Iterator<Integer> it = keys.iterator(); 
			while(it!=null&&it.hasNext()) { 
				int key=it.next();
				View view = map1.get(key);
				TextView kdQuantity=(TextView) view.findViewById(2131099899);//附加产品的数量TextView
				map3.put(key, kdQuantity);
			}
		}
		map3.putAll(map);
		
		// Each index with a non-zero quantity adds "branchId-quantity_"; HashMap order decides the
		// order of the segments.
		StringBuffer buffer = new StringBuffer();
		Iterator<Integer> iterator = map2.keySet().iterator();
		while(iterator!=null&&iterator.hasNext()){
			int key=iterator.next();
			BookOrderProductItem orderItem = map2.get(key);
			TextView kdQuantity =map3.get(key);
			int quantity=Integer.parseInt(kdQuantity.getText().toString());
			if(quantity!=0){
				buffer.append(orderItem.getBranchId()).append("-").append(quantity);
				buffer.append("_");
			}
		}
		String productItem = buffer.toString();
		if (!StringUtils.equalsNullOrEmpty(productItem)) {
			// The trailing underscore is dropped. Example: items A at 2 and B at 0 with express E
			// give "A-2_E-1".
			if (productItem.substring(productItem.length() - 1).equals("_")) {
				productItem = productItem.substring(0, productItem.length() - 1);
			}
		}
		// The chosen express option is always added with quantity 1.
		if (!StringUtils.equalsNullOrEmpty(expressBranchId)) {
			productItem = productItem + "_" + expressBranchId + "-" + 1;
		}
		return productItem;
	}

	public final String getPersonItem() {
		// Builds "name-phone-CONTACT-cert", and for physical products appends
		// ":name-phone-ADDRESS-province-city-detail" from the address fields.
		StringBuffer buffer = new StringBuffer();
		buffer.append(contactNameEdit.getText().toString()).append("-").append(contactPhoneEdit.getText().toString()).append("-CONTACT-").append(contactCertEdit.getText().toString());
		if (orderResponse != null && orderResponse.isPhysical()) {
			//需要实物的情况下，填写快递地址信息
			buffer.append(":");
			buffer.append(addressNameEdit.getText().toString()).append("-");
			buffer.append(addressPhoneEdit.getText().toString()).append("-");
			buffer.append("ADDRESS-");
			buffer.append(provinceName).append("-");
			buffer.append(cityName).append("-");
			buffer.append(addressDetailEdit.getText().toString());
		}
		LogUtil.print("personItem is:"+buffer);
		return buffer.toString();
	}
	
	public final String getVisitTime(){
		// Returns the response's near date, or "" when there is none; the date shown in
		// visitDateView is not used.
		if(orderResponse!=null&&!StringUtils.equalsNullOrEmpty(orderResponse.getNearDate())){
			return orderResponse.getNearDate();
		}
		return "";
	}
	
	public final int getOrderStatus() {
		return orderStatus;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//4097:选择联系人 4098:选择收货人
		if (requestCode == 4097 || requestCode == 4098) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				Uri uri = data.getData();
				String idStr = uri.getLastPathSegment();
				String contactName = getContactName(idStr);
				String contactPhone = getContactPhone(idStr);

				if (requestCode == 4097) {
					contactNameEdit.setText(contactName);
					contactPhoneEdit.setText(contactPhone);
				} else {
					if (addressNameEdit != null) {
						addressNameEdit.setText(contactName);
					}
					if (addressPhoneEdit != null) {
						addressPhoneEdit.setText(contactPhone);
					}
				}
				// The event is tracked for both contact picks, only after a successful result.
				EventTracker.trackEvent(getActivity(), "C033");
			}
		}else if(requestCode == 104){
			if(data != null){
				//获得选择返回的优惠券信息
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String sendCouponCode = bundle.getString("sendCouponCode");
					editingCoupon = bundle.getBoolean("isEditCoupon");
					// A non-empty code unselects any other coupon and makes the point-coupon icon
					// the selection, with the code in its tag.
					if (!StringUtils.equalsNullOrEmpty(sendCouponCode)) {
						//不为空的话，就将tag设置成新的优惠券信息
						if (selectedCouponView != null) {
							selectedCouponView.setImageResource(2130838110);
						}
						couponCheckView.setImageResource(2130838109);
						couponCheckView.setTag(sendCouponCode);
						selectedCouponView = couponCheckView;
					}else{
						//不使用优惠券，作为未选中处理
						couponCheckView.setImageResource(2130838110);
						// An empty code only clears the selection if the point coupon was the one
						// selected.
						if (selectedCouponView == couponCheckView) {
							selectedCouponView = null;
							couponCheckView.setTag(null);
							couponPriceLayout.setVisibility(View.VISIBLE);
							couponDiscountText.setVisibility(View.GONE);
						}
					}

					String discountAmount = bundle.getString("saveMoney");//获取优惠金额 
					String totalPrice = bundle.getString("totalMoney");//获取优惠后的总计金额 
					String leftPointStr = bundle.getString("leavePoint");//获取自己的积分余额 
					if(!StringUtils.equalsNullOrEmpty(leftPointStr)){
						userPoint = leftPointStr;
					}
					// A discount amount hides the price layout and shows the discount instead.
					if(!StringUtils.equalsNullOrEmpty(discountAmount)){
						couponPriceLayout.setVisibility(View.GONE);
						couponDiscountText.setText("¥ -"+discountAmount);
						couponDiscountText.setVisibility(View.VISIBLE);
					}

					// A returned total replaces total but not originalPrice, so dropping the
					// coupon later goes back to the pre-coupon price.
					if(!StringUtils.equalsNullOrEmpty(totalPrice)){
						try {
							total = Double.parseDouble(totalPrice);
						} catch (Exception e) {
							e.printStackTrace();
						}
						priceView.setText("¥"+StringUtils.subZeroAndDot(total+ ""));
					}else{
						// With no returned total and no coupon, the base price is shown again.
						if(StringUtils.equalsNullOrEmpty(sendCouponCode)){
							resetPriceToOriginal();
						}
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment expects arguments; canOrderToday defaults to false when absent.
		Bundle bd = this.getArguments();
		canOrderToday=bd.getBoolean("canOrderToday",false);
		fromSource = bd.getString("from");
		productId = bd.getString("productId");
		branchId = bd.getString("branchId");
		branchName = bd.getString("branchName");
		loginChannel=SharedPrefencesHelper.getString(getActivity(), "loginChannel");
		// With no branch id the host activity is finished; onResume also skips loading in that
		// case.
		if(StringUtils.equalsNullOrEmpty(branchId)){
			getActivity().finish();
		}
		// The shared page cache holds the check-in date that onResume sends and onDestroy clears.
		pageCache = ((LvmmApplication) getActivity().getApplicationContext()).pageDataCache;
		protocolChecked = true;
		actionBar = new ActionBarView((BaseFragMentActivity)getActivity(),true);
		// The two holiday sources get a different title from the other sources.
		if(fromSource!=null&&(fromSource.equals("from_holiday")||fromSource.equals("from_group_holiday"))){
			actionBar.getTitleView().setText("开始预订");
		}else{
			actionBar.getTitleView().setText("填写订单");
		}
		actionBar.getBackButton().setOnClickListener(new OrderFillBackListener(this));
		actionBar.getRightButton().setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflater is kept for building product and coupon rows later.
		this.inflater=inflater;
		loadingLayout = (LoadingLayout) inflater.inflate(2130903231, null);
		stepStates.put(0, false);
		stepStates.put(1, false);
		stepStates.put(2, false);
		orderTipsView=(TextView) loadingLayout.findViewById(2131100746);
		step1Icon=(ImageView) loadingLayout.findViewById(2131100748);
		step2Icon=(ImageView) loadingLayout.findViewById(2131100749);
		step3Icon=(ImageView) loadingLayout.findViewById(2131100750);
		step1Label=(TextView) loadingLayout.findViewById(2131100714);
		step2Label=(TextView) loadingLayout.findViewById(2131100744);
		step3Label=(TextView) loadingLayout.findViewById(2131100745);
		step1Arrow=(ImageView) loadingLayout.findViewById(2131100751);
		step2Arrow=(ImageView) loadingLayout.findViewById(2131100752);
		step1Label.setOnClickListener(tabClickListener);
		step2Label.setOnClickListener(tabClickListener);
		step3Label.setOnClickListener(tabClickListener);
		orderTipsView.setOnClickListener(new OrderFillTipsClickListener(this));
		titleView=(TextView) loadingLayout.findViewById(2131099811);
		titleView.setText(branchName);
		dateSection = (LinearLayout)loadingLayout.findViewById(2131099813);
		dateHintView=(TextView) loadingLayout.findViewById(2131100726);
		visitDateView=(TextView) loadingLayout.findViewById(2131099814);
		nearDateView=(TextView) loadingLayout.findViewById(2131099815);
		// Initial date visibility follows canOrderToday, matching what handleProductResponse sets
		// after loading.
		if(canOrderToday){
			dateHintView.setVisibility(View.GONE);
			visitDateView.setVisibility(View.VISIBLE);
			nearDateView.setVisibility(View.VISIBLE);
		}else{
			dateHintView.setVisibility(View.VISIBLE);
			visitDateView.setVisibility(View.GONE);
			nearDateView.setVisibility(View.GONE);
		}
		dateSection.setOnClickListener(dateListener);
		agreementText = (TextView) loadingLayout.findViewById(2131100734);
		agreementButton = (TextView) loadingLayout.findViewById(2131099836);
		agreementButton.setOnClickListener(agreementListener);
		couponPriceLayout = (LinearLayout) loadingLayout.findViewById(2131100720);/**优惠券信息布局*/
		couponPointTitle = (TextView) loadingLayout.findViewById(2131100721);/**优惠券积分的标题*/
		couponDiscountText = (TextView) loadingLayout.findViewById(2131100722);/**优惠券的折扣*/
		priceView = (TextView) loadingLayout.findViewById(2131099810);
		addressLayout = loadingLayout.findViewById(2131100730);
		loadingLayout.findViewById(2131099819).setOnClickListener(new OrderFillContactSectionListener(this));
		couponListContainer = (LinearLayout) loadingLayout.findViewById(2131100723);/**优惠券列表布局*/
		businessCouponContainer = (LinearLayout) loadingLayout.findViewById(2131100724);/**分销优惠券列表布局*/
		/**优惠券积分布局*/
		couponPointLayout = loadingLayout.findViewById(2131099832);
		contactNameEdit = (EditText) loadingLayout.findViewById(2131099825);
		contactNameEdit.addTextChangedListener(textWatcher);
		contactPhoneEdit = (EditText) loadingLayout.findViewById(2131099828);
		if(fromSource!=null&&fromSource.equals("from_holiday")){
			contactPhoneEdit.setHint("用于接收确认短信");
		}
		contactPhoneEdit.addTextChangedListener(textWatcher);
		contactCertEdit = (EditText) loadingLayout.findViewById(2131099830);
		contactCertEdit.addTextChangedListener(textWatcher);
		contactPickButton = (ImageView) loadingLayout.findViewById(2131099823);
		contactPickButton.setOnClickListener(contactPickListener);
		protocolCheckBox = (ImageView) loadingLayout.findViewById(2131099835);
		protocolCheckBox.setOnClickListener(protocolListener);
		submitButton = (Button) loadingLayout.findViewById(2131099809);
		couponSection=(LinearLayout) loadingLayout.findViewById(2131099831);
		expressSection = (LinearLayout) loadingLayout.findViewById(2131099818);
		additionalContainer=(LinearLayout) loadingLayout.findViewById(2131100729);
		productContainer=(LinearLayout) loadingLayout.findViewById(2131100728);
		idCardHint=(TextView) loadingLayout.findViewById(2131099829);
		dateArrowIcon=(ImageView) loadingLayout.findViewById(2131100727);
		agreementLayout=loadingLayout.findViewById(2131100733);
		// For holiday sources the cert field is hidden and a different submit listener is used;
		// all other sources use submitListener.
		if(fromSource!=null&&(fromSource.equals("from_holiday")||fromSource.equals("from_group_holiday"))){
			TextView contactInfoHeader = (TextView) loadingLayout.findViewById(2131100377);
			contactInfoHeader.setText("订单联系人信息");
			contactCertEdit.setVisibility(View.GONE);
			idCardHint.setVisibility(View.GONE);
			submitButton.setText(2131427352);
			submitButton.setOnClickListener(new OrderFillHolidaySubmitListener(this));
		}else{
			//到填写联系人信息页面
			submitButton.setOnClickListener(submitListener);
		}
		return loadingLayout;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clears the cached check-in date so a later order screen starts without it.
		pageCache.setCheckIndate(null);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Any loading indicator left from a previous request is hidden on every resume.
		if(loadingLayout!=null){
			loadingLayout.hideLoading();
		}
		//是否需要加载产品信息
		if(needLoad&&pageCache!=null&&!StringUtils.equalsNullOrEmpty(branchId)){
			// Row views and map1 are cleared before the reload so old rows are not shown or
			// counted.
			map1.clear();
			if(additionalContainer!=null){
				additionalContainer.removeAllViews();
			}
			if(productContainer!=null){
				productContainer.removeAllViews();
			}
			String checkInDate = pageCache.getCheckIndate();
			// With no cached date an empty visitTime is sent and resetDate is set, so the date
			// prompt appears again.
			if (StringUtils.equalsNullOrEmpty(checkInDate)) {
				checkInDate = "";
				resetDate=true;
			}
			//根据分支、日期、是否今天
			loadingLayout.requestGetWithUrl(null, "api.com.product.getProductItems", 0,"branchId="+branchId+"&visitTime="+checkInDate+"&todayOrder="+canOrderToday,this);
			// Cleared at once so later resumes do not request again until markNeedLoad is called.
			needLoad=false;
		}
	}

	public void requestFailure(Throwable error, String content) {
		dialogDismiss();
	}

	public void requestFinished(String json,String method) {
		// Both callbacks dismiss the dialog first, whatever the method.
		LogUtil.print("method is:"+method+"    response is:"+json);
		dialogDismiss();
		// Code -1 shows the server's message and stops; code 1 opens the payment screen with the
		// new order id.
		if(method.equals("api.com.order.commitOrder")){
			BaseModel model=JsonUtil.parseJson(json, BaseModel.class);
			if(model!=null&&model.getCode()==-1){
				actionBar.getTitleView().setText("填写订单");
				Utils.showToast(getActivity(), 2130838288, model.getMessage(),Toast.LENGTH_SHORT);
				return;
			}
			BookOrderCommitResponse response = JsonUtil.parseJson(json, BookOrderCommitResponse.class);
			if(response!=null&&response.getCode()==1){
				String orderId=response.getData().getOrderId();
				goToPayment(orderId);
			}
		}else if(method.equals("api.com.product.getProductItems")){
			handleProductResponse(json);
		}else if(method.equals("api.com.order.validateCoupon")){
			// A coupon validation reply is rendered like a business-coupon reply.
			renderBusinessCoupons(json);
		}else if(method.equals("api.com.order.validateTravellerInfo")&&!StringUtils.equalsNullOrEmpty(json)){
			//提交信息验证返回
			if(json.contains("orderId")){
				String couponCode = null;
				try {
					if(selectedCouponView != null && selectedCouponView.getTag() != null){
						couponCode = selectedCouponView.getTag().toString();
					}
					
					HashMap<String, String> param = new HashMap<String, String>();
					param.put("branchItem", getBranchItem());
					if(!StringUtils.equalsNullOrEmpty(couponCode)){
						param.put("couponCode", couponCode);
					}
					// The price sent with the tracking event is the label text, including the
					// currency sign.
					if(priceView!=null&&priceView.getText()!=null){
						param.put("price", priceView.getText().toString());
					}
					param.put("loginChannel", loginChannel);
					EventTracker.trackEventWithParams(getActivity(), "C035", param);
					String couponUrl = String.format("&branchItem=%s&personItem=%s&visitTime=%s&todayOrder=%s&", getBranchItem(),getPersonItem(),getVisitTime(),Boolean.valueOf(canOrderToday));
					if(!StringUtils.equalsNullOrEmpty(couponCode)){
						couponUrl += "&couponCode=" + couponCode;
					}
					BookOrderCommitResponse p = JsonUtil.parseJson(json, BookOrderCommitResponse.class);
					String orderId = p.getData().getOrderId();
					goToPayment(orderId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Only a non-empty traveller list leads to the contact screen, with its size passed as
			// the count.
			if(json.contains("travellerOptions")){
				try {
					OrderCheckModel model=JsonUtil.parseJson(json, OrderCheckModel.class);
					if(model!=null&&model.getData()!=null){
						mlist = model.getData().getTravellerOptions();
						if(mlist!=null&&mlist.size()>0){
							int sum = mlist.size();
							noEmergencyContact=model.getData().isNoEmergencyContact();
							LogUtil.print("noEmergencyContact is:"+noEmergencyContact);
							goToContact(sum);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
