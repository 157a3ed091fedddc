/*
 * Adapts hotel price ranges into a single-choice list in which each row shows a name and an
 * optional icon. The selection is held as a position and as the selected name, and getView resets
 * the position to whichever drawn row's name matches. A tap takes the position from the row's view
 * id, updates the selection, redraws the list and calls the OnItemClickListener with that
 * position. getModleValues maps the selection to the chosen price's value.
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
import com.tellevio.android.hotel.model.HotelFilterData.HotelPrice;

import java.util.ArrayList;
import java.util.List;

public class PriceListAdapter extends BaseAdapter {

    private List<HotelPrice> mListData = new ArrayList<HotelPrice>();
    private View.OnClickListener onClickListener;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    /**
     * -1 means no price is chosen. Out-of-range positions can be stored; getModleValues and
     * getSelectedPosition treat them as no selection.
     */
    int selectedPos = -1;
    /**
     * Matched against each drawn row's name to decide the highlight, so duplicate names would all
     * be marked.
     */
    private String selectedText = "";
    private int selectedDrawble;
    private int normalDrawbleId;
    private boolean flag = true;

    public PriceListAdapter(Context context, int selectedDraw, int normalDraw, boolean flag) {
        this.mContext = context;
        this.selectedDrawble = mContext.getResources().getColor(selectedDraw);
        this.normalDrawbleId = normalDraw;
        this.flag = flag;
        init();
    }

    /**
     * The items are copied into the adapter's own list, so the caller's list stays separate;
     * passing null makes addAll throw.
     */
    public PriceListAdapter(Context context, ArrayList<HotelPrice> listData, int selectedDraw, int normalDraw, boolean flag) {
        this.mContext = context;
        this.mListData.clear();
        this.mListData.addAll(listData);
        this.selectedDrawble = mContext.getResources().getColor(selectedDraw);
        this.normalDrawbleId = normalDraw;
        this.flag = flag;
        init();
    }

    private void init() {
        // Works because getView sets each row's view id to its position. The callback gets
        // selectedPos after the selection and redraw are done.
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
    public HotelPrice getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getModleValues() {

        // Example: with four prices, selectedPos 2 returns the third price's value; -1 or 4
        // returns an empty string.
        return (selectedPos >= 0 && mListData != null && selectedPos < mListData.size()) ? mListData.get(selectedPos).getValue() : "";
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public int getSelectedPosition() {
        // Only the upper bound is checked: a selectedPos of 6 with four items gives -1, and
        // negative values come back unchanged.
        return (mListData != null && selectedPos < mListData.size()) ? selectedPos : -1;
    }

    public String getSelectedText() {
        return selectedText;
    }

    @Override
    public View getView(int pos, View view, ViewGroup arg2) {
        HoldView holdView = null;
        // Logs the item count and the row position on every row draw.
        S.p("priceListAdapter getview:" + getCount() + "  " + pos);
        if (view == null) {
            holdView = new HoldView();
            view = LayoutInflater.from(mContext).inflate(R.layout.hotel_location_item, null);
            holdView.image = (ImageView) view.findViewById(R.id.hotel_image);
            holdView.tv = (TextView) view.findViewById(R.id.hotel_textview);
            view.setTag(holdView);
        } else {
            holdView = (HoldView) view.getTag();
        }

        // The icon is set to the normal drawable before the selection check, so a recycled row
        // doesn't keep another item's selected icon.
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
            text = mListData.get(pos).getName();
        }
        holdView.tv.setText(text);

        // The name decides the selection: drawing the matching row overwrites selectedPos with
        // that row's index, which turns a selection set only by setSelectedText into a position.
        if (selectedText != null && selectedText.equals(text)) {
            selectedPos = pos;
            SDKUtil.setBackground(holdView.image, mContext.getResources().getDrawable(R.drawable.selecttion_ic));
        }

        view.setBackgroundColor(mContext.getResources().getColor(normalDrawbleId));
        holdView.tv.setTextColor(mContext.getResources().getColor(R.color.black_2));

        view.setOnClickListener(onClickListener);

        return view;
    }

    public List<HotelPrice> getmListData() {
        return mListData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    public void setSelectedPosition(int pos) {
        // An out-of-range position is stored but clears the selected name, so nothing is
        // highlighted after the redraw.
        if (pos >= 0 && mListData != null && pos < mListData.size()) {
            this.selectedPos = pos;
            this.selectedText = mListData.get(pos).getName();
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
        S.p("PriceListAdapter  setSelectedPositionNoNotify pos:" + pos);
        // Unlike setSelectedPosition, this does not redraw, and an out-of-range position keeps the
        // previous selected name.
        this.selectedPos = pos;
        if (pos >= 0 && mListData != null && pos < mListData.size()) {
            this.selectedText = mListData.get(pos).getName();
        }
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    /**
     * The list reference is replaced without copying or refreshing; call notifyDataSetChanged
     * afterwards.
     */
    public void setmListData(List<HotelPrice> mListData) {
        this.mListData = mListData;
    }

    /**
     * Keeps the row's icon and label in the row tag so recycled rows skip the lookups.
     */
    class HoldView {
        ImageView image;
        TextView tv;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
