/*
 * One gift, either filled by Gson from the gift list response or built from a gift.db row. The
 * constructor takes its values in the gift table's column order, which getGiftByType relies on. A
 * field absent from the JSON, such as banner in the tests, stays null.
 */
package com.vallafen.sdk.model.gift;

public class JsonGiftObject {
    private String pack;
    private String title;
    private String description;
    private String logo;
    private String link;
    private String displayType;
    private String banner;

    public JsonGiftObject(String pack, String title, String description, String logo, String link, String displayType, String banner) {
        this.pack = pack;
        this.title = title;
        this.description = description;
        this.logo = logo;
        this.link = link;
        this.displayType = displayType;
        this.banner = banner;
    }

    public String getPack() {
        return pack;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public String getLink() {
        return link;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getBanner() {
        return banner;
    }
}
