/*
 * Builds the holiday home page from route recommendations for a departure city. It reads the city
 * and its block id from default shared preferences and requests recommendations for that block
 * through the loading layout, with a response handler that holds this fragment. fillRouteTypes
 * takes the fragment and a response model and lays out one section per holiday type, each with an
 * icon and a grid. A type's city list is padded by padFilterItems before its adapter is set.
 * onResume repeats the request only when the stored city changes, and onAttach and onDetach save
 * and restore the host action bar's custom-view settings.
 */
package com.tellevio.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.Utils.Utils;
import com.tellevio.android.model.FilterItemModel;
import com.tellevio.android.model.HolidayCityInfo;
import com.tellevio.android.model.HolidayRouteDest;
import com.tellevio.android.model.HolidayType;
import com.tellevio.android.view.LoadingLayout1;
import com.tellevio.android.view.MyGridView;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 度假首页。
 */
public class HolidayFragment extends BaseFragment {
	Context context;
	/**
	 * Block id sent as the only request parameter; read from preferences together with outsetCity.
	 */
	private String blockId;
    String outsetCity;
    LayoutInflater inflater;
    /**
     * Fixed at 4, one slot per known holiday type; it sizes typeLayouts and gridViews, and slot
     * index 3 gets extra bottom padding.
     */
    static int columnCount = 4;
    LinearLayout[] typeLayouts = new LinearLayout[columnCount];
    MyGridView[] gridViews = new MyGridView[columnCount];
    List<FilterItemModel> filterItems;
    LinearLayout container;
    private boolean actionBarDisplayCustom;
    private View actionBarCustomView;
	private LoadingLayout1 loadingLayout;
	/**
	 * Title given to the padding items appended by padFilterItems.
	 */
	String placeholderTitle = "HOLDER";

	private void loadRouteData () {
		// Each call sends a new request through loadingLayout, so onCreateView must have found
		// that layout first.
		RequestParams params = new RequestParams();
		params.put("blockId", blockId);
		loadingLayout.requestData("http://api3g.travel.example/clutter/router/rest.do?method=api.com.recommend.getRouteToDest", params, new RouteDestResponseHandler(this));
	}

	/**
	 *  按类型生成线路列表，类型按固定顺序排列。
	 */
	static void fillRouteTypes(HolidayFragment fragment, HolidayRouteDest routeDest) {
		// Icon drawable ids for the four known types; a type without an entry here gets no section
		// and is not counted as empty.
		Map<String, Integer> typeIcons = new HashMap<String, Integer>();
		typeIcons.put("FREE_TOUR", 2130837814);
		typeIcons.put("GROUP", 2130837833);
		typeIcons.put("LDISTANCE_TRAVEL", 2130837818);
		typeIcons.put("OVERSEA_TRAVEL", 2130837820);
		Map<String, HolidayType> typeMap = new HashMap<String, HolidayType>();
		List<HolidayType> types = routeDest.getDatas();
		if (types != null && types.size() > 0) {
			for (int i = 0; i < types.size(); i++) {
				HolidayType type = types.get(i);
				// Indexing by type lets the loop below place sections in a fixed order whatever
				// the response order; a later duplicate type replaces an earlier one.
				typeMap.put(type.getType(), type);
			}
		}
		if (types != null && types.size() > 0) {
			// Earlier sections are cleared first, so a reload after a city change does not stack
			// sections.
			fragment.container.removeAllViews();
			int emptyTypeCount = 0;
			for (int i = 0; i < types.size(); i++) {
				HolidayType type = types.get(i);
				// Positions 0 to 3 ignore the list entry and take FREE_TOUR, GROUP,
				// LDISTANCE_TRAVEL and OVERSEA_TRAVEL from the map, while positions from 4 on use
				// the list entry as is. With only two types returned, just positions 0 and 1 run,
				// so only free tour and group can appear.
				if (i == 0) {
					type = typeMap.get("FREE_TOUR");
				} else if (i == 1) {
					type = typeMap.get("GROUP");
				} else if (i == 2) {
					type = typeMap.get("LDISTANCE_TRAVEL");
				} else if (i == 3) {
					type = typeMap.get("OVERSEA_TRAVEL");
				}
				// A fixed type absent from the response is skipped and not counted as empty.
				if (type == null) {
					continue;
				}
				if (type.getInfo() != null && type.getInfo().size() > 0) {
					LinearLayout typeLayout = new LinearLayout(fragment.context);
					int bottomPadding = 0;
					// Only the fourth slot gets 10dp of bottom padding; the others get 0.
					if (i == columnCount - 1) {
						bottomPadding = Utils.dip2px(fragment.context, 10);
					}
					typeLayout.setPadding(Utils.dip2px(fragment.context, 10), Utils.dip2px(fragment.context, 10),
							Utils.dip2px(fragment.context, 10), bottomPadding);
					typeLayout.setOrientation(LinearLayout.VERTICAL);
					View view = fragment.inflater.inflate(2130903139, typeLayout);
					ImageView iconView = (ImageView) view.findViewById(2131100158);
					if (typeIcons.get(type.getType()) != null) {
						iconView.setBackgroundResource(typeIcons.get(type.getType()));
						fragment.gridViews[i] = (MyGridView) view.findViewById(2131100159);
						fragment.container.addView(typeLayout);
						fragment.typeLayouts[i] = typeLayout;
						// Free tours are padded and passed to the adapter with 12; every other
						// type uses 8.
						if (type.getType().equals("FREE_TOUR")) {
							fragment.padFilterItems(type.getInfo(), 12);
							fragment.gridViews[i].setAdapter(new RouteCityAdapter(fragment, type, 12));
						} else {
							fragment.padFilterItems(type.getInfo(), 8);
							fragment.gridViews[i].setAdapter(new RouteCityAdapter(fragment, type, 8));
						}
					}
				} else if (typeIcons.get(type.getType()) != null) {
					emptyTypeCount++;
				}
			}
			// The no-route message appears only when all four known types came back with no
			// cities, or when the type list itself is null or empty.
			if (emptyTypeCount >= 4) {
				fragment.showNoRouteMessage();
			}
		} else {
			fragment.showNoRouteMessage();
		}
	}
	
	/**
	 *  补位模型，在尾部补充占位项。
	 */
	final void padFilterItems (List<HolidayCityInfo> filterItems, int columnCount) {
		if (filterItems != null) {
			// Only lists longer than columnCount are padded, by 3 minus (size mod 4) placeholders.
			// For example, 13 items with columnCount 12 give 13 mod 4 = 1, so 2 are added for 15;
			// 16 items get 3 and 15 items get none. The list is changed in place, so the caller's
			// type info holds the placeholders.
			if (filterItems.size() > columnCount) {
				int mod = filterItems.size() % 4;
				mod = 3 - mod;
				if (mod != 0) {
					for (int i = 0; i < mod; i++) {
						HolidayCityInfo item = new HolidayCityInfo();
						item.setRecommendTitle(placeholderTitle);
						filterItems.add(item);
					}
				}
			}
		}
	}
	
	final void showNoRouteMessage() {
		// Does nothing until onCreateView has found the loading layout.
		if (loadingLayout != null) {
			loadingLayout.showEmptyMessage("没有找到合适的度假线路 \n 请试试搜索其他的城市或景点");
		}
	}
	
	/**
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = this.getActivity();
        this.inflater = inflater;
        View rootView = this.inflater.inflate(R.layout.holiday_page_index, container, false);
        this.container = (LinearLayout) rootView.findViewById(R.id.holiday_inds);
        loadingLayout = (LoadingLayout1)rootView.findViewById(R.id.loading_layout);

        
        // Preferences are read only while outsetCity is unset. The saved city and block id are
        // used as a pair, and when the saved city is null or empty both are replaced by the
        // GPS-derived pair.
        if (outsetCity == null) {
        	outsetCity = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("outsetCity", null);
            blockId = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("blockId", null);
            
            if (StringUtils.equalsNullOrEmpty(outsetCity)) {
                outsetCity = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("gpsOutsetCity", null);
                blockId = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("gpsBlockId", null);
            }
        }

        // The request is sent on every view creation, even when the city was already known.
        loadRouteData();

        return rootView;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a SherlockFragmentActivity or the cast fails; its current custom view
        // and show-custom flag are saved here.
        ActionBar actionBar = ((SherlockFragmentActivity) activity).getSupportActionBar();
        this.actionBarCustomView = actionBar.getCustomView();
        this.actionBarDisplayCustom = (actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
    }

    @Override
    public void onDetach() {
        SherlockFragmentActivity activity = (SherlockFragmentActivity)getActivity();
        // Puts back the custom view and show-custom flag saved in onAttach before detaching.
        activity.getSupportActionBar().setCustomView(this.actionBarCustomView);
        activity.getSupportActionBar().setDisplayShowCustomEnabled(this.actionBarDisplayCustom);
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Takes the saved city, falling back to the GPS city when it is null or empty, as
        // onCreateView does.
        String outsetCityTemp = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("outsetCity", null);
        if (StringUtils.equalsNullOrEmpty(outsetCityTemp)) {
            outsetCityTemp = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("gpsOutsetCity", null);
        }
        
        // A null city, or one equal to the current city, changes nothing and sends no request.
        if (outsetCityTemp == null || outsetCityTemp.equals(outsetCity)) {
        	// old.
        	
        } else {
        	// new.
        	outsetCity = outsetCityTemp;
            // On a change the block id is read again, falling back to the GPS block id only when
            // the saved one is empty, and routes are reloaded.
            blockId = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("blockId", null);
            if (StringUtils.equalsNullOrEmpty(blockId)) {
                blockId = PreferenceManager.getDefaultSharedPreferences(this.getActivity()).getString("gpsBlockId", null);
            }
            
            loadRouteData();
        }
    }
}
