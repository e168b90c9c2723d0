/*
 * A stage drawn above the other stages. It holds two 60-unit side bars and a black rectangle
 * covering the whole world. goToStage fades that rectangle in and out to hide the swap of the
 * active stage, and calls GdxGame back at the midpoint and at the end of the fade. The
 * setBordersColor overloads tint the side bars and record colour components in the public r, g and
 * b fields.
 */
package ru.bellato.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.actors.SimpleRectangle;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class Foreground extends Stage {
    //================================================================================
    // Properties
    //================================================================================
    private SimpleRectangle black;
    private SimpleRectangle leftBar;
    private SimpleRectangle rightBar;

    // Recorded border color components
    public float r;
    public float g;
    public float b;

    //================================================================================
    // Initialization
    //================================================================================
    public Foreground(Viewport viewport) {
        super(viewport);

        Color blackColor = new Color(0, 0, 0, 1);

        // The black rectangle is visible by default, as every scene2d actor is. The first
        // goToStage call therefore finds the screen already covered and takes the fade-out-only
        // branch.
        black = new SimpleRectangle(GdxGame.WORLD_WIDTH, GdxGame.WORLD_HEIGHT, blackColor);
        leftBar = new SimpleRectangle(60f, GdxGame.WORLD_HEIGHT, blackColor);
        rightBar = new SimpleRectangle(60f, GdxGame.WORLD_HEIGHT, blackColor);
        // Places the right bar flush against the right edge of the world.
        rightBar.setPosition(GdxGame.WORLD_WIDTH - rightBar.getWidth(), 0);

        // Actors draw in the order they are added, so the black rectangle, added last, covers both
        // bars during a fade.
        addActor(leftBar);
        addActor(rightBar);
        addActor(black);
    }

    private void rgb(Color color) {
        r = color.r;
        g = color.g;
        b = color.b;
    }

    /**
     * Applies one explicit colour to both bars and records its components, for example the red
     * that Game.bite passes in.
     */
    public void setBordersColor(Color color) {
        leftBar.setColor(color);
        rightBar.setColor(color);
        rgb(color);
    }

    /**
     * Calls rgb(normal) before the switch. The recorded r, g and b therefore hold the normal brown
     * for every scene value, including scenes whose bars get a different colour. A scene value not
     * listed here leaves the bar colours unchanged.
     */
    public void setBordersColor(int scene) {
        Color normal = new Color(50 / 255f, 43 / 255f, 23 / 255f, 1f);
        rgb(normal);

        switch (scene) {
            case GdxGame.STAGE_LOADER:
            case GdxGame.STAGE_MENU:
            case GdxGame.STAGE_GENDER:
            case GdxGame.STAGE_LEVEL:
                leftBar.setColor(normal);
                rightBar.setColor(normal);
                break;

            case GdxGame.STAGE_GAME:
                // Game scene: border color depends on the selected level
                switch (Prefs.getLevel()) {
                    case Prefs.LEVEL_MAMBA: {
                        Color mambaColor = new Color(142 / 255f, 124 / 255f, 62 / 255f, 1f);
                        leftBar.setColor(mambaColor);
                        rightBar.setColor(mambaColor);
                    }
                    break;

                    case Prefs.LEVEL_GREEN: {
                        Color greenColor = new Color(7 / 255f, 7 / 255f, 5 / 255f, 1f);
                        leftBar.setColor(greenColor);
                        rightBar.setColor(greenColor);
                    }
                    break;

                    case Prefs.LEVEL_COBRA: {
                        Color cobraColor = new Color(178 / 255f, 149 / 255f, 133 / 255f, 1f);
                        leftBar.setColor(cobraColor);
                        rightBar.setColor(cobraColor);
                    }
                    break;

                    case Prefs.LEVEL_HALLOWEEN: {
                        Color halloweenColor = new Color(18 / 255f, 18 / 255f, 28 / 255f, 1f);
                        leftBar.setColor(halloweenColor);
                        rightBar.setColor(halloweenColor);
                    }
                    break;
                }
                break;

            case GdxGame.STAGE_WIN: {
                Color winColor = new Color(70 / 255f, 161 / 255f, 226 / 255f, 1f);
                leftBar.setColor(winColor);
                rightBar.setColor(winColor);
            }
            break;

            case GdxGame.STAGE_LOSE: {
                Color loseColor = new Color(51 / 255f, 85 / 255f, 119 / 255f, 1f);
                leftBar.setColor(loseColor);
                rightBar.setColor(loseColor);
            }
            break;
        }
    }

    public void goToStage(final int stage) {
        // Removes input handling as soon as a transition starts, so touches are ignored while the
        // screen fades.
        Gdx.input.setInputProcessor(null);
        // If the screen is already black, the stage is swapped at once, the black fades out over
        // 0.6 s, activeStageReady runs, and the rectangle is hidden. Otherwise the black fades in
        // over 0.6 s, the stage is swapped while fully covered, it fades out over another 0.6 s,
        // then ready runs and the rectangle is hidden: 1.2 s in all.
        if (black.isVisible()) {
            GdxGame.self().setActiveStage(stage);
            black.addAction(Actions.sequence(
                    Actions.alpha(0, 0.6f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.self().activeStageReady();
                        }
                    }),
                    Actions.visible(false)
            ));
        } else {
            // The closing visible(false) in each branch is what lets this branch run on later
            // calls. Here the fade-in starts from the alpha of 0 left by the previous fade-out.
            black.addAction(Actions.sequence(
                    Actions.visible(true),
                    Actions.alpha(1, 0.6f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.self().setActiveStage(stage);
                        }
                    }),
                    Actions.alpha(0, 0.6f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            GdxGame.self().activeStageReady();
                        }
                    }),
                    Actions.visible(false)
            ));
        }
    }
}
