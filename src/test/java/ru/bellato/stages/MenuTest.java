/*
 * Drives the libGDX menu through GdxHarness, finding its sticky buttons by position: index 0 ends
 * the app, index 1 toggles sound and index 2 goes on to gender select. The tests check that the
 * sound setting, the menu music and the button's muted look stay in step, including across a
 * rebuild of the menu. They also check how the back key acts on the splash, gender and menu
 * stages, and when GdxAssets obeys or overrides the setting.
 */
package ru.bellato.stages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.After;
import org.junit.Test;

import ru.bellato.GdxHarness;
import ru.bellato.actors.StickyButton;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class MenuTest {
    private final GdxHarness gdx = new GdxHarness();

    @After
    public void tearDown() {
        gdx.exit();
    }

    /** The stored setting, whether the menu music plays, and whether the button looks muted. */
    private String sound(StickyButton silent) {
        // Three words: the setting, whether the menu music plays, and whether the button's child
        // 0, its muted look, is visible.
        return gdx.on(() -> Prefs.soundEnabled() + " " + gdx.music(GdxAssets.M_MENU).playing + " "
                + silent.getChild(0).isVisible());
    }

    @Test
    public void soundButtonMutesAndUnmutesStartLeadsOnAndExitEndsTheApp() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        StickyButton silent = gdx.findAll(StickyButton.class).get(1);
        gdx.tap(silent);
        assertEquals("false false true", sound(silent));
        gdx.tap(gdx.findAll(StickyButton.class).get(2));
        gdx.waitForStage(GdxGame.STAGE_GENDER);
        // A menu built while muted shows it.
        gdx.go(GdxGame.STAGE_MENU);
        silent = gdx.findAll(StickyButton.class).get(1);
        assertEquals("false false true", sound(silent));
        gdx.tap(silent);
        assertEquals("true true false", sound(silent));
        gdx.tap(gdx.findAll(StickyButton.class).get(0));
        gdx.waitForExit();
    }

    @Test
    public void backIsIgnoredOnTheSplashLeadsToTheMenuAndEndsTheAppThere() {
        Stage splash = gdx.waitForStage(GdxGame.STAGE_LOADER);
        gdx.back();
        // Still the same stage instance, so back did nothing on the loader.
        assertSame(splash, gdx.stage());
        gdx.waitForStage(GdxGame.STAGE_MENU);
        gdx.go(GdxGame.STAGE_GENDER);
        gdx.back();
        gdx.waitForStage(GdxGame.STAGE_MENU);
        gdx.back();
        gdx.waitForExit();
    }

    @Test
    public void soundsAndMusicFollowTheSettingButForcedMusicPlaysAnyway() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        // Expected: sound is enabled at first. While muted, playSound records nothing and
        // playMusic leaves the track stopped, but forcePlayMusic starts it. After onSound, both
        // play. gdx.sounds is cleared first so only this sound is listed.
        assertEquals("true | false [] false | true | true [sound/cash.ogg] true", gdx.on(() -> {
            String seen = Prefs.soundEnabled() + " | ";
            Prefs.muteSound();
            gdx.sounds.clear();
            GdxAssets.playSound(GdxAssets.S_CASH);
            GdxAssets.playMusic(GdxAssets.M_MAIN);
            GdxHarness.FakeMusic main = gdx.music(GdxAssets.M_MAIN);
            seen += Prefs.soundEnabled() + " " + gdx.sounds + " " + main.playing + " | ";
            GdxAssets.forcePlayMusic(GdxAssets.M_MAIN);
            seen += main.playing + " | ";
            // Stopped before sound is turned back on, so the last playMusic starts the track from
            // a stopped state.
            GdxAssets.forceStopMusic(GdxAssets.M_MAIN);
            Prefs.onSound();
            GdxAssets.playSound(GdxAssets.S_CASH);
            GdxAssets.playMusic(GdxAssets.M_MAIN);
            return seen + Prefs.soundEnabled() + " " + gdx.sounds + " " + main.playing;
        }));
        // Stopped while it still fades in, the track fades out and stops all the same.
        gdx.on(() -> { GdxAssets.stopMusic(GdxAssets.M_MAIN); return null; });
        // Stopping is gradual, so this polls until the track reports it is not playing.
        gdx.waitFor("the main theme to stop", () -> !gdx.music(GdxAssets.M_MAIN).playing);
    }
}
