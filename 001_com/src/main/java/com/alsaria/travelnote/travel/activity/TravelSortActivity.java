/*
 * Lets the user reorder or delete the entries of a travel note and returns the list to the caller.
 * The list arrives as a Serializable under "travelList" inside the "bundle" extra and is shown by
 * TravelSortAdapter in a SwipeMenuRecyclerView. The drag listener and the swipe-menu delete both
 * change that same List object in place, keeping it in the adapter's order. Pressing 完成 inserts
 * type-2 entries between neighbours and at the end, then sends the list back with RESULT_OK.
 */
package com.alsaria.travelnote.travel.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.view.LvmmToolBarView;
import com.alsaria.travelnote.R;
import com.alsaria.travelnote.storage.WriteTravelBean;
import com.alsaria.travelnote.travel.adapter.TravelSortAdapter;
import com.alsaria.travelnote.travel.view.swipeview.SwipeItemMoveListener;
import com.alsaria.travelnote.travel.view.swipeview.SwipeItemSwipeListener;
import com.alsaria.travelnote.travel.view.swipeview.SwipeMenu;
import com.alsaria.travelnote.travel.view.swipeview.SwipeMenuBridge;
import com.alsaria.travelnote.travel.view.swipeview.SwipeMenuCreator;
import com.alsaria.travelnote.travel.view.swipeview.SwipeMenuItem;
import com.alsaria.travelnote.travel.view.swipeview.SwipeMenuRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class TravelSortActivity extends LvmmBaseActivity {
    private TravelSortAdapter adapter;
    private SwipeMenuRecyclerView recyclerView;
    private List<WriteTravelBean> travelList;
    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        LvmmToolBarView toolBarView=findViewById(R.id.toolBar);
        toolBarView.setTitle("游记内容排序");
        toolBarView.setRightText("完成");
        toolBarView.getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // Inserts a fresh type-2 entry after every entry whose successor is also not type
                // 2. The list grows during the loop, so inserted entries are visited too. For
                // example, types [1,1] become [1,2,1]; j then lands on the 2 and the loop stops at
                // the last index.
                for (int j=0;j<travelList.size();j++){
                    if(j<travelList.size()-1&&travelList.get(j).type!=2&&travelList.get(j+1).type!=2){
                        WriteTravelBean writeTravelBean=new WriteTravelBean();
                        writeTravelBean.type=2;
                        travelList.add(j+1,writeTravelBean);
                    }
                }
                // The last entry must also be type 2, so [1,2,1] becomes [1,2,1,2]; an empty list
                // is returned as is.
                if(!travelList.isEmpty()){
                    if(travelList.get(travelList.size()-1).type!=2){
                        WriteTravelBean writeTravelBean=new WriteTravelBean();
                        writeTravelBean.type=2;
                        travelList.add(travelList.size(),writeTravelBean);
                    }
                }
                // The cast holds because this is the same object obtained from getSerializable in
                // loadTravelList.
                bundle.putSerializable("travelList", (Serializable) travelList);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,intent);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        toolBarView.getRightView().setTextColor(ContextCompat.getColor(this, R.color.color_666666));
        loadTravelList();
        initRecyclerView();

    }

    private void loadTravelList(){
        // The caller must store the list under "travelList" in a Bundle passed as the "bundle"
        // extra. Without that extra getBundleExtra returns null and the next line throws.
        Bundle bundle=getIntent().getBundleExtra("bundle");
        travelList=(List<WriteTravelBean>)bundle.getSerializable("travelList");
    }

    private void initRecyclerView(){
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter=new TravelSortAdapter(travelList,this);
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setSwipeItemSwipeListener(swipeListener);
        recyclerView.setAdapter(adapter);
        // Dragging is handled by the recycler view itself and reported to itemMoveListener.
        recyclerView.setItemDragEnabled(true);
        // 设置拖拽监听
        recyclerView.setOnItemMoveListener(itemMoveListener);
        // This callback disables long-press drag, allows vertical drag only (all four directions
        // in a grid) and no swipe, and greys the selected row until it is released. onMove moves
        // an entry by adjacent swaps; for example, moving 1 to 3 swaps (1,2) and then (2,3).
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                final int flag;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // If the grid arrangement.
                if (manager instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlag = 0;
                    flag = makeMovementFlags(dragFlags, swipeFlag);
                } else { // linear or flow.
                    final int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlag = 0;
                    flag = makeMovementFlags(dragFlag, swipeFlag);
                }
                return flag;
            }
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
                int fromPosition = current.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(travelList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(travelList, i, i - 1);
                    }
                }
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                adapter.notifyItemRemoved(i);
                travelList.remove(i);
            }
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // We only want the active item to change
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }
            @Override
            public  void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    private SwipeItemMoveListener itemMoveListener = new SwipeItemMoveListener() {
        @Override
        public boolean onItemMove(int from, int to) {
            // Moves the entry in travelList and moves the row, keeping the list and the
            // adapter in the same order.
            travelList.add(to, travelList.remove(from));
            adapter.notifyItemMoved(from, to);
            return true;
        }

        @Override
        public void onItemDismiss(int position) {

        }

    };

    /**
     * Tapping an item's swipe-menu button closes the menu and removes that entry, so it is left
     * out of the returned list.
     */
    private SwipeItemSwipeListener swipeListener = new SwipeItemSwipeListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int position, int menu, int direction) {
            menuBridge.closeMenu();
            travelList.remove(position);
            adapter.notifyDataSetChanged();
            adapter.notifyItemRemoved(position);
        }
    };

    private SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu menu, int index) {
            // Each row gets one 删除 button, as wide as the item_height dimension.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);
            SwipeMenuItem deleteItem = new SwipeMenuItem(TravelSortActivity.this)
                    .setBackground(R.drawable.dialog)
                    .setText("删除")
                    .setTextSize(18)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(-1);
            menu.addMenuItem(deleteItem);
        }

    };

}
