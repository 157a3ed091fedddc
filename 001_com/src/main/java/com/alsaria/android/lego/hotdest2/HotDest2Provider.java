/*
 * Registers the component under the "hotDest2" key and returns a new HotDest2Component on each
 * createFramework call.
 */
package com.alsaria.android.lego.hotdest2;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider(value = "hotDest2")
public class HotDest2Provider extends SdkComponentBase {

  @Override
  public ComponentAdapter createFramework() {
    return new HotDest2Component();
  }
}
