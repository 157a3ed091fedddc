/*
 * A serializable record of one gallery image, with its file path, thumbnail path and index, whose
 * equality rests only on the image path.
 */
package com.alsaria.travelnote.travel.bean;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;

public class TravelBucketItemModel implements Serializable{

    private static final long serialVersionUID = 1L;
    public String imagePath;
    public String thumbnailPath;
    public int imageIndex;

    @Override
    public boolean equals(Object object){
        if(this == object){
            return true;
        }
        if(object instanceof TravelBucketItemModel){
            TravelBucketItemModel temp = (TravelBucketItemModel) object;
            // Both paths must be non-empty for a match, so two distinct items whose paths are null
            // or empty are never equal.
            if(!StringUtils.isEmpty(temp.imagePath) && !StringUtils.isEmpty(this.imagePath)){
                return temp.imagePath.equals(this.imagePath);
            }
        }
        return false;
    }

}
