/*
 * Starts AndroidLauncher under Robolectric, with graphics shadows and the backend package
 * instrumented. It then checks the window flags, the immersive UI after a focus gain, and which
 * Appodeal ad type showAd shows.
 */
package ru.bellato.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;

import com.appodeal.ads.Appodeal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

    @Test
    public void startsTheGameFullscreenWithAdsReady() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

        assertTrue(launcher.getApplicationListener() instanceof GdxGame);
        int flags = launcher.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Ad types 3 and 128 must both be loaded once setup ends.
        assertTrue(Appodeal.isLoaded(3) && Appodeal.isLoaded(128));

        launcher.onWindowFocusChanged(true);
        int ui = launcher.getWindow().getDecorView().getSystemUiVisibility();
        assertTrue((ui & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        assertTrue((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
    }

    @Test
    public void showAdPrefersTheInterstitialThenTheRewardedVideo() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        launcher.showAd();
        // The looper is idled before reading lastShown, so any work showAd posts to the main
        // thread has run.
        ShadowLooper.idleMainLooper();
        assertEquals(3, Appodeal.lastShown());

        // Initializing type 128 again before the second showAd is what must turn the shown type
        // from 3 to 128.
        Appodeal.initialize(launcher, "key", 128, false);
        launcher.showAd();
        ShadowLooper.idleMainLooper();
        assertEquals(128, Appodeal.lastShown());
    }
}
