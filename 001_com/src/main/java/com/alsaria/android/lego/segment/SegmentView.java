/*
 * Fills a three-slot row of icons and titles from the element list of the first component entry.
 * createView only inflates the layout. bindItemView looks up the six views on every bind and
 * copies the title and image of elements 0 to 2 into the matching slots.
 */
package com.alsaria.android.lego.segment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.lego.LegoBaseComponent;
import com.alsaria.android.lego.R;
import com.alsaria.android.lego.bean.TemplateBean;

import java.util.ArrayList;
import java.util.List;

public class SegmentView extends LegoBaseComponent {

    @Override
    public View createView(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.lego_segment1, parent, false);

        return view;
    }

    @Override
    public void bindItemView(View view, int position, ViewGroup parent) {
        // Slot i in both lists forms one column, so the add order pairs segment1_tx1 with
        // segment1_im1, and so on.
        List<ImageView> ivIcon = new ArrayList<>();
        List<TextView> tvTitle = new ArrayList<>();
        ivIcon.add((ImageView) findView(view, R.id.segment1_im1));
        ivIcon.add((ImageView) findView(view, R.id.segment1_im2));
        ivIcon.add((ImageView) findView(view, R.id.segment1_im3));
        tvTitle.add((TextView) findView(view, R.id.segment1_tx1));
        tvTitle.add((TextView) findView(view, R.id.segment1_tx2));
        tvTitle.add((TextView) findView(view, R.id.segment1_tx3));
        // Reading cList.get(0) needs cList to be non-null with at least one entry. A missing
        // element list ends the bind and leaves the views untouched.
        List<TemplateBean.TemplateDataBean.ComponentData.ElementData.Data> list = componentData.cList
                .get(0).eList;
        if (componentData.cList.get(0).eList == null) {
            return;
        }
        // Binding needs at least three elements: with two elements nothing is shown, and with five
        // only the first three are. Each image uses lego_segment1_icon1 as its default drawable.
        if (list != null && list.size() > 2) {
            for (int i = 0; i <= 2; i++) {
                tvTitle.get(i)
                       .setText(list.get(i).title);
                ImageLoader.display(list.get(i).image, ivIcon.get(i), R.drawable.lego_segment1_icon1);
            }
        }
    }
}
