/*
 * Renders a tabbed grid of destinations. Tab titles come from componentData.cSubTips, and each tab
 * position selects the cList element whose eList fills a four-column RecyclerView. bindItemView
 * caches view lookups in a holder stored as the view's tag and builds the shared adapter once. It
 * shows the first cList element on the first bind, and a tab change swaps the adapter's data. The
 * adapter styles the first four items as image tiles and later items as text cells; a click tracks
 * the item and opens it through HybridNavigator with crumb info mapped from it.
 */
package com.alsaria.android.lego.hotdest2;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.uikit.view.HomeCircleRoundImageView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.alsaria.android.lego.tabprdlist2.HomeTabIndicator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HotDest2Component extends LegoBaseComponent {

  /**
   * Shared by every RecyclerView this component binds; it is created lazily in bindItemView and
   * refilled through replaceAll.
   */
  private BaseRVAdapter adapter;
  /**
   * The cList element whose eList is showing. Once set, it stops the first-bind default from
   * running again, so a rebind keeps the items of the last chosen tab.
   */
  private TemplateBean.TemplateDataBean.ComponentData.ElementData selectedElement;

  /**
   * Holds the child views of one inflated layout, so a later bind of the same view skips findView.
   */
  private class HotDest2Holder {
    public HomeTabIndicator tabIndicator;
    public RecyclerView     recyclerView;
    public ConstraintLayout container;
  }
  
  @Override
  public View createView(ViewGroup parent, int viewType) {
    return LayoutInflater.from(context).inflate(R.layout.lego_hotdest2, parent, false);
  }

  @Override
  public void bindItemView(View view, int position, ViewGroup parent) {
    HotDest2Holder holder;
    if (view.getTag() != null && view.getTag() instanceof HotDest2Holder) {
      holder = (HotDest2Holder) view.getTag();
    } else {
      // On the first bind of this view, the children are looked up, cached in the tag, and the
      // grid is set up once; rebinds take the other branch, so the decoration is not added a
      // second time.
      holder = new HotDest2Holder();
      holder.tabIndicator = (HomeTabIndicator) findView(view, R.id.hot_dest2);
      holder.recyclerView = (RecyclerView) findView(view, R.id.hot_dest2_recyclerView);
      holder.container = (ConstraintLayout) findView(view, R.id.hot_dest2_container);
      view.setTag(holder);

      holder.recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
      holder.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
          super.getItemOffsets(outRect, view, parent, state);
          // Each cell gets 10dp of space on its right and bottom, and none on its left or top.
          outRect.set(0, 0, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(10));
        }
      });
    }

    if (componentData != null && CollectionUtils.isNotEmpty(componentData.cSubTips)) {

      List<TemplateBean.TemplateDataBean.ComponentData.cSubTip> cSubTips = componentData.cSubTips;
      // Titles follow cSubTips order, and a tab index is later used as an index into cList, so the
      // two lists are matched only by position.
      String[] contents = new String[cSubTips.size()];

      int length = cSubTips.size();
      for (int i = 0; i < length; i++) {
        contents[i] = cSubTips.get(i).tabName;
      }
      holder.tabIndicator.setTabsFromTitles(contents);

      // A single tab offers no choice, so the indicator is hidden.
      if (componentData.cSubTips.size() == 1) {
        holder.tabIndicator.setVisibility(View.GONE);
      }
    }
    // The adapter is built once per component and is set on any RecyclerView that does not have
    // it yet.
    if (adapter == null) {
      adapter = new BaseRVAdapter<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data>(context, R.layout.lego_hotdest2_item) {
        @Override
        public void bind(CommonViewHolder viewHolder, int position, final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data) {
          HomeCircleRoundImageView iv_img = (HomeCircleRoundImageView) viewHolder.findView(R.id.iv_img);
          final TextView tv_item = (TextView) viewHolder.findView(R.id.tv_item);
          LinearLayout lego_img_shadow = (LinearLayout) viewHolder.findView(R.id.lego_img_shadow);
          if (StringUtils.isNotEmpty(data.title)) {
            lego_img_shadow.setVisibility(View.VISIBLE);
          } else {
            lego_img_shadow.setVisibility(View.INVISIBLE);
          }
          tv_item.setText(data.title);
          // With four columns, positions 0 to 3 form the first row. These cells show the image
          // with white text over it, and the reset calls clear any background or drawable left on
          // a recycled cell from a later row.
          if (position < 4) {
            iv_img.setVisibility(View.VISIBLE);
            viewHolder.getItemView().setBackgroundResource(0);
            tv_item.setCompoundDrawablePadding(0);
            tv_item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            Glide.with(HotDest2Component.this.context).load(data.image).placeholder(R.drawable.lvmm_default_bg).centerCrop().crossFade().into(iv_img);
            tv_item.setTextColor(ContextCompat.getColor(HotDest2Component.this.context, R.color.color_ffffff));
            tv_item.setPadding(0, DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8));
          } else {
            // Cells after the first row are text only, drawn on a drawable background, with the
            // image and its shadow removed from layout.
            iv_img.setVisibility(View.GONE);
            lego_img_shadow.setVisibility(View.GONE);
            viewHolder.getItemView().setBackgroundResource(R.drawable.lego_dest_bg);
            tv_item.setPadding(0, DisplayUtils.dpToPx(8), 0, DisplayUtils.dpToPx(8));
            tv_item.setTextColor(ContextCompat.getColor(HotDest2Component.this.context, R.color.color_333333));

            // the twelfth item carries a label image drawn left of its text
            if (position == 11) {

              // The label loads asynchronously at 14dp square with no placeholder and is set as
              // the left drawable only once Glide delivers it.
              tv_item.setCompoundDrawablePadding(DisplayUtils.dpToPx(4));

              Glide.with(HotDest2Component.this.context)
                  .load(data.dataLabelImage)
                  .centerCrop().override(DisplayUtils.dpToPx(14), DisplayUtils.dpToPx(14)).placeholder((Drawable) null)
                  .into(new SimpleTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                    @Override
                    public void onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource,
                        com.bumptech.glide.request.animation.GlideAnimation<? super com.bumptech.glide.load.resource.drawable.GlideDrawable> glideAnimation) {
                      tv_item.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                      tv_item.invalidate();
                    }
                  });
            } else {
              // Clears a label drawable that a recycled cell may still carry from position 11.
              tv_item.setCompoundDrawablePadding( 0);
              tv_item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
          }
          viewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

              // The click is tracked before navigation, and the SDK's view-click tracking runs
              // last.
              LegoTracker.trackElementClick(HotDest2Component.this.componentData, data);

              CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
              HybridNavigator.startActivityWithInfo(HotDest2Component.this.context, info, "", "");
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
          });
        }
      };
    }
    if (holder.recyclerView.getAdapter() != adapter) {
      holder.recyclerView.setAdapter(adapter);
    }
    // Only when nothing is selected yet is the first cList element shown. An element with an empty
    // eList is still recorded as selected but leaves the grid's items as they were.
    if (componentData != null && componentData.cList != null && componentData.cList.size() > 0 &&
        componentData.cList.get(0) != null && selectedElement == null) {
      selectedElement = componentData.cList.get(0);
      if (CollectionUtils.isNotEmpty(selectedElement.eList)) {
        adapter.replaceAll(selectedElement.eList);
      }
    }
    // The listener reads componentData when a tab changes, not when it is bound. The bounds check
    // stops a tab index past the end of cList from selecting anything, and an element with an
    // empty eList keeps the current items.
    holder.tabIndicator.setOnTabChangeListener(new HomeTabIndicator.TabChangeListener() {
      @Override
      public void onTabChanged(HomeTabIndicator indicator, View view, int position, boolean smooth) {
        if (componentData != null && componentData.cList != null && componentData.cList.size() > 0

            && position<componentData.cList.size() && componentData.cList.get(position) != null ) {

          selectedElement = componentData.cList.get(position);

          if (CollectionUtils.isNotEmpty(selectedElement.eList)) {
            adapter.replaceAll(selectedElement.eList);
          }
        }
      }
    });

  }
}
