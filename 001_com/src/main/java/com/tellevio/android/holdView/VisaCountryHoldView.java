/*
 * Builds and fills one row of a country list grouped by letter. inflate3 caches the row's views
 * and tags the root with this holder. bind then reads the item at position from the shared list
 * and takes the upper-cased first character of its content as the letter. It shows the letter
 * header only when that letter differs from the previous item's, so consecutive items with the
 * same letter sit under one header. Every row loads its flag from the item's large image URL, and
 * the default drawable is used when the URL is empty.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

public class VisaCountryHoldView {
    private TextView countryChar;
    private ImageView countryFlag;
    private TextView countryName;
    private LinearLayout headerChar;

    public VisaCountryHoldView() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public View inflate3(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.visa_country_item, null);
        headerChar = (LinearLayout) view.findViewById(R.id.header_char);
        countryChar = (TextView) view.findViewById(R.id.country_char);
        countryFlag = (ImageView) view.findViewById(R.id.country_flag);
        countryName = (TextView) view.findViewById(R.id.country_name);
        view.setTag(this);
        return view;
    }

    /**
     * position must be a valid index into countrys, and the item at position - 1 is also read when
     * position is above 0. A null list leaves the row unchanged. Items with empty content get an
     * empty letter, so adjacent items of that kind share one empty header.
     */
    public void bind(List<CrumbInfoModel.Info> countrys, int position) {
        if (countrys != null) {
            CrumbInfoModel.Info info = countrys.get(position);
            String infoChar = "";
            if (!StringUtils.isEmpty(info.getContent())) {
                infoChar = "" + info.getContent().charAt(0);
                infoChar = infoChar.toUpperCase();
            }
            String infoName = info.getTitle();
            countryChar.setText(infoChar);
            countryName.setText(infoName);
            String url = info.getLarge_image();
            // The first row always shows its header because it has no earlier item to compare
            // with.
            if (position == 0) {
                headerChar.setVisibility(View.VISIBLE);
                countryChar.setText(infoChar);
                if (!StringUtils.isEmpty(url)) {
                    countryFlag.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoader.displayImage(url, countryFlag, R
                            .drawable.coverdefault_any);
                } else {
                    countryFlag.setImageResource(R.drawable.coverdefault_any);
                }
            } else {

                CrumbInfoModel.Info lastInfo = countrys.get(position - 1);

                String lastInfoChar = "";
                if (!StringUtils.isEmpty(lastInfo.getContent())) {
                    lastInfoChar = "" + lastInfo.getContent().charAt(0);
                    lastInfoChar = lastInfoChar.toUpperCase();
                }

                // If consecutive contents start with "a", "A" and "b", the letters are A, A and B:
                // the second row hides its header and the third shows B.
                if (infoChar.equals(lastInfoChar)) {
                    headerChar.setVisibility(View.GONE);
                } else {
                    countryChar.setText(infoChar);
                    headerChar.setVisibility(View.VISIBLE);
                }
                if (!StringUtils.isEmpty(url)) {
                    countryFlag.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoader.displayImage(url, countryFlag, R.drawable.coverdefault_any);
                } else {
                    countryFlag.setImageResource(R.drawable.coverdefault_any);
                }
            }

        }
    }


}
