package com.lorrolor;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class CommonFunctions {

	/**
	 * The key the client's build stores under that name, as a string resource.
	 */
	public static String getAPIKey(Context context, String name) {
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

	/**
	 * The preference stored under key, or "" when there is none.
	 */
	public static String getPreferenceValue(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	/**
	 * Analytics event of a screen. The analytics service is not part of this code: the event is logged.
	 */
	public static void FirebaseLogEvent(Context context, String screenName, String eventName) {
		Log.i("Analytics", screenName + ": " + eventName);
	}
}
