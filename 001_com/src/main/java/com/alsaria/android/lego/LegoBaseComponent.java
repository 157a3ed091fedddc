/*
 * Serves as the base for template components, adapting their data to the component framework. The
 * framework hands in the container, context, data item and saved arguments through the setter
 * callbacks. Subclasses build their views in createView and read the stored componentData when
 * binding. createItemView caches one view per view type and applies the template's top spacing,
 * and applyBackground paints the template's background colour and image. The component reports at
 * most one item, and only when its data holds a non-empty element list.
 */
package com.alsaria.android.lego;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.component.sdk.framework.Component;
import com.alsaria.component.sdk.framework.ComponentAdapter;
import com.alsaria.component.sdk.framework.ComponentContainer;
import com.alsaria.component.sdk.model.Payload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LegoBaseComponent implements ComponentAdapter {
    protected ComponentContainer callback;
    protected Context context;
    protected TemplateBean.TemplateDataBean.ComponentData componentData;
    private Component listener;
    private Bundle arguments;
    /**
     * Keyed by view type; once a view is built for a type, every later createItemView call for
     * that type returns the same instance.
     */
    private Map<Integer, View> viewCache = new HashMap<>();

    @Override
    public int getItemCount2() {
        // Returns 1 only if some entry of cList has a non-empty eList; null data, a null or empty
        // cList, or element lists that are all null or empty give 0, so the component shows
        // nothing.
        if (componentData == null || componentData.cList == null || componentData.cList.size() <= 0) return 0;
        boolean show = false;
        for (int i = 0; i < componentData.cList.size(); i++) {
            List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list = componentData.cList.get(i).eList;
            if (list != null && list.size() > 0) {
                show = true;
                break;
            }
        }
        return show ? 1 : 0;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        View view = viewCache.get(viewType);
        if (view == null) {
            view = createView(parent, viewType);
            viewCache.put(viewType, view);
        }
        // Without data the cached view is returned unchanged. Otherwise, when cStyle parses to 3
        // and cStyleValue is set on a view with margin params, only the top margin is set: a
        // cStyleValue of "12" gives a top margin of dpToPx(12) and zero on the other sides. A
        // non-numeric cStyle or cStyleValue makes Integer.parseInt throw NumberFormatException.
        if (componentData == null) return view;
        // 模板间距样式
        if (StringUtils.isNotEmpty(componentData.cStyle)
                // 间距样式为3
                && Integer.parseInt(componentData.cStyle) == 3
                // 有间距数值
                && StringUtils.isNotEmpty(componentData.cStyleValue)
                // 是MarginLayoutParams
                && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
        ) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(0, DisplayUtils.dpToPx(Integer.parseInt(componentData.cStyleValue)), 0, 0);
        }
        return view;
    }

    @Override
    public void restoreState(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void release() {

    }

    @Override
    public void setResultListener(Component.ResultListener listener) {

    }

    /**
     * Returns the bundle last passed to restoreState, or null if none has been passed yet.
     */
    protected Bundle getArguments() {
        return arguments;
    }

    protected final <V extends View> V findView(@NonNull View root, int id) {
        return root.findViewById(id);
    }

    @Override
    public void registerItem(Payload item) {
        // The payload must be a ComponentData; any other Payload type makes this cast throw
        // ClassCastException.
        componentData = (TemplateBean.TemplateDataBean.ComponentData) item;
    }

    @Override
    public void setContainer(ComponentContainer callback) {
        this.callback = callback;
    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void setComponent(Component component) {
        listener = component;
    }

    @Override
    public void setTag(String tag) {

    }

    @Override
    public RecyclerView.OnScrollListener getScrollListener() {
        return null;
    }

    public abstract View createView(ViewGroup parent, int viewType);

    /**
     * Does nothing until registerItem has supplied data. The colour is set at once, while Glide
     * loads the image as a bitmap, caching its source on disk. When the bitmap is ready it
     * replaces the colour as the background, so the colour shows until then. cBackColor must be a
     * string that Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    public void applyBackground(final View view) {
        if (componentData == null) return;
        boolean hasBackground = false;
        // 需要先设置背景色
        if (StringUtils.isNotEmpty(componentData.cBackColor)) {
            view.setBackgroundColor(Color.parseColor(componentData.cBackColor));
            hasBackground = true;
        }
        // 后设置背景图，背景图会覆盖背景色
        if (StringUtils.isNotEmpty(componentData.cImage)) {
            Glide.with(view.getContext()).load(componentData.cImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> clip) {
                            view.setBackground(new BitmapDrawable(context.getResources(), resource));
                        }
                    });
            hasBackground = true;
        }
        // 没有背景色和背景图时清除复用view的旧背景
        if (!hasBackground && view.getBackground() != null) {
            view.setBackgroundResource(0);
        }
    }
}
