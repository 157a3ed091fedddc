/*
 * Fills the personal home page list of travel notes, inflating one row per call in one of two
 * sections chosen by collectMode. Collected notes show the author's avatar, nickname, date, days
 * and counts. The user's own notes show date, days, photo count and counts. The cover height comes
 * from the imageHeight given at construction. Both branches share the same date and count
 * formatting rules.
 */
package com.tellevio.android.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class TravelPersonalHomePageAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<TravelList> items;
	private boolean collectMode;
	private int imageHeight = 0;

	public TravelPersonalHomePageAdapter(Context context, ArrayList<TravelList> items, boolean collectMode, int imageHeight) {
		super();
		this.context = context;
		this.items = items;
		this.collectMode = collectMode;
		this.imageHeight = imageHeight;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every row instead of reusing convertView, so the visibility
		// changes made below never carry over to another row.
		View view = View.inflate(context, R.layout.microtravel_detail_ta_travelnotes_collect, null);
		//游记 收藏
		LinearLayout collect = (LinearLayout) view.findViewById(R.id.collect);
		LinearLayout notes = (LinearLayout) view.findViewById(R.id.travel_notes);
		TravelList notesBean = items.get(position);
		// A null entry yields the bare inflated layout with nothing bound.
		if(notesBean != null){
			ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
			// The cover takes half of imageHeight, so 400 gives 200. Zero or less keeps the
			// layout's own height.
			if(imageHeight > 0){
				int step = imageHeight / 2;
				RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
				rparams.height = step;
				imageView.setLayoutParams(rparams);
			}
			// Collected notes use the app thumbnail; own notes use the cover image.
			if(collectMode){
				ImageLoader.displayImage(TravelUtils.toFullImageUrl(notesBean.appThumb), imageView, R.drawable.coverdefault);
			}else{
				ImageLoader.displayImage(TravelUtils.toFullImageUrl(notesBean.coverImg), imageView, R.drawable.coverdefault);
			}
			// Only the first row hides its top block.
			if(position == 0){
				((LinearLayout)view.findViewById(R.id.travel_thumbnail_top)).setVisibility(View.GONE);
			}
			/**
			 * 游记 标题
			 */
			TextView textView = (TextView)view.findViewById(R.id.textView1);
			textView.setText(notesBean.title);

			//收藏游记
			if(collectMode){
				// Only one of the two sections is visible per row, matching collectMode.
				collect.setVisibility(View.VISIBLE);
				notes.setVisibility(View.GONE);
				//用户头像
				ImageView imageView1 = (ImageView)view.findViewById(R.id.userimg);
				ImageLoader.displayImage(TravelUtils.toFullImageUrl(notesBean.userimg), imageView1, new TravelPersonalAvatarListener(this), R.drawable.mine_avatar_default);
				//用户昵称
				TextView nickName = (TextView)view.findViewById(R.id.nickName);
				// With no user name, the nickname view keeps its layout text.
				if(!TextUtils.isEmpty(notesBean.userName)){
					nickName.setText("昵称:"+notesBean.userName);
				}
				//游记日期
				TextView date = (TextView)view.findViewById(R.id.date);
				if(!TextUtils.isEmpty(notesBean.visitTime)){
					String dateString = "";
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
						// visitTime holds seconds since the epoch and is multiplied by 1000 to get
						// the milliseconds Date expects. It is then shown as yyyy.MM.dd in the
						// device locale. An unparsable value leaves the text empty.
						dateString = sdf.format(new Date(Long.parseLong(notesBean.visitTime) * 1000L));
					} catch (Exception e) {
					}
					date.setText(dateString);
				}
				//游玩天数
				TextView days = (TextView)view.findViewById(R.id.days);
				// An empty dayCount shows "0天"; otherwise the raw string is shown as given.
				days.setText(TextUtils.isEmpty(notesBean.dayCount)?"0天":notesBean.dayCount);
				
				//收藏数、评论数
				TextView collect_collect_txt = (TextView)view.findViewById(R.id.collect_collect_txt);
				// Counts above 99 keep the real number and add a plus, so 150 shows "150+" while
				// 99 shows "99".
				collect_collect_txt.setText(notesBean.favoriteCount > 99 ? notesBean.favoriteCount + "+" : notesBean.favoriteCount + "");
				TextView collect_comment_txt = (TextView)view.findViewById(R.id.collect_comment_txt);
				// commentCount is a string and must hold a decimal integer for Integer.parseInt
				// before the same over-99 rule applies.
				collect_comment_txt.setText(Integer.parseInt(notesBean.commentCount) > 99 ?  notesBean.commentCount + "+" : notesBean.commentCount);
			}else{
				collect.setVisibility(View.GONE);
				notes.setVisibility(View.VISIBLE);
				//游记日期
				TextView date_note = (TextView)view.findViewById(R.id.date_note);
				if(!TextUtils.isEmpty(notesBean.visitTime)){
					String dateString = "";
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
						// Same seconds-to-date conversion as the collected branch, with an empty
						// text on parse failure.
						dateString = sdf.format(new Date(Long.parseLong(notesBean.visitTime) * 1000L));
					} catch (Exception e) {
					}					date_note.setText(dateString);
				}
				//游玩天数
				TextView days = (TextView)view.findViewById(R.id.days_note);
				days.setText(TextUtils.isEmpty(notesBean.dayCount)?"0天":notesBean.dayCount);
				//照片
				TextView phone_note = (TextView)view.findViewById(R.id.phone_note);
				// An empty image count shows "0张照片"; otherwise the raw string is shown.
				phone_note.setText(TextUtils.isEmpty(notesBean.imgCount)?"0张照片":notesBean.imgCount);
				//收藏数、评论数
				TextView note_collect_txt = (TextView)view.findViewById(R.id.note_collect_txt);
				note_collect_txt.setText(notesBean.favoriteCount >99 ? notesBean.favoriteCount + "+" : notesBean.favoriteCount + "");
				TextView note_comment_txt = (TextView)view.findViewById(R.id.note_comment_txt);
				note_comment_txt.setText(Integer.parseInt(notesBean.commentCount) > 99 ?  notesBean.commentCount + "+" : notesBean.commentCount);
			}
		}
		return view;
	}

}
