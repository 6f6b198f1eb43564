/*
 * Lets the search web page ask the app for location access and log analytics. requestLocation
 * moves to the main thread, checks that a location provider is on and asks for both location
 * permissions together. It then calls back into the page by loading a script that invokes the
 * named JavaScript function with the grant result. The permission stream is tied to the owner
 * captured in onCreate, so this object must observe a lifecycle before the page calls
 * requestLocation.
 */
package com.meltavex.android.chimesite.ui;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.orhanobut.logger.Logger;
import com.meltavex.android.chimesite.R;
import com.meltavex.android.chimesite.utils.AnalyticsTracker;
import com.meltavex.android.chimesite.utils.ToastUtils;
import com.meltavex.android.chimesite.widget.crosswalk.XWalkWebView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.json.JSONObject;
import org.xwalk.core.JavascriptInterface;

public class SearchingPageJsBridge implements DefaultLifecycleObserver{
  private FragmentActivity context;
  private XWalkWebView webView;
  private LifecycleOwner owner;

  public SearchingPageJsBridge(FragmentActivity context, XWalkWebView webView) {
    this.context = context;
    this.webView = webView;
  }

  @JavascriptInterface
  public void requestLocation(String callback){
    // Runs on the main thread because it shows a dialog, requests permissions and calls
    // webView.loadUrl, all of which belong on the UI thread.
    AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
      @Override
      public void run() {
        LocationManager manager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
        // If neither GPS nor the network provider is enabled, a dialog offers the system location
        // settings instead, and the page's callback is not called in that branch.
        if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){

          // requestEachCombined folds both permissions into one Permission that is granted only
          // when both are granted; the subscription is disposed when the owner reaches ON_DESTROY.
          new RxPermissions(context)
            .requestEachCombined(android.Manifest.permission.ACCESS_COARSE_LOCATION,
              Manifest.permission.ACCESS_FINE_LOCATION)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(owner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(permission -> {
              onPermissionResult(callback, permission);
            });
        }else {
          AlertDialog.Builder alert = new AlertDialog.Builder(context);
          alert.setMessage(context.getResources().getString(R.string.location_service_disabled));
          alert.setPositiveButton(R.string.common_btn_ok, this::openLocationSettings);
          alert.create().show();
        }
      }
      private void openLocationSettings(DialogInterface dialog,
        int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
      }
      private void onPermissionResult(String callback, Permission permission) {
        // A toast points to the system settings only when access is denied and no rationale is to
        // be shown. The page gets its callback with the grant flag either way.
        if(permission.granted || permission.shouldShowRequestPermissionRationale){
        }else {
          // 提示去设置里设置
          ToastUtils.showToast(context.getString(R.string.location_permission_guide_in_setting));
        }
        webView.loadUrl(callbackScript(callback, permission.granted));
      }
    });
  }

  private static String callbackScript(String callback, boolean granted) {
    String name = JSONObject.quote(callback).replace("%", "\\u0025");
    // The script walks the dotted name from window and keeps the parent in o. For "app.onLocation"
    // it ends with o = window.app and f = window.app.onLocation, then runs f.call(o, true) or
    // false. If a step is missing or the end is not a function, nothing is called.
    return "javascript:(function(){var o=null,f=window;"
      + name + ".split('.').forEach(function(k){o=f;f=f==null?f:f[k];});"
      + "if(typeof f==='function'){f.call(o," + granted + ");}})()";
  }

  @JavascriptInterface
  public void logEvent(String page, String itemValues){
    Logger.d(""+page+itemValues);
    AnalyticsTracker.logItemFromJson(itemValues);
  }

  @Override
  public void onCreate(LifecycleOwner owner) {
    // Stored for the AutoDispose scope that requestLocation uses.
    this.owner = owner;
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {

  }
}
