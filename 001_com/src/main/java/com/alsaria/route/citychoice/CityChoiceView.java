/*
 * Shows a city list and a letter index side by side: the ListView takes the width left over, and
 * the index bar wraps its letters down the right. setData replaces the rows and rebuilds the
 * letters. Each letter, by its index, scrolls to the title row with the same ordinal, so letters
 * and title rows must come in the same order. Rows are built in code by an inner adapter over the
 * shared items list. Row taps go through onRowClick, and hot-city chips use their own click
 * handlers; both report to the listener and do nothing while it is null.
 */
package com.alsaria.route.citychoice;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.route.bean.CityChoiceVo;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: a list of section titles, the current city, a block of hot cities and city rows
 * (CityChoiceVo types), with the section letters as an index down the right edge; tapping a letter
 * scrolls to its section (the letters and the title rows are matched in order). Taps are reported
 * to the listener.
 */
public class CityChoiceView extends LinearLayout {

    /**
     * What a city picker reports. Screens implement the names they react to: a city row and a
     * hot city report onCityClick as well as onCitySelected or onHotCitySelected.
     */
    public interface OnCityChoiceListener {
        /**
         * Every callback has an empty default, so a listener overrides only the ones it uses.
         */
        default void onCitySelected(CityChoiceVo city) {
        }

        default void onHotCitySelected(CityChoiceVo city) {
        }

        default void onCancel(CityChoiceVo city) {
        }

        default void onCityClick(CityChoiceVo city) {
        }

        default void onCurrentCityClick(CityChoiceVo city) {
        }

        default void onTitleClick(CityChoiceVo city) {
        }
    }

    private final ListView listView;
    private final LinearLayout indexBar;
    /**
     * Shared by the adapter, the row click handler and scrollToSection; a ListView position
     * indexes straight into it.
     */
    private final List<CityChoiceVo> items = new ArrayList<>();
    private OnCityChoiceListener listener;

    public CityChoiceView(Context context) {
        this(context, null);
    }

    public CityChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        listView = new ListView(context);
        // Zero width with weight 1: the list fills whatever the index bar leaves.
        addView(listView, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        indexBar = new LinearLayout(context);
        indexBar.setOrientation(VERTICAL);
        indexBar.setGravity(Gravity.CENTER);
        addView(indexBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter field is declared lower down, but instance initializers run before the
        // constructor body, so it is already set here.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClick(items.get(position)));
    }

    public void setListener(OnCityChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener; either name replaces the single listener.
     */
    public void setOnCityChoiceListener(OnCityChoiceListener listener) {
        setListener(listener);
    }

    /**
     * A null city list leaves the view empty, and null letters leave the index bar empty. Rows and
     * letters are replaced each time, not appended.
     */
    public void setData(List<CityChoiceVo> cities, List<String> letters) {
        items.clear();
        if (cities != null) {
            items.addAll(cities);
        }
        adapter.notifyDataSetChanged();
        indexBar.removeAllViews();
        if (letters == null) {
            return;
        }
        for (int i = 0; i < letters.size(); i++) {
            // Each letter keeps its own index, which is its section ordinal.
            final int section = i;
            TextView letter = text(letters.get(i), 12, Color.parseColor("#666666"));
            letter.setOnClickListener(v -> scrollToSection(section));
            indexBar.addView(letter);
        }
    }

    /** Scrolls to the section-th title row. */
    private void scrollToSection(int section) {
        // Starts at -1 so the first title row counts as section 0; ++seen runs only on title rows
        // because && short-circuits. Example: rows [title A, city, city, title B] and section 1
        // gives seen 0 at row 0 and 1 at row 3, so setSelection(3). A section past the last title
        // scrolls nothing.
        int seen = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == CityChoiceVo.TYPE_TITLE && ++seen == section) {
                listView.setSelection(i);
                return;
            }
        }
    }

    private void onRowClick(CityChoiceVo vo) {
        if (listener == null) {
            return;
        }
        // Hot-block rows fall to default; their chips report taps themselves. A city row reports
        // onCitySelected first, then onCityClick.
        switch (vo.getType()) {
            case CityChoiceVo.TYPE_TITLE:
                listener.onTitleClick(vo);
                break;
            case CityChoiceVo.TYPE_CURRENT:
                listener.onCurrentCityClick(vo);
                break;
            case CityChoiceVo.TYPE_ITEM:
                listener.onCitySelected(vo);
                listener.onCityClick(vo);
                break;
            default:
                break;
        }
    }

    private TextView text(String s, int sp, int color) {
        TextView t = new TextView(getContext());
        t.setText(s);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        t.setTextColor(color);
        // 8dp converted to pixels, with half of that above and below.
        int pad = (int) (getResources().getDisplayMetrics().density * 8);
        t.setPadding(pad, pad / 2, pad, pad / 2);
        return t;
    }

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call builds a new view and does not use convertView.
            CityChoiceVo vo = items.get(position);
            if (vo.getType() == CityChoiceVo.TYPE_TITLE) {
                TextView title = text(vo.title, 13, Color.parseColor("#999999"));
                title.setBackgroundColor(Color.parseColor("#f5f5f5"));
                return title;
            }
            // Any row that is neither a title nor the hot block, such as the current city or a
            // city row, shows just its city name.
            if (vo.getType() != CityChoiceVo.TYPE_HOT) {
                return text(vo.city, 15, Color.parseColor("#333333"));
            }
            // The hot block: one tappable chip a city, in rows of four.
            LinearLayout block = new LinearLayout(getContext());
            block.setOrientation(VERTICAL);
            LinearLayout row = null;
            for (int i = 0; i < vo.hotCities.size(); i++) {
                // A new row starts at every fourth chip. For example, six hot cities give rows of
                // 4 and 2; i = 0 always creates the first row, so row is set before use.
                if (i % 4 == 0) {
                    row = new LinearLayout(getContext());
                    block.addView(row);
                }
                final CityChoiceVo hot = vo.hotCities.get(i);
                TextView chip = text(hot.city, 14, Color.parseColor("#333333"));
                // A chip reports onHotCitySelected first, then onCityClick.
                chip.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onHotCitySelected(hot);
                        listener.onCityClick(hot);
                    }
                });
                row.addView(chip);
            }
            return block;
        }
    };
}
