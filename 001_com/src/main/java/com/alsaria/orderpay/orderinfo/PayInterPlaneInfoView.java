/*
 * Shows international flight segments as one inflated payment_inter_plane_item row per
 * RopIntilFlightOrderDetail, appended to the item layout from payment_inter_plane_info. bindOrder
 * stores the detail list and counts it, with null counting as zero. It then passes the order's
 * route type and passenger names to addRoutes, which chooses an item type for addFlightItems. Each
 * row shows a route marker, the departure and arrival cities and the departure time; only the last
 * row also shows the passenger list. Rows are only ever added, so binding the same instance twice
 * appends a second set.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopIntilFlightOrderDetail;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

import java.util.List;

/**
 * 订单信息：国际机票
 */
public class PayInterPlaneInfoView extends OrderInfoView {

    private LinearLayout itemLayout;

    /**
     * Set by bindOrder and read by addFlightItems. The row count passed along is this list's size,
     * so every index used is in range.
     */
    private List<RopIntilFlightOrderDetail> flightDetails;

    public PayInterPlaneInfoView(Context context) {
        super(context);
    }

    public PayInterPlaneInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayInterPlaneInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context){
        super.initViews(context);

        itemLayout = findView(this, R.id.inter_plane_item_layout);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_inter_plane_info;
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order){
        flightDetails = order.intilFlightOrderDetails;
        int size = flightDetails != null ? flightDetails.size() : 0;
        addRoutes(order.routeType, size, order.passengerNameArray);
    }

    private void addRoutes(String routeType, int flightNumber, String[] passengerNames){
        // routeType is dereferenced here, so the order must supply a non-null route type. The
        // chosen branch only decides the marker style of each row.
        if(routeType.equals("")) {
            // 单程
            addFlightItems(0, flightNumber, passengerNames);
        }
        else if(routeType.equals("")){
            // 往返
            addFlightItems(1, flightNumber, passengerNames);
        }
        else {
            // 联程
            addFlightItems(2, flightNumber, passengerNames);
        }
    }

    /**
     * itemType 0 shows a one-way icon on every row. Type 1 shows an outbound icon on the first row
     * and a return icon on the second. Type 2 hides the icon and numbers the rows instead.
     */
    private void addFlightItems(int itemType, int flightNumber, String[] passengerNames){
        for(int i=0; i<flightNumber; i++){
            View view = LayoutInflater.from(context).inflate(R.layout.payment_inter_plane_item, null);

            // 路由
            LinearLayout wayLayout = view.findViewById(R.id.inter_plane_way_layout);
            ImageView wayImage = view.findViewById(R.id.inter_plane_way_image);  // 往返、单程图标
            TextView wayNumber = view.findViewById(R.id.inter_plane_way_number);   // 联程数字
            TextView wayName = view.findViewById(R.id.inter_plane_way_name);      // 路由信息

            // 日期
            LinearLayout dateLayout = view.findViewById(R.id.inter_plane_date_layout);
            TextView dateText = view.findViewById(R.id.inter_plane_date);

            // 乘客姓名
            LinearLayout passengerLayout = view.findViewById(R.id.inter_plane_passenger_layout);
            TextView passengerText = view.findViewById(R.id.inter_plane_passenger);


            if(itemType == 0){
                // 单程
                wayImage.setVisibility(View.VISIBLE);
                DisplayUtils.setImageResource(wayImage, R.drawable.pay_oneway);
                wayNumber.setVisibility(View.GONE);
            }
            else if(itemType == 1){
                // 往返
                wayImage.setVisibility(View.VISIBLE);

                // Only the first two rows get a round-trip icon; any further row keeps whatever
                // image the item layout defines.
                if(i == 0){
                    DisplayUtils.setImageResource(wayImage, R.drawable.pay_goway);
                }
                else if(i == 1){
                    DisplayUtils.setImageResource(wayImage, R.drawable.pay_returnway);
                }

                wayNumber.setVisibility(View.GONE);
            }
            else if(itemType == 2){
                // 联程
                wayImage.setVisibility(View.GONE);

                wayNumber.setVisibility(View.VISIBLE);
                // Connecting legs are numbered from one: the third row (i = 2) passes 3 to
                // OrderPayUtils.mapDigitsToLabel for its label.
                String ins = OrderPayUtils.mapDigitsToLabel(i + 1);
                wayNumber.setText("" + ins + "");
            }

            RopIntilFlightOrderDetail flightDetail = flightDetails.get(i);

            // 设置路由信息
            if(flightDetail != null){
                // The route reads departure-arrival, with a hyphen only when both cities exist:
                // Paris and Rome give Paris-Rome, and Rome alone gives Rome. With neither city the
                // route row is hidden.
                StringBuilder sb = new StringBuilder();
                String depCityName = flightDetail.depCityName;
                if(!TextUtils.isEmpty(depCityName)){
                    sb.append(depCityName);
                }

                String arrCityName = flightDetail.arrCityName;
                if(!TextUtils.isEmpty(arrCityName)){
                    if(!TextUtils.isEmpty(depCityName)) {
                        sb.append("-");
                    }
                    sb.append(arrCityName);
                }

                if(TextUtils.isEmpty(depCityName) && TextUtils.isEmpty(arrCityName)){
                    wayLayout.setVisibility(View.GONE);
                }
                else{
                    wayLayout.setVisibility(View.VISIBLE);
                    wayName.setText(sb.toString());
                }
            }
            else{
                wayLayout.setVisibility(View.GONE);
            }


            // 设置离开时间
            if(flightDetail != null){
                String depTime = flightDetail.depDateTime;
                if(!TextUtils.isEmpty(depTime)){
                    dateLayout.setVisibility(View.VISIBLE);
                    dateText.setText(depTime);
                }
                else{
                    dateLayout.setVisibility(View.GONE);
                }
            }
            else{
                dateLayout.setVisibility(View.GONE);
            }


            // 设置乘客姓名，仅在最后一段中显示
            if(i == flightNumber - 1){
                if(passengerNames != null && passengerNames.length > 0){
                    passengerLayout.setVisibility(View.VISIBLE);
                    
                    int size = passengerNames.length;
                    String nameText = "";
                    for(int k=0; k<size; k++){
                        // Each name is prefixed by a comma and a space. The leading comma is then
                        // cut and the leading space trimmed: ["A", "B"] builds ", A, B", which
                        // becomes " A, B" and then "A, B".
                        nameText = nameText + ", " + passengerNames[k];
                    }
                    nameText = nameText.substring(1, nameText.length());
                    nameText = nameText.trim();
                    passengerText.setText(nameText);
                }
                else{
                    passengerLayout.setVisibility(View.GONE);
                }
            }
            else{
                passengerLayout.setVisibility(View.GONE);
            }



            // 添加View
            itemLayout.addView(view);
        }
    }
}
