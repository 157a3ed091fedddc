package com.alsaria.share;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;
import com.alsaria.android.share.pbc.service.ShareProvider;
import com.alsaria.android.share.pbc.service.share.ShareService;

public final class Activator_$$_ extends ArchmageModule {
  /**
   * This registers ShareServiceImpl as the ShareProvider and the ShareService and adds the share boot task group when
   * the module is configured.
   */
  @Override protected void configure(Application mainApplication) {
    /* configure service providers and task-group */
    ShareServiceImpl shareService = new ShareServiceImpl();
    registerService(ShareProvider.class, shareService);
    registerService(ShareService.class, shareService);

    registerTaskGroup(new ShareBootModule());
  }
}
