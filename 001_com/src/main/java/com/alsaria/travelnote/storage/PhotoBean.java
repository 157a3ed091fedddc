/*
 * Serializable, sortable photo record whose identity is imagePath alone. Both equals and hashCode
 * use it, so two objects for the same path match in sets and lists even if their other fields
 * differ.
 */
package com.alsaria.travelnote.storage;

import android.text.TextUtils;

import java.io.Serializable;

public class PhotoBean implements Serializable, Comparable<PhotoBean> {
    private static final long serialVersionUID = 1L;
    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public String photoName; //文件名字
    public String compressedPath; //圧縮された写真のパス
    public boolean isSelected = false; //是否选择
    public int type;
    public String desc; //图片描述
    public long selectedTime; //添加照片的时间
    public String date; //添加照片的日期
    public String uploadStatus; //图片上传状态

    @Override
    public int compareTo(PhotoBean another) {
        // Unselected photos sort before selected ones, and within each group the smaller
        // selectedTime comes first. For example, unselected at 9 precedes selected at 2, and
        // selected at 2 precedes selected at 5.
        if (isSelected == another.isSelected) {
            return Long.compare(selectedTime, another.selectedTime);
        } else {
            return isSelected ? 1 : -1;
        }
    }

    @Override
    public String toString() {
        return "PhotoBean{" +
                "imageId='" + imageId + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", isSelected=" + isSelected +
                ", type=" + type +
                ", desc='" + desc + '\'' +
                ", selectedTime=" + selectedTime +
                ", date='" + date + '\'' +
                '}';
    }


    @Override
    public boolean equals(Object object) {
        return object instanceof PhotoBean &&
                android.text.TextUtils.equals(imagePath, ((PhotoBean) object).imagePath);
    }

    @Override
    public int hashCode() {
        return imagePath == null ? 0 : imagePath.hashCode();
    }

    /**
     * Copies only the selection and description state. Ids, paths, photoName, compressedPath and
     * uploadStatus keep their current values on this object.
     */
    public void copyStatusFrom(PhotoBean photo) {
        isSelected = photo.isSelected;
        type = photo.type;
        desc = photo.desc;
        date = photo.date;
        selectedTime = photo.selectedTime;
    }
}
