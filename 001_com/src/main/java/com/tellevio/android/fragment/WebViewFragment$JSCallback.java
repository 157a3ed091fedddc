package com.tellevio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alsaria.android.foundation.utils.NetworkUtils;
import com.tellevio.android.Utils.S;
import com.tellevio.android.activity.LoginActivity;
import com.tellevio.android.order.util.OrderUtils;
import com.tellevio.android.orderpay.activity.BookOrderPayVSTActivity;

public class WebViewFragment$JSCallback
{
	final WebViewFragment fragment;

	public WebViewFragment$JSCallback(WebViewFragment fragment)
	{
		this.fragment = fragment;
	}

	@JavascriptInterface
	public void login(String result)
	{
		Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isStartForResult", true);
		bundle.putInt("callBackFlag", 0x10);
		intent.putExtra("bundle", bundle);
		fragment.startActivityForResult(intent, 0x10);
	}

	@JavascriptInterface
	public void showSource(String shareTitle, String shareShortMessage, String shareContent, String imagesUrl, String urlValues)
	{
		S.log("showSource() called with: " + "WebViewFragment"
				+ "shareTitle = [" + shareTitle + "]" + ", shareShortMessage = [" + shareShortMessage + "]" + ", shareContent = [" + shareContent + "]"
				+ ", imagesUrl = [" + imagesUrl + "]" + ", urlValues = [" + urlValues + "]");
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("shareTitle", shareTitle);
		bundle.putString("shareShortMessage", shareShortMessage);
		bundle.putString("shareContent", shareContent);
		bundle.putString("imagesUrl", imagesUrl);
		bundle.putString("urlValues", urlValues);
		message.what = 1;
		message.obj = bundle;
		fragment.messageHandler.sendMessage(message);
	}

	@JavascriptInterface
	public void showH5Source(String newShareType, String newShareTitle, String newshareShortMessage, String newShareContent, String newShareImageUrl,
			String newShareUrl)
	{
		S.log("showH5Source() called with: " + "WebViewFragment"
				+ "newShareType = [" + newShareType + "]" + ", newShareTitle = [" + newShareTitle + "]" + ", newshareShortMessage = [" + newshareShortMessage + "]"
				+ ", newShareContent = [" + newShareContent + "]" + ", newShareImageUrl = [" + newShareImageUrl + "]" + ", newShareUrl = [" + newShareUrl + "]");
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("newShareType", newShareType);
		bundle.putString("newShareTitle", newShareTitle);
		bundle.putString("newshareShortMessage", newshareShortMessage);
		bundle.putString("newShareContent", newShareContent);
		bundle.putString("newShareImageUrl", newShareImageUrl);
		bundle.putString("newShareUrl", newShareUrl);

		message.obj = bundle;
		message.what = 2;
		fragment.messageHandler.sendMessage(message);
	}

	@JavascriptInterface
	public int getNetWorkInfor()
	{
		int state;
		if (!NetworkUtils.isNetworkAvailable(fragment.getActivity()))
		{
			//无网络
			state = 0;
		}
		else if (NetworkUtils.isWifi(fragment.getActivity()))
		{
			//wifi
			state = 1;
		}
		else if (NetworkUtils.isMobile(fragment.getActivity()))
		{
			//流量
			state = 2;
		}
		else
		{
			//其他
			state = 3;
		}
		return state;
	}

	@JavascriptInterface
	public void backToNativePrev()
	{
		fragment.getActivity().finish();
	}

	@JavascriptInterface
	public void goAppPay(String orderId)
	{
		String parsedOrderId = OrderUtils.parseOrderId(orderId);
		Intent it = new Intent(fragment.getActivity(), BookOrderPayVSTActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("orderId", parsedOrderId);
		if (orderId.contains("/train"))
		{
			bundle.putString("from", "train_orderId");
		}
		else if (orderId.contains("/flight"))
		{
			bundle.putString("from", "plane_orderId");
		}
		it.putExtra("bundle", bundle);
		fragment.startActivity(it);
	}
}
