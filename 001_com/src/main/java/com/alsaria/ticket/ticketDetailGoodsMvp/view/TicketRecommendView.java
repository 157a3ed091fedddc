package com.alsaria.ticket.ticketDetailGoodsMvp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.base.view.DividerLinearLayout;
import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.ticket.RopTicketSearchBean;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.RopHotelVo;
import com.alsaria.ticket.bean.RopTicketSearchVo;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Collections;
import java.util.List;

/**
 * 描述: 酒店套票推荐
 *
 */

public class TicketRecommendView extends DividerLinearLayout {

	private FlexboxLayout recommendLayout;

	public TicketRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		super.initView();

		setVisibility(GONE);

		setShowDivider(true);
		setOrientation(VERTICAL);
		setBackgroundColor(getResources().getColor(R.color.color_ffffff));
		inflate(getContext(), R.layout.ticket_detail_recommend_view, this);
		recommendLayout = (FlexboxLayout) findView(R.id.ticket_recommend_view);
	}


	/**
	 * Rows are filled in order: first ticket row, second ticket row, then hotels, or the third
	 * ticket row if there are no hotels. Each list adds at most two items.
	 */
	public void loadRecommend(String ropRecommend) {
		CommonModel<RopTicketSearchVo> jsonParser = (CommonModel<RopTicketSearchVo>) JsonUtils.fromJson(ropRecommend, new RecommendTypeToken(this).getType());

		if (jsonParser != null && jsonParser.isDataExist()) {
			RopTicketSearchVo ropTicketSearchVo = jsonParser.data;

			if (ropTicketSearchVo.firstRowTickList != null && !ropTicketSearchVo.firstRowTickList.isEmpty()) {
				addItems(ropTicketSearchVo.firstRowTickList);
			}

			if (ropTicketSearchVo.secondRowTickList != null && !ropTicketSearchVo.secondRowTickList.isEmpty()) {
				addItems(ropTicketSearchVo.secondRowTickList);
			}

			//酒店，没有酒店时用第三行门票
			if (ropTicketSearchVo.hotelList != null && !ropTicketSearchVo.hotelList.isEmpty()) {
				addItems(ropTicketSearchVo.hotelList);
			} else if (ropTicketSearchVo.thirdRowTickList != null && !ropTicketSearchVo.thirdRowTickList.isEmpty()) {
				addItems(ropTicketSearchVo.thirdRowTickList);
			}

			// The count is odd when some list had only one item. The empty bean has no product
			// name, so addItem adds an invisible placeholder that keeps the grid in pairs.
			if (recommendLayout.getChildCount() % 2 != 0) {
				//补充一个，补齐视图
				addItems(Collections.singletonList(new RopTicketSearchBean()));
			}
		}
	}

	/**
	 * 添加推荐项目，每组最多两个
	 */
	private <T> void addItems(List<T> listData) {
		// At most two entries per list; longer lists are cut and shorter ones add what they have.
		for (int index = 0; index < listData.size() && index < 2; index++) {
			Object object = listData.get(index);
			RopTicketSearchBean searchBean = null;
			String detailurl = null;

			// Hotels are copied into a new bean; entries of any other type than these two are
			// skipped.
			if (object instanceof RopHotelVo) {
				RopHotelVo hotel = (RopHotelVo) object;
				searchBean = new RopTicketSearchBean();

				if (hotel.images != null) {
					searchBean.setMiddleImage(hotel.images);
				}
				searchBean.setStage("酒店");
				searchBean.setProductName(hotel.name);
				searchBean.setCmtStarts(hotel.commentScore);
				searchBean.setSellPrice(hotel.sellPrice);
				// Only hotel items carry a detail url; ticket items pass null to the click
				// listener.
				detailurl = hotel.hotelDetailUrl;
			} else if (object instanceof RopTicketSearchBean) {
				// The ticket bean from the list is used directly, so its stage is overwritten in
				// place.
				searchBean = (RopTicketSearchBean) object;

				((RopTicketSearchBean) object).setStage("门票");
			}

			if (searchBean != null) {
				addItem(detailurl, searchBean);
			}
		}
	}

	/**
	 * 添加一个推荐项目
	 */
	private void addItem(String detailurl, RopTicketSearchBean searchBean) {
		// The view becomes visible as soon as any item is added, including a placeholder.
		setVisibility(VISIBLE);
		inflate(getContext(), R.layout.ticket_detail_recommend_item, recommendLayout);
		// Two columns share the screen width less 30dp. For example, a 1080px screen at 3x density
		// gives (1080 - 90) / 2 = 495px, and the image height is 495 * 3 / 4 = 371px.
		int width = (int) ((DisplayUtils.getScreenWidth(getContext()) - DisplayUtils.dp2px(30)) / 2f);
		// inflate with a parent attaches the item and returns the parent, so the new item is
		// fetched as the last child.
		View itemView = recommendLayout.getChildAt(recommendLayout.getChildCount() - 1);

		// INVISIBLE rather than GONE so the placeholder still takes its column's space.
		if (StringUtils.isEmpty(searchBean.getProductName())) {
			itemView.setVisibility(View.INVISIBLE);
		} else {
			ImageView        picView        = (ImageView) findChildView(itemView, R.id.pic_view);
			TextView         tagView        = (TextView) findChildView(itemView, R.id.tag_view);
			TextView         nameView       = (TextView) findChildView(itemView, R.id.name_view);
			TextView         scoreView      = (TextView) findChildView(itemView, R.id.score_view);
			TextView         minPriceView   = (TextView) findChildView(itemView, R.id.min_price_view);
			picView.getLayoutParams().height = width * 3 / 4;
			//图片
			ImageLoader.displayImage(searchBean.getMiddleImage(), picView,
					R.drawable.coverdefault_any);
			//门票标签
			if (!StringUtils.isBlank(searchBean.getStage())) {
				tagView.setText(searchBean.getStage());
			} else {
				tagView.setVisibility(View.GONE);
			}
			//产品名称
			nameView.setText(searchBean.getProductName());
			//分数
			if (!StringUtils.isEmpty(searchBean.getCmtStarts())) {
				DisplayUtils.setText(scoreView, searchBean.getCmtStarts() + "分");
			} else {
				scoreView.setVisibility(INVISIBLE);
			}
			//价格
			if (!StringUtils.isEmpty(searchBean.getSellPrice())) {
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥" + searchBean.getSellPrice() + "起");
				// The "¥" gets 9dp; the trailing "起" gets 10dp and grey, while the digits keep the
				// view's own size and color.
				AbsoluteSizeSpan spanTitle = new AbsoluteSizeSpan(9, true);
				AbsoluteSizeSpan spanBegin = new AbsoluteSizeSpan(10, true);
				//前面
				spannableStringBuilder.setSpan(spanTitle, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				//后面
				spannableStringBuilder.setSpan(spanBegin, spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), spannableStringBuilder.length() - 1, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

				minPriceView.setText(spannableStringBuilder);
			} else {
				minPriceView.setVisibility(GONE);
			}

			itemView.setOnClickListener(buildItemClickListener(detailurl, searchBean));
		}
	}

	/**
	 * 点击门票推荐
	 */
	private OnClickListener buildItemClickListener(final String detailurl, final RopTicketSearchBean searchBean) {
		return new RecommendItemClickListener(this, detailurl, searchBean);
	}
}
