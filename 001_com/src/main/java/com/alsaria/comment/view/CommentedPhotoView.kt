package com.alsaria.comment.view

import android.content.Context
import com.alsaria.base.view.imageview.RatioImageView

/**
 * The picture cell of a written comment that an AlbumView puts in its last slot when the comment
 * holds more pictures than the album shows.
 */
class CommentedPhotoView(context: Context) : RatioImageView(context)
