/*
 * Adapts hotel brands into a single-choice list in which each row shows a name and an optional
 * icon. The selection is held as a position and as the selected name. getView treats the name as
 * the one that counts and resets the position whenever a row with that name is drawn. A tap reads
 * the position stored in the row's view id, updates the selection, redraws the list and then
 * reports the position to the OnItemClickListener. getModleValues turns the selection into a brand
 * id.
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
import com.tellevio.android.hotel.model.HotelFilterData.HotelBrand;

import java.util.ArrayList;
import java.util.List;

public class BrandListAdapter extends BaseAdapter {

    private List<HotelBrand> mListData = new ArrayList<HotelBrand>();
    private View.OnClickListener onClickListener;
    private Context mContext;
    OnItemClickListener mOnItemClickListener;
    /**
     * -1 means nothing is selected. Out-of-range values can be stored; the getters treat them as
     * no selection.
     */
    int selectedPos = -1;
    /**
     * Rows are highlighted by comparing their name with this, so two brands with the same name
     * would both show the selected icon.
     */
    private String selectedText = "";
    private int selectedDrawble;
    private int normalDrawbleId;
    private boolean flag = true;

    public BrandListAdapter(Context context, int selectedDraw, int normalDraw, boolean flag) {
        this.mContext = context;
        this.selectedDrawble = mContext.getResources().getColor(selectedDraw);
        this.normalDrawbleId = normalDraw;
        this.flag = flag;
        init();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to listData don't reach
     * the adapter; a null listData makes addAll throw.
     */
    public BrandListAdapter(Context context, ArrayList<HotelBrand> listData, int selectedDraw, int normalDraw, boolean flag) {
        this.mContext = context;
        this.mListData.clear();
        this.mListData.addAll(listData);
        this.selectedDrawble = mContext.getResources().getColor(selectedDraw);
        this.normalDrawbleId = normalDraw;
        this.flag = flag;
        init();
    }

    private void init() {
        // getView stores each row's position as its view id, which is how this one shared listener
        // knows which item was tapped. The callback runs only after the selection has been updated
        // and the list redrawn.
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
    public HotelBrand getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getModleValues() {

        // Example: with three brands, selectedPos 1 returns the second brand's id, while -1 or 3
        // returns an empty string.
        return (selectedPos >= 0 && mListData != null && selectedPos < mListData.size()) ? mListData.get(selectedPos).getBrandId() : "";
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public int getSelectedPosition() {
        // Only the upper bound is checked: a selectedPos of 5 in a three-item list gives -1, and
        // -1 passes through as -1.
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

        // The icon is reset to the normal drawable first because a recycled row may still show the
        // selected icon from another item.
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

        // Drawing the row whose name matches moves selectedPos to that row, so a selection made by
        // name through setSelectedText becomes a position once the row is drawn.
        if (selectedText != null && selectedText.equals(text)) {
            selectedPos = pos;
            SDKUtil.setBackground(holdView.image, mContext.getResources().getDrawable(R.drawable.selecttion_ic));
        }

        view.setBackgroundColor(mContext.getResources().getColor(normalDrawbleId));
        holdView.tv.setTextColor(mContext.getResources().getColor(R.color.black_2));

        view.setOnClickListener(onClickListener);

        return view;
    }

    public List<HotelBrand> getmListData() {
        return mListData;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    /**
     * An out-of-range position such as -1 is still stored but clears the selected name, so after
     * the redraw no row is highlighted.
     */
    public void setSelectedPosition(int pos) {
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
        S.p("textAdapter  setSelectedPositionNoNotify pos:" + pos);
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
     * The list reference is replaced rather than copied, and there is no refresh, so callers must
     * call notifyDataSetChanged themselves.
     */
    public void setmListData(List<HotelBrand> mListData) {
        this.mListData = mListData;
    }

    /**
     * Holds a row's icon and label in the row's tag, so recycled rows skip findViewById.
     */
    class HoldView {
        ImageView image;
        TextView tv;
    }

    public interface OnItemClickListener {
        public void onItemClick(View v, int pos);
    }
}
