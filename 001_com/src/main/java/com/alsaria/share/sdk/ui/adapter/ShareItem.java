/*
 * Describes one share target in the bottom sheet: an icon resource and label for display, plus the
 * action, payload, listener and share type used when it is tapped. The constructor fixes only the
 * icon and label; the other four fields stay null until their setters run. Because it is
 * Serializable, a list of items can be put in a fragment's argument Bundle, and serializing an
 * item also writes the objects those four fields point to.
 */
package com.alsaria.share.sdk.ui.adapter;

import androidx.annotation.DrawableRes;

import com.alsaria.android.foundation.business.constant.ShareWhich;
import com.alsaria.android.share.pbc.service.ShareStateListener;
import com.alsaria.share.sdk.action.ShareData;
import com.alsaria.share.sdk.action.ShareAction;

import java.io.Serializable;

public class ShareItem implements Serializable {
  @DrawableRes private int drawableRes;
  private String text;

  private ShareAction action;
  private ShareData shareData;
  private ShareStateListener shareListener;
  private ShareWhich type;

  public ShareItem(@DrawableRes int drawableRes, String text) {
    this.drawableRes = drawableRes;
    this.text = text;
  }

  public ShareStateListener getShareListener() {
    return shareListener;
  }

  /**
   * Returns this so it can be chained; the other setters return void.
   */
  public ShareItem setShareListener(ShareStateListener shareListener) {
    this.shareListener = shareListener;
    return this;
  }

  public ShareData getShareData() {
    return shareData;
  }

  public void setShareData(ShareData shareData) {
    this.shareData = shareData;
  }

  public ShareAction getAction() {
    return action;
  }

  public void setAction(ShareAction action) {
    this.action = action;
  }

  public ShareWhich getType() {
    return type;
  }

  public void setType(ShareWhich type) {
    this.type = type;
  }

  public int getDrawableRes() {
    return drawableRes;
  }

  public String getText() {
    return text;
  }
}
