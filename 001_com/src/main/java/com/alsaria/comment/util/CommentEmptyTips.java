/*
 * load asks the recommended-comments endpoint, marking the request EXPERIENCE when a product id is
 * given and NORMAL when it is empty. show turns the answer into the grid. Experience items go
 * before normal ones in a single list of plain Objects, and each cell uses instanceof to tell
 * which kind it holds before reading its picture, name and city. A failed request, a code other
 * than 1, or two empty lists hide the whole view. Otherwise the look-more link opens
 * MineCommentActivity.
 */
package com.alsaria.comment.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.comment.R;
import com.alsaria.comment.activity.MineCommentActivity;
import com.alsaria.comment.writeComment.MineCommentWriteActivity;
import com.alsaria.comment.bean.RecommendedCommentModel;
import com.alsaria.comment.http.CommentUrlEnum;
import com.alsaria.imageloader.ImageLoader2;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The block below a comment page that recommends what to comment next (the user's ordered
 * products, then places): at most four cells in the view's comment_view grid, each with its
 * picture, name, city and a 去点评 button. The whole block is hidden when the server offers none.
 */
public class CommentEmptyTips {
	private final Context context;
	private final View view;

	public CommentEmptyTips(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	/** Recommendations after a comment on that product (experience), or for places when it is empty. */
	public void load(String productId) {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("productId", productId);
		params.addParam("commentType", StringUtils.isEmpty(productId) ? "NORMAL" : "EXPERIENCE");
		ApiProvider.request(context, CommentUrlEnum.COMMENT_GET_RECOMMENTDED_COMMENTS, params, new ApiCallback(false) {
			@Override
			public void onSuccess(String content) {
				CommonModel<RecommendedCommentModel> model = JsonUtils.fromJsonType(content,
						new TypeToken<CommonModel<RecommendedCommentModel>>() {}.getType());
				// A missing model or a code other than 1 reaches show as null, which hides the
				// block.
				show(model == null || model.getCode() != 1 ? null : model.data);
			}

			@Override
			public void onFailure(int statusCode, Throwable error) {
				view.setVisibility(View.GONE);
			}
		});
	}

	private void show(RecommendedCommentModel model) {
		// Experience items come first. Example: three experience and two normal items show as the
		// three followed by one normal item, cut at four.
		final List<Object> items = new ArrayList<>();
		if (model != null && model.recommendedExpComments != null) {
			items.addAll(model.recommendedExpComments);
		}
		if (model != null && model.recommendedNormalComments != null) {
			items.addAll(model.recommendedNormalComments);
		}
		if (items.isEmpty()) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		view.findViewById(R.id.look_more_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, MineCommentActivity.class));
			}
		});
		((GridView) view.findViewById(R.id.comment_view)).setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// At most four cells, however many items came back.
				return Math.min(4, items.size());
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Cells are reused, so every field and the click listener are set again on each
				// call.
				View cell = convertView != null ? convertView : View.inflate(context, R.layout.recommend_comment_item, null);
				Object item = items.get(position);
				final RecommendedCommentModel.RecommendedExpComment exp = item instanceof RecommendedCommentModel.RecommendedExpComment
						? (RecommendedCommentModel.RecommendedExpComment) item : null;
				// Anything that is not an experience item is cast as a normal item; show fills the
				// list with only these two kinds.
				final RecommendedCommentModel.RecommendedNormalComment normal = exp == null
						? (RecommendedCommentModel.RecommendedNormalComment) item : null;
				ImageLoader2.displayImage(exp != null ? exp.picUrl : normal.picUrl,
						(ImageView) cell.findViewById(R.id.comment_img_view), R.drawable.coverdefault_170);
				((TextView) cell.findViewById(R.id.title_view)).setText(exp != null ? exp.name : normal.name);
				((TextView) cell.findViewById(R.id.address_view)).setText(exp != null ? exp.cityName : normal.cityName);
				cell.findViewById(R.id.to_comment_view).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An experience item opens the native write page with a bundle built from
						// its order detail, and one without an order detail does nothing. A normal
						// item opens its writeUrl through HybridNavigator.
						if (exp != null && exp.orderDetail != null) {
							Intent intent = new Intent(context, MineCommentWriteActivity.class);
							intent.putExtra("bundle", CommentBundleUtil.buildDetailBundle(exp.orderDetail));
							context.startActivity(intent);
						} else if (normal != null) {
							HybridNavigator.startActivityWithUrl(context, normal.writeUrl, "", false);
						}
					}
				});
				return cell;
			}
		});
	}
}
