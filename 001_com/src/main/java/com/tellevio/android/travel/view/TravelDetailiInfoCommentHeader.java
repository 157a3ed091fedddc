/*
 * Builds a comment-section header from a cover image, a description, a like count and a grid of
 * user avatars, showing each part only when its input is non-empty. The constructor creates an
 * empty layout, and fillHeader does all the inflating and binding before attaching the result with
 * addView. Each call to fillHeader adds another inflated copy.
 */
package com.tellevio.android.travel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.travel.adapter.TravelDetailiCommentUserImgAdapter;
import com.tellevio.android.travel.bean.TravelList;
import com.tellevio.android.travel.utils.TravelUtils;
import com.alsaria.android.imageloader.ImageLoader;

import java.util.List;

public class TravelDetailiInfoCommentHeader extends LinearLayout {

	private TextView describeView;
	
	public TravelDetailiInfoCommentHeader(Context context) {
		super(context);
	}
	
	//填充header
	public void fillHeader(Context context,String thumb,String describe,List<TravelList> userlist,String lovenum){
		
		// The layout is inflated with no parent, so it stays detached until the addView at the
		// end.
		View view  = inflate(context, R.layout.microtravel_detaili_info_comment_header, null);
		if(!TextUtils.isEmpty(thumb)){//封面图像
			ImageView iv = (ImageView) view.findViewById(R.id.iv);
			iv.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(TravelUtils.toFullImageUrl(thumb), iv,
					new CommentHeaderImageCallback(this, context),
					R.drawable.coverdefault);
		}
		
		// The text is trimmed before the emptiness check, so whitespace-only text stays hidden.
		// describe must not be null because trim is called on it.
		if (!TextUtils.isEmpty(describe.trim())) {//简介
			describeView = (TextView) view.findViewById(R.id.describe);
			describeView.setVisibility(View.VISIBLE);
			describeView.setText(describe.trim());
		} 
		
		LinearLayout lovecount = (LinearLayout)view.findViewById(R.id.lovecount);
		// Only an empty value or the exact string "0" hides the like row. For example, "0" hides
		// it and "12" shows "12".
		if(TextUtils.isEmpty(lovenum) || ("0").equals(lovenum)){//点赞数
			lovecount.setVisibility(View.GONE);
		}else{
			TextView lovenumTextView = (TextView)view.findViewById(R.id.lovenum);
			lovenumTextView.setText(lovenum);
		}
		
		if(userlist!=null && userlist.size()>0){//头像
			GridView gv = (GridView) view.findViewById(R.id.gv);
			// A transparent selector removes the pressed highlight from the avatar cells.
			gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gv.setAdapter(new TravelDetailiCommentUserImgAdapter(context, userlist));
		}
        addView(view);
	}
}
