/*
 * A dialog asking the user to confirm publishing a travel note. It shows how many photos the note
 * holds, counted from the model's content entries. Cancel only dismisses. OK dismisses and then
 * calls the optional listener with the clicked view. The model is read only once, when the content
 * view is built, so later edits to it do not change the shown count.
 */
package com.alsaria.travelnote.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.storage.WriteTravelModel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishConfirmDialog extends BaseDialog {

    private TextView cancelView, okView;
    private View.OnClickListener confirmListener;

    /**
     * Both the model and its content list must be non-null when setupDialog builds the view, or
     * the loop below throws.
     */
    WriteTravelModel model;

    public PublishConfirmDialog(Context context, WriteTravelModel travelModel, View.OnClickListener listener) {
        super(context, R.style.COMMON_SIMPLE_DIALOG_THEME);
        this.context = context;
        this.confirmListener = listener;
        this.model = travelModel;
        setupDialog();
    }

    @Override
    protected View createContentView() {
        View view = View.inflate(context, getLayoutResId(), null);
        TextView txtTravelTitle = (TextView) view.findViewById(R.id.txt_travel_title);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        okView = (TextView) view.findViewById(R.id.tv_ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // temp collects photo paths only so that its size can be shown as the count.
        List<String> temp = new ArrayList<>();
        double size = 0;
        for (WriteTravelBean bean : model.content) {
            // entries of type 3 hold local picture paths
            if (bean.type == 3 && !StringUtils.isEmpty(bean.content)) {
                temp.add(bean.content);
                // The size counts only files that exist, converted from bytes to megabytes. For
                // example, 3,145,728 bytes adds 3.0.
                if (new File(bean.content).exists()) {
                    size += ((double) new File(bean.content).length()) / 1024 / 1024;
                }
            }
        }
        Math.round(size * 100);
        // The count includes every type-3 entry with a non-empty path, even when the file is
        // missing, because the path is added before the exists check. With three such entries, the
        // bold part shows 3. Html.fromHtml renders the b tags as bold.
        txtTravelTitle.setText(Html.fromHtml("本次发表的游记中包括" + "<b>" + temp.size() + "张照片</b>。确定发表么？"));
        return view;
    }

    public int getLayoutResId() {
        return R.layout.travel_quit_dialog_layout;
    }
}
