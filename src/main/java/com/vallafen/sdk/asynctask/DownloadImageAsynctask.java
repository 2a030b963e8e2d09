/*
 * All the work runs in doInBackground, off the main thread, so neither the network read nor the
 * database write blocks the UI.
 */
package com.vallafen.sdk.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.vallafen.sdk.db.ShortcutGiftDatabase;
import com.vallafen.sdk.helper.AppHelper;
import com.vallafen.sdk.model.gift.JsonGiftObject;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import okio.BufferedSink;
import okio.Okio;

/** Downloads a gift's logo into the SDK's folder and caches the gift with its logo pointing there. */
public class DownloadImageAsynctask extends AsyncTask<Void, Void, Void> {
    private JsonGiftObject gift;

    public DownloadImageAsynctask(JsonGiftObject gift, Context context) {
        this.gift = gift;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // The file is named after the package, so two gifts with the same pack share one file and
        // the later download overwrites it.
        File logo = new File(AppHelper.getSdkFolder(), gift.getPack() + ".png");
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(logo));
            sink.writeAll(Okio.source(new URL(gift.getLogo()).openStream()));
            sink.close();
        } catch (IOException e) {
            Log.e("DownloadImageAsynctask", "doInBackground: " + e.getMessage());
        }
        // This runs even when the download threw, so the cached row may point at a missing or
        // partial file.
        new ShortcutGiftDatabase().insertGift(gift, logo.getPath());
        return null;
    }
}
