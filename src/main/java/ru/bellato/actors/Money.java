/*
 * A money pickup holding seven banknote frames, of which only the one at the current index is
 * shown. getValue turns that index into a denomination. spawnNext counts spawns and draws the next
 * index from one of three weighted tables, so larger notes grow likelier over time. setValue pops
 * the note in with a scale animation, and grab hides it.
 */
package ru.bellato.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.Random;

import ru.bellato.snake.GdxAssets;

public class Money extends Group {

    private int value;
    private Actor[] values = new Actor[7];

    /**
     * Each table has ten entries drawn uniformly, so repeated entries set the odds. In low, index
     * 2 has a 4/10 chance and indexes 0 and 1 have 3/10 each.
     */
    private final int[] low    = {0,0,0,1,1,1,2,2,2,2};
    private final int[] medium = {0,2,2,2,3,3,3,4,4,5};
    private final int[] high   = {0,2,3,4,4,4,5,5,6,6};

    private int count = 0;

    private final Random random = new Random(System.currentTimeMillis());

    public Money() {
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_0.txt");

        for (int i = 0; i < values.length; i++) {
            values[i] = new SimpleActor(atlas.findRegion("usd", i));
            values[i].setVisible(false);
            addActor(values[i]);
        }

        setSize(values[0].getWidth(), values[0].getHeight());
        setBounds(0, 0, getWidth(), getHeight());
        setOrigin(Align.center);
    }

    public int getValue() {
        // Index 0 and any index outside 1..6 give 1. For example, index 4 gives 20.
        switch (value) {
            case 1: return 2;
            case 2: return 5;
            case 3: return 10;
            case 4: return 20;
            case 5: return 50;
            case 6: return 100;
            default: return 1;
        }
    }

    public void setValue(int value) {
        this.value = value;

        for (int i = 0; i < values.length; i++) {
            values[i].setVisible(i == value);
        }

        // The note restarts from zero scale and grows to 1 over 0.3 s around the centre origin set
        // in the constructor.
        setScale(0f);
        addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.swingOut));
    }

    public void grab() {
        // Only the current frame is hidden. value is kept, so getValue still reports this note
        // until the next setValue.
        values[value].setVisible(false);
    }

    public void spawnNext() {
        count++;

        // The first call makes count 1. Spawns 1-3 use low, 4-7 use medium, and 8 onward use high.
        if (count >= 8) {
            setValue(high[random.nextInt(high.length)]);
        } else if (count >= 4) {
            setValue(medium[random.nextInt(medium.length)]);
        } else {
            setValue(low[random.nextInt(low.length)]);
        }

        GdxAssets.playAction();
    }
}
