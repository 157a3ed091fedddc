// Stand-in for the Qiyu customer-service SDK, which no registry serves: the action panel's
// picture-from-album entry.
package com.qiyukf.unicorn.api.customization.action;

public class AlbumAction extends BaseAction {
    public AlbumAction(int iconResId, int titleResId) {
        super(iconResId, titleResId);
    }
}
