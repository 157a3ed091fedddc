/*
 * Callbacks reporting that credits shown in a WebView changed, optionally with details.
 */
package com.tellevio.android.comm.duiba;

import android.webkit.WebView;

public interface CreditsListener
{
  public abstract void onCreditsChanged(WebView webView, String credits);
  
  public abstract void onCreditsChangedDetailed(WebView webView, String credits, String title, String description, String link);
}
