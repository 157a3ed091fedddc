/*
 * Builds the bar's child views in a fixed left-to-right order in the constructor. The optional
 * ones stay GONE until their getter makes them visible. attach() places the bar as the custom view
 * of the first action bar it finds: the support v7 bar, then the androidx bar, then the platform
 * bar. show() and hide() switch both this view and that action bar. Most getters are aliases
 * returning one of a few shared views, so settings made through one alias are seen through the
 * others.
 */
package com.alsaria.base.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The screen's title bar, shown as the action bar's custom view: a back button on the left (it
 * goes back), a centre area with the title, and buttons on the right. Optional parts (city,
 * favourite, close, search) appear once a screen asks for them.
 */
public class TopBarHelper extends LinearLayout {

    /**
     * Kept for the back click, the keyboard service and the action bar lookups.
     */
    protected final Activity activity;
    private final Button backButton;
    private final TextView cityView;
    private final LinearLayout centerLayout;
    private final TextView titleView;
    private final TextView searchView;
    private final ImageView closeView;
    private final ImageView favoriteView;
    private final ImageView shareView;
    private final ImageView rightImageView;
    private final Button rightButton;
    /**
     * Makes attach() set the custom view only once. It stays false when no action bar was found,
     * so later show() or init() calls try again.
     */
    private boolean attached;

    public TopBarHelper(Activity activity, boolean useCustomView) {
        super(activity);
        this.activity = activity;
        Context context = activity;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffffffff);
        setMinimumHeight(dp(48));

        backButton = new Button(context);
        backButton.setText("返回");
        backButton.setBackgroundColor(0x00000000);
        backButton.setTextColor(0xff333333);
        // backClickListener is a field initializer, which Java runs right after super() and before
        // this body, so it is already set here.
        backButton.setOnClickListener(backClickListener);
        addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));

        // Sits between the back button and the centre area; it stays gone until getCityView().
        cityView = textView(context, 14);
        cityView.setVisibility(GONE);
        addView(cityView);

        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        titleView = textView(context, 18);
        titleView.setSingleLine(true);
        centerLayout.addView(titleView);
        searchView = textView(context, 14);
        searchView.setVisibility(GONE);
        // Width 0 with weight 1 lets the search text take the centre's spare width, while the
        // title wraps its text.
        centerLayout.addView(searchView, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // Weight 1 makes the centre fill the space left by the fixed-width parts, pushing the
        // right-side views to the far end.
        addView(centerLayout, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));

        // imageView() adds each icon as it is created, so the order is close, favourite, share,
        // right image. The right button is added last, and ActionBarView relies on it being the
        // last child.
        closeView = imageView(context);
        favoriteView = imageView(context);
        shareView = imageView(context);
        rightImageView = imageView(context);
        rightButton = new Button(context);
        rightButton.setBackgroundColor(0x00000000);
        rightButton.setTextColor(0xff333333);
        addView(rightButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(48)));

        // Without a custom view, the bar is attached only when init() or show() is first called.
        if (useCustomView) {
            attach();
        }
    }

    private TextView textView(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(0xff333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private ImageView imageView(Context context) {
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(dp(40), dp(40)));
        return view;
    }

    protected int dp(int value) {
        // Rounds half up: with density 1.5, 15 becomes (int)(22.5 + 0.5) = 23.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Hides the keyboard and goes back, as the system back key does. */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The keyboard is hidden only when some view holds focus, since the call needs that
            // view's window token.
            View focus = activity.getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            // Goes back the same way the system back key does, so screens that override
            // onBackPressed handle this button too.
            activity.onBackPressed();
        }
    };

    /** Puts this bar in the activity's action bar, in place of its title. */
    private void attach() {
        if (attached) {
            return;
        }
        // Checked in order support v7, androidx, platform; the first bar found wins and the method
        // returns.
        if (activity instanceof android.support.v7.app.AppCompatActivity) {
            android.support.v7.app.ActionBar bar = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                // Set only once a bar exists, so a failed lookup leaves attach() open to retry.
                attached = true;
                // Home and title are turned off so that this view is all the action bar shows.
                bar.setDisplayShowHomeEnabled(false);
                bar.setDisplayShowTitleEnabled(false);
                bar.setDisplayShowCustomEnabled(true);
                bar.setCustomView(this, new android.support.v7.app.ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }
        }
        if (activity instanceof androidx.appcompat.app.AppCompatActivity) {
            androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                attached = true;
                bar.setDisplayShowHomeEnabled(false);
                bar.setDisplayShowTitleEnabled(false);
                bar.setDisplayShowCustomEnabled(true);
                bar.setCustomView(this, new androidx.appcompat.app.ActionBar.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }
        }
        // Fallback to the platform bar. If it is also null, the view is placed nowhere and
        // attached stays false.
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            attached = true;
            bar.setDisplayShowHomeEnabled(false);
            bar.setDisplayShowTitleEnabled(false);
            bar.setDisplayShowCustomEnabled(true);
            bar.setCustomView(this, new android.app.ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** Shows the bar and returns its back button. */
    public View init() {
        // Attaches before showing; show() also calls attach(), which the flag turns into a no-op
        // the second time.
        attach();
        show();
        return backButton;
    }

    /**
     * setup, apply and initBar all act exactly like init.
     */
    public View setup() {
        return init();
    }

    public View apply() {
        return init();
    }

    public View initBar() {
        return init();
    }

    public void show() {
        // Attaching here lets a bar built with useCustomView false appear on its first show().
        attach();
        setVisibility(VISIBLE);
        // Shows the whole action bar as well as this view, since hide() may have hidden it.
        setActionBarShown(true);
    }

    public void hide() {
        // The bar stays attached, so a later show() only makes it visible again and does not set
        // the custom view anew.
        setVisibility(GONE);
        setActionBarShown(false);
    }

    private void setActionBarShown(boolean shown) {
        // Same bar order as attach(), and each bar is null-checked first. The else-if chain
        // toggles only one bar.
        if (activity instanceof android.support.v7.app.AppCompatActivity
                && ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar() != null) {
            android.support.v7.app.ActionBar bar = ((android.support.v7.app.AppCompatActivity) activity).getSupportActionBar();
            if (shown) {
                bar.show();
            } else {
                bar.hide();
            }
        } else if (activity instanceof androidx.appcompat.app.AppCompatActivity
                && ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar() != null) {
            androidx.appcompat.app.ActionBar bar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
            if (shown) {
                bar.show();
            } else {
                bar.hide();
            }
        } else if (activity.getActionBar() != null) {
            if (shown) {
                activity.getActionBar().show();
            } else {
                activity.getActionBar().hide();
            }
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Button getBackButton() {
        return backButton;
    }

    public Button getBackView() {
        return backButton;
    }

    public Button getLeftButton() {
        return backButton;
    }

    public Button getLeftView() {
        return backButton;
    }

    public TextView getCityView() {
        cityView.setVisibility(VISIBLE);
        return cityView;
    }

    public TextView getSearchView() {
        // The title is swapped for the search text; nothing in this class makes the title visible
        // again.
        titleView.setVisibility(GONE);
        searchView.setVisibility(VISIBLE);
        return searchView;
    }

    /** The centre area, for a screen's own view (a search box, tabs) in place of the title. */
    public LinearLayout getCenterLayout() {
        // Shared by getContainer, getCustomContainer, getContentLayout and getContentView, which
        // return this same layout.
        return centerLayout;
    }

    public LinearLayout getContainer() {
        return centerLayout;
    }

    public LinearLayout getCustomContainer() {
        return centerLayout;
    }

    public LinearLayout getContentLayout() {
        return centerLayout;
    }

    public LinearLayout getContentView() {
        return centerLayout;
    }

    /**
     * Unlike the icons, this button is never hidden here; until given text it shows empty but
     * still takes its place.
     */
    public Button getRightButton() {
        return rightButton;
    }

    public Button getRightView() {
        return rightButton;
    }

    public Button getRightTextView() {
        return rightButton;
    }

    public Button getRightText() {
        return rightButton;
    }

    public Button getActionButton() {
        return rightButton;
    }

    public ImageView getRightImageView() {
        // Like the other optional getters, fetching the view makes it visible.
        rightImageView.setVisibility(VISIBLE);
        return rightImageView;
    }

    public ImageView getFavoriteView() {
        favoriteView.setVisibility(VISIBLE);
        return favoriteView;
    }

    public ImageView getShareView() {
        shareView.setVisibility(VISIBLE);
        return shareView;
    }

    public ImageView getCloseView() {
        closeView.setVisibility(VISIBLE);
        return closeView;
    }
}
