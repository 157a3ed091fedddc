/*
 * Registers this component under the key "prodRcmd3" and hands its work to a ProdRcmd3View.
 * Creation returns a new view, activity results go to the framework object cast to that view, and
 * reloading calls release() on the adapter.
 */
package com.alsaria.android.lego.holidayrcmd;

import android.content.Intent;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("prodRcmd3")
public class ProdRcmd3Component extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new ProdRcmd3View();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((ProdRcmd3View) framework).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onReload() {
        getAdapter().release();
    }
}
