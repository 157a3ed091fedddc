/*
 * Builds and fills one leg of a route's transport list, using a separate row layout for each
 * transport type. inflate picks the flight, train or bus layout from routeType and caches only
 * that layout's views, so the fields for the other types stay null. fillTraffics must then be
 * called on the same holder with the same routeType, because a different type would dereference
 * views that were never looked up. For legs after the first (index above zero), flight and train
 * rows show a transfer header and bus rows show a dotted connector.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 读取信息的管理器
 * 
 * 
 */
public class TrafficItemHoldView
{
    private Context context;
    private TextView flightStartTitle;// 机票标题
    private TextView flightStartTime;// 开始日期
    private TextView flightBackTitle;
    private TextView flightBackTime;
    private TextView trainStartTitle;
    private TextView trainStartTime;// 开始日期
    private TextView trainBackTitle;
    private TextView trainBackTime;
    private TextView busStartTitle;
    private TextView busAddress;
    private TextView busStartTime;
    private LinearLayout airlineTitleLayout;
    private LinearLayout trainTitleLayout;
    private TextView changeTitle;
    private TextView changeInfo;
    private View busDotLine;

    public TrafficItemHoldView(int index)
    {
        if (ClassVerifier.PREVENT_VERIFY)
        {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * routeType must be non-null, since equals is called on it.
     */
    public View inflate(Context context, String routeType)
    {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = null;
        if (routeType.equals("FLIGHT"))
        {
            view = inflater.inflate(R.layout.traffic_list_item_airline, null);
            airlineTitleLayout = (LinearLayout) view.findViewById(R.id.traffic_airline_title_layout);
            // The transfer header starts hidden; fillTraffics shows it only for legs after the
            // first.
            airlineTitleLayout.setVisibility(View.GONE);
            changeTitle = (TextView) view.findViewById(R.id.change_title);
            changeInfo = (TextView) view.findViewById(R.id.change_info);
            flightStartTitle = (TextView) view.findViewById(R.id.traffic_item_airline_startitle);
            flightStartTime = (TextView) view.findViewById(R.id.traffic_item_airline_starTime);
            flightBackTitle = (TextView) view.findViewById(R.id.traffic_item_airline_backtitle);
            flightBackTime = (TextView) view.findViewById(R.id.traffic_item_airline_backTime);
        }
        else if (routeType.equals("TRAIN"))
        {
            view = inflater.inflate(R.layout.traffic_list_item_train, null);
            trainTitleLayout = (LinearLayout) view.findViewById(R.id.traffic_common_title_layout);
            trainTitleLayout.setVisibility(View.GONE);
            changeTitle = (TextView) view.findViewById(R.id.change_title);
            changeInfo = (TextView) view.findViewById(R.id.change_info);
            trainStartTitle = (TextView) view.findViewById(R.id.traffic_item_train_startitle);
            trainStartTime = (TextView) view.findViewById(R.id.traffic_item_train_starTime);
            trainBackTitle = (TextView) view.findViewById(R.id.traffic_item_train_backtitle);
            trainBackTime = (TextView) view.findViewById(R.id.traffic_item_train_backTime);
        }
        else
        {
            // Any type other than FLIGHT or TRAIN falls through to this bus layout, which has no
            // transfer header or change fields.
            view = inflater.inflate(R.layout.traffic_list_item_bus, null);
            busStartTitle = (TextView) view.findViewById(R.id.traffic_item_bus_startTitle);
            busAddress = (TextView) view.findViewById(R.id.traffic_item_bus_address);
            busStartTime = (TextView) view.findViewById(R.id.traffic_item_bus_startTime);
            busDotLine = (View) view.findViewById(R.id.bus_dot_line);

        }
        // The holder is stored as the view's tag, so a recycled row can be refilled without new
        // findViewById calls.
        view.setTag(this);
        return view;
    }

    /**
     * A null childClientTraffics only logs and leaves the row as inflated. index is the leg's
     * zero-based position. It decides whether the header or connector shows, and for buses it
     * numbers the stop label with index + 1, so index 0 reads 上车地点1 and index 2 reads 上车地点3.
     */
    public void fillTraffics(Context context, ClientRouteProductVo.ChildClientTraffics childClientTraffics, String routeType, int index)
    {
        LogUtil.log("TrafficItemGoaewayHoldView fillGoaeway:" + (childClientTraffics != null ? childClientTraffics.hasChild : null) + ",type:" + routeType + "position:" + index + ",position:" + index);
        if (childClientTraffics != null)
        {
            // Only the exact strings FLIGHT, BUS and TRAIN fill anything. Any other type that
            // inflate sent to the bus layout leaves the row unfilled.
            if (routeType.equals("FLIGHT"))
            {
              
                if(index > 0){
                	
                	airlineTitleLayout.setVisibility(View.VISIBLE);
                	// An empty origin name hides the transfer title; otherwise 转 is appended to
                	// it, so a name X shows as X转. Empty tips leave changeInfo as the layout set
                	// it.
                	if (!StringUtils.isEmpty(childClientTraffics.fromDestName)){
                		changeTitle.setText(childClientTraffics.fromDestName+"转");
                	}else {
                		changeTitle.setVisibility(View.GONE);
                	}
                	if (!StringUtils.isEmpty(childClientTraffics.trifficTips)){
                		changeInfo.setText(childClientTraffics.trifficTips);
                	}
                }
                flightStartTitle.setText(childClientTraffics.fromSignName);// 起飞城市三字码
                flightStartTime.setText(childClientTraffics.startDate);// 关键信息1
                flightBackTitle.setText(childClientTraffics.toSignName);// 到达
                flightBackTime.setText(childClientTraffics.endDate);// 关键信息2
            }
            else if (routeType.equals("BUS"))
            {
                // Later bus stops set the dotted line to VISIBLE; the first stop keeps the
                // visibility from the layout.
                if (index > 0) busDotLine.setVisibility(View.VISIBLE);
                busStartTitle.setText("上车地点" + (index + 1));
                busAddress.setText("上车地点：" + childClientTraffics.fromDestName);// 上车地点
                busStartTime.setText("出发时间：" + childClientTraffics.startDate);// 关键信息1

            }
            else if (routeType.equals("TRAIN"))
            {
            	
            	// Same logic as the flight branch, but it uses the train row's title layout;
            	// changeTitle and changeInfo come from whichever layout inflate chose.
            	if(index > 0){
                	trainTitleLayout.setVisibility(View.VISIBLE);
                	if (!StringUtils.isEmpty(childClientTraffics.fromDestName)){
                		changeTitle.setText(childClientTraffics.fromDestName+"转");
                	}else {
                		changeTitle.setVisibility(View.GONE);
                	}
                	if (!StringUtils.isEmpty(childClientTraffics.trifficTips)){
                		changeInfo.setText(childClientTraffics.trifficTips);
                	}
                }
                trainStartTitle.setText(childClientTraffics.fromSignName);
                trainStartTime.setText(childClientTraffics.startDate);// 关键信息1
                trainBackTitle.setText(childClientTraffics.toSignName);// 到达
                trainBackTime.setText(childClientTraffics.endDate);// 关键信息2
            }

        }
    }

}
