package com.alsaria.route.ns.gallery;

/**
 * Fed by RotateGestureDetector with angle deltas, not absolute angles.
 */
interface RotateListener {
    /**
     * Called on rotation event
     *
     * @param rotation - degrees rotated since the previous event (+ clock-wise, - counter clock-wise)
     * @param px       - pivot X (the coordinate around which user rotates his fingers)
     * @param py       - pivot Y
     */
    void onRotate(float rotation, float px, float py);
}
