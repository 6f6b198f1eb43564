/*
 * Adapts XWalk's UI callbacks for the app: page start and successful finish are passed to a
 * PageLoadListener, console output goes to the debug log, JavaScript alerts appear as an app
 * dialog, and file chooser requests are answered at once with no file.
 */
package com.meltavex.android.chimesite.widget.crosswalk;

import android.content.DialogInterface;
import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.appcompat.app.AlertDialog;

import com.meltavex.android.chimesite.R;

import org.xwalk.core.XWalkJavascriptResult;
import org.xwalk.core.XWalkUIClient;
import org.xwalk.core.XWalkView;

public class PageUiClient extends XWalkUIClient {

    private final PageLoadListener listener;

    public PageUiClient(XWalkView view, PageLoadListener listener) {
        super(view);
        this.listener = listener;
    }

    /**
     * Answering with null ends the page's upload request as if nothing was chosen, so it is not
     * left waiting.
     */
    @Override
    public void openFileChooser(XWalkView view, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        super.openFileChooser(view, uploadFile, acceptType, capture);
        uploadFile.onReceiveValue(null);
    }

    @Override
    public void onPageLoadStarted(XWalkView view, String url) {
        super.onPageLoadStarted(view, url);
        if (listener != null) {
            listener.onPageStarted(url);
        }
    }

    /**
     * Only the FINISHED status is forwarded; a stop with any other status produces no finish
     * callback.
     */
    @Override
    public void onPageLoadStopped(XWalkView view, String url, LoadStatus status) {
        super.onPageLoadStopped(view, url, status);
        if (listener != null && status.compareTo(LoadStatus.FINISHED) == 0) {
            listener.onPageFinished();
        }
    }

    @Override
    public boolean onConsoleMessage(XWalkView view, String message, int lineNumber, String sourceId, ConsoleMessageType messageType) {
        Log.d("Console", "message:" + message + "\nlineNumber:" + lineNumber + "\nsourceId:" + sourceId);
        return super.onConsoleMessage(view, message, lineNumber, sourceId, messageType);
    }

    /**
     * Returning true marks the alert as handled here; the script waits until result.confirm()
     * runs, which happens both on the OK button and when the dialog is cancelled.
     */
    @Override
    public boolean onJsAlert(XWalkView view, String url, String message, XWalkJavascriptResult result) {
        new AlertDialog.Builder(view.getContext()).setTitle((CharSequence) null).setMessage(message).setPositiveButton(R.string.common_btn_ok, (di, i) -> confirmJsAlert(result, di, i))
                .setOnCancelListener(di -> result.confirm())
                .create().show();

        return true;
    }

    private static void confirmJsAlert(XWalkJavascriptResult result, DialogInterface di, int i) {
        di.dismiss();
        result.confirm();
    }
}
