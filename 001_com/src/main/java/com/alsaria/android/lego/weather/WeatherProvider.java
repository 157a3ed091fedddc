/*
 * Registers WeatherComponent with the component framework under the key "weather1", and
 * createFramework returns a new instance.
 */
package com.alsaria.android.lego.weather;

import com.alsaria.android.lego.SdkComponentBase;
import com.alsaria.component.annotation.ComponentProvider;
import com.alsaria.component.sdk.framework.ComponentAdapter;

@ComponentProvider("weather1")
public class WeatherProvider extends SdkComponentBase {

    @Override
    public ComponentAdapter createFramework() {
        return new WeatherComponent();
    }
}
