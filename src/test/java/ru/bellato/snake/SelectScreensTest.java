/*
 * Robolectric tests of the character and level select activities, each built fresh through
 * setup(). They read the application's default shared preferences, which those activities share,
 * and check the started activity with MenuActivityTest's helpers. Fonts load through
 * ShadowAssetTypeface, which reads them from src/main/assets.
 */
package ru.bellato.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.bellato.snake.MenuActivityTest.background;
import static ru.bellato.snake.MenuActivityTest.next;
import static ru.bellato.snake.MenuActivityTest.text;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.google.ads.AdView;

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
public class SelectScreensTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // These are the same preferences the activities use, so values committed here before an
        // activity is built are what it reads.
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theManOrTheWomanIsStoredAsSexThenLevelSelectStarts() {
        SelectCharacterActivity a = Robolectric.buildActivity(SelectCharacterActivity.class).setup().get();
        a.findViewById(R.id.man).performClick();
        // The default of -1 separates a missing key from the woman's stored 0.
        assertEquals(1, prefs.getInt("sex", -1));
        assertEquals(SelectLevelActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
        a = Robolectric.buildActivity(SelectCharacterActivity.class).setup().get();
        a.findViewById(R.id.woman).performClick();
        assertEquals(0, prefs.getInt("sex", -1));
        assertEquals(SelectLevelActivity.class.getName(), next(a));
    }

    @Test
    public void characterSelectShowsABannerUnlessNoAds() {
        LinearLayout ads = Robolectric.buildActivity(SelectCharacterActivity.class).setup().get()
                .findViewById(R.id.adContainer1);
        // The single child is the banner view, added to the container only while NO_ADS is not
        // set.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // commit writes synchronously, so the next activity built already sees the flag.
        prefs.edit().putBoolean("NO_ADS", true).commit();
        ads = Robolectric.buildActivity(SelectCharacterActivity.class).setup().get()
                .findViewById(R.id.adContainer1);
        assertEquals(0, ads.getChildCount());
    }

    @Test
    public void openLevelsShowTheirBestScoreAndLockedOnesLookDisabled() {
        // Level 0 has no OPEN flag yet still shows its best. Level 2 has a best of 999 but is not
        // open, so it keeps its plain label and the disabled drawable.
        prefs.edit().putLong("LEVEL_0_BEST", 120).putBoolean("LEVEL_1_OPEN", true)
                .putLong("LEVEL_1_BEST", 350).putLong("LEVEL_2_BEST", 999).commit();
        SelectLevelActivity a = Robolectric.buildActivity(SelectLevelActivity.class).setup().get();
        assertEquals("Best: $120", text(a, R.id.level_0));
        assertEquals("Best: $350", text(a, R.id.level_1));
        assertEquals("LEVEL 3", text(a, R.id.level_2));
        assertEquals(R.drawable.level_2_disabled, background(a.findViewById(R.id.level_2)));
    }

    @Test
    public void aLockedLevelOnlyWarnsAndAnOpenPickIsStoredAndStartsTheGame() {
        prefs.edit().putBoolean("LEVEL_1_OPEN", true).commit();
        SelectLevelActivity a = Robolectric.buildActivity(SelectLevelActivity.class).setup().get();
        a.findViewById(R.id.level_2).performClick();
        assertEquals(a.getString(R.string.level_2_warning), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // A locked pick neither finishes the activity nor stores "level".
        assertFalse(a.isFinishing() || prefs.contains("level"));
        a.findViewById(R.id.level_1).performClick();
        // The open pick stores its index, 1 for level_1, and only then does the game start.
        assertEquals(1, prefs.getInt("level", -1));
        assertEquals(GameActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());
    }
}
