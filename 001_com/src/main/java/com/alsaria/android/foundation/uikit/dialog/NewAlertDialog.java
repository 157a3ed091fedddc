/*
 * Builds a general alert dialog from one layout holding a title, a message, confirm and cancel
 * buttons, a margin, a divider, an edit box and its container, a read-only text, an image and a
 * progress bar. The constructor stores the message and callbacks and then calls setupDialog, which
 * inflates the layout and wires three click handlers that report to ButtonClickListener or
 * ImageClickListener. Callers reveal the parts they want through the show methods. Each show
 * method makes its view visible (showCancelButton also shows the margin) and returns it for
 * further setup. autoDismiss decides whether confirm closes the dialog.
 */
package com.alsaria.android.foundation.uikit.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewAlertDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView contentShowView;
    private View marginView;
    private View dividerLine;
    private RelativeLayout editLayout;
    private EditText editText;
    private TextView confirmButton;
    private TextView cancelButton;
    private ProgressBar progressBar;
    private ImageView imageView;

    /**
     * Read when the button is clicked, not when the view is built. This lets the image-listener
     * constructor clear it after setupDialog has already wired the confirm button.
     */
    private boolean autoDismiss = true;
    private String message;

    // 确认,取消回调
    private ButtonClickListener buttonListener;
    // 图片回调
    private ImageClickListener imageListener;

    public NewAlertDialog(Context context, String message, ButtonClickListener buttonListener) {
        super(context);
        this.message = message;
        this.buttonListener = buttonListener;
        setupDialog();
    }

    public NewAlertDialog(Context context, int messageResId, ButtonClickListener buttonListener) {
        // The resource id is resolved to a string right away through the context, so an unknown id
        // throws from getString before the dialog is built.
        this(context, context.getString(messageResId), buttonListener);
    }

    public NewAlertDialog(Context context, String message, ButtonClickListener buttonListener, ImageClickListener imageListener) {
        this(context, message, buttonListener);
        // These assignments run after this(...) has finished setupDialog. They still take effect
        // because the click handlers read both fields at click time.
        this.autoDismiss = false;
        this.imageListener = imageListener;
    }


    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dt_dialog_new_alert, null);


        titleView = (TextView) view.findViewById(R.id.title);
        contentView = (TextView) view.findViewById(R.id.content);
        // A null or empty message leaves the content view with the visibility its layout gives it;
        // showContent can reveal the view later.
        if (!TextUtils.isEmpty(message)) {
            contentView.setText(message);
            contentView.setVisibility(View.VISIBLE);
        }
        confirmButton = (TextView) view.findViewById(R.id.bt_confirm);
        cancelButton = (TextView) view.findViewById(R.id.bt_cancel);
        marginView = view.findViewById(R.id.margin_view);
        dividerLine = view.findViewById(R.id.dialog_line);
        contentShowView = (TextView) view.findViewById(R.id.content_show);
        editLayout = (RelativeLayout) view.findViewById(R.id.edit_layout);
        editText = (EditText) view.findViewById(R.id.edit);
        imageView = (ImageView) view.findViewById(R.id.img);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // When autoDismiss is false, as the image-listener constructor sets it, confirming
                // keeps the dialog open and the caller has to dismiss it.
                if (autoDismiss) {
                    dismiss();
                }
                if (buttonListener != null) {
                    buttonListener.onConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel always dismisses, whatever autoDismiss says, and only then notifies the
                // listener.
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onCancel();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Image taps never dismiss the dialog; they only notify imageListener when one was given.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (imageListener != null) {
                    imageListener.onImageClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    /**
     * 显示确认按钮，默认不出现
     */
    public TextView showConfirmButton() {
        // Returned so the caller can set text or styling on the button right after revealing it.
        confirmButton.setVisibility(View.VISIBLE);
        return confirmButton;
    }

    /**
     * 显示取消按钮,默认不出现
     */
    public TextView showCancelButton() {
        // The margin is revealed together with the cancel button, while showMargin reveals the
        // margin on its own.
        marginView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        return cancelButton;
    }

    /**
     * 显示dialog标题，不使用默认不显示
     */
    public TextView showTitle() {
        titleView.setVisibility(View.VISIBLE);
        return titleView;
    }

    /**
     * 显示dialog主内容，不使用默认不显示
     */
    public TextView showContent() {
        contentView.setVisibility(View.VISIBLE);
        return contentView;
    }

    /**
     * 显示确定取消之间的间隔
     */
    public View showMargin() {
        marginView.setVisibility(View.VISIBLE);
        return marginView;
    }

    /**
     * 显示横向的分隔线，区分确定取消选项和上面内容
     */
    public View showDivider() {
        dividerLine.setVisibility(View.VISIBLE);
        return dividerLine;
    }

    /**
     * 显示dialog中可编辑文本
     */
    public EditText showEditText() {
        // Only the EditText itself is made visible; its container editLayout is revealed
        // separately by showEditLayout.
        editText.setVisibility(View.VISIBLE);
        return editText;
    }

    /**
     * 显示dialog中图片
     */
    public ImageView showImage() {
        imageView.setVisibility(View.VISIBLE);
        return imageView;
    }

    /**
     * 显示dialog中进度指示器progressBar
     */

    public ProgressBar showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        return progressBar;
    }

    /**
     * 显示dialog中可编辑文本的容器
     */
    public RelativeLayout showEditLayout() {
        editLayout.setVisibility(View.VISIBLE);
        return editLayout;
    }

    /**
     * 显示dialog中可展示文本，不可编辑
     */


    public TextView showContentShowText() {
        contentShowView.setVisibility(View.VISIBLE);
        return contentShowView;
    }


    /**
     * Both callbacks are invoked after the button handlers have decided whether to dismiss, so
     * onCancel always runs on a dialog that has already been dismissed.
     */
    public interface ButtonClickListener {
        void onConfirm();

        void onCancel();
    }

    public interface ImageClickListener {
        void onImageClick();
    }
}
