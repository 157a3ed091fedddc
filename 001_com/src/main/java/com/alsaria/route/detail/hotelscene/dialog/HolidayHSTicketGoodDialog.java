/*
 * Shows ticket and goods information as a scrollable list inside a HolidayHSBaseDialog, choosing
 * one of three row layouts per item by its type string. readArguments reads the items and the
 * title and fixes the dialog height, bindContent writes that title into the header, and
 * createContentView builds the list. Type "2" rows hold a nested list of split entry strings, type
 * "3" rows show a title with two content lines, and any other type shows up to two title/content
 * pairs.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayHSTicketGoodVo;
import com.alsaria.route.common.TitleContentTextView;
import com.alsaria.route.superfreedom.RecylerViewDecoration;

import java.util.ArrayList;
import java.util.List;

public class HolidayHSTicketGoodDialog extends HolidayHSBaseDialog {

    /**
     * Header text, read from the "TITLE" argument and null when no arguments were given.
     */
    private String title;
    private List<HolidayHSTicketGoodVo> goodList = new ArrayList<>();

    @Override
    public void readArguments() {
        if (getArguments() != null) {
            goodList = (List<HolidayHSTicketGoodVo>) getArguments().getSerializable("TicketGoodVo");
            title = getArguments().getString("TITLE");
        }
        // Height is 80% of the screen height, computed with integer math, e.g. 2000 px gives
        // 2000*8/10 = 1600 px; this runs even without arguments.
        setHeight(DisplayUtils.getScreenHeight(getContext())*8/10);
    }

    @Override
    public void bindContent() {
        titleImage.setVisibility(View.GONE);
        titleView.setText(title);
        closeText.setText("确定");
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.recycler_view, null);
        RecylerViewDecoration decoration = new RecylerViewDecoration();
        // Adds 10 dp of top and bottom space around each row, on top of the 15 dp inner padding
        // set in bind.
        decoration.setTopSpace(DisplayUtils.dp2px(10));
        decoration.setBottomSpace(DisplayUtils.dp2px(10));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new BaseRVAdapter<HolidayHSTicketGoodVo>(context, goodList, R.layout.holiday_hs_tg_item_1) {
            @Override
            public int getViewType(HolidayHSTicketGoodVo t, int position) {
                if ("1".equals(t.type)) {
                    return super.getViewType(t, position);
                } else if ("2".equals(t.type)) {
                    return R.layout.holiday_hs_tg_item_2;
                } else if ("3".equals(t.type)) {
                    return R.layout.holiday_hs_tg_item_3;
                } else {
                    return super.getViewType(t, position);
                }
            }

            @Override
            public void bind(CommonViewHolder holder, int position, HolidayHSTicketGoodVo holidayHSTicketGoodVo) {
                // Padding is set on every bind, so recycled rows always get 15 dp on each side
                // whatever their layout.
                holder.getItemView().setPadding(DisplayUtils.dp2px(15),DisplayUtils.dp2px(15),DisplayUtils.dp2px(15),DisplayUtils.dp2px(15));
                if ("2".equals(holidayHSTicketGoodVo.type)) {
                    TextView title = holder.findView(R.id.title);
                    title.setText(holidayHSTicketGoodVo.title);
                    RecyclerView contentList = holder.findView(R.id.content_list);
                    contentList.setLayoutManager(new LinearLayoutManager(HolidayHSTicketGoodDialog.this.context));
                    // Each nested row is one string from contentList; the inner bind's holder and
                    // position shadow the outer ones.
                    contentList.setAdapter(new BaseRVAdapter<String>(HolidayHSTicketGoodDialog.this.context, holidayHSTicketGoodVo.contentList, R.layout.route_fixed_left_text_item) {
                        @Override
                        public void bind(CommonViewHolder holder, int position, String s) {
                            // Strings without "&" are skipped, leaving the row with whatever text
                            // it already had. With "A&B", left is "A" and right is "B"; the -1
                            // limit keeps an empty right part for "A&", and any text after a
                            // second "&" is not shown.
                            if (s.contains("&")) {
                                String left = s.split("&", -1)[0];
                                String right = s.split("&", -1)[1];
                                holder.setText2(R.id.fixed_text, "入园方式：");
                                holder.setText2(R.id.left_text, left);
                                holder.setText2(R.id.right_text, right);
                                TextView leftText = holder.findView(R.id.left_text);
                                leftText.setGravity(Gravity.LEFT);
                                leftText.setTextSize(13f);
                                // Left and right texts are restyled here to size 13 with a grey
                                // color resource, overriding the item layout's values.
                                leftText.setTextColor(ContextCompat.getColor(HolidayHSTicketGoodDialog.this.context,R.color.color_666666));
                                TextView rightText = holder.findView(R.id.right_text);
                                rightText.setTextSize(13f);
                                rightText.setTextColor(ContextCompat.getColor(HolidayHSTicketGoodDialog.this.context,R.color.color_666666));
                            }
                        }
                    });
                } else if ("3".equals(holidayHSTicketGoodVo.type)) {
                    TextView title = holder.findView(R.id.title);
                    TextView firstContent = holder.findView(R.id.first_content);
                    TextView secondContent = holder.findView(R.id.second_content);
                    title.setText(holidayHSTicketGoodVo.title);
                    firstContent.setText(holidayHSTicketGoodVo.content);
                    secondContent.setText(holidayHSTicketGoodVo.content2);
                } else {
                    TitleContentTextView first = holder.findView(R.id.first_tv);
                    TitleContentTextView second = holder.findView(R.id.second_tv);
                    // Each title/content pair is shown only when its content is non-empty and
                    // hidden otherwise, so a recycled row does not keep the previous item's text
                    // visible.
                    if(!StringUtils.isEmpty(holidayHSTicketGoodVo.content)) {
                        first.setTexts(holidayHSTicketGoodVo.title, holidayHSTicketGoodVo.content);
                        first.setVisibility(View.VISIBLE);
                    }else {
                        first.setVisibility(View.GONE);
                    }
                    if(!StringUtils.isEmpty(holidayHSTicketGoodVo.content2)) {
                        second.setTexts(holidayHSTicketGoodVo.title2, holidayHSTicketGoodVo.content2);
                        second.setVisibility(View.VISIBLE);
                    }else {
                        second.setVisibility(View.GONE);
                    }
                }
            }
        });

        return recyclerView;
    }
}
