/*
 * Groups photos under an album name with a photo count that starts at zero.
 */
package com.alsaria.travelnote.travel.bean;

import com.alsaria.travelnote.storage.PhotoBean;

import java.util.List;

public class AlbumBean {

    public String albumName;
    public int count = 0;
    public List<PhotoBean> photos;

}
