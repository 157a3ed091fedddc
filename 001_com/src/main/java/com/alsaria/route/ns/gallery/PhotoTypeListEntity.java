/*
 * One photo category: a code, a display name and its photo list, serializable so it can travel
 * inside IndexWrap through an Intent bundle.
 */
package com.alsaria.route.ns.gallery;

import com.alsaria.route.ns.bean.ProductPhotosDTO;

import java.io.Serializable;
import java.util.List;

public class PhotoTypeListEntity implements Serializable{
    /**
     * Code "1" nests images one level deeper, under each photo's sub-resource photos.
     */
    public String type;
    public String typeName;
    public List<ProductPhotosDTO> data;

    public PhotoTypeListEntity(String type, String typeName, List<ProductPhotosDTO> data) {
        this.type = type;
        this.typeName = typeName;
        this.data = data;
    }

    public static PhotoTypeListEntity newInstance(String type0, String typeName0, List<ProductPhotosDTO> data0){
        return new PhotoTypeListEntity(type0,typeName0,data0);
    }
}
