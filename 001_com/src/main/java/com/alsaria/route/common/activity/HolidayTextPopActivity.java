/*
 * Shows a closable text page built entirely from intent extras: a title, up to two paragraphs, and
 * a list of safety notes. onCreate finds the views before bindIntentData fills them. The second
 * paragraph may end with a clickable alert text, and each safety note may end with clickable link
 * texts. Tapping either kind opens its URL in the hybrid web view through SchemaRouter. The close
 * icon and the back key both leave with the push_bottom_out exit animation.
 */
package com.alsaria.route.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.AlertVo;
import com.alsaria.route.bean.RopResponseHyperlink;
import com.alsaria.route.bean.RopResponseSafteyVo;
import com.alsaria.route.common.util.HolidayOrderUtils;
import com.alsaria.route.detail.view.TagClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HolidayTextPopActivity extends LvmmBaseActivity {
    private ActionBarView actionBar;
    private TextView firstText;
    private TextView secondText;
    private LinearLayout safetyLayout;
    private AlertVo alert;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.holiday_text_pop_activity);
        // The action bar is created first because bindIntentData writes the title into it.
        initActionBar();
        initViews();
        bindIntentData();
    }

    private void initActionBar() {
        actionBar = new ActionBarView(this, true);
        // The title starts empty and is replaced only if the intent carries a non-empty one.
        actionBar.showTitle().setText("");
    }

    private void initViews() {
        firstText = (TextView)findViewById(R.id.first_txt);
        secondText = (TextView)findViewById(R.id.second_txt);
        safetyLayout = (LinearLayout)findViewById(R.id.safe_layout);
        ((ImageView)findViewById(R.id.close_view)).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override public void onClick(View view) {
                // overridePendingTransition runs after onBackPressed so the default exit animation
                // is replaced by the slide-out.
                onBackPressed();
                overridePendingTransition(0, R.anim.push_bottom_out);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void bindIntentData() {
        String title = getIntent().getStringExtra("title");
        String firstContent = getIntent().getStringExtra("firstContent");
        String secondContent = getIntent().getStringExtra("secondContent");
        alert = (AlertVo)getIntent().getSerializableExtra("alert");
        List<RopResponseSafteyVo> safetyVos = (List<RopResponseSafteyVo>)getIntent().getSerializableExtra("safetyVo");
        if (!StringUtils.isEmpty(title)) {
            actionBar.showTitle().setText(title);
        }
        if (!StringUtils.isEmpty(firstContent)) {
            firstText.setText(firstContent);
            firstText.setVisibility(View.VISIBLE);
        } else {
            firstText.setVisibility(View.GONE);
        }
        // When secondContent is empty, secondText's visibility is left as the layout defines it,
        // and the alert is not shown.
        if (!StringUtils.isEmpty(secondContent)) {
            secondText.setVisibility(View.VISIBLE);
            if (alert != null) {
                // The alert text is appended after the paragraph, and only that tail is made
                // clickable. For example, "Read " plus "terms" gives a span from 5 to 10 that
                // covers "terms".
                final String contentText = secondContent.concat(alert.CONTEXT);
                HolidayOrderUtils
                    .setClickableText(secondText, contentText, secondContent.length(), contentText.length(),
                        ContextCompat.getColor(this, R.color.color_5ca2f8), new TagClickListener() {
                            @Override public void onTagClicked() {
                                Intent intent = new Intent();
                                // The alert's URL and text become the web page's address and
                                // title, with the action bar shown and the close view hidden.
                                intent.putExtra("url", alert.URL);
                                intent.putExtra("isShowActionBar", true);
                                intent.putExtra("isShowCloseView", false);
                                intent.putExtra("title", alert.CONTEXT);
                                SchemaRouter.openSchemaWithIntent(HolidayTextPopActivity.this, "hybrid/WebViewActivity", intent);
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                            }
                        });
            } else {
                secondText.setText(secondContent);
            }
        }
        // Old children are removed first, so the notes are not added a second time on top of
        // existing rows.
        if (CollectionUtils.isNotEmpty(safetyVos)) {
            safetyLayout.removeAllViews();
            safetyLayout.setVisibility(View.VISIBLE);
            for (final RopResponseSafteyVo vo : safetyVos) {
                // Notes with empty content are skipped, so the layout can become visible with no
                // rows if every note is empty.
                if (StringUtils.isNotEmpty(vo.content)) {
                    TextView temView = new TextView(this);
                    temView.setTextColor(ContextCompat.getColor(this, R.color.color_666666));
                    temView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    if (CollectionUtils.isNotEmpty(vo.getHyperlinkList())) {
                        // The full text is the note content followed by every link text, in list
                        // order.
                        String myText = vo.content;
                        for (final RopResponseHyperlink link : vo.getHyperlinkList()) {
                            myText = myText.concat(link.content);
                        }
                        SpannableString spannableString = SpannableString.valueOf(myText);
                        for (final RopResponseHyperlink link : vo.getHyperlinkList()) {
                            // vo.content grows by one link at each pass (see the assignment
                            // below), so each span starts where the previous link ended. For
                            // example, content "Note " with links "A" and "BB" gives spans 5–6 and
                            // 6–8 over "Note ABB". This also rewrites content on the deserialized
                            // note object itself.
                            final String contentText = vo.content.concat(link.content);
                            spannableString.setSpan(new ClickableSpan() {
                                @SensorsDataInstrumented
                                @Override public void onClick(@NonNull View widget) {
                                    Intent intent = new Intent();
                                    intent.putExtra("url", link.url);
                                    intent.putExtra("isShowActionBar", true);
                                    intent.putExtra("isShowCloseView", false);
                                    intent.putExtra("title", link.content);
                                    SchemaRouter.openSchemaWithIntent(HolidayTextPopActivity.this, "hybrid/WebViewActivity", intent);
                                    overridePendingTransition(R.anim.push_bottom_in, R.anim.lvmm_base_fade_out);
                                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                }

                                @Override public void updateDrawState(TextPaint ds) {
                                    // The link is drawn without an underline and in the same blue
                                    // used for the alert link.
                                    ds.setUnderlineText(false);
                                    ds.setColor(ContextCompat.getColor(HolidayTextPopActivity.this, R.color.color_5ca2f8));
                                }
                            }, vo.content.length(), contentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // LinkMovementMethod is what lets ClickableSpan receive taps. A
                            // transparent highlight hides the press color.
                            temView.setMovementMethod(LinkMovementMethod.getInstance());
                            temView.setHighlightColor(Color.TRANSPARENT);
                            vo.content = contentText;
                        }
                        temView.setText(spannableString);
                    } else {
                        temView.setText(vo.content);
                    }
                    safetyLayout.addView(temView);
                }
            }
        }
    }

    /**
     * The back key finishes the page directly and swaps in the slide-out animation. Returning true
     * stops the default back handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下的如果是BACK，关闭页面
            finish();
            overridePendingTransition(0, R.anim.push_bottom_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
