/*
 * Makes the hand grab the moment a touch lands on it, before the usual click tracking starts.
 */
package ru.bellato.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import ru.bellato.actors.Hand;

public class HandClickListener extends ClickListener {
    private Hand hand;

    public HandClickListener(Hand hand) {
        this.hand = hand;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        hand.grab();

        // Returning the base result keeps this listener receiving the rest of the touch.
        return super.touchDown(event, x, y, pointer, button);
    }
}
