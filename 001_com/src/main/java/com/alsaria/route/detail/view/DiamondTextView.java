/*
 * A TextView that first shows plain text and then, on a posted run, rebuilds it with image spans
 * appended. It adds zero, three, four or five blue diamonds chosen by a tag code, followed by an
 * optional tappable ziying_ic icon. Tapping the icon opens a single-text dialog, which requires
 * the view's context to be an LvmmBaseActivity.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.route.R;
import com.alsaria.route.detail.hotelscene.dialog.HolidaySingleTextDialog;

/**
 * 功能说明：自定义TextView， 解决后面追加钻石图标
 */

public class DiamondTextView extends AppCompatTextView{

    private Context context;

    public DiamondTextView(Context context) {
        super(context);
        setContext(context);
    }

    public DiamondTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public DiamondTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Passes an empty code, so no diamonds are drawn.
     */
    public void setFeatureText(String text,boolean iconShow){
        setTextWithTag(text , "",iconShow);
    }

    public void setTextWithTag(final String text, String code,final boolean iconShow){
        // Unknown or empty codes leave the diamond count at 0.
        int diamonds = 0;
        if(!TextUtils.isEmpty(code)){
            switch (code) {
                case "LVHSH":
                    diamonds = 3;
                    break;
                case "LVYZD":
                    diamonds = 4;
                    break;
                case "LVZGD":
                    diamonds = 5;
                    break;
                default:
                    break;
            }
        }

        // 先显示纯文本，钻石和自营图标在post之后追加
        setText(null == text ? "" : new StringBuilder(text));

        final int finalDiamonds = diamonds;
        // Posting defers span building to the view's message queue, so it runs after the plain
        // text set above is already shown.
        post(new Runnable() {
            public void run() {
                // Each image takes a " 1" pair, and its span covers the "1" while skipping the
                // space. For text "ab", start is 3: one diamond gives "ab 1" with the span on
                // index 3, start moves to 5, and a second diamond lands on index 5 of "ab 1 1".
                int start = (null == text ? 0 : text.length()) + 1;
                SpannableStringBuilder ssb = new SpannableStringBuilder(null == text ? "" : text);
                for(int i = 0; i < finalDiamonds; i++){
                    ssb.append(" 1");
                    ssb.setSpan(new ImageSpan(context, R.drawable.holiday_blue_diamond, ImageSpan.ALIGN_BASELINE), start, start + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    start += 2;
                }
                // When text is null the icon is skipped even if iconShow is true, but diamonds are
                // still appended after an empty string.
                if(text != null){
                    if(iconShow){
                        ssb.append(" 1");
                        int finalStart = start;
                        ssb.setSpan(new ImageSpan(context, R.drawable.ziying_ic, ImageSpan.ALIGN_BASELINE), finalStart, finalStart + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                showRemarkDialog();
                            }

                            // Left empty so the icon gets no link color or underline.
                            @Override
                            public void updateDrawState(TextPaint ds) {

                            }
                        }, finalStart, finalStart + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        // Without LinkMovementMethod the ClickableSpan never receives taps; the
                        // transparent highlight color hides the press highlight.
                        setMovementMethod(LinkMovementMethod.getInstance());
                        setHighlightColor(Color.TRANSPARENT);
                    }
                }

                setText(ssb);
            }
        });

    }

    private void showRemarkDialog(){
        HolidaySingleTextDialog holidaySingleTextDialog = new HolidaySingleTextDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "自营说明");
        bundle.putString("CONTENT", getResources().getString(R.string.ziying_tag));
        holidaySingleTextDialog.setArguments(bundle);
        holidaySingleTextDialog.show(((LvmmBaseActivity)context).getSupportFragmentManager(),"remark");
    }

}
