/*
 * Supplies the pages of a horizontal pager, one per ResourcePositionDTO, each showing a name, an
 * address, tags, an index such as 3/10 and a drive-time line. createItemView builds every page
 * from scratch. Because getItemPosition reports each page as gone, every notifyDataSetChanged
 * rebuilds all pages, and this is how drive data written onto the DTOs later reaches the screen.
 * The navigate icon parses the DTO's coordinate strings, derives the g pair from the Baidu pair
 * when the g pair is missing, and hands both pairs to a NavigationUtil.
 */
package com.alsaria.route.ns.newmap;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.baidu.mapapi.model.LatLng;
import com.alsaria.route.R;
import com.alsaria.route.ns.base.ScreenSizeUtil;
import com.alsaria.route.ns.bean.ResourcePositionDTO;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class NearbyMapAdapter extends PagerAdapter {
    private Context context;
    /**
     * May be null, which getCount treats as zero pages; the list is stored as given and read by
     * index, so changes made to these DTOs elsewhere appear on the next rebuild.
     */
    private List<ResourcePositionDTO> positions;
    NavigationUtil navigation;
    public NearbyMapAdapter(Context context, List<ResourcePositionDTO> positions) {
        this.context = context;
        this.positions = positions;
        navigation =new NavigationUtil(this.context);
    }
    @Override
    public int getCount() {
        if(positions == null){
            return 0;
        }
        return positions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create every page on notifyDataSetChanged
        // instead of keeping stale views.
        return POSITION_NONE;
    }
    public View createItemView(ViewGroup container, int position){
        ResourcePositionDTO needUpdateDto = positions.get(position);
        // Inflated without a parent; it is attached to container at full size at the end of this
        // method, as PagerAdapter expects instantiateItem to do.
        View convertView = LayoutInflater.from(context).inflate(R.layout.ns_nearby_map_item,null);
        ImageView iv_navigate=convertView.findViewById(R.id.iv_navigate);
        ImageView iv_type = convertView.findViewById(R.id.iv_type);
        View tagLayout = convertView.findViewById(R.id.tag_layout);
        // Type "22" picks the hotel icon and anything else the scenic icon; the tag_layout
        // visibility set here is overridden by the grade and scenic-spot check further down, which
        // shows it whenever either text is present.
        if("22".equals(needUpdateDto.getResourceType())){//22 酒店
            iv_type.setImageResource(R.drawable.ns_map_hotel);
            tagLayout.setVisibility(View.VISIBLE);
        }else{//非酒店，景点
            iv_type.setImageResource(R.drawable.ns_map_scene);
            tagLayout.setVisibility(View.GONE);
        }
        TextView tv_diamond=convertView.findViewById(R.id.tv_diamond);
        TextView tv_near_scene = convertView.findViewById(R.id.tv_scene);
        if(TextUtils.isEmpty(needUpdateDto.getNearbyScenicSpot())){
            tv_near_scene.setVisibility(View.GONE);
        }else{
            tv_near_scene.setVisibility(View.VISIBLE);
            tv_near_scene.setText(needUpdateDto.getNearbyScenicSpot());
        }
        if(TextUtils.isEmpty(needUpdateDto.getHotelGradeName())){
            tv_diamond.setVisibility(View.GONE);
        }else{
            tv_diamond.setVisibility(View.VISIBLE);
            tv_diamond.setText(needUpdateDto.getHotelGradeName());
        }
        //如果星级和 附近景点都没有，就不显示
        if(TextUtils.isEmpty(needUpdateDto.getHotelGradeName()) && TextUtils.isEmpty(needUpdateDto.getNearbyScenicSpot())){
            tagLayout.setVisibility(View.GONE);
        }else{
            tagLayout.setVisibility(View.VISIBLE);
        }
        TextView tv_instance = convertView.findViewById(R.id.tv_instance);
        // The drive line appears only for showPosition 1 and a positive distance; the activity's
        // route search fills in both the distance and the text, so the line stays hidden until
        // that result arrives.
        if(needUpdateDto.getShowPosition() == 1 && needUpdateDto.getDriveDistance() >0){
            tv_instance.setVisibility(View.VISIBLE);
            tv_instance.setText(needUpdateDto.getUserDriveToDestDistance());
        }else{
            tv_instance.setVisibility(View.GONE);
        }
        iv_navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                double bdLatitude =0;
                double bdLongtitude =0;
                double gLatitude =0;
                double gLongtitude =0;
                // A failed parse leaves that value and every later one at 0; for example, an
                // unparsable Baidu latitude leaves all four at 0.
                try {
                    bdLatitude = Double.parseDouble(needUpdateDto.getLatitude());
                    bdLongtitude= Double.parseDouble(needUpdateDto.getLongitude());
                    gLatitude= Double.parseDouble(needUpdateDto.getGoogleLatitude());
                    gLongtitude = Double.parseDouble(needUpdateDto.getGoogleLongitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A zero Baidu value ends the click after only the tracking call, with no
                // navigation.
                if(bdLatitude ==0 || bdLongtitude == 0){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Without usable Google coordinates, derive them from the Baidu ones.
                if(gLatitude == 0 || gLongtitude == 0){
                    double[] gcj = bdToGcj(bdLatitude, bdLongtitude);
                    gLatitude = gcj[0];
                    gLongtitude = gcj[1];
                }
                // Both starts are (0,0), which NavigationUtil treats as no origin, so the chosen
                // app receives only the destination.
                LatLng bStart =new LatLng(0,0);
                LatLng gStart =new LatLng(0,0);
                LatLng bPoint = new LatLng(bdLatitude,bdLongtitude);
                LatLng gPoint = new LatLng(gLatitude,gLongtitude);

                navigation.navigate(bStart,gStart,bPoint,gPoint);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        TextView tv_name = convertView.findViewById(R.id.dest_name);
        TextView tv_index = convertView.findViewById(R.id.tv_index);
        // The index is one-based: position 0 of 10 shows "1/10".
        setIndexText((position+1)+"/"+positions.size(),tv_index);

        tv_name.setMaxWidth(ScreenSizeUtil.screenWidthPercent(context,0.66));
        TextView tv_addr = convertView.findViewById(R.id.address);
        tv_name.setText(needUpdateDto.getResourceName());
        tv_addr.setText(needUpdateDto.getAddress());
        container.addView(convertView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return convertView;
    }

    /**
     * Baidu (BD-09) coordinates to the ones Amap and geo: take (GCJ-02), as {latitude, longitude}.
     */
    private static double[] bdToGcj(double bdLat, double bdLng) {
        // Removes the fixed 0.0065/0.006 shift, applies small sinusoidal corrections to radius and
        // angle, then converts back; for example, input (0.006, 0.0065) gives x = y = 0 and z = 0,
        // and returns {0.0, 0.0}.
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bdLng - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    /**
     * Expects text in n/m form: for "3/10", split[0] is "3" of length 1, so chars 0–1 are dark
     * grey, 1–4 (slash included) grey, and 0–2 ("3/") are set to 12 dp.
     */
    private void setIndexText(String text, TextView textView) {
        String[] split = text.split("/");
        int firstTextLength = split[0].length();
        int length = text.length();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(34,34,34)),0,firstTextLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.GRAY),firstTextLength,length,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(12,true),0,firstTextLength+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(spannableStringBuilder);
    }
}
