/*
 * Builds the rows of a search autocomplete list from a mixed list of result beans and opens the
 * matching screen when a row is tapped. When autoSearchEnabled is set, the count, view types and
 * views come from items4, and getItemViewType picks a layout and holder from the runtime class of
 * each element. When it is clear, each of these calls defers to AutoAdapter. Each holder stores
 * itself as the view's tag in its constructor, so getView creates a holder only when it inflates a
 * new view and otherwise reads it back with getTag. Clicks log a search event through
 * trackSearchClick, then route through SchemaRouter, HybridNavigator or IndexSearchRequestUtil.
 */
package com.alsaria.search.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.statistic.core.StatisticFacade;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.ns.base.FlowLayout;
import com.alsaria.search.R;
import com.alsaria.search.bean.AutoSearchBean;
import com.alsaria.search.bean.TicketSearchBean;
import com.alsaria.search.bean.V7HomeAutoSearchModel;
import com.alsaria.search.util.IndexSearchRequestUtil;
import com.alsaria.search.view.TruncationTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoSearchListAdapter extends AutoAdapter
{
  /**
   * Mixed beans shown when autoSearchEnabled is set; the element's class decides its view type and
   * the cast made in getView.
   */
  private List<Object> items4;
  /**
   * Source of the matchResult fields that getView copies into every word bean before it is drawn.
   */
  private V7HomeAutoSearchModel searchModel;
  /**
   * Switch between this adapter's own items4 list and the superclass's data for count, view type
   * and view.
   */
  private boolean autoSearchEnabled;
  /**
   * Search box whose text is read by click handlers for history and for the tracked keyword.
   */
  private EditText searchEditText;
  /**
   * Returned unchanged by getViewTypeCount, so it must exceed the highest type getItemViewType can
   * return.
   */
  private int viewTypeCount;

  @Override
  public Object getItem(int position) {
    return getAutoSearchBean(position);
  }

  @Override
  public int getCount() {
    // items4 is read without a null check, so it must be set before auto search is enabled.
    if (this.autoSearchEnabled) {
      return this.items4.size();
    }
    return super.getCount();
  }

  @Override
  public int getViewTypeCount() {
    return this.viewTypeCount;
  }

  // 0 word, 1 home search word, 2 brand, 3 hotel, 4 ticket, 5 brand ticket
  @Override
  public int getItemViewType(int position) {
    // Classes are tested in a fixed order, and the first match wins; an element of none of these
    // classes falls through to the superclass type.
    if (this.autoSearchEnabled) {
      Object obj = this.items4.get(position);
      if (obj instanceof V7HomeAutoSearchModel.AutoCompeletWordBean) {
        return 0;
      }
      if (obj instanceof V7HomeAutoSearchModel.RopHomeSearchWordBean) {
        return 1;
      }
      if (obj instanceof V7HomeAutoSearchModel.RopBrandInfo) {
        return 2;
      }
      if (obj instanceof V7HomeAutoSearchModel.RopHotelAutoCompleteInfo) {
        return 3;
      }
      if (obj instanceof V7HomeAutoSearchModel.RopTicketAutoCompleteInfo) {
        return 4;
      }
      if (obj instanceof TicketSearchBean) {
        return 5;
      }
    }
    return super.getItemViewType(position);
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override
  public SpannableStringBuilder getItemLabel(int position) {
    // getItemName is called twice, once for the check and once for the value; an empty name yields
    // an empty builder rather than null.
    if (!StringUtils.isEmpty(getItemName(position))) {
      return new SpannableStringBuilder(getItemName(position));
    }
    return new SpannableStringBuilder("");
  }

  @Override
  public String getItemName(int position) {
    return "";
  }

  /**
   * Adds the "sk" entry only for a non-empty keyword, but always adds "kt". For example, an empty
   * search box logs just kt=cc.
   */
  private void trackSearchClick(String keyword, String keyType) {
    Map<String, String> map = new HashMap<>();
    if (!StringUtils.isEmpty(keyword)) {
      map.put("sk", keyword);
    }
    map.put("kt", keyType);
    StatisticFacade.logEventWithTag(map, "click", "3SouSb9c", "search");
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (this.autoSearchEnabled) {
      int type = getItemViewType(position);
      if (0 == type) {
        WordItemHolder holder = null;
        // The holder constructor tags the view with itself, so the getTag cast on the next line
        // works for new and recycled views alike.
        if ((convertView == null) || (!(convertView.getTag() instanceof WordItemHolder))) {
          convertView = View.inflate(this.context, R.layout.home_search_item, null);
          new WordItemHolder(convertView);
        }
        holder = (WordItemHolder)convertView.getTag();
        final V7HomeAutoSearchModel.AutoCompeletWordBean bean = (V7HomeAutoSearchModel.AutoCompeletWordBean)this.items4.get(position);

        // The shared match result is copied into the bean on each bind, so every word row carries
        // the same destination, city and word data.
        bean.destId = this.searchModel.matchResult.destId;
        bean.districtId = this.searchModel.matchResult.districtId;
        // Falls back to the bean's own keyword when the match has no word. For example, word ""
        // and keyword "Sanya" give bean.word "Sanya".
        if (StringUtils.isEmpty(this.searchModel.matchResult.word)) {
          bean.word = bean.keyword;
        }
        else
        {
          bean.word = this.searchModel.matchResult.word;
        }
        // h5Url is overwritten only when url is non-empty, so an existing h5Url survives an empty
        // url.
        if (!StringUtils.isEmpty(bean.url)) {
          bean.h5Url = bean.url;
        }
        bean.wordBelong = this.searchModel.matchResult.wordBelong;
        bean.city = this.searchModel.matchResult.city;
        bean.pinYin = this.searchModel.matchResult.pinYin;
        bean.keyWordAttr = this.searchModel.matchResult.keyWordAttr;
        V7HomeAutoSearchModel.AutoSearchType type1 = V7HomeAutoSearchModel.AutoSearchType.getSearchType(bean.type);
        // Route-type rows hide the arrow, and every other type shows it; fillViewsData then fills
        // the rest of the holder from the bean.
        holder.arrowIcon.setVisibility((V7HomeAutoSearchModel.AutoSearchType.ROUTE == type1) ? View.GONE : View.VISIBLE);
        type1.fillViewsData(this.context, holder, bean, this.searchEditText);
      }
      else if (1 == type)
      {
        HomeWordHolder holdertmp = null;
        if ((convertView == null) || (!(convertView.getTag() instanceof HomeWordHolder))) {
          convertView = View.inflate(this.context, R.layout.auto_search_word_item_layout, null);
          holdertmp = new HomeWordHolder(convertView);
        }
        final V7HomeAutoSearchModel.RopHomeSearchWordBean wordBean = (V7HomeAutoSearchModel.RopHomeSearchWordBean)this.items4.get(position);
        holdertmp = (HomeWordHolder)convertView.getTag();
        holdertmp.wordView.setText(wordBean.word);

        // Only the word text is clickable here, not the whole row.
        holdertmp.wordView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            trackSearchClick(wordBean.word, "cc");
            V7HomeAutoSearchModel.AutoSearchType.saveHistory(context, searchEditText);
            IndexSearchRequestUtil requestUtil = new IndexSearchRequestUtil(context);
            // Outside an LvmmBaseActivity the search runs with no progress dialog and no setSearch
            // call. Inside one, a missing "bundle" extra or an absent isSearch flag gives
            // setSearch(false).
            if ((context instanceof LvmmBaseActivity)) {
              ((LvmmBaseActivity)context).dialogShow(true);
              Bundle bundle = ((LvmmBaseActivity)context).getIntent().getBundleExtra("bundle");
              requestUtil.setSearch((bundle != null) && (bundle.getBoolean("isSearch")));
            }
            requestUtil.search(wordBean.word);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });

      }
      else if (2 == type) {
        BrandItemHolder holdertmp = null;
        if ((convertView == null) || (!(convertView.getTag() instanceof V7HomeAutoSearchModel.RopBrandInfo))) {
          convertView = View.inflate(this.context, R.layout.auto_search_brand_item, null);
          holdertmp = new BrandItemHolder(convertView);
        }
        final V7HomeAutoSearchModel.RopBrandInfo brandInfo = (V7HomeAutoSearchModel.RopBrandInfo)this.items4.get(position);
        holdertmp = (BrandItemHolder)convertView.getTag();
        holdertmp.titleView.setText(brandInfo.displayWord);
        // The hotel count gets a suffix appended. For example, hotelCount 12 shows "12家".
        DisplayUtils.setText(holdertmp.countView, brandInfo.hotelCount + "家");
        convertView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            trackSearchClick(V7HomeAutoSearchModel.AutoSearchType.getKeyWord(searchEditText), "cc");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("brandId", brandInfo.brandId);
            // The brand id goes into the bundle first, then resultListBundle adds the HOTEL list
            // arguments scoped to the brand's city district.
            V7HomeAutoSearchModel.AutoSearchType.resultListBundle(bundle, "HOTEL", null, "", brandInfo.cityDistrictId, "", "", false, brandInfo.cityDistrictName);
            intent.putExtra("bundle", bundle);
            SchemaRouter.openSchemaWithIntent(AutoSearchListAdapter.this.context, "search/HolidayAbroadListActivity", intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });
      }
      else if (3 == type) {
        if ((convertView == null) || (!(convertView.getTag() instanceof V7HomeAutoSearchModel.RopHotelAutoCompleteInfo))) {
          convertView = View.inflate(this.context, R.layout.auto_search_hotel_item, null);
          new HotelItemHolder(convertView);
        }
        final V7HomeAutoSearchModel.RopHotelAutoCompleteInfo hotelInfo =(V7HomeAutoSearchModel.RopHotelAutoCompleteInfo)this.items4.get(position);
        HotelItemHolder holder1 = (HotelItemHolder)convertView.getTag();
        // With a distance, setTruncatedText shows both name and distance; without one, only the
        // plain name.
        if (!StringUtils.isEmpty(hotelInfo.distance)) {
          holder1.titleView.setTruncatedText(hotelInfo.hotelName, hotelInfo.distance);
        }
        else {
          holder1.titleView.setText(hotelInfo.hotelName);
        }
        // Price text is built by concatenation. For example, sellPrice 199 shows "¥199起".
        holder1.countView.setText("¥" + hotelInfo.sellPrice + "起");
        // Listeners are attached to every direct child of the row rather than to the row itself,
        // so a tap anywhere inside it opens the hotel detail URL.
        for (int i = 0; i < ((ViewGroup)convertView).getChildCount(); i++)
          ((ViewGroup)convertView).getChildAt(i).setOnClickListener(new View.OnClickListener()
          {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
              trackSearchClick(V7HomeAutoSearchModel.AutoSearchType.getKeyWord(searchEditText), "cc");
              HybridNavigator.startActivityWithUrl(AutoSearchListAdapter.this.context, hotelInfo.hotelDetailUrl, hotelInfo.hotelName, false);
              SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
          });
      }
      else if (4 == type) {
        if ((convertView == null) || (!(convertView.getTag() instanceof V7HomeAutoSearchModel.RopTicketAutoCompleteInfo))) {
          // Tickets reuse the hotel row layout and holder; only the icon is swapped on the next
          // lines.
          convertView = View.inflate(this.context, R.layout.auto_search_hotel_item, null);
          new HotelItemHolder(convertView);
        }
        final V7HomeAutoSearchModel.RopTicketAutoCompleteInfo ticketInfo = (V7HomeAutoSearchModel.RopTicketAutoCompleteInfo)this.items4.get(position);
        HotelItemHolder holder2 = (HotelItemHolder)convertView.getTag();
        if (!StringUtils.isEmpty(ticketInfo.distance)) {
          holder2.titleView.setTruncatedText(ticketInfo.ticketName, ticketInfo.distance);
        }
        else {
          holder2.titleView.setText(ticketInfo.ticketName);
        }
        holder2.iconView.setImageResource(R.drawable.search_mp);
        holder2.countView.setText("¥" + ticketInfo.sellPrice + "起");
        // As with hotels, each direct child gets the listener. This handler logs no search event
        // and opens the ticket detail with only the productId.
        for (int i = 0; i < ((ViewGroup)convertView).getChildCount(); i++)
          ((ViewGroup)convertView).getChildAt(i).setOnClickListener(new View.OnClickListener()
          {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
              Bundle bundle = new Bundle();
              bundle.putString("productId", ticketInfo.productId);
              Intent intent = new Intent();
              intent.putExtra("bundle", bundle);
              SchemaRouter.openSchemaWithIntent(AutoSearchListAdapter.this.context, "ticket/TicketDetailActivity", intent);
              SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
          });
      }
      else if (5 == type)
      {
        BrandItemHolder holder3 = null;
        if ((convertView == null) || (!(convertView.getTag() instanceof HomeWordHolder))) {
          convertView = View.inflate(this.context, R.layout.auto_search_brand_item, null);
          holder3 = new BrandItemHolder(convertView);
        }
        final TicketSearchBean ticketBean =(TicketSearchBean) this.items4.get(position);
        holder3 = (BrandItemHolder)convertView.getTag();
        // Brand-ticket rows reuse the brand layout with a different icon, and the count view is
        // left untouched.
        holder3.iconView.setImageResource(R.drawable.search_brand_new);
        holder3.titleView.setText(ticketBean.brandTicketName);
        convertView.setOnClickListener(new View.OnClickListener()
        {
          @Override
          @SensorsDataInstrumented
          public void onClick(View view) {
            Intent intent = new Intent();
            // Opens the bean's h5Url in the web view screen with the action bar shown.
            intent.putExtra("url", ticketBean.h5Url);
            intent.putExtra("isShowActionBar",true);
            SchemaRouter.openSchemaWithIntent(AutoSearchListAdapter.this.context, "hybrid/WebViewActivity", intent);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        });
      }
    }
    else {
      // With auto search disabled, the superclass builds the row from its own data.
      convertView = super.getView(position, convertView, parent);
    }
    return convertView;
  }

  /**
   * Backs getItem. This class returns null for every position.
   */
  public AutoSearchBean getAutoSearchBean(int position)
  {
    return null;
  }

  protected AutoSearchListAdapter()
  {
    // Passes null as the superclass constructor argument.
    super(null);
  }

  private class BrandItemHolder
  {
    public TextView titleView;
    public TextView countView;
    private ImageView iconView;

    BrandItemHolder(View view)
    {
      // Tagging first lets getView recover this holder from a recycled view with getTag.
      view.setTag(this);
      this.iconView = ((ImageView)AutoSearchListAdapter.this.findView(view, R.id.ivIcon));
      this.titleView = ((TextView)AutoSearchListAdapter.this.findView(view, R.id.title_view));
      this.countView = ((TextView)AutoSearchListAdapter.this.findView(view, R.id.count_view));
    }
  }

  private class HomeWordHolder
  {
    private TextView wordView;

    private HomeWordHolder(View view)
    {
      view.setTag(this);
      this.wordView = ((TextView)AutoSearchListAdapter.this.findView(view, R.id.auto_word_view));
      // The divider line in this layout is hidden for every home-word row.
      AutoSearchListAdapter.this.findView(view, R.id.auto_word_line).setVisibility(View.GONE);
    }
  }

  private class HotelItemHolder
  {
    private TruncationTextView titleView;
    private TextView countView;
    private TextView addressView;
    private ImageView iconView;

    HotelItemHolder(View view)
    {
      view.setTag(this);
      this.titleView = ((TruncationTextView)AutoSearchListAdapter.this.findView(view, R.id.title_view));
      this.addressView = ((TextView)AutoSearchListAdapter.this.findView(view, R.id.address_view));
      this.countView = ((TextView)AutoSearchListAdapter.this.findView(view, R.id.count_view));
      this.iconView = ((ImageView)AutoSearchListAdapter.this.findView(view, R.id.ivIcon));
    }
  }

  public class WordItemHolder
  {
    public ImageView tagIcon;
    public ImageView arrowIcon;
    public LinearLayout titleLayout;
    public TextView titleView;
    public LinearLayout productListLayout;
    public FlowLayout productGridLayout;
    public FlowLayout subwordsLayout;
    /**
     * Two slots each, one per recommendation line and text, filled from fixed ids in the
     * constructor.
     */
    public View[] recommendLines;
    public TextView[] recommendViews;
    public TextView countView;
    public TextView promotionView;

    /**
     * Public fields let fillViewsData write into the holder from outside this adapter. Views are
     * found with view.findViewById directly, not through findView.
     */
    private WordItemHolder(View view)
    {
      view.setTag(this);
      this.recommendLines = new View[2];
      this.recommendViews = new TextView[2];
      this.tagIcon = ((ImageView)view.findViewById(R.id.title_tag_view));
      this.arrowIcon = ((ImageView)view.findViewById(R.id.title_arrow_view));
      this.titleLayout = ((LinearLayout)view.findViewById(R.id.title_layout));
      this.titleView = ((TextView)view.findViewById(R.id.title_view));
      this.countView = ((TextView)view.findViewById(R.id.count_view));
      this.promotionView = ((TextView)view.findViewById(R.id.promotion_desc_view));
      this.productListLayout = ((LinearLayout)view.findViewById(R.id.recommend_product_list_layout));
      this.productGridLayout = ((FlowLayout)view.findViewById(R.id.recommend_product_grid_layout));
      this.subwordsLayout = ((FlowLayout)view.findViewById(R.id.subwords_layout));
      this.recommendLines[0] = view.findViewById(R.id.first_recommend_line);
      this.recommendLines[1] = view.findViewById(R.id.second_recommend_line);
      this.recommendViews[0] = ((TextView)view.findViewById(R.id.first_recommend_view));
      this.recommendViews[1] = ((TextView)view.findViewById(R.id.second_recommend_view));
    }
  }
}
