/*
 * Serializable pair of a label and its content text, both public and given to the constructor.
 */
package com.alsaria.resource.ticket;

import java.io.Serializable;

public class ScenicSpots implements Serializable {
    public String label;
    public String content;

    public ScenicSpots(String label, String content) {
        this.label = label;
        this.content = content;
    }
}
