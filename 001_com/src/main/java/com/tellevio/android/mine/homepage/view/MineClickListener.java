/*
 * Handles clicks on the personal page. A single onClick switches on the clicked view's id, records
 * tracking events, and then either starts an Activity or hands off to the MineView callback. The
 * constructor casts the given Context to Activity. The message, ticket and coupon branches cast it
 * further to MainActivity, and they throw ClassCastException under any other host. Two red-dot
 * badges are looked up once at construction and hidden when their message box is tapped. An id
 * that matches no case only gets the trace enter and exit calls.
 */
package com.tellevio.android.mine.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.activity.BonusAccountActivity;
import com.tellevio.android.activity.MainActivity;
import com.tellevio.android.activity.MineHistoryActivity;
import com.tellevio.android.activity.MoreAboutActivity;
import com.tellevio.android.activity.WebViewIndexActivity;
import com.tellevio.android.dialog.ActivateAccountDialog;
import com.tellevio.android.message.MessageCenterActivity;
import com.tellevio.android.mine.favorite.activity.MineFavoriteActivity;
import com.tellevio.android.order.activity.MineOrderActivity;
import com.tellevio.android.travel.activity.MineOfflineTravelActivity;
import com.tellevio.android.travel.activity.SettingActivity;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.login.LoginActivity;
import com.alsaria.base.account.login.LoginUtil;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.comment.activity.MineCommentActivity;
import com.alsaria.mine.commoninfo.ui.activity.MineCommonInfoActivity;
import com.alsaria.mine.coupon.ui.activity.MineCouponActivity;
import com.alsaria.mine.customer_service.ui.activity.CustomerActivity;
import com.alsaria.mine.homepage.view.MineView;
import com.alsaria.mine.qrcode.ui.activity.QRCodeListActivity;
import com.alsaria.mine.userset.ui.activity.MineUserSetActivity;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 首页view 视图点击事件
 */
public class MineClickListener implements View.OnClickListener{
	Activity activity;
	private View rootView;
	private ImageView loginRedCircle, unLoginRedCircle;
	private  MineView callback;
	
	private MineClickListener() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Throws ClassCastException if the context is not an Activity. rootView must be assigned
	 * before initRedCircles runs, because that method reads it.
	 */
	public MineClickListener(Context context, View rootView ,MineView callback) {
		activity = (Activity)context;
		this.rootView= rootView;
		this.callback = callback;
		initRedCircles();
	}

	private void initRedCircles() {
		loginRedCircle=(ImageView)rootView.findViewById(R.id.messageBoxLoginRedCircle);
		unLoginRedCircle=(ImageView)rootView.findViewById(R.id.messageBoxUnLoginRedCircle);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// One Intent is made up front. Only the branches that start an Activity here give it a
		// target; the branches that hand off to the callback leave it unused.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.tv_level_gift: {
				trackClick("_会员等级礼品");
				callback.openLevelGift();
				break;
			}
			// A break placed after the closing brace still ends the case; the braces only scope
			// locals.
			case R.id.mineTravelPartnerView: {// 我的游记
				trackClick("_我的游记");
				callback.openMyTravels();
			}
			break;

			case R.id.txtCommonInfo: {
				trackClick("_常用信息");
				intent.setClass(activity, MineCommonInfoActivity.class);
				// Both flags travel inside a nested Bundle under the "bundle" key, not as
				// top-level extras.
				Bundle commonBundle = new Bundle();
				commonBundle.putBoolean("getTraverInfo", false);
				commonBundle.putBoolean("getAddressInfo", false);
				intent.putExtra("bundle", commonBundle);
				activity.startActivity(intent);
				StatisticsUtil.onEvent(activity,"WD017");
			}

			break;

			case R.id.favoriteTv: {
				trackClick("_我的收藏");
				intent.setClass(activity, MineFavoriteActivity.class);
				activity.startActivity(intent);
				StatisticsUtil.onEvent(activity,"WD018");
				break;
			}

			case R.id.offlineTravelPartnerView: {// 离线游记
				StatisticsUtil.onEvent(activity,"WD019");
                trackClick("_离线游记");
				intent.setClass(activity, MineOfflineTravelActivity.class);
				activity.startActivity(intent);
			}

			break;
			case R.id.historyTv: {// 历史浏览
				trackClick("_历史浏览");
				intent.setClass(activity, MineHistoryActivity.class);
				activity.startActivity(intent);
				StatisticsUtil.onEvent(activity,"WD020");
				break;
			}

			case R.id.mineSettingParentView: {// 设置
				StatisticsUtil.onEvent(activity,"WD004");
                trackClick("_设置");
				intent.setClass(activity, SettingActivity.class);
				activity.startActivity(intent);
			}

			break;
			case R.id.mineAboutParentView: {// 关于驴妈妈
				StatisticsUtil.onEvent(activity,"WD021");
                trackClick("_关于驴妈妈");
				intent.setClass(activity, MoreAboutActivity.class);
				activity.startActivity(intent);
			}

			break;

			case R.id.mineInterView:
				// 个人中心问卷调查
				trackClick("_参与有奖问券");
				intent.setClass(activity, WebViewIndexActivity.class);
				intent.putExtra("url","http://wj.qq.com/survey.html?id=333899&hash=bbf2");
				intent.putExtra("title","调查问卷");
				activity.startActivity(intent);
				break;
			case R.id.minePhoneParentView: {
				StatisticsUtil.onEvent(activity,"WD022");
				trackClick("_个人中心_客服中心");
				//打开客服中心
				openCustomerService();
			}
			break;
			
			case R.id.mineFollowWeChat: {//关注官方微信
				trackClick("_关注驴妈妈微信");
				showWeChatDialog();
			}
			break;
		

			// Stacked labels let the row and its text open the same screen.
			case R.id.mine_allOrder_layout:
			case R.id.allOrderTv: {
				trackClick("_查看所有订单");
				intent.setClass(activity, MineOrderActivity.class);
				activity.startActivity(intent);
				StatisticsUtil.onEvent(activity,"WD008");
				break;
			}

			case R.id.rl_not_complete_order: {
				// Makes the same call trackClick would make with this label.
				EventTracker.onClickEvent(activity, CmViews.MINEFRAGMENT_BTNEID, "_订单展窗", ""); //订单展窗
				callback.openUncompletedOrder();
				break;
			}

			case R.id.imgAvatar: {
                trackClick("_我的头像");
				openUserSettings();
			}
			break;
			case R.id.imgShowUserLv: {
				openUserLevelPage();
			}
			break;
			case R.id.txtActivateAccount: {
                showActivateAccountDialog();
			}
			break;

			// 我的消息(登录后)
			case R.id.messageBoxLogin: {
				// The badge is hidden and MainActivity's message point is cleared before the
				// message centre opens. The logged-out branch below does the same with its own
				// badge.
				loginRedCircle.setVisibility(View.INVISIBLE);
				
				trackClick("_我的消息");
				((MainActivity) activity).setMessagePoint(false);

				intent.setClass(activity, MessageCenterActivity.class);
				intent.putExtra("from", "MINE");
				activity.startActivity(intent);
				break;
			}
			// 未登录
			case R.id.rl_unLogin: {
				// A tap on the logged-out header goes straight to login with only the statistics
				// event, not trackClick.
				StatisticsUtil.onEvent(activity,"WD007");
				intent.setClass(activity, LoginActivity.class);
				activity.startActivity(intent);
				break;
			}
			// 我的消息(未登录)
			case R.id.messageBoxUnLogin: {
				unLoginRedCircle.setVisibility(View.INVISIBLE);
				
				trackClick("_我的消息");
				((MainActivity) activity).setMessagePoint(false);
				intent.setClass(activity, MessageCenterActivity.class);
				intent.putExtra("from", "MINE");
				activity.startActivity(intent);
				break;
			}

			case R.id.nocomment_layout: {// 待点评
				trackClick("_待点评");
				intent.setClass(activity, MineCommentActivity.class);
				activity.startActivity(intent);
				StatisticsUtil.onEvent(activity,"WD012");
				break;
			}

			case R.id.rl_mine_wallet:
			case R.id.txtWallet: {
				trackClick("_我的钱包");
				intent.setClass(activity, BonusAccountActivity.class);
				activity.startActivity(intent);
				StatisticsUtil.onEvent(activity,"WD016");
				break;
			}

			case R.id.electronTicketRl:
			case R.id.rlElectronTicket:
				trackClick("_电子票");
				openElectronTicket();
				break;

			case R.id.couponRl:
			case R.id.couponTv:
				trackClick("_优惠券");
				openCoupon();
				break;

            case R.id.rlUserPoint:
            case R.id.txtUserPoint:
			// The logged-out points text is handled here too, so points open through the callback
			// whether or not the user is logged in.
			case R.id.txtUnLoggedUserPoint: {
                trackClick("_积分");
				EventTracker.onEvent(activity, EventIdsVo.WD170);
				callback.openUserPoints();
				break;
			}

			case R.id.rl_ious:
			case R.id.tv_ious_title:
				trackClick("_小驴白条");
				callback.openIous();
				break;

			default:
				break;
			}
		NBSEventTraceEngine.onClickEventExit();
		}

	/**
	 * The callback is told about the click before its point state is read, so MainActivity gets
	 * the state as it stands after the click. The current date is then saved under
	 * "last_click_electron_date" before the ticket list opens.
	 */
	private void openElectronTicket(){
		Intent intent;
		StatisticsUtil.onEvent(activity,"WD014");
		EventTracker.onEvent(activity, EventIdsVo.WD181);//个人中心，电子票
		callback.onElectronTicketClick();
		((MainActivity) activity).updateMinePoint(callback.getElectronTicketPointState());
		SharedPrefsUtil.putString(activity, "last_click_electron_date", DateUtils.getCurrentDate());//更新点击时间
		intent = new Intent();
		intent.setClass(activity, QRCodeListActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * Follows the same order as openElectronTicket. It also sets "coupon_count_flag" to false,
	 * which by the comment below means there are no coupons to flag.
	 */
	private void openCoupon(){
		Intent intent;
		callback.onCouponClick();

		((MainActivity) activity).updateMinePoint(callback.getCouponPointState());

		SharedPrefsUtil.putBoolean(activity, "coupon_count_flag", false);//true有，false无

		SharedPrefsUtil.putString(activity, "last_click_coupon_time", DateUtils.getCurrentDate());//更新优惠券点击时间
		intent = new Intent();
		intent.setClass(activity, MineCouponActivity.class);
		activity.startActivity(intent);
		StatisticsUtil.onEvent(activity,"WD015");
	}

	private void showActivateAccountDialog(){
		ActivateAccountDialog dialog = new ActivateAccountDialog(activity,"激活账号","在驴妈妈完成一笔交易即可激活账号");
		dialog.show();
		// The button listener is attached after show() and receives both this listener and the
		// dialog.
		dialog.setOnButtonClickListener(new ActivateAccountListener(this, dialog));
	}

	//打开个人资料
	private void openUserSettings(){
		// A logged-out user is sent to login instead, and WD003 is recorded only for a logged-in
		// user.
		if(!LoginUtil.isLogin(activity)){//没有登录,跳转到登录界面 后续操作
			openLogin();
		}else{//登录后
			StatisticsUtil.onEvent(activity,"WD003");
			Intent intent = new Intent();
			intent.setClass(activity, MineUserSetActivity.class);
			activity.startActivity(intent);
		}
	}


	//打开用户等级页面
	private void openUserLevelPage(){
		// Same login gate as openUserSettings. The page address comes from ApiPaths.USER_LEVEL_URL
		// and is passed in the "url" extra.
		if(!LoginUtil.isLogin(activity)){//没有登录,跳转到登录界面 后续操作
			openLogin();
		}else{//登录后
			EventTracker.onEvent(activity, EventIdsVo.WD174);
			Intent intent = new Intent(activity, WebViewIndexActivity.class);
			intent.putExtra("url", ApiPaths.USER_LEVEL_URL);
			activity.startActivity(intent);
		}
	}

	//打开登录页面
	private void openLogin(){
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}

	//打开客服中心
	private void openCustomerService(){
		// The Intent's component is named through the application context, which has the same
		// package. Starting it from the activity means the new screen needs no new-task flag.
		Intent intent = new Intent(LvmmApplication.getAppContext(), CustomerActivity.class);
		intent.putExtra("from_page", "mine");
		activity.startActivity(intent);
	}

	//弹出关注官方微信框
	private void showWeChatDialog(){
		// Title, button texts and the bold confirm label are set on the built dialog before
		// show().
		ConfirmDialog dialog = new ConfirmDialog(activity, R.string.about_copy_weixin, new FollowWeChatListener(this));
		dialog.getTitleView().setText("关注微信");
		dialog.getCancelButton().setText("取消");
		dialog.getConfirmButton().getPaint().setFakeBoldText(true);
		dialog.getConfirmButton().setText("去微信");
		dialog.show();
	}
	
	/**
	 * Every tap is logged under the same MINEFRAGMENT_BTNEID view id, and only the label tells
	 * them apart.
	 */
	private void trackClick(String view) {
		EventTracker.onClickEvent(activity, CmViews.MINEFRAGMENT_BTNEID, view, "");
	}
	

}
