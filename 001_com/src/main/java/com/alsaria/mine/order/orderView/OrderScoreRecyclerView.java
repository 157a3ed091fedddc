/*
 * Shows eleven score cells labelled 0 to 10 and lets the user pick one. The constructor builds the
 * labels and installs SingleChoiceAdapter. Each ScoreViewHolder sizes its cell from the screen
 * width and forwards clicks to the adapter. The adapter keeps the selection in selectedPositions
 * and writes the result into the outer view's selectedScore and selectedPosition, which
 * getSelectedScore exposes. Clicking the selected cell clears the choice; clicking another moves
 * it.
 */
package com.alsaria.mine.order.orderView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.mine.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OrderScoreRecyclerView extends RecyclerView  {

    /**
     * Null when nothing is chosen; otherwise the chosen cell's label, which equals its position
     * because labels are built from their index.
     */
    private String selectedScore = null;
    /**
     * Index of the last cell that became selected, used to drop it when another cell is chosen. It
     * starts at 0 and is not reset when the choice is cleared.
     */
    private int selectedPosition = 0;

    public OrderScoreRecyclerView(Context context) {
        this(context, null);
    }

    public OrderScoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderScoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter();
    }


    private void initAdapter() {
        SingleChoiceAdapter singleChoiceAdapter = new SingleChoiceAdapter(getContext(), buildScores());
        setAdapter(singleChoiceAdapter);
    }

    /**
     * Eleven labels, "0" through "10". The index passed to add always equals the current size, so
     * each call is a plain append.
     */
    private List<String> buildScores() {
        List<String> scoreList = new ArrayList<>();
        for (int i = 0; i <= 10; i++) {
            scoreList.add(i, String.valueOf(i));
        }
        return scoreList;
    }

    public String getSelectedScore() {
        return selectedScore;
    }


    public class SingleChoiceAdapter extends Adapter {

        private Context context;
        /**
         * Kept as a list even though one choice is allowed; selectPosition trims it back to at
         * most one entry after every click.
         */
        private ArrayList<Integer> selectedPositions = new ArrayList<>();
        private List<String> scores;

        public SingleChoiceAdapter(@NonNull Context context, @NonNull List<String> scores) {
            this.context = context;
            this.scores = scores;
        }

        @NonNull
        @Override
        public ScoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.mine_order_nps_score_item, parent, false);
            return new ScoreViewHolder(view, this);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindScore((ScoreViewHolder) holder, position);
        }

        /**
         * setScore declares Exception, so the call sits in a try; a failure is printed and not
         * rethrown.
         */
        public void bindScore(ScoreViewHolder holder, int position) {
            String score = scores.get(position);
            try {
                holder.setScore(score, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class ScoreViewHolder extends ViewHolder implements View.OnClickListener {

            private TextView tvScore;
            private SingleChoiceAdapter adapter;

            public ScoreViewHolder(@NonNull View itemView, SingleChoiceAdapter adapter) {
                super(itemView);
                this.adapter = adapter;
                // eleven scores share the screen width minus 40dp
                int mItemWidth = (getResources().getDisplayMetrics().widthPixels - dpToPx(OrderScoreRecyclerView.this.getContext(), 40)) / 11;
                tvScore = itemView.findViewById(R.id.mine_score_tv);
                tvScore.setWidth(mItemWidth);
                tvScore.setHeight(mItemWidth + 5);
                itemView.setOnClickListener(this);
            }

            /**
             * Positions 0 and 10 get the end-cap backgrounds and every other position the middle
             * one, each in a selected or unselected variant; selected text is white. The positions
             * are fixed numbers, so the list must keep exactly eleven entries for the caps to land
             * on the ends.
             */
            public void setScore(String score, int position) throws Exception {
                if (adapter.isSelected(position)) {
                    if (position == 0) {
                        tvScore.setBackgroundResource(R.drawable.mine_nps_score_left_select);
                    } else if (position == 10) {
                        tvScore.setBackgroundResource(R.drawable.mine_nps_score_right_select);
                    } else {
                        tvScore.setBackgroundResource(R.drawable.mine_nps_score_middle_select);
                    }
                } else {
                    if (position == 0) {
                        tvScore.setBackgroundResource(R.drawable.mine_nps_score_left_unselect);
                    } else if (position == 10) {
                        tvScore.setBackgroundResource(R.drawable.mine_nps_score_right_unselect);
                    } else {
                        tvScore.setBackgroundResource(R.drawable.mine_nps_score_middle_unselect);
                    }
                }
                tvScore.setText(score);
                tvScore.setTextColor(adapter.isSelected(position) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.color_333333));
            }

            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                // Every cell is marked changed first so the previous choice redraws unselected.
                // The rebinds run in a later layout pass, so they see the state set by
                // handleHolderClick below.
                notifyItemRangeChanged(0, scores.size());
                adapter.handleHolderClick(this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }

        @Override
        public int getItemCount() {
            return scores.size();
        }

        public void handleHolderClick(ScoreViewHolder holder) {
            // The holder's adapter position is used as the score index, which matches because the
            // list never changes after construction.
            onClick(holder.getAdapterPosition());
        }

        /**
         * Toggles the clicked position in the list, then selectPosition applies the single-choice
         * rule. remove is given an Integer so it removes by value, not by index.
         */
        private void onClick(int position) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(Integer.valueOf(position));
            } else {
                selectedPositions.add(position);
            }
            selectPosition(position);
        }

        /**
         * Trace: with 3 selected, clicking 5 makes the list [3, 5]. Here 5 is selected, so
         * selectedScore becomes "5", 3 is removed and selectedPosition becomes 5. Clicking 5 again
         * empties the list and sets selectedScore to null. Only the clicked cell is notified here;
         * the old cell was already covered by the range notify in the holder.
         */
        public void selectPosition(int position) {
            if (isSelected(position)) {
                selectedScore = String.valueOf(position);
                // single choice: drop the previously selected score
                if (selectedPosition != position) {
                    selectedPositions.remove(Integer.valueOf(selectedPosition));
                }
                notifyItemChanged(position);
                selectedPosition = position;
            } else {
                selectedScore = null;
                notifyItemChanged(position);
            }
        }

        public boolean isSelected(int position) {
            return selectedPositions.contains(position);
        }

        /**
         * Rounds to the nearest pixel for positive values. For example, 25 dp at density 2.75 is
         * 68.75, plus 0.5 gives 69.25, truncated to 69 px.
         */
        public int dpToPx(Context context, int valueInDp) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return (int) (valueInDp * metrics.density + 0.5f);
        }

    }


}
