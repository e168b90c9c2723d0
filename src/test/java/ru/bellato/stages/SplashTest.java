/*
 * Tests where the splash screen leads and what audio plays there, by starting the game through
 * GdxHarness and waiting for a stage. Each test then checks the logo sound and both music tracks
 * through played().
 */
package ru.bellato.stages;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import ru.bellato.GdxHarness;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class SplashTest {
    private final GdxHarness gdx = new GdxHarness();

    @After
    public void tearDown() {
        gdx.exit();
        // DEBUG_MODE is static and outlives the test, so it is reset here to keep later tests
        // going to the menu.
        Prefs.DEBUG_MODE = false;
    }

    private String played() {
        // The checks are joined into one string: "true menu true main false" means the logo sound
        // played, menu music plays and main music does not.
        return gdx.on(() -> gdx.sounds.contains(GdxAssets.S_LOGO) + " menu "
                + gdx.music(GdxAssets.M_MENU).playing + " main " + gdx.music(GdxAssets.M_MAIN).playing);
    }

    @Test
    public void splashLoadsEverythingThenShowsTheMenuWithItsMusic() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        assertEquals("true menu true main false", played());
    }

    @Test
    public void debugModeGoesStraightToTheGameWithItsMusic() {
        Prefs.DEBUG_MODE = true;
        gdx.waitForStage(GdxGame.STAGE_GAME);
        assertEquals("true menu false main true", played());
    }

    @Test
    public void aNewStartInTheSameProcessPlaysTheMenuMusicAgain() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        // The first harness exits before the second starts, so this checks a restart in the same
        // process.
        gdx.exit();
        GdxHarness again = new GdxHarness();
        try {
            again.waitForStage(GdxGame.STAGE_MENU);
            assertEquals(true, again.on(() -> again.music(GdxAssets.M_MENU).playing));
        } finally {
            again.exit();
        }
    }
}
