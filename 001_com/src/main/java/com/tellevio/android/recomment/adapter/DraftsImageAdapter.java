package com.tellevio.android.recomment.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tellevio.android.R;
import com.alsaria.base.adapter.abslistview.AbsListAdapter;
import com.alsaria.base.adapter.abslistview.ListViewHolder;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.model.CmtPictureMarkVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class DraftsImageAdapter extends AbsListAdapter<CmtPictureMarkVo> {
	public DraftsImageAdapter(Context context,List<CmtPictureMarkVo> list) {
		super(context,list,new int[]{R.layout.mine_comment_write_picadapter});
	}

	final String[] getImagePaths() {
		String[] paths = new String[getCount()];
		for(int i=0; i<items.size(); i++) {
			String path = ((CmtPictureMarkVo) getItem(i)).imagePath;
			if(!StringUtils.isEmpty(path) && !path.startsWith("file://")) {
				path = "file://" + path;
			}
			paths[i] = path;
		}
		return paths;
	}

	@Override
	protected void bindView(ListViewHolder holder, int position, int itemViewType, CmtPictureMarkVo data) {
		ImageView imageView = (ImageView) holder.getView(R.id.item_grida_image);
		String url = data.imagePath;
		if(!StringUtils.isEmpty(url) && !url.startsWith("file://")) {
			url = "file://" + url;
		}
		// The default cover is used as the placeholder while the image loads.
		ImageLoader2.display(url, imageView, Integer.valueOf(R.drawable.coverdefault_comment));

		// Cell size example: a 1080 px screen at density 3 gives (1080 - 180) / 5 = 180 px square.
		int screenWidth = DisplayUtils.getScreenWidth((Activity)context) - DisplayUtils.dip2px(context,60);
		int singleWidth = screenWidth/5;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(singleWidth, singleWidth);
		imageView.setLayoutParams(lp);
		imageView.setOnClickListener(new ImageClickListener(this,position));

		// Only the fifth cell (position 4) shows the marker, and only when there are more than
		// five pictures.
		holder.getView(R.id.show_more_view).setVisibility(getCount() > 5 && position == 4 ? View.VISIBLE : View.GONE);
	}
}
