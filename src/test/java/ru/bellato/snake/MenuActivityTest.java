/*
 * Robolectric tests of the Android menu activity, built through setup() before each test. Each
 * test clicks views or sends key events, then checks the default shared preferences, the started
 * intents, dialogs and toasts, and the media player read by reflection from the field mp. The
 * static helpers next, text and background are also used by SelectScreensTest. Paths that end the
 * app run inside assertEndsTheApp, which turns System.exit into an exception so the test JVM keeps
 * running.
 */
package ru.bellato.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private ActivityController<MenuActivity> controller;
    private MenuActivity menu;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Any data source gets default media info, so the shadowed player accepts whatever the
        // activity loads instead of failing on an unknown source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller = Robolectric.buildActivity(MenuActivity.class).setup();
        menu = controller.get();
        prefs = PreferenceManager.getDefaultSharedPreferences(menu);
    }

    /** The class name of the activity that a has started last. */
    static String next(Activity a) {
        // getNextStartedActivity takes the intent off the shadow's queue, so a second call sees
        // the next one; with nothing started it returns null and this line throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** The text of the TextView with the id. */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The resource id of the drawable that v shows. */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private MediaPlayer music() throws Exception {
        // Reads the private player field; it is null once the activity has released its player, as
        // the silent test expects.
        Field mp = MenuActivity.class.getDeclaredField("mp");
        mp.setAccessible(true);
        return (MediaPlayer) mp.get(menu);
    }

    private void click(int id) {
        menu.findViewById(id).performClick();
    }

    private void keys(int... codes) {
        for (int code : codes) {
            menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    /** Runs the action up to its System.exit(0), which is refused so that the JVM lives on. */
    private static void assertEndsTheApp(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so installing this manager and the
        // rest of the action run unchanged; only checkExit refuses, with the status carried in the
        // message.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Reached only if the action returned without trying to exit.
            fail("the app did not end");
        } catch (SecurityException e) {
            // An exit with any status other than 0 fails here.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that later tests never run with exits refused.
            System.setSecurityManager(before);
        }
    }

    @Test
    public void startLeadsToCharacterSelect() {
        menu.findViewById(R.id.start).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(SelectCharacterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void musicLoopsWhileShownAndSilentTogglesTheStoredSettingAndTheMusic() throws Exception {
        assertTrue(music().isPlaying() && music().isLooping());
        click(R.id.silent);
        assertTrue(prefs.getBoolean("SILENT_MODE_ON", false));
        // Muting releases the player rather than pausing it, and a pause and resume while muted
        // does not create it again.
        assertNull(music());
        controller.pause().resume();
        assertFalse(music().isPlaying());
        click(R.id.silent);
        // The default is true here, so a missing key fails: unmuting must store false.
        assertFalse(prefs.getBoolean("SILENT_MODE_ON", true));
        assertTrue(music().isPlaying());
        controller.pause();
        // Pausing the activity releases the player even with sound on.
        assertNull(music());
    }

    @Test
    public void feintOpensTheDashboardAndResetsItsButtonAfterASecond() throws Exception {
        View feint = menu.findViewById(R.id.feint);
        click(R.id.feint);
        assertEquals("Dashboard", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // After the queued main-looper work has run, the button still shows the pressed drawable
        // until the timed reset.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.feint_pressed, background(feint));
        // Polls in real time, 100 ms per try and at most 100 tries (about ten seconds), idling the
        // main looper each time so that a delayed reset can land.
        for (int i = 0; i < 100 && background(feint) != R.drawable.feint_default; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(R.drawable.feint_default, background(feint));
    }

    @Test
    public void exitAsksForAVoteThatIsStoredAndOpensTheStorePage() {
        click(R.id.exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.voteOk).performClick();
        assertTrue(prefs.getBoolean("VOTE_OFF", false));
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=ru.bellato.snake", store.getDataString());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void cancellingTheVoteOrExitingOnceVotedEndsTheApp() {
        click(R.id.exit);
        Dialog vote = ShadowDialog.getLatestDialog();
        assertEndsTheApp(() -> vote.findViewById(R.id.voteCancel).performClick());
        // Cancelling ends the app without storing any vote.
        assertFalse(prefs.contains("VOTE_OFF"));
        prefs.edit().putBoolean("VOTE_OFF", true).commit();
        // With VOTE_OFF already true, exit ends the app without a new dialog, so the latest dialog
        // is still the first one.
        assertEndsTheApp(() -> click(R.id.exit));
        assertSame(vote, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuMenuSearchEachWithinHalfASecondFlipsNoAds() throws Exception {
        keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH);
        assertTrue(prefs.getBoolean("NO_ADS", false));
        assertEquals("NO ADS mode: on", ShadowToast.getTextOfLatestToast());
        keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU);
        // 700 ms is past the half-second window, so this Search no longer completes the sequence
        // and NO_ADS stays on.
        Thread.sleep(700);
        keys(KeyEvent.KEYCODE_SEARCH);
        assertTrue(prefs.getBoolean("NO_ADS", false));
        // A fresh, quick sequence flips the setting back off.
        keys(KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_SEARCH);
        assertFalse(prefs.getBoolean("NO_ADS", true));
        assertEquals("NO ADS mode: off", ShadowToast.getTextOfLatestToast());
    }
}
