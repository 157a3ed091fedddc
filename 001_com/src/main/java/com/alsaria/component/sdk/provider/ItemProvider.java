/*
 * Subclasses supply a list of Items, each pairing a name with the Payload data that item renders.
 */
package com.alsaria.component.sdk.provider;

import com.alsaria.component.sdk.model.Payload;

import java.util.List;

/**
 * 用户填写具体的实际数据
 * 供后面生成统一的 Component
 */
public abstract class ItemProvider {

    public static class Item {
        public Item(String name, Payload payload) {
            this.name = name;
            this.payload = payload;
        }

        public String name;
        public Payload payload;
    }

    public abstract List<ItemProvider.Item> getItems();
}
