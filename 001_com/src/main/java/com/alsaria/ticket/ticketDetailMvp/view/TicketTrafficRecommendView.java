/*
 * Horizontal strip of travel shortcuts, where each item shows an icon, an optional promotion label
 * and a city text, followed by two fixed nearby entries for attractions and hotels. The view stays
 * hidden until showNearby gets a coordinate; setRecommendList rebuilds all items but leaves
 * visibility alone. Items with a resourceUrl open a hybrid web page. The rest open the nearby
 * screen with the stored coordinate and cityId, read at tap time. dispatchDraw paints vertical
 * dividers between items on top of the drawn children.
 */
package com.alsaria.ticket.ticketDetailMvp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.cm.EventTracker;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.ticket.R;
import com.alsaria.ticket.bean.ClientComCoordinateVo;
import com.alsaria.ticket.bean.TicketTrafficRecommendVo;

import java.util.List;

/**
 * 票务交通推荐view
 */
public class TicketTrafficRecommendView extends LinearLayout {

  private Paint dividerPaint;
  private ClientComCoordinateVo coordinate;
  private String cityId;

  public TicketTrafficRecommendView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    // Turns on getChildDrawingOrder, which reverses the draw order. Earlier items are drawn last,
    // so with clipping off their overflow is not covered by later siblings.
    setChildrenDrawingOrderEnabled(true);
    initLayout();
    initPaint();
  }

  private void initLayout() {
    setVisibility(GONE);
    setOrientation(LinearLayout.HORIZONTAL);
    setClipChildren(false);
    setClipToPadding(false);
    setBackgroundColor(0xFFFFFFFF);
  }

  private void initPaint() {
    dividerPaint = new Paint();
    dividerPaint.setStrokeWidth(1);
    dividerPaint.setColor(getResources().getColor(R.color.color_e4e4e4));
  }

  public void setCityId(String cityId) {
    this.cityId = cityId;
  }

  public void showNearby(ClientComCoordinateVo coordinate) {
    if (coordinate == null) {
      return;
    } else {
      this.coordinate = coordinate;
      setVisibility(VISIBLE);
    }
    // The nearby items are added only when the view is empty, so repeated calls, or calls after
    // setRecommendList, do not duplicate them.
    if (getChildCount() > 0) {
      return;
    }
    addItem(TicketTrafficRecommendVo.getOtherBean("周边景点"));
    addItem(TicketTrafficRecommendVo.getOtherBean("周边酒店"));
    postInvalidate();
  }

  public void setRecommendList(List<TicketTrafficRecommendVo.TicketTrafficRecommendBean> beanList) {
    // Rebuilds from scratch; a null or empty list still yields the two nearby items.
    removeAllViews();
    if (CollectionUtils.isNotEmpty(beanList)) {
      for (TicketTrafficRecommendVo.TicketTrafficRecommendBean trafficRecommendBean : beanList) {
        addItem(trafficRecommendBean);
      }
    }
    addItem(TicketTrafficRecommendVo.getOtherBean("周边景点"));
    addItem(TicketTrafficRecommendVo.getOtherBean("周边酒店"));
    postInvalidate();
  }


  private void addItem(TicketTrafficRecommendVo.TicketTrafficRecommendBean data) {
    // With this view as the root, the inflated item is attached and becomes the last child.
    inflate(getContext(), R.layout.traffic_item_view, this);
    View item = getChildAt(getChildCount() - 1);
    TextView tvLabel = (TextView) item.findViewById(R.id.traffic_label_view);
    ImageView icView = (ImageView) item.findViewById(R.id.ic_view);
    TextView tvCity = (TextView) item.findViewById(R.id.traffic_name_view);
    String resourceUrl = data.resourceUrl;
    // A resourceUrl marks a traffic item, which gets the flight icon for the flight type and the
    // train icon otherwise. Without a resourceUrl, the attractions type gets its own icon and
    // anything else gets the hotel icon.
    if (!TextUtils.isEmpty(resourceUrl)) {
      icView.setImageResource("飞机票".equals(data.trafficType) ? R.drawable.flight_icon : R.drawable.train_icon);
    } else {
      icView.setImageResource("周边景点".equals(data.trafficType) ? R.drawable.attractions_icon : R.drawable.hotels_icon);
    }
    if (!StringUtils.isEmpty(data.promotionTag)) {
      tvLabel.setText(data.promotionTag);
    } else {
      // Each item is freshly inflated, so hiding an empty label never needs undoing for reuse.
      tvLabel.setVisibility(View.GONE);
    }
    tvCity.setText(data.startAndEndCityName);
    bindItemClick(item, data);
  }

  private void bindItemClick(View item, TicketTrafficRecommendVo.TicketTrafficRecommendBean data) {
    if (!TextUtils.isEmpty(data.resourceUrl)) {
      item.setOnClickListener(createBizListener(data));
    } else {
      item.setOnClickListener(createNearbyListener(data));
    }
  }

  private OnClickListener createBizListener(final TicketTrafficRecommendVo.TicketTrafficRecommendBean data) {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        HybridNavigator.startActivityWithUrl(getContext(), data.resourceUrl, data.startAndEndCityName, false);
      }
    };
  }

  private OnClickListener createNearbyListener(final TicketTrafficRecommendVo.TicketTrafficRecommendBean data) {

    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        Bundle dataBundle = new Bundle();
        dataBundle.putBoolean("show_left_bar", true);

        if ("周边酒店".equals(data.trafficType)) {
          EventTracker.trackEvent(getContext(), EventIdsVo.MP043);
          dataBundle.putString("from", "from_hotel");
        } else {
          EventTracker.trackEvent(getContext(), EventIdsVo.MP044);
          dataBundle.putString("from", "from_ticket");
        }

        // The coordinate and cityId are read at tap time, so the latest showNearby and setCityId
        // values are sent. lon and lat are left out when no coordinate was set.
        if (coordinate != null) {
          dataBundle.putDouble("lon", coordinate.getLongitude());
          dataBundle.putDouble("lat", coordinate.getLatitude());
        }
        dataBundle.putString("hotel_windage", "5");
        dataBundle.putString("ticket_windage", "50");
        dataBundle.putString("cityId", cityId);
        intent.putExtra("bundle", dataBundle);
        SchemaRouter.openSchemaWithIntent(getContext(), "nearby/NearbyActivity", intent);
      }
    };
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (getChildCount() == 0) {
      return;
    }
    // Draws a 1px line at the right edge of every item except the last, so 4 items get 3 dividers.
    // Each line runs from the icon's top to the name's bottom as those views report them, and is
    // drawn after super so it sits above the children.
    for (int i = 0; i < getChildCount() - 1; i++) {
      View childAt = getChildAt(i);
      ImageView ic = (ImageView) childAt.findViewById(R.id.ic_view);
      TextView name = (TextView) childAt.findViewById(R.id.traffic_name_view);
      canvas.drawLine(childAt.getRight(), ic.getTop(), childAt.getRight(), name.getBottom(), dividerPaint);
    }
  }

  @Override
  protected int getChildDrawingOrder(int childCount, int i) {
    // Example: with 3 children, drawing step 0 draws child 2 and step 2 draws child 0.
    return childCount - 1 - i;
  }
}
