/*
 * Shows one type of nearby resources in a ListView and keeps the highlighted row in step with a
 * MapController. newInstance packs type, list, selection and controller into the arguments,
 * onCreate reads them back, and onCreateView builds the list and its adapter. A tapped row is
 * highlighted locally and then reported to the controller with this fragment's type. locateMarkers
 * hands the whole list and the current selection to the controller.
 */
package com.alsaria.route.ns.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.route.R;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class ListFragment extends LvmmBaseFragment implements INearbyDetailContract.NearbyListCallback {

    private INearbyDetailContract.MapController mapController;
    private ArrayList<ResourcePositionDTO> items;
    private int selectPosition;
    private String type;
    private ListView listView;
    private NearbyListAdapter adapter;

    /**
     * All four values go through the argument Bundle so that onCreate can restore them; the list
     * and the controller must therefore be serializable.
     */
    static ListFragment newInstance(String type,
                                    ArrayList<ResourcePositionDTO> items,
                                    int selectPosition,
                                    INearbyDetailContract.MapController mapController) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putSerializable("list", items);
        args.putInt("selectPosition", selectPosition);
        args.putSerializable("mapController", mapController);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments every field keeps its default: null type, list and controller, and
        // selection 0.
        if (arguments != null) {
            type = arguments.getString("type");
            items = (ArrayList<ResourcePositionDTO>) arguments.getSerializable("list");
            mapController = (INearbyDetailContract.MapController) arguments.getSerializable("mapController");
            selectPosition = arguments.getInt("selectPosition", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_map_list_layout, container, false);
        listView = view.findViewById(R.id.list_view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is updated on the list side first and then the map is told, so the
                // list and the map end on the same position.
                selectPosition = position;
                selectItem(position);
                mapController.onSelectListItem(getType(), position);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        adapter = new NearbyListAdapter(items);
        listView.setAdapter(adapter);
        return view;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void selectItem(int position) {
        // listView and adapter are assigned in onCreateView, so this must run only after the view
        // exists.
        selectPosition = position;
        // setSelection jumps the list to the row and smoothScrollToPosition then eases it into
        // view; notifyDataSetChanged redraws the rows so the adapter's new selected position
        // shows.
        listView.setSelection(position);
        listView.smoothScrollToPosition(position);
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void locateMarkers() {
        // Sends the full list with the last selected position, which is updated both by taps and
        // by selectItem.
        mapController.locateMarks(getType(), items, selectPosition);
    }
}
