package com.alsaria.component.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the component a class provides. The build lists the annotated classes by name in
 * ComponentFactory_$$_lego, which ComponentManager asks for a name's class.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ComponentProvider {
    String value();
}
