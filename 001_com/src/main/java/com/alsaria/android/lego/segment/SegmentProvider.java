/*
 * Supplies the component registered as "segment1", returning a new SegmentView from each
 * createFramework call.
 */
package com.alsaria.android.lego.segment;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("segment1")
public class SegmentProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new SegmentView();
    }
}
