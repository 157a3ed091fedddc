/*
 * Adds a right-side clear icon to an AppCompat edit text, shown only while the view is focused and
 * holds text, and draws an optional grey hint after the typed text. Focus changes drive
 * updateClearIcon, and a touch release on the icon either calls clearClickListener or empties the
 * text. skipTextChange lets onTouchEvent make the following setText skip its cursor and focus
 * work, and it resets after one use.
 */
package com.alsaria.android.foundation.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.alsaria.android.foundation.R;
import com.alsaria.android.foundation.utils.DisplayUtils;

/**
 * 带删除按钮的自定义View
 */
public class ClearView extends AppCompatEditText {

    private boolean initializing = true;
    // No initializer: stays false while the superclass constructor runs.
    private boolean constructed;
    private View.OnClickListener clearClickListener;
    private String placeholder;
    /**
     * 是否显示清除的按钮
     */
    private boolean clearIconEnabled = true;
    private boolean skipTextChange;
    private boolean settingText;

    public ClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializing = false;
        constructed = true;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // The superclass constructor can call setText before this constructor finishes;
        // constructed is still false then, so the cursor and focus work is skipped.
        if(initializing || !constructed) {
            return;
        }
        if(skipTextChange) {
            skipTextChange = false;
            return;
        }
        settingText = true;
        if (text != null) {
            try {
                // Puts the cursor at the end of the new text; any exception from setSelection is
                // swallowed so setText itself does not fail here.
                setSelection(text.length());
            } catch (Exception ignored) {
            }
        }
        // When the view had focus, clearFocus triggers onFocusChanged(false), which hides the
        // clear icon.
        clearFocus();
        settingText = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 判断是否需要调整右间距
        if(getPaddingRight() != 0) {
            return;
        }
        if(!(getParent() instanceof ViewGroup)) {
            return;
        }
        if(((ViewGroup) getParent()).getPaddingRight() != 0) {
            return;
        }
        // Runs only when neither this view nor its parent has right padding; afterwards
        // getPaddingRight is non-zero, so the relayout requested by setPadding returns early
        // instead of repeating.
        setPadding(getPaddingLeft(), getPaddingTop(),
                DisplayUtils.dpToPx(10), getPaddingBottom());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // 获得焦点且有文本,才显示清除图标
        updateClearIcon(focused && !TextUtils.isEmpty(getText().toString()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon band runs from width - totalPaddingRight to width - paddingRight; with width
        // 300, padding 30 and total 80 that is x 220 to 270. Other touches, and non-UP actions
        // inside the band, get default handling.
        if(event.getX() < getWidth() - getTotalPaddingRight()){
            return super.onTouchEvent(event);
        }
        if(event.getX() > getWidth() - getPaddingRight()){
            return super.onTouchEvent(event);
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (clearClickListener != null) {
            clearClickListener.onClick(null);
            return super.onTouchEvent(event);
        }

        updateClearIcon(false);
        // Makes the setText("") below keep the cursor and focus, so the field stays focused after
        // clearing.
        skipTextChange = true;
        setText("");
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getText() == null) {
            return;
        }
        // The hint is drawn only when text exists, starting 10dp past the text's width as measured
        // with the view's own paint.
        if (getText().toString() == null || getText().toString().equals("")) {
            return;
        }
        if (placeholder == null || placeholder.equals("")) {
            return;
        }
        canvas.save();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTextSize(getResources().getDimension(R.dimen.space_14));
        paint.setColor(Color.parseColor("#999999"));
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the font box vertically: height 100, top -30 and bottom 8 give (100 - 8 - 30) /
        // 2 + 30 = 61.
        int baseline = (getHeight() - fm.bottom + fm.top) / 2 - fm.top;
        float viewWidth = getPaint().measureText(getText().toString());
        canvas.drawText(placeholder, viewWidth + DisplayUtils.dpToPx(10), baseline, paint);
        canvas.restore();
    }

    /**
     * 更新清除按钮状态
     * @param show 是否显示
     */
    public void updateClearIcon(boolean show) {
        // No-op while a clear listener is set or the view cannot take focus; otherwise only the
        // right compound drawable is replaced, and it stays empty when clearIconEnabled is false.
        if(clearClickListener != null) {
            return;
        }
        if(!isFocusable() && !isFocusableInTouchMode()) {
            return;
        }
        Drawable[] drawables = getCompoundDrawables();
        Drawable clearIcon = show && clearIconEnabled ? getResources().getDrawable(R.drawable.clear_ic) : null;
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                clearIcon, drawables[3]);
    }

    public boolean isSettingText() {
        return settingText;
    }

    public void setSkipTextChange(boolean skipTextChange) {
        this.skipTextChange = skipTextChange;
    }

    /**
     * 设置placeholder
     */
    public void setPlaceholder(String str) {
        placeholder = str;
    }

    /**
     * 设置是否显示清除按钮
     */
    public void setClearIconEnabled(boolean clearIconEnabled) {
        this.clearIconEnabled = clearIconEnabled;
    }

}
