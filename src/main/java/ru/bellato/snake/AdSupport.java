/*
 * Builds a banner ad view for an activity, requests an ad for it, and attaches the view to a
 * container layout only once an ad has arrived. The constructor finds the container, getAds
 * creates the view and sends the request, and the listener then shows or hides the view on later
 * results. clear destroys the view when the owning activity is torn down, so it should be the last
 * call made.
 */
package ru.bellato.snake;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Arrays;
import java.util.List;

public class AdSupport {

	private static final String TAG = "AD";

	private static final String AD_MOB_TAG = "AD_MOB_TAG";
	private static final String AD_MOB_ID = "YOUR_ADMOB_PUBLISHER_ID";
	private static final List<String> ADMOB_KEYWORDS = Arrays.asList(
			new String[] { "sexy", "erotic", "adult", "dating", "video", "hot",
					"girls", "love", "kiss" });

	private LinearLayout parent;
	private Activity act;

	private AdView adMob = null;

	/**
	 * containerId must name a LinearLayout in the activity's current content view, so
	 * setContentView has to run before this constructor.
	 */
	public AdSupport(Activity act, int containerId) {
		this.act = act;
		this.parent = act.findViewById(containerId);
	}

	/**
	 * Any exception from building or loading the ad is caught and printed, so an ad problem never
	 * stops the calling activity.
	 */
	public void getAds() {
		try {
			getAdMob();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Destroys only the ad view and drops the activity reference; the container reference is kept.
	 */
	public void clear() {
		if (adMob != null) {
			adMob.destroy();
		}

		act = null;
	}

	private void getAdMob() {
		Log.d(TAG, "AdMob: getAdMob");
		adMob = new AdView(act, AdSize.BANNER, AD_MOB_ID);
		adMob.setTag(AD_MOB_TAG);
		// The tag lookup tells the first arrival from later ones: the first received ad adds the
		// view to the container, and later ones only make it visible again. A failure hides the
		// view only if it was already added.
		adMob.setAdListener(new AdListener() {
			@Override
			public void onDismissScreen(Ad arg0) {

			}

			@Override
			public void onFailedToReceiveAd(Ad arg0, ErrorCode error) {
				Log.d(TAG, "AdMob: onFailedToReceiveAd");
				if (parent.findViewWithTag(AD_MOB_TAG) != null)
					adMob.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onLeaveApplication(Ad arg0) {

			}

			@Override
			public void onPresentScreen(Ad arg0) {

			}

			@Override
			public void onReceiveAd(Ad arg0) {
				Log.d(TAG, "AdMob: onReceiveAd");
				if (parent.findViewWithTag(AD_MOB_TAG) == null)
					parent.addView(adMob);
				else {
					adMob.setVisibility(View.VISIBLE);
				}
			}
		});

		final AdRequest request = new AdRequest();
		request.setGender(AdRequest.Gender.MALE);
		// The request carries a gender and the fixed keyword list before loading.
		setKeywords(request);
		// run() executes on the calling thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				adMob.loadAd(request);
			}
		}).run();
	}

	private void setKeywords(AdRequest request) {
		for (String keyword : ADMOB_KEYWORDS) {
			request.addKeyword(keyword);
		}
	}
}
