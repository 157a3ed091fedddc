/*
 * Gives an EditText its clear-icon behaviour through a posted task rather than directly in the
 * constructor. The nested runnable is public and accepts any EditText, so the same focus, text and
 * touch listeners can be put on plain fields too.
 */
package com.alsaria.base.view.editwidget;

import com.alsaria.android.foundation.uikit.view.editwidget.ClearTouchListener;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconWatcher;
import com.alsaria.android.foundation.uikit.view.editwidget.ClearIconHelper;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DeleteIconEditText extends EditText{

    public DeleteIconEditText(Context context) {
        this(context,null);

    }


    public DeleteIconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The single-argument constructor delegates here with null attrs, so both constructors
        // post the same task.
        post(new DeleteIconRunnable(this,context));
    }

    /** Gives the field its clear icon: shown while focused with text, a tap on it clears. */
    public static class DeleteIconRunnable implements Runnable {
        private final EditText editText;
        private final Context context;

        public DeleteIconRunnable(EditText editText, Context context) {
            this.editText = editText;
            this.context = context;
        }

        @Override
        public void run() {
            // The focus and touch listeners replace any set before this runs. The text watcher is
            // added alongside any existing watchers.
            editText.setOnFocusChangeListener(new ClearIconHelper(editText));
            editText.addTextChangedListener(new ClearIconWatcher(context, editText));
            editText.setOnTouchListener(new ClearTouchListener(editText));
        }
    }
}
