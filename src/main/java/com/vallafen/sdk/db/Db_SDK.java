/*
 * Keeps one AdsApp record per package in the "app" table of sdk.db in the SDK folder. Each call
 * opens the database, creates the table if it is missing and closes it again, so no connection is
 * held between calls.
 */
package com.vallafen.sdk.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallafen.sdk.helper.AppHelper;
import com.vallafen.sdk.model.ads.AdsApp;

import java.io.File;

public class Db_SDK {
    private SQLiteDatabase open() {
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(AppHelper.getSdkFolder(), "sdk.db"), null);
        database.execSQL("CREATE TABLE IF NOT EXISTS app (pack TEXT PRIMARY KEY, name TEXT, logo TEXT, isShowing TEXT)");
        return database;
    }

    public AdsApp getAppFromPackage(String pack) {
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery("SELECT name, logo, isShowing FROM app WHERE pack = ?", new String[]{pack});
        // An unknown package still returns a record, with a null name and logo and isShowing set
        // to "0".
        AdsApp app = cursor.moveToFirst() ? new AdsApp(pack, cursor.getString(0), cursor.getString(1), cursor.getString(2)) : new AdsApp(pack, null, null, "0");
        cursor.close();
        database.close();
        return app;
    }

    public void saveApp(AdsApp app) {
        SQLiteDatabase database = open();
        // INSERT OR REPLACE on the pack key overwrites an earlier record. The values follow the
        // column order pack, name, logo, isShowing.
        database.execSQL("INSERT OR REPLACE INTO app VALUES (?, ?, ?, ?)", new Object[]{app.getPack(), app.getName(), app.getLogo(), app.getIsShowing()});
        database.close();
    }
}
