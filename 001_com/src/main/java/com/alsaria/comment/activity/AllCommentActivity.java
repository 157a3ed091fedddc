/*
 * Shows all reviews of one product. On the first window focus it asks CommentRequestUtil for
 * campaign notices. Unless the launch bundle already carries them, it also asks for per-dimension
 * score statistics. Each reply comes back through onSuccess2, keyed by endpoint. The statistics
 * drive refreshTabs, which fills the overall score, star rows and animated dimension bars, then
 * builds one title, query type and list fragment for each nonzero count, all in the same order,
 * for the ViewPager. Related-review count replies later append one more tab, so tabTitles and
 * fragments must stay index-aligned. Buttons and pages stay in sync by matching button text
 * against tabTitles.
 */
package com.alsaria.comment.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.alsaria.android.archmage.annotation.Target;
import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.android.comment.pbc.bean.CommentUrlEnum;
import com.alsaria.android.comment.pbc.bean.RelatedCommentCountModel;
import com.alsaria.android.comment.pbc.bean.RopCmtActivityResponse;
import com.alsaria.android.comment.pbc.presenter.ResultCallback;
import com.alsaria.android.comment.pbc.util.CommentRequestUtil;
import com.alsaria.android.foundation.business.constant.EnumCategoryCodeType;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.uikit.view.ShapedTextView;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.comment.R;
import com.alsaria.comment.fragment.CommentListFragment;
import com.alsaria.comment.fragment.RelatedCommentPagerFragment;
import com.alsaria.comment.fragment.ScrollableContainerFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有点评页面
 */

@Target(path = "/comment/AllCommentActivity")
public class AllCommentActivity extends LvmmBaseActivity implements ResultCallback {
    //控件
    private TextView lotteryView;
    private TextView commentTitleView;
    private ShapedTextView recommendBtn;
    private ShapedTextView lastedBtn;
    private ShapedTextView pictureBtn;
    private ShapedTextView bestBtn;
    private ShapedTextView goodBtn;
    private ShapedTextView badBtn;
    private ShapedTextView relativeBtn;
    /**
     * Holds the tab buttons; bindTabClicks and updateTabStyles walk all of its children and cast
     * each one, so every child must be a ShapedTextView.
     */
    private ViewGroup btnLayout;
    private TextView totalScoreView;
    /**
     * Compact star row that the app bar listener shows only after setStars has tagged it.
     */
    private ViewGroup starsLayout;
    private ViewGroup starLayout;
    private TextView readRankView;
    private ViewGroup latitudeLayout;
    private ViewPager tabPager;
    /**
     * One page per entry of tabTitles, at the same index; the adapter reads this list live, so
     * appended fragments appear after notifyDataSetChanged.
     */
    private ArrayList<ScrollableContainerFragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private View reportView;
    private View toLotteryView;

    // Data
    private CommentRequestUtil commentRequestUtil;
    private ClientLatitudeStatisticVO latitudeStatistic;
    /**
     * Button labels, which are also page titles; bindTabClicks and onPageSelected look tabs up by
     * this exact text.
     */
    private List<String> tabTitles = new ArrayList<>();
    private String productId;
    private String destId;
    private String productName;
    private String categoryId;
    private String subCategoryId;
    private String bu;
    /**
     * Starts empty, but initParams2 overwrites it with the bundle value, which may be null.
     */
    private String commentType = "";
    private String routeType;
    private RelatedCommentCountModel relatedCommentCount;//同行点评
    private RopCmtActivityResponse activityResponse;
    private boolean isDomesticGroupPackage = false;//国内跟团游
    /**
     * Stays 0 until a group count reply arrives, so refreshTabs keeps requesting the group count
     * while this is 0.
     */
    private Integer relatedGroupCommentCount = 0;//同行点评总数
    private String platform = "";
    private PopupWindow reportPopup = null;//举报

    /**
     * Set by the first claimFirstRefresh call and never cleared, so only the first tab ever styled
     * through refreshTabs starts selected.
     */
    boolean firstTabClaimed = false;
    boolean firstTabSelected = false;

    /**
     * Opens the stored notice in the hybrid web view; does nothing until onSuccess2 has stored a
     * notice with a non-empty url.
     */
    private View.OnClickListener lotteryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (activityResponse != null && !StringUtils.isEmpty(activityResponse.url)) {
                Intent intent = new Intent();
                // Links that already start with http or www are passed as they are; relative paths
                // are prefixed with the fixed base address.
                if (activityResponse.url.startsWith("http") || activityResponse.url.startsWith("www")) {
                    intent.putExtra("url", activityResponse.url);
                } else {
                    intent.putExtra("url", "http://api.travel.example/clutter/" + activityResponse.url);
                }
                intent.putExtra("title", activityResponse.title);
                SchemaRouter.openSchemaWithIntent(AllCommentActivity.this, "hybrid/WebViewActivity", intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, and initParams2 must run
        // before the report popup reads productName.
        setContentView(R.layout.all_comment_layout);
        initParams2();
        reportView = findViewById(R.id.iv_report);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the report popup lazily on the first tap and reuses the same instance for
                // later taps.
                if (reportPopup == null) {
                    @SuppressLint("InflateParams") View view = View.inflate(
                            AllCommentActivity.this, R.layout.report_pop_layout,
                            null);
                    View popView = view.findViewById(R.id.pop_report_view);
                    popView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The product name is URI-encoded so spaces or reserved characters
                            // cannot break the query string.
                            String url = "https://m.travel.example/webapp/zt/accusation?reportFrom=点评列表-{"
                                    + Uri.encode(productName) + "}";
                            Intent intent = new Intent();
                            intent.putExtra("url", url);
                            intent.putExtra("isShowActionBar", false);
                            SchemaRouter.openSchemaWithIntent(AllCommentActivity.this,
                                    "hybrid/WebViewActivity", intent);
                            // reportPopup is assigned before any tap can reach this click
                            // listener, so it is non-null here.
                            reportPopup.dismiss();
                        }
                    });
                    // The popup is focusable, and with a background drawable and outside touch
                    // enabled, a tap outside dismisses it.
                    reportPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    reportPopup.setBackgroundDrawable(new BitmapDrawable());
                    reportPopup.setOutsideTouchable(true);
                }
                // Drops the popup just under the report icon, 2dp lower.
                reportPopup.showAsDropDown(reportView, 0, DisplayUtils.dp2px(2));
            }
        });
        toLotteryView = findViewById(R.id.to_lottery_view);
        lotteryView = findViewById(R.id.lottery_view);
        commentTitleView = findViewById(R.id.comment_title);
        totalScoreView = findViewById(R.id.tatal_score_view);
        starLayout = findViewById(R.id.star_layout);
        readRankView = findViewById(R.id.yuedu_view);
        latitudeLayout = findViewById(R.id.latitude_layout);
        tabPager = findViewById(R.id.tab_comment_pager);
        recommendBtn = findViewById(R.id.recommend_btn);
        lastedBtn = findViewById(R.id.lasted_btn);
        pictureBtn = findViewById(R.id.picable_btn);
        bestBtn = findViewById(R.id.best_btn);
        goodBtn = findViewById(R.id.good_btn);
        badBtn = findViewById(R.id.bad_btn);
        relativeBtn = findViewById(R.id.relative_btn);
        btnLayout = findViewById(R.id.btn_layout);
        // Must run after btnLayout is found, because it attaches a listener to each current child.
        bindTabClicks();
        starsLayout = findViewById(R.id.stars_layout);
        AppBarLayout appBarLayout = findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout1, int i) {
                // The offset i is zero or negative; -i reaching the total scroll range means the
                // bar is fully collapsed. The compact stars show only then, and only once setStars
                // has set the tag.
                if (-i >= appBarLayout1.getTotalScrollRange() && starsLayout.getTag() != null) {
                    starsLayout.setVisibility(View.VISIBLE);
                } else {
                    starsLayout.setVisibility(View.GONE);
                }
            }
        });
        initTitleBar();
        // Keeps button styling in step with swipes, since only button clicks change pages
        // directly.
        tabPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String title = tabTitles.get(position);
                updateTabStyles(title);
            }
        });
    }

    /**
     * Makes sure requestData runs once, even though focus returns many times, for example after
     * the popup or a web page closes.
     */
    private boolean focusHandled;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && !focusHandled) {
            focusHandled = true;
            requestData();
        }
    }

    /**
     * The launching intent must carry a "bundle" extra. All product, category and platform keys
     * come from it, and setupPager later copies it into every fragment.
     */
    private void initParams2() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        productId = bundle.getString("productId");
        productName = bundle.getString("productName");
        categoryId = bundle.getString("categoryId");
        subCategoryId = bundle.getString("subCategoryId");
        bu = bundle.getString("bu");
        String buName = bundle.getString("buName");
        routeType = bundle.getString("routeType");
        destId = bundle.getString("dest_id");
        commentType = bundle.getString("commentType");
        this.platform = bundle.getString("platForm");
        latitudeStatistic = (ClientLatitudeStatisticVO) bundle.getSerializable("commentLatitude");
        this.relatedCommentCount = (RelatedCommentCountModel) bundle.getSerializable("relatedCommentCount");
        // Defaults to true when absent, which rules out the domestic group package case.
        boolean packageTypeFlag = bundle.getBoolean("packageTypeFlag", true);
        AppLogger.log("...点评列表...initParams()...productId:" + productId + ",,categoryId:" + categoryId
                + ",subCategoryId:" + subCategoryId);
        AppLogger.log("...点评列表...initParams()...bu:" + bu + ",,destId:"
                + destId + ",,buName:" + buName + ",,cmtType:" + commentType);
        // 国内跟团游
        if (categoryId != null
                && EnumCategoryCodeType.category_route_group.getKey()
                .equals(Long.valueOf(categoryId))
                && "LOCAL_BU".equals(bu)
                && packageTypeFlag == false) {
            isDomesticGroupPackage = true;
        }
    }

    private void initTitleBar() {
        if (!TextUtils.isEmpty(productName)) {
            TextView titleView = findViewById(R.id.action_title);
            titleView.setText(productName);
        }
        View backView = findViewById(R.id.back_ic);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 状态栏透明
        DisplayUtils.setTranslucentStatus(this, true);
        // The status_space view is sized to the status bar height so content starts below the
        // translucent bar.
        if (DisplayUtils.isTranslucentStatusSupported()) {
            DisplayUtils.setStatusBarDarkText(this, true);
            View statusBar = findViewById(R.id.status_space);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBar.getLayoutParams();
            params.height = DisplayUtils.getStatusBarHeight(this);

            // Below Android M (API 23), the spacer also gets the statubar_bg drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ViewCompat.setBackground(statusBar, ContextCompat.getDrawable(this, R.drawable.statubar_bg));
            }
        }
    }

    /**
     * Clicking a button moves the pager to the index of the tab whose title equals the button's
     * current text.
     */
    private void bindTabClicks() {
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            btnLayout.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = ((TextView) v).getText().toString();
                    int index = tabTitles.indexOf(title);
                    tabPager.setCurrentItem(index, true);
                }
            });
        }
    }

    /**
     * Marks as selected each visible button whose text contains the chosen title. Buttons that are
     * GONE are skipped, so hidden tabs are never restyled or made visible here.
     */
    private void updateTabStyles(String clickedTitle) {
        for (int i = 0; i < btnLayout.getChildCount(); i++) {
            ShapedTextView view = (ShapedTextView) btnLayout.getChildAt(i);
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            boolean selected = view.getText().toString().contains(clickedTitle);
            styleTabButton(view, view.getText().toString(), selected);
        }
    }

    /**
     * Restyles one button and always makes it visible. The text before the first space gets the
     * foreground colour; the rest of the title gets the bold appearance. Selected buttons use the
     * red colour, stroke and appearance; others use dark text and a pale stroke.
     */
    private void styleTabButton(ShapedTextView v, String title, boolean selected) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int color = Color.parseColor("#222222");
        int appearance = R.style.style_12_101010_bold;
        if (selected) {
            color = Color.parseColor("#FF5A68");
            appearance = R.style.style_12_FF5A68_bold;
            v.setStrokeColor(color);
        } else {
            v.setStrokeColor(Color.parseColor("#FFEEF0"));
        }
        // The new stroke colour takes effect only once the background is refreshed.
        v.refreshBackground();
        String[] split = title.split(" ");
        builder.append(split[0]);
        builder.setSpan(new ForegroundColorSpan(color), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // "全部" is coloured only as its first word; any text after a space gets no appearance span.
        if (!title.equals("全部")) {
            builder.append(title.substring(split[0].length()));
            builder.setSpan(new TextAppearanceSpan(this, appearance), split[0]
                    .length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        v.setText(builder);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Campaign notices are always requested. Statistics are fetched only when the bundle did not
     * supply them; otherwise the tabs are built at once from the bundled data.
     */
    private void requestData() {
        commentRequestUtil = new CommentRequestUtil(this);
        commentRequestUtil.loadCommentActivities(null, platform, this);
        if (latitudeStatistic == null) {
            commentRequestUtil.loadLatitudeScores(productId, destId, commentType, platform, this);
        } else {
            refreshTabs();
        }
    }

    /**
     * Needs latitudeStatistic to be non-null. Clears and rebuilds tabTitles and queryTypes in
     * parallel, in a fixed order: recommend, new, picture, best, good, bad, related. Only counts
     * above zero get a tab. For example, recommend 0, new 12 and bad 3 give two tabs, new then
     * bad, with new selected first.
     */
    private void refreshTabs() {
        if (latitudeStatistic.showReportFlag) {
            reportView.setVisibility(View.VISIBLE);
        } else {
            reportView.setVisibility(View.GONE);
        }

        //国内跟团游同行点评
        if (isDomesticGroupPackage && relatedGroupCommentCount == 0) {
            commentRequestUtil.loadRelatedGroupCommentCount(productId, categoryId, bu, commentType, true, platform, this);
        }
        fillLatitudeScores();
        tabTitles.clear();
        ArrayList<String> queryTypes = new ArrayList<>();
        if (latitudeStatistic.recommendCount > 0) {
            queryTypes.add("isRecommend");
            String title = getString(R.string.recommend_comment, latitudeStatistic.recommendCount+"");
            tabTitles.add(title);
            styleTabButton(recommendBtn, title, claimFirstRefresh());
        }
        if (latitudeStatistic.newCommentCount > 0) {
            queryTypes.add("isNew");
            String title = getString(R.string.new_comment, latitudeStatistic.newCommentCount+"");
            tabTitles.add(title);
            styleTabButton(lastedBtn, title, claimFirstRefresh());
        }
        if (latitudeStatistic.hasPictureCount > 0) {
            queryTypes.add("isPicture");
            String title = getString(R.string.picture_comment, latitudeStatistic.hasPictureCount+"");
            tabTitles.add(title);
            styleTabButton(pictureBtn, title, claimFirstRefresh());
        }
        if (latitudeStatistic.bestCount > 0) {
            queryTypes.add("isBest");
            String title = getString(R.string.best_comment, latitudeStatistic.bestCount+"");
            tabTitles.add(title);
            styleTabButton(bestBtn, title, claimFirstRefresh());
        }
        if (latitudeStatistic.goodCount > 0) {
            queryTypes.add("isGood");
            String title = getString(R.string.good_comment, latitudeStatistic.goodCount+"");
            tabTitles.add(title);
            styleTabButton(goodBtn, title, claimFirstRefresh());
        }
        if (latitudeStatistic.badCount > 0) {
            queryTypes.add("isBad");
            String title = getString(R.string.bad_comment, latitudeStatistic.badCount+"");
            tabTitles.add(title);
            styleTabButton(badBtn, title, claimFirstRefresh());
        }
        if (latitudeStatistic.relativeCount > 0) {
            queryTypes.add("related");
            String title = getString(R.string.relative_comment, latitudeStatistic.relativeCount + "");
            tabTitles.add(title);
            styleTabButton(relativeBtn, title, claimFirstRefresh());
        }
        // queryTypes has exactly one entry per title, so setupPager can index both lists with the
        // same i.
        setupPager(tabPager, queryTypes);
    }

    /**
     * Returns true only on its very first call, so the first tab styled in refreshTabs starts
     * highlighted and every later one does not.
     */
    private boolean claimFirstRefresh() {
        if (!firstTabClaimed) {
            firstTabClaimed = true;
            firstTabSelected = true;
            return firstTabSelected;
        } else {
            return false;
        }
    }

    /**
     * The entry with the fixed marker latitudeId fills the overall score, both star rows and the
     * rank line. Every other entry appends one dimension row and is queued for the bar animation.
     */
    private void fillLatitudeScores() {

        if (CollectionUtils.isNotEmpty(latitudeStatistic.clientLatitudeStatistics)) {
            Map<View, Float> viewToScaleMap = new HashMap<>();
            for (final ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model : latitudeStatistic.clientLatitudeStatistics) {
                if ("FFFFFFFFFFFFFFFFFFFFFFFFFFFF".equals(model.latitudeId)) {
                    totalScoreView.setText(buildScoreText(model));
                    setStars(starLayout, model.avgScore);
                    setStars(starsLayout, model.avgScore);
                    if ((latitudeStatistic.netRedVo != null) && (!TextUtils.isEmpty(latitudeStatistic.netRedVo.sort))) {
                        // A monthly ranking, when present, replaces the approval line. Otherwise
                        // the line shows formatAvgScore with a percent sign, or "0%" when that is
                        // empty.
                        readRankView.setText("月度榜单No." + latitudeStatistic.netRedVo.sort);
                    } else {
                        String textViewStr = (!StringUtils.isEmpty(model.formatAvgScore)) ? ((model.formatAvgScore) + "%") : "0%";
                        readRankView.setTextColor( ContextCompat.getColor(this, R.color.color_ff5a68) );
                        readRankView.setText(textViewStr + "游客好评");
                    }
                    continue;
                }
                // Inflating with latitudeLayout as root appends the row, so the new row is the
                // last child.
                View.inflate(this, R.layout.comment_latitude, latitudeLayout);
                View latitudeView = latitudeLayout.getChildAt(latitudeLayout.getChildCount() - 1);
                TextView descView = latitudeView.findViewById(R.id.desc_view);
                descView.setText(model.latitudeName);
                TextView subScoreView = latitudeView.findViewById(R.id.sub_score);
                // Shows two decimals, for example 4.567 becomes "4.57".
                subScoreView.setText("" + new DecimalFormat("0.00").format(model.avgScore));
                viewToScaleMap.put(latitudeView, model.avgScore);
            }
            animateLatitudeBars(viewToScaleMap);
        }
    }

    /**
     * 动画显示各维度评分条
     * @param viewToScaleMap 维度视图与其评分
     */
    private void animateLatitudeBars(final Map<View, Float> viewToScaleMap) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                for (Map.Entry<View, Float> entry : viewToScaleMap.entrySet()) {
                    float weight = progress * entry.getValue();
                    View toAnim = entry.getKey().findViewById(R.id.left_line);
                    View dummy = entry.getKey().findViewById(R.id.right_line);
                    ConstraintLayout.LayoutParams toLp = (ConstraintLayout.LayoutParams) toAnim.getLayoutParams();
                    ConstraintLayout.LayoutParams dummyLp = (ConstraintLayout.LayoutParams) dummy.getLayoutParams();
                    toLp.horizontalWeight = weight;
                    dummyLp.horizontalWeight = 5 - weight;
                    toAnim.requestLayout();
                    dummy.requestLayout();
                }
            }
        });
        animator.setDuration(1000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * Formats the score to one decimal with the large bold style. The "分" suffix is added after
     * the span is set, and the span is exclusive, so the suffix stays unstyled. For example, 4.56
     * becomes "4.6分".
     */
    private SpannableStringBuilder buildScoreText(ClientLatitudeStatisticVO.ClientLatitudeStatisticModel model) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(new DecimalFormat("0.0").format(model.avgScore));
        builder.setSpan(new TextAppearanceSpan(this, R.style.style_40_222222_bold), 0,
                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("分");
        return builder;
    }

    /**
     * The tag is what lets the collapsed-bar listener show this row. Non-image children are
     * treated as TextViews and get the one-decimal score. Image children become stars.
     */
    private void setStars(ViewGroup layout, float scoreStr) {
        layout.setTag("ScoreSetted");
        List<ImageView> images = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ImageView) {
                images.add(((ImageView) layout.getChildAt(i)));
            } else {
                String scoreItemStr = new DecimalFormat("0.0").format(scoreStr);
                TextView scoreView = (TextView) view;
                scoreView.setText(scoreItemStr);
            }
        }
        // The integer part sets the number of solid stars, and the first decimal digit sets the
        // next star: below 3 hollow, above 7 solid, otherwise half. For example, 3.6 gives three
        // solid stars, one half and one hollow; 4.8 gives five solid. The float's string form must
        // contain a decimal point, and there must be more than left images when left is below 5.
        String scoreText = scoreStr+"";
        int left = Integer.parseInt(scoreText.split("\\.")[0]);
        int right = Integer.parseInt(scoreText.split("\\.")[1].substring(0, 1));
        for (int i = 0; i < left; i++) {
            images.get(i).setImageResource(R.drawable.solid_star);
        }
        if (left < 5) {
            if (right < 3) {
                images.get(left).setImageResource(R.drawable.hollow_star);
            } else if (right > 7) {
                images.get(left).setImageResource(R.drawable.solid_star);
            } else {
                images.get(left).setImageResource(R.drawable.half_star);
            }
        }
        // Stars after the partial one are cleared. For a score of 5.0, left is 5, the partial step
        // is skipped and this loop does not run.
        for (int i = left+1; i < images.size(); i++) {
            images.get(i).setImageResource(R.drawable.hollow_star);
        }
    }

    //初始化tab
    private void setupPager(ViewPager viewPager, List<String> queryTypes) {
        // Every fragment gets a copy of the launch bundle plus its own title under "name".
        // queryTypes.get(i) pairs each title with its query type.
        fragments = new ArrayList<>();
        for (int i = 0; i < tabTitles.size(); i++) {
            Bundle args = new Bundle();
            args.putAll(getIntent().getBundleExtra("bundle"));
            args.putString("name", tabTitles.get(i));
            fragments.add(CommentListFragment.newInstance(args, queryTypes.get(i)));
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // Keeps every page alive, using the page count at setup time, so switching tabs does not
        // reload lists.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onSuccess2(ApiEndpoint apiUrlEnum, Object o) {
        dialogDismiss();
        if (apiUrlEnum == CommentUrlEnum.COMMENT_ACTIVITY) {

            List<RopCmtActivityResponse> responseList = (List<RopCmtActivityResponse>) o;
            if (responseList != null) {
                for (RopCmtActivityResponse res : responseList) {
                    // Only the first notice of type act_notice is used; other activity types are
                    // ignored.
                    if (RopCmtActivityResponse.COMMENT_ACTIVITY_TYPE.act_notice.name().equals(res.type)) {
                        activityResponse = res;
                        toLotteryView.setVisibility(View.VISIBLE);
                        lotteryView.setOnClickListener(lotteryClickListener);
                        lotteryView.setText(res.content);
                        break;
                    }
                }
            } else {
                toLotteryView.setVisibility(View.GONE);
            }
        } else if (apiUrlEnum == CommentUrlEnum.COMMENT_GET_LATITUDE_SCORES) {
            latitudeStatistic = (ClientLatitudeStatisticVO) o;
            refreshTabs();
        } else if (apiUrlEnum == CommentUrlEnum.RELATED_COMMENT_COUNT) {
            this.relatedCommentCount = (RelatedCommentCountModel) o;
            if (relatedCommentCount != null && relatedCommentCount.total > 0) {
                Bundle args = new Bundle();
                args.putAll(getIntent().getBundleExtra("bundle"));
                args.putString("name", getString(R.string.relative_comment, relatedCommentCount.total + ""));
                args.putSerializable("relatedCommentCount", relatedCommentCount);
                String title = getString(R.string.relative_comment, relatedCommentCount.total + "");
                tabTitles.add(title);
                // The related button starts selected only when the recommend button is hidden.
                styleTabButton(relativeBtn, title, recommendBtn.getVisibility() == View.GONE);
                fragments.add(RelatedCommentPagerFragment.newInstance(args));
                pagerAdapter.notifyDataSetChanged();
                int position = 0;
                // The page jumps to the new last tab only when there are no recommended reviews
                // and the product is an AROUNDLINE route or category "8"; otherwise it shows the
                // first page.
                if (!hasRecommendCount() && ("AROUNDLINE".equals(routeType) || "8".equals(categoryId))) {
                    position = fragments.size() - 1;
                }
                tabPager.setCurrentItem(position);
                if (tabPager.getAdapter() == null) {
                    tabPager.setAdapter(pagerAdapter);
                }
            }
        } else if (apiUrlEnum == CommentUrlEnum.RELATED_GROUP_COMMENT_LIST) {
            if (o instanceof String) {
                // The reply is a string holding the total, and Integer.valueOf throws unless it
                // holds a decimal integer.
                relatedGroupCommentCount = Integer.valueOf(((String) o));//得到总数
                if (relatedGroupCommentCount > 0) {
                    Bundle args = new Bundle();
                    args.putAll(getIntent().getBundleExtra("bundle"));
                    args.putString("name", getString(R.string.relative_comment, relatedGroupCommentCount + ""));
                    // Unlike the other branch, this tab uses the plain list fragment with the
                    // "related" query plus the ROUTE type and the group-package flag.
                    args.putString("relatedCommentType", "ROUTE");
                    args.putBoolean("isDomesticGroupPackage", isDomesticGroupPackage);
                    String title = getString(R.string.relative_comment, relatedGroupCommentCount + "");
                    tabTitles.add(title);
                    styleTabButton(relativeBtn, title, recommendBtn.getVisibility() == View.GONE);
                    fragments.add(CommentListFragment.newInstance(args, "related"));
                    pagerAdapter.notifyDataSetChanged();
                    int position = 0;
                    // With no recommended reviews, the new related tab is shown; otherwise the
                    // first page stays.
                    if (!hasRecommendCount()) {
                        position = fragments.size() - 1;
                    }
                    tabPager.setCurrentItem(position);
                    if (tabPager.getAdapter() == null) {
                        tabPager.setAdapter(pagerAdapter);
                    }
                }
            }
        }
    }



    /**
     * False both before statistics arrive and when the recommend count is zero.
     */
    private boolean hasRecommendCount() {
        return latitudeStatistic != null
                && latitudeStatistic.recommendCount != 0;
    }

    @Override
    public void onFailure2(ApiEndpoint apiUrlEnum) {
        // After any failed request, the dialog closes and the pager is given whatever adapter
        // exists so far.
        dialogDismiss();
        tabPager.setAdapter(pagerAdapter);
    }
}
