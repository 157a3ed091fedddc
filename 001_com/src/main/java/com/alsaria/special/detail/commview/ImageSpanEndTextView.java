/*
 * Text view that shows a string and, on request, appends an inline drawable icon after it; tapping
 * the icon opens a popup fragment titled with a fixed label and filled with a string resource. The
 * spanned text is built in a posted runnable, so callers see the plain text first and the icon
 * version replaces it on a later pass of the view's message queue. The stored context must be an
 * LvmmBaseActivity for the popup to open.
 */
package com.alsaria.special.detail.commview;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.special.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ImageSpanEndTextView extends AppCompatTextView {


    public ImageSpanEndTextView(Context context) {
        super(context);
        setContext(context);
    }

    public ImageSpanEndTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ImageSpanEndTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    /**
     * Context from whichever constructor ran; used to build the image span and cast to an activity
     * when the popup opens.
     */
    private  Context context;

    private void setContext(Context context){
        this.context=context;
    }

    public void setTextWithLink(final String text, final boolean showLink) {
        setText(new StringBuilder(text));
        this.post(new Runnable() {
            @Override
            public void run() {
                // The icon goes after the added space: for text "abc" (length 3) the appended " 1"
                // takes indices 3 and 4, so start is 4 and the spans cover only the placeholder
                // "1".
                int start = text.length()+1;
                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
                if (showLink) {
                    spanBuilder.append(" 1");
                    // The image span draws the icon in place of the placeholder character, aligned
                    // to the text baseline.
                    ImageSpan imgSpan = new ImageSpan(context, R.drawable.ziying_ic, ImageSpan.ALIGN_BASELINE);
                    spanBuilder.setSpan(imgSpan, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan clickSpan = new ClickableSpan() {
                        // Left empty so the tappable icon skips the default link colour and
                        // underline.
                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View widget) {
                            NBSActionInstrumentation.onClickEventEnter(widget, this);
                            showExplanationPopup();
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }
                    };

                    spanBuilder.setSpan(clickSpan,start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without a link movement method the ClickableSpan would never receive taps.
                    setMovementMethod(LinkMovementMethod.getInstance());
                }
                // When showLink is false this sets the original text again without spans.
                setText(spanBuilder);
            }
        });
    }

    private void showExplanationPopup(){
        ZiyingPopView popView=new ZiyingPopView();
        Bundle bundle=new Bundle();
        bundle.putSerializable("TITLE","自营说明");
        bundle.putSerializable("CONTENT",getResources().getString(R.string.ziying_tag));
        popView.setArguments(bundle);
        // The cast throws unless the view was created with an LvmmBaseActivity context.
        popView.show((((LvmmBaseActivity)context).getSupportFragmentManager()),"ziying");
    }

}
