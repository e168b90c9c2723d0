/*
 * Drives EndActivity the way GameActivity starts it, through WIN_SUM and HAPPY_END extras. It
 * reads the level and best score from the default shared preferences. The tests cover the title
 * text and best-score rule, posting to OpenFeint before and after the service starts, and the
 * "again" button.
 */
package ru.bellato.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.bellato.snake.MenuActivityTest.next;
import static ru.bellato.snake.MenuActivityTest.text;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Button;

import com.openfeint.api.OpenFeint;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAssetTypeface.class)
public class EndActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The end screen as GameActivity starts it. */
    private static EndActivity end(long winSum, boolean happyEnd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EndActivity.class)
                .putExtra("WIN_SUM", winSum).putExtra("HAPPY_END", happyEnd);
        // setup() runs create, start and resume, so the title and any preference writes are done
        // before the activity is returned.
        return Robolectric.buildActivity(EndActivity.class, intent).setup().get();
    }

    @Test
    public void aWinDoublesTheSumALossKeepsItAndOnlyAHigherTotalBecomesTheLevelsBest() {
        // At level 1 with a best of 250, a win of 150 doubles to 300, beats 250 and is stored. A
        // later loss of 280 stays 280, below 300, so the best is left alone.
        prefs.edit().putInt("level", 1).putLong("LEVEL_1_BEST", 250).commit();
        EndActivity won = end(150, true);
        assertEquals(won.getString(R.string.win).replace("@value", "150").replace("@total", "300"), text(won, R.id.title));
        assertEquals(300, prefs.getLong("LEVEL_1_BEST", 0));
        EndActivity lost = end(280, false);
        assertEquals(lost.getString(R.string.lose).replace("@value", "280"), text(lost, R.id.title));
        assertEquals(300, prefs.getLong("LEVEL_1_BEST", 0));
        // Only the current level's best key is written.
        assertFalse(prefs.contains("LEVEL_0_BEST"));
    }

    @Test
    public void postFailsBeforeTheServiceStartsThenSubmitsToTheLevelsLeaderboard() throws Exception {
        Field started = OpenFeint.class.getDeclaredField("started");
        started.setAccessible(true);
        // started is static, so it is reset here in case earlier tests left the service running.
        started.set(null, false);
        prefs.edit().putInt("level", 2).commit();
        EndActivity a = end(70, true);
        Button post = a.findViewById(R.id.post);
        post.performClick();
        // Before the service starts, posting only shows a toast, leaving the button enabled and
        // the screen open for a retry.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("posting score"));
        assertTrue(post.isEnabled());
        assertFalse(a.isFinishing());
        OpenFeint.initialize(a, null, null);
        post.performClick();
        // At level 2 the doubled score, 70 * 2 = 140, goes to that level's leaderboard id, and the
        // screen then closes.
        assertEquals(Long.valueOf(140), OpenFeint.bestScores().get("1107667"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void againStartsANewGame() {
        EndActivity a = end(10, false);
        a.findViewById(R.id.again).performClick();
        assertEquals(GameActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }
}
