/*
 * Drives the libGDX game stage through GdxHarness, with synthetic touches on the stage root, going
 * from the menu into a round. A round is played by raising the hand, grabbing the note, dragging
 * it down into the wallet, and then tapping either wallet child 1 to go on or child 3 to end. The
 * first test checks that snakes only feint until a note has been taken and that a later bite loses
 * the round. The second checks that ending a round banks its money and that both end screens lead
 * back to level select.
 */
package ru.bellato.stages;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import org.junit.After;
import org.junit.Test;

import ru.bellato.GdxHarness;
import ru.bellato.actors.Hand;
import ru.bellato.actors.Money;
import ru.bellato.actors.StickyButton;
import ru.bellato.actors.Wallet;
import ru.bellato.snake.GdxAssets;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class GameTest {
    private final GdxHarness gdx = new GdxHarness();
    private Stage stage;
    private Hand hand;
    private Money money;
    private Wallet wallet;

    @After
    public void tearDown() {
        gdx.exit();
    }

    private void start() {
        // The game stage is entered only after the menu has shown.
        gdx.waitForStage(GdxGame.STAGE_MENU);
        stage = gdx.go(GdxGame.STAGE_GAME);
        hand = gdx.find(Hand.class);
        money = gdx.find(Money.class);
        wallet = gdx.find(Wallet.class);
    }

    /** Presses at stage height y (x 300, on the hand) and drags to height to. */
    private void press(float y, float to) {
        Actor root = stage.getRoot();
        gdx.touchDown(root, 300, y);
        // First a short 20-unit step toward the target, with the sign taken from to - y, then the
        // full move. For example, press(180, 780) goes down at 180, then to 200, then to 780.
        gdx.touchDragged(root, 300, y + Math.signum(to - y) * 20);
        gdx.touchDragged(root, 300, to);
    }

    /** Drags the hand from its rest (y -320, top 240) up to y 0, its top past the note at 545. */
    private void raise() {
        press(180, 780);
        gdx.touchUp(stage.getRoot(), 300, 780);
    }

    /** The note grabbed with the raised hand and brought down into the wallet: its value. */
    private int grabAndDrop() {
        press(480, 460);
        // Gives -1 unless the hand is in the grab state and every child of Money is hidden, so a
        // missed grab makes the later wallet assertion fail.
        int value = gdx.on(() -> hand.getState() == Hand.STATE_GRAB && !shown(money) ? money.getValue() : -1);
        // Continues from 460 down to 20 and releases there, dropping the note.
        press(460, 20);
        gdx.touchUp(stage.getRoot(), 300, 20);
        gdx.waitFor("the wallet", () -> wallet.getY() == 0);
        return value;
    }

    private static boolean shown(Group group) {
        // Any visible child counts; an empty group is never shown.
        for (Actor a : group.getChildren()) {
            if (a.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private String walletText() {
        // Wallet child 4 is read as the label that shows the round's sum.
        return gdx.on(() -> ((Label) wallet.getChild(4)).getText().toString());
    }

    @Test
    public void roundFeintsInTheTutorialDealsNotesIntoTheWalletAndABiteLoses() {
        start();
        raise();
        // At least one snake step; while nothing was ever earned they only feint.
        gdx.sleep(3000);
        // Three seconds later the hand is still at y 0 in state 0, and the snake sound never
        // played.
        assertEquals("0.0 0 false", gdx.on(() -> hand.getY() + " " + hand.getState()
                + " " + gdx.sounds.contains(GdxAssets.S_SNAKE)));
        int value = grabAndDrop();
        assertEquals("$" + value + " false", walletText() + " " + gdx.on(hand::isVisible));
        // Wallet child 1 puts the hand back at its rest and deals a new note.
        gdx.tap(wallet.getChild(1));
        gdx.waitFor("the hand back", () -> hand.isVisible() && hand.getY() == -320f);
        assertEquals("true", gdx.on(() -> "" + shown(money)));
        // The first note ended the tutorial: a raised hand is bitten.
        raise();
        gdx.waitFor("the bite", () -> hand.getState() == Hand.STATE_BITE && wallet.getY() == 0);
        Foreground fg = GdxHarness.get(gdx.game, "foreground");
        // Expected: the sum is unchanged, stage actor 5 is shown, wallet child 1 is hidden and
        // child 2 shown, the male scream has played, the foreground tint and its first border are
        // both 223,49,17, and the root is at the origin.
        assertEquals("$" + value + " hit true more false/true scream true 223,49,17 223,49,17 at 0,0",
                walletText() + gdx.on(() -> " hit " + stage.getActors().get(5).isVisible()
                + " more " + wallet.getChild(1).isVisible() + "/" + wallet.getChild(2).isVisible()
                + " scream " + gdx.sounds.contains(GdxAssets.S_MALE_SCREAM)
                + " " + GdxHarness.rgb(fg.r, fg.g, fg.b)
                + " " + GdxHarness.rgb(fg.getActors().get(0).getColor())
                + " at " + Math.round(stage.getRoot().getX()) + "," + Math.round(stage.getRoot().getY())));
        gdx.tap(wallet.getChild(3));
        gdx.waitForStage(GdxGame.STAGE_LOSE);
        // A bitten round adds nothing to the stored earnings.
        assertEquals(0, (int) gdx.on(Prefs::getEarned));
    }

    @Test
    public void doneBanksTheRoundForTheWinAndAgainLeadsToLevelSelect() {
        start();
        raise();
        // The grab is tried only once the hand is back in its default state.
        gdx.waitFor("the fist to open", () -> hand.getState() == Hand.STATE_DEFAULT);
        int value = grabAndDrop();
        // As if earned in an earlier round.
        gdx.on(() -> { Prefs.addEarned(1000); return null; });
        gdx.tap(wallet.getChild(3));
        gdx.waitForStage(GdxGame.STAGE_WIN);
        // The total equals this round's value plus the 1000 added, and the stored earnings match
        // it.
        assertEquals("CONGRATULATIONS! YOU EARNED $" + value + " AND SURVIVED! THE TOTAL AMOUNT IS $"
                + (value + 1000) + ". " + (value + 1000),
                gdx.on(() -> gdx.find(Label.class).getText() + " " + Prefs.getEarned()));
        gdx.tap(gdx.find(StickyButton.class));
        gdx.waitForStage(GdxGame.STAGE_LEVEL);
        // The lose stage is entered directly, so its text and button are checked as well.
        gdx.go(GdxGame.STAGE_LOSE);
        assertEquals("YOU LOSE! YOU HAD A CHANCE TO EARN SOME MONEY, BUT NOW YOU ARE DEAD.",
                gdx.on(() -> gdx.find(Label.class).getText().toString()));
        gdx.tap(gdx.find(StickyButton.class));
        gdx.waitForStage(GdxGame.STAGE_LEVEL);
    }
}
