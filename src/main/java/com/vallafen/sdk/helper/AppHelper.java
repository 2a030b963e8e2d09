/*
 * Small static helpers: a connectivity check, the shared SDK storage folder, and opening a link in
 * another app.
 */
package com.vallafen.sdk.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class AppHelper {
    public static boolean isOnline(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static File getSdkFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "VallafenSDK");
        // mkdirs returns false when the folder already exists. That result is ignored, and the
        // folder is returned either way.
        folder.mkdirs();
        return folder;
    }

    public static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Starting an activity from a context that is not an Activity, such as the application,
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
