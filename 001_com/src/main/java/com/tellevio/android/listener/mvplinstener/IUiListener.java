/*
 * Click listener that returns listeners per view or per id, with chainable binding of a context
 * and a UI view.
 */
package com.tellevio.android.listener.mvplinstener;

import android.content.Context;
import android.view.View;

public interface IUiListener extends View.OnClickListener {
    View.OnClickListener getListenerForView(View view);
    View.OnClickListener getListenerById(int id);

    IUiListener bindContext(Context context);
    IUiListener bindView(IUiView uiview);
}
