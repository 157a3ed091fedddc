/*
 * Builds and fills one row of a city list grouped by pinyin. inflate6 caches the row's views and
 * tags the root with this holder. bind reads the model at position and at position - 1, and shows
 * the section header and separator only when the upper-cased first pinyin letter changes from the
 * previous row. Both views are set visible on every bind before the comparison, so a recycled row
 * that was hidden in one group shows them again in the next.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.visa.VisaProvinceModels;
import com.alsaria.base.util.ClassVerifier;

import java.util.List;

/**
 * 读取信息的管理器
 * 
 * 
 */
public class VisaProvinceHoldView {

    private TextView pinyinLetter;
    private TextView cityName;// 城市
    private TextView separatorLine;
    private LinearLayout section;

    public VisaProvinceHoldView() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public View inflate6(Context context) {

        View view = LayoutInflater.from(context).inflate(
                R.layout.holiday_outset_city_row, null);
        pinyinLetter = (TextView) view.findViewById(R.id.pinyin);
        cityName = (TextView) view.findViewById(R.id.holiday_city_name);
        section = (LinearLayout) view.findViewById(R.id.section);
        separatorLine = (TextView) view.findViewById(R.id.separator_line);
        view.setTag(this);
        return view;
    }

    /**
     * Every pinyin read must be non-null and non-empty, because substring(0, 1) runs on the
     * current and the previous entries. A null list leaves the row unchanged.
     */
    public void bind(List<VisaProvinceModels.VisaProvinceModel> provices, int position) {
        if (provices != null) {

            String cityStr = "";
            String py = "";

            VisaProvinceModels.VisaProvinceModel provinceModel = provices.get(position);
            cityStr = provinceModel.station_name;
            String pinyin = provinceModel.pinyin;
            String letter = pinyin.substring(0, 1);
            letter = letter.toUpperCase();// 转成大写字母显示

            cityName.setText(cityStr);

            if (position == 0) {
                // 定位的城市 需要显示拼音
                if (pinyin.equals("当前定位城市"))
                    pinyinLetter.setText(pinyin);
                else
                    pinyinLetter.setText(pinyin.substring(0, 1).toUpperCase());
            }
            section.setVisibility(View.VISIBLE);
            separatorLine.setVisibility(View.VISIBLE);

            if (position != 0) {
                py = provices.get(position - 1).pinyin;

                String preLetter = py.substring(0, 1);
                preLetter = preLetter.toUpperCase();
                // Rows after the first always show the single upper-case letter; only the first
                // row can show the full located-city label.
                pinyinLetter.setText(letter);

                // With pinyin beijing, Baoding and chengdu, the second row hides its header
                // because B equals B, and the third shows C.
                if (TextUtils.equals(letter, preLetter)) {
                    section.setVisibility(View.GONE);
                    separatorLine.setVisibility(View.GONE);
                }
            }

        }
    }

}
