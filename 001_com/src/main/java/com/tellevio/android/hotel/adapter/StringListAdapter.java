/*
 * Feeds a list of plain strings into a list widget as rows with a name, an optional check icon and
 * a background that marks the current choice. The choice is held as both an index and a name, and
 * each row view's id carries its position, which the shared click listener reads back, stores
 * through setSelectedPosition and passes to any OnItemClickListener. fitlerList holds positions as
 * decimal strings that callers fill through getFitlerList; rows whose position appears there show
 * a check icon. When the noAllStandard flag is set, neither the highlight nor the icon is drawn,
 * and every row looks plain.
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

import java.util.ArrayList;
import java.util.List;

public class StringListAdapter extends BaseAdapter
{

    private Context mContext;
    private List<String> mListData = new ArrayList<String>();

    /**
     * Starts empty, so entries arrive only through setmListData. Only the selected colour is
     * resolved now; the normal one is resolved on each getView.
     */
    public StringListAdapter(Context context, int drawable, int normalDrawable, boolean noAllStandard) {
        super();
        this.mContext = context;
        this.selectedDrawble = mContext.getResources().getColor(drawable);
        this.normalDrawbleId = normalDrawable;
       this.flag = noAllStandard;
        init();
    }

    // 将背景颜色当做一个参数，按需传入
    public StringListAdapter(Context context, ArrayList<String> lists, int color, int normalDrawable,
            boolean noAllStandard) {
        super();
        this.mContext = context;

        // Copies the caller's entries, so later changes to that list are not seen here.
        this.mListData.clear();
        this.mListData.addAll(lists);
        this.selectedDrawble = mContext.getResources().getColor(color);// 选中的背景颜色
        this.normalDrawbleId = normalDrawable;
        this.flag = noAllStandard;
        init();
    }

    

    /**
     * Shares the caller's list instead of copying; the selection and fitlerList keep their old
     * positions even if entries move.
     */
    public void setmListData(List<String> mListData) {
        this.mListData = mListData;
    }

    public List<String> getmListData() {
        return mListData;
    }

    @Override
    public String getItem(int position) {
        return mListData.get(position);
    }

    int selectedPos;
    private View.OnClickListener onClickListener;
    private String selectedText = "";
    private int selectedDrawble;
    private int normalDrawbleId;
   

    private boolean flag = true;

    /**
     * Positions to mark with the check icon, stored as strings such as "0" or "2" and compared
     * with String.valueOf(position) in getView; changes show only after the adapter is notified.
     */
    private ArrayList<String> fitlerList = new ArrayList<String>();

    private void init() {

        this.selectedPos = -1;
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不需要notifyDataChange();因为下边会调用setSelectedPosition（）有notify（）
                selectedPos = v.getId();
                // selectedPos takes the id even when setSelectedPosition rejects it as out of
                // range, leaving the name and display unchanged; the listener still gets the raw
                // id.
                setSelectedPosition(selectedPos);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }

            }
        };
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getSelectedText() {
        return this.selectedText;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        S.p("StringListAdapter getView .....:" + position + "  " + flag+"  "+fitlerList.contains(String.valueOf(position))+" "+fitlerList.size());
        HoldView hv;
        if (convertView == null) {
            hv = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.warning_list, null);
            hv.image = (ImageView) convertView.findViewById(R.id.image);
            hv.tv = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(hv);
        } else {
            hv = (HoldView) convertView.getTag();
        }

        // The id doubles as the row position for the click listener and is rewritten whenever a
        // view is recycled for another row.
        convertView.setId(position);
        hv.tv.setTag(position);

        String cityName = "";
        if (mListData != null && position < mListData.size()) {
            cityName = mListData.get(position);// 取出筛选数据名称
        }
        hv.tv.setText(cityName);
        // Every row is first reset to the plain look (hidden image, normal background, white_ed
        // text), because a recycled view may still carry another row's highlight or icon; the
        // blocks below only add markings.
        hv.image.setVisibility(View.GONE);
        convertView.setBackgroundColor(mContext.getResources().getColor(normalDrawbleId));
        hv.tv.setTextColor(mContext.getResources().getColor(R.color.white_ed));
        // 提示 区分 选中的条件
        if (!flag) {
            // The highlight follows the name, so duplicate strings are all highlighted, and the
            // text colour stays white_ed whatever the selected colour is.
            if (selectedText != null && selectedText.equals(cityName)) {
                convertView.setBackgroundColor(selectedDrawble);
            }
        }
        // 筛选项选中时显示对号
        if (!flag) {
            // Example: if fitlerList holds "2", row 2 shows the icon_selected image while the
            // image stays hidden on the other rows.
            if (fitlerList.contains(String.valueOf(position))) {
            	S.p("StringListAdapter getView hello  filter icon");
                hv.image.setVisibility(View.VISIBLE);
                SDKUtil.setBackground(hv.image, mContext.getResources().getDrawable(R.drawable.icon_selected));
            } else {
                hv.image.setVisibility(View.GONE);
            }
        }
        
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }

    class HoldView {
        TextView tv;
        ImageView image;
    }

    /**
     * Returns selectedPos when it is below the list size, else -1; no lower bound is checked, so a
     * negative value set through setSelectedPos is returned as it is.
     */
    public int getSelectedPosition() {
        if (mListData != null && selectedPos < mListData.size()) {
            return selectedPos;
        }
        return -1;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPosition(int pos) {
        // Out-of-range positions, including -1, are ignored with no redraw; a valid one updates
        // index and name and redraws.
        if (pos >= 0 && mListData != null && pos < mListData.size()) {
            selectedPos = pos;
            selectedText = mListData.get(selectedPos) ;
            notifyDataSetChanged();
        }
    }

    public void setSelectedPositionNoNotify(int pos) {
        S.p("textAdapter  setSelectedPositionNoNotify pos:" + pos);
        // The index is stored even when out of range, but the name only when valid; nothing is
        // redrawn until the caller notifies the adapter.
        selectedPos = pos;
        if (pos >= 0 && mListData != null && pos < mListData.size()) {
            selectedText = mListData.get(pos);
        }
    }

    /**
     * Changes the index only, so the highlight, which follows selectedText, does not move.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    /**
     * Returns the live list, so callers add or remove positions directly and must then notify the
     * adapter for the icons to change.
     */
    public ArrayList<String> getFitlerList() {
        return fitlerList;
    }

}
