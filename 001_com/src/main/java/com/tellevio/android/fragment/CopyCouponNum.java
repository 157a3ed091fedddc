/*
 * Click listener that reports the click to NBSEventTrace, copies couponCode to the system
 * clipboard, and then shows a short confirmation toast. The clipboard class is chosen by API
 * level.
 */
package com.tellevio.android.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CopyCouponNum implements android.view.View.OnClickListener
{
  private Context context;
  private String couponCode;

  @Override
  public void onClick(View view)
  {
    NBSEventTrace.onClickEvent(view);
    ClipboardManager clipboard;
    // ClipData and the content ClipboardManager exist from API 11, so older devices use the
    // text-only clipboard.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      clipboard = (ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
      // "orderinfo" is only the clip's label; the copied text is couponCode alone.
      ClipData clip = ClipData.newPlainText("orderinfo", this.couponCode);
      clipboard.setPrimaryClip(clip);
    }
    else
    {
      android.text.ClipboardManager textClipboard = (android.text.ClipboardManager)this.context.getSystemService(Context.CLIPBOARD_SERVICE);
      textClipboard.setText(this.couponCode);
    }
    // The toast follows both branches, so it appears on every click that reaches this line.
    Toast.makeText(this.context, "优惠券复制成功！", Toast.LENGTH_SHORT).show();
  }
}
