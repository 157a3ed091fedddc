package com.tellevio.android.model;

import java.util.List;

/**
 * The bottom tabs' icons and the tab bar's background images (one per channel type).
 */
public class NewTabModel {
    public List<MainTabModel.DataBean> iconList;
    public List<BgImg> bgImgList;

    public static class BgImg {
        public String channelType;
        public String imageUrl;
    }
}
