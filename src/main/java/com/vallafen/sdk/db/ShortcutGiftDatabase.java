/*
 * Caches gifts in the "gift" table of gift.db in the SDK folder so lists can be read back without
 * the server. Each method opens the database, creating the table if it is missing, and closes it
 * before returning. The table has no key, so inserting the same gift twice stores two rows.
 */
package com.vallafen.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallafen.sdk.helper.AppHelper;
import com.vallafen.sdk.model.gift.JsonGiftObject;

import java.io.File;
import java.util.ArrayList;

public class ShortcutGiftDatabase {
    private SQLiteDatabase open() {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(AppHelper.getSdkFolder(), "gift.db"), null);
        database.execSQL("CREATE TABLE IF NOT EXISTS gift (pack TEXT, title TEXT, description TEXT, logo TEXT, link TEXT, displayType TEXT, banner TEXT)");
        return database;
    }

    public void deleteAllDataGift() {
        SQLiteDatabase database = open();
        database.delete("gift", null, null);
        database.close();
    }

    /**
     * The logo column gets the path passed in, not gift.getLogo(), so the row can point at a
     * downloaded file.
     */
    public void insertGift(JsonGiftObject gift, String logo) {
        SQLiteDatabase database = open();
        database.execSQL("INSERT INTO gift VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{gift.getPack(), gift.getTitle(), gift.getDescription(), logo, gift.getLink(), gift.getDisplayType(), gift.getBanner()});
        database.close();
    }

    public ArrayList<JsonGiftObject> getGiftByType(String displayType) {
        ArrayList<JsonGiftObject> gifts = new ArrayList<>();
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery("SELECT * FROM gift WHERE displayType = ?", new String[]{displayType});
        // Columns are read by position, so the CREATE TABLE order must match the JsonGiftObject
        // constructor's parameter order. When no row matches, the result is an empty list.
        while (cursor.moveToNext())
            gifts.add(new JsonGiftObject(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
        cursor.close();
        database.close();
        return gifts;
    }
}
