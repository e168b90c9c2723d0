/*
 * Builds the win screen: a background, a centred wrapped label reporting this round's earnings and
 * the saved total, and a button that goes to the level stage again, hidden until ready() spawns
 * it. Constructing the stage also asks GdxAssets to play the menu music.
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
import ru.bellato.utils.Prefs;
import ru.bellato.utils.Strings;

public class Win extends SimpleStage {

    private StickyButton again;

    public Win(Viewport vp) {
        super(vp);
        // Текстура
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_1.txt");
        Actor back = new SimpleActor(atlas.findRegion("win_back"));
        back.setPosition(300 - back.getWidth()/2, 0);
        // Надпись
        Label.LabelStyle ls = new Label.LabelStyle();
        ls.font = GdxAssets.getFont();
        // Both amounts are read once here, so the label shows the values current when this stage
        // is constructed, not later changes.
        Label desc = new Label(String.format(Strings.WIN,
                GdxGame.self().earned,
                Prefs.getEarned()
                ), ls);
        desc.setWrap(true);
        desc.setAlignment(Align.center);
        desc.setSize(360, 200);
        // The 360 by 200 box is centred on x = 300 with its bottom at y = 440; the text wraps
        // inside it and is centred.
        desc.setPosition(300 - desc.getWidth()/2, 440);
        // Кнопка повтора
        again = new StickyButton("again_default", "again_pressed", 1){
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().goToStage(GdxGame.STAGE_LEVEL);
            }
        };
        again.setPosition(300 - again.getWidth()/2, 220);
        again.setVisible(false);
        //Добавляем все на сцену
        addActor(back);
        addActor(desc);
        addActor(again);
        // Музыка
        GdxAssets.playMusic(GdxAssets.M_MENU);
    }

    @Override
    public void ready() {
        super.ready();
        again.spawn();
    }
}
