/*
 * Shows a horizontal row of bookable dates with their lowest prices, plus a line with the
 * traveller or package count. setData reads the starting values from the host's bundle and selects
 * the first date. Tapping a date, or returning from the date picker, changes the selection; both
 * paths end in updateSelection, which marks the matching item as chosen, scrolls it into view and
 * rewrites the count line. saveState and the change buttons write the state back into the same
 * bundle, and onActivityResult takes over the picker's bundle. The host must call setData before
 * any other method and must forward its onActivityResult calls.
 */
package com.alsaria.route.detail.hotelscene.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.framework.component.LvmmBaseActivity;
import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.uikit.view.TextSpanHelper;
import com.alsaria.route.R;
import com.alsaria.route.bean.ClientQuantity;
import com.alsaria.route.bean.RopHolidayTimePriceResponse;
import com.alsaria.route.date.group.HolidayDateSelectGroupActivity;
import com.alsaria.route.detail.view.TagClickListener;
import com.alsaria.route.superfreedom.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 中景酒景-日历组件
 */
public class HolidayHSDetailCalendarItem extends ConstraintLayout {
    private Context context;
    private RecyclerView recyclerView;
    private TextView choiceNumText;//当前选择的出行人数
    private BaseRVAdapter<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> adapter;
    private TagClickListener selectionListener;
    private List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems;
    /**
     * Compared with each item's specDate text to pick the chosen item, so it must match that text
     * exactly.
     */
    private String selectedDate;//选择的日期
    private int adultNum;//成人个数
    private int childNum;//儿童个数

    private int defaultAdultNum;//默认最小成人
    private int defaultChildNum;//默认儿童
    /**是否为酒套系的产品：是的话，成人人数是productNum * baseAdultQuantity.*/
    private boolean categoryHotelComb;
    private int baseAdultQuantity;//每份产品的包含的成人
    private int baseChildQuantity;//每份产品包含的儿童
    private int productNum;//购买的份数
    private Bundle bundle;//需要把属性存放到bundle中保存和恢复
    private TextView changeBtn;
    private LinearLayoutManager layoutManager;

    /**
     * Set again from the matching item whenever updateSelection finds selectedDate, and stored by
     * saveState.
     */
    private String lineRouteId;//所选日期对应的线路id
    public HolidayHSDetailCalendarItem(Context context) {
        super(context);
        initView(context);
    }

    public HolidayHSDetailCalendarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HolidayHSDetailCalendarItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context){
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.holiday_hs_detail_calendar_item, this);
        recyclerView = findViewById(R.id.recycler_view);
        choiceNumText = findViewById(R.id.choice_num);
        changeBtn = findViewById(R.id.change_btn_1);
        changeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // bundle stays null until setData or restoreState runs, so a tap before then only
                // records the click.
                if (bundle != null){
                    // The context must be an LvmmBaseActivity, and request code 584 must match the
                    // one checked in onActivityResult.
                    Intent intent = new Intent(HolidayHSDetailCalendarItem.this.context, HolidayDateSelectGroupActivity.class);
                    // The current date, counts and package number are written into the shared
                    // bundle so the picker starts from them. The bundle object is changed in
                    // place.
                    bundle.putString("date",selectedDate);
                    bundle.putInt("adultNum",adultNum);
                    bundle.putInt("childNum",childNum);
                    bundle.putInt("productNum",productNum);

                    intent.putExtra("bundle", bundle);
                    ((LvmmBaseActivity)HolidayHSDetailCalendarItem.this.context).startActivityForResult(intent, 584);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Does the same as change_btn_1: both buttons open the picker with the same bundle and
        // request code.
        findViewById(R.id.change_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (bundle != null){
                    Intent intent = new Intent(HolidayHSDetailCalendarItem.this.context, HolidayDateSelectGroupActivity.class);
                    bundle.putString("date",selectedDate);
                    bundle.putInt("adultNum",adultNum);
                    bundle.putInt("childNum",childNum);
                    bundle.putInt("productNum",productNum);

                    intent.putExtra("bundle", bundle);
                    ((LvmmBaseActivity)HolidayHSDetailCalendarItem.this.context).startActivityForResult(intent, 584);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        layoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 10dp gap to the right of every date cell, including the last one.
                outRect.set(0, 0, DisplayUtils.dpToPx(10), 0);

            }
        });
        adapter = new BaseRVAdapter<RopHolidayTimePriceResponse.RopHolidayTimePriceItem>(getContext(),R.layout.route_double_textview) {
            @Override
            public void bind(CommonViewHolder holder, int position, RopHolidayTimePriceResponse.RopHolidayTimePriceItem item) {
                TextView routeText = holder.findView(R.id.route);
                routeText.setTextSize(12);
                // Dashes are removed only to compare against today and tomorrow. The label keeps
                // the last five characters of specDate, which for a yyyy-MM-dd value is MM-dd,
                // followed by 今天, 明天 or the weekday name.
                String date= item.getSpecDate().replaceAll("-","");
                    routeText.setText(item.getSpecDate().substring(item.getSpecDate().length()-5,item.getSpecDate().length())  + " "+
                            (date.equals(DateUtils.getTodayString())?"今天":
                            date.equals(DateUtils.addDays(DateUtils.getTodayString(),1))?"明天": DateUtils.getWeekdayName(date)));
                TextView dateText = holder.findView(R.id.date);
                // sellPrice must hold a whole number, since Integer.parseInt throws on text such
                // as a decimal.
                if (!StringUtils.isEmpty(item.getSellPrice())){
                    String priceStr = "\u00A5" + Integer.parseInt(item.getSellPrice()) + "起";
                    dateText.setTextColor(ContextCompat.getColor(HolidayHSDetailCalendarItem.this.getContext(), R.color.color_999999));
                    dateText.setTextSize(10);
                    SpannableString spannableString = new SpannableString(priceStr);
                    // For sellPrice 299 the text is ¥299起, length 5. Indices 1 to 4 cover 299,
                    // which becomes 13dp bold. The colour span from 0 to 4 covers ¥299, so 起 keeps
                    // the grey 10sp base style.
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true),1,priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),1,priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(HolidayHSDetailCalendarItem.this.getContext(), R.color.color_ff6600));
                    spannableString.setSpan(colorSpan,0,priceStr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dateText.setText(spannableString);
                } else {
                    dateText.setText("");
                }

                // isChoose is set by updateSelection; the orange text and checked background mark
                // the chosen date.
                if (item.isChoose){
                    routeText.setTextColor(ContextCompat.getColor(recyclerView.getContext(), R.color.color_ff8800));
                    holder.getItemView().setBackgroundResource(R.drawable.holiday_group_bg_check);
                }else {
                    routeText.setTextColor(ContextCompat.getColor(recyclerView.getContext(), R.color.color_333333));
                    holder.getItemView().setBackgroundResource(R.drawable.route_border_aaaaaa_corner);
                }
                // Padding is set after the background, because setting a background drawable can
                // replace the view's padding with the drawable's own padding.
                holder.getItemView().setPadding(DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(9), DisplayUtils.dpToPx(7), DisplayUtils.dpToPx(9));
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        selectedDate =item.getSpecDate();
                        lineRouteId = item.lineRouteId;
                        // Rebinds every item so the old choice loses its highlight, then notifies
                        // the listener.
                        updateSelection();
                        if (selectionListener != null){
                            selectionListener.onTagClicked();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    public void setSelectionListener(TagClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * 初始化数据
     */
    public void setData(Bundle bundle,List<RopHolidayTimePriceResponse.RopHolidayTimePriceItem> priceItems){
        // priceItems must hold at least one item, since the first one becomes the default date.
        // The list itself is kept, and its isChoose flags are changed in place later.
        this.priceItems = priceItems;
        this.bundle = bundle;
        //默认成人
        defaultAdultNum = (int) bundle.getLong("from_holiday_default_adult");
        //默认儿童
        defaultChildNum = (int) bundle.getLong("from_holiday_default_child");
        //基础成人
        baseAdultQuantity = bundle.getInt("baseAdultQuantity");
        baseChildQuantity = bundle.getInt("baseChildQuantity");
        // The bundle must hold a ClientQuantity under clientQuantity; its minimum quantity becomes
        // the starting package number.
        productNum = ((ClientQuantity)bundle.getSerializable("clientQuantity")).getMinQuantity();
        //套系产品按份数计算人数
        categoryHotelComb = bundle.getBoolean("category_route_hotelcomb");
        // For a package product, counts are the per-package values times the package number. A
        // minimum of 2, with 2 adults and 1 child per package, gives 4 adults and 2 children.
        // Other products use the defaults, which were stored as longs and are narrowed to int.
        if(categoryHotelComb){
            adultNum = productNum * baseAdultQuantity;
            childNum = productNum * baseChildQuantity;
        }else{
            adultNum = defaultAdultNum;
            childNum = defaultChildNum;
        }

        selectedDate =priceItems.get(0).getSpecDate();
        lineRouteId = priceItems.get(0).lineRouteId;
        updateSelection();

    }

    /**
     * Writes into the same bundle given to setData and returns that object, so setData must have
     * run first.
     */
    public Bundle saveState(){
        bundle.putInt("adultNum",adultNum);
        bundle.putInt("childNum",childNum);
        bundle.putInt("productNum",productNum);
        bundle.putString("date",selectedDate);
        bundle.putString("lineRouteId",lineRouteId);
        return bundle;
    }

    /**
     * Takes over the given bundle and reads the counts and date from it. lineRouteId is not read
     * here; updateSelection sets it again from the item whose date matches. categoryHotelComb and
     * the per-package quantities keep their setData values.
     */
    public void restoreState(Bundle bundle){
        this.bundle = bundle;
        adultNum = bundle.getInt("adultNum");
        childNum = bundle.getInt("childNum");
        productNum = bundle.getInt("productNum");
        selectedDate = bundle.getString("date");
        updateSelection();
    }

    /**
     * 更新日历显示
     */
    public void updateSelection(){
        // Positions are read before scrolling. LinearLayoutManager returns -1 when no item is
        // fully visible, for example before the first layout, and the checks below then skip the
        // extra scroll.
        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        for (int i = 0; i < priceItems.size(); i++) {
            if (selectedDate.equals(priceItems.get(i).getSpecDate())){
                priceItems.get(i).isChoose = true;
                lineRouteId = priceItems.get(i).lineRouteId;
                // scrollToPosition only brings the item into view at an edge; the smooth scroll
                // then moves it further in. With a measured width of 1000 px and 75dp equal to 200
                // px, the shift is (1000 - 200) / 2 = 400 px, to the left when the item lay before
                // the visible range and to the right when it lay after.
                recyclerView.scrollToPosition(i);
                if (i < firstVisiblePosition && firstVisiblePosition>=0) {
                    recyclerView.smoothScrollBy(0 - (recyclerView.getMeasuredWidth() - DisplayUtils.dpToPx(75)) / 2, 0);
                } else if (i > lastVisiblePosition && lastVisiblePosition>=0) {
                    recyclerView.smoothScrollBy((recyclerView.getMeasuredWidth() - DisplayUtils.dpToPx(75)) / 2, 0);
                }
            }else {
                // Items with other dates are cleared. If selectedDate matches no item, none is
                // chosen and lineRouteId keeps its previous value.
                priceItems.get(i).isChoose = false;
            }
        }
        adapter.replaceAll2(priceItems);

        // With 2 packages, 2 adults per package and no child, the text reads 2份  （每份含2成人). The
        // size span then covers the first three characters, 2份 and a space, at 13.
        if (categoryHotelComb){
            StringBuilder numPersonSB = new StringBuilder(); //成人、儿童人数
            numPersonSB.append(productNum).append("份  （每份含").append(baseAdultQuantity).append(
                    "成人").append(baseChildQuantity > 0 ? (" " + baseChildQuantity + "儿童）"): ")");
            String countText = productNum + "份 ";
            int toIndex = countText.length();
            TextSpanHelper.getInstance().setSizeSpan(choiceNumText, numPersonSB.toString(), 0, toIndex, 13);
        }else{
            // For 2 adults and no child the text is 2成人 followed by a space; the children part is
            // added only when childNum is above zero.
            String numPersonStr = adultNum + "成人 " + (childNum > 0 ? (" " + childNum + "儿童") : "");
            choiceNumText.setText(numPersonStr);
            choiceNumText.setTextSize(13);
        }

    }

    /**
     * 回调处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles the picker's own request code with an OK result and data, so a cancelled
        // picker leaves the current state unchanged.
        if(requestCode == 584 && resultCode == Activity.RESULT_OK && data != null){
            //人、组信息修改后
            Bundle bundleExtra = data.getBundleExtra("bundle");
            // The returned intent must carry the bundle, since restoreState reads from it
            // directly.
            restoreState(bundleExtra);
            if (selectionListener != null){
                selectionListener.onTagClicked();
            }

        }
    }
}
