/*
 * Dialog whose content is inflated from a layout and restyled in code: the title bar gets side
 * padding, a fixed 54 dp height with centered text, and a left inset equal to the close button's
 * width, applied once that button can be measured. The views of the dialog's sections are looked
 * up once and held in fields.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.dialog.BaseDialog;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;

public class DtDetailBookView extends BaseDialog {
    private View closeLayout;
    private View bottomLayout;
    private TextView ticketSingleBookView;
    private LinearLayout ticketDescriptionLayout;
    private TextView bookTitleSubView;
    private LinearLayout jiangjinLayout;
    private TextView roomPriceView;
    private TextView titleNameView;
    private View closeView;
    private View rootView;
    public DtDetailBookView(Context context) {
        super(context, R.style.LVMM_DIALOG_Translucent);
        setupDialog();
    }

    @Override
    protected View createContentView() {
        // Inflated with a null parent, so the root's own layout_ attributes in the XML are not
        // applied; the dialog receives the returned root as its content.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dt_detail_book_layout, null, false);
        View titleLayout = rootView.findViewById(R.id.title_layout);
        int padding =  DisplayUtils.dpToPx( 20);
        titleLayout.setPadding(padding, 0, padding, 0);
        titleLayout.setBackgroundColor(this.context.getResources().getColor(R.color.color_00000000));
        closeView = rootView.findViewById(R.id.close_view);
        // The cast below requires the title's parent to be a LinearLayout; requestLayout makes the
        // new 54 dp height take effect.
        titleNameView = (TextView) rootView.findViewById(R.id.title_name_view);
        ((LinearLayout.LayoutParams) titleNameView.getLayoutParams()).height = DisplayUtils.dpToPx(
                context, 54);
        titleNameView.requestLayout();
        titleNameView.setGravity(Gravity.CENTER);
        // measure(0, 0) passes an UNSPECIFIED spec of size 0, so the close view reports its
        // natural width even before the dialog is laid out; post defers this until after
        // createContentView has returned.
        closeView.post(new Runnable() {
            @Override
            public void run() {
                // 标题左侧留出与关闭按钮等宽的间距
                closeView.measure(0, 0);
                titleNameView.setPadding(closeView.getMeasuredWidth(), 0, 0, 0);
            }
        });
        titleNameView.setText(context.getString(R.string.ticket_type_description));
        roomPriceView = (TextView) rootView.findViewById(R.id.room_price);
        jiangjinLayout = (LinearLayout) rootView.findViewById(R.id.jiangjin_layout);
        bookTitleSubView = (TextView) rootView.findViewById(R.id.book_title_sub);
        ticketDescriptionLayout = (LinearLayout) rootView.findViewById(R.id.ticket_description_layout);
        ticketSingleBookView = (TextView) rootView.findViewById(R.id.ticket_single_book);
        bottomLayout = rootView.findViewById(R.id.bottom_layout);
        closeLayout = (View) rootView.findViewById(R.id.close_layout);




        return rootView;
    }
}
