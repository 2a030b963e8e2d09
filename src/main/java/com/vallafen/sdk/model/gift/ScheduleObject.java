/*
 * One schedule entry from the gift list response, holding only its display type.
 */
package com.vallafen.sdk.model.gift;

public class ScheduleObject {
    private String displayType;

    public String getDisplayType() {
        return displayType;
    }
}
