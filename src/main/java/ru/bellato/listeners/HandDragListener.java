/*
 * Lets the player drag the hand up and down, kept between two limits. Once a grabbing hand is
 * pulled low enough, it drops the money once.
 */
package ru.bellato.listeners;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.DragListener;

import ru.bellato.actors.Hand;
import ru.bellato.stages.Game;

public class HandDragListener extends DragListener {
    private Hand hand;
    private float offsetY;
    private float topBorder;
    private float bottomBorder;

    public HandDragListener(Hand hand) {
        this.hand = hand;
        topBorder = 0f;
        // Based on where the hand sits when the listener is built. For example, a hand at y = -200
        // gives a bottom limit of -250, and the drop happens at y <= -140.
        bottomBorder = hand.getY() - 50f;
    }

    @Override
    public void dragStart(InputEvent event, float x, float y, int pointer) {
        // Keeps the finger's offset within the hand, so the hand does not jump to the touch point.
        offsetY = event.getStageY() - hand.getY();
    }

    @Override
    public void drag(InputEvent event, float x, float y, int pointer) {
        if (hand.getState() == Hand.STATE_BITE) {
            return;
        }
        float newY = event.getStageY() - offsetY;
        if (newY > topBorder) {
            newY = topBorder;
        } else if (newY < bottomBorder) {
            newY = bottomBorder;
        }
        hand.setY(newY);

        // The state goes back to default, so a drop happens only once per grab.
        if (newY <= bottomBorder + 110f && hand.getState() == Hand.STATE_GRAB) {
            hand.setState(Hand.STATE_DEFAULT);
            ((Game) hand.getStage()).dropMoney();
        }
    }
}
