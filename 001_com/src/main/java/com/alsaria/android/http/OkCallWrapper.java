/*
 * Pairs one OkHttp Call with a phase marker that starts at UNDEFINED; the phase is volatile, so a
 * value set on one thread is seen by reads on others.
 */
package com.alsaria.android.http;

import okhttp3.Call;

public class OkCallWrapper
{

  private final Call call;

  private volatile RequestPhase phase;

  public OkCallWrapper(Call call) {
    Preconditions.checkNotNull(call, "Call");
    this.call = call;
    this.phase = RequestPhase.UNDEFINED;
  }

  public void setPhase(RequestPhase phase)
  {
    this.phase = phase;
  }

  public Call getCall()
  {
    return call;
  }

  public RequestPhase getPhase()
  {
    return phase;
  }

  public enum RequestPhase{
    UNDEFINED, OK_INTERNAL, WAIT_IN_MSG_QUEUE,
    BUSINESS_WORK, DONE;
  }

}
