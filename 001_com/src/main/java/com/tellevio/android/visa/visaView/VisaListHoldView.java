/*
 * Holds the views of one visa list row and fills them from a CrumbInfoModel.Info. createView
 * inflates the row, looks up the child views and stores this holder as the row's tag;
 * bindInfoWithDivider then writes the image, title, content, price, submission lead time and
 * feedback amount. createView must run before either bind method, since the view fields are null
 * until then. Each view the bind touches is set on both its filled and empty branch, so a row
 * bound again shows no stale text.
 */
package com.tellevio.android.visa.visaView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.imageloader.ImageLoader;
import com.alsaria.android.foundation.bean.CrumbInfoModel;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 签证列表页优惠列表项view
 * 
 *
 */
public class VisaListHoldView {

    ImageView imageView;
    TextView titleView;
    TextView addressView;
    TextView timeView;
    TextView depositView;
    TextView huiView;
    TextView shipReturnMoneyView;
    TextView returnMoneyView;
    View dividerView;
    private TextView fanView;
    private TextView newMoneyView;

    public View createView(Context context) {
        //将XML转化为view对象
        View view = LayoutInflater.from(context).inflate(
                R.layout.visa_index_preferential_list_item, null);
        //将view里面的控件转化为具体的javaBean
        
        imageView = (ImageView) view.findViewById(R.id.visa_list_item_image);
        titleView = (TextView) view.findViewById(R.id.visa_list_item_title);
        addressView = (TextView) view.findViewById(R.id.visa_list_item_address);
        timeView = (TextView) view.findViewById(R.id.visa_list_item_time);
        depositView = (TextView) view.findViewById(R.id.visa_list_item_di);
        huiView = (TextView) view.findViewById(R.id.visa_list_item_hui);
        fanView = (TextView) view.findViewById(R.id.visa_list_item_fan);
        shipReturnMoneyView = (TextView) view
                .findViewById(R.id.ship_list_return_money);
        returnMoneyView = (TextView) view.findViewById(R.id.visa_return_money);
        dividerView = view.findViewById(R.id.view_list_item_line);
        newMoneyView = (TextView) view.findViewById(R.id.visa_list_newMoney);
        //给view对象设置一个tag
        view.setTag(this);
        //返回当前整个view对象，将整个view对象返回显示在了ListView中
        return view;
    }

    /**
     * Switches between VISIBLE and GONE, so a hidden divider also gives up its height.
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
        }
    }

    //把具体的HoldView通过数据绑定
    public void bindInfo(CrumbInfoModel.Info info) {
        // Shows the divider by default; callers that need it hidden use bindInfoWithDivider
        // directly.
        bindInfoWithDivider(info, true);
        
    }

    public void bindInfoWithDivider(CrumbInfoModel.Info info, boolean dividerVisible) {
        // A null info leaves every view as previously bound, the divider included.
        if (info != null) {
            // Stays null for an empty image URL instead of passing an empty string on;
            // coverdefault_170 is the placeholder id given with it.
            String urlpath = null;
            if (!StringUtils.isEmpty(info.getLarge_image())) {
                urlpath = info.getLarge_image();
            }
            //设置imageView
            
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.displayImage(urlpath, imageView,R.drawable.coverdefault_170);
            
            //设置title
            
            if (!StringUtils.isEmpty(info.getTitle())) {
                titleView.setText(info.getTitle());
            } else {
                titleView.setText("");
            }
            
            //设置content
            
            if (!StringUtils.isEmpty(info.getContent())) {
                addressView.setText(info.getContent());
            } else {
                addressView.setText("");
            }
            
            //设置price

            if (!StringUtils.isEmpty(info.getPrice())) {
                newMoneyView.setText(info.getPrice());
            } else {
                newMoneyView.setText("");
            }
            
            //设置market_price
            
            if (!StringUtils.isEmpty(info.getMarket_price())) {
                // market_price is shown as a count of days: "7" reads 需提前7天提交材料, the number of
                // days ahead that materials must be submitted.
                timeView.setText("需提前" + info.getMarket_price() + "天提交材料");
            } else {
                timeView.setText("");
            }
            
            //设置回馈
            if (!StringUtils.isEmpty(info.getBack_word2())) {
                // The amount and its fan label show or hide together; a value of "30" is displayed
                // as ¥30.
                returnMoneyView.setVisibility(View.VISIBLE);
                fanView.setVisibility(View.VISIBLE);
                returnMoneyView.setText("¥"+info.getBack_word2());
            } else {
                fanView.setVisibility(View.GONE);
                returnMoneyView.setVisibility(View.GONE);
            }
            // Applied last, even when every other field was empty.
            setDividerVisible(dividerVisible);
        }
    }

}
