/*
 * List adapter for favorited travel guides. Unlike the other favorites adapters, it inflates its
 * own row layout and keeps a private TacticViewHolder. Each row still sits inside a
 * MineScrollItemView so the base class can manage the delete panel, and it shows the title, the
 * cover image and the created time. A tap on the main body opens RaidersOfficialActivity for any
 * entry; other click ids go to the base adapter.
 */
package com.tellevio.android.favorite.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.activity.RaidersOfficialActivity;
import com.tellevio.android.model.MineFavoritePageInfo;
import com.tellevio.android.view.MineScrollItemView;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.AppLogger;

/**
 * 我的收藏 攻略适配器
 * 
 */
public class MineFavoriteTacticListAdapter extends MineFavoriteBaseAdapter {
	private LayoutInflater	inflater;

	/**
	 * 
	 * MineFavoriteTacticListAdapter: 构造函数
	 * 
	 * @param context
	 */
	public MineFavoriteTacticListAdapter(Context context) {
		super(context);
		// The inflater is fetched once from the system service and reused for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The list gets a null view when the list is null or empty, the position is negative, or
		// the entry is null.
		if (favoriteDataList == null || favoriteDataList.size() <= 0 || position < 0 || position > favoriteDataList.size()) {
			return null;
		}
		MineFavoritePageInfo.FavoriteData favoriteData = favoriteDataList.get(position);
		if (favoriteData == null) {
			return null;
		}

		MineFavoriteTacticListAdapter.TacticViewHolder holdView = null;
		if (convertView == null) {
			convertView = new LinearLayout(context);
			MineScrollItemView mMyScrollItemView = new MineScrollItemView(context);

			// The three row views are looked up once and kept in a TacticViewHolder tag, so
			// recycled rows skip findViewById.
			View itemView = inflater.inflate(R.layout.mine_favorite_list_item_tactic, null);
			holdView = new MineFavoriteTacticListAdapter.TacticViewHolder();
			holdView.imageView = (ImageView) itemView.findViewById(R.id.tactic_image);
			holdView.titleView = (TextView) itemView.findViewById(R.id.tactic_title);
			holdView.refreshTimeView = (TextView) itemView.findViewById(R.id.tactic_refresh_time);

			mMyScrollItemView.getContentLayout().addView(itemView);
			((LinearLayout) convertView).addView(mMyScrollItemView);
			convertView.setTag(holdView);
		} else {
			holdView = (MineFavoriteTacticListAdapter.TacticViewHolder) convertView.getTag();
		}

		// 初始化数据
		favoriteData.scrollItemView = (MineScrollItemView) ((LinearLayout) convertView)
                .getChildAt(0);
		// The entry and the row's scroll view are linked to this adapter before the base class
		// applies the delete-panel state.
		favoriteData.scrollItemView.setAdapter(this);
		bindScrollItemView(convertView, position);
		holdView.titleView.setText(favoriteData.objectName);
		// A bare number passed to setTextSize is in scaled pixels, so 16 follows the user's font
		// scale.
		holdView.titleView.setTextSize(16);

		// The image URL is made absolute first; coverdefault is the drawable given for the image
		// view.
		ImageLoader2.displayImage(Utils.toAbsoluteUrl(favoriteData.objectImageUrl), holdView.imageView, R.drawable.coverdefault);
		holdView.refreshTimeView.setText(favoriteData.createdTime);

		return convertView;
	}

	/**
	 * 点击子项
	 */
	@Override
	public void handleItemClick(View v, int position) {
		int id = v.getId();
		AppLogger.log("MineFavoriteTicketAdapter mOnMyScrollClickListener" + " position:" + position + ",id:" + id);
		// Positions outside the list are ignored, so the lookups below stay in range.
		if (position < 0 || position >= favoriteDataList.size()) {
			return;
		}

		// There is no data-source check or history entry here; the guide id goes in a Bundle under
		// the extra key "bundle".
		if (id == R.id.second_tag) {// 点击主体
			{
				 // 攻略详情
				 MineFavoritePageInfo.FavoriteData data = favoriteDataList.get(position);
				 // 打开攻略详情（原生页面）
				 Intent intent=new Intent(context,RaidersOfficialActivity.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("id", getFavoriteData(position).objectId);
				 intent.putExtra("bundle", bundle);
				 context.startActivity(intent);
			}

		} else {
			super.handleItemClick(v, position);
		}
	}

	/**
	 * Plain holder for the three guide row views, stored as the row's tag.
	 */
	static class TacticViewHolder {
		ImageView	imageView;											// 攻略图
		TextView	titleView;											// 攻略名称
		TextView	refreshTimeView;									// 更新时间
	}

}
