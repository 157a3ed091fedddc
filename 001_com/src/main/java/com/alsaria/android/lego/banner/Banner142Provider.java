/*
 * Registers the "banner_142_375" component key and, when the framework asks for an adapter,
 * returns a new BannerComponent for it.
 */
package com.alsaria.android.lego.banner;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("banner_142_375")
public class Banner142Provider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new BannerComponent();
    }
}
