/*
 * Level menu showing the total earned and four level buttons stacked in a column on the left.
 * Clicking a button stores the chosen level and asks for the STAGE_GAME stage. Two levels unlock
 * only when the earned total reaches GREEN_LIMIT or COBRA_LIMIT; until then, a LevelStub is
 * spawned in their slot instead. Everything starts hidden and ready() spawns the items 0.2 s
 * apart. The constructor also asks GdxGame to show an ad.
 */
package ru.bellato.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.actors.LevelStub;
import ru.bellato.actors.SimpleActor;
import ru.bellato.actors.StickyButton;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;
import ru.bellato.utils.Strings;

public class LevelSelect extends SimpleStage {
    //================================================================================
    // Constants
    //================================================================================
    public static final int GREEN_LIMIT = 1000;
    public static final int COBRA_LIMIT = 5000;

    //================================================================================
    // Properties
    //================================================================================
    private StickyButton mamba;
    private StickyButton halloween;
    private StickyButton green;
    private LevelStub greenStub;
    private StickyButton cobra;
    private LevelStub cobraStub;

    //================================================================================
    // Initialization
    //================================================================================
    public LevelSelect(Viewport viewport) {
        super(viewport);

        // Loading resources
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_pre.txt");

        // Building the scene
        Actor back = new SimpleActor(atlas.findRegion("un_back"));
        back.setPosition(300f - back.getWidth() / 2f, 0);

        Label.LabelStyle fontStyle = new Label.LabelStyle();
        fontStyle.font = GdxAssets.getFont();

        // Fills the EARNED format string with the total read at construction, and pins the label 5
        // units below the top of the world.
        Label earned = new Label(String.format(Strings.EARNED, Prefs.getEarned()), fontStyle);
        earned.setWrap(true);
        earned.setAlignment(Align.center);
        earned.setPosition(300f - earned.getWidth() / 2f,
                GdxGame.WORLD_HEIGHT - earned.getHeight() - 5);

        mamba = new StickyButton("level_0_default", "level_0_pressed", 1f) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setLevel(Prefs.LEVEL_MAMBA);
                GdxGame.self().goToStage(GdxGame.STAGE_GAME);
            }
        };
        // The first slot has its bottom edge at y = 510. Each following button is placed directly
        // under the previous one by subtracting its own height.
        mamba.setPosition(40, 510);
        mamba.setVisible(false);

        halloween = new StickyButton("level_3_default", "level_3_pressed", 1f) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setLevel(Prefs.LEVEL_HALLOWEEN);
                GdxGame.self().goToStage(GdxGame.STAGE_GAME);
            }
        };
        halloween.setPosition(40, mamba.getY() - halloween.getHeight());
        halloween.setVisible(false);

        green = new StickyButton("level_1_default", "level_1_pressed", 1f) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setLevel(Prefs.LEVEL_GREEN);
                GdxGame.self().goToStage(GdxGame.STAGE_GAME);
            }
        };
        green.setPosition(40, halloween.getY() - green.getHeight());
        green.setVisible(false);

        greenStub = new LevelStub(1);
        // The stub shares the green button's slot. Both start hidden and ready() spawns only one
        // of them.
        greenStub.setPosition(40, halloween.getY() - greenStub.getHeight());
        greenStub.setVisible(false);

        cobra = new StickyButton("level_2_default", "level_2_pressed", 1f) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setLevel(Prefs.LEVEL_COBRA);
                GdxGame.self().goToStage(GdxGame.STAGE_GAME);
            }
        };
        cobra.setPosition(40, green.getY() - cobra.getHeight());
        cobra.setVisible(false);

        cobraStub = new LevelStub(2);
        // The cobra stub is stacked under the green stub, while the cobra button is stacked under
        // the green button.
        cobraStub.setPosition(40, greenStub.getY() - cobraStub.getHeight());
        cobraStub.setVisible(false);

        addActor(back);
        addActor(earned);
        addActor(mamba);
        addActor(halloween);
        addActor(green);
        addActor(greenStub);
        addActor(cobra);
        addActor(cobraStub);

        // Runs on every construction of this stage.
        GdxGame.self().showAd();
    }

    //================================================================================
    // Init/Dispose/Ready
    //================================================================================
    @Override
    public void ready() {
        super.ready();

        // Read once, and final so the Runnables below can use it. For example, 3000 spawns the
        // green button and the cobra stub.
        final int earned = Prefs.getEarned();

        // Locked levels show a stub until enough money is earned
        addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        mamba.spawn();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        halloween.spawn();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (earned >= GREEN_LIMIT) {
                            green.spawn();
                        } else {
                            greenStub.spawn();
                        }
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        if (earned >= COBRA_LIMIT) {
                            cobra.spawn();
                        } else {
                            cobraStub.spawn();
                        }
                    }
                })
        ));
    }
}
