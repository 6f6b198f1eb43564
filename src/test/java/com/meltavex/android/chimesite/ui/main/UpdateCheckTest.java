/*
 * Robolectric tests of the update check on the main screen, for an app at version 1.0.0.
 * startWithServerVersions copies the server's seed data with changed "latest" and "minimum"
 * versions, starts the server on that copy, and signs in or relaunches. The tests then read the
 * latest dialog from ShadowDialog. Between them they check an optional update, no update and a
 * forced one.
 */
package com.meltavex.android.chimesite.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.mine.ProfileSteps;
import com.meltavex.android.chimesite.widget.VersionUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The update check on the main screen; the server's app versions decide (the app is 1.0.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends AppTestBase {

    /**
     * Starts a server whose data names these latest and minimum versions, then signs in (or, with
     * a stored session, starts the app again).
     */
    private static void startWithServerVersions(String latest, String minimum) throws IOException {
        // Reads the seed data from the project's stubs folder and changes only the two fields
        // under "app", leaving the rest of the data as seeded.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/standin/server/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("app").addProperty("latest", latest);
        data.getAsJsonObject("app").addProperty("minimum", minimum);
        File file = File.createTempFile("chimesite-data", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The property points to the temporary copy only while startServer runs. The finally
        // clause clears it even if the start throws, so later starts are not affected.
        System.setProperty("chimesite.data", file.getPath());
        try {
            AppDriver.startServer();
        } finally {
            System.clearProperty("chimesite.data");
        }
        // Earlier dialogs are cleared so that updateDialog and the null check see only dialogs
        // from this start.
        ShadowDialog.reset();
        // A stored user_id of -1, the default, means no session is stored, so the app needs a
        // sign-in. Otherwise the app is launched again and the test waits for its first activity.
        if (ProfileSteps.prefs().getLong("user_id", -1L) == -1L) {
            AppDriver.signIn("emma@example.com", "buyer123");
        } else {
            AppDriver.launch();
            AppDriver.next(10_000);
        }
    }

    /** The dialog the server's answer to the update check brings up. */
    private static Dialog updateDialog() {
        // The dialog comes up only after the server answers the update check, so this polls for
        // the latest dialog.
        AppDriver.waitFor("the update dialog", 10_000, () -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anOptionalUpdateShowsTheDialogWhoseOkOpensTheUpdatePage() throws IOException {
        // Latest is above 1.0.0 and minimum equals it, so the update is optional.
        startWithServerVersions("1.1.0", "1.0.0");
        Dialog dialog = updateDialog();
        assertTrue(dialog instanceof VersionUpdateDialog);
        assertTrue(dialog.isShowing());
        assertEquals("A new version is available", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ProfileSteps.forgetStarted();
        dialog.findViewById(R.id.btn_ok).performClick();
        AppDriver.pump(50);
        Intent page = AppDriver.nextIntent(5_000);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith("https://play.google.com/store/apps/details?id="));

        // An optional update can be dismissed. Cancel is shown and closes the dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_cancel).performClick();
        AppDriver.pump(50);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noUpdateShowsNothingAndAForcedOneCannotBeDismissed() throws IOException {
        // Latest equals the app's version, so after 500 pumped nothing is shown.
        startWithServerVersions("1.0.0", "1.0.0");
        AppDriver.pump(500);
        assertNull(ShadowDialog.getLatestDialog());

        // The second call finds the session stored by the first sign-in and relaunches. Minimum
        // 1.1.0 is above 1.0.0, which makes the update forced.
        startWithServerVersions("1.2.0", "1.1.0");
        Dialog forced = updateDialog();
        assertTrue(forced instanceof VersionUpdateDialog);
        assertEquals(View.GONE, forced.findViewById(R.id.btn_cancel).getVisibility());
        // In the forced dialog, Cancel is GONE, and a back press leaves the dialog showing.
        forced.onBackPressed();
        AppDriver.pump(50);
        assertTrue(forced.isShowing());
    }
}
