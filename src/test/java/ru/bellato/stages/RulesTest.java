/*
 * Checks game rules on a Game stage built next to the running one and disposed after each check,
 * with its private members set, read and called by reflection through GdxHarness. The tests cover
 * the values of getAttackPercent, getLeftPercent and getMaxTimeout at given counts of collected
 * notes, and where the hand can grab and be bitten. They also cover which border colours each
 * scene and level gets.
 */
package ru.bellato.stages;

import static org.junit.Assert.assertEquals;

import java.util.function.Function;

import org.junit.After;
import org.junit.Test;

import ru.bellato.GdxHarness;
import ru.bellato.actors.Hand;
import ru.bellato.actors.Snake;
import ru.bellato.snake.GdxGame;
import ru.bellato.utils.Prefs;

public class RulesTest {
    private final GdxHarness gdx = new GdxHarness();

    @After
    public void tearDown() {
        gdx.exit();
    }

    /** Runs the check on a Game stage built aside, once the atlases are loaded. */
    private String onGame(Function<Game, String> check) {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        return gdx.on(() -> {
            Game game = new Game(gdx.stage().getViewport());
            try {
                return check.apply(game);
            } finally {
                // Disposed even when the check throws, so the separate stage never outlives its
                // test.
                game.dispose();
            }
        });
    }

    @Test
    public void snakesGetBolderAtFiveTenAndFiftyCollected() {
        // At 4 collected the values are 25, 80 and 2.2. The attack value rises at 5 and the left
        // value drops at 10. The timeout falls only past 50: 50 still gives 2.2, while 51 gives
        // 0.9.
        assertEquals("4:25,80,2.2 5:95,80,2.2 9:95,80,2.2 10:95,50,2.2 50:95,50,2.2 51:95,50,0.9 ",
                onGame(game -> {
                    String seen = "";
                    for (int collected : new int[] {4, 5, 9, 10, 50, 51}) {
                        GdxHarness.set(game, "collected", collected);
                        seen += collected + ":" + GdxHarness.call(game, "getAttackPercent") + ","
                                + GdxHarness.call(game, "getLeftPercent") + ","
                                + GdxHarness.call(game, "getMaxTimeout") + " ";
                    }
                    return seen;
                }));
    }

    @Test
    public void handGrabsFromTheNoteUpAndIsBittenOnlyInAttackModeInTheZone() {
        assertEquals("grab 1 2 zone false true bite false false true false 3", onGame(game -> {
            Hand hand = GdxHarness.get(game, "hand");
            Snake snake = GdxHarness.get(game, "leftSnake");
            // The grab needs the hand's top at the note's bottom, y 545.
            String seen = "grab";
            for (float top : new float[] {544, 545}) {
                hand.setState(Hand.STATE_DEFAULT);
                // Places the hand so its top is at 544, one unit short of the note, and then at
                // 545; the two grabs leave states 1 and 2.
                hand.setY(top - hand.getHeight());
                hand.grab();
                seen += " " + hand.getState();
            }
            // The zone: the hand's top above 65% of the snake's height.
            snake.setY(300);
            // The hand's y at which its top sits exactly at 65% of the snake's height above the
            // snake's y of 300; the checks go one unit to either side.
            float edge = 300 + snake.getHeight() * 0.65f - hand.getHeight();
            seen += " zone";
            for (float y : new float[] {edge - 1, edge + 1}) {
                hand.setY(y);
                seen += " " + GdxHarness.call(game, "inBiteZone", snake);
            }
            // Before ready(), a bite is refused even inside the zone.
            seen += " bite " + game.bite(snake);
            game.ready();
            // After ready(), the bite is false below the edge and true above it, and a second try
            // above it is false, leaving the hand in state 3.
            for (float y : new float[] {edge - 1, edge + 1, edge + 1}) {
                hand.setY(y);
                seen += " " + game.bite(snake);
            }
            return seen + " " + hand.getState();
        }));
    }

    @Test
    public void bordersTakeTheColourOfEachStageAndLevel() {
        String normal = "50,43,23";
        String want = "";
        for (String c : new String[] {normal, normal, normal, normal, "142,124,62", "7,7,5",
                "178,149,133", "18,18,28", "70,161,226", "51,85,119"}) {
            want += c + " " + c + "; ";
        }
        gdx.waitForStage(GdxGame.STAGE_MENU);
        assertEquals(want, gdx.on(() -> {
            Foreground fg = GdxHarness.get(gdx.game, "foreground");
            String seen = "";
            for (int scene = 0; scene <= 6; scene++) {
                // Only scene 4 varies by level, so it alone runs for levels 0 to 3. Four plain
                // scenes, four results for scene 4 and scenes 5 and 6 make the ten expected pairs.
                for (int level = 0; level < (scene == 4 ? 4 : 1); level++) {
                    Prefs.setLevel(level);
                    fg.setBordersColor(scene);
                    // Both border actors must carry the same colour.
                    seen += GdxHarness.rgb(fg.getActors().get(0).getColor()) + " "
                            + GdxHarness.rgb(fg.getActors().get(1).getColor()) + "; ";
                }
            }
            return seen;
        }));
    }
}
