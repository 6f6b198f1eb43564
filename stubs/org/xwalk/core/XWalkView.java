// Stand-in for Crosswalk's org.xwalk.core.XWalkView (Crosswalk, a renderer, is not served by any
// registry here). A plain stand-in: it renders with an android.webkit.WebView child, so loads,
// reloads, history and JavaScript interfaces reach that WebView (the one Robolectric records),
// and the WebView's page events reach the XWalk clients.
package org.xwalk.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.util.Map;

public class XWalkView extends FrameLayout {

    private final WebView webView;
    private final XWalkNavigationHistory history;
    private XWalkUIClient uiClient;
    private XWalkResourceClient resourceClient;
    private boolean loadFailed;

    public XWalkView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        history = new XWalkNavigationHistory(webView);
        uiClient = new XWalkUIClient(this);
        resourceClient = new XWalkResourceClient(this);
    }

    public void setUIClient(XWalkUIClient client) {
        uiClient = client;
    }

    public void setResourceClient(XWalkResourceClient client) {
        resourceClient = client;
    }

    public void setUserAgentString(String userAgent) {
        webView.getSettings().setUserAgentString(userAgent);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    /** mode 0 is a normal reload; the WebView has no cache-bypassing one. */
    public void reload(int mode) {
        webView.reload();
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public XWalkNavigationHistory getNavigationHistory() {
        return history;
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void pauseTimers() {
        webView.pauseTimers();
    }

    public void onShow() {
        webView.onResume();
    }

    public void onHide() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }

    /** The WebView handles no intents of its own. */
    public boolean onNewIntent(Intent intent) {
        // Crosswalk's own view passes intents on to its internal facilities, such as web
        // notifications, and can report one as handled; this stub never does.
        return false;
    }

    /** File choosers answer through their callback, so no result comes back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return resourceClient.shouldOverrideUrlLoading(XWalkView.this, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            uiClient.onPageLoadStarted(XWalkView.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            uiClient.onPageLoadStopped(XWalkView.this, url,
                    loadFailed ? XWalkUIClient.LoadStatus.FAILED : XWalkUIClient.LoadStatus.FINISHED);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            resourceClient.onReceivedLoadError(XWalkView.this, errorCode, description, failingUrl);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            resourceClient.onProgressChanged(XWalkView.this, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return uiClient.onJsAlert(XWalkView.this, url, message, result::confirm);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage message) {
            return uiClient.onConsoleMessage(XWalkView.this, message.message(), message.lineNumber(),
                    message.sourceId(), XWalkUIClient.ConsoleMessageType.LOG);
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            String[] types = params.getAcceptTypes();
            uiClient.openFileChooser(XWalkView.this, uri -> callback.onReceiveValue(uri == null ? null : new Uri[]{uri}),
                    types.length > 0 ? types[0] : "", params.isCaptureEnabled() ? "*" : "");
            return true;
        }
    }
}
