package com.alsaria.android.archmage.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a page with its route path "/module/Page"; the module's ClassLocator resolves the same key.
 */
@Retention(RetentionPolicy.CLASS)
@java.lang.annotation.Target(ElementType.TYPE)
public @interface Target {
    String path();
}
