/*
 * Click listener contract that extends View.OnClickListener with bindView, which takes an IUiView
 * and returns an IUiListener.
 */
package com.tellevio.android.home.listener.mvplinstener;

import android.view.View;

public interface IUiListener extends View.OnClickListener {

	IUiListener bindView(IUiView view);


}
