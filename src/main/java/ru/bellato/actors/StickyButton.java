/*
 * A two-image toggle button. Each touch-down swaps which of the default and pressed images is
 * visible and shrinks the button until release or pointer exit. A completed click then calls
 * clicked(), which plays the click sound. check() forces the pressed image, and spawn() bounces
 * the button into view.
 */
package ru.bellato.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ru.bellato.snake.GdxAssets;

public class StickyButton extends Group {

    private final Actor defaultState;
    private final Actor pressedState;

    public StickyButton(String defName, String pressedName, final float defaultScale) {
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_0.txt");

        defaultState = new SimpleActor(atlas.findRegion(defName));
        pressedState = new SimpleActor(atlas.findRegion(pressedName));
        pressedState.setVisible(false);

        // The images ignore touches, so hits land on the group itself, whose bounds come from the
        // default image.
        defaultState.setTouchable(Touchable.disabled);
        pressedState.setTouchable(Touchable.disabled);

        setSize(defaultState.getWidth(), defaultState.getHeight());
        setBounds(0, 0, getWidth(), getHeight());
        setOrigin(Align.center);
        // The scale is applied around the centre origin set just above.
        setScale(defaultScale);

        // pressedState is added first, so defaultState is drawn on top of it.
        addActor(pressedState);
        addActor(defaultState);

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // For example, a defaultScale of 1 shrinks to 0.92 while held.
                setScale(defaultScale - 0.08f);

                // The images swap on touch-down rather than on click, so they flip even if the
                // pointer slides off before release. They stay swapped after release, which makes
                // the button sticky.
                defaultState.setVisible(!defaultState.isVisible());
                pressedState.setVisible(!pressedState.isVisible());

                // Returning super's result keeps the listener receiving touchUp and clicked for
                // this touch.
                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setScale(defaultScale);
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
                // Leaving the button restores only the scale; the image swap from touch-down
                // stays.
                setScale(defaultScale);
                super.exit(event, x, y, pointer, toActor);
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // super.clicked runs before the button's own clicked(), which plays the sound.
                super.clicked(event, x, y);

                StickyButton.this.clicked();
            }
        });
    }

    /**
     * check() sets the pressed look without a sound, and the next touch-down flips it back to
     * default.
     */
    public void check() {
        defaultState.setVisible(false);
        pressedState.setVisible(true);
    }

    public void spawn() {
        GdxAssets.playAction();

        // The button drops 20 units, then rises back over 0.6 s with swingOut.
        moveBy(0f, -20f);
        setVisible(true);
        addAction(Actions.moveBy(0f, 20f, 0.6f, Interpolation.swingOut));
    }

    /**
     * clicked() is public and non-final, so a subclass can override it to add behaviour to each
     * click.
     */
    public void clicked() {
        GdxAssets.playClick();
    }
}
