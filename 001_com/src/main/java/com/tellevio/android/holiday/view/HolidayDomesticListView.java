/*
 * Holds the views of one holiday list row. inflateView builds the row from its layout and keeps
 * its child views in fields, and bindData later fills those same views from one info record and
 * attaches a click listener. inflateView must run before bindData, because bindData uses the
 * context and every view field that inflateView sets. The context passed in must be an Activity,
 * since bindData casts it to one to read the screen width.
 */
package com.tellevio.android.holiday.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.groupon.util.SpanText;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.imageloader.ImageLoader;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.imageloader.ImageLoader2;

/**
 * 界面上的数据展示
 */
public class HolidayDomesticListView {
    Context  context;
    private View      itemView;
    private TextView nameText;
    private TextView priceText;
    private TextView commendText;
    private TextView  typeText;
    private ImageView imageView;

    /**
     * Sets no fields; the row and its views exist only after inflateView.
     */
    public HolidayDomesticListView(){
        if (ClassVerifier.enabled) {
            System.out.println(AntilazyLoad.class);
        }
    }
    public View inflateView(Context context) {
        this.context = context;
        itemView = LayoutInflater.from(context).inflate(R.layout.holiday_domestic_list_view, null);
        nameText = (TextView) itemView.findViewById(R.id.name);
        priceText = (TextView) itemView.findViewById(R.id.price);
        commendText = (TextView) itemView.findViewById(R.id.tv_commend);
        imageView = (ImageView) itemView.findViewById(R.id.img);
        typeText = (TextView) itemView.findViewById(R.id.type);


        return itemView;
    }

    // 绑定数据
    public void bindData(final CrumbInfoModel.Info info, final String type, final int position) {

        itemView.setBackgroundColor(context.getResources().getColor(R.color.color_00000000));
        nameText.setText(info.getTitle());
        // An empty price hides the price line; otherwise the line reads "￥" + price + "起", styled
        // by SpanText.
        if (StringUtils.isEmpty(info.getPrice())) {
            priceText.setVisibility(View.GONE);
        } else {
            priceText.setVisibility(View.VISIBLE);
            SpanText.getInstance().setEdgeCharsSmall(priceText, "￥" + info.getPrice() + "起");
        }
        // 展示类型名称
        String proType = !StringUtils.isEmpty(info.getProductTypeStr()) ? (info.getProductTypeStr() + " | ") : "";
        // An empty product type drops both the prefix and the " | ", and an empty city falls back
        // to "全国". For example, "跟团游" with "上海" gives "跟团游 | 上海出发", and both empty give "全国出发".
        String _typeText = proType + (StringUtils.isEmpty(info.getCityName()) ? "全国" : info.getCityName()) + "出发";
        typeText.setText(_typeText);
        commendText.setText(info.getContent());
        int width = DisplayUtils.getScreenWidth((Activity) context);
        // The image spans the full screen width at a 2.37:1 ratio, and the +0.5 rounds the height:
        // a 1080 px screen gives 1080 / 2.37 = 455.7, plus 0.5, truncated to 456.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width / 2.37 + 0.5));
        imageView.setLayoutParams(params);
        ImageLoader2.displayImage(info.getLarge_image(), imageView, null, R.drawable.hot_loading);

        // A new listener is set on every bind, so a reused row reports the latest position, type
        // and info.
        itemView.setOnClickListener(new ListItemClickListener(this, position, type, info));
    }

}
