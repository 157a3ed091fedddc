/*
 * Pairs an image URL with an int key; compareTo orders by descending i, so 5 sorts before 2.
 */
package com.alsaria.travelnote.travel.bean;

import androidx.annotation.NonNull;

public class TravelImageSortModel implements Comparable<TravelImageSortModel> {

    public String imageUrl;
    public int i;

    @Override
    public int compareTo(@NonNull TravelImageSortModel o) {
        return o.i - this.i;
    }
}
