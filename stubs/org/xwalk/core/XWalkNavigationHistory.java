// Stand-in for Crosswalk's org.xwalk.core.XWalkNavigationHistory (Crosswalk is not served by any
// registry here): the history of the android.webkit.WebView that renders an XWalkView.
package org.xwalk.core;

import android.webkit.WebView;

public class XWalkNavigationHistory {

    /** The app only goes back. */
    public enum Direction {
        BACKWARD
    }

    private final WebView webView;

    XWalkNavigationHistory(WebView webView) {
        this.webView = webView;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void navigate(Direction direction, int steps) {
        // Unlike Crosswalk, this stub ignores direction and always goes back.
        webView.goBackOrForward(-steps);
    }

    public void clear() {
        webView.clearHistory();
    }
}
