/*
 * Stacks the content of layout_grid_channel vertically and binds lists of CrumbInfoModel.Info into
 * four CtripTagView slots and a theme grid found in it. bindTagViewAt routes an index of 0 to 3 to
 * a slot, and bindTagView turns each Info into an image URL and a title before handing both lists
 * to setTags. bindThemes installs an adapter and item click listener on the grid. A null or empty
 * list hides the target view instead of binding it.
 */
package com.tellevio.android.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tellevio.android.R;
import com.alsaria.base.view.WrapHeightGridView;
import com.alsaria.android.foundation.bean.CrumbInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CtripView extends LinearLayout {
    private String                label;
    CtripTagView tagView1;
    CtripTagView      tagView2;
    CtripTagView      tagView3;
    CtripTagView      tagView4;
    boolean               attached = false;
    private WrapHeightGridView themeGrid;

    public CtripView(Context context) {
        this(context, null);
    }

    public CtripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this as root adds the layout's children here, which must happen before
        // bindViews can find them by id.
        inflate(context, R.layout.layout_grid_channel, this);
        bindViews();
    }

    private void bindViews() {
        tagView1 = (CtripTagView) findViewById(R.id.id_home_ctrip_1);

        tagView2 = (CtripTagView) findViewById(R.id.id_home_ctrip_2);

        tagView3 = (CtripTagView) findViewById(R.id.id_home_ctrip_3);

        tagView4 = (CtripTagView) findViewById(R.id.id_home_ctrip_4);

        themeGrid = (WrapHeightGridView) findViewById(R.id.id_home_ctrip_theme);
    }

    public void bindThemes(List<CrumbInfoModel.Info> themes) {
        // Returning here leaves any earlier adapter on the now hidden grid.
        if (themes == null || themes.size() == 0) {
            themeGrid.setVisibility(GONE);
            return;
        }
        themeGrid.setVisibility(VISIBLE);
        themeGrid.setAdapter(new ThemeGridAdapter(this, getContext(), themes, R.layout.layout_ctrip_theme_item));
        themeGrid.setOnItemClickListener(new ThemeItemClickListener(this, themes));
    }

    public void bindTagView(CtripTagView tagView, List<CrumbInfoModel.Info> infos) {
        if (infos == null || infos.size() == 0) {
            tagView.setVisibility(GONE);
            return;
        }
        // setTags only appends tiles, so without this a rebind would duplicate them.
        tagView.removeAllViews();
        tagView.setVisibility(VISIBLE);
        List<String> urls = new ArrayList<>();
        List<String> alts = new ArrayList<>();
        // Both lists are filled in the same pass, so index i in urls and alts comes from the same
        // Info.
        for (CrumbInfoModel.Info model : infos) {
            urls.add(model.getLarge_image());
            alts.add(model.getTitle());
        }
        tagView.setTags(urls, alts);
        tagView.setOnItemClickListener(new TagClickListener(this, infos));
    }

    /**
     * Indices outside 0 to 3 bind nothing.
     */
    public void bindTagViewAt(int i, List<CrumbInfoModel.Info> infos) {
        switch (i) {
            case 0:
                bindTagView(tagView1, infos);
                break;
            case 1:
                bindTagView(tagView2, infos);
                break;
            case 2:
                bindTagView(tagView3, infos);
                break;
            case 3:
                bindTagView(tagView4, infos);
                break;
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
