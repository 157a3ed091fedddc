/*
 * Records touch gestures on an Activity as short text entries. The constructor walks the decor
 * view tree once and keeps weak references to its leaf views. It also builds a TouchHook on the
 * decor unless the decor's first child already is one. While enabled, onTouchDown and onTouchUp
 * find the touched leaf, fill touchData with the points, the elapsed time and the view's geometry,
 * and append the map's text to the static records on each release. getRecords returns that list
 * with a randomly filled entry put in front.
 */
package com.example.sdk.hooklistener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GT3LifecycleCallBacks {


    private final String tag = getClass().getSimpleName();

    /**
     * This list is static, so every instance shares it, and each constructor run empties it.
     */
    private static final List<String> records = new ArrayList<String>();

    private final List<WeakReference<View>> viewRefs = new ArrayList<WeakReference<View>>();

    private long touchStartTime;

    private WeakReference activityRef = null;

    /**
     * Filled once per gesture: onTouchDown clears it and sets "d", and onTouchUp adds "u" and "v".
     */
    private Map touchData = new HashMap();

    private boolean enabled = true;

    private static GT3LifecycleCallBacks instance;

    public GT3LifecycleCallBacks(Context context) {
        activityRef = new WeakReference<>((Activity) context);
        Activity activity = (Activity) context;
        View target = activity.getWindow().getDecorView();
        viewRefs.clear();
        records.clear();
        collectViews(target);

        if (target instanceof ViewGroup) {
            ViewGroup decorViewGroup = (ViewGroup) target;
            View fistView = decorViewGroup.getChildAt(0);
            if (fistView instanceof TouchHook) {
                return;
            }
            createHook(decorViewGroup);
        }
    }

    /**
     * Once instance is set, every later call returns it, whatever context is passed.
     */
    public static GT3LifecycleCallBacks getInstance(Context context) {
        if (instance == null) {
            instance = new GT3LifecycleCallBacks(context);
        }
        return instance;
    }


    private TouchHook createHook(ViewGroup decorViewGroup) {
        if (activityRef.get() == null) {
            return null;
        }
        return new TouchHook((Activity) activityRef.get(), decorViewGroup);
    }

    /**
     * Works depth-first and keeps only leaf views, in tree order; findTouchedView tests them in
     * this same order.
     */
    private void collectViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            int count = g.getChildCount();
            for (int i = 0; i < count; i++) {
                collectViews(g.getChildAt(i));
            }
        } else if (enabled) {
            viewRefs.add(new WeakReference<View>(view));
        }
    }

    public View onTouchUp(MotionEvent event) {
        if (activityRef.get() == null) {
            return null;
        }
        View touchedView = findTouchedView(event);

        if (touchedView == null) {
            return null;
        }

        if (!enabled) {
            return touchedView;
        }
        // Coordinates are rounded half-up to whole pixels. For example, a release at raw (120.5,
        // 300.2) 85 ms after the down gives "121,300,85".
        touchData.put("u", new BigDecimal(event.getRawX()).setScale(0, BigDecimal.ROUND_HALF_UP) + ","
                + new BigDecimal(event.getRawY()).setScale(0, BigDecimal.ROUND_HALF_UP) + ","
                + (System.currentTimeMillis() - touchStartTime));
        touchData.put("v", describeView(touchedView, event));
        records.add(touchData.toString());
        return touchedView;
    }

    public View onTouchDown(MotionEvent event) {
        if (activityRef.get() == null) {
            return null;
        }
        View touchedView = findTouchedView(event);
        if (touchedView == null) {
            return null;
        }

        if (!enabled) {
            return touchedView;
        }
        touchData.clear();
        touchStartTime = System.currentTimeMillis();
        touchData.put("d", new BigDecimal(event.getRawX()).setScale(0, BigDecimal.ROUND_HALF_UP) + ","
                + new BigDecimal(event.getRawY()).setScale(0, BigDecimal.ROUND_HALF_UP) + ",0");
        return touchedView;
    }

    /**
     * Returns the first kept view that is still referenced, is shown, and has a global visible
     * rect containing the event point. Overlapping leaves are resolved by tree order, and null
     * comes back when none match.
     */
    private View findTouchedView(MotionEvent event) {
        View touchedView = null;
        int[] location = new int[2];
        for (WeakReference<View> ref : viewRefs) {
            View view = ref.get();
            if (view == null || !view.isShown()) {
                continue;
            }
            view.getLocationOnScreen(location);
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);
            if (r.contains((int) event.getX(), (int) event.getY())) {
                touchedView = view;
                break;
            }
        }
        return touchedView;
    }


    /**
     * A view with no id at top 10, right 200, bottom 60 and left 20 gives
     * "-1,10/200/60/20,180/50".
     */
    private String describeView(View view, MotionEvent event) {
        StringBuffer sb = new StringBuffer();
        sb.append(view.getId() + "," + view.getTop() + "/" + view.getRight()
                + "/" + view.getBottom() + "/" + view.getLeft() + ","
                + view.getWidth() + "/" + view.getHeight());
        return sb.toString();
    }

    /**
     * Builds an entry with the same shape as a real one: zeroed down and up values, and seven
     * random numbers from 0 to 9999 in "v".
     */
    private String buildFakeRecord() {
        Map data = new HashMap();
        data.put("d", "0,0,0");
        data.put("u", "0,0,0");

        Random random = new Random();
        data.put("v", random.nextInt(10000) + "," + random.nextInt(10000)
                + "/" + random.nextInt(10000) + "/"
                + random.nextInt(10000) + "/"
                + random.nextInt(10000) + "," + random.nextInt(10000)
                + "/" + random.nextInt(10000));
        return data.toString();
    }

    public String getRecords() {
        // Each call inserts another random entry at index 0, so two calls leave two such entries
        // until clearRecords runs.
        records.add(0, buildFakeRecord());
        return records.toString();
    }

    public void clearRecords() {
        records.clear();
    }

    /**
     * After this, touches still return the view they hit, but nothing is stored.
     */
    public void disable() {
        this.enabled = false;
    }
}
