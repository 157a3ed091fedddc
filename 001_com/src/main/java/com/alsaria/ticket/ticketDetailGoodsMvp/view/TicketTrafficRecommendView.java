/*
 * Horizontal strip of transport and nearby links: loadTraffic rebuilds it from a JSON reply, one
 * item per traffic entry followed by fixed 周边景点 and 周边酒店 items, while setCoordinate adds only
 * those two fixed items if the strip is still empty. Each item's icon and click handler are chosen
 * by whether its bean has a resourceUrl, and dispatchDraw draws top and bottom borders plus
 * vertical separators between items.
 */
package com.alsaria.ticket.ticketDetailGoodsMvp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.resource.base.CommonModel;
import com.alsaria.resource.dest.ClientComCoordinateVo;
import com.alsaria.resource.other.TicketTrafficRecommendVo;
import com.alsaria.ticket.R;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 描述: 交通接送
 *
 */

public class TicketTrafficRecommendView extends LinearLayout {

	private Paint linePaint;

	ClientComCoordinateVo coordinate;

	public TicketTrafficRecommendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initPaint();
	}

	private void initView() {
		setVisibility(View.GONE);
		setOrientation(HORIZONTAL);
		setBackgroundColor(getResources().getColor(R.color.color_ffffff));
	}

	private void initPaint() {
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(1);
		linePaint.setColor(getResources().getColor(R.color.color_dddddd));
	}

	public void setCoordinate(ClientComCoordinateVo info) {
		if (info != null) {
			coordinate = info;
			setVisibility(View.VISIBLE);
			int count = getChildCount();
			// The empty check keeps the two fixed items from being added a second time when the
			// strip already has children.
			if (count <= 0) {
				//周边景点
				addTrafficItem(TicketTrafficRecommendVo.getOtherBean("周边景点"));
				//周边酒店
				addTrafficItem(TicketTrafficRecommendVo.getOtherBean("周边酒店"));
				// postInvalidate requests a redraw so dispatchDraw recomputes the separators for
				// the new item count.
				postInvalidate();
			}
		}
	}

	public void loadTraffic(String trafficRecommend) {
		CommonModel<TicketTrafficRecommendVo> jsonParser = (CommonModel<TicketTrafficRecommendVo>) JsonUtils.fromJson(trafficRecommend, new TrafficTypeToken(this).getType());
		// The strip is cleared and shown even when parsing fails, so it always ends with at least
		// the two fixed items.
		removeAllViews();
		setVisibility(View.VISIBLE);
		if (hasTrafficData(jsonParser)) {
			for (TicketTrafficRecommendVo.TicketTrafficRecommendBean data : jsonParser.data.trafficRecommendList) {
				addTrafficItem(data);
			}
		}

		//周边景点
		addTrafficItem(TicketTrafficRecommendVo.getOtherBean("周边景点"));
		//周边酒店
		addTrafficItem(TicketTrafficRecommendVo.getOtherBean("周边酒店"));
		postInvalidate();
	}

	private boolean hasTrafficData(CommonModel<TicketTrafficRecommendVo> jsonParser) {
		if (!(jsonParser != null && jsonParser.isDataExist())) {
			return false;
		} else {
			return jsonParser.data.trafficRecommendList != null && !jsonParser.data.trafficRecommendList.isEmpty();
		}
	}

	private void addTrafficItem(TicketTrafficRecommendVo.TicketTrafficRecommendBean bean) {
		inflate(getContext(), R.layout.traffic_item_view, this);
		View trafficView = getChildAt(getChildCount() - 1);
		ImageView trafficIconView = (ImageView) trafficView.findViewById(R.id.traffic_icon_view);
		TextView trafficLabelView = (TextView) trafficView.findViewById(R.id.traffic_label_view);
		TextView trafficNameView = (TextView) trafficView.findViewById(R.id.traffic_name_view);
		//接送
		if (!TextUtils.isEmpty(bean.resourceUrl)) {
			if ("飞机票".equals(bean.trafficType)) {
				trafficIconView.setImageResource(R.drawable.flight_icon);
			} else {
				trafficIconView.setImageResource(R.drawable.train_icon);
			}
		} else {
			if ("周边景点".equals(bean.trafficType)) {
				trafficIconView.setImageResource(R.drawable.attractions_icon);
			} else {
				trafficIconView.setImageResource(R.drawable.hotels_icon);
			}
		}

		if (!StringUtils.isEmpty(bean.promotionTag)) {
			trafficLabelView.setText(bean.promotionTag);
		} else {
			trafficLabelView.setVisibility(GONE);
		}
		trafficNameView.setText(bean.startAndEndCityName);

		bindClick(trafficView, bean);
	}

	/**
	 * 点击去订
	 */
	private void bindClick(View trafficView, final TicketTrafficRecommendVo.TicketTrafficRecommendBean bean) {
		// The same resourceUrl test as the icon choice decides the handler, so icon and click
		// target stay consistent.
		if (!TextUtils.isEmpty(bean.resourceUrl)) {
			//	跳转交通接送
			trafficView.setOnClickListener(buildUrlListener(bean));
		} else {
			//	周边景点、周边酒店
			trafficView.setOnClickListener(buildOtherListener(bean));
		}
	}

	/**
	 * 去订
	 */
	private OnClickListener buildUrlListener(final TicketTrafficRecommendVo.TicketTrafficRecommendBean bean) {
		return new TrafficUrlClickListener(this, bean);
	}

	/**
	 * 查看更多
	 */
	private OnClickListener buildOtherListener(final TicketTrafficRecommendVo.TicketTrafficRecommendBean bean) {
		return new TrafficOtherClickListener(this, bean);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The lines are drawn after super.dispatchDraw so they sit above the children.
		super.dispatchDraw(canvas);
		//上边
		canvas.drawLine(0, 0, getWidth(), 0, linePaint);
		//下边
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
		//竖向分隔线
		int trafficCount = getChildCount() - 1;
		// Spacing uses the screen width rather than the view width: with 3 items on a 1080px
		// screen the step is 1080 / 3 = 360, giving separators at x = 360 and 720, each inset 10dp
		// from top and bottom.
		int step = DisplayUtils.getScreenWidth(getContext()) / (trafficCount + 1);
		int startY = DisplayUtils.dp2px(10);
		int endY = getHeight() - DisplayUtils.dp2px(10);
		for (int index = 0; index < trafficCount; index++) {
			int x = step * (index + 1);
			canvas.drawLine(x, startY, x, endY, linePaint);
		}
	}
}
