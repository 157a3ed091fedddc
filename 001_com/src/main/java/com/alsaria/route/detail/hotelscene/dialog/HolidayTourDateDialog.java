/*
 * Lets the user pick a trip length from a five-column grid of strings inside a
 * HolidayHSBaseDialog. readArguments loads the list, bindContent shows a title and the close
 * button instead of the text close bar, and createContentView builds the grid. A tap on a cell
 * passes that cell's adapter position to the DateClickListener set by the caller, which maps it
 * back to its own list.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class HolidayTourDateDialog extends HolidayHSBaseDialog {

    private List<String> dateList = new ArrayList<>();
    /**
     * Receives taps; it must be set before any cell can be clicked, as onClick calls it directly.
     */
    DateClickListener dateClickListener;

    @Override
    public void readArguments() {
        if(getArguments()!=null) {
            dateList = (List<String>) getArguments().getSerializable("CONTENT");
        }
    }

    @Override
    public void bindContent() {
        titleImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("行程天数");
        closeButton.setVisibility(View.VISIBLE);
        closeText.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.recycler_view,null);
        // Five cells per row, e.g. seven strings fill one row and two cells of the next.
        recyclerView.setLayoutManager(new GridLayoutManager(context,5));
        BaseRVAdapter<String> adapter = new BaseRVAdapter<String>(context,R.layout.route_single_textview) {
            @Override
            public void bind(CommonViewHolder holder, int position, String dateString) {
                holder.setText2(R.id.single_textview,dateString);
                holder.findView(R.id.single_textview).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // position is the value captured when the row was last bound, and is
                        // replaced whenever the row is rebound.
                        dateClickListener.onClick(position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.replaceAll2(dateList);

        return recyclerView;
    }

    public interface DateClickListener{
        void onClick(int position);
    }

    public void setDateClickListener(DateClickListener dateClickListener) {
        this.dateClickListener = dateClickListener;
    }
}
