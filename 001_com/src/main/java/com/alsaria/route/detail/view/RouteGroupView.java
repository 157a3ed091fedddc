/*
 * Fills a panel with two lists: route summary lines on the left and departure days grouped by
 * month on the right. createView must run before setData, because setData writes to the text views
 * and adapters that createView creates. Items in both lists are "title&content" strings that the
 * adapters split at the first "&". fixedTextValue holds the longest title offered so far,
 * including the date heading, and it is never reset, so across setData calls it only grows.
 */
package com.alsaria.route.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientSumLineVo;
import com.alsaria.route.bean.GroupDateVoInFive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RouteGroupView {


    private RecyclerView listView, dateRecycler;
    private TextView fixedText, dateText;
    /**
     * Keys are six-digit year-month strings. LinkedHashMap keeps months in the order they first
     * appear in the input, and dateKeys mirrors those keys for the contains check.
     */
    private LinkedHashMap<String, List<String>> datesByMonth = new LinkedHashMap<>();
    private List<String> dateKeys = new ArrayList<>();
    private List<String> summaryItems = new ArrayList<>();
    private List<String> dateLabels = new ArrayList<>();
    private RecyclerView.RecycledViewPool sharedPool;
    private BaseRVAdapter<String> leftAdapter;
    private BaseRVAdapter<String> rightAdapter;
    private String fixedTextValue = "";


    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.route_group_item,
                null);
        listView = (RecyclerView) view.findViewById(R.id.listview);
        dateRecycler = (RecyclerView) view.findViewById(R.id.date_recylerview);
        fixedText = (TextView) view.findViewById(R.id.fixed_text);
        dateText = (TextView) view.findViewById(R.id.date_text);

        // Both lists inflate the same item layout, so one pool lets row views be reused between
        // them.
        sharedPool = new RecyclerView.RecycledViewPool();
        listView.setRecycledViewPool(sharedPool);
        dateRecycler.setRecycledViewPool(sharedPool);

        buildLeftList(context);
        buildRightList(context);
        return view;
    }

    public void setData(List<GroupDateVoInFive> dateVos, ClientSumLineVo sumLineVo) {
        buildDates(dateVos);
        fillSummary(sumLineVo);
        // fillSummary has to run before this, since it settles fixedTextValue.
        fixedText.setText(fixedTextValue);
        dateText.setText("出行时间:");
        leftAdapter.replaceAll2(summaryItems);
        rightAdapter.replaceAll2(dateLabels);

    }

    private void buildLeftList(Context context) {
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each left row gets a 5dp top gap; the right list uses a 5dp bottom gap instead.
                outRect.set(0, DisplayUtils.dpToPx(5), 0, 0);
            }
        });

        leftAdapter = new BaseRVAdapter<String>(context, R.layout.route_fixed_left_text_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, String item) {


                // Rows without "&" are not bound here. The title ends at the first "&" and the
                // content is all that follows it, further "&" included.
                if (!item.contains("&")) {
                    return;
                }
                String itemTitle = item.split("&")[0];
                String itemContent = item.split("&", 2)[1];

                TextView rightText = (TextView) holder.findView(R.id.right_text);
                TextView leftText = (TextView) holder.findView(R.id.left_text);
                // Gravity and padding are set on every bind because holders are recycled, possibly
                // from the right list, which sets different padding.
                leftText.setGravity(Gravity.RIGHT);
                rightText.setPadding(DisplayUtils.dpToPx(10), 0, 0, 0);

                // fixed_text gets the same longest title in every left row, whatever that row's
                // own title is.
                holder.setText2(R.id.fixed_text, fixedTextValue)
                        .setText2(R.id.left_text, itemTitle)
                        .setText2(R.id.right_text, itemContent);
            }

        };
        listView.setAdapter(leftAdapter);
    }

    private void buildRightList(Context context) {
        dateRecycler.setLayoutManager(new LinearLayoutManager(context));
        dateRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, DisplayUtils.dpToPx(5));
            }
        });

        rightAdapter = new BaseRVAdapter<String>(context, R.layout.route_fixed_left_text_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, String item) {
                // Rows with no "&", such as the no-dates placeholder, put the whole text in
                // fixed_text and left_text and leave right_text blank.
                if (!item.contains("&")) {
                    holder.setText2(R.id.fixed_text, item)
                            .setText2(R.id.left_text, item)
                            .setText2(R.id.right_text, "");
                    return;
                }
                String itemTitle = item.split("&")[0];
                String itemContent = item.split("&", 2)[1];
                TextView rightText = (TextView) holder.findView(R.id.right_text);
                TextView leftText = (TextView) holder.findView(R.id.left_text);
                leftText.setGravity(Gravity.RIGHT);
                rightText.setPadding(0, 0, 0, 0);

                // Unlike the left list, fixed_text here shows the row's own month title.
                holder.setText2(R.id.fixed_text, itemTitle)
                        .setText2(R.id.left_text, itemTitle)
                        .setText2(R.id.right_text, itemContent);


            }

        };
        dateRecycler.setAdapter(rightAdapter);
    }


    /**
     * Each non-empty field adds one "label&value" row in a fixed order and offers its label as the
     * longest title. A null sumLineVo returns early, leaving the list empty and never offering the
     * date heading.
     */
    private void fillSummary(ClientSumLineVo sumLineVo) {
        summaryItems.clear();
        if (sumLineVo == null) {
            return;
        }

        if (StringUtils.isNotEmpty(sumLineVo.routeDays)) {
            summaryItems.add("行程天数:" + "&" + sumLineVo.routeDays);
            updateFixedText("行程天数:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.groupType)) {
            summaryItems.add("成团方式:" + "&" + sumLineVo.groupType);
            updateFixedText("成团方式:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.destNames)) {
            summaryItems.add("目的地:" + "&" + sumLineVo.destNames);
            updateFixedText("目的地:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.trafficMode)) {
            summaryItems.add("往返交通:" + "&" + sumLineVo.trafficMode);
            updateFixedText("往返交通:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.sumScenicDesc)) {
            summaryItems.add("景点:" + "&" + sumLineVo.sumScenicDesc);
            updateFixedText("景点:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.sumHotelDesc)) {
            summaryItems.add("住宿:" + "&" + sumLineVo.sumHotelDesc);
            updateFixedText("住宿:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.sumMealDesc)) {
            summaryItems.add("餐饮:" + "&" + sumLineVo.sumMealDesc);
            updateFixedText("餐饮:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.sumShoprecommendDesc)) {
            summaryItems.add("购物及自费:" + "&" + sumLineVo.sumShoprecommendDesc);
            updateFixedText("购物及自费:");
        }
        if (StringUtils.isNotEmpty(sumLineVo.routeFeature)) {
            summaryItems.add("行程特色:" + "&" + sumLineVo.routeFeature);
            updateFixedText("行程特色:");
        }
        // The date heading is offered too, so the right list's heading counts toward the common
        // width even though it is not a summary row.
        updateFixedText("出行时间:");
    }

    // 记录最长的标题文本，用于对齐
    private void updateFixedText(String text) {
        // Length is counted in chars and only a strictly longer text replaces the current one, so
        // on a tie the first text stays. For example, "购物及自费:" (6) replaces "行程天数:" (5).
        if (fixedTextValue.length() < text.length()) {
            fixedTextValue = text;
        }
    }


    /**
     * Null or empty input gives just the placeholder label.
     */
    public void buildDates(List<GroupDateVoInFive> datas) {
        dateLabels.clear();
        dateKeys.clear();
        datesByMonth.clear();
        if (CollectionUtils.isEmpty(datas)) {
            dateLabels.add("暂无可选团期");
            return;
        }

        for (GroupDateVoInFive item : datas) {
            // specDate is expected to be a hyphenated year-month-day string. After the hyphens are
            // removed, the first six digits are the month key and digits 6 to 8 are the day.
            // Anything shorter than eight characters makes substring throw.
            String date = item.specDate.replaceAll("-", "");
            String month = date.substring(0, 6);
            if (!dateKeys.contains(month)) {
                dateKeys.add(month);
                datesByMonth.put(month, new ArrayList<String>());
            }
            // Only the entry whose key matches the month gets the day, and days keep their input
            // order within each month.
            for (Map.Entry<String, List<String>> entry : datesByMonth.entrySet()) {
                if (month.equals(entry.getKey())) {
                    entry.getValue().add(item.specDate.replace("-", "").substring(6, 8));
                }
            }
        }
        buildMonthLabels();
    }


    public void buildMonthLabels() {
        // Each label has the form "【YYYY年MM月】&DD日、DD日". The part before "&" becomes the right-list
        // title and the days become its content.
        for (Iterator<String> iterator = datesByMonth.keySet().iterator(); iterator.hasNext(); ) {
            StringBuilder sb = new StringBuilder();
            String key = iterator.next();
            sb.append("【");
            sb.append(key.substring(0, 4));
            sb.append("年");
            sb.append(key.substring(4, 6));
            sb.append("月");
            sb.append("】");
            sb.append("&");
            for (String day : datesByMonth.get(key)) {
                // The day is parsed and then padded back, so "05" becomes "05日、". A non-numeric
                // day throws NumberFormatException.
                int dayOfMon = Integer.parseInt(day);
                if (dayOfMon < 10) {
                    sb.append("0");
                }
                sb.append(dayOfMon + "日、");
            }
            // 去掉末尾的分隔符
            sb.deleteCharAt(sb.length() - 1);

            // This method appends without clearing dateLabels; buildDates clears it before calling
            // here.
            dateLabels.add(sb.toString());
        }
    }
}
