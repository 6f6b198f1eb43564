/*
 * Test helpers that run the real app under Robolectric the way a user would. startServer and
 * pointAppAtServer prepare the backend; launch, start and next bring up activities; pump and
 * waitFor move the main looper and real time forward; type, tap, texts and find act on and read
 * the views. Nearly every action ends in a pump, so posted work and background replies land before
 * the caller looks at the screen. The server URL and the stop action live in JVM-wide system
 * properties because each Robolectric sandbox gets its own copy of the static field.
 */
package com.meltavex.android.chimesite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.internal.FacebookInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.meltavex.android.chimesite.ui.main.MainActivity;

import standin.server.StandInServer;

/**
 * Drives the real app under Robolectric as a user would: starts the stand-in server and points the
 * app at it, starts the launcher activity from the merged manifest, lets time pass on the main
 * looper and on the app's background threads, follows the activities the app starts, types and
 * taps, and reads the screen.
 */
public final class AppDriver {

    /**
     * System property key whose value is a Runnable that stops the server started last.
     */
    private static final String STOP_SERVER = "chimesite.test.stopServer";

    /**
     * Only this class loader's server; another sandbox's server is reached only through
     * STOP_SERVER.
     */
    private static StandInServer server;

    private AppDriver() {
    }

    /**
     * Points the app's one server setting at a free loopback port; call before the application is
     * created (from @BeforeClass).
     */
    public static void pointAppAtServer() {
        // Only the first call picks a port, so later calls and later test classes keep the same
        // URL.
        if (System.getProperty("chimesite.server") == null) {
            // Port 0 makes the OS pick a free port; the socket closes when the try ends, which
            // leaves the port free for the server to bind.
            try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("chimesite.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A fresh stand-in server, seeded from its data file, on the port the app points at. The one
     * running before is stopped, also when a test class of another Robolectric sandbox started it:
     * its stop is kept in the JVM-wide system properties.
     */
    public static StandInServer startServer() {
        Object stopPrevious = System.getProperties().get(STOP_SERVER);
        // A missing entry is null and fails the instanceof check, so the first call stops nothing.
        if (stopPrevious instanceof Runnable) {
            ((Runnable) stopPrevious).run();
        }
        pointAppAtServer();
        server = StandInServer.start();
        // Stored as a Runnable, so the next startServer can stop this server even from another
        // sandbox.
        System.getProperties().put(STOP_SERVER, (Runnable) server::stop);
        return server;
    }

    public static StandInServer server() {
        return server;
    }

    /** Starts what a device starts before the first activity, then the launcher activity. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The providers are set up before the launcher activity is built, so the activity starts
        // with them already created.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Resolves the MAIN/LAUNCHER activity from the merged manifest; a null result makes start
        // fail at getComponent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and makes the window visible; the pump then lets
            // the first posted work run.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            pump(100);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in from the app's start with email and password on the login screen, follows the
     * screens that open for a result and close by themselves (branding), and returns the main
     * screen reached.
     */
    public static Activity signIn(String email, String password) {
        launch();
        // The splash moves on by itself, so the next started activity is the login screen.
        Activity login = next(10_000);
        type(login, R.id.et_email, email);
        type(login, R.id.et_password, password);
        tap(login, R.id.btn_login);
        Activity current = next(10_000);
        // Each screen that is not the main one is waited on until it finishes itself, and its
        // result goes to login, whose onActivityResult starts the next screen; for example login,
        // then branding, then MainActivity.
        while (!(current instanceof MainActivity)) {
            Activity child = current;
            waitFor(child.getLocalClassName() + " to close", 10_000, child::isFinishing);
            returnResult(child, login);
            current = next(10_000);
        }
        return current;
    }

    /**
     * Runs the main looper and gives background threads real time, for about ms milliseconds; the
     * looper's clock moves on with the real one, so delayed posts come due.
     */
    public static void pump(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The do-while runs at least one 10 ms round, even for ms of 0. Each round advances the
        // looper clock by 10 ms and sleeps 10 ms of real time, so pump(100) gives about ten
        // rounds.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        } while (System.currentTimeMillis() < end);
        // A final idle runs what is already due, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pumps until the condition holds; fails after timeoutMs. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        // A condition that is already true returns at once, with no pump. The deadline is checked
        // only after a false result, so the wait can run up to one pump(20) past timeoutMs.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pump(20);
        }
    }

    /** The next activity the app starts (waiting for it), now created and resumed. */
    public static Activity next(long timeoutMs) {
        Intent intent = nextIntent(timeoutMs);
        return start(intent);
    }

    /** The next intent the app starts for an activity, waiting up to timeoutMs. */
    public static Intent nextIntent(long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitFor("an activity to start", timeoutMs,
                () -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }

    /**
     * Hands a finished child's result to the activity that started it for a result, as the system
     * does when the child closes.
     */
    public static void returnResult(Activity child, Activity caller) {
        ShadowActivity shadow = shadowOf(child);
        // The child's own starting intent lets Robolectric find the request code the caller used;
        // the result code and data are the ones the child set with setResult.
        shadowOf(caller).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        pump(100);
    }

    public static <T extends View> T view(Activity activity, int id) {
        // The cast to T is unchecked, so a wrong view type shows up as a ClassCastException at the
        // caller's assignment.
        T view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return view;
    }

    public static void type(Activity activity, int id, String text) {
        EditText field = view(activity, id);
        // Focus comes before the text, as when a user enters the field; setText then fires any
        // text watchers, and the pump runs what they post.
        field.requestFocus();
        field.setText(text);
        pump(20);
    }

    public static void tap(Activity activity, int id) {
        View v = view(activity, id);
        // performClick returns false when the view has no click listener, and that fails the test.
        if (!v.performClick()) {
            throw new AssertionError("not clickable: " + activity.getResources().getResourceEntryName(id));
        }
        pump(50);
    }

    /** The texts a user sees on the activity's screen, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    public static String screenText(Activity activity) {
        return String.join(" | ", texts(activity));
    }

    private static void collect(View view, List<String> out) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit texts are TextViews too, so their labels and contents are collected;
        // text is trimmed, and blank text is dropped.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown view whose text is this, or null. */
    public static TextView byText(View root, String text) {
        // An exact match on the untrimmed text, unlike texts(), which trims.
        return find(root, TextView.class, view -> text.equals(view.getText().toString()));
    }

    /** The first shown view of a type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        return find(root, type, view -> true);
    }

    private static <T extends View> T find(View root, Class<T> type, Predicate<T> match) {
        if (!root.isShown()) {
            return null;
        }
        // Depth-first with the root checked first; the first match wins and ends the search.
        if (type.isInstance(root) && match.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the start prints: the activity, its title and the visible texts. */
    public static String describe(Activity activity) {
        return "activity: " + activity.getClass().getName() + "\n"
                + "title: " + activity.getTitle() + "\n"
                + "texts: " + screenText(activity);
    }

    /**
     * Draws the activity's window into a PNG file, once pictures have faded in (Fresco starts the
     * fade on the first draw).
     */
    public static File screenshot(Activity activity, String path) {
        View root = activity.getWindow().getDecorView();
        // The first draw only starts the image fade-in; its bitmap is thrown away. The root must
        // already be laid out, because a zero width or height makes createBitmap throw.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        // Half a second lets the fade finish before the drawing that is kept.
        pump(500);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        // The path must have a parent directory, such as target/ in target/start.png.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; pump still loops until its time is up.
            Thread.currentThread().interrupt();
        }
    }
}
