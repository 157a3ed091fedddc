/*
 * Shows a fixed-title section with a horizontal row of up to eight subject tiles, each an image
 * above a name. The constructors inflate the title and the row container; setSubjects then
 * rebuilds the tiles when it gets a new list, sizing them from the screen width. bindSubject fills
 * each tile and wires a tap to open the entry through HybridNavigator and send a ModuleClick
 * event.
 */
package com.alsaria.ticket.ticketChannelMvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.business.navigation.HybridNavigator;
import com.alsaria.android.foundation.statistic.sensors.SensorsFacade;
import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.ticket.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectRecommendView extends LinearLayout {
    private List<CrumbInfoModel.Info> subjects;
    private LinearLayout subjectLayout;

    public SubjectRecommendView(Context context) {
        super(context);
        initView();
    }

    public SubjectRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        initTitle();
        initSubjects();
    }

    private void initTitle() {
        inflate(getContext(), R.layout.item_center_title_layout, this);
        TextView titleView = (TextView) findViewById(R.id.title_name_view);
        // The title text is fixed here and does not depend on the data.
        titleView.setText("精选主题");
    }

    private void initSubjects() {
        inflate(getContext(), R.layout.subject_recommend_layout, this);
        subjectLayout = (LinearLayout) findViewById(R.id.subject_layout);
    }

    public void setSubjects(List<CrumbInfoModel.Info> subjects) {
        // Same rebuild rule as the other sections: rebuild when nothing was held before or when
        // the list object differs. The list must be non-null.
        if (CollectionUtils.isEmpty(this.subjects) || this.subjects != subjects) {
            this.subjects = subjects;

            // With more than four items, the tile width is a 4.5th of the screen, so a partly
            // visible tile shows that the row scrolls; with four or fewer, tiles take exactly a
            // quarter. On a 1080 px screen that gives 240 px or 270 px.
            int itemWidth =  (int) (DisplayUtils.getScreenWidth(getContext()) / 4.5f);
            if (subjects.size() <= 4) {
                itemWidth =  (int) (DisplayUtils.getScreenWidth(getContext()) / 4.0f);
            }

            //重置子layout
            ((HorizontalScrollView) subjectLayout.getParent()).fullScroll(HorizontalScrollView.FOCUS_LEFT);
            // Old tiles are removed after the row scrolls back to the left, so a new list starts
            // at its first tile.
            subjectLayout.removeAllViews();
            // Shows at most eight tiles, even if the list holds more.
            for (int i = 0; i < subjects.size() && i < 8; i++) {
                CrumbInfoModel.Info info = subjects.get(i);
                inflate(getContext(), R.layout.ticket_channel_subject, subjectLayout);
                bindSubject(subjectLayout.getChildAt(subjectLayout.getChildCount() - 1), info,itemWidth,i);
            }
        }
    }

    private void bindSubject(View convertView, final CrumbInfoModel.Info info, int width,final int position) {
        // Changes the existing layout params in place; the tile got them when inflate attached it
        // to subjectLayout.
        convertView.getLayoutParams().width = width;

        ImageView imageView = (ImageView) convertView.findViewById(R.id.subject_image);
        TextView nameView = (TextView) convertView.findViewById(R.id.subject_name);
        ImageLoader.display(info.getLarge_image(), imageView, R.drawable.img_rotundity_f4f4f4_loading_bg);
        nameView.setText(info.getTitle());

        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                HybridNavigator.startActivityWithInfoSimple(getContext(), info, null);
                // The map puts "button_name" twice, and the second put wins, so the event carries
                // the 1-based tile position: the third tile (position 2) is sent as "3".
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("current_page", "门票频道页");
                map.put("module_name", "精选主题");
                map.put("button_name", info.getTitle());
                map.put("button_name", Integer.toString(position+1));
                SensorsFacade.track("ModuleClick",map);
            }
        });
    }
}
