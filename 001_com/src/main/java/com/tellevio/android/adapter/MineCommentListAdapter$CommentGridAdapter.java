package com.tellevio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.ImageCache;
import com.tellevio.android.Utils.Utils;

import java.util.List;

/**
 * Shows at most five comment pictures. When there are more, the fifth cell carries the photo-count
 * badge.
 */
public class MineCommentListAdapter$CommentGridAdapter extends BaseAdapter {

    final MineCommentListAdapter parent;
    private Context context;
    private List<String> pictures;
    private LayoutInflater inflater;

    public MineCommentListAdapter$CommentGridAdapter(MineCommentListAdapter adapter, Context context, List<String> pictures) {
        super();
        this.parent = adapter;
        this.context = context;
        this.pictures = pictures;
        this.inflater = LayoutInflater.from(this.context);
        // Ensures the parent's bitmapProcessor, defaultBitmap and pictureLayoutParams are set
        // before any cell uses them.
        adapter.initBitmapResources();
    }

    @Override
    public int getCount() {
        return (pictures.size() <= 5) ? pictures.size() : 5;
    }

    @Override
    public Object getItem(int position) {
        return (String) getPicture(position);
    }

    public String getPicture(int position) {
        // An empty list gives "" instead of throwing.
        return pictures.size() > 0 ? pictures.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder pictureHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_comment_picture, parent, false);
            pictureHolder = new PictureViewHolder(this);

            pictureHolder.pictureView = (ImageView) convertView.findViewById(R.id.iv_comment_picture);
            // Every cell shares the parent's single LayoutParams instance.
            pictureHolder.pictureView.setLayoutParams(this.parent.pictureLayoutParams);
            pictureHolder.photoCountText = (TextView) convertView.findViewById(R.id.tv_photo_nums);
            convertView.setTag(pictureHolder);
        } else {
            pictureHolder = (PictureViewHolder) convertView.getTag();
        }
        try {
            if ((pictures != null) && (pictures.size() > 0)) {
                String imageUrl = (String) getPicture(position);
                // 图片地址改为 _480_ 小图
                if (null != imageUrl && imageUrl.split("\\.").length > 1
                        && !imageUrl.split("\\.")[imageUrl.split("\\.").length - 2].endsWith("_480_")) {
                    String extendName = imageUrl.split("\\.")[imageUrl.split("\\.").length - 1];
                    imageUrl = imageUrl.substring(0, imageUrl.length() - extendName.length() - 1)
                            + "_480_" + "." + extendName;
                }
                ImageCache.displayImage(Utils.buildImageUrl(imageUrl), pictureHolder.pictureView, null, this.parent.bitmapProcessor, this.parent.defaultBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The badge is shown only on index 4, and only when more than five pictures exist.
        // Recycled cells are reset to GONE otherwise.
        if (pictures.size() > 5 && position == 4) {
            pictureHolder.photoCountText.setVisibility(View.VISIBLE);
        } else {
            pictureHolder.photoCountText.setVisibility(View.GONE);
        }

        return convertView;
    }

	static class PictureViewHolder {
		ImageView pictureView;
		TextView photoCountText;

		PictureViewHolder(MineCommentListAdapter$CommentGridAdapter adapter) {
		}
	}
}
