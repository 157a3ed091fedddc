/*
 * Shows a tips dialog whose content view has a fixed title, the text given to the constructor, and
 * a close button wired to this dialog. The constructor also sizes the dialog.
 */
package com.tellevio.android.orderpay.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 备用金账户说明dialog
 * 
 */
public class BtPayChannelDialog extends BaseDialog {
    
    private String tipsContent;

    @Override
    protected View createContentView() {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.dtpay_tips_layout, null);
        ((TextView)layoutView.findViewById(R.id.dtpay_titletv)).setText("说明");
        layoutView.findViewById(R.id.dtpay_closeiv).setOnClickListener(new BtPayTipsCloseListener(this));
        ((TextView)layoutView.findViewById(R.id.dtpay_contexttv)).setText(tipsContent);
        return layoutView;
    }
    
    public BtPayChannelDialog(Context context, String tipsContent){
        super(context);
        this.tipsContent = tipsContent;
        
        // tipsContent is assigned before setupDialog so that createContentView has the text
        // whenever it builds the content.
        super.setupDialog();
        // The height is 192 plus half the screen height plus the top of the display frame. For
        // example, a screen height of 1920 and a frame top of 72 give 192 + 960 + 72 = 1224. The
        // context must be an Activity for the cast.
        int dialogHeight = 192 + (DisplayUtils.getScreenHeight((Activity)context) / 2) + (DisplayUtils.getDisplayFrame(context)).top;
        setSize(ViewGroup.LayoutParams.WRAP_CONTENT, dialogHeight);
    }

}
