/*
 * Callback that fills a NiceDialog's views through a ViewHolder2. It is Parcelable so that
 * NiceDialog can put it into its saved-state bundle.
 */
package com.alsaria.android.foundation.uikit.dialog.fragment;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ViewConvertListener implements Parcelable {

  protected abstract void convert(ViewHolder2 holder, BaseNiceDialog dialog);

  public ViewConvertListener() {
  }

  protected ViewConvertListener(Parcel in) {
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
  }

  /**
   * Parcelable requires this field, and getParcelable uses it to rebuild the listener from the
   * bundle.
   */
  public static final Creator<ViewConvertListener> CREATOR = new Creator<ViewConvertListener>() {
    @Override
    public ViewConvertListener createFromParcel(Parcel in) {
      return new ViewConvertListener(in) {
        @Override
        protected void convert(ViewHolder2 holder, BaseNiceDialog dialog) {
        }
      };
    }

    @Override
    public ViewConvertListener[] newArray(int size) {
      return new ViewConvertListener[size];
    }
  };
}
