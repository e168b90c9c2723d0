/*
 * A tremoring hand drawn as a group of four stacked atlas frames (a male or female set, chosen
 * from the stored gender), where setState shows only the frame whose index equals the state.
 * grab() compares the hand's top edge with the border given at construction. If it reaches the
 * border, the hand takes the money through the Game stage. Otherwise it makes a fist that turns
 * back into the default frame after 0.3 seconds.
 */
package ru.bellato.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import ru.bellato.snake.GdxAssets;
import ru.bellato.stages.Game;
import ru.bellato.utils.Prefs;

public class Hand extends Group {

    /**
     * These constants double as indexes into states, so their values must stay 0 to 3 and match
     * the frame order in the atlas.
     */
    public static int STATE_DEFAULT = 0;
    public static int STATE_FIST = 1;
    public static int STATE_GRAB = 2;
    public static int STATE_BITE = 3;

    private int state;
    private Actor[] states = new Actor[4];

    /**
     * The Y coordinate that the hand's top edge (y + height) must reach for grab() to succeed.
     */
    private float grabBorder;

    public Hand(float grabBorder) {
        this.grabBorder = grabBorder;
        final TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_0.txt");
        final String regionName = Prefs.getGender() == Prefs.GENDER_MALE ? "male_hand" : "female_hand";

        for (int i = 0; i < states.length; i++) {
            // The frames are looked up by index under one region name, so atlas index i must be
            // the picture for state i.
            states[i] = new SimpleActor(atlas.findRegion(regionName, i));
            addActor(states[i]);
        }

        // The size comes from frame 0, and the centre origin set below depends on it.
        setSize(states[0].getWidth(), states[0].getHeight());
        setBounds(0, 0, getWidth(), getHeight());
        setOrigin(Align.center);
        setState(STATE_DEFAULT);

        tremor();
    }

    public void grab() {
        // Only the default state can grab, so taps during the 0.3 s fist are ignored. The grab and
        // bite frames stay until someone else calls setState.
        if (state != STATE_DEFAULT) {
            return;
        }

        // For example, y 300 and height 120 against a border of 400 gives 420 >= 400, so this is a
        // grab.
        if (getY() + getHeight() >= grabBorder) {
            setState(STATE_GRAB);
            ((Game) getStage()).grabMoney();
            GdxAssets.playSound(GdxAssets.S_PICK);
        } else {
            setState(STATE_FIST);
            addAction(Actions.sequence(Actions.delay(0.3f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setState(STATE_DEFAULT);
                }
            })));
        }
    }

    private void tremor() {
        // Each 0.6 s cycle moves left 5, back, right 5, back, for a net zero, so the endless shake
        // never drifts.
        addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(-5f, 0f, 0.15f),
                Actions.moveBy(5f, 0f, 0.15f),
                Actions.moveBy(5f, 0f, 0.15f),
                Actions.moveBy(-5f, 0f, 0.15f)
        )));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;

        for (int i = 0; i < states.length; i++) {
            states[i].setVisible(i == state);
        }
    }
}
