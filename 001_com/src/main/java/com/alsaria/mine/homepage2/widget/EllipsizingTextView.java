/*
 * Shows text on a single line and, when it is too wide, cuts it back one character at a time and
 * ends it with three dots, instead of using the platform's ellipsize setting. Each text change
 * stores the full string and marks the view dirty. The next onDraw lays the full string out with a
 * StaticLayout at the padded width. If it needs more than the line limit, the trimmed string is
 * written back through setText while text-change tracking is paused, so the stored full string is
 * kept.
 */
package com.alsaria.mine.homepage2.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 通过末尾加入"..."实现省略
 */
public class EllipsizingTextView extends AppCompatTextView {

    /**
     * Raised only around this view's own setText calls, so onTextChanged does not replace fullText
     * with the shortened copy.
     */
    private boolean ignoreTextChange = false;
    private String fullText;
    /**
     * A value of -1 makes ellipsize do nothing; init sets the value to 1 through setMaxLines
     * during construction.
     */
    private int maxLines = -1;
    /**
     * Kept in step with setLineSpacing so the measuring StaticLayout wraps lines the same way the
     * displayed text does.
     */
    private float spacingMultiplier = 1.0f;
    private float spacingAdd = 0.0f;
    private String ellipsizedText;
    private Context context;
    /**
     * Set when the text or line limit changes and cleared only after ellipsize finishes, so
     * trimming runs once per change rather than on every draw.
     */
    private boolean dirty;

    public EllipsizingTextView(Context context) {
        this(context, null);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setMaxLines(1);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // ellipsizing is done manually in ellipsize()
    }

    @Override
    public void setMaxLines(int maxLines) {
        // Any requested count is discarded: the widget and the local limit are both pinned to one
        // line, and the text is checked again on the next draw.
        super.setMaxLines(1);
        this.maxLines = 1;
        dirty = true;
    }

    @Override
    public void setLineSpacing(float add,
                               float mult) {
        this.spacingAdd = add;
        this.spacingMultiplier = mult;

        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text,
                                 int start,
                                 int lengthBefore,
                                 int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!ignoreTextChange) {
            // Keeps the untrimmed string so each later trim starts from the whole text, not from
            // an already shortened copy.
            fullText = text.toString();
            dirty = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dirty) {
            // Turns off the platform ellipsis on the superclass directly, because this class's own
            // setEllipsize override ignores calls.
            super.setEllipsize(null);
            ellipsize();
        }

        super.onDraw(canvas);
    }

    private void ellipsize() {
        if (maxLines != -1) {
            Layout layout = buildLayout(fullText);

            if (layout.getLineCount() > maxLines) {
                // Starts from the last character that fits on the allowed lines; for example, if
                // the single line ends at index 20, the first try is the first 20 characters plus
                // the dots.
                int end = layout.getLineEnd(maxLines - 1);

                while (true) {
                    // Post-decrement means each pass trims one more character from fullText.
                    String shortText = fullText.substring(0, end--);
                    ellipsizedText = shortText + "...";

                    if (buildLayout(ellipsizedText).getLineCount() <= maxLines) {
                        // Skips setText when the dotted string equals the full text, which avoids
                        // a needless text change.
                        if (!fullText.equals(ellipsizedText)) {
                            ignoreTextChange = true;
                            try {
                                setText(new SpannableString(ellipsizedText));
                            } finally {
                                ignoreTextChange = false;
                            }
                        }
                        break;
                    }
                }
            } else {
                // The text fits, so the full string is set back; this restores it if an earlier,
                // narrower draw had shortened it.
                ignoreTextChange = true;
                try {
                    setText(fullText);
                } finally {
                    ignoreTextChange = false;
                }
            }
            dirty = false;
        }
    }

    private Layout buildLayout(String text) {
        // Measures with the view's own paint and spacing at the width minus horizontal padding, so
        // the line counts match what the view draws once it has been laid out.
        return new StaticLayout(
                text,
                getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL,
                spacingMultiplier,
                spacingAdd,
                false);
    }

}
