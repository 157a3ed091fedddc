/*
 * Adapts location entries (ClassDetail items, shown by locationName) into a single-choice list
 * with an optional icon per row. The selection is tracked both as a position and as the selected
 * name, and drawing a row whose name matches moves the position there. A tap reads the position
 * from the row's view id, updates the selection, redraws the list, and then passes the position to
 * the registered OnItemClickListener.
 */
package com.tellevio.android.hotel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.S;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.hotel.model.HotelKeyWordModel.ClassesInfo.ClassDetail;

import java.util.ArrayList;
import java.util.List;

public class LocationListAdapter extends BaseAdapter {

    private List<ClassDetail> mListData = new ArrayList<ClassDetail>();
    private View.OnClickListener onClickListener;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    /**
     * -1 means no selection. Out-of-range values can still be stored, and getSelectedPosition then
     * reports no selection.
     */
    int selectedPos = -1;
    /**
     * The highlight is decided by name equality, so duplicate location names would all be
     * highlighted.
     */
    private String selectedText = "";
    private int selectedDrawble;
    private int normalDrawbleId;
    private boolean flag = true;

    public LocationListAdapter(Context context, int selectedDraw, int normalDraw, boolean flag) {
        this.mContext = context;
        this.selectedDrawble = mContext.getResources().getColor(selectedDraw);
        this.normalDrawbleId = normalDraw;
        this.flag = flag;
        init();
    }

    /**
     * listData is copied into the adapter's own list and must be non-null, because addAll would
     * throw on null.
     */
    public LocationListAdapter(Context context, ArrayList<ClassDetail> listData, int selectedDraw, int normalDraw, boolean flag) {
        this.mContext = context;
        this.mListData.clear();
        this.mListData.addAll(listData);
        this.selectedDrawble = mContext.getResources().getColor(selectedDraw);
        this.normalDrawbleId = normalDraw;
        this.flag = flag;
        init();
    }

    private void init() {
        // The view id set in getView carries the row position. The listener reports selectedPos
        // after setSelectedPosition has run, so it sees the updated value.
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelectedPosition(v.getId());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }
            }
        };
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public ClassDetail getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public int getSelectedPosition() {
        // Only the upper bound is checked: in a two-item list, a stored 4 gives -1, and a negative
        // value is returned unchanged.
        return (mListData != null && selectedPos < mListData.size()) ? selectedPos : -1;
    }

    public String getSelectedText() {
        return selectedText;
    }

    @Override
    public View getView(int pos, View view, ViewGroup arg2) {
        HoldView holdView = null;
        if (view == null) {
            holdView = new HoldView();
            view = LayoutInflater.from(mContext).inflate(R.layout.hotel_location_item, null);
            holdView.image = (ImageView) view.findViewById(R.id.hotel_image);
            holdView.tv = (TextView) view.findViewById(R.id.hotel_textview);
            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }

        // Each drawn row first gets the normal icon, which clears a selected icon left over on a
        // recycled row.
        if (flag) {
            holdView.image.setVisibility(View.VISIBLE);
            SDKUtil.setBackground(holdView.image, mContext.getResources().getDrawable(R.drawable.calendar_ic));
        } else {
            holdView.image.setVisibility(View.GONE);
        }

        view.setId(pos);
        holdView.tv.setTag(Integer.valueOf(pos));
        String text = "";
        if (mListData != null && pos < mListData.size()) {
            text = mListData.get(pos).locationName;
        }
        holdView.tv.setText(text);

        if (selectedText != null && selectedText.equals(text)) {
            // The log shows selectedPos as it was before this row takes over the selection.
            S.p("LocationListAdapter getView:" + selectedPos);
            // The selected name wins over the stored position: after setSelectedText("X"), drawing
            // the row named X makes its index the selected position.
            selectedPos = pos;
            SDKUtil.setBackground(holdView.image, mContext.getResources().getDrawable(R.drawable.selecttion_ic));
        }

        view.setBackgroundColor(mContext.getResources().getColor(normalDrawbleId));
        // All rows share one background and text colour; only the icon marks the selection.
        holdView.tv.setTextColor(mContext.getResources().getColor(R.color.black));

        view.setOnClickListener(onClickListener);

        return view;
    }

    public List<ClassDetail> getmListData() {
        return mListData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setSelectedPosition(int pos) {
        // An out-of-range position is still stored but empties the selected name, so no row
        // matches after the redraw.
        if (pos >= 0 && mListData != null && pos < mListData.size()) {
            this.selectedPos = pos;
            this.selectedText = mListData.get(pos).locationName;
            notifyDataSetChanged();
        } else {
            this.selectedPos = pos;
            this.selectedText = "";
            notifyDataSetChanged();
        }
    }

    /**
     * 设置当前选中位置
     *
     * @param pos
     */
    public void setSelectedPositionNoNotify(int pos) {
        S.p("textAdapter  setSelectedPositionNoNotify pos:" + pos);
        // No redraw here. An out-of-range position keeps whatever name was selected before, so the
        // highlight can stay on an older row.
        this.selectedPos = pos;
        if (pos >= 0 && mListData != null && pos < mListData.size()) {
            this.selectedText = mListData.get(pos).locationName;
        }
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    /**
     * The list reference is replaced without copying and without notifyDataSetChanged; the caller
     * must refresh.
     */
    public void setmListData(List<ClassDetail> mListData) {
        this.mListData = mListData;
    }


    /**
     * Holds the row's icon and label in the row tag so reused rows need no findViewById.
     */
    class HoldView {
        ImageView image;
        TextView tv;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
