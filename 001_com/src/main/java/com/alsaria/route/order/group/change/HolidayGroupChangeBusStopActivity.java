/*
 * Lets the user pick a go meeting stop and then a return meeting stop for a group order, in two
 * steps on one screen, and sends both picks back to the caller. The stop lists and the current
 * picks arrive as Serializable intent extras in readIntentData. initViews needs those fields, and
 * setListeners needs the adapter that initViews creates. One BusStopAdapter serves both steps:
 * updateStopList swaps its list, selected id and go/return flag. Its row clicks call the listener
 * set in setListeners, which either moves on to the return step or finishes with both picks in the
 * result intent.
 */
package com.alsaria.route.order.group.change;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.android.foundation.framework.component.mvp.BaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientProdTrafficBusVo;
import com.alsaria.route.order.group.base.StopTextBuilder;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 更换集合地点
 */
public class HolidayGroupChangeBusStopActivity extends BaseActivity {
    private  TextView goSelectedText;
    private  TextView   goCountText;
    private  LinearLayout goCountLayout;
    /**
     * Edit icon, shown only after a go stop has been picked, while the go count row is clickable
     * for going back to the go step.
     */
    private  ImageView editIcon;
    /**
     * Divider that is shown and hidden together with the return section.
     */
    private View selectedLine;
    private TextView   backSelectedText;
    private TextView  backCountText;
    private  LinearLayout   backCountLayout;
    private  ListView busStopList;
    /**
     * One adapter is reused for both steps; its data is replaced on each step change instead of a
     * new adapter being built.
     */
    private BusStopAdapter adapter;
    private List<ClientProdTrafficBusVo> goBusStops; // 去程集合地点
    private List<ClientProdTrafficBusVo> backBusStops; // 返程集合地点

    /**
     * These start from the caller's values and are overwritten by row clicks; finishWithResult
     * sends both back, so a pick that was never clicked goes back unchanged.
     */
    private ClientProdTrafficBusVo goSelected; // 去程选中的集合地点
    private ClientProdTrafficBusVo backSelected; // 返程选中的集合地点

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the activity layout is drawn behind the content.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.holiday_group_change_bus_stop_activity;
    }

    @Override
    protected void initViews() {


        LvmmToolBarView lvmmToolBarView = (LvmmToolBarView) findView(R.id.toolBar);
        lvmmToolBarView.setTitleText("更换集合地点");
        goSelectedText=(TextView)findView(R.id.tv_go_selected);
        goCountText=(TextView)findView(R.id.tv_go_count);
        goCountLayout=(LinearLayout) findView(R.id.ll_go_count);

        editIcon=(ImageView)findView(R.id.iv_edit);
        selectedLine= findView(R.id.selected_line);
        backSelectedText=(TextView)findView(R.id.tv_back_selected);
        backCountText=(TextView)findView(R.id.tv_back_count);
        backCountLayout=(LinearLayout) findView(R.id.ll_back_count);
        busStopList=(ListView)findView(R.id.lv_bus_stop);

        // The adapter must exist before setListeners attaches its click listener to it.
        adapter=new BusStopAdapter(this);
        busStopList.setAdapter(adapter);

        View footView= LayoutInflater.from(this).inflate(R.layout.holiday_group_foot_view,null,false);
        TextView text= (TextView) findViewIn(footView,R.id.tv_show_all);
        text.setText("已显示所有集合地点");
        // The footer is a fixed end-of-list note and is not part of the adapter's count.
        busStopList.addFooterView(footView);
        // Starts on the go step when there are go stops; otherwise it goes straight to the return
        // step. Each branch reads busId of the matching selected stop, so the caller must pass a
        // selection for the list it sends.
        if(CollectionUtils.isNotEmpty(goBusStops)){
            showGoSection(false);
            hideBackSection();
            updateStopList(goBusStops,goSelected.busId,false);

        }else{
            hideGoSection();
            showBackSection(false);
            updateStopList(backBusStops,backSelected.busId,true);
        }

    }
    /*展示去程*/
    private void showGoSection(boolean isAlreadySelected) {
        goSelectedText.setVisibility(View.VISIBLE);
        goCountLayout.setVisibility(View.VISIBLE);
        String doc="";
        // When already selected, the count row becomes clickable and the edit icon appears, so the
        // user can reopen the go step; otherwise both are turned off.
        if(isAlreadySelected){
            doc="已选去程集合地点:";
            goCountLayout.setClickable(true);
            editIcon.setVisibility(View.VISIBLE);
        }else{
            doc="请选去程集合地点:";
            goCountLayout.setClickable(false);
            editIcon.setVisibility(View.GONE);
        }
        String stopStr = doc+goSelected.startTime+"发车 "+goSelected.adress;
        StopTextBuilder builder = new StopTextBuilder();
        // Each prefix is 9 characters (8 characters plus the colon), so the range from 9 to the
        // end, passed with colour #666666 and size 12, covers only startTime, 发车 and the address.
        // For example, with a startTime of 08:00 the range begins at its first 0.
        SpannableStringBuilder style = builder.setText(stopStr).setColor("#666666").setTextSize(12).setStart(9).setEnd(stopStr.length()).build();
        goSelectedText.setText(style);
        // Shows the total number of go stops, for example 共3条 for three stops.
        DisplayUtils.setText(goCountText,"共"+goBusStops.size()+"条");
    }
    /*隐藏去程*/
    private void hideGoSection() {
        goSelectedText.setVisibility(View.GONE);
        goCountLayout.setVisibility(View.GONE);
    }
    /*展示返程*/
    private void showBackSection(boolean isAlreadySelected){
        selectedLine.setVisibility(View.VISIBLE);
        backSelectedText.setVisibility(View.VISIBLE);
        backCountLayout.setVisibility(View.VISIBLE);
        String doc="";
        // isAlreadySelected changes only the prefix here; the return count row gets no click
        // handling or edit icon.
        if(isAlreadySelected){
            doc="已选返程集合地点:";
        }else{
            doc="请选返程集合地点:";
        }
        String stopStr = doc+backSelected.startTime+"发车 "+backSelected.adress;
        StopTextBuilder builder = new StopTextBuilder();
        SpannableStringBuilder style = builder.setText(stopStr).setColor("#666666").setTextSize(12).setStart(9).setEnd(stopStr.length()).build();
        backSelectedText.setText(style);
        DisplayUtils.setText(backCountText,"共"+backBusStops.size()+"条");
    }
    /*隐藏返程*/
    private  void  hideBackSection(){
        selectedLine.setVisibility(View.GONE);
        backSelectedText.setVisibility(View.GONE);
        backCountLayout.setVisibility(View.GONE);
    }

    @Override
    public void readIntentData() {
        // 去程集合地点
        Intent intent = getIntent();
        // Unchecked casts: the extras must hold a List and ClientProdTrafficBusVo objects under
        // these keys, and a missing key leaves the field null.
        goBusStops = (List<ClientProdTrafficBusVo>) intent.getSerializableExtra("go_bus_stops");
        // 返程集合地点
        backBusStops = (List<ClientProdTrafficBusVo>) intent.getSerializableExtra("back_bus_stops");
        // 去程选中的集合地点
        goSelected = (ClientProdTrafficBusVo) intent.getSerializableExtra("go_selected");
        // 返程选中的集合地点
        backSelected = (ClientProdTrafficBusVo) intent.getSerializableExtra("back_selected");

    }

    @Override
    public void setListeners() {
        adapter.setClickListener(new BusStopAdapter.BusStopClickListener(){

            @Override
            public void onClick(ClientProdTrafficBusVo  busStop, boolean isBack) {
                // A return pick is always the last step, so it finishes at once.
                if(isBack){
                    backSelected = busStop;
                    finishWithResult(); // 直接返回
                }else{
                    goSelected = busStop;
                    // With return stops available, the go summary switches to its selected state
                    // and the list shows the return stops. Without them, the go pick is returned
                    // on its own.
                    if(CollectionUtils.isNotEmpty(backBusStops)){
                        // 显示返程选择
                        showGoSection(true);
                        showBackSection(false);
                        updateStopList(backBusStops,backSelected.busId,true);
                    }else{
                        finishWithResult(); // 直接返回
                    }
                }
            }
        }
    );
        // Reopens the go step with the current go pick highlighted; backSelected keeps its value.
        goCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                showGoSection(false);
                hideBackSection();
                updateStopList(goBusStops,goSelected.busId,false);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
    private void updateStopList(List<ClientProdTrafficBusVo> stops,String busIdSelected,boolean isBack){
            adapter.setData(stops,busIdSelected,isBack);
            // setData only swaps fields, so without this notification the ListView would keep
            // showing the previous step's rows.
            adapter.notifyDataSetChanged();
    }

    /**
     * Returns both picks under the same keys they arrived with, so the caller reads them back the
     * same way.
     */
    private void finishWithResult(){
        Intent intent = new Intent();

        intent.putExtra("go_selected",goSelected);
        intent.putExtra("back_selected",backSelected);

        setResult(Activity.RESULT_OK,intent);
        finish();
    }
    /**
     * Renders one row per stop with a select button. The row whose busId equals selectedBusId
     * shows the checked background, orange text and 已选; all others show 选择.
     */
    public static class BusStopAdapter extends BaseAdapter{

        private Context context;
        public List<ClientProdTrafficBusVo> stops;
        public  String  selectedBusId;
        /**
         * Tells the click callback which step the tapped stop belongs to. It is read at click
         * time, so it reflects the step that is current then.
         */
        public boolean isBack;
        public BusStopClickListener clickListener;

        public BusStopAdapter(Context context){
            this.context=context;

        }


        public   void   setData(List<ClientProdTrafficBusVo> stops,String  busIdSelected,boolean isBack){
            this.stops=stops;
            this.selectedBusId=busIdSelected;
            this.isBack=isBack;
        }
        public void setClickListener(BusStopClickListener customClickListener){
             this.clickListener=customClickListener;
        }
        @Override
        public int getCount() {
            // A null list counts as empty, which covers the adapter before the first setData.
            return stops==null?0:stops.size();
        }

        @Override
        public Object getItem(int position) {
            return stops.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id of their own, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: child views are looked up once per inflated row and reused when the
            // row is recycled.
            if(convertView==null){
                holder =new ViewHolder();
                convertView= LayoutInflater.from(context).inflate(R.layout.holiday_group_bus_stop_item,parent,false);
                holder.tvBusInfo=(TextView)convertView.findViewById(R.id.tv_bus_info);
                holder.tvDesc=(TextView)convertView.findViewById(R.id.tv_desc);
                holder.tvSelect=(TextView)convertView.findViewById(R.id.tv_select);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final ClientProdTrafficBusVo stop=stops.get(position);
            holder.tvBusInfo.setText(stop.startTime + "发车 " + stop.adress);
            // The memo line is hidden when there is no memo, so recycled rows do not keep an
            // earlier stop's note.
            if(TextUtils.isEmpty(stop.memo)){
                holder.tvDesc.setVisibility(View.GONE);
            }else{
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.tvDesc.setText("备注:" + stop.memo);
            }
            // equals is called on stop.busId, so every stop needs a non-null busId; a null
            // selectedBusId just leaves every row unselected.
            if(stop.busId.equals(selectedBusId)){
                holder.tvSelect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_check));
                holder.tvSelect.setTextColor(context.getResources().getColor(R.color.color_ff6600));
                holder.tvSelect.setText("已选");
            }else{
                holder.tvSelect.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holiday_group_bg_normal));
                holder.tvSelect.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                holder.tvSelect.setText("选择");
            }
            // The listener is set again on every bind because a recycled row would otherwise keep
            // the click target of the stop it showed before.
            holder.tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     NBSEventTraceEngine.onClickEventEnter(view, this);
                     if(clickListener!=null){
                         clickListener.onClick(stop,isBack);
                     }
                     NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }
        interface BusStopClickListener{
            public void  onClick(ClientProdTrafficBusVo busStop, boolean isBack);
        }

        class ViewHolder{
            TextView tvBusInfo;
            TextView tvDesc;
            TextView tvSelect;

        }
    }

}
