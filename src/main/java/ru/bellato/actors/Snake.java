/*
 * A snake head facing left or right that lunges sideways. It stacks three frames for the current
 * level: closed, open upper jaw and open lower jaw. When facing right, all three are mirrored.
 * attack() covers a full width in two 0.1 s halves, opening the jaws at the midpoint. It then
 * closes them and asks the Game stage whether the bite landed, pulling back only if it did not.
 * falseAttack() feints 65% of the width and always comes back.
 */
package ru.bellato.actors;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import ru.bellato.snake.GdxAssets;
import ru.bellato.stages.Game;
import ru.bellato.utils.Prefs;

public class Snake extends Group {

    /**
     * When true, the snake lunges toward negative x and its frames are flipped horizontally.
     */
    private boolean right;

    private Actor topClosed;
    private Actor topOpened;
    private Actor bottomOpened;

    public Snake(boolean right) {
        this.right = right;

        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_0.txt");

        int level = Prefs.getLevel();
        // Wrapping each atlas region in a new TextureRegion means the flip below changes only
        // these copies, not the shared atlas regions.
        TextureRegion closed = new TextureRegion(atlas.findRegion("snake_" + level + "_0_up"));
        TextureRegion openedUp = new TextureRegion(atlas.findRegion("snake_" + level + "_1_up"));
        TextureRegion openedDown = new TextureRegion(atlas.findRegion("snake_" + level + "_1_down"));

        if (right) {
            closed.flip(true, false);
            openedUp.flip(true, false);
            openedDown.flip(true, false);
        }

        topClosed = new SimpleActor(closed);
        topOpened = new SimpleActor(openedUp);
        bottomOpened = new SimpleActor(openedDown);

        if (!right) {
            // For the unflipped, left-facing head, this right-aligns the lower jaw under the upper
            // jaw. For example, an upper jaw 200 wide and a lower jaw 150 wide puts the lower jaw
            // at x 50. Facing right, it stays at x 0.
            bottomOpened.setPosition(topOpened.getWidth() - bottomOpened.getWidth(), 0);
        }

        setSize(topClosed.getWidth(), topClosed.getHeight());
        // The add order is the draw order, so the open upper jaw is drawn over the lower jaw.
        addActor(topClosed);
        addActor(bottomOpened);
        addActor(topOpened);

        closeJaws();
    }

    public void attack() {
        GdxAssets.playSound(GdxAssets.S_SNAKE);

        // For example, a head 160 wide facing right gives a distance of -160 and two halves of
        // -80.
        final float distance = getWidth() * (right ? -1 : 1);
        final float half = 0.5f * distance;

        addAction(Actions.sequence(Actions.moveBy(half, 0, 0.1f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        openJaws();
                    }
                }),
                Actions.moveBy(half, 0, 0.1f, Interpolation.smooth),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        closeJaws();
                        // On a hit, this code leaves the snake at the extended position. On a
                        // miss, it moves back by the same distance.
                        if (!((Game) getStage()).bite(Snake.this)) {
                            back(distance);
                        }
                    }
                })));
    }

    private void back(float distance) {
        // This moves by the negated offset, so a full cycle returns the snake to where the lunge
        // began.
        addAction(Actions.moveBy(-distance, 0f, 0.3f, Interpolation.smooth));
    }

    public void falseAttack(boolean open) {
        // For example, a head 160 wide facing left feints by 104.
        final float distance = getWidth() * (right ? -1 : 1) * 0.65f;

        // With open false, the jaws stay closed for the whole feint.
        if (open) {
            openJaws();
        }

        addAction(Actions.sequence(Actions.moveBy(distance, 0, 0.3f, Interpolation.smooth), Actions.run(new Runnable() {
            @Override
            public void run() {
                closeJaws();
            }
        }), Actions.run(new Runnable() {
            @Override
            public void run() {
                back(distance);
            }
        })));
    }

    private void closeJaws() {
        topClosed.setVisible(true);
        bottomOpened.setVisible(false);
        topOpened.setVisible(false);
    }

    private void openJaws() {
        topClosed.setVisible(false);
        bottomOpened.setVisible(true);
        topOpened.setVisible(true);
    }
}
