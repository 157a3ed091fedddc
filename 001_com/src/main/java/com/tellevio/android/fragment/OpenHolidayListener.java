/*
 * Click listener whose onClick is empty, so clicks on the view do nothing.
 */
package com.tellevio.android.fragment;

import android.view.View;

/**
 * 点击时不做任何处理
 */
public class OpenHolidayListener implements View.OnClickListener{

        @Override
        public void onClick(View v)
        {
        }
}
