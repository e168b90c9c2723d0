/*
 * Plays GameActivity under Robolectric by drawing GameView onto a 480x800 bitmap canvas and
 * feeding it MotionEvents. It checks GameState fields, shared preferences, toasts, dialogs and the
 * next started activity. play() draws through the loading frames; raise() and bank() drag the arm
 * into the bill's zone and back to rest. win() writes the arm's winSum directly and draws one
 * frame, which the unlock tests rely on instead of dragging. A last test steps Snake's per-round
 * settings directly.
 */
package ru.bellato.snake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.snake.MenuActivityTest.next;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.openfeint.api.OpenFeint;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetTypeface.class)
public class GameActivityTest {
    private static final int W = 480;
    private static final int H = 800;
    // The arm (700 high) rests with its top at 800 - 700 / 3 = 567 and is fully raised at 100, where
    // the bill waits: a press at 600 grabs it 33 below its top.
    private static final int ARM_X = W / 2;
    private static final int GRAB_Y = 600;
    private static final int RAISED_Y = 100 + 33;
    private static final int REST_Y = 567 + 33;
    // The bar's buttons (225 x 79, 10 apart) span y 716-795: "more" x 10-235, "done" x 245-470.
    private static final int BUTTON_Y = 750;
    private static final int MORE_X = 120;
    private static final int DONE_X = 360;
    /**
     * Listed in the order of their totals (200, 300, 400, 500, 1000, 2000), matching the first
     * assertOpens run.
     */
    private static final String[] THRESHOLDS = {"ACH_200", "LEVEL_1", "LEVEL_2", "ACH_500", "ACH_1000", "ACH_2000"};

    private SharedPreferences prefs;
    private Canvas canvas;
    private GameActivity game;
    private GameView view;

    @Before
    public void setUp() {
        // Every media source gets an empty MediaInfo, so the game's MediaPlayer calls can run
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // A real bitmap backs the canvas, and its shadow records the drawn text for the assertions
        // below.
        canvas = new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
    }

    /** Starts the game and draws its frames, the loading screen first, until it has loaded. */
    private GameState play() throws InterruptedException {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        view = game.findViewById(R.id.gameFrame);
        view.draw(canvas);
        // The first frame, before loading ends, draws the loading text as text event 0.
        assertEquals("LOADING...", ((ShadowLegacyCanvas) Shadow.extract(canvas)).getDrawnTextEvent(0).text);
        assertTrue(drawUntil(() -> view.state.loaded, 20000));
        return view.state;
    }

    /** Draws frames until the condition holds (true) or the time is up (false). */
    private boolean drawUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // The condition is checked before each frame, so one that already holds draws nothing. The
        // 5 ms sleeps let time-based logic move on.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            view.draw(canvas);
            Thread.sleep(5);
        }
        return true;
    }

    private void touch(int action, int x, int y) {
        // Down time, event time and meta state are all 0. Dispatching through the view reaches its
        // touch handling as a real touch would.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void tap(int x) {
        touch(MotionEvent.ACTION_DOWN, x, BUTTON_Y);
        touch(MotionEvent.ACTION_UP, x, BUTTON_Y);
    }

    /** Presses the arm and drags it up to the bill. */
    private void raise() {
        // At x 240 the press at 600 hits the resting arm (top 567) and grabs it 33 below its top.
        // Moving to 133 puts the top at 100, fully raised and in the bill's zone.
        touch(MotionEvent.ACTION_DOWN, ARM_X, GRAB_Y);
        touch(MotionEvent.ACTION_MOVE, ARM_X, RAISED_Y);
    }

    /** Drags the raised arm back to rest, lets go, and draws the next frame. */
    private void bank() {
        // Back at 600 the top is 567 again, its rest, which banks the held bill. The draw then
        // lets the game pick up the new sum.
        touch(MotionEvent.ACTION_MOVE, ARM_X, REST_Y);
        touch(MotionEvent.ACTION_UP, ARM_X, REST_Y);
        view.draw(canvas);
    }

    private void win(GameState state, int dollars) {
        // Writes the sum a banked bill would leave, skipping the drag; the draw that follows is
        // the frame the checks depend on.
        state.arm.winSum = dollars;
        view.draw(canvas);
    }

    private Intent endIntent() {
        // Idling first lets any posted start of EndActivity run before the intent is read.
        ShadowLooper.idleMainLooper();
        Intent end = shadowOf(game).getNextStartedActivity();
        assertEquals(EndActivity.class.getName(), end.getComponent().getClassName());
        assertTrue(game.isFinishing());
        return end;
    }

    /** Plays the wins on a new game; after each, exactly the keys named so far are open. */
    private void assertOpens(String[] keys, int[] wins, String... opened) throws InterruptedException {
        // Preferences are cleared and OpenFeint is initialized again for each run, so earlier
        // unlocks don't carry over.
        prefs.edit().clear().commit();
        OpenFeint.initialize(RuntimeEnvironment.getApplication(), null, null);
        GameState state = play();
        List<String> open = new ArrayList<>();
        for (int i = 0; i < wins.length; i++) {
            win(state, wins[i]);
            // A null entry means this win opens nothing new.
            if (opened[i] != null) {
                open.add(opened[i]);
            }
            for (String key : keys) {
                // Every key is checked after every win, so an unlock that comes early or late also
                // fails.
                assertEquals(key + " after win " + i, open.contains(key), prefs.getBoolean(key + "_OPEN", false));
            }
        }
    }

    @Test
    public void aBankedBillShowsOnTheBarMoreStartsTheNextRoundAndDoneWins() throws Exception {
        GameState state = play();
        raise();
        bank();
        long first = state.bar.winSum;
        assertTrue(first == 1 || first == 2 || first == 5 || first == 10 || first == 20 || first == 50 || first == 100);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The last text drawn in the frame after banking is the bar's "$" sum.
        assertEquals("$" + first, drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text);
        tap(MORE_X);
        // "more" moves the snake to round 2.
        assertEquals(2, state.snake.round);
        raise();
        bank();
        // The bar shows a running total, so the second bank must raise it.
        assertTrue(state.bar.winSum > first);
        tap(DONE_X);
        Intent end = endIntent();
        assertEquals(state.bar.winSum, end.getLongExtra("WIN_SUM", 0));
        assertTrue(end.getBooleanExtra("HAPPY_END", false));
    }

    @Test
    public void theSnakeFeintsUntilTheFirstMoreThenStingsARaisedArmAndDoneLoses() throws Exception {
        GameState state = play();
        raise();
        // In round 1 a held bill is not stung within 6 seconds of frames.
        assertFalse(drawUntil(() -> state.arm.state == 3, 6000));
        bank();
        long sum = state.bar.winSum;
        tap(MORE_X);
        raise();
        // After "more", a raised arm must be stung (arm frame 3) within 30 seconds of frames.
        assertTrue(drawUntil(() -> state.arm.state == 3, 30000));
        assertTrue(state.hit.isVisible);
        // A sting vibrates for 800 ms, shows the bar, and disables "more" (moreState 2).
        assertEquals(800, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(2, state.bar.state);
        assertEquals(2, state.bar.moreState);
        // Tapping the disabled "more" changes nothing, so the round stays 2.
        tap(MORE_X);
        assertEquals(2, state.snake.round);
        tap(DONE_X);
        Intent end = endIntent();
        // The end screen gets the sum banked before the sting, with HAPPY_END false.
        assertEquals(sum, end.getLongExtra("WIN_SUM", 0));
        assertFalse(end.getBooleanExtra("HAPPY_END", true));
    }

    @Test
    public void moreThan300And400UnlockTheLevelsWithAToastUnlessSilent() throws Exception {
        // With silent mode on, levels still unlock but no toast may show.
        prefs.edit().putBoolean("SILENT_MODE_ON", true).commit();
        GameState state = play();
        // A win of 301 passes 300 and opens level 1; the next 100 makes 401, passes 400 and opens
        // level 2.
        win(state, 301);
        win(state, 100);
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("LEVEL_1_OPEN", false) && prefs.getBoolean("LEVEL_2_OPEN", false));
        assertFalse(ShadowToast.showedToast(game.getString(R.string.level_1_open))
                || ShadowToast.showedToast(game.getString(R.string.level_2_open)));
        prefs.edit().clear().commit();
        // On a fresh save without silent mode, each unlock is checked for its own toast right
        // after its win.
        state = play();
        win(state, 301);
        assertTrue(prefs.getBoolean("LEVEL_1_OPEN", false));
        assertFalse(prefs.getBoolean("LEVEL_2_OPEN", false));
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.level_1_open), ShadowToast.getTextOfLatestToast());
        win(state, 100);
        assertTrue(prefs.getBoolean("LEVEL_2_OPEN", false));
        ShadowLooper.idleMainLooper();
        assertEquals(game.getString(R.string.level_2_open), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeavingAndOnlyYesLeaves() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.exit_confirm), shadowOf(ask).getMessage().toString());
        // "No" closes the dialog and leaves the game running.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ask.isShowing() || game.isFinishing());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void eachWinOpensOneThresholdItIsAboveHighestFirst() throws Exception {
        // Totals 200, 300, 400, 500, 1000, 2000, 2001: each opens only the threshold it passes.
        assertOpens(THRESHOLDS, new int[] {200, 100, 100, 100, 500, 1000, 1},
                null, "ACH_200", "LEVEL_1", "LEVEL_2", "ACH_500", "ACH_1000", "ACH_2000");
        // A jump past them all opens the highest; each later win opens the next one down.
        assertOpens(THRESHOLDS, new int[] {2001, 5, 5, 5, 5, 5},
                "ACH_2000", "ACH_1000", "ACH_500", "LEVEL_2", "LEVEL_1", "ACH_200");
    }

    @Test
    public void threeWinsInARowOfOneOrOfHundredOpenTheirAchievements() throws Exception {
        // The 100 after two ones breaks that run, so ACH_1x3 opens only at the sixth win, the
        // third 1 in a row. Likewise the ninth win, the third 100 in a row, opens ACH_100x3.
        assertOpens(new String[] {"ACH_1x3", "ACH_100x3"}, new int[] {1, 1, 100, 1, 1, 1, 100, 100, 100},
                null, null, null, null, null, "ACH_1x3", null, null, "ACH_100x3");
    }

    @Test
    public void nextLevelCutsFeintsThenSpeedsUpThenShortensPausesThenAddsDoubleAttacks() {
        Bitmap sprite = Bitmap.createBitmap(250, 130, Bitmap.Config.ARGB_8888);
        // One blank sprite is reused for all four frames, since only the per-round settings are
        // read.
        Snake snake = new Snake(W, H, 335, -250, new Bitmap[] {sprite, sprite, sprite, sprite});
        int[][] steps = { // round, fakeAttackAlloc, fastSpeedAlloc, timeout, doubleAttackOn
            {2, 25, 40, 1300, 0}, {3, 20, 40, 1300, 0}, {4, 15, 40, 1300, 0}, {5, 10, 40, 1300, 0},
            {6, 10, 45, 1100, 0}, {7, 10, 50, 900, 0}, {8, 10, 55, 700, 0}, {9, 10, 60, 500, 0},
            {10, 10, 60, 300, 0}, {11, 10, 60, 100, 0}, {12, 10, 60, 100, 1}, {13, 10, 60, 100, 1}};
        // Each nextLevel moves one round on. fakeAttackAlloc drops 5 a round to 10 at round 5.
        // From round 6, fastSpeedAlloc climbs 5 a round to 60 at round 9, while timeout drops 200
        // a round from 1300 to 100 at round 11. Double attacks switch on from round 12.
        for (int[] step : steps) {
            snake.nextLevel();
            assertArrayEquals(step, new int[] {snake.round, snake.fakeAttackAlloc, snake.fastSpeedAlloc,
                (int) snake.timeout, snake.doubleAttackOn ? 1 : 0});
        }
    }
}
