/*
 * Shows a list of text tags where each tap toggles that tag in or out of the selection, so several
 * tags can be selected at once. setItems builds a new SingleChoiceAdapter that holds the selected
 * positions. An ItemHolder forwards its click to the adapter, which toggles the position, rebinds
 * the row, then hands the selection to the OnCheckChangeListener. Binding picks the background and
 * text colour from the selection state and restores the padding recorded when the holder was made.
 * An item decoration puts a left gap before every item except the first.
 */
package com.tellevio.android.nearby;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellevio.android.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签列表，点击任意条目切换选中/反选状态
 */
public class SingleChoiceRecyclerView extends RecyclerView {

    public interface OnCheckChangeListener{
        /**
         * Receives the adapter's own selectedPositions list, in the order positions were tapped.
         * It is the same list object, so later taps change its contents.
         */
        void onCheckChanged(List<Integer> selectedIndexes);
    }

    public SingleChoiceRecyclerView(Context context) {
        this(context, null);
    }

    public SingleChoiceRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleChoiceRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initItemDecoration();
    }


    private void initItemDecoration() {

        //设置间隙
        addItemDecoration(new ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Position 0 gets no offset, so the space_8 gap appears only between neighbouring
                // items.
                if(parent.getChildLayoutPosition(view) != 0) {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.space_8);
                }
            }

        });

    }


    private SingleChoiceAdapter adapter;

    // 监听
    private OnCheckChangeListener checkListener;

    /**
     * 设置数据
     * @param data 模型数据
     */
    public void setItems(List<String> data){

        // Each call creates a fresh adapter, so any previous selection is dropped along with the
        // old data.
        adapter = new SingleChoiceAdapter(getContext(), data);
        setAdapter(adapter);
    }

    /**
     * 设置选中监听
     */
    public void setOnCheckChangeListener(OnCheckChangeListener onCheckChangeListener) {
        this.checkListener = onCheckChangeListener;
    }

    public class SingleChoiceAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<String> data;

        // 已选中
        // 以List保存
        private ArrayList<Integer> selectedPositions = new ArrayList<Integer>();

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bind((ItemHolder)holder,position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent,viewType);
        }

        public SingleChoiceAdapter(Context context, List<String> data) {
            this.context = context;
            this.data = data;
        }


        @Override
        public int getItemCount() {
            return data.size();
        }


        /**
         * 单击事件处理
         */
        public void onHolderClick(ItemHolder holder) {

            // 进行处理
            onClick(holder.getAdapterPosition());
            // 通知监听
            if (checkListener != null) {
                // The listener is called after the toggle, so it sees the new state, including an
                // empty list once the last tag is deselected.
                checkListener.onCheckChanged(selectedPositions);
            }
        }

        /**
         * 切换选中状态
         * @param position
         */
        private void onClick(int position) {
            // A position already present is removed rather than added again, so the list never
            // holds duplicates.
            if (selectedPositions.contains((Integer) position)) {
                // The Integer cast selects remove(Object) rather than remove(int index). For
                // example, with the selection [3, 0], tapping 3 removes the value 3 and leaves
                // [0], whereas remove(3) by index would be out of range.
                selectedPositions.remove((Integer) position);
            } else {
                selectedPositions.add(position);
            }
            // Rebinding only this row is enough to update its background and text colour.
            notifyItemChanged(position);
        }

        public boolean isSelected(int position) {
            return selectedPositions.contains((Integer) position);
        }

        public ItemHolder createHolder(ViewGroup viewGroup,int i) {


           // The row is inflated against the parent for its layout params but not attached, since
           // RecyclerView attaches it itself.
           View inflate = LayoutInflater.from(context).inflate(R.layout.layout_item_single_tag, viewGroup, false);
            return new ItemHolder(inflate,this);
        }


        public void bind(ItemHolder itemHolder,int i) {
           String item = data.get(i);
            // An exception from bindItem is printed and swallowed, so one bad row does not stop
            // the list from binding.
            try {

                itemHolder.bindItem(item,i);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }



        /**
         * Each holder keeps the TextView's layout padding so bindItem can put it back after
         * swapping the background.
         */
        @NBSInstrumented
        class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


            private TextView textView;
            // 默认间隙
            private final int paddingLeft;
            private final int paddingRight;
            private final int paddingTop;
            private final int paddingBottom;
            private SingleChoiceAdapter adapter;

            public ItemHolder(View itemView,SingleChoiceAdapter adapter) {
                super(itemView);
                this.adapter = adapter;


                textView = (TextView) itemView.findViewById(R.id.tv);

                // The padding is captured here, before any background is set, because
                // setBackgroundResource can replace a view's padding with that of the new
                // drawable.
                paddingLeft = textView.getPaddingLeft();
                paddingRight = textView.getPaddingRight();
                paddingTop = textView.getPaddingTop();
                paddingBottom = textView.getPaddingBottom();

                itemView.setOnClickListener(this);
            }

            /**
             * 绑定条目
             */
            public void bindItem(String item, int position) throws Exception {

                // 检测是否选中，无论如何都需要将内容设置一次
                if (adapter.isSelected( position)) {
                    textView.setBackgroundResource(R.drawable.hotel_detail_checked);
                } else {
                    textView.setBackgroundResource(R.drawable.main_detail_item_unchecked_bg);
                }

                // 设置文本
                textView.setText(item);
                // The same isSelected check drives both the background and the text colour, so the
                // two always agree.
                textView.setTextColor(adapter.isSelected(position) ? getResources().getColor(R.color.color_d30775)
                                                            : getResources().getColor(R.color.color_666666));

                // 恢复padding
                textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);


            }

            @Override
            public void onClick(View v) {
                // The tracing engine's enter and exit calls wrap the handler. In between, every
                // row is rebound first, then onHolderClick toggles the clicked position and
                // rebinds that row again.
                NBSEventTraceEngine.onClickEventEnter(v, this);

                // 手动刷新
                SingleChoiceAdapter.this.notifyItemRangeChanged(0,data.size());

                // 切换选中状态并通知监听
                adapter.onHolderClick(this);

                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }
}
