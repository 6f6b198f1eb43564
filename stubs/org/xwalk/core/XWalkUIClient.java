// Stand-in for Crosswalk's org.xwalk.core.XWalkUIClient (Crosswalk is not served by any registry
// here): page and UI events of an XWalkView, with the default handling.
package org.xwalk.core;

import android.net.Uri;
import android.webkit.ValueCallback;

public class XWalkUIClient {

    public enum LoadStatus {
        FINISHED,
        FAILED
    }

    /** The app only passes the type on, so every message is reported as LOG. */
    public enum ConsoleMessageType {
        /**
         * Crosswalk's own enum also has DEBUG, INFO, WARNING and ERROR, which this stub leaves
         * out.
         */
        LOG
    }

    public XWalkUIClient(XWalkView view) {
    }

    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
    }

    public void onPageLoadStarted(XWalkView view, String url) {
    }

    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
    }

    public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId,
                                    ConsoleMessageType messageType) {
        return false;
    }

    /** false leaves the dialog to the view's default handling. */
    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        return false;
    }
}
