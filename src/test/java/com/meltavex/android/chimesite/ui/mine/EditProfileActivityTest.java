/*
 * Drives the edit-profile screen under Robolectric against the server AppDriver starts. Each test
 * signs in as the same lead, opens the profile tab and taps its header row to reach the screen.
 * The main field keeps the main activity so a test can still read the profile tab after the edit
 * screen finishes. Saves are checked twice: on the account the server stored and on the tab. The
 * avatar test walks the storage permission, the picker's result and the drawn photo in turn.
 */
package com.meltavex.android.chimesite.ui.mine;

import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.lastToast;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.openProfileTab;
import static com.meltavex.android.chimesite.ui.mine.ProfileSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.meltavex.android.chimesite.AppDriver;
import com.meltavex.android.chimesite.AppTestBase;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.ui.feeds.Feeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/** Edit profile, opened from the profile tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditProfileActivityTest extends AppTestBase {

    /**
     * Set by openEditProfile or by a test itself, and read after the edit screen has finished to
     * check the profile tab it returns to.
     */
    private Activity main;

    /**
     * Returns the edit screen only once et_name shows the fetched name, so callers can type over
     * filled fields instead of racing the load.
     */
    private Activity openEditProfile() {
        AppDriver.startServer();
        main = AppDriver.signIn("emma@example.com", "buyer123");
        openProfileTab(main);
        // Drops the intents and toasts recorded so far, so the screen taken next is the one this
        // tap starts.
        ProfileSteps.forgetStarted();
        AppDriver.view(main, R.id.layout_profile).performClick();
        Activity edit = AppDriver.next(5_000);
        AppDriver.waitFor("the profile", 5_000, () -> text(edit, R.id.et_name).equals("Emma Stone"));
        return edit;
    }

    /**
     * Found by its visible text "Save", not by an id, so a change to that label breaks every test
     * here.
     */
    private static TextView save(Activity edit) {
        return AppDriver.byText(edit.getWindow().getDecorView(), "Save");
    }

    @Test
    public void aChangeIsSavedWithTheNameSplitAndShowsOnTheProfile() {
        Activity edit = openEditProfile();
        assertEquals("6505550123", text(edit, R.id.et_phone));
        assertEquals("emma@example.com", text(edit, R.id.tv_email));
        // Surrounding and doubled spaces are removed, and the name splits at its first gap: " Emma
        // Rose Stone " is saved as first "Emma" and last "Rose Stone", and the tab shows "Emma
        // Rose Stone".
        AppDriver.type(edit, R.id.et_name, " Emma  Rose Stone ");
        AppDriver.type(edit, R.id.et_phone, "6505550199");
        save(edit).performClick();
        // The screen finishing is the only sign that the save went through, so it is waited for
        // before the server is read.
        AppDriver.waitFor("the save", 10_000, edit::isFinishing);

        JsonObject account = AppDriver.server().account("emma@example.com");
        assertEquals("Emma", account.get("firstName").getAsString());
        assertEquals("Rose Stone", account.get("lastName").getAsString());
        assertEquals("6505550199", account.get("phoneNumber").getAsString());
        // The tab refreshes on its own time after the edit screen closes, hence a wait rather than
        // a plain assert.
        AppDriver.waitFor("the profile tab", 5_000, () -> text(main, R.id.tv_name).equals("Emma Rose Stone"));
        assertEquals("Phone: 6505550199", text(main, R.id.tv_phone));
    }

    @Test
    public void saveIsOffWhileAFieldIsEmptyAndUnchangedValuesAreNotSent() {
        Activity edit = openEditProfile();
        TextView save = save(edit);
        // Both fields start filled from the profile, so Save starts enabled.
        assertTrue(save.isEnabled());
        // A name of spaces only counts as empty and turns Save off.
        AppDriver.type(edit, R.id.et_name, "  ");
        assertFalse(save.isEnabled());
        AppDriver.type(edit, R.id.et_name, "Emma Stone");
        AppDriver.type(edit, R.id.et_phone, "");
        assertFalse(save.isEnabled());

        // Unchanged (after trimming): a toast, nothing sent, the screen stays.
        AppDriver.type(edit, R.id.et_phone, " 6505550123 ");
        assertTrue(save.isEnabled());
        save.performClick();
        // Nothing finishes here to wait on, so a fixed 300 ms pump gives the toast time to show.
        AppDriver.pump(300);
        assertEquals("No modification", lastToast());
        assertFalse(edit.isFinishing());

        // A one-word name goes as the first name with an empty last name.
        AppDriver.type(edit, R.id.et_name, "Emma");
        save.performClick();
        // The phone still carries its spaces; only the name differs now, so this save goes
        // through.
        AppDriver.waitFor("the save", 10_000, edit::isFinishing);
        JsonObject account = AppDriver.server().account("emma@example.com");
        assertEquals("Emma", account.get("firstName").getAsString());
        assertEquals("", account.get("lastName").getAsString());
    }

    @Test
    public void saveBeforeTheProfileArrivesSendsNothing() {
        AppDriver.startServer();
        main = AppDriver.signIn("emma@example.com", "buyer123");
        openProfileTab(main);
        // Without this the screen could fill itself from the cache and the test would no longer
        // cover a missing profile.
        ProfileSteps.prefs().remove("$user_info");
        Feeds.refuse(Feeds.user(AppDriver.server(), "emma@example.com"), true);
        ProfileSteps.forgetStarted();
        AppDriver.view(main, R.id.layout_profile).performClick();
        Activity edit = AppDriver.next(5_000);
        save(edit).performClick();
        // Waited for instead of pumped, since the refused fetch may land before or after the tap.
        AppDriver.waitFor("the toast", 5_000, () -> "No modification".equals(lastToast()));
        assertFalse(edit.isFinishing());
    }

    @Test
    public void theAvatarRowAsksForStorageOpensThePickerAndShowsThePhoto() throws IOException {
        Activity edit = openEditProfile();
        AppDriver.tap(edit, R.id.rl_photo);
        // The tap must have asked for permissions; the test reads that request and answers it
        // itself.
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        shadowOf(edit.getApplication()).grantPermissions(asked.requestedPermissions);
        // An array of zeros reports every permission as granted, since PERMISSION_GRANTED is 0.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[asked.requestedPermissions.length]);
        Intent picker = AppDriver.nextIntent(5_000);
        // Only the package of the picker's activity is checked, not its exact class.
        assertTrue(picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));

        // A 64 by 64 solid red PNG in the cache dir gives the picked media a real file whose
        // colour can be recognised when drawn.
        File photo = new File(edit.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The content path is paired with a real file path; the red file is the only thing that
        // lets the later pixel check pass.
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setRealPath(photo.getPath());
        // Hands the picker's result back to the edit screen as if the user had picked this one
        // photo.
        shadowOf(edit).receiveResult(picker, Activity.RESULT_OK,
                PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));

        View avatar = AppDriver.view(edit, R.id.iv_avatar);
        // Red at the avatar's centre shows that the picked file was loaded and drawn, not just
        // accepted.
        AppDriver.waitFor("the photo", 10_000, () -> centre(avatar) == Color.RED);
    }

    /**
     * Draws the view into a bitmap of its own size and returns the middle pixel; for a view 96 px
     * wide it reads column 48. The view must be laid out, as a zero width or height makes
     * createBitmap throw.
     */
    private static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }
}
