/*
 * One gallery bucket, holding its display name, an image count that starts at zero, and its
 * images.
 */
package com.alsaria.travelnote.travel.bean;

import java.util.List;

public class TravelBucketModel {

    public int count = 0;
    public String bucketName;
    public List<TravelBucketItemModel> imageList;

}
