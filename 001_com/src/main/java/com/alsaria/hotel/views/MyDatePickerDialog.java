/*
 * A platform DatePickerDialog whose window keeps the soft keyboard hidden once the dialog is
 * created; both constructors pass their arguments straight to the platform dialog.
 */
package com.alsaria.hotel.views;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 解决DatePickerDialog初始化时自动弹出键盘影响美观问题
 */

public class MyDatePickerDialog extends DatePickerDialog{

    public MyDatePickerDialog(Context context, OnDateSetListener callBack,
                              int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    public MyDatePickerDialog(Context context, int theme, OnDateSetListener callBack,
                              int year, int monthOfYear, int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate has built the dialog, so the hidden-keyboard state applies when
        // the dialog first shows.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
