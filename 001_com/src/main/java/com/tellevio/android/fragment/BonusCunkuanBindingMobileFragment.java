/*
 * Screen for binding or changing the mobile number used for deposit payments. On creation it asks
 * the server whether a first-order check is needed, then shows either the first-order panel or the
 * mobile-and-code form. From the form it requests an SMS code and submits the change with a signed
 * request, then leaves according to the button type passed in. needOrderValidate, firstOrderMobile
 * and buttonType are shared between the request handler, goBack and the click listener. The
 * binding-info response touches views set up in bindViews, so it must arrive after onCreateView
 * has finished.
 */
package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.LvmmApplication;
import com.tellevio.android.R;
import com.tellevio.android.activity.BonusCunkuanChongzhiActivity;
import com.tellevio.android.model.BonusCunkuanBindinginfoModel;
import com.brinorex.AntilazyLoad;
import com.alsaria.account.retrieve.model.RegisterBackInfo;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.HttpResponListener;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.TopBarHelper;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

/**
 * 更换绑定手机号
 */
public class BonusCunkuanBindingMobileFragment extends LvmmBaseFragment {

	/**
	 * basicLayout holds the mobile and code form, firstOrderLayout the first-order check panel,
	 * and tieshiLayout an extra panel shown only for the "Next" button type; goBack,
	 * showBindingForm and the binding-info handler switch their visibility.
	 */
	private LinearLayout basicLayout,tieshiLayout,firstOrderLayout;
	private Button saveButton,sendCodeButton,nextButton;
	private TextView orderNameText,orderPeopleText;
	/**
	 * Read from the "CunKuan_Btn" argument; "Next" and "payOrder" choose the save button text and
	 * where to go after success, and any other value, including null, takes the plain finish
	 * branch.
	 */
	private String buttonType;	/** 按钮类型 */
	private String userSetFrom;	//个人账户设置
	EditText firstOrderMobileEdit;
	/**
	 * Prefilled from the binding-info response and replaced by the typed value when the next
	 * button is pressed; sent as firstOrderCtMobile only when needOrderValidate is true.
	 */
	String firstOrderMobile;
	/**
	 * Stays false until the binding-info response sets it, so a back press before then just
	 * finishes the activity.
	 */
	private boolean needOrderValidate = false;	//是否需要首笔订单验证
	EditText mobileEdit;	//绑定手机号编辑框
	EditText authCodeEdit;	//校验码编辑框

	public BonusCunkuanBindingMobileFragment() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mine_alter_mobile, container, false);
		
		// Arguments must be read before setupTitleBar, because the title and the view tracking
		// depend on userSetFrom.
		readArguments();
		setupTitleBar();
		// Shows the loading dialog; requestFinished dismisses it after handling the response.
		loadBindingInfo();
		bindViews(view);
		
		return view;
	}
	
	private void readArguments(){
		Bundle bundle = getArguments();
		if (null == bundle) {
			return;
		} 
		// Missing keys leave these fields null; later checks compare with the literal on the left,
		// so null is handled.
		buttonType = bundle.getString("CunKuan_Btn");
		userSetFrom = bundle.getString("MineUserSet");
		LogUtil.log(",,btnstr: "+buttonType);
	}

	private void setupTitleBar(){
		TopBarHelper topBarHelper = new TopBarHelper(
				(LvmmBaseActivity) getActivity(), true);
		topBarHelper.getBackButton();
		if(!StringUtils.isEmpty(userSetFrom) && userSetFrom.equals("USERSET")){
			topBarHelper.getTitleView().setText("绑定手机号");
			EventTracker.trackView(getActivity(), CmViews.MINECUNKUANBINDING);	//从个人账户点击设置进来浏览
		}else{	
			topBarHelper.getTitleView().setText("绑定支付手机号码");
		}
		topBarHelper.getRightView().setVisibility(View.INVISIBLE);
		// The title-bar back button goes through goBack, the same path as the hardware back key.
		topBarHelper.getBackButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
	}
	
	/**
	 * Shared by the send-code, save and next buttons. Save and next check isClickable because the
	 * text watchers keep them non-clickable until their input is long enough.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// There is no clickable check here; during the countdown ResendCodeTimer keeps the
			// button non-clickable, so it cannot be clicked.
			case R.id.mine_alter_mobile_getmess:	//重获验证码
				sendAuthMessage();
				break;
			case R.id.mine_alter_mobile_edit_save:
				if(v.isClickable()){
					// The click only gets here when EditTextWatcher has made the button clickable,
					// meaning the mobile has 11 characters and the code has 6.
					changeBindMobile(mobileEdit.getText().toString().trim(),authCodeEdit.getText().toString().trim());
				}
				break;
			case R.id.mine_alter_mobile_firstorder_nextbtn:
				if(v.isClickable()){
					firstOrderMobile = firstOrderMobileEdit.getText().toString().trim();
					// Switches from the first-order panel to the binding form. The typed number is
					// kept for changeBindMobile and is not checked against the server here.
					showBindingForm();
				}
				break;
			}
		}
	};
	
	
	private void bindViews(View view){
		basicLayout = (LinearLayout) view.findViewById(R.id.mine_alter_mobile_basic_layout);
		basicLayout.setVisibility(View.GONE);
		mobileEdit = (EditText) view.findViewById(R.id.mine_alter_mobile_edit);
		authCodeEdit = (EditText) view.findViewById(R.id.mine_alter_mobile_edit_message);
		sendCodeButton = (Button) view.findViewById(R.id.mine_alter_mobile_getmess);
		saveButton = (Button) view.findViewById(R.id.mine_alter_mobile_edit_save);
		tieshiLayout = (LinearLayout) view.findViewById(R.id.mine_alter_mobile_tieshilayout);
		firstOrderLayout = (LinearLayout) view.findViewById(R.id.mine_alter_mobile_firstorder_layout);
		orderNameText = (TextView) view.findViewById(R.id.mine_alter_mobile_firstorder_ordername);
		orderPeopleText = (TextView) view.findViewById(R.id.mine_alter_mobile_firstorder_orderpeople);
		firstOrderMobileEdit = (EditText) view.findViewById(R.id.mine_alter_mobile_firstorder_inputmobile);
		nextButton = (Button) view.findViewById(R.id.mine_alter_mobile_firstorder_nextbtn);
		// In Android, setting a click listener makes a view clickable, so setButtonState(false)
		// must run after it; the same order is used for saveButton below.
		nextButton.setOnClickListener(clickListener);
		firstOrderMobileEdit.addTextChangedListener(new FirstEditTextWatcher());
		// Next stays disabled until FirstEditTextWatcher sees 11 characters.
		setButtonState(nextButton, false, true);
		sendCodeButton.setOnClickListener(clickListener);
		saveButton.setOnClickListener(clickListener);
		mobileEdit.addTextChangedListener(new EditTextWatcher());
		authCodeEdit.addTextChangedListener(new EditTextWatcher());
		setButtonState(saveButton, false, true);
	}
	
	
	/**
	 * 查询是否需要首笔订单验证
	 */
	private void loadBindingInfo(){
		LoadingDialogShow(true);
		// IHttpRespons(false) means a failure only dismisses the loading dialog, with no error
		// toast.
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_BINDINGMOBILEINFO, null,new IHttpRespons(false));
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 means a held key runs goBack once instead of on every repeat.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			goBack();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	final void goBack(){	//返回到哪个页面进行切换
		// When the check is required and the form is showing, back returns to the first-order
		// panel instead of leaving. A second back then finishes the activity.
		if(needOrderValidate && (firstOrderLayout.getVisibility() == View.GONE)){
			firstOrderLayout.setVisibility(View.VISIBLE);
			basicLayout.setVisibility(View.GONE);
			tieshiLayout.setVisibility(View.GONE);
			LogUtil.log("显示第一订单信息...");
			return ;
		}
		if("payOrder".equals(buttonType)){
			((LvmmApplication)getActivity().getApplication()).mobileBindInfo.setMobileBindFlag("");
			getActivity().finish();
			LogUtil.log("payOrder....");
		}else{
			getActivity().finish();
			LogUtil.log("nothing....");
		}
	}
	
	/**
	 * 请求获取短信验证码
	 */
	final void sendAuthMessage(){
		// Uses IHttpRespons(true), so a failure shows the network toast.
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_SEND_MOBILE_AUTH_MESSAGE, buildMobileCheckParams(),new IHttpRespons(true));
	}
	
	/**
	 * Builds the send-code request from the trimmed mobile field, the stored user_id, a sign and
	 * checkMobileExits set to "true".
	 */
	private RequestParams buildMobileCheckParams(){
		RequestParams params = new RequestParams();
		String strMobile = mobileEdit.getText().toString().trim();
		
		String sessionId = SharedPrefsUtil.getString(getActivity(), "session_id");
        String userNo = SharedPrefsUtil.getString(getActivity(), "user_id");
        // The sign is the MD5 of the stored session id followed by this fixed string;
        // changeBindMobile builds the same sign. The mobile number is not part of the hash.
        String strMd5 = sessionId + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
        String md5="";
        try {
        	md5=Md5Utils.getMd5(strMd5);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }       
		params.put("mobile", strMobile);
		params.put("sign", md5);
		params.put("userNo", userNo);
		params.put("checkMobileExits", "true");
		return params;
	}
	
	/**
	 * 提交更换绑定手机号到服务器
	 */
	private void changeBindMobile(String mobile,String authCode){
		// The loading dialog is dismissed at the end of requestFinished, or by requestFailure on
		// error.
		showLoadingDialog();
		String sessionID = SharedPrefsUtil.getString(getActivity(), "session_id");
		String strMd5 = sessionID + "Vkd0U1UxSkdWbFZYYldoYVZtMDRlRmt5TVhOTmF6VllVbXhTYVdGc1dtRldhazVPVFZkSmVsSnVUazlXYlhoM1ZUTndWazFYU2xWWmVrWlBWMFZhUjFSclVsTlNSazQyVm14d2JGWnRZM2hXUldoSFpXczFWVlp1YUZOV1JscG9Wa1JLTTAxV2JGZGFSV3hQWWtkNFNWVXdWVFZOVmxZMlZtNWFWVTFyV2tOYVJrNHdWa1UxV1ZGcVJtaFhSbG8yVmtSR2EyRXlSWGRQVmxKUFVqSjNlRlpZY0dGaU1sSllVbXR3YUUxc1duTlhWbVJ2VlVkR1ZXSklaR3RXVkd4RFdWWk9NR0ZHVFhwUmJYaHBWbFZ3ZVZONlJrNU5SMUpaVm01Q1dHSlVSWGhXYWtKTFlqQnplVkpzYUdwTlJHd3dWakJvVjA1V1NraGpSelZVWVRKb01GbHJhRXRTVjBwSVkwWndUMDFxVlhsV01uUnZUVzFTY21OSVdrNVNSbG96V2xaV2MxUnNXa2hqU0ZKcFVrWndXbGt3YUVOa01rcDBUVlJHVkdWVWJIcFpNRll3WWxkS1NHRkhhR3hpVkVaM1dURmFiMk15UmxaaVNHeHBZbFJHY0ZwSE1ERmtSMGw0Vlc1R1lVMUhlRFZaYTJSM1V6RndkR1JFUm1wWFNFSXhXV3hqTlZaWFNraGpla3BZVWpOb00xWXhaR0ZrTVc5NFlrY3hhMkpzY0V4Wk1qRXdUVlpzVmxWdVVtRk5TR2Q1V1ZST1YyRkdiSFJQV0d4cVlURktlbGx0ZUhkU1YwVjZWbXR3YW1KWVVYaFpha3BMWkVkR1ZtTkZiR2xpVkVZeVZtdGpOVTFzYkZoVGJrWmhUVWQzZVZsVVRsZFRiRXBJVFZoT2FVMXNiM2xhUjNSelRtMUtkVlpVUWsxTmFrWXlWa1ZrZDJNeVRuVlJWRTVyWW14d1MxcFhNSGhsVm14WFZXNVNhRmRGV2xwWk1HUnJXVlpXU0dSRVJsVlRSWEF5V1d4YWQyVlhTa2hhUm5CaFlsUkdlbGt5ZEZOa01rcEZXa1JLYUdKWFVrdFZNVkYzVUZFOVBRPT0=";
        String md5="";
        try {
            md5 = Md5Utils.getMd5(strMd5);  
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
		RequestParams params = new RequestParams();
		params.put("mobile", mobile);
		params.put("authenticationCode", authCode);
		params.put("sign", md5);
		// The first-order mobile is added only when the server asked for the first-order check.
		if(needOrderValidate){
			params.put("firstOrderCtMobile", firstOrderMobile);
		}
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_CHANGEBINDMOBILE, params,new IHttpRespons(true));
	}
	
	
	/**
	 * Single handler for all three request keys, matched by ApiPaths key. The loading dialog is
	 * dismissed at the end in every case, including a key that matches none of them.
	 */
	public void requestFinished(String content, String requestKey) {
		if(requestKey.equals(ApiPaths.RequestType.MINE_SEND_MOBILE_AUTH_MESSAGE.getKey())){	//请求短信验证码
			LogUtil.log("... 请求短信验证码: "+content);
			try {
				RegisterBackInfo registerInfo = RegisterBackInfo.parseFromJson(content);
				if (registerInfo.success) {	//发送短信验证码成功
					// Starts a 60000 ms countdown that ticks every 1000 ms; each tick shows the
					// whole seconds left, so 59400 ms remaining shows 59.
					new ResendCodeTimer(1000 * 60, 1000).start();
				} else {	//发送短信验证码失败
					ToastUtil.showToast(getActivity(), R.drawable.face_fail, registerInfo.errorText, 0);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}else if(requestKey.equals(ApiPaths.RequestType.MINE_CHANGEBINDMOBILE.getKey())){	//更换绑定手机号
			LogUtil.log("... 更换和绑定: "+content);
			try {
				BaseModel baseModel = JsonUtil.fromJson(content, BaseModel.class);
				if(baseModel != null){
					// Code 1 means the change succeeded; any other code shows the server message
					// and the screen stays open.
					if(baseModel.getCode() == 1){
						ToastUtil.showToast(getActivity(), R.drawable.face_success, "已成功绑定新手机号 ", 0);
						// Saves the new number under "alterbindmobile" before leaving.
						SharedPrefsUtil.putString(getActivity(), "alterbindmobile", mobileEdit.getText().toString().trim());
						Intent intent = new Intent();
						// "Next" opens the deposit top-up activity, "payOrder" sets the shared
						// bind flag, and every path then finishes this activity.
						if("Next".equals(buttonType)){	//存款充值
							LogUtil.log("....充值。。。。。。。。");
							intent.setClass(getActivity(), BonusCunkuanChongzhiActivity.class);
				    		startActivity(intent);
				    		getActivity().finish();
						}else if("payOrder".equals(buttonType)){	//存款支付
							LogUtil.log("....存款支付。。。。。。。。");
							((LvmmApplication)getActivity().getApplication()).mobileBindInfo.setMobileBindFlag("sucess");
							getActivity().finish();
						}else{
							LogUtil.log("....存款首页。。。。。或者个人账户设置。。。");
							getActivity().finish();
						}
					}else{
						ToastUtil.showToast(getActivity(), R.drawable.face_fail, baseModel.getMessage(), 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else if(requestKey.equals(ApiPaths.RequestType.MINE_BINDINGMOBILEINFO.getKey())){	//是否需要首笔订单验证
			LogUtil.log("是否需要首笔订单验证: "+content);
			try {
				BonusCunkuanBindinginfoModel infoModel = JsonUtil.fromJson(content, BonusCunkuanBindinginfoModel.class);
				if(infoModel != null){
					if(infoModel.getCode() == 1){
						BonusCunkuanBindinginfoModel.BindInfoData infoData = infoModel.getData();
						if(infoData != null){
							// If data is null, the flag stays false and neither panel is shown, so
							// the form stays hidden.
							needOrderValidate = infoData.isNeedOrderValidate();
							if(!needOrderValidate){	//不需要进行首笔订单验证
								// No check is needed, so the form is shown directly.
								showBindingForm();
							}else{	//需要进行首笔订单验证
								firstOrderLayout.setVisibility(View.VISIBLE);
								basicLayout.setVisibility(View.GONE);
								tieshiLayout.setVisibility(View.GONE);
								orderNameText.setText(infoData.getProductName());
								orderPeopleText.setText(StringUtils.formatName(infoData.getContactName()));
								// The server's number is the default for the check; pressing next
								// replaces it with the typed value.
								firstOrderMobile = infoData.getMobile();
							}
						}
					}else{
						ToastUtil.showToast(getActivity(), R.drawable.face_fail, infoModel.getMessage(), 0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		
		dismissLoadingDialog();
	}
	
	/**
	 * Shows the binding form and hides the first-order panel. The save button reads "下一步" only for
	 * "Next" and "完成" otherwise, and the tips panel is shown only for "Next".
	 */
	final void showBindingForm(){
		firstOrderLayout.setVisibility(View.GONE);
		basicLayout.setVisibility(View.VISIBLE);
		if("Next".equals(buttonType)){
			tieshiLayout.setVisibility(View.VISIBLE);
			saveButton.setText("下一步");
		}else if("payOrder".equals(buttonType)){
			tieshiLayout.setVisibility(View.GONE);
			saveButton.setText("完成");
		}else{
			tieshiLayout.setVisibility(View.GONE);
			saveButton.setText("完成");
		}
	}
	
	
	/**
	 * Passes results to the fragment. showError decides whether a failure goes to the fragment's
	 * requestFailure (dialog dismissed plus toast) or only dismisses the dialog.
	 */
	private class IHttpRespons implements HttpResponListener {
		
		private boolean showError;
		
		public IHttpRespons(boolean showError) {
			this.showError=showError;
		}
		
		@Override
		public void requestFinished(String content, String requestKey) {
			BonusCunkuanBindingMobileFragment.this.requestFinished(content, requestKey);
		}

		@Override
		public void requestFailure(Throwable error, String requestKey) {
			if (showError) {
				BonusCunkuanBindingMobileFragment.this.requestFailure(error, requestKey);
			} else {
				dismissLoadingDialog();
			}
		}
	}
	
	/**
	 * Prints the error, dismisses the loading dialog and shows the error_str_network_slow toast.
	 */
	public void requestFailure(Throwable error,String requestKey) {
		error.printStackTrace();
		dismissLoadingDialog();
		if(NetworkUtils.isNetworkAvailable(getActivity())){
			ToastUtil.showToast(getActivity(), R.drawable.face_fail,getActivity().getResources().getString(R.string.error_str_network_slow), 0);
    	}else{
    		ToastUtil.showToast(getActivity(), R.drawable.face_fail,getActivity().getResources().getString(R.string.error_str_network_slow), 0);
    	}
	}
	
	/**
	 * 设置按钮是否可点击及按下状态
	 */
	private void setButtonState(Button btn,boolean clickable,boolean setPressed){
		// Across this class a disabled button is non-clickable and pressed, and an enabled one is
		// clickable and not pressed, so the pressed state works as the disabled look.
		btn.setClickable(clickable);
		btn.setPressed(setPressed);
	}
	
	
	
	//计时器
	class ResendCodeTimer extends CountDownTimer{
		
		public ResendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			setButtonState(sendCodeButton, true, false);
			// The activity can be gone when the timer fires, so the background is changed only
			// while it is attached; the text and state are still updated.
			if (getActivity() != null){
					DisplayUtils.setBackground(sendCodeButton, getActivity().getResources().getDrawable(R.drawable.mine_v7order_gopay));
			}
			sendCodeButton.setText("重新获校验码");
			// Attaching the listener again also sets the button clickable, matching the
			// setButtonState call above.
			sendCodeButton.setOnClickListener(clickListener);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if(getActivity() != null){
				DisplayUtils.setBackground(sendCodeButton, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
			}
			sendCodeButton.setText(Long.toString(millisUntilFinished/1000) + "秒后再获取");
			
			// Disabled on each tick, and focus moves to the code field so the user can type the
			// received code.
			setButtonState(sendCodeButton, false, true);
			mobileEdit.clearFocus();
			authCodeEdit.requestFocus();
		}
	}
	
	
	/**
	 * One class is used for both the mobile and the code fields; it reads both fields, not the
	 * edited text s, so either edit rechecks the pair.
	 */
	public class EditTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,	int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int mobleLength = mobileEdit.getText().toString().trim().length();
			int messageLength = authCodeEdit.getText().toString().trim().length();
			
			// A mobile of any length other than 11 keeps save disabled whatever the code is. With
			// 11 characters, save is enabled only when the code has exactly 6; length is the only
			// check, not content.
			if(mobleLength != 11){
				setButtonState(saveButton, false, true);
			}else{
				if(messageLength != 6){
					setButtonState(saveButton, false, true);
				}else{
					setButtonState(saveButton, true, false);
				}
			}
		}
	}

	
	
	/**
	 * Enables next only when the trimmed first-order mobile has exactly 11 characters, so typing a
	 * twelfth disables it again.
	 */
	public class FirstEditTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int mobleLength = firstOrderMobileEdit.getText().toString().trim().length();
			if(mobleLength == 11){
				setButtonState(nextButton, true, false);
			}else{
				setButtonState(nextButton, false, true);
			}
		}
	}
}
