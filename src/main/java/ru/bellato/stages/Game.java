/*
 * Runs the main round. A hand, driven by drag and click listeners, reaches for money at the top
 * while two snakes hidden at the side borders strike at random heights. While attackMode is set,
 * act() counts snakeTimer down and snakeStep chooses a side, a height, and either a real attack or
 * a feint, then rearms the timer. bite() ends the round when the hand is inside a snake's bite
 * zone: it shakes the stage, then shows the wallet. dropMoney() banks the money's value into
 * collected and pauses attacks, and restart() brings the hand and the next money back. Attack
 * odds, side odds and pace all depend on collected.
 */
package ru.bellato.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

import ru.bellato.actors.Hand;
import ru.bellato.actors.Money;
import ru.bellato.actors.SimpleActor;
import ru.bellato.actors.Snake;
import ru.bellato.actors.Wallet;
import ru.bellato.listeners.HandClickListener;
import ru.bellato.listeners.HandDragListener;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class Game extends SimpleStage {
    //================================================================================
    // Constants
    //================================================================================
    private static final float TIMEOUT_MIN = 0.6f;
    /**
     * Snakes are placed at heights from 220 up to 544, since nextInt excludes the top border.
     */
    private static final int SNAKE_BOTTOM_BORDER = 220;
    private static final int SNAKE_TOP_BORDER = 545;

    //================================================================================
    // Properties
    //================================================================================
    private final Random random = new Random(System.currentTimeMillis());

    private Money money;
    private Hand hand;
    private Wallet wallet;
    private Snake leftSnake;
    private Snake rightSnake;
    private Actor hit;

    /**
     * Starting at TIMEOUT_MIN makes the first snake step happen 0.6 s after ready() enables
     * attacks.
     */
    private float snakeTimer = TIMEOUT_MIN;
    private boolean attackMode;
    private int collected;
    /**
     * While true, every snake step is a feint. It is set when nothing has been earned yet and
     * cleared by the first dropMoney().
     */
    private boolean tutorial;

    //================================================================================
    // Initialization
    //================================================================================
    public Game(Viewport viewport) {
        super(viewport);

        // Loading resources
        TextureAtlas atlas = GdxAssets.getManager().get("data/atlas_1.txt");

        // Building the scene
        Actor back = new SimpleActor(atlas.findRegion("back", Prefs.getLevel()));
        back.setPosition(300f - back.getWidth() / 2f, 0);

        money = new Money();
        money.setValue(0);
        money.setPosition(300f - money.getWidth() / 2f, SNAKE_TOP_BORDER);

        hand = new Hand(money.getY());
        hand.setPosition(300f - hand.getWidth() /2f,
                -hand.getHeight() + 240);
        hand.addListener(new HandDragListener(hand));
        hand.addListener(new HandClickListener(hand));
        wallet = new Wallet();
        wallet.setPosition(60f, 0);

        // Wider side borders leave less room, so the wallet is scaled down to fit
        if (GdxGame.LEFT > 60f) {
            float scale = ((GdxGame.WORLD_WIDTH - GdxGame.LEFT * 2) / 480f);
            Gdx.app.log("DEBUG", "Scale = " + scale);
            wallet.setScale(scale);
        }

        // Moves the wallet down by its scaled height, so it starts just below the bottom edge with
        // its top at y = 0.
        wallet.moveBy(0, -wallet.getHeight() * wallet.getScaleY());

        leftSnake = new Snake(false);
        leftSnake.setPosition(60f, SNAKE_BOTTOM_BORDER);
        rightSnake = new Snake(true);
        rightSnake.setPosition(540f - rightSnake.getWidth(), SNAKE_BOTTOM_BORDER);

        // Shifts each snake outward by its own width, so both start fully outside the 60 to 540
        // play area.
        leftSnake.moveBy(-leftSnake.getWidth(), 0);
        rightSnake.moveBy(rightSnake.getWidth(), 0);

        tutorial = Prefs.getEarned() == 0;

        hit = new SimpleActor(atlas.findRegion("hit"));
        // Positioned with the background's width, so the hit overlay lines up with the background.
        hit.setPosition(300f - back.getWidth() / 2f, 0);
        hit.setVisible(false);

        // Draw order follows add order: the hit overlay covers the hand and snakes, and the wallet
        // draws on top of everything.
        addActor(back);
        addActor(money);
        addActor(hand);
        addActor(leftSnake);
        addActor(rightSnake);
        addActor(hit);
        addActor(wallet);
    }

    /**
     * In snakeStep, a feint happens when nextInt(100) is above this value. At 25, values 26 to 99
     * give a 74% feint chance. At 95, only 96 to 99 give a 4% chance.
     */
    private int getAttackPercent() {
        if (collected < 5) {
            return 25;
        } else {
            return 95;
        }
    }

    /**
     * snakeStep picks the right snake when nextInt(100) is above this value. That is 19% (81 to
     * 99) while collected is under 10, and 49% after that.
     */
    private int getLeftPercent() {
        if (collected < 10) {
            return 80;
        } else {
            return 50;
        }
    }

    /**
     * Upper bound of the random pause. Play speeds up to at most 0.9 s between steps once
     * collected passes 50.
     */
    private float getMaxTimeout() {
        if (collected > 50) {
            return 0.9f;
        } else {
            return 2.2f;
        }
    }

    /**
     * The hand is in reach when its top edge is above 65% of the snake's height. For example, a
     * snake at y = 300 with height 200 gives a threshold of 430.
     */
    private boolean inBiteZone(Snake snake) {
        return hand.getY() + hand.getHeight() > snake.getY() + (snake.getHeight() * 0.65f);
    }

    private void snakeStep() {
        // When this is true the right snake acts, and otherwise the left one does.
        boolean left = random.nextInt(100) > getLeftPercent();
        // The height is set before the bite-zone test below, so that test uses the snake's new
        // position.
        int regY = random.nextInt(SNAKE_TOP_BORDER - SNAKE_BOTTOM_BORDER) + SNAKE_BOTTOM_BORDER;

        if (left) {
            rightSnake.setY(regY);
        } else {
            leftSnake.setY(regY);
        }

        // During the tutorial snakes never really attack
        boolean falseAttack = true;
        // If the hand is already in the bite zone, the attack is always real, outside the
        // tutorial, whatever the random roll.
        if (!tutorial) {
            falseAttack = random.nextInt(100) > getAttackPercent() &&
                    !inBiteZone(left ? rightSnake : leftSnake);
        }

        if (left) {
            if (falseAttack) {
                rightSnake.falseAttack(false);
            } else {
                rightSnake.attack();
            }
        } else {
            if (falseAttack) {
                leftSnake.falseAttack(false);
            } else {
                leftSnake.attack();
            }
        }

        setSnakeTimer();
    }

    private void setSnakeTimer() {
        // Counts the 0.1 s steps between the minimum and the maximum, about 16 for a 2.2 s
        // maximum. The timer then lands on 0.6, 0.7 and so on up to about 2.2 seconds.
        int range = (int) ((getMaxTimeout() - TIMEOUT_MIN) / 0.1f);
        snakeTimer = (random.nextInt(range + 1) * 0.1f) + TIMEOUT_MIN;
    }

    /**
     * Succeeds only while attackMode is set and the hand is in the bite zone. Clearing attackMode
     * makes any later call return false. Removing the hand's actions and listeners stops the
     * player from moving the hand after the bite.
     */
    public boolean bite(Snake snake) {
        if (attackMode && inBiteZone(snake)) {
            attackMode = false;
            hand.setState(Hand.STATE_BITE);
            hand.clearActions();
            hand.clearListeners();
            hit.setVisible(true);
            GdxGame.self().setBordersColor(new Color(223 / 255f, 49 / 255f, 17 / 255f, 1f));
            quake();

            GdxAssets.playSound(Prefs.getGender() == Prefs.GENDER_MALE ? GdxAssets.S_MALE_SCREAM : GdxAssets.S_FEMALE_SCREAM);
            return true;
        }
        return false;
    }

    /**
     * Twelve moves of 0.03 s, 0.36 s in all. Each block of six sums to zero on both axes, so the
     * stage ends where it started. Only then is the wallet shown with the collected total.
     */
    private void quake() {
        addAction(Actions.sequence(
                Actions.moveBy(4, 0, 0.03f),
                Actions.moveBy(-8, 4, 0.03f),
                Actions.moveBy(4, -4, 0.03f),
                Actions.moveBy(-4, 4, 0.03f),
                Actions.moveBy(8, 0, 0.03f),
                Actions.moveBy(-4, -4, 0.03f),
                Actions.moveBy(4, 0, 0.03f),
                Actions.moveBy(-8, 4, 0.03f),
                Actions.moveBy(4, -4, 0.03f),
                Actions.moveBy(-4, 4, 0.03f),
                Actions.moveBy(8, 0, 0.03f),
                Actions.moveBy(-4, -4, 0.03f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        wallet.setMoney(collected);
                        wallet.show(true);
                    }
                })
        ));
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // Snakes stay idle whenever attackMode is off: before ready(), after a bite, and between
        // dropMoney() and restart().
        if (!attackMode)
            return;

        snakeTimer -= delta;
        // snakeStep rearms the timer with a fresh random value. Any time overshot past zero is
        // dropped, not carried over.
        if (snakeTimer <= 0) {
            snakeStep();
        }
    }

    @Override
    public void ready() {
        super.ready();
        // Attacks begin only once the Foreground fade has finished and this stage is reported
        // ready.
        attackMode = true;
    }

    /**
     * Ends the tutorial and adds the money's value to the running total. show(false), where bite
     * uses show(true), presents the wallet after a successful drop.
     */
    public void dropMoney() {
        tutorial = false;
        attackMode = false;
        hand.setVisible(false);
        collected += money.getValue();
        wallet.setMoney(collected);
        wallet.show(false);
        GdxAssets.playSound(GdxAssets.S_CASH);
    }

    /**
     * The hand jumps below the screen and slides back to its start position in 0.2 s. Attacks
     * resume at once, with snakeTimer keeping whatever value it had left.
     */
    public void restart() {
        hand.setY(-hand.getHeight());
        hand.setVisible(true);
        hand.addAction(Actions.moveTo(300f - hand.getWidth() /2f,
                -hand.getHeight() + 240,
                0.2f, Interpolation.smooth));
        money.spawnNext();
        attackMode = true;
    }

    public void grabMoney() {
        money.grab();
    }
}
