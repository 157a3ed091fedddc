/*
 * Shows a vertical list of travel guide cards and opens the guide detail screen when a card is
 * tapped. onCreateView returns a layout whose root is the RecyclerView itself, and onViewCreated
 * sets its layout manager and spacing. The list stays empty until the host calls loadGuideList
 * with data. Each such call builds a fresh adapter that binds a label, an image, a title and tag
 * chips for every card. A tap starts the detail activity with the guide id and records the click
 * through StatisticFacade and a PointEvent, both keyed by the channel code.
 */
package com.alsaria.route.superfreedom.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.route.R;
import com.alsaria.route.bean.TravelRecommendBasicVO;
import com.alsaria.route.common.point.PointEvent;
import com.alsaria.route.common.point.RouteCollecter;
import com.alsaria.route.superfreedom.RecylerViewDecoration;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 自由行超级自由的专题 攻略列表
 */

public class HolidaySuperFreeGuideListFragment extends LvmmBaseFragment {

  private RecyclerView recyclerView;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.recycler_view, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The cast depends on R.layout.recycler_view having a RecyclerView as its root, because
    // onCreateView returns the inflated root directly.
    recyclerView = (RecyclerView) view;
    recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
    RecylerViewDecoration recylerViewDecoration = new RecylerViewDecoration(1);
    // The gap between items and the outer edge are both 10dp, converted to pixels for the screen
    // density.
    recylerViewDecoration.setDividerSize(DisplayUtils.dp2px(10));
    recylerViewDecoration.setEdgeSize(DisplayUtils.dp2px(10));
    recyclerView.addItemDecoration(recylerViewDecoration);
  }

  /**
   * This must run after onViewCreated, because it sets the adapter on recyclerView. A null or
   * empty list leaves any adapter that is already set in place. channelCode is captured for the
   * analytics in the click handler.
   */
  public void loadGuideList(List<TravelRecommendBasicVO> travelRecommendBasicVOList, final String channelCode) {
    if (travelRecommendBasicVOList != null && travelRecommendBasicVOList.size() > 0) {
      BaseRVAdapter<TravelRecommendBasicVO> myAdapter = new BaseRVAdapter<TravelRecommendBasicVO>(this.getActivity(),
          travelRecommendBasicVOList, R.layout.holiday_super_free_guide_item) {
        @Override
        public void bind(final CommonViewHolder viewHolder, final int position, final TravelRecommendBasicVO item) {
          // The label joins the district and the day count. District "A" with routeNum "5" gives
          // "A | 5天". Only a district gives "A", only a count gives "5天", and if both are empty
          // the label is hidden.
          String labelValue = "";
          if (!StringUtils.isEmpty(item.districtName)) {
            labelValue = item.districtName;
          }
          if (!StringUtils.isEmpty(item.routeNum)) {
            if(!StringUtils.isEmpty(labelValue)) {
              labelValue += " | ";
            }
            labelValue += item.routeNum + "天";
          }

          viewHolder.setVisible(R.id.label, !StringUtils.isEmpty(labelValue)).setText2(R.id.label, labelValue);

          viewHolder.loadImageWithPlaceholder(R.id.image, R.drawable.comm_coverdefault_180, item.picurl);

          viewHolder.setText2(R.id.title, item.recommendName);

          FlowLayout tagLayout = (FlowLayout) viewHolder.findView(R.id.tag_layout);
          // Holders are recycled, so the chips of a previously bound item are cleared before new
          // ones are added; otherwise tags would pile up as the list scrolls.
          tagLayout.removeAllViews();
          if (item.tagNameList != null && item.tagNameList.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            for(String tagName : item.tagNameList) {
              // Each tag becomes a small bordered TextView built in code and sized to its own
              // content.
              TextView textView = new TextView(getActivity());
              textView.setText(tagName);
              textView.setTextSize(10);
              textView.setPadding(DisplayUtils.dp2px(3), 0, DisplayUtils.dp2px(3), 0);
              textView.setGravity(Gravity.CENTER);
              textView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
              textView.setBackgroundResource(R.drawable.border_aaaaaa);
              ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT);
              tagLayout.addView(textView, layoutParams);
            }
          } else {
            tagLayout.setVisibility(View.GONE);
          }

          viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              Intent intent = new Intent();
              intent.setClass(HolidaySuperFreeGuideListFragment.this.getActivity(), HolidaySuperFreeGuideDetailActivity.class);
              // The guide id is passed to the detail screen in the "recommendId" extra.
              intent.putExtra("recommendId", item.recommendId);
              HolidaySuperFreeGuideListFragment.this.startActivity(intent);

              // 点击了某个攻略
              // 属性 攻略id、攻略名字
              final Map<String, String> keyValueMap = new HashMap<String, String>();
              keyValueMap.put("recommendId", item.recommendId);
              keyValueMap.put("recommendName", item.recommendName);
              // Logs a "click" event with the guide id and name under the channel code. The same
              // channel code also picks the page name and the module name reported in the
              // PointEvent below.
              StatisticFacade.logEvent(keyValueMap, "click", channelCode);

              // 自由行超级自由的专题 攻略列表 点击 （自由行攻略点击）
              new PointEvent.PointEventBuilder().setEventName(RouteCollecter.Event.ProductClick.getName())
                  .setCurrentPage(("3tqxx".equals(channelCode) ? RouteCollecter.PageName.SuperFreeChannelPage : RouteCollecter.PageName.SuperFreeGuidePage).getName())
                  .setProductName(item.recommendName)
                  .setProductId(item.recommendId)
                  .setModuleName("3tqxx".equals(channelCode) ? "自由行热门玩法推荐" : "底部商品货架")
                  .build().send();
              // Runs last in onClick, after navigation and both logging calls.
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });

        }
      };

      // Setting a new adapter rebuilds the whole list on every call that has data.
      recyclerView.setAdapter(myAdapter);

    }

  }

}
