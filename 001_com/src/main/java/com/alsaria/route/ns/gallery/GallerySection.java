/*
 * Describes one row of the full-photo list: viewType picks its layout, title is shown for heading
 * and footer rows, and image rows carry pictures plus typeIndex and startIndex, which
 * SuperPhotosAdapter passes into each image click.
 */
package com.alsaria.route.ns.gallery;

import com.alsaria.route.ns.bean.NsProductImageDTO;

import java.util.List;

public class GallerySection {
    public int viewType;//类型
    public String title;//标题
    public int typeIndex;//氛围或者户型索引
    public int startIndex;//图片开始索引
    public List<NsProductImageDTO> pictures;

    public GallerySection() {
    }
    public GallerySection(int viewType, String title) {
        this.viewType = viewType;
        this.title = title;
    }

    public GallerySection(int viewType, String title, List<NsProductImageDTO> pictures) {
        this.viewType = viewType;
        this.title = title;
        this.pictures = pictures;
    }
}
