/*
 * The libGDX application that owns the camera, the fill viewport, a Foreground overlay and one
 * active SimpleStage. setActiveStage only records a stage id. The next render disposes the old
 * stage and builds the new one from that id, then acts and draws it, and after that acts and draws
 * the foreground on top. goToStage passes the request to the foreground and swaps the menu and
 * main music when entering the game. self gives any code access to this single instance.
 */
package ru.bellato.snake;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.stages.ChooseGender;
import ru.bellato.stages.Foreground;
import ru.bellato.stages.Game;
import ru.bellato.stages.LevelSelect;
import ru.bellato.stages.Loader;
import ru.bellato.stages.Lose;
import ru.bellato.stages.Menu;
import ru.bellato.stages.SimpleStage;
import ru.bellato.stages.Win;

public class GdxGame extends ApplicationAdapter {
    public static final float WORLD_WIDTH = 600f;
    public static final float WORLD_HEIGHT = 800f;
    /**
     * World x of the visible left edge, set on each resize. It is positive when the screen is
     * narrower than the 600:800 world.
     */
    public static float LEFT;

    /**
     * Each id maps to one stage class in the switch in render.
     */
    public static final int STAGE_LOADER = 0;
    public static final int STAGE_MENU = 1;
    public static final int STAGE_GENDER = 2;
    public static final int STAGE_LEVEL = 3;
    public static final int STAGE_GAME = 4;
    public static final int STAGE_WIN = 5;
    public static final int STAGE_LOSE = 6;

    private OrthographicCamera camera;
    private Viewport viewport;
    private Foreground foreground;
    
    public int currentStage;
    private SimpleStage activeStage;
    private boolean stageChanged;
    /**
     * Reset to 0 whenever a Game stage is built. The Wallet sets it on a win so the win stage can
     * read it.
     */
    public int earned;
    private Platform platform;

    /**
     * Works only while the running application listener is a GdxGame.
     */
    public static GdxGame self() {
        return (GdxGame) Gdx.app.getApplicationListener();
    }

    public GdxGame(Platform platform) {
        this.platform = platform;
    }

    /**
     * Does nothing when there is no platform.
     */
    public void showAd() {
        if (platform != null) {
            platform.showAd();
        }
    }

    @Override
    public void create() {
        camera = new OrthographicCamera();
        viewport = new FillViewport(WORLD_WIDTH, WORLD_HEIGHT, camera);
        foreground = new Foreground(viewport);
        foreground.goToStage(STAGE_LOADER);
        // The back key reaches the stages instead of closing the app.
        Gdx.input.setCatchBackKey(true);
    }

    public void goToStage(int stage) {
        if (foreground != null) {
            foreground.goToStage(stage);
        }

        // Entering the game fades the menu theme out and the main theme in. Each call is ignored
        // if that track is not in the expected state.
        if (stage == STAGE_GAME) {
            GdxAssets.stopMusic(GdxAssets.M_MENU);
            GdxAssets.playMusic(GdxAssets.M_MAIN);
        }
    }

    /**
     * Only records the change. The old stage is disposed and replaced at the start of the next
     * render, not while it may still be acting.
     */
    public void setActiveStage(int stage) {
        currentStage = stage;
        stageChanged = true;

        if (foreground != null) {
            foreground.setBordersColor(stage);
        }
    }

    /**
     * Input goes to the new stage only from this call on, so it cannot be touched before it is
     * ready.
     */
    public void activeStageReady() {
        activeStage.ready();
        Gdx.input.setInputProcessor(activeStage);
    }

    public void setBordersColor(Color color) {
        if (foreground != null) {
            foreground.setBordersColor(color);
        }
    }

    @Override
    public void render() {
        camera.update();
        if (foreground != null) {
            Gdx.gl.glClearColor(foreground.r, foreground.g, foreground.b, 1f);
        } else {
            Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        }
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The old stage is disposed before its replacement is made, so only one stage holds
        // resources at a time.
        if (stageChanged) {
            if (activeStage != null) {
                activeStage.dispose();
            }
            switch (currentStage) {
                case STAGE_LOADER: activeStage = new Loader(viewport); break;
                case STAGE_MENU: activeStage = new Menu(viewport); break;
                case STAGE_GENDER: activeStage = new ChooseGender(viewport); break;
                case STAGE_LEVEL: activeStage = new LevelSelect(viewport); break;
                case STAGE_GAME: earned = 0; activeStage = new Game(viewport); break;
                case STAGE_WIN: activeStage = new Win(viewport); break;
                case STAGE_LOSE: activeStage = new Lose(viewport); break;
            }
            stageChanged = false;
        }

        float delta = Gdx.graphics.getDeltaTime();
        if (activeStage != null) {
            activeStage.act(delta);
        }
        if (activeStage != null) {
            activeStage.draw();
        }
        // The foreground acts and draws after the stage, so it always appears on top.
        if (foreground != null) {
            foreground.act(delta);
        }
        if (foreground != null) {
            foreground.draw();
        }
    }

    @Override
    public void dispose() {
        if (activeStage != null) {
            activeStage.dispose();
        }
        if (foreground != null) {
            foreground.dispose();
        }
        GdxAssets.clear();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height, true);

        // Half the difference between the world width and the width visible at full world height.
        // For example, a 1080x1920 screen shows 0.5625 × 800 = 450 units across, so LEFT = (600 -
        // 450) / 2 = 75.
        LEFT = (WORLD_WIDTH - (float) width / height * WORLD_HEIGHT) / 2f;
        Gdx.app.log("DEBUG", "left = " + LEFT);
    }
}
