/*
 * Feeds a RecyclerView with day rows. Each row shows a "D" number, a title, a newline-joined list
 * of scene names and an optional divider line. The adapter keeps the list it was given and the
 * RecyclerView it serves. A row click looks up the clicked view's adapter position in that
 * RecyclerView and hands the matching day item to the registered listener.
 */
package com.alsaria.route.detail.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder>{

    /**
     * Replaced by the constructor's list, which is stored by reference, so the owner and the
     * adapter share the same list.
     */
    private ArrayList<DayItem2> items = new ArrayList<>();

    /**
     * Used only to map a clicked row view back to its adapter position, so it must be the
     * RecyclerView this adapter is attached to.
     */
    private RecyclerView recyclerView;

    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(NavigationViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Row model: dayIndex is zero-based, sceneNames must be set before the row is bound, and
     * hideLine hides the row's divider.
     */
    public static class DayItem2 {
        private int dayIndex;
        private String title;
        private ArrayList<String> sceneNames;
        private boolean hideLine;

        public DayItem2(int dayIndex, String title) {
            this.dayIndex = dayIndex;
            this.title = title;
        }

        public boolean isHideLine() {
            return hideLine;
        }

        public void setHideLine(boolean hideLine) {
            this.hideLine = hideLine;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public String getTitle() {
            return title;
        }

        public ArrayList<String> getSceneNames() {
            return sceneNames;
        }

        public void setSceneNames(ArrayList<String> sceneNames) {
            this.sceneNames = sceneNames;
        }
    }

    public NavigationAdapter(ArrayList<DayItem2> items, RecyclerView recyclerView) {
        this.items = items;
        this.recyclerView = recyclerView;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the whole day item of the clicked row, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(DayItem2 dayItem);
    }


    /**
     * Inflates the row without attaching it to parent, since the RecyclerView attaches it later.
     * It installs one click listener per holder, which resolves the position at click time so the
     * lookup stays correct after rows are recycled or moved.
     */
    public NavigationViewHolder createHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_popwindow_adapter_item, parent, false);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener the click is only tracked; the analytics call runs on every
                // exit path.
                if (listener == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                int position = recyclerView.getChildAdapterPosition(v);
                // NO_POSITION is returned when the view has no current adapter position, for
                // instance while a layout is pending after data changes; indexing items with it
                // would fail.
                if (position == RecyclerView.NO_POSITION) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                listener.onItemClick(items.get(position));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return new NavigationViewHolder(root);
    }

    /**
     * onBindViewHolder and onCreateViewHolder both delegate to these public methods, so rows can
     * also be created and bound through them directly.
     */
    public void bindHolder(NavigationViewHolder holder, int position) {
        DayItem2 dayItem = items.get(position);
        holder.bind(dayItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class NavigationViewHolder extends RecyclerView.ViewHolder {

        private TextView dayView;
        private TextView titleView;
        private TextView sceneView;
        private View lineView;

        public NavigationViewHolder(View v) {
            super(v);
            dayView = (TextView) v.findViewById(R.id.day);
            titleView = (TextView) v.findViewById(R.id.title);
            sceneView = (TextView) v.findViewById(R.id.scenes);
            lineView = v.findViewById(R.id.line_normal);
        }

        public void bind(final DayItem2 dayItem) {

            // dayIndex is zero-based: an index of 2 renders as D3.
            dayView.setText("D" + (dayItem.getDayIndex() + 1));
            titleView.setText(dayItem.getTitle());

            // Joins scene names with a newline between them and none after the last, e.g. [A, B,
            // C] gives "A\nB\nC"; an empty list gives empty text.
            StringBuilder sb = new StringBuilder();
            ArrayList<String> scenes = dayItem.getSceneNames();
            int size = scenes.size();
            for (int i = 0; i < size; i++) {
                sb.append(scenes.get(i));
                if (i < size - 1) {
                    sb.append("\n");
                }
            }
            String ellipsis = sb.toString();
            // Empty scene text gets 15dp of bottom padding and non-empty text 50dp, so a day
            // without scenes makes a shorter row.
            int paddingBottom = TextUtils.isEmpty(ellipsis) ? (int) DisplayUtils.dpToPx(sceneView.getContext(), 15) : (int) DisplayUtils.dpToPx(sceneView.getContext(), 50);
            sceneView.setPadding(0, 0, 0, paddingBottom);
            sceneView.setText(ellipsis);

            // GONE rather than INVISIBLE, so a hidden line takes no space in the row.
            lineView.setVisibility(dayItem.isHideLine() ? View.GONE : View.VISIBLE);
        }
    }
}
