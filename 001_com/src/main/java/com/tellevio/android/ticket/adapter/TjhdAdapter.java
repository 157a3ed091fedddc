/*
 * Shows image tiles from CrumbInfoModel infos in what the divider logic treats as a two-column
 * grid. The constructor copies the given infos into the adapter's own list. When limited is true
 * the count is capped at 10; limited is true unless the three-argument constructor sets it
 * otherwise. Each bound row sets its dividers from its position and title, then loads its image,
 * falling back to a default cover.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TjhdAdapter extends BaseAdapter {

	Context context;
	private String sectionTitle;

	public String getSectionTitle() {
		return sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}

	/**
	 * Returns the adapter's own list, not the list passed to the constructor.
	 */
	public List<CrumbInfoModel.Info> getInfos() {
		return infos;
	}

	private boolean limited;
	private boolean bottomLineVisible = true;

	public void setBottomLineVisible(boolean bottomLineVisible) {
		this.bottomLineVisible = bottomLineVisible;
	}

	private List<CrumbInfoModel.Info> infos = new ArrayList<CrumbInfoModel.Info>();

	@Override
	public Object getItem(int position) {
		return getInfo(position);
	}

	/**
	 * 默认最多显示10个
	 */
	public TjhdAdapter(Context context, List<CrumbInfoModel.Info> infos) {
		this.context = context;
		limited = true;
		// A null or empty input leaves the list empty. A non-empty one is copied, so later changes
		// to the caller's list are not seen.
		if (infos != null && infos.size() > 0) {
			this.infos.clear();
			this.infos.addAll(infos);
		}
	}

	public TjhdAdapter(Context context, List<CrumbInfoModel.Info> infos,
					   boolean limited) {
		this(context, infos);
		this.limited = limited;
	}

	@Override
	public int getCount() {
		if (infos == null) {
			return 0;
		} else {
			int count = infos.size();
			// For example, 15 infos give a count of 10 when limited and 15 otherwise.
			if (limited) {
				if (infos.size() > 10) {
					count = 10;
				}
			}
			return count;
		}

	}

	public CrumbInfoModel.Info getInfo(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// Positions outside the list return a null view.
		if (infos.size() > 0 && infos.size() - 1 >= position && position >= 0) {

			final int position_ = position;

			TjhdHolder tHolder;
			if (null == convertView) {
				tHolder = new TjhdHolder();
				view = LayoutInflater.from(context).inflate(R.layout.tjhd_item_layout, null);
				tHolder.image = (ImageView) view.findViewById(R.id.title);
				tHolder.topLine = view.findViewById(R.id.top_line);
				tHolder.rightLine = view.findViewById(R.id.right_line);
				tHolder.bottomLine = view.findViewById(R.id.bottom_line);
				// Image height follows screen width at a 122:621 ratio and is set once per new
				// row; a 1080-pixel screen gives 1080*122/621.0, about 212.2, stored as 212.
				tHolder.image.getLayoutParams().height = (int) (DisplayUtils.getDisplayMetrics(context).widthPixels*122/621.0);
				view.setTag(tHolder);
			} else {
				view = convertView;
				tHolder = (TjhdHolder) view.getTag();
			}
			CrumbInfoModel.Info info = infos.get(position);

			// Positions 0 and 1, the first row of two tiles, get the top line.
			if (position < 2) {
				tHolder.topLine.setVisibility(View.VISIBLE);
			} else {
				tHolder.topLine.setVisibility(View.GONE);
			}
			if(bottomLineVisible){
				tHolder.bottomLine.setVisibility(View.VISIBLE);
			}else{
				tHolder.bottomLine.setVisibility(View.GONE);
			}
			// Even positions, the left column, get a right divider only when the title is
			// non-empty; odd positions always have it hidden.
			if((position+1)%2 != 0){
				if(!StringUtils.isEmpty(info.getTitle())){
					tHolder.rightLine.setVisibility(View.VISIBLE);
				}else{
					tHolder.rightLine.setVisibility(View.GONE);
				}
			}else{
				tHolder.rightLine.setVisibility(View.GONE);
			}
            if (!StringUtils.isEmpty(info.getLarge_image())) {
                tHolder.image.setVisibility(View.VISIBLE);
                ImageLoader2.displayImage(info.getLarge_image(), tHolder.image, R.drawable.coverdefault_170);
            } else {
                // Without an image URL, the picture is cleared and the default cover is set as the
                // background instead.
                tHolder.image.setImageDrawable(null);
                DisplayUtils.setBackground(tHolder.image, this.context.getResources().getDrawable(R.drawable.coverdefault_170));
            }

			tHolder.image.setOnClickListener(new TjhdImageClickListener(this,position_));
		}

		return view;
	}

	class TjhdHolder {
		ImageView image;
		View topLine;
		View bottomLine;
		View rightLine;
	}

}
