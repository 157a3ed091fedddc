/*
 * Binds a latitude-score header and an optional tips row from comment_good_layout, either to a
 * given view or to one it inflates itself. bindViews or createView must run before bindData or the
 * visibility setters, since those use the views it looks up.
 */
package com.alsaria.comment.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alsaria.android.comment.pbc.bean.ClientLatitudeStatisticVO;
import com.alsaria.comment.R;
import com.alsaria.comment.view.CommentLatitudeView;

public class CommentLatitudeViewUtil {

	private View tipsLayout;
	private View line;
	private CommentLatitudeView latitudeView;
	private Context context;
	
	public CommentLatitudeViewUtil(Context context) {
		this.context = context;
	}

	public View  bindViews(boolean bestTip,View v) {
		latitudeView=(CommentLatitudeView) v.findViewById(R.id.recomment_top_layout);
		tipsLayout=v.findViewById(R.id.ll_tips);
		line=v.findViewById(R.id.line);
		if(bestTip){
			TextView tips=(TextView) v.findViewById(R.id.best_tip_view);
			// When bestTip is true the tip view gets this fixed text; otherwise the layout's own
			// text stays.
			tips.setText("用户买过此产品");
		}
		return v;
	}
	
	public View createView(boolean bestTip){
		// Inflated without a parent, so the caller must add the returned view to a hierarchy.
		return bindViews(bestTip, View.inflate(context, R.layout.comment_good_layout, null));
	}
	
	public void bindData(ClientLatitudeStatisticVO data){
		latitudeView.bindData(data);
	}

	public void setLatitudeVisibility(int visibility){
		latitudeView.setVisibility(visibility);
	}
	public void setTipsVisibility(int visibility){
		tipsLayout.setVisibility(visibility);
		// The separator line always shares the tips row's visibility.
		line.setVisibility(visibility);
	}
	
}
