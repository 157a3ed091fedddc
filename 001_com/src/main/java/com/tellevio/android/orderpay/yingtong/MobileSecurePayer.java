package com.tellevio.android.orderpay.yingtong;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yintong.android.app.IPayService;
import com.yintong.android.app.IRemoteServiceCallback;
import com.yintong.secure.service.PayService;

import org.json.JSONException;

/**
 * Sends payment requests to the bound PayService. Each instance takes one payment at a time.
 */
public class MobileSecurePayer { 
	static final String TAG = "MobileSecurePayer";
	Integer lock = 0;
	IPayService payService = null;
	boolean mbPaying = false;
	Activity mActivity = null;
	
	public MobileSecurePayer()
	{
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * 预授权支付
	 * 
	 * @param strOrderInfo
	 *            订单信息。
	 * @param callback
	 *            调用结果回调
	 * @param myWhat
	 *            Message对象what字段
	 * @param activity
	 *            activity对象，用于启动安全支付服务
	 * @param isTestServer
	 *            是否使用测试支付服务器
	 * @return false代表启动失败
	 */
	public boolean payPreAuth(String strOrderInfo, Handler callback,
			int myWhat, Activity activity, boolean isTestServer)
	{
		return pay(strOrderInfo, callback, myWhat, activity, "2",false, isTestServer);
	}
	
	/**
	 * 旅游产品支付
	 * 
	 * @param strOrderInfo
	 *            订单信息。
	 * @param callback
	 *            调用结果回调
	 * @param myWhat
	 *            Message对象what字段
	 * @param activity
	 *            activity对象，用于启动安全支付服务
	 * @param isTestServer
	 *            是否使用测试服务器
	 * @return false代表启动失败
	 */
	public boolean payTravle(String strOrderInfo, Handler callback,
			int myWhat, Activity activity, boolean isTestServer)
	{
		return pay(strOrderInfo, callback, myWhat, activity, "3",false, isTestServer);
	}
	/**
	 * 签约接口
	 * 
	 * @param strSignInfo
	 *            签约信息
	 * @param callback
	 *            调用结果回调
	 * @param myWhat
	 *            Message对象what字段
	 * @param activity
	 *            activity对象，用于启动安全支付服务
	 * @return false代表启动失败
	 */
	public boolean paySign(String strSignInfo, Handler callback,
			int myWhat, Activity activity, boolean isTestServer)
	{
		return pay(strSignInfo, callback, myWhat, activity, "0",true, isTestServer);
	}
	
	/**
	 * 授权支付
	 * 
	 * @param strOrderInfo
	 *            订单信息。
	 * @param callback
	 *            调用结果回调
	 * @param myWhat
	 *            Message对象what字段
	 * @param activity
	 *            activity对象，用于启动安全支付服务
	 * @param isTestServer
	 *            是否使用测试支付服务器
	 * @return false代表启动失败
	 */
	public boolean payAuth(String strOrderInfo, Handler callback, int myWhat,
			Activity activity, boolean isTestServer)
	{
		return pay(strOrderInfo, callback, myWhat, activity, "1",false, isTestServer);
	}
	
	/**
	 * 安全支付入口
	 * 
	 * @param strOrderInfo
	 *            订单信息。
	 * @param callback
	 *            调用结果回调
	 * @param myWhat
	 *            Message对象what字段
	 * @param activity
	 *            activity对象，用于启动安全支付服务
	 * @param isTestServer
	 *            是否使用测试产品
	 * @return false代表启动失败
	 */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat,
			Activity activity, boolean isTestServer)
	{
		// Plain pay and paySign both send product "0"; only paySign adds sign_mode.
		return pay(strOrderInfo, callback, myWhat, activity, "0",false, isTestServer);
	}
	
	/**
	 * 安全支付入口
	 * @param strOrderInfo 订单信息。
	 * @param callback 调用结果回调
	 * @param myWhat Message对象what字段
	 * @param activity activity对象，用于启动安全支付服务
	 * @param paytype 支付产品类型：<li>type=2, 预授权</li> <li>type=3,旅游产品</li> <li>
	 *        type=1, 授权支付</li>
	 * @param isSign 是否签约
	 * @param isTestServer 是否使用测试支付服务器
	 * @return false代表启动失败
	 */
	public boolean pay(String strOrderInfo, Handler callback, int myWhat,
			Activity activity, String paytype,boolean isSign, boolean isTestServer)
	{
		{
			// busy now
			if (mbPaying){
			// A call while a payment is marked in progress is refused with false, and nothing is
			// sent.
			return false;
			}
			mbPaying = true;

		}

		String ret = strOrderInfo;
		 
		try
		{
			// Each flag parses and re-serializes the JSON. pay_product is put last, so it replaces
			// any value of that key already in the order info.
			if (isTestServer)
			{
				ret = NBSJSONObjectInstrumentation.toString(NBSJSONObjectInstrumentation.init(ret).put("test_mode", "1"));
			}
			
			if(isSign)
			{
				ret = NBSJSONObjectInstrumentation.toString(NBSJSONObjectInstrumentation.init(ret).put("sign_mode", "1"));
			}
			ret = NBSJSONObjectInstrumentation.toString(NBSJSONObjectInstrumentation.init(ret).put("pay_product", paytype));
		}
		catch (JSONException e)
		{
			// If parsing fails, ret keeps the last good string, the unchanged input if the first
			// parse fails, and the payment still goes ahead.
			e.printStackTrace();
		}
		
		// Kept so the remote callback can start activities from it.
		mActivity = activity;

		if (payService == null)
		{
			// Binding is asynchronous: payService stays null until onServiceConnected runs, which
			// is why the request runs on a thread that waits for it.
			activity.getApplicationContext().bindService(
					new Intent(activity, PayService.class), mSecurePayConnection,
					Context.BIND_AUTO_CREATE);
		}
		// true means only that the task started; the result comes through the Handler.
		new Thread(new PayRequestTask(ret, myWhat, callback)).start();
		return true;
	}
	
	ServiceConnection mSecurePayConnection = new ServiceConnection()
	{
		// 安全支付服务连接成功后will be called
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// Registering mCallback lets the service ask this app to open its screens.
			payService = IPayService.Stub.asInterface(service);
			try
			{
				payService.registerCallback(mCallback);
			}
			catch (RemoteException e)
			{
				e.printStackTrace();
			}
		}
		
		public void onServiceDisconnected(ComponentName className)
		{
			// 支付服务器异常断开时will be called
			payService = null;
		}
	};
	
	IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub()
	{
		
		public void startActivity(String packageName, String className,
		        int iCallingPid, Bundle bundle)
		{
			Intent intent = new Intent();
			int nFlag = -1;
			int nRequestCode = -1;
			
			if (bundle != null)
				nFlag = bundle.getInt("cmd_flag", -1);
			
			if (bundle != null)
				bundle.remove("cmd_flag");
			
			// Known class names in the pay package override cmd_flag: the pay process gives 1 and
			// about gives 2. Any other flag launches nothing.
			if (packageName.equals(PayService.PAY_PACKAGE_NAME))
			{
				if (className.equals(PayService.GET_PAY_PROCESS))
				{
					nFlag = 1;
				}
				else if (className.equals(PayService.GET_ABOUT))
				{
					nFlag = 2;
				}
			}
			
			switch (nFlag)
			{
				case 1:
					nRequestCode = 1;
					break;
				case 2:
					nRequestCode = 2;
					break;
				default:
			}
			
			if (nRequestCode >= 0)
			{
				// The bundle goes on as extras with cmd_flag already removed.
				intent.putExtras(bundle);
				// With package "p", ".A" and "A" both resolve to "p.A".
				if (className.startsWith("."))
				{
					className = packageName
					        + className;
				}
				else
				{
					className = packageName + "."
					        + className;
				}
				try
				{
					intent.setClass(mActivity, Class.forName(className));
					mActivity.startActivityForResult(intent, nRequestCode);
				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		public IBinder sendRequest(int requestWhat, String param)
		        throws RemoteException {
			// Always returns null.
			return null;
		}
	};
	
	class PayRequestTask implements Runnable
	{
		String mOrderInfo;
		int mWhat;
		Handler mCallback;
		
		PayRequestTask(String orderInfo, int myWhat, Handler callback)
		{
			mOrderInfo = orderInfo;
			mWhat = myWhat;
			mCallback = callback;
		}
		
		public void run()
		{
			int nCount = 50;
			
			try
			{
				// 等待支付服务绑定完成，最多约5秒
				while (payService == null)
				{
					Thread.sleep(100);
					nCount--;
					if (nCount <= 0)
						break;
				}
				
				// The call is made after the wait even if no service has bound yet. Any exception
				// is caught and passed to the Handler as a message with what set to mWhat.
				payService.pay(mOrderInfo, mCallback, mWhat);
			}
			catch (Exception e)
			{
				mCallback.obtainMessage(mWhat, e.toString()).sendToTarget();
			}
			finally
			{
				mbPaying = false;
			}
		}
		
	}
	
}
