package com.alsaria.android.main;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.android.main.lvmmtj.LvmmTjActivity;
import com.alsaria.android.main.message.MessageCenterActivity;
import com.alsaria.android.main.message.travelassistant.ui.ShipTravelAssistantDetailActivity;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantDetailActivity;

public final class MainActivityResolver implements ClassLocator {
    @Override
    public Class<?> resolveClass(String className) {
        if ("LvmmTjActivity".equals(className)) {
            return LvmmTjActivity.class;
        }
        if ("MessageCenterActivity".equals(className)) {
            return MessageCenterActivity.class;
        }
        if ("ShipTravelAssistantDetailActivity".equals(className)) {
            return ShipTravelAssistantDetailActivity.class;
        }
        if ("TravelAssistantDetailActivity".equals(className)) {
            return TravelAssistantDetailActivity.class;
        }
        return null;
    }

    @Override
    public String getName() {
        return "main";
    }
}
