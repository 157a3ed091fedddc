/*
 * Serializable photo record with capture metadata and a remote imgUrl; localPath holds a device
 * file path.
 */
package com.alsaria.travelnote.fuck.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = 1L;
    public String camera = "";
    public String imgTime = "";
    public String imgUrl = "";
    public String latitude = "";
    public String longitude = "";
    public String memo = "";
    public String segmentId = "";
    
    /**
     * Takes effect only when Gson is built with excludeFieldsWithoutExposeAnnotation; then
     * localPath is the only field Gson reads or writes.
     */
    @Expose(deserialize = true)
    public String localPath = "";
    
    
    public Image(){ }
    
    public Image(String imgUrl,String localPath){
        this.imgUrl = imgUrl;
        this.localPath = localPath;
    }
    
}
