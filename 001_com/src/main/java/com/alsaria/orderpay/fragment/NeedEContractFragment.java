/*
 * Shows the online-contract signing step of an order and reports a successful submission to a
 * result callback. The constructor hands in the order, the callback and the host's action bar,
 * which onCreateView retitles and gives an itinerary button. Once the activity exists, the
 * fragment shows the order amount and loads the contract configuration through its loading layout;
 * onRequestFinished parses that into contractItem and calls refreshContractView.
 * refreshContractView shows either the individual prepayment-contract panel or the group panel,
 * filling it from the item's radio options and, for groups, one inflated row per checkbox option.
 * A response with any other tag is read as a FavoutResponse, and a code of 1 triggers the
 * callback's onSuccess.
 */
package com.alsaria.orderpay.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.http.Urls;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.BookOrderDetailItem;
import com.alsaria.orderpay.model.ContractModel;
import com.alsaria.orderpay.model.FavoutResponse;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**需要电子合同签署Fragment
 * */
@SuppressLint("ValidFragment")
public class NeedEContractFragment extends LvmmBaseFragment {

	/**
	 * Supplied by the constructor; when null, onActivityCreated sets up no pay listener, amount or
	 * contract request.
	 */
	BookOrderDetailItem orderDetail;
	
	LoadingLayout1 mainView;
	
	private Button bottomButton;
	private TextView bottomMoney;
	private TextView bookXieyi;
	private TextView bookKnownEleContract;
	ImageView bookAgreetImage;
	private TextView bookAgreetTwo;
	EditText bookEmailEdit;
	private LinearLayout groupChooseLayout;
	private TextView groupContractText;
	private TextView groupBodyText;
	private TextView groupChooseText;
	private TextView groupAgreetOne;
	private TextView groupAgreetLook;
	private TextView groupBodyOne;
	EditText groupEmailEdit;
	ImageView groupAgreetImage;
	ImageView groupBodyImage;
	private LinearLayout bookAgreetLayout;
	private LinearLayout groupAgreetLayout;
	View groupBodyLayout;
	private ActionBarView actionBar;
	
	/**
	 * Receives onSuccess when a non-config response carries code 1; may be null, in which case
	 * nothing is notified.
	 */
	private com.alsaria.util.ResultCallback resultCallback;
	
	private FavoutResponse favoutResponse;
	
	/**
	 * Set from the parsed config response; refreshContractView draws nothing while it is null.
	 */
	ContractModel.ContractModelItem contractItem;
	
	/**
	 * The fragment's state comes only from these arguments; the action bar belongs to the host and
	 * is changed directly in onCreateView and refreshContractView.
	 */
	public NeedEContractFragment(BookOrderDetailItem bookItem,com.alsaria.util.ResultCallback contractHandler, ActionBarView actionBar){
		this.orderDetail = bookItem;
		this.resultCallback = contractHandler;
		this.actionBar = actionBar;
	}
	
	private boolean contractFlag = false;
	
	private List<HashMap<String,Boolean>> checkedStates = new ArrayList<HashMap<String,Boolean>>();
	
	/**下单按钮监听事件
	 * */
	public View.OnClickListener payClickListener = new PayClickListener(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		EventTracker.onEvent(getActivity(),"F040");

		actionBar.getTitleView().setText("在线签约");//标题栏
		actionBar.getRightButton().setText("行程单");
		// This itinerary button can later be hidden by refreshContractView when the individual
		// option has a know link.
		actionBar.getRightButton().setOnClickListener(new ItineraryClickListener(this));
		
		// The root is a LoadingLayout1, which later runs the config request and has its loading
		// state hidden when the config arrives.
		mainView = (LoadingLayout1)inflater.inflate(R.layout.needecontract_fragment, null);
		
		bottomButton = (Button)mainView.findViewById(R.id.orderbook_bottom_button);
		bottomMoney = (TextView)mainView.findViewById(R.id.orderbook_bottom_money);
		bookAgreetLayout = (LinearLayout)mainView.findViewById(R.id.book_agreet_layout);
		bookAgreetTwo = (TextView)mainView.findViewById(R.id.book_agreet_two);
		bookXieyi = (TextView)mainView.findViewById(R.id.book_xieyi);
		bookKnownEleContract = (TextView)mainView.findViewById(R.id.book_known_ele_contract);
		bookEmailEdit = (EditText)mainView.findViewById(R.id.book_edit_email);
		bookAgreetImage = (ImageView)mainView.findViewById(R.id.book_agreet_img);
		
		// 团队
		groupAgreetLayout = (LinearLayout)mainView.findViewById(R.id.group_agreet_layout);
		groupBodyLayout = mainView.findViewById(R.id.group_body_layout);
		groupChooseLayout = (LinearLayout)mainView.findViewById(R.id.group_choose_layout);
		groupContractText = (TextView)mainView.findViewById(R.id.grout_contract);
		groupBodyText = (TextView)mainView.findViewById(R.id.grout_body);
		groupChooseText = (TextView)mainView.findViewById(R.id.grout_choose);
		groupAgreetOne = (TextView)mainView.findViewById(R.id.group_agreet_one);
		groupAgreetLook = (TextView)mainView.findViewById(R.id.group_agreet_look);
		groupBodyOne = (TextView)mainView.findViewById(R.id.group_body_one);
		groupEmailEdit = (EditText)mainView.findViewById(R.id.group_edit_email);
		groupAgreetImage = (ImageView)mainView.findViewById(R.id.group_agreet_img);
		groupBodyImage = (ImageView)mainView.findViewById(R.id.group_body_img);
		
		return mainView;
	};
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (orderDetail != null) {
			bottomButton.setOnClickListener(payClickListener);
			// getAmount() is turned into a string with +"" before formatting, whatever type it
			// returns.
			bottomMoney.setText("¥"+StringUtils.formatAmount(orderDetail.getAmount()+""));
			// The config path from the order is appended to BASE_URL plus clutter/, and the reply
			// goes to ContractConfigCallback.
			mainView.requestByUrl(Urls.BASE_URL+"clutter/"+orderDetail.getContractConfig(), null, new ContractConfigCallback(this));
		}
	}

	/**刷新合同显示页面
	 * */
	public void refreshContractView(){

		if (contractItem != null) {
			// Template name PRE_PAY_ECONTRACT selects the individual panel and any other name
			// selects the group panel; getTemplateName must not return null here.
			if (contractItem.getTemplateName().equals("PRE_PAY_ECONTRACT")) {
				
				//设置个人的框为显示
				bookAgreetLayout.setVisibility(View.VISIBLE);
				//隐藏团队的合同框框
				groupAgreetLayout.setVisibility(View.GONE);
				//取第一个值填入预付合同
				if (contractItem.getOptionsRadio() == null || contractItem.getOptionsRadio().size() <= 0) {
					return;
				}
				// Only the first radio option is used; with none, the method has already returned
				// after switching panel visibility but before filling any text.
				ContractModel.ContractModelItem.OptionsRadio option = contractItem.getOptionsRadio().get(0);
				
				bookAgreetTwo.setText(option.getTosee());
				bookXieyi.setText(option.getDes());
				bookAgreetTwo.setOnClickListener(agreementLinkListener);
				// When the option has a know link, that link is shown and the action bar's
				// itinerary button is hidden; otherwise the reverse.
				if (option.isToKnow()) {
					bookKnownEleContract.setVisibility(View.VISIBLE);
					actionBar.getRightButton().setVisibility(View.GONE);
					bookKnownEleContract.setOnClickListener(knowEContractListener);
				}else {
					actionBar.getRightButton().setVisibility(View.VISIBLE);
					bookKnownEleContract.setVisibility(View.GONE);
				}
				// The check image shows the option's isChecked flag as it stood when the view was
				// drawn.
				if (option.isChecked()) {
					DisplayUtils.setBackground(bookAgreetImage, R.drawable.regchecked);
				}else {
					DisplayUtils.setBackground(bookAgreetImage, R.drawable.reguncheck);
				}
					bookAgreetImage.setOnClickListener(new BookAgreeClickListener(this));
			}else{//团队的合同
				//隐藏个人的合同框
				bookAgreetLayout.setVisibility(View.GONE);
				
				groupAgreetLayout.setVisibility(View.VISIBLE);
				// radioCount stays zero when the list is null; with zero the group panel is left
				// visible but empty and the checkbox section below is skipped.
				int radioCount =0;
				if (contractItem.getOptionsRadio() != null ) {
					radioCount = contractItem.getOptionsRadio().size();
				}
				if (radioCount <= 0) {
					return;
				}
				ContractModel.ContractModelItem.OptionsRadio option = contractItem.getOptionsRadio().get(0);
				
				// Html.fromHtml puts a red asterisk before the description.
				groupAgreetOne.setText(Html.fromHtml("<font color='#d11f7f'>*</font>"+option.getDes()));
				groupContractText.setText(option.getTitle());
				groupAgreetLook.setOnClickListener(agreementLinkListener);
				if (option.isChecked()) {
					DisplayUtils.setBackground(groupAgreetImage, R.drawable.regchecked);
				}else {
					DisplayUtils.setBackground(groupAgreetImage, R.drawable.reguncheck);
				}
				groupAgreetImage.setOnClickListener(new GroupAgreeClickListener(this));
				
				// A second radio option, if present, fills the body section and also sets the
				// checkbox section title; with only one option the body section is hidden and that
				// title is left unset.
				if (radioCount <= 1) {
					groupBodyLayout.setVisibility(View.GONE);
				}else {
					option = contractItem.getOptionsRadio().get(1);
					groupBodyOne.setText(Html.fromHtml("<font color='#d11f7f'>*</font>"+option.getDes()));
					groupBodyText.setText(option.getTitle());
					if (option.isChecked()) {
						DisplayUtils.setBackground(groupBodyImage, R.drawable.regchecked);
					}else {
						DisplayUtils.setBackground(groupBodyImage, R.drawable.reguncheck);
					}
					groupBodyImage.setOnClickListener(new GroupBodyClickListener(this));
					
					groupChooseText.setText(contractItem.getOptionsCheckBoxtitle());
				}
				
				// Without checkbox options the whole choose section is hidden.
				if (contractItem.getOptionsCheckBox() == null || contractItem.getOptionsCheckBox().size() <=0) {
					groupChooseLayout.setVisibility(View.GONE);
				}else {
					LayoutInflater inflater = LayoutInflater.from(getActivity());
					// One row is appended per checkbox option with addView; the layout is not
					// cleared here, so each further refresh adds another set of rows.
					for (int i = 0;i<contractItem.getOptionsCheckBox().size();i++) {
						final ContractModel.ContractModelItem.OptionsCheckBox optionCheckbox = contractItem.getOptionsCheckBox().get(i);
						LinearLayout checkLayout = (LinearLayout) inflater.inflate(R.layout.contract_checkbox, null);
						ImageView checkImage = (ImageView)checkLayout.findViewById(R.id.choose_img_one);
						TextView checkText = (TextView)checkLayout.findViewById(R.id.choose_tv_one);
						View lineView = checkLayout.findViewById(R.id.line);
						// The tag stores the row's index in getOptionsCheckBox, for example 0, 1
						// and 2 for three options.
						checkLayout.setTag(i);
						checkText.setText(optionCheckbox.getDes());
						// Only the last row hides its divider: with three options, row 2 has no
						// line.
						if (i == contractItem.getOptionsCheckBox().size()-1) {//最后一个不显示线
							lineView.setVisibility(View.GONE);
						}else {
							lineView.setVisibility(View.VISIBLE);
						}
						if (optionCheckbox.isChecked()) {
							DisplayUtils.setBackground(checkImage, R.drawable.checkbox_pressed);
						}else {
							DisplayUtils.setBackground(checkImage, R.drawable.checkbox_normal);
						}
						checkLayout.setOnClickListener(new CheckBoxClickListener(this));
						groupChooseLayout.addView(checkLayout);						
					}
				}
			}
		}
	}
	
	
	/**
	 * One listener instance serves both the individual and the group agreement links.
	 */
	private View.OnClickListener agreementLinkListener = new AgreementLinkClickListener(this);
	
	private View.OnClickListener knowEContractListener = new KnowEContractClickListener(this);
	
	public void onRequestFinished(String response, String tag) {
		
		LogUtil.d("NeedEContractFragment requestFinished:"+response);
		
		// The loading dialog is dismissed for every response before the tag is checked.
		dismissLoadingDialog();
		
		// Only the ContractConfig tag is treated as contract configuration; every other tag,
		// including an empty one, is parsed as a submission result.
		if(!StringUtils.isEmpty(tag)&&tag.equals("ContractConfig")){
			
			// An empty config response leaves the layout's loading state showing and the contract
			// view untouched.
			if(!StringUtils.isEmpty(response))
			{
				mainView.hideLoading();
				ContractModel contractModel = com.alsaria.android.foundation.utils.JsonUtils.fromJson(response, ContractModel.class);
				// If parsing yields null, contractItem keeps its earlier value and the refresh
				// redraws from that.
				if (contractModel != null) {
					contractItem = contractModel.getData();
				}
				refreshContractView();
			}

		}else {
			
			favoutResponse = com.alsaria.android.foundation.utils.JsonUtils.fromJson(response, FavoutResponse.class);
			// Success needs a parsed response with code exactly 1; any other code or unparsable
			// text produces no callback.
			if(favoutResponse != null && favoutResponse.getCode() == 1){
				if(resultCallback != null)
				resultCallback.onSuccess();
				
			}
			
		}
		
	}

	
	public void onRequestFailed(Throwable error) {
		// Only the dialog is dismissed; the layout's loading state is not hidden here.
		dismissLoadingDialog();
	}
	
}
