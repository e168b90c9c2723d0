/*
 * Checks Money's face values and which values spawnNext can deal at several spawn counts. A fresh
 * Money is run on the app thread, and everything it produces is compared as one summary string.
 */
package ru.bellato.actors;

import static org.junit.Assert.assertEquals;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;

import ru.bellato.GdxHarness;
import ru.bellato.snake.GdxGame;

public class MoneyTest {
    private final GdxHarness gdx = new GdxHarness();

    @After
    public void tearDown() {
        gdx.exit();
    }

    @Test
    public void notesAreWorthTheirFaceAndGrowDearerInTiersOfSpawns() {
        gdx.waitForStage(GdxGame.STAGE_MENU);
        // setValue(0..6) must give 1 to 100 in order. The sets for spawns 3, 4, 7 and 8 show the
        // dealt values widening at 4 and at 8, and staying the same from 4 to 7.
        assertEquals("1 2 5 10 20 50 100 | 3 [1, 2, 5] 4 [1, 5, 10, 20, 50] 7 [1, 5, 10, 20, 50]"
                + " 8 [1, 5, 10, 20, 50, 100] ", gdx.on(() -> {
                    Money money = new Money();
                    String seen = "";
                    for (int i = 0; i < 7; i++) {
                        money.setValue(i);
                        seen += money.getValue() + " ";
                    }
                    seen += "| ";
                    // The values each spawn can deal, from many draws.
                    for (int spawn : new int[] {3, 4, 7, 8}) {
                        Set<Integer> values = new TreeSet<>();
                        for (int n = 0; n < 300; n++) {
                            // The private count is reset before every draw, so each of the 300
                            // draws starts one below the spawn number.
                            GdxHarness.set(money, "count", spawn - 1);
                            money.spawnNext();
                            values.add(money.getValue());
                        }
                        seen += spawn + " " + values + " ";
                    }
                    return seen;
                }));
    }
}
