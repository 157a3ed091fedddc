/*
 * Value holder filled by CardStackConfig.computeTransforms and read by
 * SpecialLayoutManager.applyTransforms; scale and alpha fields left unset stay 0.
 */
package com.alsaria.android.lego.prodrcmd6;

public class CardTransform {
    //水平偏移
    private int translationX;
    private int translateY;
    private float scaleX;
    private float scaleY;
    /**
     * Stack depth: 0 is the top card and higher values lie further beneath; the layout manager
     * maps it to adapter position itemCount - level - 1.
     */
    private int level;
    /**
     * SpecialLayoutManager skips an alpha of exactly 0, so 0 leaves the view's current alpha in
     * place.
     */
    private float alpha;//透明度
    /**
     * Copy of the config mode; only style 2 makes the layout manager apply scaleX.
     */
    private int style;

    public int getTranslationX() {
        return translationX;
    }

    public void setTranslationX(int translationX) {
        this.translationX = translationX;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }


    public float getScaleX() {
        return scaleX;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return "TanTanBean{" +
                "translateY=" + translateY +
                ", scaleX=" + scaleX +
                ", scaleY=" + scaleY +
                ", level=" + level +
                '}';
    }
}
