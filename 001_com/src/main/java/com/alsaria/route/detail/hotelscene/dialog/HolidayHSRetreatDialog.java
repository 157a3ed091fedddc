/*
 * Shows a list of products with their cancellation policies in a dialog built on
 * HolidayHSBaseDialog. readArguments loads the product list from the arguments, bindContent sets
 * the header texts, and createContentView builds a RecyclerView whose adapter renders one row per
 * product.
 */
package com.alsaria.route.detail.hotelscene.dialog;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.uikit.adapter.BaseRVAdapter;
import com.alsaria.android.foundation.uikit.adapter.CommonViewHolder;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.route.R;
import com.alsaria.route.bean.HolidayHSProductShowVo;
import com.alsaria.route.superfreedom.RecylerViewDecoration;

import java.util.ArrayList;
import java.util.List;

public class HolidayHSRetreatDialog extends HolidayHSBaseDialog {


    /**
     * Starts empty so the dialog has a list to show when no arguments were passed; readArguments
     * replaces it with the list stored under "TAGLIST".
     */
    private List<HolidayHSProductShowVo> productList = new ArrayList<>();



    @Override
    public void readArguments() {
        if(getArguments()!=null){
            productList = (List<HolidayHSProductShowVo>) getArguments().getSerializable("TAGLIST");
        }
    }

    @Override
    public void bindContent() {
        titleView.setText("退改政策");
        closeText.setText("确定");
        // The header image is hidden, so this dialog shows only a text title and a confirm label.
        titleImage.setVisibility(View.GONE);
    }

    @Override
    public View createContentView() {

        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.recycler_view,null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecylerViewDecoration());
        BaseRVAdapter<HolidayHSProductShowVo> baseRVAdapter = new BaseRVAdapter<HolidayHSProductShowVo>(context,R.layout.holiday_hs_retreat_dialog_item) {
            @Override
            public void bind(CommonViewHolder holder, int position, HolidayHSProductShowVo holidayHSProductShowVo) {
                // The row title joins product name and sub name with " - ", e.g. "Room A" and
                // "Breakfast" give "Room A - Breakfast".
                holder.setText2(R.id.title,holidayHSProductShowVo.productName+" - "+holidayHSProductShowVo.subName)
                        .setText2(R.id.sub_title,holidayHSProductShowVo.cancelStragy)
                        .setText2(R.id.content,holidayHSProductShowVo.cancelStragyContent);

                // The content label and content are shown or hidden together, only when the policy
                // detail text is non-empty, so rows without detail show just title and subtitle.
                holder.setVisible(R.id.content_title, StringUtils.isNotEmpty(holidayHSProductShowVo.cancelStragyContent));
                holder.setVisible(R.id.content,StringUtils.isNotEmpty(holidayHSProductShowVo.cancelStragyContent));
            }
        };
        recyclerView.setAdapter(baseRVAdapter);
        // The adapter is created without a list, so this call is what fills it with the products
        // read in readArguments.
        baseRVAdapter.replaceAll2(productList);

        return recyclerView;
    }
}
