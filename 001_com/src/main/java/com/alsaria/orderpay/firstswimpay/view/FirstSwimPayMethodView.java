/*
 * Builds one payment-method row per call from a layout and appends it to a container supplied at
 * construction. Rows of type 1 show a tip and are greyed out unless instalments are enabled. The
 * row's icon view is remembered as the select icon or the arrow icon, and the getters expose it
 * later.
 */
package com.alsaria.orderpay.firstswimpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.NsFirstSwimCustomBean;

public class FirstSwimPayMethodView extends LinearLayout {

    private Context context;
    private LinearLayout container;
    private ImageView selectIcon;
    private ImageView arrowIcon;

    public FirstSwimPayMethodView(Context context) {
        super(context);
    }

    /**
     * addPayMethod needs this constructor, because it uses the context and the container stored
     * here.
     */
    public FirstSwimPayMethodView(Context context, LinearLayout container) {
        super(context);
        this.context = context;
        this.container = container;
    }

    public void addPayMethod(LayoutInflater inflater, NsFirstSwimCustomBean data, final int flag, OnClickListener listener) {
        View itemView = inflater.inflate(R.layout.firstswim_pay_method, null);
        TextView title = (TextView) itemView.findViewById(R.id.nsFirstSwimPayMethodTv1);
        TextView desc = (TextView) itemView.findViewById(R.id.nsFirstSwimPayMethodTv2);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.nsFirstSwimPayMethodIv);

        title.setText(data.mTitle);

        if(data.mType==1){
            desc.setVisibility(View.VISIBLE);
            desc.setText(data.mTips);
            // Only the exact string "0" enables the row. Null or any other value greys it out and
            // leaves selectIcon unchanged.
            if("0".equals(data.disableInstalment)){
                title.setTextColor(getResources().getColor(R.color.color_333333));
                desc.setTextColor(getResources().getColor(R.color.color_333333));
                setSelectIcon(imageView);
            }else{
                title.setTextColor(getResources().getColor(R.color.color_bbbbbb));
                desc.setTextColor(getResources().getColor(R.color.color_bbbbbb));
            }
        }else{
            desc.setVisibility(GONE);
        }
        // The select reference and the arrow reference both point at a row's icon. Each later
        // matching call overwrites them, so they hold the last row that matched.
        if(flag==0&&data.mType==0){
            setArrowIcon(imageView);
        }
        // Every row starts with the unselected circle image, whatever references were stored
        // above.
        DisplayUtils.setImageResource(imageView, context, R.drawable.comm_circle_unselected_icon);
        if (listener != null) {
            itemView.setOnClickListener(listener);
        }
        container.addView(itemView);
    }

    public ImageView getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(ImageView selectIcon) {
        this.selectIcon = selectIcon;
    }

    public ImageView getArrowIcon() {
        return arrowIcon;
    }

    public void setArrowIcon(ImageView arrowIcon) {
        this.arrowIcon = arrowIcon;
    }

}
