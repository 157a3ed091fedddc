/*
 * Registers the adapter under the "imageHot" key and builds a new ImageHotAdapter each time the
 * framework asks for one.
 */
package com.alsaria.android.lego.imageHot;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

/**
 * 图片热区控件
 */
@ComponentProvider("imageHot")
public class ImageHotProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new ImageHotAdapter();
    }
}
