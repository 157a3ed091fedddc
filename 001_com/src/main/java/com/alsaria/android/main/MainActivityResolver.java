package com.alsaria.android.main;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.android.main.lvmmtj.LvmmTjActivity;
import com.alsaria.android.main.message.MessageCenterActivity;
import com.alsaria.android.main.message.travelassistant.ui.ShipTravelAssistantDetailActivity;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantDetailActivity;
import com.alsaria.ship.activity.OrderContactActivity;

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
        if ("OrderContactActivity".equals(className)) {
            return OrderContactActivity.class;
        }
        return null;
    }

    @Override
    public String getName() {
        return "main";
    }
}
