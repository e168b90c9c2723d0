/*
 * Builds a screen with a background, a centred heading and two gender buttons stacked beneath it.
 * Clicking a button stores the matching gender preference and asks the game to switch to the stage
 * identified by GdxGame.STAGE_LEVEL. Both buttons start hidden. ready() reveals the male button at
 * once and the female button 0.2 seconds later, using an action queued on the stage itself.
 */
package ru.bellato.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.actors.SimpleActor;
import ru.bellato.actors.StickyButton;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;
import ru.bellato.utils.Strings;

public class ChooseGender extends SimpleStage {
    //================================================================================
    // Properties
    //================================================================================
    private StickyButton male;
    private StickyButton female;

    //================================================================================
    // Initialization
    //================================================================================
    public ChooseGender(Viewport viewport) {
        super(viewport);

        // Loading resources
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_pre.txt");

        // Building the scene
        Actor back = new SimpleActor(atlas.findRegion("un_back"));
        // Subtracting half the width centres the background on x = 300. The heading and both
        // buttons below are centred the same way.
        back.setPosition(300f - back.getWidth() / 2f, 0);

        Label.LabelStyle fontStyle = new Label.LabelStyle();
        fontStyle.font = GdxAssets.getFont();

        Label head = new Label(Strings.CHOOSE_GENDER, fontStyle);
        head.setWrap(true);
        head.setAlignment(Align.center);
        // Centres the heading on the point (300, 500): 400 minus half its height, plus 100.
        head.setPosition(300f - head.getWidth() / 2f,
                400f - head.getHeight() / 2f + 100);

        male = new StickyButton("male_default", "male_pressed", 1f) {
            @Override
            public void clicked() {
                // super.clicked() runs first so StickyButton keeps its own click handling. Only
                // then is the preference saved and the stage change started.
                super.clicked();
                Prefs.setGender(Prefs.GENDER_MALE);
                GdxGame.self().goToStage(GdxGame.STAGE_LEVEL);
            }
        };
        // Places the male button so its top edge sits 40 units below the bottom of the heading.
        male.setPosition(300f - male.getWidth() / 2f, head.getY() - 40 - male.getHeight());
        // Stays hidden until ready() calls spawn(), so the button cannot be seen or clicked while
        // the stage transition is still running.
        male.setVisible(false);

        female = new StickyButton("female_default", "female_pressed", 1f) {
            @Override
            public void clicked() {
                super.clicked();
                Prefs.setGender(Prefs.GENDER_FEMALE);
                GdxGame.self().goToStage(GdxGame.STAGE_LEVEL);
            }
        };
        // The female button sits directly under the male button with no gap between them.
        female.setPosition(300f - female.getWidth() / 2f, male.getY() - female.getHeight());
        female.setVisible(false);

        addActor(back);
        addActor(head);
        addActor(male);
        addActor(female);
    }

    //================================================================================
    // Init/Dispose/Ready
    //================================================================================
    @Override
    public void ready() {
        super.ready();
        // The action belongs to the stage, so it advances with the stage's act(). Male spawns
        // immediately, female after a 0.2 second delay.
        addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        male.spawn();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        female.spawn();
                    }
                })
        ));
    }
}
