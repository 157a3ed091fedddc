package com.alsaria.base.view.editwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DeleteIconEditText extends EditText{

    public DeleteIconEditText(Context context) {
        this(context,null);

    }


    public DeleteIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Deferred to the UI message queue instead of running inside the constructor.
        post(new DeleteIconRunnable(this,context));
    }
}
