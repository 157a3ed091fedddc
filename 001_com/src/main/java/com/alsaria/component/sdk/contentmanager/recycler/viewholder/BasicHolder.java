/*
 * Holds one item view that a component created, and binds it through that component's adapter.
 * bindItem first paints a background from the component's data, when that data is a ComponentData,
 * and then lets the adapter bind the item. The adapter's own binding therefore runs after the
 * background is set.
 */
package com.alsaria.component.sdk.contentmanager.recycler.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.component.sdk.framework.Component;

/**
 * recyclerview配合component扩展需要
 */
public class BasicHolder extends RecyclerView.ViewHolder {

    /**
     * Taken from the item view and used to build the bitmap drawable for an image background.
     */
    private Context context;
    private Component component;
    /**
     * The Glide request started by the latest bind, kept so the next bind can cancel it.
     */
    private SimpleTarget<Bitmap> backgroundTarget;

    public BasicHolder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    public void setComponent(Component component){
        this.component = component;
    }

    public Component getComponent(){
        return component;
    }

    public void bindItem(int itemIndex) {
        // A holder without a component is left as created.
        if(component == null){
            return;
        }
        applyBackground(itemView);
        component.getAdapter().bindItemView(itemView,itemIndex, (ViewGroup) itemView.getParent());
    }

    /**
     * 设置背景
     */
    protected void applyBackground(final View view) {
        if (view == null) {
            return;
        }
        if(component.getData() == null || !(component.getData() instanceof TemplateBean.TemplateDataBean.ComponentData)){
            return;
        }
        TemplateBean.TemplateDataBean.ComponentData componentData = ((TemplateBean.TemplateDataBean.ComponentData) component.getData());
        // A rebind cancels the image an earlier bind is still loading, so it cannot land on this item.
        if (backgroundTarget != null) {
            Glide.clear(backgroundTarget);
        }
        boolean hasBackground = false;
        // cBackColor must be a form Color.parseColor accepts, such as #RRGGBB; any other non-empty
        // text makes it throw IllegalArgumentException.
        if (StringUtils.isNotEmpty(componentData.cBackColor)) {
            view.setBackgroundColor(Color.parseColor(componentData.cBackColor));
            hasBackground = true;
        }
        if (StringUtils.isNotEmpty(componentData.cImage)) {
            // The bitmap arrives asynchronously and replaces the whole background, so once loaded
            // the image covers any color set above; the source is cached on disk.
            backgroundTarget = Glide
                    .with(itemView.getContext())
                    .load(componentData.cImage)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                            view.setBackground(new BitmapDrawable(context.getResources(), resource));
                        }
                    });
            hasBackground = true;
        }
        // With neither color nor image, a background left on a reused view is cleared.
        if (!hasBackground) {
            if (view.getBackground() != null) {
                view.setBackgroundResource(0);
            }
        }
    }
}
