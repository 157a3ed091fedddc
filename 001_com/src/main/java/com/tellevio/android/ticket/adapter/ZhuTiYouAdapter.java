/*
 * Shows each CrumbInfoModel info as a row with a title and an image, reusing rows through a holder
 * on the view's tag. Callers fill the list returned by getInfos and must notify the adapter
 * themselves, since the class has no setter. Images load through ImageLoader2 with a default cover
 * as placeholder, and relative paths are completed with CmsConstants.IMAGE_URL_PREFIX.
 */
package com.tellevio.android.ticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.http.CmsConstants;
import com.alsaria.imageloader.ImageLoader2;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.ArrayList;

/**
 * 主题游
 */
public class ZhuTiYouAdapter extends BaseAdapter {

    private ArrayList<CrumbInfoModel.Info> infos = new ArrayList<CrumbInfoModel.Info>();
    private Context context;

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    public ZhuTiYouAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the live backing list; changes made through it change what getCount and getView see.
     */
    public ArrayList<CrumbInfoModel.Info> getInfos() {
        return infos;
    }

    @Override
    public int getCount() {
        // The list is created with the adapter and never replaced, so its size needs no null
        // check.
        return infos.size();
    }

    public CrumbInfoModel.Info getInfo(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up once per new row; recycled rows reuse the holder from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ticket_home_zhutiyou_item, null);
            ZhuTiYouHolder zhuTiYouHolder = new ZhuTiYouHolder();
            zhuTiYouHolder.iconView = (ImageView) convertView.findViewById(R.id.zhutiyou_icon);
            zhuTiYouHolder.titleView = (TextView) convertView.findViewById(R.id.zhutiyou_title);
            convertView.setTag(zhuTiYouHolder);
        }
        ZhuTiYouHolder holder = (ZhuTiYouHolder) convertView.getTag();
        CrumbInfoModel.Info info = infos.get(position);
        holder.titleView.setText(info.getTitle());
        // An empty URL skips the loader and sets the default cover directly, which also replaces
        // whatever image a recycled row showed.
        if (!StringUtils.isEmpty(info.getLarge_image())) {
            // Only URLs starting with "http:" or "https:" are used as they are. Anything else gets
            // IMAGE_URL_PREFIX in front, so "/a.jpg" becomes the prefix followed by "/a.jpg".
            String largeImaga = info.getLarge_image();
            // 相对路径的图片补全地址前缀
            ImageLoader2.displayImage((largeImaga.startsWith("http:") || largeImaga.startsWith("https:")) ? largeImaga : CmsConstants.IMAGE_URL_PREFIX + info.getLarge_image(), holder.iconView, Integer.valueOf(R.drawable.coverdefault_170));
        } else {
            holder.iconView.setImageResource(R.drawable.coverdefault_170);
        }


        return convertView;
    }

    private class ZhuTiYouHolder {
        ImageView iconView;
        TextView titleView;
    }

}
