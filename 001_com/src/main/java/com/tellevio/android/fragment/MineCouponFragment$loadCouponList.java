package com.tellevio.android.fragment;

import android.view.View;

import com.tellevio.android.Utils.AnalyticsTracker;
import com.tellevio.android.base.http.Urls$UrlEnum;
import com.tellevio.android.sharedprefences.SharedPrefencesHelper;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Click handler for one coupon tab. It reloads the list for its state, then restyles both buttons.
 */
public class MineCouponFragment$loadCouponList
  implements View.OnClickListener
{
  final MineCouponFragment fragment;
  String state;

  public MineCouponFragment$loadCouponList(MineCouponFragment fragment, String state)
  {
    this.fragment = fragment;
    this.state = state;
  }

  @Override
  public void onClick(View view)
  {
    NBSEventTrace.onClickEvent(view);
    String sessionId = SharedPrefencesHelper.getString2(this.fragment.getActivity(), "session_id");
    if (sessionId != null)
    {
      RequestParams params = new RequestParams();
      params.put("state", this.state);
      this.fragment.loadingLayout.sendRequest(Urls$UrlEnum.MINE_GET_COUPON_LIST, params, new CouponReloadCallback(this));
    }
    // Any state other than "NOT_USED" is handled as "USED". Only the not-used tab records the
    // analytics event.
    if (this.state.equals("NOT_USED"))
    {
      AnalyticsTracker.onEvent(this.fragment.getActivity(), "WD096");
      this.fragment.currentState = "NOT_USED";
      this.fragment.notUsedButton.setSelected(true);
      // Goes through the static helper because styleNotUsedTab is private.
      MineCouponFragment.applyNotUsedTabStyle(this.fragment, this.fragment.notUsedButton, true);
      this.fragment.usedButton.setSelected(false);
      this.fragment.styleUsedTab(this.fragment.usedButton, false);
      return;
    }

    this.fragment.currentState = "USED";
    this.fragment.notUsedButton.setSelected(false);
    MineCouponFragment.applyNotUsedTabStyle(this.fragment, this.fragment.notUsedButton, false);
    this.fragment.usedButton.setSelected(true);
    this.fragment.styleUsedTab(this.fragment.usedButton, true);
  }
}
