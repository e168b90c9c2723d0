/*
 * Builds the main menu stage: a background and three buttons stacked up from the bottom, each
 * centred on x = 300 and hidden until ready() starts their spawn. Start moves the game to the
 * gender stage, the sound button flips the stored sound setting and starts or stops the menu music
 * to match, and exit closes the application. The sound button's checked state is taken from the
 * saved preference at construction.
 */
package ru.bellato.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.actors.SimpleActor;
import ru.bellato.actors.StickyButton;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class Menu extends SimpleStage {

    private StickyButton exit;
    private StickyButton silent;
    private StickyButton start;

    public Menu(Viewport vp) {
        super(vp);
        // Текстура
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_1.txt");
        Actor back = new SimpleActor(atlas.findRegion("menu_back"));
        // Subtracting half the width centres the actor on x = 300; every actor in this stage is
        // placed by the same rule.
        back.setPosition(300 - back.getWidth()/2, 0);
        // Кнопка выхода
        exit = new StickyButton("exit_default", "exit_pressed", 1){
            @Override
            public void clicked() {
                super.clicked();
                Gdx.app.exit();
            }
        };
        exit.setPosition(300 - exit.getWidth()/2, 50);
        exit.setVisible(false);
        // Кнопка отключения звука
        silent = new StickyButton("silent_off", "silent_on", 1){
            @Override
            public void clicked() {
                super.clicked();
                // The stored flag is read at click time, not at construction, so the toggle stays
                // correct after repeated clicks.
                if(Prefs.soundEnabled()){
                    Prefs.muteSound();
                    GdxAssets.forceStopMusic(GdxAssets.M_MENU);
                }
                else{
                    Prefs.onSound();
                    GdxAssets.forcePlayMusic(GdxAssets.M_MENU);
                }
            }
        };
        // Each button sits 10 units above the top of the one below: exit's bottom is at y = 50, so
        // silent's bottom is 50 + exit height + 10, and start repeats this above silent.
        silent.setPosition(300 - silent.getWidth()/2, exit.getY() + exit.getHeight() + 10);
        silent.setVisible(false);
        // Marks the button checked when sound was already muted, so its look agrees with the
        // setting that clicked() will flip.
        if(!Prefs.soundEnabled()){
            silent.check();
        }
        // Кнопка старта
        start = new StickyButton("start_default", "start_pressed", 1){
            @Override
            public void clicked() {
                super.clicked();
                GdxGame.self().goToStage(GdxGame.STAGE_GENDER);
            }
        };
        start.setPosition(300 - start.getWidth()/2, silent.getY() + silent.getHeight() + 10);
        start.setVisible(false);
        // Добавляем все на сцену
        addActor(back);

        addActor(exit);
        addActor(silent);
        addActor(start);

    }

    @Override
    public void ready() {
        super.ready();
        // The start button appears first, then the sound button and the exit button, 0.2 s apart.
        addAction(Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        start.spawn();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        silent.spawn();
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        exit.spawn();
                    }
                })
        ));
    }
}
