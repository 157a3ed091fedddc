/*
 * Screen for adding, renaming or deleting one chapter title, which reports the outcome to its
 * caller through setResult. The "bundle" extra sets the mode: when present, the header reads as
 * editing and the delete button shows. The finish button returns the trimmed text with editFlag
 * "add" or "remain", and the delete dialog returns "remove"; both also return chapterPosition.
 * While the user types, a watcher rejects characters that fail TravelUtils.isValidXmlChar by
 * restoring the previous text. It also keeps a count of how many of the 40 characters are left.
 */
package com.alsaria.travelnote.travel.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.travel.text.MaxLengthInputFilter;
import com.alsaria.travelnote.travel.text.SuppressibleTextWatcher;
import com.alsaria.travelnote.travel.text.TravelDialogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 日志编辑--编辑章节
 */

@Target(path = "/travelnote/ChapterActivity")
public class ChapterActivity extends LvmmBaseActivity {

    private ImageButton backButton; //返回图标
    private TextView editTitleView; //标题
    private TextView deleteView; //删除
    private TextView finishView; //标题完成
    private EditText contentEdit; //文字编辑标题
    private TextView remindView; //提示文字编辑
    private Dialog dialog;

    /**
     * Null when no "bundle" extra was passed; initViews then leaves the layout's default header
     * and delete visibility untouched.
     */
    private Bundle extras;
    private String initialContent;
    /**
     * Stays 0 when no extras were passed; it is echoed back unchanged in both the finish and the
     * delete result.
     */
    private int chapterPosition;

    /**
     * Text as it was before the latest edit, captured in beforeTextChanged and restored when a
     * rejected character is typed.
     */
    private String previousText;
    private boolean ignoreChange; // 忽略监听，避免进入onTextChanged和afterTextChanged死循环

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter);
        //旅行详情编辑标题
        readArguments();
        initViews();
    }

    private void readArguments() {
        extras = getIntent().getBundleExtra("bundle");
        if (extras != null) {
            initialContent = extras.getString("content");
            chapterPosition = extras.getInt("chapterPosition");
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.img_button_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(final View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        editTitleView = (TextView) findViewById(R.id.txt_travel_edit);
        deleteView = (TextView) findViewById(R.id.tv_travel_delete);
        if (extras != null) {
            editTitleView.setText("编辑章节标题");
            deleteView.setVisibility(View.VISIBLE);
        }
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                showDeleteDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        finishView = (TextView) findViewById(R.id.txt_finish);
        finishView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Whitespace-only input counts as empty, so the screen stays open and shows a
                // toast.
                if (StringUtils.isEmpty(contentEdit.getText().toString().trim())) {
                    ToastUtils.showToast(ChapterActivity.this, R.drawable.comm_face_fail, "请输入章节标题", 0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                DisplayUtils.hideSoftInput(ChapterActivity.this);    //退出到上一个页面时输入法消失
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The flag depends on whether a starting title was passed, not on whether the text
                // changed: any non-empty initial content yields "remain".
                if (!StringUtils.isEmpty(initialContent)) {
                    bundle.putString("editFlag", "remain");
                } else {
                    bundle.putString("editFlag", "add");
                }
                bundle.putInt("chapterPosition", chapterPosition);
                bundle.putString("chapter_info", contentEdit.getText().toString().trim());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                ChapterActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        contentEdit = (EditText) findViewById(R.id.chapter_content);
        remindView = (TextView) findViewById(R.id.txt_chapter_remind);
        // Initial text is set before the length filter and watcher are attached. So it is not cut
        // to 40 characters, is not checked for invalid characters, and this setText does not fire
        // the watcher.
        if (!StringUtils.isEmpty(initialContent)) {
            contentEdit.setText(initialContent);
            contentEdit.setSelection(initialContent.length());
            // For example, a 12-character title shows 28 characters left.
            remindView.setText(getString(R.string.title_n_to_40, 40 - initialContent.length()));
        }
        //设置输入的长度
        contentEdit.setFilters(new InputFilter[]{new MaxLengthInputFilter(this, 40)});
        contentEdit.addTextChangedListener(textWatcher);
    }


    /**
     * Created at field initialisation, but it only fires after initViews attaches it, by which
     * time contentEdit and remindView are set.
     */
    private SuppressibleTextWatcher textWatcher = new SuppressibleTextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            super.beforeTextChanged(s, start, count, after);
            previousText = s.toString();
        }

        @Override
        public void onTextEdited(Editable textEdited) {

            // Index of the character just before the cursor, which is the last one typed at the
            // insertion point. For example, with the cursor at 5, index 4 is checked.
            int start = contentEdit.getSelectionStart() - 1;
            if (!ignoreChange) {
                if (start > 0 && !TravelUtils.isValidXmlChar(textEdited.charAt(start))) {
                    // The setText below re-enters this watcher. The flag makes that nested call
                    // skip the check, clear the flag, and only refresh the counter.
                    ignoreChange = true;
                    ToastUtils.showToast(ChapterActivity.this, R.drawable.comm_failure, "当前不支持输入表情符号", 0);
                    contentEdit.setText(previousText);
                    //设置光标位置
                    CharSequence charSequence = contentEdit.getText();
                    if (charSequence instanceof Spannable) {
                        Spannable spanText = (Spannable) charSequence;
                        Selection.setSelection(spanText, charSequence.length());
                    }
                    return;
                }
            } else {
                ignoreChange = false;
            }
            // The counter shows characters left out of 40, for example 40 - 15 = 25 for a
            // 15-character title.
            remindView.setText(getString(R.string.title_n_to_40, 40 - textEdited.length()));
        }
    };


    /**
     * 点击删除出现alert是否删除
     */
    public void showDeleteDialog() {
        // Built fresh on each delete tap. The dialog field is overwritten, so both buttons dismiss
        // the dialog that is currently showing.
        View view = getLayoutInflater().inflate(R.layout.travel_chapter_dialogue, null);
        TextView cancelView = (TextView) view.findViewById(R.id.txt_travel_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView confirmView = (TextView) view.findViewById(R.id.txt_cancel_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Confirm returns editFlag "remove" with the chapter position and closes the
                // screen; no text is sent.
                dialog.dismiss();
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("chapterPosition", chapterPosition);
                bundle.putString("editFlag", "remove");
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                ChapterActivity.this.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog = new Dialog(this, R.style.DT_DIALOG_THEME);
        // Taps outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        TravelDialogUtils.resizeDialog(dialog, 0.7, ChapterActivity.this);
        dialog.show();
    }

}
