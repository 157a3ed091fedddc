/*
 * Lays out home-page cube images in one of four grid patterns chosen by mode, on a width split
 * 407/401/401 out of 1209 units with a gap between columns. fillTags caps the list for the mode,
 * sets the mode and appends one HomeCubeLayout per item, optionally with an "active" overlay image
 * loaded after a delay. onMeasure sizes the children from those ratios and fixes this view's
 * height. onLayout then places the children, using child 0's measured width as the first column.
 * Plain clicks, overlay clicks and overlay close events go to the OnTagListener.
 */
package com.alsaria.android.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.main.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 按 mode 以不同网格方式排列首页方块图的容器
 */
public class CtripTagView extends ViewGroup {

  private OnTagListener listener;
  /**
   * The 0.5dp default is converted to pixels and truncated by the int cast, so it is 0 px at
   * density 1.0 and 1 px at density 2.0; the spacing attribute can override it.
   */
  private int spacing =
      (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
          getResources().getDisplayMetrics());
  /**
   * Color of the placeholder and error drawables shown while cube images load; it is 0 unless the
   * childColor attribute sets it.
   */
  private int childColor = 0;
  /**
   * Grid pattern 1 to 4. Any other value skips measuring and placing children and measures this
   * view 0 px tall.
   */
  private int mode;

  /**
   * Takes the mode directly and reads no XML attributes, so spacing and childColor keep their
   * defaults.
   */
  public CtripTagView(Context context, int mode) {
    super(context);
    this.mode = mode;
  }

  public CtripTagView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(context, attrs);
  }

  public CtripTagView(Context context) {
    this(context, null);
  }

  public CtripTagView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CtripTagView);
    try {
      // The mode falls back to 1 when the attribute is absent.
      mode = array.getInt(R.styleable.CtripTagView_multiple, 1);
      spacing = array.getDimensionPixelSize(R.styleable.CtripTagView_spacing, spacing);
      childColor = array.getColor(R.styleable.CtripTagView_childColor, childColor);
    } finally {
      // Recycling in finally releases the TypedArray even if a read throws.
      array.recycle();
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int paddingLeft = getPaddingLeft();
    int paddingTop = getPaddingTop();

    int count = getChildCount();

    for (int i = 0; i < count; i++) {
      // Every left edge below starts from child 0's width, which is the wider 407-unit column; the
      // other children's own widths give the 401-unit columns.
      int widthOfFirstChild = getChildAt(0).getMeasuredWidth();
      View childAt = getChildAt(i);
      // Mode 1: child 0 fills the left column at full height, and children 1 and 2 take columns 1
      // and 2 of the top row. Children 3 and 4 are shifted one column right so that they sit under
      // 1 and 2.
      switch (mode) {
        case 1:
          if (i == 0) {
            childAt.layout(paddingLeft, paddingTop, paddingLeft + widthOfFirstChild, paddingTop
                + childAt.getMeasuredHeight());
          } else {
            int column = i % 3;
            int row = i / 3;
            // Example with spacing 10, no padding and widths 407 and 401: child 1 gets left 417
            // and child 2 gets left 828, ending at 1229.
            int left =
                paddingLeft + widthOfFirstChild + (column - 1) * childAt.getMeasuredWidth()
                    + column * spacing;
            int top = paddingTop;
            // In row 1, column i%3 is one less than the target column, so left moves one column
            // plus one gap to the right. Child 3 (column 0) lands at column 1 and child 4 at
            // column 2, and top drops by child 2's height plus a gap.
            if (row != 0) {
              top += getChildAt(2).getMeasuredHeight() + spacing;
              left += spacing + childAt.getMeasuredWidth();
            }
            childAt.layout(left, top, left + childAt.getMeasuredWidth(), top
                + childAt.getMeasuredHeight());
          }
          break;
        // Mode 2: plain rows of three. For column 0 the left formula reduces to paddingLeft,
        // because those children share child 0's width; top is row * (height + spacing).
        case 2:
          int column = i % 3;
          int row = i / 3;
          int left =
              paddingLeft + widthOfFirstChild + (column - 1) * childAt.getMeasuredWidth()
                  + column * spacing;
          int top = paddingTop + (row * childAt.getMeasuredHeight()) + (row * spacing);
          childAt.layout(left, top, left + childAt.getMeasuredWidth(), top
              + childAt.getMeasuredHeight());
          break;
        // Mode 3: child 0 fills the left column and the rest form a 2x2 block to its right.
        // Children 3 and 4 are shifted one column right as in mode 1 and moved down by one child
        // height plus spacing.
        case 3:
          if (i == 0) {
            childAt.layout(paddingLeft, paddingTop, paddingLeft + widthOfFirstChild, paddingTop
                + childAt.getMeasuredHeight());
          } else {
            column = i % 3;
            row = i / 3;
            left =
                paddingLeft + widthOfFirstChild + (column - 1) * childAt.getMeasuredWidth()
                    + column * spacing;
            top = paddingTop + (row * childAt.getMeasuredHeight()) + (row * spacing);
            if (i >= 3)
              left += spacing + childAt.getMeasuredWidth();
            childAt.layout(left, top, left + childAt.getMeasuredWidth(), top
                + childAt.getMeasuredHeight());
          }

          break;
        // Mode 4: two rows of three equal-height cubes, with column 0 at paddingLeft using child
        // 0's width.
        case 4:
          column = i % 3;
          row = i / 3;
          top = paddingTop + row * (childAt.getMeasuredHeight() + spacing);
          if (column == 0) {
            left = paddingLeft;
            childAt.layout(left, top, left + widthOfFirstChild, top + childAt.getMeasuredHeight());
          } else {
            left =
                paddingLeft + widthOfFirstChild + (column - 1) * childAt.getMeasuredWidth()
                    + column * spacing;
            childAt.layout(left, top, left + childAt.getMeasuredWidth(), top
                + childAt.getMeasuredHeight());
          }
          break;
      }
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int paddingStart = getPaddingLeft();
    int paddingTop = getPaddingTop();
    int paddingEnd = getPaddingRight();
    int paddingBottom = getPaddingBottom();

    int count = getChildCount();

    // This is the width left for the three columns after two inter-column gaps and horizontal
    // padding; 407 + 401 + 401 = 1209, so the columns fill it exactly.
    int width = (MeasureSpec.getSize(widthMeasureSpec) - 2 * spacing - paddingStart - paddingEnd);

    int height = 0;

    int halfSpacing = spacing / 2;
    View child;
    switch (mode) {
      case 1:
        // Example: spacing 10, no padding and a spec width of 1229 give width 1209 and height 305.
        // Child 0 becomes 407x305, children 1 and 2 become 401x131 and children 3 to 5 become
        // 401x164, so 131 + 10 + 164 fills 305. Children from index 6 on are not measured.
        height = width * 305 / 1209;
        for (int i = 0; i < count; i++) {
          child = getChildAt(i);
          int row = i / 3;
          int otherRows = height * 136 / 305 - halfSpacing;
          if (i == 0) {
            child.measure(MeasureSpec.makeMeasureSpec(width * 407 / 1209, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
          } else {
            if (row == 0) {
              child.measure(MeasureSpec.makeMeasureSpec(width * 401 / 1209, MeasureSpec.EXACTLY),
                  MeasureSpec.makeMeasureSpec(otherRows, MeasureSpec.EXACTLY));
            } else if (row == 1) {
              otherRows = height * 169 / 305 - halfSpacing;
              child.measure(MeasureSpec.makeMeasureSpec(width * 401 / 1209, MeasureSpec.EXACTLY),
                  MeasureSpec.makeMeasureSpec(otherRows, MeasureSpec.EXACTLY));
            }
          }
        }
        height = paddingTop + height + paddingBottom;
        break;

      case 2:
        // Each row is 166/1209 of the width, and rows is count/3 rounded up. The total height adds
        // one gap between each pair of rows.
        height = width * 166 / 1209;
        int row = count / 3;

        if (count % 3 != 0)
          row++;
        for (int i = 0; i < count; i++) {
          child = getChildAt(i);
          if (i % 3 == 0) {
            child.measure(MeasureSpec.makeMeasureSpec(width * 407 / 1209, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
          } else {
            child.measure(MeasureSpec.makeMeasureSpec(width * 401 / 1209, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
          }
        }
        height = paddingTop + row * height + (row - 1) * spacing + paddingBottom;
        break;
      case 3:
        // The whole block is 272/1209 of the width. Each right-side child gets half of it less
        // half a gap, so two of them plus the spacing match child 0's height.
        height = width * 272 / 1209;
        for (int i = 0; i < count; i++) {
          child = getChildAt(i);
          if (i == 0) {
            child.measure(MeasureSpec.makeMeasureSpec(width * 407 / 1209, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
          } else {
            child.measure(MeasureSpec.makeMeasureSpec(width * 401 / 1209, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((height - spacing) / 2, MeasureSpec.EXACTLY));
          }
        }
        height = paddingTop + height + paddingBottom;
        break;
      case 4:
        // Every child gets half the 272/1209 block less half a gap, which forms two equal rows.
        height = width * 272 / 1209;
        for (int i = 0; i < count; i++) {
          child = getChildAt(i);
          int column = i % 3;
          if (column == 0) {
            child.measure(MeasureSpec.makeMeasureSpec(width * 407 / 1209, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((height - spacing) / 2, MeasureSpec.EXACTLY));
          } else {
            child.measure(MeasureSpec.makeMeasureSpec(width * 401 / 1209, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((height - spacing) / 2, MeasureSpec.EXACTLY));
          }
        }
        height = paddingTop + height + paddingBottom;
        break;
    }
    // Only the height is forced to EXACTLY; the width comes from the incoming spec through default
    // View measuring.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
  }

  public void setListener(OnTagListener listener) {
    this.listener = listener;
  }

  public void fillTags(List<CrumbInfoModel.Info> houseCubes, boolean repeat, final int mode) {

    // Modes 1 and 3 take at most 5 items, mode 2 at most 3 and mode 4 at most 6; any other mode
    // takes the whole list.
    int houseCubesSize = houseCubes.size();
    switch (mode) {
      case 1:
      case 3:
        houseCubesSize = houseCubesSize > 5 ? 5 : houseCubesSize;
        break;
      case 2:
        houseCubesSize = houseCubesSize > 3 ? 3 : houseCubesSize;
        break;
      case 4:
        houseCubesSize = houseCubesSize > 6 ? 6 : houseCubesSize;
        break;
    }

    // Existing children are not removed, so the new cubes are appended after any already present.
    setMode(mode);

    final Context context = getContext();
    for (int i = 0; i < houseCubesSize; i++) {
      final CrumbInfoModel.Info info = houseCubes.get(i);
      final String title = info.getTitle();
      final String url = info.getLarge_image();
      final HomeCubeLayout layout = new HomeCubeLayout(context);
      final boolean hasactive;
      RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);


      String activeStatus = info.getActive_status();
      String activeImage = info.getActive_image();
      String activeUrl = info.getActive_url();
      // An item gets the active overlay only when repeat is true, active_status is exactly "1" and
      // both the active image and the active url are non-empty.
      if (repeat && !StringUtils.isEmpty(activeStatus) && "1".equals(activeStatus)
          && !StringUtils.isEmpty(activeImage) && !StringUtils.isEmpty(activeUrl)) {
        final ImageView activeView = new ImageView(context);
        activeView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A relative image path is prefixed with a fixed image host.
        if (!activeImage.startsWith("http"))
          activeImage = "http://img.example/pics/" + activeImage;

        final String imageUrl = activeImage;
        // Loads the overlay 500 ms later. The context is cast to Activity, so this view must live
        // in an Activity; on API 17 and up, where isDestroyed exists, the load is skipped once
        // that Activity is destroyed.
        postDelayed(new Runnable() {
          @Override
          public void run() {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
              return;
            }

            Glide.with(activity).load(imageUrl)
                .placeholder(new ColorDrawable(childColor))
                .error(new ColorDrawable(childColor)).into(activeView);
          }
        }, 500);

        final int cubeIndex = i;
        // After 3000 ms the cube's close listener is installed. It reports onAutoCubeClosed with
        // this cube's index, but only while the cube still has a parent.
        postDelayed(new Runnable() {
          @Override
          public void run() {
            layout.setOnCubeClickListener(new HomeCubeLayout.OnCubeClickListener() {
              @Override
              public void onCubeClick(HomeCubeLayout layout) {
                if (layout.getParent() == null) {
                  return;
                }
                listener.onAutoCubeClosed(CtripTagView.this, cubeIndex);
              }
            });
          }
        }, 3000);
        hasactive = true;
        lastShowTime = System.currentTimeMillis();
        // The overlay view is added to the cube before the regular image.
        layout.addView(activeView, lp);

      } else {
        hasactive = false;
      }

      ImageView iv = new ImageView(context);
      if (!StringUtils.isEmpty(title)) {
        iv.setContentDescription(title); // 设置资源描述
      }
      iv.setScaleType(ImageView.ScaleType.FIT_XY);
      // index, title and hasactive are captured per cube for its click listener.
      final int index = i;

      Glide.with(getContext()).load(url)
          .placeholder(new ColorDrawable(childColor))
          .error(new ColorDrawable(childColor)).into(iv);

      layout.addView(iv, lp);
      layout.setOnClickListener(new OnClickListener() {
        // Each cube keeps its own click time. Clicks within 300 ms by elapsedRealtime are
        // dropped.
        private long lastClickTime = 0;

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
          NBSActionInstrumentation.onClickEventEnter(v, this);
          final long now = SystemClock.elapsedRealtime();
          // A null listener drops the click without updating lastClickTime.
          if (listener != null && ((now - lastClickTime) > 300)) {
            lastClickTime = now;
            // A click goes to onAutoCubeClick only if this cube was built with an overlay and
            // still reports it shown; otherwise onTagClick receives the view, index and title.
            if (hasactive && layout.isActiveShown()) {
              listener.onAutoCubeClick(CtripTagView.this, index);
            } else {
              listener.onTagClick(CtripTagView.this, v, index, title);
            }
          }
          NBSActionInstrumentation.onClickEventExit();
          SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
      });

      addView(layout);

    }


  }

  /**
   * Wall-clock millis at which fillTags last prepared an active overlay; it stays 0 until then.
   */
  long lastShowTime;

  /**
   * Stores the mode and requests a new measure and layout pass so the grid follows it.
   */
  public void setMode(int mode) {
    this.mode = mode;
    requestLayout();
  }

  /**
   * Each callback receives this view and the cube's position in the filled list.
   */
  public interface OnTagListener {
    void onTagClick(CtripTagView layout, View tagView, int position, String title);

    void onAutoCubeClosed(CtripTagView ctrip_home_cube, int cubeIndex);

    void onAutoCubeClick(CtripTagView ctrip_home_cube, int cubeIndex);
  }
}
