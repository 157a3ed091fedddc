// Stand-in for the Baidu map SDK (2.x API), which no registry serves: draws the user's position,
// taken from the location setting (com.baidu.location.LocationSetting) once enabled.
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import com.baidu.location.LocationSetting;

public class MyLocationOverlay extends Overlay {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GeoPoint myLocation;

    public MyLocationOverlay(Context context, MapView mapView) {
        paint.setColor(Color.BLUE);
    }

    public boolean enableMyLocation() {
        double[] position = LocationSetting.position();
        myLocation = new GeoPoint((int) (position[0] * 1e6), (int) (position[1] * 1e6));
        return true;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (!shadow && myLocation != null) {
            Point p = mapView.getProjection().toPixels(myLocation, null);
            canvas.drawCircle(p.x, p.y, 12, paint);
        }
    }
}
