/*
 * Custom FrameLayout for the home page "more" area: one titled background banner plus a left and a
 * right image. Each shows an entry from a CrumbInfoModel.Info list. Callers bind the top entry and
 * the side pair separately; each bind attaches a click listener that carries this view, the source
 * tag and the entry. A private helper builds the page-tracking label from the source tag and a
 * stamp.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.tellevio.android.R;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.PageTracker;
import com.alsaria.imageloader.ImageLoader2;

import java.util.List;

public class HomeMoreItem extends FrameLayout {
    private ImageView bgImage;
    private ImageView leftImage;
    private ImageView rightImage;

    private TextView moreText;

    public HomeMoreItem(Context context) {
        this(context, null);
    }

    public HomeMoreItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated once per instance whichever
     * constructor is used.
     */
    public HomeMoreItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the children, so the findViewById lookups below
        // must come after it.
        inflate(context, R.layout.layout_home_bottom_item_more, this);

        bgImage = (ImageView) findViewById(R.id.iv_bg);
        leftImage = (ImageView) findViewById(R.id.iv_left);
        rightImage = (ImageView) findViewById(R.id.iv_right);
        moreText = (TextView) findViewById(R.id.tv_more);
    }


    public void bindTopItem(List<CrumbInfoModel.Info> topList, String sourceTag) {
        // A null or empty list returns early and keeps any previously bound content; only the
        // first entry is used.
        if (topList == null || topList.size() <= 0) return;
        final CrumbInfoModel.Info model = topList.get(0);
        moreText.setText(model.getTitle());
        Glide.with(getContext()).load(model.getLarge_image()).priority(Priority.HIGH).into(bgImage);
        moreText.setOnClickListener(new HomeMoreTitleListener(this,sourceTag,model));
    }

    public void bindSideItems(List<CrumbInfoModel.Info> sideList, String sourceTag) {
        // At least two entries are needed; a list of one binds nothing, and entries past index 1
        // are ignored.
        if(null==sideList||sideList.size()<=1)return;
        final CrumbInfoModel.Info left = sideList.get(0);
        final CrumbInfoModel.Info right = sideList.get(1);
        ImageLoader2.displayImage(left.getLarge_image(), leftImage, Integer.valueOf(R.drawable.yyp_loading));
        ImageLoader2.displayImage(right.getLarge_image(), rightImage, Integer.valueOf(R.drawable.yyp_loading));
        leftImage.setOnClickListener(new HomeMoreLeftImageListener(this,sourceTag,left));
        rightImage.setOnClickListener(new HomeMoreRightImageListener(this,sourceTag,right));
    }

    /**
     * Unrecognised or null tags keep the default prefix, which equals the NSY_JDMP one. Example:
     * tag "NSY_GNY" with stamp "x" produces the label "I区-<003>-x".
     */
    private void trackAreaClick(String sourceTag, String stamp) {
        String prefix = "<001>-";
        if ("NSY_JDMP".equals(sourceTag)) {
            prefix = "<001>-";
        } else if ("NSY_ZBY".equals(sourceTag)) {
            prefix = "<002>-";
        } else if ("NSY_GNY".equals(sourceTag)) {
            prefix = "<003>-";
        }else if ("NSY_CJY".equals(sourceTag)) {
            prefix = "<004>-";
        }
        PageTracker.trackEvent(getContext(), CmViews.INDEXFRAGMENT_AREAS_BTNEID, "-首页", "I区-" + prefix + stamp);
    }
}
