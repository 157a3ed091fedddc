/*
 * Draws month title bands above calendar rows and pins the current month's title at the top of the
 * list. A row gets a band when any of its seven cells reports status "1", and getItemOffsets
 * reserves space above that row for it. onDraw adds a one-pixel divider under rows that precede
 * such a row or lie at the end. onDrawOver paints the bands, then the sticky header, pushed upward
 * while a different month's band slides under it. Rows are fixed groups of seven adapter
 * positions.
 */
package com.alsaria.route.date.view.dateCalendar.basic;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;

public class StickyDecoration extends RecyclerView.ItemDecoration {
  private DateInfoProvider dataProvider;
  // Text
  private TextPaint textPaint;
  @ColorInt private int headerBackgroundColor = Color.WHITE;
  /**
   * Pixel height of both the per-row bands and the sticky header; offsets and drawing all use it.
   */
  private int headerHeight = DisplayUtils.dpToPx(40);

  // Divider
  private static final int[] ATTRS = new int[] {android.R.attr.listDivider};
  private Paint headerBackgroundPaint;
  private Paint dividerPaint;
  @ColorInt private int dividerColor = Color.parseColor("#CCCCCC");
  private int dividerHeight = 0;
  private Drawable divider;

  /**
   * Title shown in the sticky header; kept across frames and replaced only when the first visible
   * position's title changes.
   */
  private String currentHeader;

  private StickyDecoration(Context context, DateInfoProvider provider) {
    final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
    divider = typedArray.getDrawable(0);
    typedArray.recycle();
    dividerPaint = new Paint();
    dividerPaint.setColor(dividerColor);
    dataProvider = provider;
    headerBackgroundPaint = new Paint();
    headerBackgroundPaint.setColor(headerBackgroundColor);
    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    textPaint.setTextSize(DisplayUtils.dpToPx(14));
    textPaint.setColor(Color.BLACK);
    textPaint.setTextAlign(Paint.Align.CENTER);
  }

  public static class StickyDecorationBuilder {
    private StickyDecoration decoration;

    /**
     * Private, so create is the only way in; build returns the same instance on every call.
     */
    private StickyDecorationBuilder(Context context, DateInfoProvider provider) {
      decoration = new StickyDecoration(context, provider);
    }

    public static StickyDecorationBuilder create(Context context, DateInfoProvider provider) {
      return new StickyDecorationBuilder(context, provider);
    }

    public StickyDecoration build() {
      return decoration;
    }
  }

  @Override
  public void getItemOffsets(
      Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view);
    String headerText = headerTextAt(position);
    if (headerText == null) {
      return;
    }

    // Position 0 and every cell in a band row get headerHeight of top space. Other cells get a
    // 1-pixel bottom if the next row needs a band or they are among the last seven; otherwise they
    // get super's empty offsets.
    if (position == 0 || hasAvailableInRow(view, parent)) {
      outRect.top = headerHeight;
    } else {
      if (isRowBeforeAvailable(view, parent)) {
        outRect.bottom = 1;
      } else {
        super.getItemOffsets(outRect, view, parent, state);
      }
    }
  }

  private boolean isRowBeforeAvailable(View view, RecyclerView parent) {
    int itemCount = parent.getAdapter().getItemCount();
    int position = parent.getChildAdapterPosition(view);
    // Any of the last seven positions counts as true, so the final row always gets a divider.
    if (position + 1 == itemCount
        || position + 2 == itemCount
        || position + 3 == itemCount
        || position + 4 == itemCount
        || position + 5 == itemCount
        || position + 6 == itemCount
        || position + 7 == itemCount) {
      return true;
    }
    // Start of the next row: position 10 gives (1 + 1) * 7 = 14, so positions 14 to 20 are
    // checked.
    int start = (position / 7 + 1) * 7;
    for (int i = 0; i < 7; i++) {
      String status = dataProvider.getStatus(start + i);
      if ("1".equals(status)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    drawDividers(c, parent);
  }

  private void drawDividers(Canvas c, RecyclerView parent) {
    int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = parent.getChildAt(i);
      RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
      if (isRowBeforeAvailable(view, parent)) {
        final int left = view.getLeft() - params.leftMargin;
        final int right = view.getRight() + params.rightMargin;
        // A one-pixel line along the child's bottom edge, widened by its side margins.
        final int top = view.getBottom();
        final int bottom = top + 1;
        divider.setBounds(left, top, right, bottom);
        divider.draw(c);
      }
    }
  }

  @Override
  public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
    super.onDrawOver(c, parent, state);
    int count = parent.getChildCount();
    // Paint config
    int left = parent.getPaddingLeft();
    int right = parent.getWidth() - parent.getPaddingRight();
    int height = headerHeight;

    // need sticky part
    float bottom;
    float stickyTop = 0;

    // get RecyclerView's top child position
    GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
    int fcvp = lm.findFirstVisibleItemPosition();
    String firstHeaderTitle = dataProvider.getHeaderText(fcvp);

    // An empty title becomes a single space so drawText always has text, and currentHeader is
    // non-null for the equals check below.
    if (TextUtils.isEmpty(firstHeaderTitle)) {
      currentHeader = " ";
    } else if (!firstHeaderTitle.equals(currentHeader)) {
      currentHeader = firstHeaderTitle;
    }

    for (int i = 0; i < count; i++) {
      View view = parent.getChildAt(i);
      int dateIndex = parent.getChildAdapterPosition(view);
      // RecyclerView out of screen may delay removed. ignore its.
      // the viewholder's position will be -1 when it has been removed.
      if (dateIndex == RecyclerView.NO_POSITION) {
        continue;
      }
      if (!hasAvailableInRow(view, parent)) continue;
      final float viewTop = view.getTop();
      // bottom is the band's upper edge, headerHeight above the row top.
      bottom = viewTop - height;
      String headerText = dataProvider.getHeaderText(dateIndex);

      // Draw the header background and its text just above the row.
      c.drawRect(left, bottom, right, viewTop, headerBackgroundPaint);
      Paint.FontMetrics fm = textPaint.getFontMetrics();
      // Distance from the header bottom up to the text baseline.
      float textOffsetY = (headerHeight - (fm.bottom - fm.top)) / 2 + fm.bottom;
      float baseLine = viewTop - textOffsetY;
      c.drawText(headerText, (right - left) / 2 + left, baseLine, textPaint);

      if (bottom < headerHeight) {
        // A different header entering the sticky area pushes the sticky header up.
        if (!currentHeader.equals(headerText)) {
          // Example: a new month's row at viewTop 60 gives bottom 20, so stickyTop is 40 - 20 = 20
          // and the sticky header is drawn from -20 to 20, rising as the row scrolls up.
          stickyTop = headerHeight - bottom;
        }
      }
    }

    // draw sticky header
    c.drawRect(left, 0 - stickyTop, right, headerHeight - stickyTop, headerBackgroundPaint);
    Paint.FontMetrics fm = textPaint.getFontMetrics();
    float textOffsetY = (headerHeight - (fm.bottom - fm.top)) / 2 + fm.bottom;
    // Same centering as the bands, measured from the sticky header's bottom edge and shifted up by
    // stickyTop.
    float baseLine = headerHeight - textOffsetY - stickyTop;
    int centerX = (right - left) / 2 + left;
    c.drawText(currentHeader, centerX, baseLine, textPaint);
  }

  private String headerTextAt(int position) {
    if (dataProvider != null) {
      return dataProvider.getHeaderText(position);
    }
    return null;
  }

  private boolean hasAvailableInRow(View view, RecyclerView parent) {
    // Get the row.
    int start = parent.getChildAdapterPosition(view) / 7 * 7;
    // The row start is the position rounded down to a multiple of seven, so position 16 checks 14
    // to 20.
    for (int i = 0; i < 7; i++) {
      String status = dataProvider.getStatus(start + i);
      if ("1".equals(status)) {
        return true;
      }
    }
    return false;
  }
}
