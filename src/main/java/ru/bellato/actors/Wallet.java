/*
 * A bottom panel that shows the current money and two buttons, one to carry on and one to finish.
 * The Game stage is expected to call setMoney as money changes and show when a round ends. show
 * slides the panel to (60, 0). Either button slides it back down by its own scaled height, and
 * only after that slide does the chosen outcome run. The 'more' button restarts the Game stage.
 * The 'done' button goes to the lose stage after a losing show. Otherwise it stores the last money
 * value as earnings and goes to the win stage.
 */
package ru.bellato.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.stages.Game;
import ru.bellato.utils.Prefs;

public class Wallet extends Group {
    private Label money;
    private Button more;
    private Actor moreDisabled;
    /**
     * Last amount passed to setMoney; on a win it becomes the game's earned value and is added to
     * Prefs.
     */
    private int value;
    /**
     * Set by show and read only when the slide-down finishes, so it decides between the lose and
     * win stages.
     */
    private boolean lose;

    public Wallet() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_0.txt");
        Actor background = new SimpleActor(atlas.findRegion("bar_back"));
        setSize(background.getWidth(), background.getHeight());
        // Scaling pivots on the bottom edge, and hide moves by height times scaleY, so a scaled
        // panel still ends just below y = 0.
        setOrigin(Align.bottom);
        Label.LabelStyle ls = new Label.LabelStyle();
        ls.font = GdxAssets.getFont();
        money = new Label("$000000", ls);
        money.setWrap(true);
        money.setAlignment(Align.center);
        money.setPosition(getWidth() / 2f - money.getWidth() / 2f, getHeight() - money.getHeight() - 8f);

        Drawable defaultDrawable, pressedDrawable;

        defaultDrawable = new Image(atlas.findRegion("more_default")).getDrawable();
        pressedDrawable = new Image(atlas.findRegion("more_pressed")).getDrawable();
        more = new Button(defaultDrawable, pressedDrawable);
        more.setPosition(10f, 6f);
        more.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playClick();
                hide(true);
            }
        });
        // A plain image at the same spot as 'more'. disableMore swaps which one is visible, so the
        // slot never looks empty.
        moreDisabled = new SimpleActor(atlas.findRegion("more_disabled"));
        moreDisabled.setPosition(more.getX(), more.getY());
        moreDisabled.setVisible(false);

        defaultDrawable = new Image(atlas.findRegion("done_default")).getDrawable();
        pressedDrawable = new Image(atlas.findRegion("done_pressed")).getDrawable();
        Button done = new Button(defaultDrawable, pressedDrawable);
        done.setPosition(more.getX() + more.getWidth() + 6f, more.getY());
        done.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                GdxAssets.playClick();
                hide(false);
            }
        });

        // Children draw in the order they are added: background first, then the buttons, then the
        // money text on top.
        addActor(background);
        addActor(more);
        addActor(moreDisabled);
        addActor(done);
        addActor(money);
    }

    /**
     * Passing lose = true hides 'more' and starts fading the main theme out. After that, only
     * 'done' remains, and it leads to the lose stage.
     */
    public void show(boolean lose) {
        this.lose = lose;
        if (lose) {
            disableMore();
            GdxAssets.stopMusic(GdxAssets.M_MAIN);
        }
        addAction(Actions.moveTo(60, 0, .3f, Interpolation.smooth));
    }

    /**
     * clearActions stops a slide-in still under way, so the two moves never fight over the
     * position.
     */
    private void hide(final boolean restart) {
        clearActions();
        addAction(Actions.sequence(
                Actions.moveTo(60f, -getHeight() * getScaleY(), .2f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // This runs only after the 0.2 s slide-down, so the stage change happens
                        // once the panel is out of view.
                        if (restart) {
                            ((Game) getStage()).restart();
                        } else {
                            if (lose) {
                                GdxGame.self().goToStage(GdxGame.STAGE_LOSE);
                            } else {
                                GdxGame.self().earned = value;
                                Prefs.addEarned(value);
                                GdxGame.self().goToStage(GdxGame.STAGE_WIN);
                                GdxAssets.stopMusic(GdxAssets.M_MAIN);
                            }
                        }
                    }
                })));
    }

    /**
     * The label shows the plain number after '$', for example 250 becomes '$250'. Its placeholder
     * text only sets the initial size.
     */
    public void setMoney(int value) {
        this.value = value;
        money.setText("$" + value);
    }

    public void disableMore() {
        more.setVisible(false);
        moreDisabled.setVisible(true);
    }
}
