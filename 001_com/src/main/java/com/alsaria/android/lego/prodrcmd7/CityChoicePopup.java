/*
 * Builds an animated popup that lists destination cities in groups, using the first component of
 * the template data. show() inflates a fresh layout and rounds the header's top corners. It then
 * wires the close button and adds a heading row for each cSubTips entry, followed by that group's
 * element rows from the same cList index. A row whose title equals the current selection is marked
 * with the check icon. Tapping a row scrolls the owning component's tab indicator to the tab with
 * that title, or asks the component to load a template when no tab matches; either way the popup
 * closes.
 */
package com.alsaria.android.lego.prodrcmd7;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.uikit.view.BaseAnimPopupWindow;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 城市目的地选择弹出pop
 */

public class CityChoicePopup extends BaseAnimPopupWindow {

    /**
     * Set to true when a row gets the check icon, either while rows are built or when one is
     * tapped.
     */
    private boolean hasSelection = false;
    private String selectedItem;
    private String[] items;
    private String title;
    private ProRcmd7Component callback;

    /**
     * Converted from 125dp to pixels once, when the popup is created; show() applies it as the
     * root view's top margin.
     */
    private int topMargin = DisplayUtils.dpToPx(125);

    private TemplateBean.TemplateDataBean templateData;

    /**
     * The owning component; row taps reach its tabIndicator and loadTemplate, so it must not be
     * null by then.
     */
    public CityChoicePopup(Context context,ProRcmd7Component callback) {
        super(context);
        this.callback = callback;
    }


    @Override
    public int getAnimHeight() {
        // The animation height is the screen height minus 65dp; at density 3 on a 2000px screen
        // that is 2000 - 195 = 1805px.
        return DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPx(65);
    }


    /**
     * choiceIndex must be a valid index into items, or the first line throws. templateData must
     * not be null. Each call inflates a new root view and replaces the content, so rows from
     * earlier calls are not kept.
     */
    public void show(TemplateBean.TemplateDataBean templateData,String title, String[] items,int choiceIndex) {
        this.templateData = templateData;
        // Stored before any rows are built, because addItemView compares each row title against
        // it.
        selectedItem = items[choiceIndex];
        this.items = items;
        this.title = title;

        List<TemplateBean.TemplateDataBean.ComponentData> tList = templateData.tList;


        rootView = View.inflate(context, R.layout.legostation_popupwindow, null);
        setContentView(rootView);
        DisplayUtils.setMargins(rootView, 0, topMargin, 0, 0, false);
        TextView titileText = (TextView) rootView.findViewById(R.id.lego_title_view);
        int radius = DisplayUtils.dpToPx(10);
        GradientDrawable headerShape = new GradientDrawable();
        headerShape.setColor(Color.WHITE);
        // The eight radii are (x, y) pairs from top-left clockwise, so only the two top corners
        // are rounded by 10dp.
        headerShape.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        titileText.setBackground(headerShape);
        titileText.setText("选择城市目的地");
        LinearLayout contentLayout = (LinearLayout) rootView.findViewById(R.id.lego_pop_layout);
        rootView.findViewById(R.id.lego_close_view).setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the first component in tList is read. Group i takes its elements from cList at the
        // same index, so cList needs at least as many entries as cSubTips. A group whose eList is
        // null shows only its heading.
        if(tList != null && tList.size() > 0){
            for(int i=0;i<tList.get(0).cSubTips.size();i++){
                addSubTipView(contentLayout,tList.get(0).cSubTips.get(i));
                if(tList.get(0).cList.get(i).eList != null){
                    for(int j=0;j<tList.get(0).cList.get(i).eList.size();j++){
                        addItemView(contentLayout,tList.get(0).cList.get(i).eList.get(j));
                    }
                }
            }
        }
    }

    /**
     * Reuses the item layout with the check icon hidden. A heading with an empty tabName is never
     * added.
     */
    private void addSubTipView(ViewGroup parent,final TemplateBean.TemplateDataBean.ComponentData.cSubTip info){
        View view = View.inflate(context,R.layout.legostation_popupwindow_item,null);
        TextView title = (TextView)view.findViewById(R.id.title_tv);
        view.findViewById(R.id.chose_icon).setVisibility(View.GONE);
        if(StringUtils.isNotEmpty(info.tabName)){
            title.setText(info.tabName);
            parent.addView(view);
        }
    }

    /**
     * A row with an empty title is dropped, together with its click handler. Empty content is made
     * INVISIBLE, not GONE, so it still takes its layout space.
     */
    private void addItemView(ViewGroup parent,final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data info){
        View view = View.inflate(context,R.layout.legostation_popupwindow_item,null);
        TextView title = (TextView)view.findViewById(R.id.title_tv);
        TextView content = (TextView)view.findViewById(R.id.content_tv);
        final ImageView choseIcon = (ImageView)view.findViewById(R.id.chose_icon);

        choseIcon.setVisibility(View.VISIBLE);
        title.setText(info.title);
        content.setText(info.content);

        if (StringUtils.isEmpty(info.content)) {
            content.setVisibility(View.INVISIBLE);
        }

        if(StringUtils.isNotEmpty(info.title)){
            parent.addView(view);

            if (selectedItem != null && info.title.equals(selectedItem)) {
                choseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_selected_icon));
                hasSelection = true;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // Maps the row back to a tab by linear search, and the first match wins. With
                    // items {"A","B"}, tapping "B" scrolls to tab 1 with clicked false, so the
                    // listener reports byClick as false.
                    for (int i = 0; i < items.length; i++) {
                        if (info.title.equals(items[i])) {
                            choseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_selected_icon));
                            callback.tabIndicator.scrollToTab(i, false);
                            dismiss();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                    }

                    // Reached only when no tab title matches; the component then loads content for
                    // this element instead.
                    choseIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.comm_selected_icon));
                    hasSelection = true;
                    callback.loadTemplate(info);
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
