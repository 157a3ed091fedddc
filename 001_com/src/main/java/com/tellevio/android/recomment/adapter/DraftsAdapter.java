/*
 * Binds saved comment drafts into list rows. Each row shows a category label, the order number
 * unless it is a place comment, the title, the text with a three-line fold, an optional picture
 * grid, the time and an edit button. Click listeners are shared, and each finds its draft through
 * view tags that bindView sets. Title and edit clicks turn the draft into an order and open it
 * through CATEGORY_CODE. Clicking long text flips the draft's areExpand flag and rebinds only that
 * row.
 */
package com.tellevio.android.recomment.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.CATEGORY_CODE;
import com.alsaria.base.adapter.abslistview.AbsListAdapter;
import com.alsaria.base.adapter.abslistview.ListViewHolder;
import com.alsaria.storage.model.CommentDraftModel;
import com.alsaria.storage.model.RopBaseOrderResponse;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class DraftsAdapter extends AbsListAdapter<CommentDraftModel> {
	/**
	 * Measures comment text with default paint settings, not the TextView's own font size, so the
	 * fold check is only an estimate.
	 */
	private Paint paint = new Paint();

	public DraftsAdapter(Context context,List<CommentDraftModel> list) {
		super(context,list,new int[]{R.layout.mine_comment_list_item});
	}

	/**
	 * Converts the draft into an order and opens the screen for its category; if no category code
	 * matches, nothing happens.
	 */
	private void openComment(CommentDraftModel model){
		RopBaseOrderResponse order = CommentDraftModel.convert2OrderModel(model);
		CATEGORY_CODE code = CATEGORY_CODE.fromOrder(order);
		if (code != null) {
			code.open(context, order);
		}
	}
	//处理评论编辑按钮跳转
	private View.OnClickListener editListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The draft comes from the tag that bindView sets on the edit view.
			CommentDraftModel model = (CommentDraftModel) v.getTag();
			openComment(model);
		}
	};

	//文本展开
	private View.OnClickListener expandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both tags are set on the comment text in bindView; with the holder it can rebind
			// just this row in place instead of refreshing the whole list.
			CommentDraftModel model = (CommentDraftModel) v.getTag(R.id.first_tag);
			if(model != null) {
				model.areExpand = !model.areExpand;
				bindView((ListViewHolder) v.getTag(R.id.second_tag),model.listPosition, 0, model);
			}
		}
	};

	//订单点击事件
	private View.OnClickListener titleListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			CommentDraftModel model = (CommentDraftModel) v.getTag();
			openComment(model);
		}
	};

	/** 根据类别设置标签。 */
	private void setCategoryLabel(TextView tvOrderType,String categoryType) {
		if ("CATEGORY_TICKET".equals(categoryType)) {
			tvOrderType.setText(R.string.ticket);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_place, 0, 0, 0);
		} else if ("CATEGORY_ROUTE".equals(categoryType)) {
			tvOrderType.setText(R.string.holiday);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_route, 0, 0, 0);
		} else if ("CATEGORY_CRUISE".equals(categoryType)) {
			tvOrderType.setText(R.string.ship);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_ship, 0, 0, 0);
		} else if ("CATEGORY_HOTEL".equals(categoryType)) {
			tvOrderType.setText(R.string.hotel);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_hotel, 0, 0, 0);
		} else if ("CATEGORY_VISA".equals(categoryType)) {
			tvOrderType.setText(R.string.visa);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_visa, 0, 0, 0);
		} else if ("CATEGORY_TRAFFIC_TRAIN".equals(categoryType)) {
			tvOrderType.setText(R.string.train_order_title);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_train, 0, 0, 0);
		} else if ("CATEGORY_TRAFFIC_FLIGHT".equals(categoryType)) {
			tvOrderType.setText(R.string.plane_order_title);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_flight, 0, 0, 0);
		} else if("VIEWSPOT".equals(categoryType)){
			tvOrderType.setText(R.string.comment_view_spot);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_place, 0, 0, 0);
		} else if("SHOP".equals(categoryType)){
			tvOrderType.setText(R.string.comment_shop);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_shop, 0, 0, 0);
		} else if("RESTAURANT".equals(categoryType)){
			tvOrderType.setText(R.string.comment_restaurant);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_restaurant, 0, 0, 0);
		}else if("SCENIC_ENTERTAINMENT".equals(categoryType)){
			tvOrderType.setText(R.string.comment_entertainment);
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.comment_entertainment, 0, 0, 0);
		} else {
			tvOrderType.setText("");
			tvOrderType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
	//绑定列表中的数据
	@Override
	protected void bindView(ListViewHolder holder, int pos, int itemViewType, CommentDraftModel eoo) {
		// For place comments with product detail the label uses the place type; otherwise it uses
		// the draft's category type.
		setCategoryLabel((TextView)holder.getView(R.id.order_type),eoo.isPoiComment && eoo.productDetail != null ?
				eoo.productDetail.placeType : eoo.categoryType);

		if(eoo.isPoiComment){//景点和餐厅没有订单号
			// INVISIBLE rather than GONE keeps the row layout the same width as order rows.
			holder.getView(R.id.vertical_line).setVisibility(View.INVISIBLE);
			holder.getView(R.id.ordernum).setVisibility(View.INVISIBLE);
		}else{
			holder.getView(R.id.vertical_line).setVisibility(View.VISIBLE);
			holder.getView(R.id.ordernum).setVisibility(View.VISIBLE);
			// The shown order number is the draft's commentId.
			holder.setText(R.id.ordernum, "订单号："+ eoo.commentId);
		}

		holder.setText(R.id.title, eoo.productName);
		holder.getView(R.id.title).setTag(eoo);
		holder.getView(R.id.title).setOnClickListener(titleListener);
		holder.getView(R.id.star_layout).setVisibility(View.GONE);

		TextView commentText = (TextView) holder.getView(R.id.comment_texts);
		ImageView expand = (ImageView) holder.getView(R.id.recomment_image_detail_more);

		holder.setText(R.id.comment_texts, eoo.cmtContent);
		holder.getView(R.id.comment_texts_detail_more).setVisibility(View.GONE);
		
		// Text is foldable when its one-line width passes three times the screen width less 20dp.
		// For example, a 1080 px screen at density 3 gives (1080 - 60) * 3 = 3060 px.
		int length = (int) paint.measureText(eoo.cmtContent);
		if (length > (DisplayUtils.getScreenWidth((Activity)context)-DisplayUtils.dip2px(context, 20)) * 3 ){
			if (eoo.areExpand) {
				// Expanded: no line limit and no ellipsis, with the up-arrow icon.
				commentText.setEllipsize(null);
				commentText.setMaxLines(Integer.MAX_VALUE);
				DisplayUtils.setBackground(expand, context.getResources().getDrawable(R.drawable.v7_top_sanjiaoxing));
			} else {
				// Folded: three lines ending in an ellipsis, with the down-arrow icon.
				commentText.setEllipsize(TextUtils.TruncateAt.END);
				commentText.setMaxLines(3);
				DisplayUtils.setBackground(expand, context.getResources().getDrawable(R.drawable.v7_bottom_sanjiaoxing));
			}
			commentText.setTag(R.id.first_tag, eoo);
			commentText.setTag(R.id.second_tag, holder);
			commentText.setOnClickListener(expandListener);

			expand.setVisibility(View.VISIBLE);
		}else {
			// Short text drops the listener, because a recycled row may still carry one from a
			// long comment.
			commentText.setOnClickListener(null);
			expand.setVisibility(View.GONE);
		}

			if(eoo.cmtPictures != null && !eoo.cmtPictures.isEmpty()) {
				holder.getView(R.id.comment_gridlayout).setVisibility(View.VISIBLE);
				GridView gridView = (GridView) holder.getView(R.id.comment_gridview);
				// A new picture adapter is made on every bind, so the grid always shows this
				// draft's pictures.
				DraftsImageAdapter adapter = new DraftsImageAdapter(context, eoo.cmtPictures);
				gridView.setAdapter(adapter);
			}else{
				holder.getView(R.id.comment_gridlayout).setVisibility(View.GONE);
			}

		holder.getView(R.id.returen_money).setVisibility(View.GONE);
		holder.getView(R.id.order_score).setVisibility(View.GONE);
		// An empty time hides the field but keeps its space.
		if(!StringUtils.isEmpty(eoo.createTime)) {
			holder.getView(R.id.order_time).setVisibility(View.VISIBLE);
			holder.setText(R.id.order_time, eoo.createTime);
		}
		else {
			holder.getView(R.id.order_time).setVisibility(View.INVISIBLE);
		}

		// Set on every bind so a recycled row opens the draft it now shows.
		holder.getView(R.id.edit_view).setTag(eoo);
		holder.getView(R.id.edit_view).setOnClickListener(editListener);
	}
}
