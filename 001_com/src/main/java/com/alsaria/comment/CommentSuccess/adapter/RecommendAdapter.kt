/*
 * Shows one page of at most four recommended items from a flat shared list; pageIndex chooses
 * which slice of four an adapter instance covers. getView reuses rows through a tagged holder and
 * binds either of two recommended-comment kinds. Tapping the picture or the city opens a hybrid
 * page. Tapping the comment button starts MineCommentWriteActivity with a "bundle" extra and
 * finishes the current activity. The two kinds differ only in placeholder image and in how that
 * bundle is built.
 */
package com.alsaria.comment.CommentSuccess.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alsaria.android.foundation.business.navigation.HybridNavigator
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.imageloader.ImageLoader
import com.alsaria.comment.R
import com.alsaria.comment.bean.RecommendedCommentModel.RecommendedExpComment
import com.alsaria.comment.bean.RecommendedCommentModel.RecommendedNormalComment
import com.alsaria.comment.util.CommentBundleUtil
import com.alsaria.comment.writeComment.MineCommentWriteActivity

class RecommendAdapter(private val context: Context, private val recommendList: List<Any>, private val pageIndex: Int) : BaseAdapter() {

    /**
     * The count is the remainder on the last page and four elsewhere. With 10 items, page 0 gives
     * 4 because 10 > 4, and page 2 gives 10 - 8 = 2 because 10 <= 12. Callers must keep pageIndex
     * * 4 below the list size.
     */
    override fun getCount(): Int {
        return if (recommendList.size <= (pageIndex + 1) * 4) {
            recommendList.size - pageIndex * 4
        } else {
            4
        }
    }

    override fun getItem(position: Int): Any {
        // Positions are offset by the page start. With pageIndex 2 and position 1, the item read
        // is recommendList[9].
        return recommendList[pageIndex * 4 + position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun isEnabled(position: Int): Boolean {
        // Rows stay non-clickable as list items; only the listeners set on their child views
        // react.
        return false
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view : View? = convertView
        var viewHolder: ViewHolder2? = null
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.recommend_comment_item, parent, false)
            viewHolder = ViewHolder2()
            viewHolder.commentImgView = view!!.findViewById<View>(R.id.comment_img_view) as ImageView
            viewHolder.nameView = view.findViewById<View>(R.id.title_view) as TextView
            viewHolder.cityNameView = view.findViewById<View>(R.id.address_view) as TextView
            viewHolder.toCommentView = view.findViewById<View>(R.id.to_comment_view) as TextView
            view.tag = viewHolder
        }
        viewHolder = view!!.tag as ViewHolder2
        val o = getItem(position)
        // Listeners are set again on every bind, so a recycled row never keeps the click targets
        // of the item it showed before.
        if (o is RecommendedExpComment) {
            val comment = o
            val orderDetail = comment.orderDetail
            ImageLoader.display(comment.picUrl, viewHolder.commentImgView, R.drawable.comm_coverdefault_170)
            viewHolder.nameView.text = comment.name
            viewHolder.cityNameView.text = comment.cityName
            viewHolder.commentImgView.setOnClickListener {
                HybridNavigator.startActivityWithUrl(context, comment.url, comment.name, false)
            }
            viewHolder.cityNameView.setOnClickListener {
                HybridNavigator.startActivityWithUrl(context, comment.cityUrl, comment.cityName, false)
            }
            // This branch builds the write-page bundle from the item's orderDetail through
            // CommentBundleUtil. Clicking requires context to be an Activity because of the finish
            // call.
            viewHolder.toCommentView.setOnClickListener(View.OnClickListener {
                val intent = Intent(context, MineCommentWriteActivity::class.java)
                intent.putExtra("bundle", CommentBundleUtil.buildDetailBundle(orderDetail))
                context.startActivity(intent)
                (context as Activity).finish()
            })
        } else if (o is RecommendedNormalComment) {
            val comment = o
            ImageLoader.display(comment.picUrl, viewHolder.commentImgView, R.drawable.comm_coverdefault_180)
            viewHolder.nameView.text = comment.name
            viewHolder.cityNameView.text = comment.cityName
            viewHolder.commentImgView.setOnClickListener {
                HybridNavigator.startActivityWithUrl(context, comment.url, comment.name, false)
            }
            viewHolder.cityNameView.setOnClickListener {
                HybridNavigator.startActivityWithUrl(context, comment.cityUrl, comment.cityName, false)
            }
            // This branch puts poiId, productURL and title into the bundle by hand. It casts
            // context to LvmmBaseActivity, which throws on click if the adapter was built with any
            // other context.
            viewHolder.toCommentView.setOnClickListener {
                val nextActivity = context as LvmmBaseActivity
                val bundle = Bundle().apply {
                    putString("poiId", comment.poiID)
                    putString("productURL", comment.url)
                    putString("title", comment.name)
                }
                val intent = Intent(nextActivity, MineCommentWriteActivity::class.java)
                intent.putExtra("bundle", bundle)
                nextActivity.startActivity(intent)
                (context as Activity).finish()
            }
        }
        return view
    }

    /**
     * The fields are lateinit because they are assigned once, right after inflation, before the
     * holder is stored in the view's tag.
     */
    private class ViewHolder2 {
        lateinit var commentImgView: ImageView
        lateinit var nameView: TextView
        lateinit var cityNameView: TextView
        lateinit var toCommentView: TextView
    }
}
