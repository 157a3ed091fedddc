/*
 * Loads recommended comments for one product and shows at most four of them in a grid inside a
 * given container view. The container is hidden when the request fails or returns nothing.
 * loadRecommendedComments lazily creates a RecommentRequestUtil with this object as its
 * RequestCallback, so the reply comes back through onSuccess or onFailure. On success a
 * CommentAdapter flattens the model's experience comments and normal comments into one list, with
 * experience comments first.
 */
package com.tellevio.android.recomment.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.recomment.activity.RecommentSuccessActivity;
import com.tellevio.android.recomment.model.RecommendedCommentModel;
import com.tellevio.android.recomment.model.RecommendedCommentModel.RecommendedExpComment;
import com.tellevio.android.recomment.model.RecommendedCommentModel.RecommendedNormalComment;
import com.alsaria.base.callback.RequestCallback;
import com.alsaria.base.http.CmsConstants.ApiEndpointType;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class RecommendCommentUtil implements RequestCallback {
	private RecommentRequestUtil requestUtil;
	private GridView gridView;
	Context context;
	private View view;
	
	/**
	 * The given view must contain the comment_view grid, looked up once here, and a
	 * look_more_view, looked up on every successful load.
	 */
	public RecommendCommentUtil(Context context, View view) {
		this.context = context;
		this.view = view;
		gridView = (GridView) view.findViewById(R.id.comment_view);
	}
	
	/**
	 * The request helper is created on first use and reused for every later load, always reporting
	 * back to this object.
	 */
	public void loadRecommendedComments(String productId){
		if (requestUtil == null) {
			requestUtil = new RecommentRequestUtil(context, this);
		}
		requestUtil.loadRecommendedComments(productId);
	}

	@Override
	public void onSuccess(ApiEndpointType apiEndpointType, Object result) {
		// Expects the result to be a RecommendedCommentModel. A null model, or one whose two lists
		// are both null or empty, collapses the whole container with GONE rather than showing an
		// empty grid.
		RecommendedCommentModel model = (RecommendedCommentModel)result;
		if (model == null){
			view.setVisibility(View.GONE);
			return;
		}
		if ((model.recommendedExpComments == null || model.recommendedExpComments.size() == 0)
				&& ((model.recommendedNormalComments == null || model.recommendedNormalComments.size() == 0))) {
			view.setVisibility(View.GONE);
			return;
		}
		// VISIBLE is set explicitly because an earlier empty or failed load may have left this
		// same view GONE.
		view.setVisibility(View.VISIBLE);
		
		view.findViewById(R.id.look_more_view).setOnClickListener(new LookMoreListener(this));
		gridView.setAdapter(new CommentAdapter(context, model));
	}

	@Override
	public void onFailure(ApiEndpointType apiEndpointType) {
		view.setVisibility(View.GONE);
	}
	
	class CommentAdapter extends BaseAdapter {
		Context context;
		private RecommendedCommentModel model;
		public CommentAdapter(Context context, RecommendedCommentModel model) {
			this.context = context;
			this.model = model;
		}

		/**
		 * Counts both lists, treating a null list as empty, and caps the total at four. For
		 * example, 3 experience comments plus 5 normal comments gives 8, which is reported as 4.
		 */
		@Override
		public int getCount() {
			int count = 0;
			if (model.recommendedExpComments != null) {
				count += model.recommendedExpComments.size();
			}
			if (model.recommendedNormalComments != null) {
				count += model.recommendedNormalComments.size();
			}
			return count > 4 ? 4 : count;
		}

		/**
		 * Positions below the experience count map into that list, and later positions are shifted
		 * down by that count into the normal list. With 3 experience comments, position 1 returns
		 * experience item 1 and position 3 returns normal item 0. A position past both lists
		 * returns null.
		 */
		@Override
		public Object getItem(int position) {
			int expCount = model.recommendedExpComments != null ? model.recommendedExpComments.size() : 0;
			if (model.recommendedExpComments != null
					&& model.recommendedExpComments.size() > position) {
				return model.recommendedExpComments.get(position);
			} else if(model.recommendedNormalComments != null
					&& model.recommendedNormalComments.size() > position - expCount){
				return model.recommendedNormalComments.get(position - expCount);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only freshly inflated rows get a ViewHolder and their border backgrounds. Recycled
			// rows keep both and find the holder again through the tag.
			if(convertView==null){
				convertView=View.inflate(context,R.layout.recommend_comment_item,null);
				 ViewHolder viewHolder = new ViewHolder();
				 viewHolder.imageView = (ImageView) convertView.findViewById(R.id.comment_img_view);
				 viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_view);
				 viewHolder.addressView = (TextView) convertView.findViewById(R.id.address_view);
				 viewHolder.toCommentView = (TextView) convertView.findViewById(R.id.to_comment_view);
				 DisplayUtils.setBackground(convertView, Utils.createGradientDrawable(0, 1, 0xffd4d4d4));
				 DisplayUtils.setBackground(viewHolder.toCommentView, Utils.createGradientDrawable(0, 1, 0xffd30775, 5.0f));
				 convertView.setTag(viewHolder);
			}
			ViewHolder tag = (ViewHolder) convertView.getTag();
			Object item = getItem(position);
			// Listeners are set again on every bind so that a recycled row never keeps the click
			// targets of the item it showed before. Experience comments pass their orderDetail to
			// the comment button, while normal comments pass the whole item.
			if (item instanceof RecommendedExpComment) {
				final RecommendedExpComment mode = (RecommendedExpComment) item;
				final RopBaseOrderResponse order = mode.orderDetail;
				ImageLoader2.displayImage(mode.picUrl, tag.imageView, R.drawable.coverdefault_170);
				tag.titleView.setText(mode.name);
				tag.addressView.setText(mode.cityName);
				tag.imageView.setOnClickListener(new ExpImageClickListener(this, mode));
				tag.addressView.setOnClickListener(new ExpCityClickListener(this, mode));
				tag.toCommentView.setOnClickListener(new ExpCommentClickListener(this, order));
			} else if (item instanceof RecommendedNormalComment){
				final RecommendedNormalComment mode = (RecommendedNormalComment) item;
				ImageLoader2.displayImage(mode.picUrl, tag.imageView, R.drawable.coverdefault_170);
				tag.titleView.setText(mode.name);
				tag.addressView.setText(mode.cityName);
				tag.imageView.setOnClickListener(new NormalImageClickListener(this, mode));
				tag.addressView.setOnClickListener(new NormalCityClickListener(this, mode));
				tag.toCommentView.setOnClickListener(new NormalCommentClickListener(this, mode));
			}
			return convertView;
		}
		
		private class ViewHolder {
			public ImageView imageView;
			public TextView titleView;
			public TextView addressView;
			public TextView toCommentView;
		}
	}
	
	/**
	 * Closes the host screen only when the context is a RecommentSuccessActivity, and does nothing
	 * for any other context.
	 */
	final void finishActivity(){
		if (context instanceof RecommentSuccessActivity) {
			((RecommentSuccessActivity)context).finish();
		}
	}
}
