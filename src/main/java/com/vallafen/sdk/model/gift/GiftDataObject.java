/*
 * Body of the gift list response, filled by Gson from arrGiftObject and arrSchedule. A field
 * missing from the JSON stays null.
 */
package com.vallafen.sdk.model.gift;

import java.util.ArrayList;

public class GiftDataObject {
    private ArrayList<JsonGiftObject> arrGiftObject;
    private ArrayList<ScheduleObject> arrSchedule;

    public ArrayList<JsonGiftObject> getArrGiftObject() {
        return arrGiftObject;
    }

    public ArrayList<ScheduleObject> getArrSchedule() {
        return arrSchedule;
    }
}
