/*
 * A toolbar view that inflates a layout holding a back button, a title, a right-hand text and a
 * container for a custom title, and exposes setters for each. It must be created with an Activity
 * context, because the back button's default action calls that activity's onBackPressed. The
 * right-hand text becomes visible through the setters that give it text or a background. Its
 * height is always measured as exactly 48dp, whatever the parent asks for.
 */
package com.alsaria.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class LvmmToolBarView extends RelativeLayout {

    /**
     * With attachToRoot true, inflate returns the root passed in, so this field refers to this
     * view itself and the lookups in initViews search its new children.
     */
    private ViewGroup toolBarLayout = null; // 导航栏的layout

    /**
     * Package-private so NavigationClickListener can reach the activity.
     */
    Activity activity;

    private TextView titleView;
    private TextView rightTextView;
    private ImageButton navigationButton;
    private ViewGroup customTitleContainer = null;


    public LvmmToolBarView(Context context) {
        this(context, null);
        if (ClassVerifier.preventVerify) {
        }
    }

    public LvmmToolBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ClassCastException here means the view was built or inflated with a context that is
        // not an Activity.
        activity = (Activity) context;
        // Every instance gets the same id, so a lookup by it from a common ancestor finds only one
        // of them.
        setId(R.id.toolBar);
        // The order matters: setupNavigation uses navigationButton, which initViews assigns.
        initViews(context);
        setupNavigation();
        initExtras();
    }

    private void initViews(Context context) {
        DisplayUtils.setBackground(this, new ColorDrawable(getResources().getColor(R.color.color_fafafa)));

        //获取到导航栏的布局，绑定到这个View上
        toolBarLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toolbar_layout, this, true);

        // 绑定相对应的view
        navigationButton = (ImageButton) toolBarLayout.findViewById(R.id.navigationIcon);
        titleView = (TextView) toolBarLayout.findViewById(R.id.toolBarTitle);
        rightTextView = (TextView) toolBarLayout.findViewById(R.id.toolBarRight);

        customTitleContainer = (ViewGroup) toolBarLayout.findViewById(R.id.customTitleView);
    }

    private void setupNavigation() {
        navigationButton.setImageResource(R.drawable.v7_fanhui);
        // setNavClickListener replaces this default back action.
        navigationButton.setOnClickListener(new NavigationClickListener(this));

    }


    private void initExtras() {
    }

    /**
     * Each call adds another child to the container; earlier custom views stay.
     */
    public void setCustomTitleView(View customView) {
        titleView.setVisibility(View.GONE);
        customTitleContainer.addView(customView);
    }

    public void setRightBackground(int res) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setBackgroundResource(res);
    }

    /**
     * Takes a color resource id, not a color value: the id goes through getResources().getColor,
     * so an ARGB value that is not a resource id makes it throw Resources.NotFoundException.
     */
    @Override
    public void setBackgroundColor(int colorRes) {
        super.setBackgroundColor(getResources().getColor(colorRes));
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightText(String title) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(title);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setNavClickListener(OnClickListener listener) {
        navigationButton.setOnClickListener(listener);
    }

    public void setNavVisibility(int visibility) {
        navigationButton.setVisibility(visibility);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width follows the parent's spec; height is replaced by an EXACTLY spec of 48dp converted
        // to pixels, so wrap_content or match_parent heights have no effect.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(DisplayUtils.dpToPx(48), MeasureSpec.EXACTLY));
    }



    /** The navigation button goes back, as the system back key does. */
    static class NavigationClickListener implements OnClickListener {
        private final LvmmToolBarView toolBarView;

        NavigationClickListener(LvmmToolBarView toolBarView) {
            this.toolBarView = toolBarView;
        }

        @Override
        public void onClick(View v) {
            toolBarView.activity.onBackPressed();
        }
    }
}
