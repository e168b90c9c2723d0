// Stand-in for the Appodeal ad SDK: ad types named at initialize count as loaded; show opens a plain dialog.
package com.appodeal.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class Appodeal {

	private static int loadedTypes = 0;
	private static int lastShown = 0;

	public static void disableLocationPermissionCheck() {
	}

	public static synchronized void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
		loadedTypes = adTypes;
		lastShown = 0;
	}

	public static synchronized boolean isLoaded(int adType) {
		return adType != 0 && (loadedTypes & adType) == adType;
	}

	public static synchronized boolean show(Activity activity, int adType) {
		if (!isLoaded(adType)) {
			return false;
		}
		Dialog dialog = new Dialog(activity);
		TextView text = new TextView(activity);
		text.setText(adType == 3 ? "Interstitial ad" : adType == 128 ? "Rewarded video ad" : "Ad");
		text.setPadding(40, 40, 40, 40);
		dialog.setContentView(text);
		dialog.setCancelable(true);
		dialog.show();
		lastShown = adType;
		return true;
	}

	/** Stand-in only: the last ad type shown, or 0 if none since initialize. */
	public static synchronized int lastShown() {
		return lastShown;
	}
}
