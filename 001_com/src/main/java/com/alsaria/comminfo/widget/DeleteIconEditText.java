/*
 * A plain EditText that, after construction, posts a DeleteIconRunnable built from itself and its
 * context, so that work runs later on the UI thread instead of inside the constructor.
 */
package com.alsaria.comminfo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alsaria.base.view.editwidget.DeleteIconEditText.DeleteIconRunnable;

public class DeleteIconEditText extends EditText {

    public DeleteIconEditText(Context context) {
        this(context, null);
    }

    public DeleteIconEditText(final Context context, AttributeSet attrs) {
        super(context, attrs);

        post(new DeleteIconRunnable(this, context));

    }
}
