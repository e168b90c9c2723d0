/*
 * Base stage for the game's screens: it routes the Android back key through GdxGame, lets only the
 * first touch pointer reach actors, and offers ready() as an empty hook that Menu and Win override
 * to spawn their buttons.
 */
package ru.bellato.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

import ru.bellato.snake.GdxGame;

public class SimpleStage extends Stage {

    public SimpleStage(Viewport vp) {
        super(vp);
    }

    @Override
    public boolean keyUp(int keyCode) {

        if (keyCode == Input.Keys.BACK) {
            Gdx.app.log("DEBUG", "Back pressed");

            // While the loader stage is current or no input processor is set, back is consumed
            // with no action; otherwise it exits from the menu and returns to the menu from any
            // other stage.
            if(GdxGame.self().currentStage!=GdxGame.STAGE_LOADER && Gdx.input.getInputProcessor()!=null) {

                if(GdxGame.self().currentStage==GdxGame.STAGE_MENU)
                    Gdx.app.exit();
                else
                    GdxGame.self().goToStage(GdxGame.STAGE_MENU);

                return true;
            }
            else{
                return true;
            }
        }

        return super.keyUp(keyCode);
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Events from a second or later finger are reported as handled but never reach actors, so
        // only the first finger interacts.
        if(pointer>0)
            return true;
        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if(pointer>0)
            return true;
        return super.touchDragged(x, y, pointer);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if(pointer>0)
            return true;
        return super.touchUp(x, y, pointer, button);
    }

    public void ready(){

    }
}
