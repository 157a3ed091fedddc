/*
 * Annotated with the "headline1" key, this provider returns a new HeadlineComponent from each
 * createFramework call.
 */
package com.alsaria.android.lego.headline;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("headline1")
public class HeadlineProvider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new HeadlineComponent();
    }
}
