/*
 * Turns a card count into per-card layout values for a stacked-card RecyclerView. For at most
 * visibleCount top items it builds one CardTransform each, with a stack level, horizontal offset,
 * scale and alpha chosen by mode. bindPage builds one per page and shares it between
 * SpecialLayoutManager and SpecialTouchCallback. SpecialLayoutManager applies the transforms at
 * layout time. SpecialTouchCallback reads visibleCount, spacing and mode to animate the cards
 * during a swipe.
 */
package com.alsaria.android.lego.prodrcmd6;

import java.util.ArrayList;
import java.util.List;

public class CardStackConfig {
    /**
     * Overwritten by the constructor; bindPage passes at most 4.
     */
    private int visibleCount = 4;
    private float scaleStep = 0.05f;
    private int initialSpacing = 100;
    /**
     * Horizontal step between stacked cards in pixels; initialSpacing receives the same
     * constructor value.
     */
    private int spacing = 100;
    private float scaleFactor = 0.03f;
    private float fadeFactor = 0.05f;
    private int mode;

    public CardStackConfig(int len, int spacing, int mode) {
        this.visibleCount = len;
        this.initialSpacing = spacing;
        this.spacing = spacing;
        this.mode = mode;
    }

    /**
     * 卡片个数，默认为4个
     */
    public int getVisibleCount() {
        return this.visibleCount;
    }


    /**
     * 卡片间重叠的间隙，默认为100px
     */
    public int getSpacing() {
        return this.spacing;
    }

    /**
     * Returns transforms ordered deepest card first and top card (level 0) last, which is also the
     * order SpecialLayoutManager adds the views in. Example: itemCount 6 with visibleCount 4 gives
     * start 2 and levels 3, 2, 1, 0 for items 2 to 5; itemCount 2 gives levels 1, 0.
     */
    public List<CardTransform> computeTransforms(int itemCount) {
        //数据滑动的那个位置，传过来都会是第一个
        //如果item count大于可见的数量，则开始的位置从剩下的不够可见个数的后面开始
        int startPosition = itemCount < this.visibleCount ? 0 : itemCount - this.visibleCount;

        List cardTransforms = new ArrayList();
        for (int i = startPosition; i < itemCount; ++i) {
            CardTransform cardTransform = new CardTransform();
            int stackIndex = itemCount - i - 1;
            //设置层级
            cardTransform.setLevel(stackIndex);
            cardTransform.setStyle(mode);
            if (stackIndex >= 0) {
                if (stackIndex < this.visibleCount) {//可见的
                    // Fallback offset for level 0 and for modes other than 0 and 1;
                    // SpecialLayoutManager ignores the offset of the level 0 card. In mode 0 with
                    // spacing 15, levels 1, 2 and 3 get 15, 25 and 40.
                    int translationX = this.spacing;
                    if (mode == 0) {
                        if (stackIndex == 1) {
                            translationX = this.spacing * stackIndex;
                        } else if (stackIndex >= 2) {
                            translationX = this.spacing * stackIndex - 5;
                        }
                    }
                    if (mode == 1) {
                        if (stackIndex == 1) {
                            translationX = this.spacing * stackIndex;
                        } else if (stackIndex >= 2) {
                            translationX = this.spacing * stackIndex - 5;
                        }
                        // Mode 1 mirrors the mode 0 offsets, so the cards beneath stick out on the
                        // opposite side.
                        translationX = -translationX;
                    }
                    cardTransform.setTranslationX(translationX);
                    // Mode 2 drops the horizontal offset and stretches deeper cards wider, while
                    // the shared block below makes them shorter.
                    if (mode == 2) {
                        cardTransform.setTranslationX(0);
                        if (stackIndex == 1) {
                            cardTransform.setScaleY(0.9f);
                            cardTransform.setScaleX(1.03f);
                        } else if (stackIndex == 2) {
                            cardTransform.setScaleY(0.85f);
                            cardTransform.setScaleX(1.045f);

                        } else if (stackIndex > 2) {
                            cardTransform.setScaleY(0.8f);
                            cardTransform.setScaleX(1.06f);
                        }
                    }
                    // Applies in every mode; the top card gets neither value here and keeps 0,
                    // which SpecialLayoutManager replaces with full size and opacity.
                    if (stackIndex == 1) {
                        //设置透明度
                        cardTransform.setAlpha(0.5f);
                        cardTransform.setScaleY(0.9f);
                    } else if (stackIndex == 2) {
                        //设置透明度
                        cardTransform.setAlpha(0.3f);
                        cardTransform.setScaleY(0.85f);
                    } else if (stackIndex > 2) {
                        //设置透明度
                        cardTransform.setAlpha(0.01f);
                        cardTransform.setScaleY(0.8f);
                    }
                } else {//不可见的
                    cardTransform.setTranslationX(this.spacing * (stackIndex - 1));
                    cardTransform.setTranslateY(this.initialSpacing * (stackIndex - 1));
                    cardTransform.setScaleX(1 - this.scaleStep * (float) (stackIndex - 1));
                    cardTransform.setScaleY(1 - this.scaleStep * (float) (stackIndex - 1));
                }
            }
            cardTransforms.add(cardTransform);
        }
        return cardTransforms;
    }

    /**
     *     模式（0：正向偏移；1：反向偏移；2：横向缩放，不偏移）
     */
    public int getMode(){
        return mode;
    }
}
