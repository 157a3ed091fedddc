/*
 * Concrete client that answers the service's calls. getClientInfo gathers the operator, network
 * type, id, app version, stored location and logged-in user into a Bundle. upload sends a data
 * string to the APP_NET_STAT endpoint through ApiProvider. Both read appContext from
 * NSAbstractClient, and upload returns the value held in a one-element array that the request
 * callbacks set.
 */
package com.alsaria.android.foundation.statistic.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.os.RemoteException;

import com.alsaria.android.foundation.bean.LocationInfoModel;
import com.alsaria.android.foundation.bean.UserInfo;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.CommonRequestParams;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.NetworkUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.foundation.statistic.network.internal.Logger;

public class RealNSClient extends NSAbstractClient {

  public RealNSClient(Context context) {
    super(context);
  }

  @Override
  public Bundle getClientInfo() throws RemoteException {
    Bundle bundle = new Bundle();
    bundle.putString("net_operator", NetworkUtils.getOperatorName(appContext));
    bundle.putString("net_type", NetworkUtils.getNetworkType(appContext));
    // The "imei" key carries the value from CommonRequestParams.getUuid.
    bundle.putString("imei", CommonRequestParams.getUuid(appContext));
    bundle.putString("client_version", CommonRequestParams.getVersionName(appContext));

    // The result is dereferenced without a null check. When inOrOut equals "location_out", the
    // "province" key carries the country instead.
    LocationInfoModel locInfoModel = LocationStore.loadLocation(appContext, false);
    if ("location_out".equals(locInfoModel.inOrOut)) {
      bundle.putString("province", locInfoModel.country);
    } else {
      bundle.putString("province", locInfoModel.province);
    }

    bundle.putString("city", locInfoModel.city);

    UserInfo userInfo = UserManager.getCurrentUser(appContext);
    // Phone number and account id are added only when a user with login data exists; otherwise
    // these keys are absent.
    if (userInfo != null
        && userInfo.loginData != null) {
      bundle.putString("phone_number", userInfo.loginData.mobileNumber);
      bundle.putString("account_id", userInfo.loginData.userName);
    }
    // Get location.
    bundle.putDouble("latitude", locInfoModel.latitude);
    bundle.putDouble("longitude", locInfoModel.longitude);

    // Speed is always reported as 0.
    bundle.putFloat("net_speed", 0f);

    return bundle;
  }

  @Override
  public boolean upload(final String data) {
    // Timing starts here, and each callback records a lap and dumps it.
    final Logger.StopWatch stopWatch = new Logger.StopWatch("ns.lib.client",
        "networkTransfer");
    HttpRequestParams params = new HttpRequestParams();
    params.addParam("data", data);
    LogUtil.debug("ns.lib.client", "networkTransfer thread:"+Thread.currentThread().getName()+" pid:"+Process.myPid());

    // A one-element array lets the anonymous callback write a result that this method can read; it
    // starts as false.
    final boolean[] success = {
        false
    };
    ApiProvider.put(appContext, Urls.UrlEnum.APP_NET_STAT, params, new ApiCallback(false) {
      @Override
      public void onSuccess(String response) {
        stopWatch.lap("send ns data onSuccess");
        stopWatch.dump();
        LogUtil.debug("ns.lib.client", "networkTransfer onSuccess thread:"+Thread.currentThread().getName()+" pid:"+Process.myPid());
        success[0] = true;
      }

      @Override
      public void onFailure(int errorCode, Throwable e) {
        stopWatch.lap("send ns data onFailure");
        stopWatch.dump();
        LogUtil.debug("ns.lib.client", "networkTransfer onFailure thread:"+Thread.currentThread().getName()+" pid:"+Process.myPid());
        success[0] = false;
      }

      @Override
      public void onCancelled(long id) {
        stopWatch.lap("send ns data onCancelled");
        stopWatch.dump();
        LogUtil.debug("ns.lib.client", "networkTransfer onCancelled thread:"+Thread.currentThread().getName()+" pid:"+Process.myPid());
        success[0] = false;
      }

      @Override
      public void onIntercept() {
        stopWatch.lap("send ns data onIntercept");
        stopWatch.dump();
        LogUtil.debug("ns.lib.client", "networkTransfer onIntercept thread:"+Thread.currentThread().getName()+" pid:"+Process.myPid());
        // An intercepted request is counted as success as well.
        success[0] = true;
      }
    });
    // Returns whatever the callbacks have set by this point, or false if none has run yet.
    return success[0];
  }
}
