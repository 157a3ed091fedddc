/*
 * Shows a promotion tag as either text or an image with a check overlay, and reflects a checked
 * state on it. bind chooses the mode from the bean: an image URL wins over the name, and a null
 * bean or null name hides the whole view. Click listeners and the checked state go to the child
 * views, not to the layout.
 */
package com.alsaria.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.Transformation;
import com.alsaria.android.imageloader.transform.RoundedCornersTransformation;
import com.alsaria.android.search.pbc.bean.PromoteTagBean;
import com.alsaria.base.view.imageview.RatioImageView;
import com.alsaria.search.R;

public class PromoteTagView extends LinearLayout {
    private Context context;
    private CheckedTextView tagNameView, tagImageCheck;
    private RatioImageView tagImageView;

    public PromoteTagView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public PromoteTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public PromoteTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_promote_tag_view, this, true);
        tagNameView = (CheckedTextView) findViewById(R.id.ctvTagName);
        tagImageView = (RatioImageView) findViewById(R.id.ivTagImage);
        tagImageCheck = (CheckedTextView) findViewById(R.id.ctvTagImage);
    }

    public void bind(PromoteTagBean tagBean) {
        // A null name hides the whole view, but an empty name only hides the text.
        if (tagBean == null || tagBean.tagName == null) {
            this.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(tagBean.tagName)) {
            tagNameView.setText(tagBean.tagName);
            tagNameView.setVisibility(View.VISIBLE);
        } else {
            tagNameView.setVisibility(View.GONE);
        }
        // With an image URL the text is hidden even if a name was set. The image loads with
        // rounded corners and shows a default cover as placeholder and on error.
        if (!TextUtils.isEmpty(tagBean.tagImageUrl)) {
            tagNameView.setVisibility(View.GONE);
            tagImageView.setVisibility(View.VISIBLE);
            tagImageCheck.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(tagBean.tagImageUrl)
                    .crossFade()
                    .placeholder(R.drawable.comm_coverdefault_170)
                    .error(R.drawable.comm_coverdefault_170)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .bitmapTransform(new Transformation[]{new RoundedCornersTransformation(context, 5, 0)})
                    .into(tagImageView);
        } else {
            tagImageView.setVisibility(View.GONE);
            tagImageCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        tagNameView.setOnClickListener(l);
        tagImageCheck.setOnClickListener(l);
    }

    public void setChecked(boolean checked) {
        // Checked text is highlighted and unchecked text is grey. Both children take the checked
        // state, so either display mode shows it.
        if (checked) {
            tagNameView.setTextColor(Color.parseColor("#ff8800"));
        } else {
            tagNameView.setTextColor(Color.parseColor("#666666"));
        }
        tagNameView.setChecked(checked);
        tagImageCheck.setChecked(checked);
    }
}
