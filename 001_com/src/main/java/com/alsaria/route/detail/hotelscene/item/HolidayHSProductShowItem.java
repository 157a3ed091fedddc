package com.alsaria.route.detail.hotelscene.item;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alsaria.android.foundation.uikit.adapter.BaseListAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.base.view.WrapHeightListView;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 中景酒景-产品展示-展开
 */
public class HolidayHSProductShowItem extends FrameLayout {
    private BaseListAdapter adapter;

    public HolidayHSProductShowItem(@NonNull Context context) {
        super(context);
        initView();
    }

    public HolidayHSProductShowItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HolidayHSProductShowItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The list is built in code with transparent selectors, so rows get no press highlight.
     */
    void initView(){
        setBackgroundResource(R.drawable.holiday_shape_white_with_radius);
        WrapHeightListView listView = new WrapHeightListView(getContext());
        listView.setPadding(DisplayUtils.dpToPx(10),0,DisplayUtils.dpToPx(10),0);
        listView.setBackground(null);
        listView.setSelector(new ColorDrawable(0));
        listView.setDivider(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.color_dddddd)));
        // The divider height is in pixels, which gives a 1px line, not 1dp.
        listView.setDividerHeight(1);
        adapter = new BaseListAdapter<HolidayHSProductShowVo>(getContext(),R.layout.holiday_hs_product_show_item){

            @Override
            public void bind(CommonViewHolder holder, int position, HolidayHSProductShowVo item) {
                holder
                        .setText(R.id.product_name,item.productName)
                        .setText(R.id.number,item.numberStr)
                        .setText(R.id.sub_name,item.subName + (StringUtils.isNotEmpty(item.currentBreakfastFlag)?" (" + item.currentBreakfastFlag + ")":""))
                        .setText(R.id.tour_date,item.tourDateStr)
                        .setText(R.id.circus,"场次:" + item.circusActInfo)
                ;
                // The circus text is always set but shown only when isCircus is true.
                holder.setVisible(R.id.circus,item.isCircus);
                // The click only reports to analytics. It triggers nothing else.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }


                });
            }
        };
        listView.setAdapter(adapter);
        addView(listView);
    }

    /**
     * 设置要展示的产品列表数据
     */
    public void setShowList(List<BaseHotelSceneItem> voList){
        // Flattens the show entries of every item, in list order. A null or empty input clears the
        // list. Each getShowVoList result must be non-null, because addAll throws on null.
        List<HolidayHSProductShowVo> showVoList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(voList)){
            for (BaseHotelSceneItem vo : voList) {
                showVoList.addAll(vo.getShowVos());
            }
        }
        AppLogger.logError("showVoList.size() " + showVoList.size());
        adapter.replaceItems(showVoList);
    }
}
