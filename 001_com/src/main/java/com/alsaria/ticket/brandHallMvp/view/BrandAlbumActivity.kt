/*
 * Shows the albums passed in the starting intent as a vertical list, using AlbumAdapter. Albums
 * with no images are dropped first. setupRecyclerView runs before the data arrives and installs a
 * layout manager and an item decoration. The decoration reads the same filtered list to decide the
 * spacing around album rows.
 */
package com.alsaria.ticket.brandHallMvp.view

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alsaria.android.foundation.framework.component.LvmmBaseActivity
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView
import com.alsaria.android.foundation.utils.CollectionUtils
import com.alsaria.android.foundation.utils.DisplayUtils
import com.alsaria.ticket.R
import com.alsaria.ticket.bean.brandHall.BrandTicketInfoVo
import com.alsaria.ticket.view.AlbumView

class BrandAlbumActivity : LvmmBaseActivity() {

    /**
     * Filtered albums shared by the adapter and the decoration. The decoration's size check
     * matches the adapter's choice between one row and title-plus-album pairs.
     */
    private val ticketInfoList = ArrayList<BrandTicketInfoVo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brand_album_layout)
        val toolBarView = findViewById<LvmmToolBarView>(R.id.toolBar)
        toolBarView.setTitle("产品图片")
        setupRecyclerView()
        // Requires a Bundle under "bundle" that holds a serialized List<BrandTicketInfoVo> under
        // "albums". The cast is unchecked.
        val intent = intent.getBundleExtra("bundle")
        val albums = intent.getSerializable("albums") as List<BrandTicketInfoVo>
        // Skips albums whose imageList CollectionUtils reports as empty. If only one album
        // survives, it gets the single-row layout with no title, even if more albums were sent.
        for (ticketInfo in albums) {
            if (CollectionUtils.isEmpty(ticketInfo.imageList)) {
                continue
            }
            ticketInfoList.add(ticketInfo)
        }
        val recyclerView = findViewById<RecyclerView>(R.id.album_view)
        val albumAdapter = AlbumAdapter(this@BrandAlbumActivity, ticketInfoList)
        recyclerView.setAdapter(albumAdapter)
    }

    private fun setupRecyclerView() {
        val layoutManager = object : LinearLayoutManager(this) {
            // Children added without their own layout params get full width and wrap-content
            // height.
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            }
        }
        val recyclerView = findViewById<RecyclerView>(R.id.album_view)
        recyclerView.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.album_view).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only album rows get offsets, so title rows keep their own 40dp height.
                if (view is AlbumView) {
                    if (ticketInfoList.size > 1) {
                        // With several albums, each album row gets a -10dp top offset, which pulls
                        // it up into its title row. It also gets 10dp of space below. A single
                        // album only gets the 10dp bottom gap.
                        outRect.set(0, -DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10))
                    } else {
                        outRect.set(0, 0, 0, DisplayUtils.dp2px(10))
                    }
                }
            }
        })
    }
}
