/*
 * Helpers shared by the feeds and saved-list tests, which drive the signed-in app against a
 * StandInServer. data() exposes the server's live JsonObject, so user(), refuse() and saved()
 * change what later requests get while the app is running. The other helpers find fragments by
 * tag, find list rows by adapter position, read text from views and tap views. Each helper then
 * pumps the AppDriver or waits on it, so a test can act again straight after a call. Every wait
 * gives up after 10 seconds.
 */
package com.meltavex.android.chimesite.ui.feeds;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meltavex.android.chimesite.AppDriver;

import java.lang.reflect.Field;

import standin.server.StandInServer;

/** Test support for the feeds and saved-list tests: the server's live data, fragments, rows. */
public final class Feeds {

    private Feeds() {
    }

    /** The stand-in server's live data (it reads it on every request). */
    public static JsonObject data(StandInServer server) {
        // Reads the private field "data" by reflection and returns the same object, not a copy, so
        // edits made through it reach the server. A missing or inaccessible field is rethrown as
        // an IllegalStateException.
        try {
            Field field = StandInServer.class.getDeclaredField("data");
            field.setAccessible(true);
            return (JsonObject) field.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The first user (team) of a seeded account. */
    public static JsonObject user(StandInServer server, String email) {
        // Searches "accounts" for an entry whose "account" string equals the email. It returns
        // element 0 of that entry's "users", so an empty users array throws. When no account
        // matches, it throws IllegalArgumentException carrying the email.
        for (JsonElement e : data(server).getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("account").getAsString().equals(email)) {
                return e.getAsJsonObject().getAsJsonArray("users").get(0).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException(email);
    }

    /** Makes the server refuse (or serve again) the user's calls, as a server fault would. */
    public static void refuse(JsonObject user, boolean refuse) {
        // Turns the sign of userId over while keeping its size. For example, 42 becomes -42 when
        // refusing and returns to 42 through Math.abs. A refusing call negates whatever is stored,
        // so a second true in a row turns -42 back to 42. Calls therefore need to alternate true
        // and false.
        long id = user.get("userId").getAsLong();
        user.addProperty("userId", refuse ? -id : Math.abs(id));
    }

    public static JsonArray saved(JsonObject user) {
        return user.getAsJsonArray("savedListings");
    }

    public static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static Fragment child(Fragment parent, String tag) {
        return parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The feeds tab's buyer or seller feed, once the lead has picked it. */
    public static Fragment lead(FragmentActivity main, String tag) {
        // The child fragment appears some time after sign-in, so this polls the "feeds" fragment's
        // child manager for the tag. It looks the fragment up again after the wait rather than
        // keeping the polled result.
        AppDriver.waitFor(tag + " feed", 10_000, () -> child(fragment(main, "feeds"), tag) != null);
        return child(fragment(main, "feeds"), tag);
    }

    public static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    public static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Waits until the list holds n data rows. */
    public static void waitRows(RecyclerView list, int n) {
        // Counts only the adapter's data list, so header views are not part of n. After the count
        // matches, the extra pump lets the rows be bound before a test reads them.
        AppDriver.waitFor(n + " rows", 10_000, () -> adapter(list).getData().size() == n);
        AppDriver.pump(100);
    }

    /** The row view of a data position (headers skipped), scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Data position 0 sits after the adapter's header views. With one header, position 0 maps
        // to adapter position 1, and position -1 maps to 0, the header itself. Scrolling first and
        // then pumping lets the RecyclerView create a holder for a row that was off screen. A null
        // holder means the row still was not laid out.
        int at = position + adapter(list).getHeaderLayoutCount();
        list.scrollToPosition(at);
        AppDriver.pump(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(at);
        if (holder == null) {
            throw new AssertionError("row " + position + " is not shown");
        }
        return holder.itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        AppDriver.pump(100);
    }

    /** Taps the shown view with this text. */
    public static void tapText(Activity activity, String text) {
        TextView view = AppDriver.byText(activity.getWindow().getDecorView(), text);
        // performClick returns false when the view has no click listener, so plain text that
        // cannot be tapped fails in the same way as missing text. The error message carries the
        // whole screen text.
        if (view == null || !view.performClick()) {
            throw new AssertionError("no tappable \"" + text + "\" on " + AppDriver.screenText(activity));
        }
        AppDriver.pump(100);
    }

    /** Waits until the screen shows this text. */
    public static void waitText(Activity activity, String text) {
        AppDriver.waitFor("\"" + text + "\" on screen", 10_000, () -> AppDriver.screenText(activity).contains(text));
    }

    /** The WebView the Crosswalk stand-in renders with, under a screen's xwalkView. */
    public static android.webkit.WebView web(View root) {
        com.meltavex.android.chimesite.widget.crosswalk.XWalkWebView xwalk = root.findViewById(
                com.meltavex.android.chimesite.R.id.xwalkView);
        // Takes the first child of the xwalkView's inner view and casts it to WebView. This lets a
        // test use Robolectric's WebView shadow on it.
        return (android.webkit.WebView) xwalk.getXWalkView().getChildAt(0);
    }

    /** Is the activity the given one, waiting until it is shown. */
    public static <T extends Activity> T next(Class<T> type) {
        // Takes whatever activity the driver reports next within 10 seconds, then checks its
        // class. The error message names the activity that actually came up.
        Activity next = AppDriver.next(10_000);
        if (!type.isInstance(next)) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + next);
        }
        return type.cast(next);
    }
}
