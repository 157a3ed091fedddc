/*
 * Single-method callback that receives one element of type Element.
 */
package com.alsaria.android.archmage.runtime;

interface ElementConsumer<Element> {
    void accept(Element element);
}
