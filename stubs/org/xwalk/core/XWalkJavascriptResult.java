// Stand-in for Crosswalk's org.xwalk.core.XWalkJavascriptResult (Crosswalk is not served by any
// registry here): the answer to a page's JavaScript dialog.
package org.xwalk.core;

public interface XWalkJavascriptResult {

    /**
     * Unlike Crosswalk's, this interface has no cancel method.
     */
    void confirm();
}
