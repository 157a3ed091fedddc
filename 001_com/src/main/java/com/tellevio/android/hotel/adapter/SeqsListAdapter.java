/*
 * Feeds a list of HotelPrice entries into a list widget as single-choice rows, each showing the
 * entry's name, an optional image and a background that marks the current choice. The choice is
 * held twice: as an index in selectedPos and as a name in selectedText. Rows are highlighted by
 * comparing their name to selectedText, so two entries with the same name both light up. getView
 * stamps each row view's id with its position, and the shared click listener reads that id back,
 * stores the choice through setSelectedPosition (which redraws) and then passes the position to
 * any registered OnItemClickListener.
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
import com.tellevio.android.hotel.model.HotelFilterData.HotelPrice;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店排序adapter
 */
public class SeqsListAdapter extends BaseAdapter {
    
    private Context mContext;
    private List<HotelPrice> mListData = new ArrayList<HotelPrice>();
    
    /**
     * Starts with an empty list, so rows appear only after setmListData is called and the adapter
     * is notified. The selected colour is resolved once here, while the normal colour stays a
     * resource id that is resolved on every getView.
     */
    public SeqsListAdapter(Context context,  int drawable, int normalDrawable, boolean noAllStandard) {
        super();
        this.mContext = context;
        this.selectedDrawble = mContext.getResources().getColor(drawable);
        this.normalDrawbleId = normalDrawable;
        this.flag = noAllStandard;
        init();
    }
    
    // 将背景颜色当做一个参数，按需传入
    public SeqsListAdapter(Context context, ArrayList<HotelPrice> lists,int color, int normalDrawable, boolean noAllStandard) {
        super();
        this.mContext = context;
        // Copies the given entries into the adapter's own list, so later changes to the caller's
        // list are not seen here.
        this.mListData.clear();
        this.mListData.addAll(lists);
       
        this.selectedDrawble=mContext.getResources().getColor(color);// 选中的背景颜色
        this.normalDrawbleId = normalDrawable;
        this.flag = noAllStandard;
        init();
    }
    
    
    /**
     * Replaces the list reference instead of copying, so the adapter then shares the caller's
     * list; the selection is not reset and may point past the new end.
     */
    public void setmListData(List<HotelPrice> mListData){
        this.mListData = mListData;
    }
    
    public List<HotelPrice> getmListData(){
        return mListData;
    }
    /**
     * Index of the current choice, -1 when nothing is chosen; the drawing code highlights by
     * selectedText, not by this index.
     */
    int selectedPos;
    private View.OnClickListener onClickListener;
    private String selectedText="";
    private int selectedDrawble;
    private int normalDrawbleId;
    /**
     * When true no row shows the image; when false every row except position 0 shows it.
     */
    private boolean flag = true;

    private void init() {
        this.selectedPos = -1;
        onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 不需要notifyDataChange();因为下边会调用setSelectedPosition（）有notify（）
                selectedPos = v.getId();
                // selectedPos takes the id even when setSelectedPosition rejects it as out of
                // range, in which case selectedText and the display stay as they were; the
                // listener below still receives the raw id.
                setSelectedPosition(selectedPos);
                
                if(mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(v, selectedPos);
                }

            }
        };
    }
    
    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }
    
    OnItemClickListener mOnItemClickListener;
    
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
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
    
    public String getSelectedText(){
        return this.selectedText;
    }
    
    public void setSelectedText(String selectedText){
        this.selectedText=selectedText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        S.p("priceListAdapter getview:"+getCount());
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
        if(flag){
            hv.image.setVisibility(View.GONE);
        }else{
            if( position==0){
                hv.image.setVisibility(View.GONE);
            }else{
                hv.image.setVisibility(View.VISIBLE);
            }
        }
        
        // The id doubles as the row position for the click listener, and recycled views get it
        // rewritten for their new row.
        convertView.setId(position);
        hv.tv.setTag(position);
        
        String cityName="";
        if(mListData != null && position < mListData.size()){
            cityName = mListData.get(position).getName();// 取出筛选数据名称
        }
        hv.tv.setText(cityName);
        //提示 区分 选中的条件
        if (selectedText!=null&&selectedText.equals(cityName)) {
            // Both branches set the background and text colour, so a recycled view never keeps
            // another row's highlight. When the selected colour equals tab_line_color the text
            // uses line_red_bg; any other selected colour keeps white_ed text.
            convertView.setBackgroundColor(selectedDrawble);
            if ( selectedDrawble== mContext.getResources().getColor(R.color.tab_line_color)){
                hv.tv.setTextColor(mContext.getResources().getColor(R.color.line_red_bg));
            } else {
                hv.tv.setTextColor(mContext.getResources().getColor(R.color.white_ed));
            }
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(normalDrawbleId));
            hv.tv.setTextColor(mContext.getResources().getColor(R.color.white_ed));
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
     * negative value set through setSelectedPos comes back unchanged.
     */
    public int getSelectedPosition() {
        if(mListData != null && selectedPos < mListData.size()){
            return selectedPos;
        }
        return -1;
    }

    public int getSelectedPos() {
        return selectedPos;
    }

    // 从外面 选中地点
    public void setSelectedPosition(int pos) {
        // Out-of-range positions, including -1, are ignored with no redraw; a valid one updates
        // both index and name so the next draw highlights that row.
        if (pos >= 0 && mListData != null && pos < mListData.size()) {
            selectedPos = pos;
            selectedText = mListData.get(selectedPos).getName();
            notifyDataSetChanged();
        }
    }
    
    public void setSelectedPositionNoNotify(int pos) {
    	S.p("PriceListAdapter  setSelectedPositionNoNotify pos:"+pos);
    	// The index is stored even when out of range, but the name only when valid; nothing is
    	// redrawn until the caller notifies the adapter.
    	selectedPos = pos;
        if(pos >= 0 && mListData != null && pos < mListData.size()){
            selectedText = mListData.get(pos).getName();
        }
    }

    /**
     * Changes only the index, so the highlight, which follows selectedText, stays where it was.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }
    
    /**
     * 获取选中项的值
     */
    public String getModleValues() {
        // Example: with three entries and selectedPos 1 this returns the second entry's value;
        // with selectedPos -1 or 3 it returns an empty string.
        if(selectedPos >= 0 && mListData != null && selectedPos < mListData.size()){
            return mListData.get(selectedPos).getValue();
        }else{
            return "";
        }
    }
}
