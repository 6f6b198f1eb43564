/*
 * Sends Firebase Analytics events and screen views. Every send first tags the user with the lead
 * and team ids held in static fields set by setIds, then logs. The event name is the item name,
 * and category, name and an optional value go in the parameter bundle. Each call fetches the
 * FirebaseAnalytics instance from the application context.
 */
package com.meltavex.android.chimesite.utils;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.meltavex.android.chimesite.ChimeSiteApp;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsTracker {
	/**
	 * Both ids start at 0 and stay there until setIds is called, so earlier sends report both
	 * properties as "0".
	 */
	static long leadId;
	static long teamId;

	public static void setIds(long leadId, long teamId) {
		AnalyticsTracker.leadId = leadId;
		AnalyticsTracker.teamId = teamId;
	}

	public static void logItem(String itemCategory, String itemName, String itemValue) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ChimeSiteApp.getAppContext());
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, itemCategory);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
		// Null or empty values are left out, which is how the two-argument overload omits the
		// value.
		if (!TextUtils.isEmpty(itemValue)) {
			bundle.putString(FirebaseAnalytics.Param.VALUE, itemValue);
		}
		mFirebaseAnalytics.setUserProperty("lead_id", String.valueOf(leadId));
		mFirebaseAnalytics.setUserProperty("team_id", String.valueOf(teamId));
		mFirebaseAnalytics.logEvent(itemName, bundle);
	}

	public static void logItem(String itemCategory, String itemName) {
		logItem(itemCategory, itemName, "");
	}

	public static void logScreen(Activity activity, String screenName) {
		// A null or empty name returns before anything is sent, including the user properties.
		if(TextUtils.isEmpty(screenName)) return;
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ChimeSiteApp.getAppContext());
		mFirebaseAnalytics.setUserProperty("lead_id", String.valueOf(leadId));
		mFirebaseAnalytics.setUserProperty("team_id", String.valueOf(teamId));
		mFirebaseAnalytics.setCurrentScreen(activity, screenName, null);
	}

	// expects {"item_category": ..., "item_name": ..., "item_value": ...}, "item_value" being optional
	public static void logItemFromJson(String jsonString) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ChimeSiteApp.getAppContext());
		Bundle bundle = new Bundle();
		// Fallback event name: if parsing throws before the item name is read, the event is still
		// logged under this constant's text, with whatever parameters were already added.
		String name = FirebaseAnalytics.Param.ITEM_NAME;
		try {
			JSONObject jsonObject = new JSONObject(jsonString);
			bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, jsonObject.getString(FirebaseAnalytics.Param.ITEM_CATEGORY));
			name = jsonObject.getString(FirebaseAnalytics.Param.ITEM_NAME);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
			// Checking has first keeps a missing value from throwing, since getString throws
			// JSONException when the key is absent.
			if (jsonObject.has("item_value")) {
				bundle.putString(FirebaseAnalytics.Param.VALUE, jsonObject.getString("item_value"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mFirebaseAnalytics.setUserProperty("lead_id", String.valueOf(leadId));
		mFirebaseAnalytics.setUserProperty("team_id", String.valueOf(teamId));
		mFirebaseAnalytics.logEvent(name, bundle);
	}
}
