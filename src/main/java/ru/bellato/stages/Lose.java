/*
 * Game-over screen: a background, a wrapped centred message, and a retry button that returns to
 * the stage identified by GdxGame.STAGE_LEVEL. Menu music starts as soon as the stage is
 * constructed. The button stays hidden until ready() spawns it.
 */
package ru.bellato.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.actors.SimpleActor;
import ru.bellato.actors.StickyButton;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Strings;

public class Lose extends SimpleStage {
    //================================================================================
    // Properties
    //================================================================================
    private StickyButton again;

    //================================================================================
    // Initialization
    //================================================================================
    public Lose(Viewport viewport) {
        super(viewport);

        // Loading resources
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_1.txt");

        // Building the scene
        Actor back = new SimpleActor(atlas.findRegion("lose_back"));
        back.setPosition(300f - back.getWidth() / 2f, 0);

        Label.LabelStyle fontStyle = new Label.LabelStyle();
        fontStyle.font = GdxAssets.getFont();
        Label text = new Label(Strings.LOSE, fontStyle);
        text.setWrap(true);
        text.setAlignment(Align.center);
        // The fixed 360 by 200 box sets the wrap width for the message. It is centred on x = 300,
        // with its bottom edge at y = 440.
        text.setSize(360, 200);
        text.setPosition(300f - text.getWidth() / 2f, 440);

        again = new StickyButton("again_default", "again_pressed", 1f) {
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().goToStage(GdxGame.STAGE_LEVEL);
            }
        };
        // Centred under the message, with its bottom edge at y = 220.
        again.setPosition(300f - again.getWidth() / 2f, 220);
        again.setVisible(false);

        addActor(back);
        addActor(text);
        addActor(again);

        // Starts at construction, so the music begins while the transition fade is still running,
        // before ready().
        GdxAssets.playMusic(GdxAssets.M_MENU);
    }

    //================================================================================
    // Init/Dispose/Ready
    //================================================================================
    @Override
    public void ready() {
        super.ready();
        // Revealing the button only on ready() keeps it from being clicked while the transition is
        // still running.
        again.spawn();
    }
}
