/*
 * STAND-IN for the ad banner of the larger app (an ad service is not rebuilt here).
 * It keeps the calls MoreFragment makes and shows no ad.
 */
package com.lorrolor;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

public class LoadBannerTask {

	private static final String TAG = "LoadBannerTask";

	private final String screenName;

	public LoadBannerTask(Activity activity, Fragment fragment) {
		this.screenName = fragment.getClass().getSimpleName();
	}

	public void execute() {
		Log.v(TAG, "Banner requested for " + screenName + ": no ad service in this build");
	}

	public void makeSureAdViewIsVisible() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
