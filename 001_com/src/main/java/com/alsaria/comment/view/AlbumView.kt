/*
 * Shows up to getMaxCount() image URLs as square RatioImageView cells in a CustomGridView, using
 * display settings read once from XML attributes when the view is built. showImages clears and
 * rebuilds the cells only when the list differs from the last one. addImageView configures each
 * cell, loads it through ImageLoader after toFullUrl resolves relative paths, and passes clicks to
 * the grid's item click listener along with the cell's position.
 */
package com.alsaria.comment.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import com.alsaria.android.foundation.uikit.view.CustomGridView
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.base.view.imageview.RatioImageView
import com.alsaria.comment.R

class AlbumView @JvmOverloads constructor(context: Context, private val attributes: AttributeSet) : CustomGridView(context, attributes) {
    private var defaultImage: Int = 0
    /**
     * A value of -1 keeps the view's own scale type, 0 selects FIT_XY, and any other value selects
     * CENTER_CROP.
     */
    private var imageScaleType: Int = 0
    private var description: String? = null
    private var corner: Int = 0
    private var urls: List<String>? = null
    init {
        addItemViews()
    }

    /**
     * Missing attributes fall back to the cover placeholder, -1 and 0. If an exception is thrown,
     * the fields not yet read keep their initial values. The finally block recycles the TypedArray
     * in both cases.
     */
    private fun addItemViews() {
        val typedArray = context.obtainStyledAttributes(attributes, R.styleable.AlbumView)
        try {
            defaultImage = typedArray.getResourceId(R.styleable.AlbumView_default_img, R.drawable.comm_coverdefault_any)
            imageScaleType = typedArray.getInt(R.styleable.AlbumView_imgScaleType, -1)
            description = typedArray.getString(R.styleable.AlbumView_picDesc)
            corner = typedArray.getInt(R.styleable.AlbumView_corner, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * With getMaxCount() of 9 and 12 URLs, position 8 equals 9 - 1 and 12 exceeds 9, so lastIv is
     * placed there. With exactly 9 URLs, position 8 gets a new view instead.
     */
    fun <T : RatioImageView> addImageView(url: String, position: Int, size: Int, tag: Any?, lastIv: T) {
        lastIv.contentDescription = description
        val imageView: RatioImageView
        // The caller's view fills the last slot only when there are more images than slots
        if (position == getMaxCount() - 1 && size > getMaxCount()) {
            imageView = lastIv
        } else {
            imageView = RatioImageView(context)
        }
        imageView.setRatio(1, 1)
        if (imageScaleType != -1) {
            imageView.scaleType = if (imageScaleType == 0) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.CENTER_CROP
        }
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.setBackgroundColor(Color.WHITE)
        if (tag != null) {
            imageView.tag = tag
        }
        ImageLoader.display(toFullUrl(url), imageView, defaultImage)
        imageView.setOnClickListener {
            getItemClickListener()?.onItemClick(this@AlbumView, imageView, position)
        }
        addView(imageView)
    }

    private fun toFullUrl(url: String): String {
        if (!TextUtils.isEmpty(url) && !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
            return "https://pics.example/pics/" + url
        }
        return url
    }

    fun <T : RatioImageView> showImages(urls: List<String>, tag: Any?, iv: T) {
        // Lists compare by content, so an equal list skips the rebuild even if tag or iv changed.
        if (this.urls == urls) {
            return
        }
        this.urls = urls
        removeAllViews()
        val size = urls.size
        // The loop stops at getMaxCount(), but the full size is still passed so addImageView can
        // tell that images overflow the slots.
        for (i in 0 until size) {
            if (i == getMaxCount()) {
                break
            } else {
                addImageView(urls[i], i, urls.size, tag, iv)
            }
        }
    }
}
