/*
 * Registers the "newsTips2" component key and supplies a new NewsTipsComponent as its adapter each
 * time one is created.
 */
package com.alsaria.android.lego.newstips2;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider(value = "newsTips2")
public class NewsTipsProvider extends SdkComponentBase {
    @Override
    public ComponentAdapter createFramework() {
        return new NewsTipsComponent();
    }
}
