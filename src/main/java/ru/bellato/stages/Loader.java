/*
 * Splash stage. It loads the dialog font and logo, fades and swings the logo into place, then
 * queues the main game assets and sounds. act() then polls the asset manager each frame until
 * everything has loaded. When loading is done, the loader starts music and moves to the menu, or
 * straight into the game when DEBUG_MODE is on.
 */
package ru.bellato.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.actors.SimpleActor;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;
import ru.bellato.utils.Strings;

public class Loader extends SimpleStage {
    //================================================================================
    // Properties
    //================================================================================
    private Label loading;
    private Actor logo;
    // False while game assets are still being loaded
    private boolean ready = true;

    //================================================================================
    // Initialization
    //================================================================================
    public Loader(Viewport viewport) {
        super(viewport);

        // Loading splash resources
        GdxAssets.loadDialogFont();
        GdxAssets.loadLogo();
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_pre.txt");

        // Building the scene
        Actor back = new SimpleActor(atlas.findRegion("un_back"));
        logo = new SimpleActor(atlas.findRegion("logo"));

        back.setPosition(300f - back.getWidth() / 2f, 0);
        // Centres the logo 5 units left of x = 300, on a point 50 units above y = 400.
        logo.setPosition(300f - logo.getWidth() / 2f - 5,
                400f - logo.getHeight() / 2f + 50);
        logo.setOrigin(Align.center);
        // The logo starts fully transparent. The ready() animation fades it in.
        logo.setColor(new Color(1, 1, 1, 0));

        Label.LabelStyle fontStyle = new Label.LabelStyle();
        fontStyle.font = GdxAssets.getFont();
        loading = new Label(Strings.LOADING, fontStyle);
        loading.setWrap(true);
        loading.setAlignment(Align.center);
        loading.setVisible(false);
        loading.setPosition(300f - loading.getWidth() / 2f, logo.getY() - 100 - loading.getHeight());

        addActor(back);
        addActor(logo);
        addActor(loading);
    }

    //================================================================================
    // Init/Dispose/Ready
    //================================================================================
    @Override
    public void ready() {
        super.ready();
        GdxAssets.playSound(GdxAssets.S_LOGO);
        // Drops the logo 50 units so the following moveBy returns it to its constructor position.
        logo.moveBy(0, -50);
        // The fade-in takes 0.4 s and the swing-out rise takes 1.6 s, in parallel. After a further
        // 0.4 s pause, loading is queued, about 2 s after ready().
        logo.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.alpha(1, 0.4f),
                        Actions.moveBy(0,50, 1.6f, Interpolation.swingOut)
                ),
                Actions.delay(0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisible(true);
                        GdxAssets.loadGame();
                        GdxAssets.loadSound();
                        ready = false;
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // AssetManager.update() loads part of the queue and returns true once every queued asset
        // is loaded. The && skips polling entirely while ready is true.
        if (!ready && GdxAssets.getManager().update()) {
            ready = true;
            loading.setVisible(false);
            // Debug builds skip the menu and go straight into the game with the main music.
            if (Prefs.DEBUG_MODE) {
                GdxAssets.playMusic(GdxAssets.M_MAIN);
                GdxGame.self().goToStage(GdxGame.STAGE_GAME);
            } else {
                GdxAssets.playMusic(GdxAssets.M_MENU);
                GdxGame.self().goToStage(GdxGame.STAGE_MENU);
            }
        }
    }
}
