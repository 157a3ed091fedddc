/*
 * Supplies the cells for hot visa recommendations, each showing an entry's title and large image.
 * The list arrives later through setHotVisas. getCount caps or pads the list so the cell count is
 * always a multiple of three, at most six. getView inflates a new cell on every call and fills
 * only positions backed by data, so padding cells stay blank.
 */
package com.tellevio.android.visa.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.bean.CrumbInfoModel.Info;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 签证首页热门推荐Adapter
 *
 */
@SuppressLint("InflateParams")
public class VisaIndexHotVisaAdapter extends BaseAdapter {

    private Context context;
    private List<Info> hotVisas;

    public VisaIndexHotVisaAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives 0, and more than six is capped at 6. Anything else is rounded up to
        // the next multiple of three: 4 becomes 6 and 2 becomes 3, while 3 and 6 stay as they are.
        int size = 0;

        if (null != hotVisas) {

            size = hotVisas.size();

            if (size > 6) {
                size = 6;
            } else if (size % 3 != 0) {
                size += 3 - (size % 3);
            }
        } else {
            LogUtil.debug("VisaIndexHotVisaAdapter getCount size:" + size);
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Padding positions past the real data return null.
        return null != hotVisas && position < hotVisas.size() ? hotVisas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a new cell is inflated each time. The context must be an
        // Activity or this cast throws.
        convertView = ((Activity) context).getLayoutInflater().inflate(
                R.layout.visa_index_hot_visa_item,
                null);
        TextView countryName = (TextView) convertView
                .findViewById(R.id.visa_hotvisa_country);
        ImageView image = (ImageView) convertView
                .findViewById(R.id.visa_hotvisa_image);

        if (null != hotVisas && position < hotVisas.size()) {
            countryName.setText(hotVisas.get(position).getTitle());

            String imgPath = hotVisas.get(position).getLarge_image();
            // With an empty image path no load is started, and the image view keeps what the
            // layout gives it.
            if (!StringUtils.isEmpty(imgPath)) {

                image.setScaleType(ScaleType.CENTER_CROP);
                ImageLoader.displayImage(imgPath,
                        image, R.drawable.coverdefault_any);
            }

        }
        return convertView;
    }

    public List<Info> getHotVisas() {
        return hotVisas;
    }

    /**
     * Only stores the list; no refresh is triggered here.
     */
    public void setHotVisas(List<Info> hotVisas) {
        this.hotVisas = hotVisas;
    }

}
