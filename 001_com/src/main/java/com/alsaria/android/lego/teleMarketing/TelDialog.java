/*
 * Shows a full-width dialog anchored to the bottom of the screen, listing the phone numbers from
 * the element list it is given, with a cancel row at the end. The constructor inflates the
 * content, plugs in the inner PhoneAdapter and sizes the window. After that, the adapter reads the
 * outer items field for every count and bind. Tapping a number row dials it and reports a module
 * click with that row's crumb info. Tapping the cancel row dismisses the dialog.
 */
package com.alsaria.android.lego.teleMarketing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.adapterChain.SimpleHolder;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.lego.LegoCrumbMapper;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;
import com.alsaria.android.lego.common.LegoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class TelDialog extends Dialog {

    /**
     * Elements to list, kept as the reference the caller passed. The list may be null, in which
     * case only the cancel row appears.
     */
    private List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items;

    public TelDialog(@NonNull Context context, List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> items) {
        super(context, R.style.fullDialogTheme);
        // This is assigned before the content view is built, because the adapter created there
        // reads this field for its count and its binds.
        this.items = items;
        setContentView(buildContentView());
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Full screen width and content height, together with bottom gravity, pin the dialog
            // along the bottom edge.
            lp.width = DisplayUtils.getScreenWidth(context);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private View buildContentView() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.lego_tel_dialog_layout, null);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.recyclerView);
        rv.setAdapter(new PhoneAdapter());
        return view;
    }

    private class PhoneAdapter extends RecyclerView.Adapter {

        /**
         * The footer is type 0 and number rows are type 1; getItemViewType picks the footer only
         * for the last position.
         */
        private final int viewTypeFooter = 0;
        private final int viewTypeItem = 1;

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // This cast holds because createHolder returns a SimpleHolder for both view types.
            bindHolder((SimpleHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        @NonNull
        public SimpleHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            SimpleHolder holder;
            // Number rows are built here without text or a listener, because both depend on the
            // bound position and are set in bindHolder on each bind.
            if (viewType == viewTypeItem) {
                TextView tv = new TextView(getContext());
                tv.setTextColor(Color.parseColor("#3e8af4"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setBackgroundResource(R.drawable.white_gradient_bg);
                tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_call_blue, 0, 0, 0);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(DisplayUtils.dip2px(25), 0, DisplayUtils.dip2px(55), 0);
                tv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(65)));
                holder = new SimpleHolder(tv);
            } else {
                TextView tv = new TextView(getContext());
                tv.setText("取消");
                tv.setTextColor(Color.parseColor("#3e8af4"));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setBackgroundResource(R.drawable.white_gradient_bg);
                tv.setGravity(Gravity.CENTER);
                tv.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(65)));
                // The cancel row never changes with position, so its text and dismiss listener are
                // set once here, and bindHolder skips it.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        TelDialog.this.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder = new SimpleHolder(tv);
            }
            return holder;
        }

        public void bindHolder(@NonNull SimpleHolder holder, final int position) {
            if (getItemViewType(position) == viewTypeItem) {
                TextView tv = (TextView) holder.itemView;
                final TemplateBean.TemplateDataBean.ComponentData.ElementData.Data data = items.get(position);
                // Builds the dial text from the title, then "转" and the content when content is
                // present. For title 4001 and content 88 the text is 4001转88. With both empty, the
                // row shows only the prefix and a click dials nothing.
                StringBuilder numStr = new StringBuilder();
                if(!TextUtils.isEmpty(data.title)){
                    numStr.append(data.title);
                }
                if(!TextUtils.isEmpty(data.content)){
                    numStr.append("转");
                    numStr.append(data.content);
                }
                tv.setText("呼叫 " + numStr.toString());
                final String text = numStr.toString();
                // Reverses positions for tracking. With three items the count is 4, so position 0
                // gets index 2 and position 2 gets index 0.
                final int index = getItemCount() - 2 - position;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(text)) {
                            // "转" separates the extension; ",," makes the dialer pause before dialing it
                            DisplayUtils.callPhone(getContext(), text.replace("转", ",,"), false);
                        }
                        // Tracking runs even when nothing is dialed and records the element's
                        // crumb info with the reversed index.
                        CrumbInfoModel.Info info = LegoCrumbMapper.toCrumbInfo(data);
                        info.itemIndex = index;
                        LegoTracker.trackModuleClick(null, info);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return viewTypeFooter;
            }
            return viewTypeItem;
        }

        @Override
        public int getItemCount() {
            // One extra slot holds the cancel row. Three items give a count of 4 with the footer
            // at position 3, and a null list gives a count of 1.
            return items != null ? items.size() + 1 : 1;
        }
    }

}
