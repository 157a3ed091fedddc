/*
 * ORMLite entity for a travel note's been or want mark. It is keyed by travelId and type joined
 * with '_', so saving the same pair again hits the same row.
 */
package com.alsaria.storage.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 游记"去过"(type 1)/"想去"(type 2)的本地记录, 每篇游记每种类型一行.
 */
@DatabaseTable(tableName = "BEEN_OR_WANT")
public class BeenOrWant implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = "KEY", id = true)
    private String key;

    @DatabaseField(columnName = "TRAVEL_ID", index = true)
    private String travelId;

    @DatabaseField(columnName = "TYPE")
    private int type;

    /** ORMLite */
    public BeenOrWant() {
    }

    public BeenOrWant(String travelId, int type) {
        // For example, travelId "42" with type 2 gives key "42_2".
        this.key = travelId + "_" + type;
        this.travelId = travelId;
        this.type = type;
    }

    public String getTravelId() {
        return travelId;
    }

    public int getType() {
        return type;
    }
}
