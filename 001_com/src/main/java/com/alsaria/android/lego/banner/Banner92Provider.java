/*
 * Registers "banner_92_375" and supplies a Banner92Component whose createView is overridden with
 * the same layout the base class already inflates, so the two behave alike. Each createFramework
 * call builds a new instance and overwrites the component field with it.
 */
package com.alsaria.android.lego.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsaria.android.lego.R;
import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("banner_92_375")
public class Banner92Provider extends SdkComponentBase {
    private Banner92Component component;
    @Override
    public ComponentAdapter createFramework() {
        component = new Banner92Component(){

            @Override
            public View createView(ViewGroup parent, int viewType) {
                return LayoutInflater.from(context).inflate(R.layout.nearby_component_banner92, parent, false);
            }
        };
        return component;
    }
}
