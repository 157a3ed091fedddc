/*
 * Draws a rating summary panel: a left column with a positive-rate label, a large average score
 * and a star bar, then a vertical divider, then the other per-dimension scores in two columns.
 * bindData rebuilds every child from a ClientLatitudeStatisticVO and stores them in fields, which
 * onMeasure, onLayout and dispatchDraw then read. Those three fall back to default behaviour until
 * bindData has met the overall entry and set rateLabel. onFinishInflate creates the paint and
 * display metrics they use, so the view has to be inflated from XML before it is measured.
 * Horizontal positions come from the screen width, not from the view's own width.
 */
package com.alsaria.comment.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.StarView;
import com.alsaria.android.ui.textview.TextViewUtils;
import com.alsaria.comment.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CommentLatitudeView extends ViewGroup {

    /**
     * Set only when bindData meets the overall entry. Measure, layout and draw treat a non-null
     * value as the sign that avgScoreView and starView are ready too.
     */
    private TextView rateLabel;
    private TextView avgScoreView;
    private StarView starView;
    /**
     * One label per non-overall dimension, in data order. Layout pairs them by index into rows of
     * two.
     */
    private ArrayList<TextView> itemViews;

    private Paint linePaint;

    /**
     * Assigned only in onFinishInflate. dpToPx, onMeasure, onLayout and dispatchDraw all read it.
     */
    private DisplayMetrics displayMetrics;

    public CommentLatitudeView(Context context) {
        super(context);
    }

    public CommentLatitudeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentLatitudeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the label as a child right away, so each call grows the child list. bindData clears the
     * children before it creates new ones.
     */
    private TextView createLabel(int sp, String color, CharSequence content) {
        TextView view = new TextView(getContext());
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextViewUtils.setTextSize(view, sp);
        view.setTextColor(Color.parseColor(color));
        view.setText(content);
        addView(view);

        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The panel stays hidden until bindData gets data that has a statistics list.
        setVisibility(GONE);
        setBackgroundColor(Color.parseColor("#ffffff"));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.parseColor("#d1d1d1"));
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(1f);

        displayMetrics = DisplayUtils.getDisplayMetrics(getContext());
    }

    /**
     * A null data object or a null list leaves the previous content and visibility untouched.
     * Otherwise every child is removed and rebuilt, including a fresh StarView, so repeated calls
     * do not stack views.
     */
    public void bindData(ClientLatitudeStatisticVO data) {
        if (data == null) {
            return;
        }

        if (data.clientLatitudeStatistics == null) {
            return;
        }

        setVisibility(VISIBLE);
        removeAllViews();

        itemViews = new ArrayList<>();

        starView = new StarView(getContext());
        addView(starView);

        for (ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : data.clientLatitudeStatistics) {
            // the overall entry is shown on the left; every other latitude becomes an item on the right
            if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
                // An empty formatted score falls back to "0%". Otherwise a percent sign is
                // appended, so "98" shows as "98%".
                rateLabel = createLabel(12, "#999999", "好评率 " + (StringUtils.isEmpty(model.formatAvgScore) ? 0 + "%" : model.formatAvgScore + "%"));
                avgScoreView = createLabel(24, "#d30775", buildAvgScoreText(model));
                starView.setRating(model.avgScore);
            }
            else {
                // With a name of "Food" and a score of 4.5, the text is "Food: 4.50分" (11
                // characters). The highlight bounds are 5 and 10, which cover the space and the
                // score but not the trailing unit.
                String originText = model.latitudeName + ": " + new DecimalFormat("0.00").format(model.avgScore) + "分";
                SpannableStringBuilder ssb = DisplayUtils.highlightText(originText, "#d30775", model.latitudeName.length() + 1, originText.length() - 1);
                itemViews.add(createLabel(12, "#666666", ssb));
            }
        }
    }

    /**
     * Rounds to one decimal with DecimalFormat's default half-even rounding, so 4.56 becomes "4.6"
     * before formatNumber. The bold style span is exclusive at both ends, so the appended " 分"
     * does not inherit it. Only the last character is shrunk to 12, and the true flag makes that
     * unit dip.
     */
    private SpannableStringBuilder buildAvgScoreText(ClientLatitudeStatisticVO.ClientLatitudeStatisticModel latitudeModel) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(StringUtils.formatNumber(new DecimalFormat("0.0").format(latitudeModel.avgScore)));
        ssb.setSpan(new TextAppearanceSpan(getContext(), R.style.style_24_d30775_bold), 0, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" 分");
        ssb.setSpan(new AbsoluteSizeSpan(12, true), ssb.length() - 1, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rateLabel == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size whatever
        // the parent allows.
        rateLabel.measure(0, 0);
        avgScoreView.measure(0, 0);
        starView.measure(0, 0);

        if (itemViews != null)
            for (TextView itemView : itemViews) {
                itemView.measure(0, 0);
            }

        // By default the height is the left column plus 45dp. With seven or more items the right
        // grid decides instead: 7 items make 4 rows, so the height is 4 × item height + 3 × 10dp +
        // 30dp. Below seven, only the left column sets the height.
        int height = rateLabel.getMeasuredHeight() + avgScoreView.getMeasuredHeight() + starView.getMeasuredHeight() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, displayMetrics);
        if (itemViews != null && itemViews.size() >= 7) {
            int line = (int) Math.ceil(itemViews.size() / 2d);
            height = itemViews.get(0).getMeasuredHeight() * line + (line - 1) * dpToPx(10) + dpToPx(30);
        }

        // The height is forced EXACTLY to the computed value, and the parent's height constraint
        // is ignored. The width still follows the parent spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Centres the view horizontally on baseLeft. Integer halving drops a pixel for odd widths: a
     * width of 51 is laid out as 25 + 25.
     */
    private void layoutCentered(View view, int baseLeft, int top) {
        view.layout(baseLeft - view.getMeasuredWidth() / 2, top, baseLeft + view.getMeasuredWidth() / 2, top + view.getMeasuredHeight());
    }

    private int dpToPx(float dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, displayMetrics);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (rateLabel == null) {
            return;
        }

        // The left column is centred at 3/16 of the screen width, half of the divider's 3/8. On a
        // 1080px screen the centre is 202 and the divider is at 405.
        int baseLeft = displayMetrics.widthPixels * 3 / 16;

        // The column's top is half of what remains after the three children's heights and 15dp.
        int baseTop = (getMeasuredHeight() - rateLabel.getMeasuredHeight() - avgScoreView.getMeasuredHeight() - starView.getMeasuredHeight() - dpToPx(15)) / 2;
        layoutCentered(rateLabel, baseLeft, baseTop);
        baseTop += rateLabel.getMeasuredHeight();

        layoutCentered(avgScoreView, baseLeft, baseTop);
        baseTop += avgScoreView.getMeasuredHeight() + dpToPx(5);

        layoutCentered(starView, baseLeft, baseTop);

        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }

        // Half of the free space left in a 5/16-screen-wide column after the first item's width.
        // On a 1080px screen with a 200px item this is (337 − 200) / 2 = 68. Every item uses the
        // first item's width.
        int offset = (displayMetrics.widthPixels * 5 / 16 - itemViews.get(0).getMeasuredWidth()) / 2;
        int line = (int) Math.ceil(itemViews.size() / 2d);
        // Centres the rows vertically with 10dp gaps, using the first item's height for every row.
        int top = (getMeasuredHeight() - line * itemViews.get(0).getMeasuredHeight() - (line - 1) * dpToPx(10)) / 2;

        // items are laid out in two columns to the right of the divider
        for (int i = 0; i < itemViews.size(); i++) {
            TextView textView = itemViews.get(i);
            // baseLeft × 20 / 10 doubles baseLeft, which puts it at about the divider. Even
            // indexes start one offset past it. Odd indexes start three offsets plus one item
            // width past it, minus DisplayUtils.dip2px(5).
            int left = baseLeft * 20 / 10 + (i % 2 * 2 + 1) * offset + (i % 2) * itemViews.get(0).getMeasuredWidth() - (i % 2) * DisplayUtils.dip2px(5);
            // ceil((i + 1) / 2) − 1 gives the row number: i = 0 and 1 land in row 0, and i = 2 and
            // 3 in row 1.
            textView.layout(left, top + (int) (Math.ceil((i + 1) / 2d) - 1) * (itemViews.get(0).getMeasuredHeight() + (int) dpToPx(10)), left + textView.getMeasuredWidth(), top + (int) (Math.ceil((i + 1) / 2d) - 1) * (itemViews.get(0).getMeasuredHeight() + (int) dpToPx(10)) + textView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (rateLabel == null) {
            return;
        }

        // The divider sits at 3/8 of the screen width, inset 5dp at the top and bottom. A hairline
        // runs along the last pixel row. Because both are drawn after super.dispatchDraw, they
        // appear above the children.
        float startX = displayMetrics.widthPixels * 3 / 8;
        canvas.drawLine(startX, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics), startX, getMeasuredHeight() - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, displayMetrics), linePaint);
        canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, linePaint);
    }
}
