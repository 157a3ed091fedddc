/*
 * When the module is configured with the Application, it registers SpecialActivityResolver as its
 * class locator.
 */
package com.alsaria.special;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

/**
 * 【专题】模块激活器
 */
public final class SpecialModuleActivator extends ArchmageModule {


    @Override
    protected void configure(Application app) {
        // 注册专题类名解析器
        registerLocator(new SpecialActivityResolver());
    }

}
