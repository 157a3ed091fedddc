/*
 * Shows groups of required visa documents, one row per key of a map from group key to document
 * list, with each key turned into a display label. The constructor copies the map's keys into keys
 * in the map's iteration order. getCount, getItem and getView all index into that list, so row
 * order follows the map passed in. This class holds the document lists in the map but does not
 * read them.
 */
package com.tellevio.android.visa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.resource.visa.VisaDetail.VisaDocDetailVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 签证需提交资料列表Adapter
 */
public class VisaDetailMaterialListAdapter extends BaseAdapter {
    /**
     * Row order taken once at construction; later changes to the map do not show up here.
     */
    private List<String> keys = new ArrayList<>();
    private Map<String, List<VisaDocDetailVo>> materials;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getKey(position);
    }

    public VisaDetailMaterialListAdapter(Map<String, List<VisaDocDetailVo>> materials,
                                         Context context) {
        super();
        this.materials = materials;
        // entrySet is called directly, so a null materials map throws here.
        for (Entry<String, List<VisaDocDetailVo>> m : materials.entrySet()) {
            keys.add(m.getKey());
        }

        this.context = context;


    }

    @Override
    public int getCount() {
        return keys.size();
    }

    public String getKey(int position) {
        return keys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds only the label that getLabelFor computed most recently; it carries nothing between
     * rows.
     */
    String label = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The instanceof check skips null views and guards the cast. A recycled view whose tag is
        // not this holder is replaced by a newly inflated row.
        if (convertView != null && convertView.getTag() instanceof VisaMaterialHoldView) {
            holder = (VisaMaterialHoldView) convertView.getTag();
        } else {
            holder = new VisaMaterialHoldView();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.visa_detail_needmaterial_list_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.visa_material_layout);
            holder.itemLayout = (RelativeLayout) convertView
                    .findViewById(R.id.visa_materail_item_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.detail_material_name);
            holder.lineView = convertView.findViewById(R.id.visa_horizontal_line);
        }
        String key = keys.get(position);
        // A null key yields a null row view.
        if (key == null) {

            return null;

        } else {

            holder.nameText.setText(getLabelFor(key));

            // Only the last row hides its divider line; with 3 keys, position 2 hides it.
            if ((keys.size() - 1) == position) {

                holder.lineView.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Maps the known audience codes to their Chinese labels and falls back to the raw key. For
     * example, VISA_FOR_STUDENT becomes 在校学生, while an unknown code is shown as it is.
     */
    private String getLabelFor(String key) {
//		VISA_FOR_ALL-所有人员
//		VISA_FOR_EMPLOYEE-在职人员
//		VISA_FOR_RETIRE-退休人员
//		VISA_FOR_STUDENT-在校学生
//        VISA_FOR_FREELANCE-自由职业者
//        VISA_FOR_PRESCHOOLS-学龄前儿童
        
        if (TextUtils.equals("VISA_FOR_ALL", key)) {
            label = "所有人员";
        } else if (TextUtils.equals("VISA_FOR_EMPLOYEE", key)) {
            label = "在职人员";
        } else if (TextUtils.equals("VISA_FOR_RETIRE", key)) {
            label = "退休人员";
        } else if (TextUtils.equals("VISA_FOR_STUDENT", key)) {
            label = "在校学生";
        } else if (TextUtils.equals("VISA_FOR_FREELANCE", key)) {
            label = "自由职业者";
        } else if (TextUtils.equals("VISA_FOR_PRESCHOOLS", key)) {
            label = "学龄前儿童";
        } else {
            label = key;
        }
        return label;
    }

    /**
     * Holder for the row being bound, replaced on each getView call.
     */
    VisaMaterialHoldView holder;

    public class VisaMaterialHoldView {

        LinearLayout layout;
        RelativeLayout itemLayout;
        TextView nameText;
        View lineView;
    }
}
