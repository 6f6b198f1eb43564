// Stand-in for Crosswalk's org.xwalk.core.XWalkResourceClient (Crosswalk is not served by any
// registry here): resource events of an XWalkView, with the default handling.
package org.xwalk.core;

public class XWalkResourceClient {

    public XWalkResourceClient(XWalkView view) {
    }

    public void onReceivedLoadError(XWalkView view, int errorCode, String description, String failingUrl) {
    }

    public void onProgressChanged(XWalkView view, int progressInPercent) {
    }

    /** false lets the view load the URL itself. */
    public boolean shouldOverrideUrlLoading(XWalkView view, String url) {
        return false;
    }
}
