// Stand-in for Crosswalk's org.xwalk.core.XWalkInitializer (Crosswalk is not served by any
// registry here). The stand-in renders with android.webkit.WebView, which needs no runtime to
// load, so initialisation completes on the next turn of the main looper, as an asynchronous
// initialisation would.
package org.xwalk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XWalkInitializer {

    public interface XWalkInitListener {
        void onXWalkInitStarted();

        void onXWalkInitCancelled();

        void onXWalkInitFailed();

        void onXWalkInitCompleted();
    }

    private final XWalkInitListener listener;

    public XWalkInitializer(XWalkInitListener listener, Context context) {
        this.listener = listener;
    }

    /**
     * This stub always reports completion and never calls onXWalkInitFailed or
     * onXWalkInitCancelled, unlike Crosswalk, which can.
     */
    public void initAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onXWalkInitStarted();
            listener.onXWalkInitCompleted();
        });
    }
}
