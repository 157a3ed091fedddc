/*
 * Wraps one inflated item view. It stores itself as the view's tag so a recycled view can hand it
 * back, and it caches child views by id so repeated lookups skip findViewById. obtainWithType
 * decides whether a convertView's holder can be reused. The chainable setters and image loaders
 * all find their target through findView. Both list adapters get their holders here and pass them
 * to their subclasses' bind.
 */
package com.alsaria.android.foundation.uikit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.SparseArrayCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alsaria.android.imageloader.transform.RoundedCornersTransformation;

public class CommonViewHolder {
    private final View itemView;

    private final Context context;

    /**
     * BaseListAdapter passes the row position here; obtain passes -1.
     */
    private int viewType;

    /**
     * The layout resource this holder inflated; obtainWithType compares it to decide on reuse.
     */
    private int layoutId;

    /**
     * Child views keyed by id, filled lazily by findView.
     */
    private final SparseArrayCompat<View> views;

    private Object tag;

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private CommonViewHolder(Context context, ViewGroup root, int layoutId, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.layoutId = layoutId;
        this.views = new SparseArrayCompat<>();
        // Inflating with the parent but with attachToRoot false gives the view the parent's layout
        // params without adding it to the parent; the adapter's caller attaches it.
        itemView = LayoutInflater.from(context).inflate(layoutId,
                root, false);
        // This tag is how obtainWithType recovers the holder from a recycled view.
        itemView.setTag(this);
    }

    public <T extends View> T findView(int id) {
        View view = views.get(id);
        if (view == null) {
            // If the id is not in the layout, null is stored and the lookup repeats on every call,
            // because get then returns null again.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view class fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public static CommonViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutId) {
        return obtainWithType(context, convertView, parent, layoutId, -1);
    }

    public static CommonViewHolder obtainWithType(Context context, View convertView, ViewGroup parent, int layoutId, int viewType) {
        if (convertView == null) {
            return new CommonViewHolder(context, parent, layoutId, viewType);
        } else {
            // convertView must come from this class, because its tag is cast to CommonViewHolder.
            CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
            // Example: a convertView inflated from layout A, offered for layout B, is not reused;
            // a fresh view of B is inflated instead.
            if (holder.layoutId != layoutId) {
                return new CommonViewHolder(context, parent, layoutId, viewType);
            } else {
                holder.viewType = viewType;
                return holder;
            }
        }
    }

    public View getItemView() {
        return this.itemView;
    }

    public void setMaxLines(int viewId, int maxLines) {
        TextView view = findView(viewId);
        view.setMaxLines(maxLines);
    }

    public CommonViewHolder setText(int viewId, String text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    /** setText for any text, styled (spans) or plain. */
    public CommonViewHolder setText2(int viewId, CharSequence text) {
        TextView view = findView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public CommonViewHolder loadImage(int viewId, String url) {
        ImageView view = findView(viewId);
        // Glide decodes the url as a bitmap asynchronously and sets it on the view when it
        // arrives.
        Glide.with(context).load(url).asBitmap().into(new BitmapImageViewTarget(view));
        return this;
    }


    public CommonViewHolder loadImageWithPlaceholder(int viewId, int resId, final String url) {
        ImageView view = findView(viewId);
        // One resource serves as both placeholder and error image. dontAnimate skips the fade-in,
        // and RESULT caches the decoded, transformed image on disk.
        Glide.with(context).load(url).asBitmap()
                .placeholder(resId)
                .error(resId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new BitmapImageViewTarget(view));
        return this;
    }


    public CommonViewHolder loadRoundedImage(final int viewId, final int defaultResId, final int borderRadius, final String url) {
        ImageView view = findView(viewId);
        // Loads straight into the view through the rounded-corner transformation, which is given
        // borderRadius, 0 and CornerType.ALL.
        Glide.with(context).load(url).dontAnimate()
                .placeholder(defaultResId).error(defaultResId)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new RoundedCornersTransformation(context, borderRadius, 0, RoundedCornersTransformation.CornerType.ALL)).into(view);
        return this;
    }

    public CommonViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public CommonViewHolder setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        // false uses GONE rather than INVISIBLE, so the view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public CommonViewHolder setBackgroundColor(int viewId, int color) {
        View view = findView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int viewId, int resId) {
        View view = findView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public CommonViewHolder setTextColor(int viewId, int textColor) {
        TextView view = findView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    /** setTextColor, under the name some binders call it. */
    public CommonViewHolder setTextColor2(int viewId, int textColor) {
        return setTextColor(viewId, textColor);
    }

    /** setMaxLines that returns this holder for chaining. */
    public CommonViewHolder setMaxLines2(int viewId, int maxLines) {
        setMaxLines(viewId, maxLines);
        return this;
    }

    /** setOnClickListener, under the name some binders call it. */
    public CommonViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        return setOnClickListener(viewId, listener);
    }

    /** setBackgroundResource, under the name some binders call it. */
    public CommonViewHolder setBackgroundResource2(int viewId, int resId) {
        return setBackgroundResource(viewId, resId);
    }
}
