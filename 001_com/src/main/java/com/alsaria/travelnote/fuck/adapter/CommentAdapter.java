/*
 * Renders comment rows for a travel note. Each row shows the author's name in color before the
 * text, a relative timestamp and a circular avatar that opens the author's home page. The
 * logged-in user's own comments also get a delete control. The type flag picks the row variant and
 * the expected host: with type 1 the context must be a TravelDetailiInfoCommentActivity and the
 * fragment a TravelNotesCommentListFragment. Any other value expects a
 * TravelDetailiInfoCommentFragmentActivity and a TravelDetailiInfoCommentFragmentFragment. A
 * delete is confirmed in an AlertWindow and then passed to that fragment's removeComment. The
 * comment list is kept by reference, not copied.
 */
package com.alsaria.travelnote.fuck.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.utils.BitmapUtils;
import com.alsaria.android.imageloader.BitmapProcessor;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoCommentFragmentActivity;
import com.alsaria.travelnote.fuck.activity.TravelDetailiInfoPersonalHomePageActivity;
import com.alsaria.travelnote.fuck.bean.TravelList;
import com.alsaria.travelnote.fuck.fragment.TravelDetailiInfoCommentFragmentFragment;
import com.alsaria.travelnote.fuck.fragment.TravelNotesCommentListFragment;
import com.alsaria.travelnote.fuck.fragment.base.BaseTravelFragment;
import com.alsaria.travelnote.fuck.utils.TravelConstant;
import com.alsaria.travelnote.fuck.utils.TravelUtils;
import com.alsaria.travelnote.fuck.view.AlertWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	private List<TravelList> comments;
	private Context context;
	/**
	 * 1 selects the reply-list variant. Any other value selects the variant that adds a
	 * comment-count header with the like count to the first row.
	 */
	private int type =0;

	private BaseTravelFragment fragment;
	public CommentAdapter(Context context, BaseTravelFragment fragment,List<TravelList> comments, int type) {
		this.context = context;
		this.comments = comments;
		this.fragment = fragment ;
		this.type = type;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return comments != null ? comments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused. Each row's
		// visibility and listeners therefore start from the layout defaults, which is why only
		// some branches below set visibility.
		View view = View.inflate(context, R.layout.microtravel_detaili_info_comment_item, null);
		final LinearLayout commentnum = (LinearLayout)view. findViewById(R.id.commentnum);
		final TextView username  = (TextView) view.findViewById(R.id.username);
		final LinearLayout toplineL =(LinearLayout) view.findViewById(R.id.topline);
		final ImageView iv = (ImageView) view.findViewById(R.id.avatar);
		TextView time = (TextView) view.findViewById(R.id.time);
		final TextView del = (TextView) view.findViewById(R.id.del);


		// In type 1 only the top divider changes: it is hidden on the first row and shown on the
		// others. Otherwise the first row also shows the comment-count block and, when likeCount
		// is non-empty, the like count. Later rows keep the layout defaults.
		if(type == 1 ){
			if(position==0){
				toplineL.setVisibility(View.GONE);
			}else{
				toplineL.setVisibility(View.VISIBLE);
			}
		}else{
			if(position == 0){
				commentnum.setVisibility(View.VISIBLE);
				toplineL.setVisibility(View.GONE);
				if(!TextUtils.isEmpty( comments.get(position).likeCount)){
					TextView lovenum = (TextView) view.findViewById(R.id.lovenum);
					lovenum.setText(comments.get(position).likeCount );
				}

			}

		}



		// The span covers exactly the name-plus-colon prefix. For example, userName "abc" gives
		// "abc:" with len 4, so characters 0 to 3 are colored and the memo after them is not.
		String  un = comments.get(position).userName+":";

		String content = comments.get(position).memo;
		int len  = un.length();
		String str = un + content;

		SpannableString spannableString = new SpannableString(str);
		spannableString.setSpan(new ForegroundColorSpan(0xffd30775), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		username.setText(spannableString);

		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The author's id, name and image are sent to the home-page activity in a Bundle
				// under the "bundle" extra.
				bundle.putString(TravelConstant.userNoKey, comments.get(position).userId);
				bundle.putString(TravelConstant.userNameKey, comments.get(position).userName);
				bundle.putString(TravelConstant.userImageKey, comments.get(position).userImage);
				Intent intent = new Intent(context, TravelDetailiInfoPersonalHomePageActivity.class);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		String timeStr = "";
		try {
			// createTime is parsed as seconds and multiplied by 1000 for Date, so "60" becomes
			// 60000 ms. A null or non-numeric value is caught and leaves the time text empty.
			Date d = new Date(Long.parseLong(comments.get(position).createTime)*1000);
			timeStr = TravelUtils.formatRelativeTime(d);
		} catch (Exception e) {
			e.printStackTrace();
		}

		time.setText(timeStr);

		// Without a fragment, the delete control stays as the layout defines it.
		if(fragment != null){
			//判断,如果该评论属于当前用户,可以删除该评论
			if(UserManager.isLoggedIn(context) && ( !TextUtils.isEmpty(comments.get(position).userId) && comments.get(position).userId.equals( UserManager.getLoginData(context).userId ) )) {
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(new View.OnClickListener() {
					@Override
					@SensorsDataInstrumented
					public void onClick(View v) {
						// The casts follow the type flag. The context and fragment passed to the
						// constructor must be the matching classes, or the click throws
						// ClassCastException.
						if(type == 1 /** 来自游记评论回复 */){
							AlertWindow window = new AlertWindow((TravelDetailiInfoCommentActivity)context );
							window.show(( (TravelNotesCommentListFragment)fragment).commentView);
							window.setClickListener(new AlertWindow.OnAlertClickListener() {
								@Override
								public void onClick(View view, AlertWindow.ClickType clickType) {
									// Only the confirm choice deletes. The comment id, the delete
									// view and the position go to the fragment's removeComment.
									if (clickType == AlertWindow.ClickType.CONFIRM) {
										((TravelNotesCommentListFragment)fragment).removeComment(comments.get(position).comment_id,del,position);
									}
								}
							});
						}else{
							AlertWindow window = new AlertWindow((TravelDetailiInfoCommentFragmentActivity)context);
							window.show(((TravelDetailiInfoCommentFragmentFragment)fragment).rootView);
							window.setClickListener(new AlertWindow.OnAlertClickListener() {
								@Override
								public void onClick(View view, AlertWindow.ClickType clickType) {
									if (clickType == AlertWindow.ClickType.CONFIRM) {
										((TravelDetailiInfoCommentFragmentFragment)fragment).removeComment(comments.get(position).comment_id,del,position);
									}
								}
							});
						}
						SensorsDataAutoTrackHelper.trackViewOnClick(v);
					}
				});
			}else{
				// Hides the delete control when the viewer is logged out or is not the comment's
				// author.
				if(del.getVisibility() != View.GONE){
					del.setVisibility(View.GONE);
				}
			}
		}


		// The processor puts a circular copy of the loaded bitmap on the view and returns the
		// original bitmap. comm_mine_avatar_default is passed as the fallback image.
		ImageLoader.displayLocalFile(TravelUtils.toFullUrl(comments.get(position).userImage),
				iv,new BitmapProcessor() {
					@Override
					public Bitmap process(Bitmap bitmap, ImageView imageView) {
						if (bitmap != null) {
							imageView.setImageBitmap(BitmapUtils.toCircle(bitmap));
						}
						return bitmap;
					}
				},R.drawable.comm_mine_avatar_default);


		return view;
	}


}
