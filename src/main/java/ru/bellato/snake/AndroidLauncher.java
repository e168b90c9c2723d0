/*
 * Android entry point that runs the game full screen, with the screen kept on and the system bars
 * hidden. It also serves as the game's Platform. An ad request from the game becomes a Handler
 * message, and the ad is shown when that message is handled.
 */
package ru.bellato.snake;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appodeal.ads.Appodeal;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication implements Platform {
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Tries one ad type first and falls back to the other when the first is not loaded. If
			// neither is ready, the request does nothing.
			if (Appodeal.isLoaded(3)) {
				Appodeal.show(AndroidLauncher.this, 3);
			} else if (Appodeal.isLoaded(128)) {
				Appodeal.show(AndroidLauncher.this, 128);
			}
		}
	};

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// Window features have to be requested before the content view is set, which is why this
		// comes before initialize.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useAccelerometer = false;
		config.useCompass = false;
		// The game starts before ad setup, so a failure in the ad library does not hold up the
		// game.
		initialize(new GdxGame(this), config);
		appodealInit();
	}

	private void appodealInit() {
		Appodeal.disableLocationPermissionCheck();
		Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY",
				131, false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The system bars can come back while the app has no focus, so they are hidden again each
		// time focus returns.
		if (hasFocus) {
			hideSystemUI();
		}
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void hideSystemUI() {
		if(Build.VERSION.SDK_INT < 19) {
			View v = getWindow().getDecorView();
			v.setSystemUiVisibility(View.GONE);
		} else {
			//for higher api versions.
			final View decorView = getWindow().getDecorView();
			// With sticky immersive mode, a swipe shows the bars for a moment and they then hide
			// again by themselves.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
											| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void showAd() {
		// The message carries nothing; its arrival is the only signal the handler needs.
		handler.sendEmptyMessage(0);
	}
}
