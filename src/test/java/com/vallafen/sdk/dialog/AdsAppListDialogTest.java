/*
 * Checks that AdsAppListDialog lists the apps from its "list" extra in order, and that tapping a
 * row opens the store page for that app's package.
 */
package com.vallafen.sdk.dialog;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallafen.sdk.ServerTest;
import com.vallafen.sdk.model.ads.AdsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsAppListDialogTest extends ServerTest {
    @Test
    public void listsTheAppsHandedInAndOpensTheirStorePage() {
        ArrayList<AdsApp> apps = new ArrayList<>(asList(new AdsApp("a", "A", "", "1"), new AdsApp("b", "B", "", "1")));
        Intent intent = new Intent(app, AdsAppListDialog.class).putParcelableArrayListExtra("list", apps);
        AdsAppListDialog dialog = Robolectric.buildActivity(AdsAppListDialog.class, intent).setup().get();
        assertEquals(asList("A", "B"), rowTitles(dialog.recyclerView));
        dialog.recyclerView.getChildAt(1).performClick();
        assertEquals("market://details?id=b", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
