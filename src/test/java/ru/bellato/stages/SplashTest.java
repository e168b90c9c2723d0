package ru.bellato.stages;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import ru.bellato.GdxHarness;
import ru.bellato.snake.GdxGame;

public class SplashTest {
    private final GdxHarness gdx = new GdxHarness();

    @After
    public void tearDown() {
        gdx.exit();
    }

    @Test
    public void splashLoadsEverythingThenShowsTheMenuWithItsMusic() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        assertTrue(gdx.music.stream().anyMatch(m -> m.path.endsWith("menu_theme.ogg") && m.playing));
    }
}
