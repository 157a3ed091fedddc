/*
 * Registers ThemeNav3Component under the key "themeNav3"; each createFramework call returns a new
 * instance.
 */
package com.alsaria.android.lego.themenav3;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("themeNav3")
public class ThemeNav3Provider extends SdkComponentBase {

	@Override
	public ComponentAdapter createFramework() {
		return new ThemeNav3Component();
	}
}
