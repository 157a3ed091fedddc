/*
 * Builds a non-cancellable message dialog with an optional title, a scrollable message and two
 * text buttons. It is sized to three quarters of the screen width. The back button dismisses and
 * then calls the listener given to the constructor. The go button gets its listener only through
 * setGoClickListener. The text setters and the click setter use views assigned in
 * createContentView, so they work only after the content has been created.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.orderpay.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewRetailDialog extends BaseDialog {

  private String message;

  private String title;

  private TextView messageView;

  private View.OnClickListener goListener;

  private TextView goTextView;

  private TextView backTextView;

  public NewRetailDialog(Context context, String title, String message,
      View.OnClickListener goListener) {
    // Both cancel flags are false, so the dialog closes only through its buttons.
    super(context);
    this.title = title;
    this.message = message;
    this.goListener = goListener;
    setupDialog();
    setCancelable(false);
    setCanceledOnTouchOutside(false);
    int width = DisplayUtils.getScreenWidth(context);
    setSize((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  @Override
  protected View createContentView() {
    // The layout comes from getLayoutId, so a subclass can supply another layout with the same
    // view ids.
    View contentView = View.inflate(context, getLayoutId(), null);
    // A null or blank title leaves the title view as the layout defines it. A present title forces
    // the view visible.
    if (!StringUtils.isBlank(title)) {
      TextView titleEt = (TextView) contentView.findViewById(R.id.newretail_title_view);
      titleEt.setVisibility(View.VISIBLE);
      titleEt.setText(title);
    }
    messageView = (TextView) contentView.findViewById(R.id.newretail_msg_view);
    // The scrolling movement method lets a message longer than the view's height scroll inside the
    // dialog.
    messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
    messageView.setText(message);

    goTextView = (TextView) contentView.findViewById(R.id.newretail_goTv);
    backTextView = (TextView) contentView.findViewById(R.id.newretail_backTv);
    // The back button calls the constructor's goListener after dismissing. A null listener just
    // closes the dialog.
    backTextView.setOnClickListener(new View.OnClickListener() {

      @SensorsDataInstrumented
      @Override
      public void onClick(View v) {
        dismiss();

        if (goListener != null) {
          goListener.onClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);

      }
    });
    return contentView;
  }

  public int getLayoutId() {
    return R.layout.newretail_dialog;
  }

  /**
   * A blank or null text hides the go button instead of setting empty text.
   */
  public void setGoText(String goText) {
    if (!StringUtils.isBlank(goText)) {
      goTextView.setText(goText);
    } else {
      goTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Same rule as setGoText: a blank or null text hides the back button.
   */
  public void setBackText(String backText) {
    if (!StringUtils.isBlank(backText)) {
      backTextView.setText(backText);
    } else {
      backTextView.setVisibility(View.GONE);
    }
  }

  /**
   * Replaces any listener on the go button; the dialog does not dismiss itself here.
   */
  public void setGoClickListener(View.OnClickListener clickListener) {
    this.goTextView.setOnClickListener(clickListener);
  }
}
