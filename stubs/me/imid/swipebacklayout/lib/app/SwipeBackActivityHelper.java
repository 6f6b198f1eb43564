// Stand-in for SwipeBackLayout's helper (me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper),
// which is not served: it owns the activity's SwipeBackLayout, which never holds any views.
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.view.View;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivityHelper {
    private final Activity activity;
    private SwipeBackLayout swipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    /**
     * This stub does nothing here, unlike the library, which attaches the SwipeBackLayout to the
     * activity here.
     */
    public void onPostCreate() {
    }

    /** Nothing is ever added to the SwipeBackLayout, so no view is found in it. */
    public View findViewById(int id) {
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
