/*
 * EditText with a tappable clear icon in its right compound drawable slot: focus and text decide
 * whether the icon shows, and a touch release on the icon either calls a clear listener or empties
 * the text. setText also moves the cursor to the end and drops focus, raising updatingText
 * meanwhile so focus listeners can tell that case apart; skipClear lets one setText call bypass
 * that step.
 */
package com.alsaria.ticket.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.ticket.R;

public class ClearView extends AppCompatEditText {
    private View.OnClickListener clearListener;

    private boolean skipClear;

    private boolean updatingText;
    /**
     * False while the TextView superclass constructor runs, because field assignments happen only
     * after super returns; any setText made from that constructor therefore skips the extra
     * handling.
     */
    private boolean ready;

    public ClearView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ready = true;
    }

    @Override
    public void setText(final CharSequence text, BufferType type) {
        super.setText(text, type);
        if(!ready) {
            return;
        }
        // One-shot flag, consumed by the next setText call, so that call keeps focus and cursor as
        // they are.
        if(skipClear) {
            skipClear = false;
            return;
        }
        updatingText=true;
        if(text != null){
            try {
                setSelection(text.length());
            }catch (Exception e){

            }
        }
        this.clearFocus();
      updatingText=false;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Adds 10 dp of right padding only when both this view and its parent have none.
        if(getPaddingRight() != 0 || !(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent=(ViewGroup)getParent();
        if(parent.getPaddingRight() !=0){
            return;
        }
        setPadding(getPaddingLeft(), getPaddingTop(), DisplayUtils.dpToPx(10), getPaddingBottom());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon(focused && !(TextUtils.isEmpty(getText().toString())));
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon spans x from width minus total right padding to width minus plain right
        // padding; with width 300, a 40 px icon and 10 px padding the hit zone is 250 to 290, and
        // touches outside it go straight to the superclass.
        if((event.getX() < (getWidth() - getTotalPaddingRight()))) {//左边区域的点击
            return super.onTouchEvent(event);
        }
        if ((event.getX() > (getWidth() - getPaddingRight() ))){//右侧padding区域的点击
            return super.onTouchEvent(event);
        }
        // The clear fires once per tap.
        if (event.getAction() != MotionEvent.ACTION_UP){//非抬起事件交给父类处理
            return super.onTouchEvent(event);
        }
        if (this.clearListener != null) {//交给自定义监听处理
            this.clearListener.onClick(null);
            return super.onTouchEvent(event);
        }
        // Without a custom listener the icon hides first, then setText with skipClear empties the
        // text while keeping focus; the event still reaches the superclass.
        updateClearIcon(false);
        skipClear = true;
        this.setText("");
        return super.onTouchEvent(event);
    }
    public void updateClearIcon(boolean visible) {
        if(clearListener!=null) {//自定义点击事件,不在自己处理,直接放行
            return;
        }
        if (!this.isFocusable() && !isFocusableInTouchMode()) {//不可获取焦点,也不可聚焦不需要clear
            return;
        }
        Drawable clearDraw=null;
        // Only the right drawable is replaced; the left, top and bottom ones are read back and
        // kept.
        Drawable[] drawables = this.getCompoundDrawables();
        if (visible) {
            clearDraw= getResources().getDrawable(R.drawable.clear_ic);
        } else {
            clearDraw=null;
        }
        this.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], clearDraw, drawables[3]);
    }


    public boolean isUpdatingText() {
        return this.updatingText;
    }


    public void setSkipClear(boolean skip) {
        this.skipClear = skip;
    }

}
