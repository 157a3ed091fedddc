/*
 * Registers the component under the key prodRcmd6 and forwards host lifecycle calls to the
 * SpecialContainerView it creates. Stopping pauses the countdown, resuming restarts it, and
 * detaching releases its handler.
 */
package com.alsaria.android.lego.prodrcmd6;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd6")
public class ProdRcmd6Provider extends SdkComponentBase {
    private SpecialContainerView component;
    @Override
    public ComponentAdapter createFramework() {
        component = new SpecialContainerView();
        return component;
    }

    @Override
    public void onStop() {
        // The null checks cover lifecycle calls that arrive before createFramework.
        if(component != null){
            component.setPaused(true);
        }
    }

    @Override
    public void onResume(){
        if (component != null){
            component.setPaused(false);
        }
    }


    @Override
    public void onDetach() {
        if (component != null) {
            component.release2();
        }
    }

}
