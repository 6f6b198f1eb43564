/*
 * Hosts one XWalkWebView page. Callers pass a URL, a title and request headers as intent extras,
 * with the headers split into a key list and a value list. onCreate reads these extras and starts
 * XWalk initialization asynchronously, and the first page loads in onXWalkInitCompleted. Lifecycle
 * events, activity results and new intents are forwarded to the web view, and the back key is
 * offered to it before the activity handles it. Finishing always reports RESULT_OK.
 */
package com.meltavex.android.chimesite.widget.crosswalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.CollectionUtils;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.base.BaseActivity;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xwalk.core.XWalkInitializer;

public class XWalkViewActivity extends BaseActivity implements XWalkInitializer.XWalkInitListener {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_HEADERS_KEYS = "extra_headers_keys";
    private static final String EXTRA_HEADERS_VALUES = "extra_headers_values";

    protected XWalkWebView webView;
    protected String url;
    private String title;
    private Map<String, String> headers;

    /**
     * Keys and values travel as two parallel lists that parseHeaders pairs by index; cls picks the
     * activity class to open, so subclasses can reuse these extras.
     */
    public static void start(Context context, String url, String title, Map<String, String> map, Class cls) {
        Intent intent = new Intent(context, cls);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_HEADERS_KEYS, new ArrayList<>(map.keySet()));
        intent.putStringArrayListExtra(EXTRA_HEADERS_VALUES, new ArrayList<>(map.values()));
        context.startActivity(intent);
    }

    /**
     * Uses the same extras as start, but always opens this class and reports to the fragment under
     * requestCode.
     */
    public static void startForResult(Fragment fragment, String url, String title, Map<String, String> map, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), XWalkViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_HEADERS_KEYS, new ArrayList<>(map.keySet()));
        intent.putStringArrayListExtra(EXTRA_HEADERS_VALUES, new ArrayList<>(map.values()));
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {

    }

    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_xwalk_view;
    }

    /**
     * The web view is looked up first because onXWalkInitCompleted loads through it; the url and
     * headers read below are the values that callback passes to loadUrl.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = findViewById(R.id.xwalkView);
        new XWalkInitializer(this, this).initAsync();

        url = getIntent().getStringExtra(EXTRA_URL);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        if (getString(R.string.feeds_evaluation_title).equals(title)) {
            AnalyticsTracker.logScreen(this, "home_vaule");
        }
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        headers = parseHeaders(getIntent());

    }

    /**
     * Returns null when the key list is missing or empty; otherwise the i-th key maps to the i-th
     * value, so keys [a, b] and values [1, 2] give {a=1, b=2}, and a repeated key keeps its last
     * value.
     */
    private Map<String, String> parseHeaders(Intent intent) {
        List<String> keys = intent.getStringArrayListExtra(EXTRA_HEADERS_KEYS);
        List<String> values = intent.getStringArrayListExtra(EXTRA_HEADERS_VALUES);
        Map<String, String> headers = null;
        if (!CollectionUtils.isEmpty(keys)) {
            headers = new HashMap<>();
            for (int i = 0; i < keys.size(); i++) {
                headers.put(keys.get(i), values.get(i));
            }
        }
        return headers;
    }

    @Override
    public void onXWalkInitStarted() {

    }

    @Override
    public void onXWalkInitCancelled() {

    }

    @Override
    public void onXWalkInitFailed() {
        Log.e("XWalk", "XWalk init failed");
    }

    /**
     * The load from the extras happens here, and loadUrl treats null headers as none.
     */
    @Override
    public void onXWalkInitCompleted() {
        webView.loadUrl(url, headers);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * The result is set on every finish, so a fragment using startForResult receives RESULT_OK
     * whether or not the page loaded.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * An intent carrying a URL replaces the page and clears the navigation history, so back does
     * not return to the previous page; an intent without a URL goes to the XWalk view.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newUrl = intent.getStringExtra(EXTRA_URL);
        if (newUrl != null) {
            url = newUrl;
            headers = parseHeaders(intent);
            webView.getXWalkView().getNavigationHistory().clear();
            webView.loadUrl(url, headers);
        } else {
            webView.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only a tracked, uncancelled back key is offered to the web view; if the web view does not
     * consume it, the activity's default handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            if (webView.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }
}
