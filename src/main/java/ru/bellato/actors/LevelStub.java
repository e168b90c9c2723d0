/*
 * A placeholder for a locked level: the level's disabled image with a wrapped label beside it that
 * shows the unlock limit. spawn() reveals it with a short upward bounce and a sound.
 */
package ru.bellato.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import ru.bellato.snake.GdxAssets;
import ru.bellato.stages.LevelSelect;
import ru.bellato.utils.Prefs;
import ru.bellato.utils.Strings;

public class LevelStub extends Group {

    public LevelStub(int level) {
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_0.txt");
        Actor disabled = new SimpleActor(atlas.findRegion("level_" + level + "_disabled"));

        setSize(disabled.getWidth(), disabled.getHeight());

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = GdxAssets.getFont();
        // Any level other than Prefs.LEVEL_GREEN gets COBRA_LIMIT in its text.
        Label text = new Label(String.format(Strings.STUB, level == Prefs.LEVEL_GREEN ? LevelSelect.GREEN_LIMIT : LevelSelect.COBRA_LIMIT), style);
        text.setWrap(true);
        text.setAlignment(Align.left);
        text.setPosition(140, 5);
        text.setFontScale(0.65f);

        addActor(disabled);
        addActor(text);
    }

    public void spawn() {
        GdxAssets.playAction();

        // The group drops 20 units and then animates back up over 0.6 s with swingOut. Once the
        // action completes, it rests where it was before the call.
        moveBy(0f, -20f);
        setVisible(true);
        addAction(Actions.moveBy(0f, 20f, 0.6f, Interpolation.swingOut));
    }
}
